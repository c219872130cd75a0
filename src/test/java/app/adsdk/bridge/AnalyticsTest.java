/*
 * Starts the SDK on the test Application, sends one event with one parameter through Analytics,
 * and reads what the host hook bridge logged under its tag.
 */
package app.adsdk.bridge;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Test
    public void anEventWithItsParameterReachesTheHostHookBridgeThroughTheHub() {
        Application app = RuntimeEnvironment.getApplication();
        SdkManager.getInstance().applicationOnCreate(app);

        // No provider can be registered here: the hub's plugin list is named by a hidden setting.
        Analytics.reportEventWithParam("level_up", "3");

        // Only the last line logged under that tag is compared, so earlier lines from the SDK
        // start do not matter; the expected text is the event name followed by a map of that name
        // to the value, here level_up=3.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("HookEventMethodBridge");
        assertEquals("level_up {level_up=3}", logs.get(logs.size() - 1).msg);
    }
}
