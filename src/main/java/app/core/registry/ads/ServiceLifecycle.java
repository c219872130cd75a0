package app.core.registry.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

/**
 * The calls SdkLifecycleHelper makes on the services that ServiceRegistry holds, in the order of
 * the application's start; a service takes those it needs.
 */
public interface ServiceLifecycle {

    /**
     * Every callback defaults to doing nothing, so implementers override only the ones they use.
     */
    default void onStartup() {
    }

    default void onAttachBaseContext(Application application, Context base) {
    }

    default void onApplicationCreate(Application application) {
    }

    default void init(Context context) {
    }

    default void onActivityCreate(Activity activity) {
    }

    default void onActivityResume(Activity activity) {
    }

    default void onActivityPause(Activity activity) {
    }

    default void onActivityDestroy(Activity activity) {
    }

    /**
     * data can be null, as Android passes it when the activity returned no intent.
     */
    default void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    default void onNewIntent(Intent intent) {
    }
}
