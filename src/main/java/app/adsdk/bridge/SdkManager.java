package app.adsdk.bridge;

import app.config.remote.XmlStringMap;
import app.crypto.util.StringDecryptor;
import app.device.info.PayBridge;
import app.device.info.PayManager;
import app.sdk.base.runtime.state.SdkStatus;
import app.sdk.base.runtime.state.SdkType;
import app.sdk.login.api.SdkProvider;
import app.sdk.util.AppLog2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.talmetec.plugin.loader.AnalyticsHub;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the application and the activity in front for the SDK's parts, and the SDK's own state:
 * debug mode, initialised (after the player's consent) and started.
 */
public final class SdkManager {

    private static final SdkManager INSTANCE = new SdkManager();

    private Application application;

    private Context context;

    private Activity currentActivity;

    private SdkProvider provider;

    private boolean debugMode;

    private boolean initialized;

    private boolean started;

    /**
     * Copy-on-write lists let a callback register another while the list is being walked.
     */
    private final CopyOnWriteArrayList<StateCallback> stateCallbacks = new CopyOnWriteArrayList<>();

    private StateCallback stateCallback;

    private final CopyOnWriteArrayList<ResultCallback> resultCallbacks = new CopyOnWriteArrayList<>();

    /**
     * Told when a part of the SDK changes state: SUCCESS when it is initialised, READY when it is
     * started.
     */
    public interface StateCallback {
        void onStateChanged(SdkType type, SdkStatus state);
    }

    /** Told (with 0) once the SDK is initialised, after the player's consent. */
    public interface ResultCallback {
        void onResult(int code);
    }

    public static SdkManager getManager() {
        return INSTANCE;
    }

    /**
     * The same instance that getManager returns.
     */
    public static SdkManager getInstance() {
        return INSTANCE;
    }

    /**
     * Runs before applicationOnCreate, which then replaces this base context with the application
     * context.
     */
    public void applicationAttachBaseContext(Application application, Context base) {
        this.application = application;
        this.context = base;
        AnalyticsHub.getInstance().applicationAttachBaseContext(application, base);
        PayBridge.getInstance().applicationAttachBaseContext(application, base);
    }

    public void applicationOnCreate(Application application) {
        this.application = application;
        this.context = application.getApplicationContext();
        AnalyticsHub.getInstance().applicationOnCreate(application);
        // the pay/login SDK starts with the app id the vivo pay channel reads when it pays (its
        // meta-data key is a hidden string); its self-check of its client names stops it here
        try {
            VivoUnionSDK.init(application, PayManager.getInstance().lookupValue(StringDecryptor.decryptToString(new byte[]{}, 33)), new VivoConfigInfo());
        } catch (RuntimeException e) {
            AppLog2.logError("SdkManager", "union sdk", e);
        }
        // Runs even when the union SDK's init throws, because that failure is only logged.
        PayBridge.getInstance().applicationOnCreate(application);
    }

    public void activityOnCreate(Activity activity) {
        currentActivity = activity;
        AnalyticsHub.getInstance().activityOnCreate(activity);
    }

    public void activityOnResume(Activity activity) {
        currentActivity = activity;
        AnalyticsHub.getInstance().activityOnResume(activity);
    }

    /**
     * Pausing leaves currentActivity as it is; it changes only on the next create, resume or set.
     */
    public void activityOnPause(Activity activity) {
        AnalyticsHub.getInstance().activityOnPause(activity);
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    /**
     * Each call notifies every state and result callback again, including those already told.
     */
    public void init() {
        initialized = true;
        notifyState(SdkStatus.SUCCESS);
        for (ResultCallback callback : resultCallbacks) {
            callback.onResult(0);
        }
    }

    /** Registers a callback for the SDK's initialisation; told at once when it is already done. */
    public void registerCallback(ResultCallback callback) {
        // Added before the check, so a callback registered after init is told at once and again on
        // any later init.
        resultCallbacks.add(callback);
        if (initialized) {
            callback.onResult(0);
        }
    }

    public void setStarted(boolean started) {
        this.started = started;
        // Clearing started sends no state change; only setting it notifies READY.
        if (started) {
            notifyState(SdkStatus.READY);
        }
    }

    public void addStateCallback(StateCallback callback) {
        stateCallbacks.add(callback);
    }

    /** Sets the one callback of this kind; those added with addStateCallback stay. */
    public void setStateCallback(StateCallback callback) {
        // Replaces the previous single callback; null removes it.
        stateCallback = callback;
    }

    /**
     * Each listener hears the state once per SdkType, and the single callback is told before the
     * added ones.
     */
    private void notifyState(SdkStatus state) {
        for (SdkType type : SdkType.values()) {
            if (stateCallback != null) {
                stateCallback.onStateChanged(type, state);
            }
            for (StateCallback callback : stateCallbacks) {
                callback.onStateChanged(type, state);
            }
        }
    }

    /**
     * True only after both init and setStarted(true), provided started has not been cleared since.
     */
    public boolean isEnabled() {
        return initialized && started;
    }

    // The remote switches; their server is not rebuilt, so there are none.
    public Config getConfig() {
        return null;
    }

    public interface Config {
        String getValue(String key, String defaultValue);
    }

    public SdkProvider getProvider() {
        return provider;
    }

    public Application getApplication() {
        return application;
    }

    // The game's own config (bundled asset or the cached file), as AppConfig reads it.
    public app.config.remote.AppConfig getAppConfig() {
        // AppConfig is loaded again on every call; this returns null before the application is
        // attached.
        return application == null ? null : app.config.remote.AppConfig.load(application);
    }

    // The switches the remote-config server sends; that server is not rebuilt, so there are none.
    public XmlStringMap getConfigMap() {
        return null;
    }

    public Context getContext() {
        return context;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public Activity getTopActivity() {
        // Returns the same activity as getCurrentActivity.
        return currentActivity;
    }

    // What the game's cached pages are read through: the SDK's context, whose assets hold them.
    public Context getAdConfig() {
        return context;
    }

    // A player's click on one of the SDK's own prompts.
    public void reportClick() {
        Analytics.reportSimple("click");
    }

    // The channel the install is attributed to, as the tracking SDK's attribution answers it: its
    // two ids, and 0 when they come from an attribution, 1 when they are the defaults for none.
    private String channelBundleId = "";

    private String channelId = "";

    private String channelSource = "";

    /**
     * The source is stored as text, so 0 reads as "0" and 1 as "1".
     */
    public void setChannel(String bundleId, String channelId, int source) {
        this.channelBundleId = bundleId;
        this.channelId = channelId;
        this.channelSource = String.valueOf(source);
    }

    public String getChannelBundleId() {
        return channelBundleId;
    }

    public String getChannelId() {
        return channelId;
    }

    // "" until a channel is set.
    public String getChannelSource() {
        return channelSource;
    }
}
