/*
 * Drives SensorDispatcher with hand-built sensor events and reads its results back as strings from
 * an AnimatorWrapper through queryString. registerSensor names the keys each sensor's values are
 * published under. The listeners are not yet attached when registerSensor returns, so each test
 * polls the shadow SensorManager before sending events. Events go straight to onSensorChanged with
 * explicit nanosecond timestamps, so each step between readings has an exact length.
 */
package sensors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.core.context.AnimatorWrapper;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class SensorDispatcherTest {

    /**
     * Robolectric-made sensors, which each test adds to the shadow SensorManager so that
     * registerSensor finds them.
     */
    private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    private final Sensor gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
    private AnimatorWrapper scene;
    private SensorDispatcher dispatcher;

    /**
     * Builds an event with these values and timestamp and hands it to the dispatcher on the test
     * thread, bypassing the SensorManager.
     */
    private void event(Sensor sensor, long nanos, float... values) {
        dispatcher.onSensorChanged(SensorEventBuilder.newBuilder(sensor, values).setTimestamp(nanos).build());
    }

    // The shake handler counts a strong jolt as one shake; a small movement, and anything in its
    // first half second, is not one. The gyroscope handler passes its rates and the turned angle.
    @Test
    public void shakeIsReportedAndSmallMovementIsNot() throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        SensorManager manager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(manager).addSensor(accelerometer);
        shadowOf(manager).addSensor(gyroscope);
        scene = new AnimatorWrapper(app, null);
        dispatcher = new SensorDispatcher(app, scene);
        dispatcher.registerSensor("accelerometer", new String[]{"ax", "ay", "az"}, true);
        dispatcher.registerSensor("gyroscope", new String[]{"gx", "gy", "gz", "angle"}, true);
        // Polls for at most 500 × 10 ms = 5 s until both listeners are attached.
        for (int i = 0; i < 500 && !(shadowOf(manager).hasListener(dispatcher, accelerometer)
                && shadowOf(manager).hasListener(dispatcher, gyroscope)); i++) {
            Thread.sleep(10);
        }
        assertTrue(shadowOf(manager).hasListener(dispatcher, gyroscope));

        // Two readings of gravity alone give the handler its starting values; they fall in its
        // first half second, so they cannot count as a shake.
        event(accelerometer, 1_000_000_000L, 0, 0, 9.8f);
        event(accelerometer, 1_020_000_000L, 0, 0, 9.8f);
        Thread.sleep(600); // the handler times its first half second by the wall clock
        event(accelerometer, 1_040_000_000L, 0.5f, 0, 9.8f);
        assertTrue(scene.queryString("shake") == null || scene.queryString("shake").isEmpty());
        // A jolt of 30 on x counts as the first shake, published as the count "1".
        event(accelerometer, 1_060_000_000L, 30, 0, 9.8f);
        assertEquals("1", scene.queryString("shake"));

        event(gyroscope, 1_000_000_000L, 0.1f, 0, 0);
        // The angle adds the later rate times the step: 1.0 rad/s × 0.02 s = 0.02 rad, about
        // 1.15°; the first reading only starts the clock.
        event(gyroscope, 1_020_000_000L, 1.0f, 0, 0);
        assertEquals("10.0", scene.queryString("gx"));
        assertEquals(Math.toDegrees(0.02), Float.parseFloat(scene.queryString("angle")), 0.01);
    }

    // Ten hours after boot a 20 ms step still turns 1 rad/s into its angle, and the time the
    // sensors were paused is no step.
    @Test
    public void theGyroscopeAngleKeepsItsStepsAfterHoursAndAPause() throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        SensorManager manager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(manager).addSensor(gyroscope);
        scene = new AnimatorWrapper(app, null);
        dispatcher = new SensorDispatcher(app, scene);
        dispatcher.registerSensor("gyroscope", new String[]{"gx", "gy", "gz", "angle"}, true);
        for (int i = 0; i < 500 && !shadowOf(manager).hasListener(dispatcher, gyroscope); i++) {
            Thread.sleep(10);
        }
        // This is 36,000 s after boot; a float at that size can only hold nanoseconds in steps of
        // about 4 ms, so the 20 ms step must still come out as 0.02 s.
        long boot = 36_000_000_000_000L;
        event(gyroscope, boot, 1.0f, 0, 0);
        event(gyroscope, boot + 20_000_000L, 1.0f, 0, 0);
        assertEquals(Math.toDegrees(0.02), Float.parseFloat(scene.queryString("angle")), 0.01);

        // After a pause and resume, the 10 s gap to the next reading must not be integrated; only
        // the following 20 ms step adds, so the total is 0.02 + 0.02 = 0.04 rad.
        dispatcher.pauseSensors();
        dispatcher.resumeSensors();
        event(gyroscope, boot + 10_000_000_000L, 1.0f, 0, 0);
        event(gyroscope, boot + 10_020_000_000L, 1.0f, 0, 0);
        assertEquals(Math.toDegrees(0.04), Float.parseFloat(scene.queryString("angle")), 0.01);
    }
}
