package testutil;

import app.adsdk.bridge.SdkLifecycleHelper;
import app.permission.PermissionManager;

import android.app.Application;

import com.yyxx.buin.activity.MyMainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The program's start on this test's Application, as Android runs it. Robolectric makes a new
 * Application for each test, but the start layer keeps its state in statics: they are reset first.
 */
public final class GameStart {

    public static Application application() {
        Application app = RuntimeEnvironment.getApplication();
        SdkLifecycleHelper.attached = false;
        SdkLifecycleHelper.created = false;
        SdkLifecycleHelper.initialized = false;
        SdkLifecycleHelper.currentActivity = null;
        PermissionManager.instance = null;
        // Attach comes before onCreate, as Android calls them, and only after the statics are
        // cleared.
        SdkLifecycleHelper.attachBaseContext(app, app.getBaseContext());
        app.onCreate();
        return app;
    }

    // the player has agreed before: the game's activity starts the SDK and the ads at once
    public static MyMainActivity agreed() {
        // application() runs first, so the grant goes to the fresh PermissionManager rather than
        // one its reset would drop.
        PermissionManager.getInstance(application()).setGranted();
        return Robolectric.buildActivity(MyMainActivity.class).setup().get();
    }
}
