package app.adsdk.bridge;

import app.sdk.login.api.SdkProvider;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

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

    public static SdkManager getManager() {
        return INSTANCE;
    }

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    public void applicationAttachBaseContext(Application application, Context base) {
        this.application = application;
        this.context = base;
    }

    public void applicationOnCreate(Application application) {
        this.application = application;
        this.context = application.getApplicationContext();
    }

    public void activityOnCreate(Activity activity) {
        currentActivity = activity;
    }

    public void activityOnResume(Activity activity) {
        currentActivity = activity;
    }

    public void activityOnPause(Activity activity) {
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void init() {
        initialized = true;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    public boolean isEnabled() {
        return initialized && started;
    }

    public SdkProvider getProvider() {
        return provider;
    }

    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        return context;
    }

    public Activity getCurrentActivity() {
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
}
