/*
 * Builds each template widget through its builder with one VafContext and checks the native
 * Android view it produces. The toggle image switches between two given bitmaps, and the colour
 * view's build throws. The text view copies its attributes to a TextView, then loses that text
 * when an ad is bound. The Lottie widget passes a tap or a shake to its ClickListener. Each widget
 * test keeps the same order: set attributes by id, call onParseValueFinished, set the listener,
 * then bind an ad, since the checks after that depend on the finished parse.
 */
package com.vivo.mobilead.unified.base.interaction.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.ad.model.AdData;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.unified.base.interaction.ClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/**
 * The template engine's custom widgets as the builders make them. The attribute names and the
 * colour view's default colour are hidden strings: both frame attributes get the one id of "",
 * and the colour view stops at parsing its hidden default colour.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateWidgetsTest {

    /**
     * JUnit makes a new test instance for each test method, so each test gets its own VafContext.
     * Its string loader turns attribute names into the ids that setAttribute takes.
     */
    private final VafContext vafContext = new VafContext(RuntimeEnvironment.getApplication());

    @Test
    public void toggleImageShowsTheChosenFrameAtItsSize() {
        ViewBase built = new AdToggleImageView.ToggleImageViewBuilder().build(vafContext, new ViewCache());
        assertTrue(built instanceof AdToggleImageView);
        AdToggleImageView toggle = (AdToggleImageView) built;

        // Both frame attributes share the id of "", so this one id stores the URL as the first
        // frame's URL, which the next assertion reads back.
        int attrId = vafContext.getStringLoader().getStringId("", false);
        assertTrue(toggle.setAttribute(attrId, "http://127.0.0.1/first.png"));
        assertEquals("http://127.0.0.1/first.png", toggle.getFirstFrameUrl());

        Bitmap first = Bitmap.createBitmap(10, 20, Bitmap.Config.ARGB_8888);
        Bitmap second = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
        // The two bitmaps are separate objects, so assertSame can tell which index was shown:
        // showSecondFrame uses index 1 and showFirstFrame uses index 0.
        toggle.setFrameBitmaps(new Bitmap[]{first, second});
        toggle.showSecondFrame();
        ImageView image = (ImageView) toggle.getNativeView();
        assertSame(second, ((BitmapDrawable) image.getDrawable()).getBitmap());
        toggle.showFirstFrame();
        assertSame(first, ((BitmapDrawable) image.getDrawable()).getBitmap());
    }

    @Test
    public void colorViewStopsAtItsHiddenDefaultColour() {
        try {
            // The fail line is reached only if build returns normally. The expected path is a
            // StringIndexOutOfBoundsException while the default colour is parsed.
            new AdColorView.ColorViewBuilder().build(vafContext, new ViewCache());
            fail("the hidden default colour \"\" is not a colour");
        } catch (StringIndexOutOfBoundsException expected) {
        }
    }

    @Test
    public void textViewShowsTheTemplateTextUntilTheAdsInstallTextReplacesIt() {
        ViewBase built = new AdTextView.TextViewBuilder().build(vafContext, new ViewCache());
        assertTrue(built instanceof AdTextView);
        AdTextView text = (AdTextView) built;
        // These ids are the hashCode of each attribute name, and a true result means the widget
        // accepted the attribute.
        assertTrue(text.setAttribute("text".hashCode(), "Install now"));
        assertTrue(text.setAttribute("textColor".hashCode(), Color.RED));
        assertTrue(text.setAttribute("maxLines".hashCode(), 2));
        // The TextView checks below hold only after this call, which applies the collected text,
        // colour and line limit to the native view.
        text.onParseValueFinished(1f);
        TextView shown = AdTextView.getNativeView(text);
        assertEquals("Install now", shown.getText().toString());
        assertEquals(Color.RED, shown.getCurrentTextColor());
        assertEquals(2, shown.getMaxLines());
        // a template that sets no ellipsis gets none
        assertNull(shown.getEllipsize());

        // an ad with no app detail has no install state, so no text of its own
        text.bindAd(new AdData());
        // Binding an AdData with no app detail clears the template's "Install now" to an empty
        // string instead of keeping it.
        assertEquals("", shown.getText().toString());
    }

    @Test
    public void lottieWidgetTapReachesItsClickListenerUnlessItsTypeIgnoresTouches() {
        // The anonymous listener can only write to a final holder, so slots 0 to 2 record the
        // clicked view and its local x and y.
        final Object[] clicked = new Object[3];
        ClickListener listener = new ClickListener() {
            @Override
            public void onClick(ViewBase view, boolean autoDownload, String actionParam, int rawX, int rawY, int x, int y) {
                clicked[0] = view;
                clicked[1] = x;
                clicked[2] = y;
            }

            @Override
            public void onSwipeClick(ViewBase view, boolean autoDownload, String actionParam, int direction,
                                     double score, int rawX, int rawY, int x, int y) {
                fail("a tap is no swipe");
            }
        };
        // the hidden attribute names all have the id of "": an int there is the interaction type
        int hiddenId = vafContext.getStringLoader().getStringId("", false);
        ViewBase built = new LottieInteractView.Builder().build(vafContext, new ViewCache());
        assertTrue(built instanceof LottieInteractView);
        LottieInteractView tapWidget = (LottieInteractView) built;
        // Interaction type 0 makes the widget answer taps. After bindAd, the bound AdData reports
        // isDownloaded as true.
        assertTrue(tapWidget.setAttribute(hiddenId, 0));
        tapWidget.onParseValueFinished(1f);
        tapWidget.setClickListener(listener);
        AdData adData = new AdData();
        tapWidget.bindAd(adData, null);
        assertTrue(adData.isDownloaded());
        // The tap's local coordinates 12 and 34 reach onClick unchanged as x and y.
        assertTrue(tap(tapWidget.getNativeView(), 12, 34));
        assertSame(tapWidget, clicked[0]);
        assertEquals(12, clicked[1]);
        assertEquals(34, clicked[2]);

        clicked[0] = null;
        LottieInteractView ignoring = (LottieInteractView) new LottieInteractView.Builder().build(vafContext, new ViewCache());
        // Type 5 ignores touches: the up event is not consumed, so tap returns false and
        // clicked[0] stays null.
        ignoring.setAttribute(hiddenId, 5);
        ignoring.onParseValueFinished(1f);
        ignoring.setClickListener(listener);
        ignoring.bindAd(new AdData(), null);
        assertFalse(tap(ignoring.getNativeView(), 12, 34));
        assertNull(clicked[0]);
    }

    @Test
    public void lottieWidgetInDownloadModeClicksOnceOnAShake() {
        // Robolectric's shadow sensor manager has no accelerometer until one is added, and
        // startShake needs one to register against.
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadowSensors = Shadows.shadowOf(sensors);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowSensors.addSensor(accelerometer);
        final int[] clicks = new int[1];
        LottieInteractView widget = (LottieInteractView) new LottieInteractView.Builder().build(vafContext, new ViewCache());
        // interaction type 4 (hidden attribute id "") downloads on a shake
        widget.setAttribute(vafContext.getStringLoader().getStringId("", false), 4);
        widget.onParseValueFinished(1f);
        // Type 4 switches the widget into download mode before any listener is set.
        assertTrue(widget.isDownloadMode());
        widget.setClickListener(new ClickListener() {
            @Override
            public void onClick(ViewBase view, boolean autoDownload, String actionParam, int rawX, int rawY, int x, int y) {
                clicks[0]++;
            }

            @Override
            public void onSwipeClick(ViewBase view, boolean autoDownload, String actionParam, int direction,
                                     double score, int rawX, int rawY, int x, int y) {
                fail("a shake is no swipe");
            }
        });
        widget.bindAd(new AdData(), null);
        widget.startShake();
        // Twelve identical readings with x at 20 are sent, more than enough for one shake. A count
        // of exactly 1 shows that the readings after the first shake were no longer heard.
        for (int i = 0; i < 12; i++) {
            SensorEvent event = SensorEventBuilder.newBuilder(accelerometer,
                    new float[]{20f, 0f, SensorManager.GRAVITY_EARTH}).build();
            shadowSensors.sendSensorEventToListeners(event);
        }
        // the default sensitivity needs five strong readings; after the first shake the widget stops listening
        assertEquals(1, clicks[0]);
        // An empty listener list shows the widget unregistered itself from the sensor manager.
        assertTrue(shadowSensors.getListeners().isEmpty());
    }

    /**
     * Sends a down and an up at the same point 50 ms apart, sharing one down time. It returns
     * whether the up event was consumed, which is false for a widget that ignores touches.
     */
    private static boolean tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        return view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
