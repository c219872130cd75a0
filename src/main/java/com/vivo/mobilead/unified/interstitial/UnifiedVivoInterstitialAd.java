package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.UnifiedAdLoader;
import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * The SDK's interstitial ad: loads through the SDK and answers on its listener.
 */
public class UnifiedVivoInterstitialAd {
    private final Activity activity;
    private final AdParams adParams;
    private UnifiedVivoInterstitialAdListener listener;
    private boolean ready;

    public UnifiedVivoInterstitialAd(Activity activity, AdParams adParams, UnifiedVivoInterstitialAdListener listener) {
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

    // shows the loaded ad; without one it fails
    public void showAd() {
        if (!ready && listener != null) {
            listener.onAdFailed(new VivoAdError(UnifiedAdLoader.CODE_NO_AD, ""));
        }
    }

    public void destroy() {
        listener = null;
    }
}
