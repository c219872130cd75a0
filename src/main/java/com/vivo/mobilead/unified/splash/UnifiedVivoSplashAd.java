/*
 * loadAd forwards a failed load to the listener, and the callback it passes handles only failure.
 * destroy drops the listener, after which no result reaches the game.
 */
package com.vivo.mobilead.unified.splash;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.UnifiedAdLoader;
import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * The SDK's splash ad: loads through the SDK and answers on its listener.
 */
public class UnifiedVivoSplashAd {
    private final Activity activity;
    private UnifiedVivoSplashAdListener listener;
    private final AdParams adParams;

    public UnifiedVivoSplashAd(Activity activity, UnifiedVivoSplashAdListener listener, AdParams adParams) {
        this.activity = activity;
        this.listener = listener;
        this.adParams = adParams;
    }

    /**
     * A null adParams loads a null position id.
     */
    public void loadAd() {
        UnifiedAdLoader.load(adParams == null ? null : adParams.getPositionId(), new UnifiedAdLoader.Callback() {
            @Override
            public void onFailed(VivoAdError error) {
                if (listener != null) {
                    listener.onAdFailed(error);
                }
            }
        });
    }

    /**
     * After this, a failure arriving for an earlier load reaches no one.
     */
    public void destroy() {
        listener = null;
    }
}
