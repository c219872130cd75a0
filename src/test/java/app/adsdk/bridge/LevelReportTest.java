package app.adsdk.bridge;

import static org.junit.Assert.assertEquals;

import app.permission.PermissionManager;

import android.app.Application;

import com.yyxx.buin.activity.MyMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LevelReportTest {

    @Test
    public void theStartsLevelsComeInOrderAndTheGamesNextLevelIsStillTaken() {
        Application app = RuntimeEnvironment.getApplication();
        // The start layer keeps its state in statics: start it again on this test's Application.
        SdkLifecycleHelper.attached = false;
        SdkLifecycleHelper.created = false;
        SdkLifecycleHelper.initialized = false;
        PermissionManager.instance = null;
        // -1 means no level yet. Attach reports 0, onCreate reports 1, and the activity's create
        // reports 2.
        Analytics.lastLevel = -1;
        Analytics.startTime = 0;

        // The level events' names are hidden, so none is sent; the levels are still counted.
        SdkLifecycleHelper.attachBaseContext(app, app.getBaseContext());
        assertEquals(0, Analytics.lastLevel);
        app.onCreate();
        assertEquals(1, Analytics.lastLevel);
        Robolectric.buildActivity(MyMainActivity.class).create();
        assertEquals(2, Analytics.lastLevel);

        // A level given by the game after the start's levels is still taken and becomes lastLevel.
        Analytics.reportLevel(3);
        assertEquals(3, Analytics.lastLevel);
    }
}
