/*
 * Robolectric tests that show a packaged animated creative through CircularRevealAnimator and
 * check the scene it builds. showCreative registers a gravity sensor with the shadow SensorManager
 * and passes the creative's root folder as styleName. It then finds the AnimationOverlayView added
 * to the activity's decor view and keeps that overlay's engine as scene, from which every test
 * reads nodes by name. The tests cover layout and image loading, a tap on the button, a
 * sensor-driven binding and the end state of each animation.
 */
package app.ad.view2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import animation.alpha.Animation;
import animation.alpha.SourcesAnimation;
import animation.alpha.TimeAnimation;
import app.core.context.AppContext;
import app.media.texture.AnimatedElement;
import app.media.texture.MaskedImageView;
import app.media.texture.TextNode;

/**
 * The animated creative, started as CircularRevealAnimator.show starts it in its reveal mode, from
 * the description shipped in test resources (creative/close/manifest.xml).
 */
@RunWith(RobolectricTestRunner.class)
public class CreativeTest {

    Activity activity;
    Sensor gravity;
    AnimationOverlayView overlay;
    AppContext scene;

    @Before
    public void showCreative() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        gravity = ShadowSensor.newInstance(Sensor.TYPE_GRAVITY);
        // Registered before show, so the sensor is present when the creative sets up its
        // listeners.
        shadowOf(sensors).addSensor(gravity);

        // Two getParentFile steps go from manifest.xml to the folder that holds close, and
        // buildsTheNodeTree checks that the scene's base path is that close folder.
        File creative = new File(getClass().getResource("/creative/close/manifest.xml").toURI())
                .getParentFile().getParentFile();
        CircularRevealAnimator.RevealParams params = new CircularRevealAnimator.RevealParams();
        params.mode = CircularRevealAnimator.MODE_REVEAL;
        params.styleName = creative.getPath();
        params.circleSpec = "10,10,0,100,200";
        CircularRevealAnimator.getInstance().show(null, activity, activity, params);

        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            View child = decor.getChildAt(i);
            // Only an overlay whose end action is still set is taken, which skips any other
            // overlay child of the decor.
            if (child instanceof AnimationOverlayView && ((AnimationOverlayView) child).animationEndAction != null) {
                overlay = (AnimationOverlayView) child;
            }
        }
        assertNotNull(overlay);
        scene = overlay.animator.getSettings().engine;
    }

    /**
     * Returns null for a name the scene lacks, and throws ClassCastException if the node is not an
     * AnimatedElement.
     */
    AnimatedElement element(String name) {
        return (AnimatedElement) scene.elementsByName.get(name);
    }

    @Test
    public void buildsTheNodeTreeFromTheDescription() throws Exception {
        assertEquals(new File(overlay.closeUrl).getPath(), new File(scene.basePath).getPath());
        assertTrue(overlay.closeUrl.endsWith("/close/"));
        assertTrue(overlay.contentView == scene.renderer);

        MaskedImageView logo = (MaskedImageView) element("logo");
        // Inside the card group at (10, 20); the image takes its file's size.
        assertEquals(15f, logo.getTranslationX(), 0.01f);
        assertEquals(26f, logo.getTranslationY(), 0.01f);
        assertEquals(40f, logo.widthAttr.getValue(), 0.01f);
        assertEquals(20f, logo.heightAttr.getValue(), 0.01f);
        // The logo is added straight to the renderer, not to a separate view for its group.
        assertTrue(logo.getParent() == scene.renderer);
        // The first load reads the size at once and decodes the file on the loader's thread.
        long end = System.currentTimeMillis() + 5000;
        while (logo.getBitmap() == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertNotNull(logo.getBitmap());

        TextNode title = (TextNode) element("title");
        // Sending the user event with Ann rewrites the bound title text.
        overlay.animator.getSettings().sendEvent("user", "Ann");
        assertEquals("Ann", title.text);
        assertTrue(scene.elementsByName.containsKey("go"));
    }

    @Test
    public void aClickOnTheButtonRunsItsTriggerActions() {
        View renderer = overlay.contentView;
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at (20, 110) in the renderer form one tap on the go button.
        renderer.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 110, 0));
        renderer.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 20, 110, 0));

        // Action: logo.visibility = false; Command anim_end: the overlay's end action ran once.
        assertEquals(View.INVISIBLE, element("logo").getVisibility());
        // A null field shows the command consumed the end action.
        assertNull(overlay.animationEndAction);
    }

    @Test
    public void aSensorEventMovesTheBoundValue() throws Exception {
        sensors.SensorDispatcher dispatcher = overlay.animator.sensorDispatcher;
        assertNotNull(dispatcher);
        long end = System.currentTimeMillis() + 5000;
        // The dispatcher registers its gravity listener off the test thread, so the test polls up
        // to five seconds before sending.
        while (!dispatcher.sensors.containsKey("gravity") && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        overlay.animator.resume();
        SensorManager manager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        // With gx = 3 the ball lands at 3 * 10 + 10 = 40.
        shadowOf(manager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(gravity).setValues(new float[] {3f, 0f, 9f}).build());

        // ball x = #gx*10 inside the card at x 10.
        assertEquals(40f, element("ball").getTranslationX(), 0.01f);
    }

    @Test
    public void theAnimationsReachTheirEndValues() throws Exception {
        AnimatedElement mover = element("mover");
        for (Animation animation : mover.animations) {
            // applyAt(getDuration()) puts each animation at its last frame, so the asserts below
            // read end values.
            animation.applyAt(animation.getDuration());
        }
        assertEquals(100f, mover.getTranslationX(), 0.01f);
        assertEquals(50f, mover.getTranslationY(), 0.01f);
        assertEquals(0f, mover.getAlpha(), 0.001f);
        assertEquals(80f, mover.widthAttr.getValue(), 0.01f);
        assertEquals(40f, mover.heightAttr.getValue(), 0.01f);
        assertEquals(90f, mover.getRotation(), 0.01f);
        // The fifth animation swaps the image source, and its last source is dot.png, whose decode
        // is awaited like the logo's.
        SourcesAnimation sources = (SourcesAnimation) mover.animations.get(4);
        assertEquals("dot.png", sources.currentSource);
        long end = System.currentTimeMillis() + 5000;
        while (((MaskedImageView) mover).decodedBitmap == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertNotNull(((MaskedImageView) mover).decodedBitmap);

        Animation clock = scene.timeline.animations.get(0);
        assertTrue(clock instanceof TimeAnimation);
        // Applying the clock at 0 writes the time variable, and the asserted range runs from 0 up
        // to 3,600,000 ms, one hour.
        clock.applyAt(0);
        long time = Long.parseLong(scene.variableStore.resolveValue("time"));
        assertTrue(time >= 0 && time < 3600000L);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
