package com.vivo.mobilead.unified.reward;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.UnifiedAdLoader;
import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * The SDK's reward video ad: loads through the SDK and answers on its listener.
 */
public class UnifiedVivoRewardVideoAd {
    private final Activity activity;
    private final AdParams adParams;
    private UnifiedVivoRewardVideoAdListener listener;
    private boolean ready;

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
        });
    }

    // shows the loaded video; without one it fails
    public void showAd(Activity activity) {
        if (!ready && listener != null) {
            listener.onAdFailed(new VivoAdError(UnifiedAdLoader.CODE_NO_AD, ""));
        }
    }

    public void destroy() {
        listener = null;
    }
}
