/*
 * Forwards Android application and activity lifecycle events to SdkManager and to whichever
 * optional modules are set on ServiceRegistry, skipping any module that is null. Static flags make
 * attachBaseContext, handleApplicationCreate and initSdk each run their body once.
 * handleApplicationCreate registers activity callbacks that feed the handle* methods. Activity
 * create and resume events arriving before initSdk are parked in currentActivity and replayed at
 * the end of initSdk. Module start-up finishes in startSdk, called either directly or from the
 * image loader's finish callback.
 */
package app.adsdk.bridge;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;
import app.logging.LogManager;
import app.core.registry.ModuleInitializer;
import app.core.registry.ServiceRegistry;
import app.sdk.login.api.FinishListener;
import app.sdk.util.AppLog2;
import app.sdk.util.AssetReader;
import app.sdk.util.ProcessUtils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.multidex.MultiDex;

import com.hook.StartupHook;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Drives the ordered SDK lifecycle: attachBaseContext, onCreate, activities,
 * keywords, and startup. Activities whose class name matches a configured keyword
 * are not forwarded to the registered modules.
 */
public final class SdkLifecycleHelper {

    /**
     * Filled only by loadKeywords; while null, isActivityExcluded returns false for every
     * activity, so all events are forwarded.
     */
    public static JSONArray keywords;

    /**
     * Set by initSdk before any module is initialized and never reset; while false, activity
     * create and resume are only recorded, and pause and destroy are dropped.
     */
    public static boolean initialized = false;

    /**
     * Guard for attachBaseContext; set before any work, so a repeated or re-entrant call returns
     * at once.
     */
    public static boolean attached = false;

    /**
     * Guard for handleApplicationCreate, set the same way as attached.
     */
    public static boolean created = false;

    /**
     * Stored by initSdk; startSdk reads isOther() from it, so if startSdk runs while this is null,
     * prefsStore is not initialized.
     */
    public static ConfigOptions2 config;

    /**
     * Single slot for an activity seen before initialization; a later create or resume overwrites
     * an earlier one, and initSdk clears it after replaying.
     */
    public static Activity currentActivity;

    /**
     * Runs once. MultiDex is installed first, then SdkManager and the context holder are attached,
     * then dispatchStartup, so each module's onStartup runs before its onAttachBaseContext.
     */
    public static void attachBaseContext(final Application application, final Context base) {
        if (attached) {
            return;
        }

        attached = true;

        // Installed before any other call so that classes in secondary dex files can load when
        // SdkManager and the modules are touched.
        MultiDex.install(base);

        SdkManager.getManager().applicationAttachBaseContext(application, base);

        ModuleInitializer.contextHolder.attachApplication(application);

        dispatchStartup();
        if (ServiceRegistry.baseSingleton != null) {
            ServiceRegistry.baseSingleton.onAttachBaseContext(application, base);
        }
        if (ServiceRegistry.prefsStore != null) {
            ServiceRegistry.prefsStore.onAttachBaseContext(application, base);
        }
        if (ServiceRegistry.cacheManager != null) {
            ServiceRegistry.cacheManager.onAttachBaseContext(application, base);
        }

        // Outside the main process, networkMonitor gets no attach call and level 0 is not
        // reported; the other modules are attached in every process.
        if (ProcessUtils.isMainProcess(application)) {
            if (ServiceRegistry.networkMonitor != null) {
                ServiceRegistry.networkMonitor.onAttachBaseContext(application, base);
            }
            Analytics.reportLevel(0);
        }

        if (ServiceRegistry.fileStore != null) {
            ServiceRegistry.fileStore.onAttachBaseContext(application, base);
        }
        if (ServiceRegistry.dialogHelper != null) {
            ServiceRegistry.dialogHelper.onAttachBaseContext(application, base);
        }
    }

    public static void onActivityStart(final Activity activity) {
    }

    public static void onActivityRestart(final Activity activity) {
    }

    public static void onActivityStop(final Activity activity) {
    }

