/*
 * Loads an ad for the position id in adParams and shows the first result in a NativeAdCardView.
 * loadAd asks UnifiedAdLoader, and a failure goes straight to onAdFailed. On success, onAdLoaded
 * builds the card, sends its inner and outer clicks to onAdClick and its close to onAdClose, binds
 * the ad, marks the banner ready and hands the card to onAdReady. destroy clears the listener, and
 * every later callback is then skipped.
 */
package com.vivo.mobilead.unified.banner;

import android.app.Activity;

import com.vivo.ad.model.AdData;
import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.UnifiedAdLoader;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.UnifiedAdCallback;
import com.vivo.mobilead.unified.base.view.card.NativeAdCardView;

import java.util.List;

/**
 * The SDK's banner ad: loads through the SDK and answers on its listener. The first loaded ad is
 * drawn as the SDK's native card (NativeAdCardView), which is handed to the listener as the banner
 * view; the card's clicks and close go to the listener.
 */
public class UnifiedVivoBannerAd {
    private final Activity activity;
    private final AdParams adParams;
    private UnifiedVivoBannerAdListener listener;
    private boolean ready;

    public UnifiedVivoBannerAd(Activity activity, AdParams adParams, UnifiedVivoBannerAdListener listener) {
        this.activity = activity;
        this.adParams = adParams;
        this.listener = listener;
    }

    public void loadAd() {
        UnifiedAdLoader.load(adParams == null ? null : adParams.getPositionId(), new UnifiedAdLoader.LoadCallback() {
            @Override
            public void onLoaded(List<AdData> ads) {
                // Only the first ad is used and the rest of the list is ignored; an empty list
                // throws IndexOutOfBoundsException here.
                onAdLoaded(ads.get(0));
            }

            @Override
            public void onFailed(VivoAdError error) {
                if (listener != null) {
                    listener.onAdFailed(error);
                }
            }
        });
    }

    void onAdLoaded(AdData ad) {
        NativeAdCardView card = new NativeAdCardView(activity);
        // The callback is attached before bindAd, so the card already has it when the ad is bound.
        card.setCallback(new UnifiedAdCallback() {
            // Inner and outer clicks both reach the listener as the same onAdClick, so the
            // listener cannot tell which kind it was.
            @Override
            public void onInnerClick(AdData adData, AdConfig config) {
                if (listener != null) {
                    listener.onAdClick();
                }
            }

            @Override
            public void onOuterClick(AdData adData, AdConfig config) {
                if (listener != null) {
                    listener.onAdClick();
                }
            }

            @Override
            public void onClose() {
                if (listener != null) {
                    listener.onAdClose();
                }
            }
        });
        card.bindAd(ad, 0);
        ready = true;
        if (listener != null) {
            listener.onAdReady(card);
        }
    }

    /**
     * Only the listener is cleared, and the card already handed to onAdReady stays wherever the
     * caller placed it.
     */
    public void destroy() {
        listener = null;
    }
}
