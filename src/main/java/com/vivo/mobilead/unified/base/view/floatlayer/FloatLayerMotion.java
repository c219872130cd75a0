/*
 * Builds a full-size layer holding one FloatLayerItemView and starts moving the item as soon as it
 * is constructed. A ValueAnimator runs from 0 to 1 over the layer's duration, and each frame turns
 * that fraction into a distance along the rotation angle. A tap on the item is reported to the
 * LayerReporter first, then passed to the caller's listener. getDistance reads the state each
 * frame updates. release stops the motion and detaches the tap listener; without it the animator
 * runs on to its end.
 */
package com.vivo.mobilead.unified.base.view.floatlayer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdData;
import com.vivo.ad.model.AdInteractionModel;
import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.unified.base.callback.AdDownloadListener;
import com.vivo.mobilead.unified.base.view.floatitem.FloatLayerItemView;
import com.vivo.mobilead.unified.base.view.report.LayerReporter;
import com.vivo.mobilead.util.DensityUtil2;

/**
 * One float layer on screen: a FloatLayerItemView with the ad's description, in a full-size
 * layer, drifting in a straight line at the layer's rotation angle (degrees) across the screen's
 * width over the layer's time (end - start seconds, at least 1). A click is reported to the
 * LayerReporter and handed to the download listener.
 */
public class FloatLayerMotion {

    private RelativeLayout layerView;
    private FloatLayerItemView itemView;
    private ValueAnimator animator;
    private final double angle;
    private final double distance;
    private final double speed;
    private double travelled;

    public FloatLayerMotion(Context context, AdData adData, int orientation, final AdDownloadListener callback,
                            final AdInteractionModel layer, final LayerReporter reporter) {
        angle = layer.getRotation();
        // The travel length is the screen width in pixels whatever the angle, so at 90 degrees the
        // item moves down by one screen width.
        distance = context.getResources().getDisplayMetrics().widthPixels;
        // Max keeps the duration at 1s or more, so an end at or before the start gives neither a
        // zero divisor nor a zero-length animation. Start 3 and end 7 give 4s.
        long seconds = Math.max(1, layer.getEndTime() - layer.getStartTime());
        // A 1080px-wide screen over 4s gives 270 pixels a second. This is fixed here and does not
        // follow the animator's eased progress.
        speed = distance / seconds;

        layerView = new RelativeLayout(context);
        layerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        itemView = new FloatLayerItemView(context);
        itemView.bindAdInfo(adData, context);
        // The reporter hears of the click before the caller's listener does.
        itemView.setDownloadListener(new AdDownloadListener() {
            @Override
            public void onClick(View view, AdConfig adConfig) {
                if (reporter != null) {
                    reporter.onLayerClicked(layer);
                }
                if (callback != null) {
                    callback.onClick(view, adConfig);
                }
            }
        });
        // A width or height of 0 or less lets the item size itself to its content; otherwise the
        // dp value is converted to pixels.
        int width = layer.getWidth() > 0 ? DensityUtil2.dip2px(context, layer.getWidth())
                : ViewGroup.LayoutParams.WRAP_CONTENT;
        int height = layer.getHeight() > 0 ? DensityUtil2.dip2px(context, layer.getHeight())
                : ViewGroup.LayoutParams.WRAP_CONTENT;
        layerView.addView(itemView, new RelativeLayout.LayoutParams(width, height));

        // Converted once, because Math.cos and Math.sin take radians.
        final double radians = Math.toRadians(angle);
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(seconds * 1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // With the animator's default accelerate-decelerate interpolator the fraction
                // eases in and out. Fraction 0.5 on a 1080px screen gives 540px.
                travelled = distance * (Float) animation.getAnimatedValue();
                // cos and sin split the distance along the angle: 0 degrees moves right, and 90
                // moves down because screen y grows downward. 540px at 30 degrees gives about
                // 468px right and 270px down.
                itemView.setTranslationX((float) (travelled * Math.cos(radians)));
                itemView.setTranslationY((float) (travelled * Math.sin(radians)));
            }
        });
        // The clock starts at construction, not when the layer is attached to a window.
        animator.start();
    }

    public RelativeLayout getLayerView() {
        return layerView;
    }

    /** The direction of travel in degrees. */
    public double getAngle() {
        return angle;
    }

    /** The way travelled so far, in pixels. */
    public double getDistance() {
        return travelled;
    }

    /** Pixels a second. */
    public double getSpeed() {
        return speed;
    }

    /**
     * cancel leaves the item at its last translation. A second call finds the animator null and
     * only clears the listener again.
     */
    public void release() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (itemView != null) {
            itemView.setDownloadListener(null);
        }
    }
}
