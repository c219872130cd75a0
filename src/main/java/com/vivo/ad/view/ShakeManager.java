/*
 * Turns accelerometer readings into shake events for one ShakeInteraction: start registers this
 * listener, onSensorChanged counts strong readings and fires onShake, and stop unregisters it. The
 * started flag makes repeated start or stop calls harmless, and the setters can be called before
 * or after start because each reading reads the fields afresh.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

/**
 * Shake detection with the accelerometer. A reading whose acceleration beyond gravity exceeds the
 * threshold (m/s²) counts; when the count reaches the sensitivity (at least 1) the interaction's
 * onShake runs, and later readings are ignored for the click interval (ms). The long-click
 * time, swipe distance and press threshold are kept for the interaction.
 */
public class ShakeManager implements SensorEventListener {

    private final SensorManager sensorManager;
    private ShakeInteraction interaction;
    private long longClickTime;
    private long clickInterval;
    private float swipeDistance;
    private float pressThreshold;
    private float sensitivity = 1f;
    private float threshold;
    private int count;
    private long lastShakeTime;
    private boolean started;

    public ShakeManager(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void setLongClickTime(long longClickTime) {
        this.longClickTime = longClickTime;
    }

    public void setClickInterval(long clickInterval) {
        this.clickInterval = clickInterval;
    }

    public void setSwipeDistance(float swipeDistance) {
        this.swipeDistance = swipeDistance;
    }

    public void setPressThreshold(float pressThreshold) {
        this.pressThreshold = pressThreshold;
    }

    public void setSensitivity(float sensitivity) {
        this.sensitivity = sensitivity;
    }

    public void setThreshold(float threshold) {
        this.threshold = threshold;
    }

    public void setInteraction(ShakeInteraction interaction) {
        this.interaction = interaction;
    }

    public void start() {
        if (started || sensorManager == null) {
            return;
        }
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            // started keeps registerListener's answer, so a refused registration lets a later
            // start try again.
            started = sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
        // Each fresh start drops partial counts left from before a stop.
        count = 0;
    }

    public void stop() {
        if (started && sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        started = false;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // Magnitude minus gravity: a device at rest reads about 9.81, giving about 0; a reading of
        // (0, 0, 19.6) gives about 9.8.
        double extra = Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
        long now = SystemClock.elapsedRealtime();
        // lastShakeTime 0 means no shake yet, so the first reading is never held back by the
        // interval.
        if (extra <= threshold || (lastShakeTime != 0 && now - lastShakeTime < clickInterval)) {
            return;
        }
        count++;
        // Sensitivity rounds to a reading count: 2.4 needs two readings, and 0 or below still
        // needs one.
        if (count >= Math.max(1, Math.round(sensitivity))) {
            count = 0;
            // Reset and timestamp before onShake, which may call stop on this manager.
            lastShakeTime = now;
            if (interaction != null) {
                interaction.onShake();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