    /**
     * Runs once. SdkManager is notified first, then modules in fixed order, then the keywords are
     * loaded, and only then are activity callbacks registered.
     */
    public static void handleApplicationCreate(final Application application) {
        if (created) {
            return;
        }

        created = true;

        final String doCreate = StringDecoder.decode(new byte[]{}, 0x2c);
        AppLog2.logDebugTagged(StringDecryptor.decryptToString(new byte[]{}, 0x9e), doCreate + application);

        SdkManager.getManager().applicationOnCreate(application);

        if (ServiceRegistry.baseSingleton != null) {
            ServiceRegistry.baseSingleton.onApplicationCreate(application);
        }
        if (ServiceRegistry.prefsStore != null) {
            ServiceRegistry.prefsStore.onApplicationCreate(application);
        }
        if (ServiceRegistry.cacheManager != null) {
            ServiceRegistry.cacheManager.onApplicationCreate(application);
        }
        // Only the level-1 report is limited to the main process here; unlike in
        // attachBaseContext, networkMonitor gets onApplicationCreate in every process.
        if (ProcessUtils.isMainProcess(application)) {
            Analytics.reportLevel(1);
        }
        if (ServiceRegistry.networkMonitor != null) {
            ServiceRegistry.networkMonitor.onApplicationCreate(application);
        }
        if (ServiceRegistry.fileStore != null) {
            ServiceRegistry.fileStore.onApplicationCreate(application);
        }
        if (ServiceRegistry.dialogHelper != null) {
            ServiceRegistry.dialogHelper.onApplicationCreate(application);
        }
        if (ServiceRegistry.imageLoader != null) {
            ServiceRegistry.imageLoader.onApplicationCreate(application);
        }

        // Loaded before the callbacks are registered, so the first forwarded activity event
        // already sees the keyword list.
        loadKeywords(application);

        // Only created, resumed, paused and destroyed are forwarded; started, stopped and
        // save-state do nothing, and the public onActivityStart, onActivityRestart and
        // onActivityStop methods are not called from here.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(@NonNull final Activity activity, final @Nullable Bundle savedInstanceState) {
                SdkLifecycleHelper.handleActivityCreate(activity);
            }

            @Override
            public void onActivityStarted(@NonNull final Activity activity) {
            }

            @Override
            public void onActivityResumed(@NonNull final Activity activity) {
                SdkLifecycleHelper.handleActivityResume(activity);
            }

            @Override
            public void onActivityPaused(@NonNull final Activity activity) {
                SdkLifecycleHelper.handleActivityPause(activity);
            }

