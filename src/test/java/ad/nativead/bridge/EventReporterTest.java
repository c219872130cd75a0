/*
 * These tests check EventReporter's throttling by counting the log lines under the
 * HookEventMethodBridge tag before and after two runs of click reports. Robolectric's
 * SystemClock.sleep advances the clock between clicks.
 */
package ad.nativead.bridge;

import static org.junit.Assert.assertEquals;

import app.adsdk.bridge.SdkManager;

import android.app.Application;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class EventReporterTest {

    // Each report goes through Analytics and the hub to the host's hook bridge, which logs it.
    private static int hookEvents() {
        return ShadowLog.getLogsForTag("HookEventMethodBridge").size();
    }

    @Test
    public void tenClicksWithin180msAreReportedOnceAndSpreadOutClicksNot() {
        Application app = RuntimeEnvironment.getApplication();
        SdkManager.getInstance().applicationOnCreate(app);

        int before = hookEvents();
        EventReporter burst = new EventReporter();
        for (int i = 0; i < 10; i++) {
            burst.recordEvent("click");
            SystemClock.sleep(10);
        }
        // Ten clicks 10ms apart span 9×10 = 90ms, inside 180ms, so they make exactly one report.
        assertEquals(before + 1, hookEvents());

        EventReporter spread = new EventReporter();
        for (int i = 0; i < 12; i++) {
            spread.recordEvent("click");
            SystemClock.sleep(30);
        }
        // The count is unchanged since the burst, so the spread run reports nothing. Any ten
        // consecutive clicks here span 9×30 = 270ms, beyond 180ms.
        assertEquals(before + 1, hookEvents());
    }
}
