/*
 * A stand-in for the SDK's repackaged Lottie animation library (com.vivo.mobilead.lottie): only the
 * members the ad views call. It plays no drawing; it keeps the animation's timing on a plain View.
 */
package com.vivo.mobilead.lottie;

/** Replaces an animation's texts; setCacheText keeps the replaced texts once made. */
public class TextDelegate {

    private final LottieAnimationView animationView;
    private boolean cacheText = true;

    public TextDelegate(LottieAnimationView animationView) {
        this.animationView = animationView;
    }

    /**
     * The flag is kept but never read; Lottie reuses cached replacement texts while it is true.
     */
    public void setCacheText(boolean cacheText) {
        this.cacheText = cacheText;
    }
}
