/*
 * Sends one down/up touch through a real ClickableBaseView inside a Robolectric activity and
 * checks the AdConfig that the view hands to its click listener. The button is laid out first. The
 * listener copies the report into an array. The main looper is drained after the touch so that any
 * posted click delivery runs before the asserts.
 */
package com.vivo.mobilead.unified.base.view.click;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.model.AdRequestUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A tap on the reward screen's action button (ClickableBaseView, click area S2) reaches the
 * listener with where it landed, its area and jump, and both sensor values unset.
 */
@RunWith(RobolectricTestRunner.class)
public class ClickCaptureTest {

    @Test
    public void tapReportsCoordinatesAreaAndJump() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ClickableBaseView button = new ClickableBaseView(activity);
        activity.setContentView(button, new FrameLayout.LayoutParams(300, 100));
        // Runs pending layout so the button has its 300x100 size before it is touched.
        shadowOf(Looper.getMainLooper()).idle();

        final AdConfig[] reported = new AdConfig[1];
        // A lambda cannot assign a local variable, so this one-slot array carries the reported
        // config out of it.
        button.setOnAWClickListener((view, adConfig) -> reported[0] = adConfig);

        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 40f, 25f, 0));
        // The up event lands 2 px from the down. The asserts expect the up's 42,27 rather than the
        // down's 40,25.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 42f, 27f, 0));
        shadowOf(Looper.getMainLooper()).idle();

        AdConfig config = reported[0];
        assertNotNull(config);
        assertEquals(42, config.x);
        assertEquals(27, config.y);
        assertEquals(42, config.rawX);
        assertEquals(27, config.rawY);
        assertTrue(config.isClick);
        assertSame(AdRequestUrls.AdCallback.CLICK, config.callback);
        assertEquals(2, config.area);
        assertTrue(config.jump);
        assertEquals(1, config.clickMode);
        assertEquals(-1.0, config.sensorX, 0.0);
        assertEquals(-1.0, config.sensorY, 0.0);
    }
}
