/*
 * loadAd keeps the first loaded AdData and sets ready. showAd consumes it by clearing ready, so
 * one load gives one show, and hands the ad, position id and listener to RewardVideoActivity.
 * After destroy drops the listener, load and show outcomes reach no one.
 */
package com.vivo.mobilead.unified.reward;

import android.app.Activity;

import com.vivo.ad.model.AdData;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.UnifiedAdLoader;
import com.vivo.mobilead.unified.base.VivoAdError;

import java.util.List;

/**
 * The SDK's reward video ad: loads through the SDK and answers on its listener. The first ad
 * loaded is shown by RewardVideoActivity.
 */
public class UnifiedVivoRewardVideoAd {
    private final Activity activity;
    private final AdParams adParams;
    private UnifiedVivoRewardVideoAdListener listener;
    /**
     * True only between a load that returned at least one ad and the next showAd.
     */
    private boolean ready;
    private AdData adData;

    public UnifiedVivoRewardVideoAd(Activity activity, AdParams adParams, UnifiedVivoRewardVideoAdListener listener) {
        this.activity = activity;
        this.adParams = adParams;
        this.listener = listener;
    }

    public void loadAd() {
        UnifiedAdLoader.load(adParams == null ? null : adParams.getPositionId(), new UnifiedAdLoader.Callback() {
            @Override
            public void onFailed(VivoAdError error) {
                if (listener != null) {
                    listener.onAdFailed(error);
                }
            }

            @Override
            public void onLoaded(List<AdData> data) {
                // A null or empty list leaves ready and adData unchanged and sends no callback.
                if (data == null || data.isEmpty()) {
                    return;
                }
                adData = data.get(0);
                ready = true;
                if (listener != null) {
                    listener.onAdReady();
                }
            }
        });
    }

    // shows the loaded video; without one it fails
    public void showAd(Activity activity) {
        // When nothing is ready and a listener is set, the game gets CODE_NO_AD with an empty
        // message; with no listener set, the call does nothing.
        if (!ready && listener != null) {
            listener.onAdFailed(new VivoAdError(UnifiedAdLoader.CODE_NO_AD, ""));
            return;
        }
        if (ready) {
            // Cleared before the page starts, so a second showAd without a new load fails instead
            // of showing the same ad again.
            ready = false;
            // The page starts from the activity passed to showAd, not the one given at
            // construction.
            RewardVideoActivity.show(activity, adData, adParams == null ? null : adParams.getPositionId(), listener);
        }
    }

    public void destroy() {
        listener = null;
    }
}
