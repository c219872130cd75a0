/*
 * Links a shake widget's lifetime to the accelerometer: attaching the view built by createView
 * registers this helper as sensor listener and detaching unregisters it. Each reading's strength
 * is tested against the threshold; the first that passes stores its values, unregisters and
 * reports a click, while taps take the separate widget-click path.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdData;
import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.model.AdRequestUrls;
import com.vivo.mobilead.unified.base.callback.OnAdWidgetClickListener;
import com.vivo.mobilead.unified.base.view.interaction.InteractionClickListener;
import com.vivo.mobilead.util.DensityUtil2;

/**
 * The shake interaction of an interactive ad: createView gives the widget (none when the ad has no
 * interaction). While the widget is on screen the accelerometer is followed; a shake stronger than
 * SHAKE_THRESHOLD (m/s² beyond gravity) is the ad's click (InteractionClickListener.onAdClick), and
 * its x/y acceleration and strength are kept for the close report. A tap on the widget goes to the
 * click listener.
 */
public class AdInteractionHelper implements SensorEventListener {

    /**
     * Compared with total acceleration minus gravity; only strictly greater counts, so a strength
     * of exactly 10 does not trigger.
     */
    private static final float SHAKE_THRESHOLD = 10f;

    private final Context context;
    private final AdData adData;
    private final OnAdWidgetClickListener clickListener;
    private final InteractionClickListener interactionListener;
    /**
     * Zero until a reading passes the threshold; only onSensorChanged writes them.
     */
    private double shakeX;
    private double shakeY;
    private double shakeDistance;

    public AdInteractionHelper(Context context, AdData adData, OnAdWidgetClickListener clickListener,
                               InteractionClickListener interactionListener) {
        this.context = context;
        this.adData = adData;
        this.clickListener = clickListener;
        this.interactionListener = interactionListener;
    }

    public View createView() {
        // Null when there is no ad data, no extra info, or shake is off, so callers must handle a
        // null view.
        if (adData == null || adData.getOtherInfo() == null || !adData.getOtherInfo().isShakeEnabled()) {
            return null;
        }
        View view = new View(context);
        // A 60dp square, centered horizontally; the RelativeLayout params mean the centering rule
        // applies only inside a RelativeLayout parent.
        int size = DensityUtil2.dp2px(context, 60f);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        view.setLayoutParams(params);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // The tap's AdConfig carries the INTERACTION callback tag, unlike the shake
                    // path, which passes a bare AdConfig.
                    clickListener.onClick(v, new AdConfig().setCallback(AdRequestUrls.AdCallback.INTERACTION));
                }
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
                if (manager != null) {
                    // SENSOR_DELAY_UI gives a moderate sampling rate; listening lasts only while
                    // the view is attached.
                    manager.registerListener(AdInteractionHelper.this,
                            manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
                if (manager != null) {
                    manager.unregisterListener(AdInteractionHelper.this);
                }
            }
        });
        return view;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // Example: a reading of (20, 10, 5) has magnitude sqrt(525) ≈ 22.91, minus 9.81 gives
        // 13.10, which passes; a phone at rest near (0, 0, 9.81) gives about 0.
        double strength = Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
        if (strength > SHAKE_THRESHOLD) {
            shakeX = x;
            shakeY = y;
            shakeDistance = strength;
            SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            if (manager != null) {
                // Unregistering stops further readings so one shake does not report repeated
                // clicks; listening resumes only when the view is attached again.
                manager.unregisterListener(this);
            }
            if (interactionListener != null) {
                interactionListener.onAdClick(new AdConfig());
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * These getters return the last recorded shake, or 0 if no reading passed the threshold.
     */
    public double getShakeX() {
        return shakeX;
    }

    public double getShakeY() {
        return shakeY;
    }

    public double getShakeDistance() {
        return shakeDistance;
    }
}