            @Override
            public void onActivityStopped(@NonNull final Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull final Activity activity, @NonNull final Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull final Activity activity) {
                SdkLifecycleHelper.handleActivityDestroy(activity);
            }
        });

    }

    /**
     * Reads an asset as text and parses it as a JSON object. When the root has the checked key,
     * keywords is replaced by the array read under the next key. A parse failure or a non-array
     * value throws JSONException, which is printed, and keywords keeps its previous value.
     */
    public static void loadKeywords(final Context application) {
        final String keywordsJson = AssetReader.readAssetText(StringDecoder.decode(new byte[]{}, 0x5d), application);
        try {
            final JSONObject root = new JSONObject(keywordsJson);
            if (root.has(StringDecryptor.decryptToString(new byte[]{}, 0x26))) {
                keywords = root.getJSONArray(StringDecoder.decode(new byte[]{}, 0x5c));
            }
        } catch (final JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when a non-empty keyword and the lowercased class name contain one another,
     * ignoring case. Returns false for a null or empty name or a null keyword list. An entry whose
     * read throws JSONException is printed and skipped.
     */
    public static boolean isActivityExcluded(final String className) {
        final String prefix = StringDecryptor.decryptToString(new byte[]{}, 0x64);
        String name = className;

        AppLog2.logDebug(StringDecryptor.decryptToString(new byte[]{}, 0x31), prefix + className);

        if (!TextUtils.isEmpty(className) && keywords != null) {
            for (int i = 0; i < keywords.length(); i++) {
                try {
                    // Case-insensitive match in both directions
                    name = name.toLowerCase();
                    final String keyword = keywords.getString(i).toLowerCase();

                    // Every string contains the empty string, so without this skip an empty entry
                    // would exclude every activity.
                    if (TextUtils.isEmpty(keyword)) {
                        continue;
                    }

                    // Both directions are checked. For example, name "ui.splashadactivity" with
                    // keyword "Splash" matches because "splash" is inside the name. Keyword
                    // "com.app.ui.mainactivity" matches name "ui.mainactivity" because the name is
                    // inside the keyword.
                    if (name.contains(keyword) || keyword.contains(name)) {

                        AppLog2.logDebug(StringDecryptor.decryptToString(new byte[]{}, 0x63), StringDecoder.decode(new byte[]{}, 0x60) + name);
                        return true;
                    }
                } catch (final JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        AppLog2.logDebug(StringDecryptor.decryptToString(new byte[]{}, 0xa0), StringDecoder.decode(new byte[]{}, 0x80) + name);

        return false;
    }

    /**
     * Called only from startSdk; it logs and then runs StartupHook.checkEnabled.
     */
    public static void initAnalytics(final Context application) {
        AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 0xaa), StringDecoder.decode(new byte[]{}, 0x48));
        StartupHook.checkEnabled();
    }

    /**
     * Runs once. The config and the flag are set before any module is initialized, so activity
     * events raised during module init are forwarded, not parked. SdkManager receives debug mode
     * and any parked activity before its own init, and then modules are initialized in fixed
     * order.
     */
    public static void initSdk(final Context application, @NonNull final ConfigOptions2 sdkConfig) {
        if (initialized) {
            return;
        }

        config = sdkConfig;

        initialized = true;

        if (sdkConfig != null) {
            LogManager.getInstance().setDebug(sdkConfig.isDebug());
        }

        SdkManager.getManager().setDebugMode(sdkConfig.isDebug());
        if (currentActivity != null) {
            SdkManager.getManager().setCurrentActivity(currentActivity);
        }
        SdkManager.getManager().init();

        if (ServiceRegistry.baseSingleton != null) {
            ServiceRegistry.baseSingleton.init(application);
        }
        if (ServiceRegistry.imageLoader != null) {
            // The finish listener is registered before imageLoader.init, so a finish signalled
            // during init still reaches launchSdk. With an image loader, startSdk waits for that
            // callback; without one, it runs immediately.
            ServiceRegistry.imageLoader.start(new FinishListener() {
                @Override
                public void onFinish() {
                    launchSdk(application);
                }
            });
            ServiceRegistry.imageLoader.init(application);
        } else {
            startSdk(application);
        }

        if (ServiceRegistry.networkMonitor != null) {
            ServiceRegistry.networkMonitor.init(application);
        }
        if (ServiceRegistry.logger != null) {
            ServiceRegistry.logger.init(application);
        }

        if (ServiceRegistry.dialogHelper != null) {
            ServiceRegistry.dialogHelper.init(application);
        }

        if (ServiceRegistry.fileStore != null) {
            ServiceRegistry.fileStore.init(application);
        }

        // Replay the activity that was created or resumed before the SDK was initialized
        if (currentActivity != null) {
            // Create is replayed before resume, matching the platform order. Because initialized
            // is now true, these calls forward instead of parking again, and the slot is cleared
            // so the activity is not replayed twice.
            handleActivityCreate(currentActivity);
            handleActivityResume(currentActivity);
            currentActivity = null;
        }
    }

    /**
     * Marks SdkManager as started and runs the analytics hook. prefsStore is initialized only when
     * config is set and isOther() is true; cacheManager is initialized whenever it is present.
     */
    public static void startSdk(final Context application) {
        SdkManager.getManager().setStarted(true);
        initAnalytics(application);

        if (config != null && config.isOther()) {
            if (ServiceRegistry.prefsStore != null) {
                ServiceRegistry.prefsStore.init(application);
            }
        }
        if (ServiceRegistry.cacheManager != null) {
            ServiceRegistry.cacheManager.init(application);
        }
    }

    /**
     * Target of the image loader's finish callback; it does the same work as a direct startSdk
     * call.
     */
    public static void launchSdk(final Context context) {
        startSdk(context);
    }


    /**
     * Before initialization it only records the activity for initSdk to replay. Afterwards it
     * checks the exclusion using getLocalClassName, which drops the package prefix when the class
     * lies under the app package. SdkManager is notified first, then each present module in fixed
     * order.
     */
    public static void handleActivityCreate(final Activity activity) {
        if (!initialized) {
            currentActivity = activity;
            return;
        }

        if (activity != null && !isActivityExcluded(activity.getLocalClassName())) {
            SdkManager.getManager().activityOnCreate(activity);
            if (ServiceRegistry.baseSingleton != null) {
                ServiceRegistry.baseSingleton.onActivityCreate(activity);
            }
            if (ServiceRegistry.prefsStore != null) {
                ServiceRegistry.prefsStore.onActivityCreate(activity);
            }
            if (ServiceRegistry.cacheManager != null) {
                ServiceRegistry.cacheManager.onActivityCreate(activity);
            }
            if (ServiceRegistry.networkMonitor != null) {
                ServiceRegistry.networkMonitor.onActivityCreate(activity);
            }
            if (ServiceRegistry.fileStore != null) {
                ServiceRegistry.fileStore.onActivityCreate(activity);
            }
            if (ServiceRegistry.logger != null) {
                ServiceRegistry.logger.onActivityCreate(activity);
            }
            if (ServiceRegistry.dialogHelper != null) {
                ServiceRegistry.dialogHelper.onActivityCreate(activity);
            }
        }
    }

    /**
     * Same parking rule as handleActivityCreate, so a resume before initialization replaces any
     * activity recorded by an earlier create.
     */
    public static void handleActivityResume(final Activity activity) {
        if (initialized == false) {
            currentActivity = activity;
            return;
        }
        if (initialized && activity != null && !isActivityExcluded(activity.getLocalClassName())) {

            SdkManager.getManager().activityOnResume(activity);

            if (ServiceRegistry.baseSingleton != null) {
                ServiceRegistry.baseSingleton.onActivityResume(activity);
            }
            if (ServiceRegistry.prefsStore != null) {
                ServiceRegistry.prefsStore.onActivityResume(activity);
            }
            if (ServiceRegistry.cacheManager != null) {
                ServiceRegistry.cacheManager.onActivityResume(activity);
            }
            if (ServiceRegistry.networkMonitor != null) {
                ServiceRegistry.networkMonitor.onActivityResume(activity);
            }
            if (ServiceRegistry.fileStore != null) {
                ServiceRegistry.fileStore.onActivityResume(activity);
            }
            if (ServiceRegistry.logger != null) {
                ServiceRegistry.logger.onActivityResume(activity);
            }
            if (ServiceRegistry.dialogHelper != null) {
                ServiceRegistry.dialogHelper.onActivityResume(activity);
            }
        }
    }

    /**
     * Unlike create and resume, a pause before initialization is neither recorded nor replayed.
     * After initialization it goes through the same exclusion check and module order.
     */
    public static void handleActivityPause(final Activity activity) {
        if (initialized && activity != null && !isActivityExcluded(activity.getLocalClassName())) {

            SdkManager.getManager().activityOnPause(activity);

            if (ServiceRegistry.baseSingleton != null) {
                ServiceRegistry.baseSingleton.onActivityPause(activity);
            }
            if (ServiceRegistry.prefsStore != null) {
                ServiceRegistry.prefsStore.onActivityPause(activity);
            }
            if (ServiceRegistry.cacheManager != null) {
                ServiceRegistry.cacheManager.onActivityPause(activity);
            }
            if (ServiceRegistry.networkMonitor != null) {
                ServiceRegistry.networkMonitor.onActivityPause(activity);
            }
            if (ServiceRegistry.fileStore != null) {
                ServiceRegistry.fileStore.onActivityPause(activity);
            }
            if (ServiceRegistry.logger != null) {
                ServiceRegistry.logger.onActivityPause(activity);
            }
            if (ServiceRegistry.dialogHelper != null) {
                ServiceRegistry.dialogHelper.onActivityPause(activity);
            }
        }
    }

    /**
     * Only baseSingleton and prefsStore are told of destruction; SdkManager and the other modules
     * are not, and destroys before initialization are dropped.
     */
    public static void handleActivityDestroy(final Activity activity) {
        if (initialized && activity != null && !isActivityExcluded(activity.getLocalClassName())) {

            if (ServiceRegistry.baseSingleton != null) {
                ServiceRegistry.baseSingleton.onActivityDestroy(activity);
            }
            if (ServiceRegistry.prefsStore != null) {
                ServiceRegistry.prefsStore.onActivityDestroy(activity);
            }
        }
    }

    /**
     * Has no guard of its own; each present module's onStartup runs, in the same fixed order used
     * for the other broadcasts, every time this is called.
     */
    public static void dispatchStartup() {
        if (ServiceRegistry.baseSingleton != null) {
            ServiceRegistry.baseSingleton.onStartup();
        }
        if (ServiceRegistry.prefsStore != null) {
            ServiceRegistry.prefsStore.onStartup();
        }
        if (ServiceRegistry.cacheManager != null) {
            ServiceRegistry.cacheManager.onStartup();
        }
        if (ServiceRegistry.networkMonitor != null) {
            ServiceRegistry.networkMonitor.onStartup();
        }
        if (ServiceRegistry.fileStore != null) {
            ServiceRegistry.fileStore.onStartup();
        }
        if (ServiceRegistry.logger != null) {
            ServiceRegistry.logger.onStartup();
        }
        if (ServiceRegistry.dialogHelper != null) {
            ServiceRegistry.dialogHelper.onStartup();
        }
    }

    /**
     * Reaches only fileStore and then networkMonitor, and skips both the initialized flag and
     * keyword exclusion.
     */
    public static void dispatchActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent data) {
        if (ServiceRegistry.fileStore != null) {
            ServiceRegistry.fileStore.onActivityResult(activity, requestCode, resultCode, data);
        }
        if (ServiceRegistry.networkMonitor != null) {
            ServiceRegistry.networkMonitor.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /**
     * Only fileStore receives the intent, and the activity is not passed on; there is no
     * initialized or exclusion check.
     */
    public static void dispatchNewIntent(final Activity activity, final Intent intent) {
        if (ServiceRegistry.fileStore != null) {
            ServiceRegistry.fileStore.onNewIntent(intent);
        }

    }
}
