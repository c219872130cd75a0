/*
 * A stand-in for the SDK's repackaged Lottie animation library (com.vivo.mobilead.lottie): only the
 * members the ad views call. It plays no drawing; it keeps the animation's timing on a plain View.
 */
package com.vivo.mobilead.lottie;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;

import org.json.JSONObject;

/**
 * An animation view: the composition's length comes from the Lottie JSON (frames "ip" to "op" at
 * "fr" frames a second, 1 s when unreadable); the progress runs 0..1 on a ValueAnimator.
 */
public class LottieAnimationView extends View {

    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private TextDelegate textDelegate;

    public LottieAnimationView(Context context) {
        super(context);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                invalidate();
            }
        });
    }

    /**
     * The cache key is ignored and the length is set at once; Lottie parses in the background and
     * caches by key.
     */
    public void setAnimationFromJson(String json, String cacheKey) {
        long duration = 1000;
        try {
            JSONObject composition = new JSONObject(json);
            double frameRate = composition.optDouble("fr", 0);
            double frames = composition.optDouble("op", 0) - composition.optDouble("ip", 0);
            if (frameRate > 0 && frames > 0) {
                duration = Math.round(frames / frameRate * 1000);
            }
        } catch (Exception e) {
        }
        animator.setDuration(duration);
    }

    public void setRepeatCount(int count) {
        animator.setRepeatCount(count);
    }

    public void playAnimation() {
        animator.start();
    }

    public void pauseAnimation() {
        animator.pause();
    }

    public void resumeAnimation() {
        animator.resume();
    }

    public void cancelAnimation() {
        animator.cancel();
    }

    public boolean isAnimating() {
        return animator.isRunning() && !animator.isPaused();
    }

    public void setTextDelegate(TextDelegate textDelegate) {
        this.textDelegate = textDelegate;
    }
}
