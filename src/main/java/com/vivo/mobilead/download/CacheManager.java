package com.vivo.mobilead.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.vivo.ad.model.AdData;
import com.vivo.mobilead.manager.AdManager2;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Waits for installs: a package-added receiver (registered once) that hands the broadcast to the
 * callback kept under the installed package's name. Also keeps each clicked ad's app download
 * (AppDownloadTask) under its package, for AdClickDispatcher.
 */
public class CacheManager {

    public interface CacheCallback {
        void onReceive(Context context, Intent intent);
    }

    private static final CacheManager INSTANCE = new CacheManager();

    private final ConcurrentHashMap<String, CacheCallback> callbacks = new ConcurrentHashMap<>();
    private volatile boolean registered;
    private final ConcurrentHashMap<String, AppDownloadTask> downloads = new ConcurrentHashMap<>();

    /**
     * The added package arrives as the data URI package:<name>, whose scheme-specific part is the
     * name.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getData() == null) {
                return;
            }
            String packageName = intent.getData().getSchemeSpecificPart();
            // Installs of packages with no callback are ignored. A callback is not removed after
            // it runs.
            CacheCallback callback = packageName == null ? null : callbacks.get(packageName);
            if (callback != null) {
                callback.onReceive(context, intent);
            }
        }
    };

    private CacheManager() {
    }

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerReceiver() {
        Context context = AdManager2.getInstance().getContext();
        // Registers once per manager. While AdManager2 has no context this does nothing, so a
        // later call can try again.
        if (registered || context == null) {
            return;
        }
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        // The broadcast carries data, so without the package scheme the filter would not match it.
        filter.addDataScheme("package");
        context.registerReceiver(receiver, filter);
        registered = true;
    }

    public void addCallback(String key, CacheCallback callback) {
        if (key != null && callback != null) {
            // One callback per package: a later add replaces the earlier one.
            callbacks.put(key, callback);
        }
    }

    public void removeCallback(String key) {
        if (key != null) {
            callbacks.remove(key);
        }
    }

    /** Stops waiting for the install under this key. */
    public void clearCallback(String key) {
        removeCallback(key);
    }

    /** Whether a download is kept for the package. */
    public boolean isCached(String pkg) {
        return pkg != null && downloads.containsKey(pkg);
    }

    /** Whether the package's kept download is still going (running or paused). */
    public boolean hasPendingDownload(String pkg) {
        AppDownloadTask task = pkg == null ? null : downloads.get(pkg);
        if (task == null) {
            return false;
        }
        int state = task.getDisplayState();
        return state == 0x02 || state == 0x03;
    }

    /** The ad's apk is already in the cache: installs it. */
    public void cacheAd(AdData adData) {
        AppDownloadTask task = taskFor(adData);
        if (task != null) {
            task.install();
        }
    }

    /** Starts the ad's app download, or resumes the one already kept for its package. */
    public void cacheAd(AdData adData, int adType, int source) {
        AppDownloadTask task = taskFor(adData);
        if (task != null) {
            task.prepareDownload();
        }
    }

    private AppDownloadTask taskFor(AdData adData) {
        // No ad package means no task, so both cacheAd calls do nothing.
        if (adData == null || adData.getPlayInfo() == null || adData.getPlayInfo().getAdPackage() == null) {
            return null;
        }
        String pkg = adData.getPlayInfo().getAdPackage();
        AppDownloadTask task = downloads.get(pkg);
        if (task == null) {
            task = new AppDownloadTask(adData);
            // putIfAbsent makes racing callers share one task per package. Entries are never
            // removed, so a task stays kept.
            AppDownloadTask kept = downloads.putIfAbsent(pkg, task);
            if (kept != null) {
                task = kept;
            }
        }
        return task;
    }
}
