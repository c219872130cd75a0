package app.hook.instrumentation;

import app.adsdk.bridge.SdkManager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Hooks the game's activity into the SDK once it is set up: after the current frame, the activity
 * becomes the one the SDK's parts act in.
 */
public class ActivityHook {

    public static void postHookActivity(final Activity activity) {
        if (activity == null) {
            return;
        }
        // Posted to the main looper, so this may be called from any thread, and it acts only after
        // the current frame.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                SdkManager.getInstance().setCurrentActivity(activity);
            }
        });
    }
}
