/*
 * Checks that LaunchTimer's getInstance2 returns one shared instance, and checks its two
 * elapsed-time readings by setting its start fields relative to the current clock.
 */
package app.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTimerTest {

    @Test
    public void countsFromSessionStartAndNotBeforeFirstLaunch() {
        LaunchTimer timer = LaunchTimer.getInstance2();
        assertSame(timer, LaunchTimer.getInstance2());
        long now = System.currentTimeMillis();
        timer.sessionStart = now - 5_000;
        int seconds = timer.getSecondsSinceSessionStart();
        // A start 5,000 ms back reads as 5 seconds; 6 is also allowed in case the clock ticks over
        // during the test.
        assertTrue(seconds >= 5 && seconds <= 6);
        timer.firstLaunch = now + 60_000;
        // A first launch in the future gives 0, not a negative amount.
        assertEquals(0, timer.getMillisSinceFirstLaunch());
    }
}
