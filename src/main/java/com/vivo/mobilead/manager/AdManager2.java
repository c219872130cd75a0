package com.vivo.mobilead.manager;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.vivo.httpdns.HttpDnsSDKService;
import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.db.PageDatabase;
import com.vivo.mobilead.lifecycle.ActivityMonitor;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.receiver.NetworkChangeReceiver;
import com.vivo.mobilead.util.AntiFraudManager;
import com.vivo.mobilead.util.DisplayUtils;
import com.vivo.mobilead.util.PrivacyInfoManager;

/**
 * The ad SDK's one holder: the application context, the media id, the SDK mode and the user's
 * privacy choice. SdkManager and AdSdkManager were the same holder under other names.
 * init starts the SDK's inside: device profile, HTTP DNS, anti-fraud id, caches, pending reports,
 * activity monitor and the network receiver that retries reports.
 */
public class AdManager2 {

    private static final AdManager2 INSTANCE = new AdManager2();

    private volatile Context context;

    private volatile String mediaId = "";

    private volatile int mode = 1;

    private volatile boolean defaultAllowed = true;

    private volatile boolean userAuthorized = true;

    private volatile boolean initialized;

    private NetworkChangeReceiver networkReceiver;

    public static AdManager2 getInstance() {
        return INSTANCE;
    }

    /**
     * Starts the SDK for the media: keeps its context and id, applies its privacy controller and
     * starts the SDK's services. A second call only updates the controller.
     */
    public synchronized void init(Application application, String mediaId, VCustomController controller) {
        this.context = application.getApplicationContext();
        this.mediaId = mediaId == null ? "" : mediaId;
        PrivacyInfoManager.getInstance().setCustomController(controller);
        AntiFraudManager.getInstance().setCustomController(controller);
        if (initialized) {
            return;
        }
        initialized = true;
        DisplayUtils.init(application);
        HttpDnsSDKService.init(application);
        AntiFraudManager.getInstance().init(application);
        DiskCache.getInstance().initCaches(application);
        PageDatabase.getInstance().init(application);
        ActivityMonitor.getInstance().registerLifecycle(application);
        networkReceiver = new NetworkChangeReceiver();
        application.registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        ReportManager.getInstance().reload();
        ReportManager.getInstance().report();
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public String getMediaId() {
        return mediaId;
    }

    /** The SDK mode; mode 1 uses the first pair of privacy masks, any other the second pair. */
    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /** Whether collection is allowed by default (the media has not restricted it). */
    public boolean isDefaultAllowed() {
        return defaultAllowed;
    }

    public void setDefaultAllowed(boolean defaultAllowed) {
        this.defaultAllowed = defaultAllowed;
    }

    /** Whether the user has agreed to the privacy terms. */
    public boolean isUserAuthorized() {
        return userAuthorized;
    }

    public void setUserAuthorized(boolean userAuthorized) {
        this.userAuthorized = userAuthorized;
    }

    public boolean isInitialized() {
        return initialized;
    }
}
