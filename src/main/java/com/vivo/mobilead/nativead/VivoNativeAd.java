/*
 * Keeps a position id and a listener: loadAd passes the id to UnifiedAdLoader, or null when no
 * params were given, and on failure turns the loader's error into an AdError for the listener's
 * onNoAD.
 */
package com.vivo.mobilead.nativead;

import android.content.Context;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.mobilead.unified.base.UnifiedAdLoader;
import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * The SDK's self-drawn native ad: loads through the SDK and answers on its listener.
 */
public class VivoNativeAd {
    private final Context context;
    private final NativeAdParams params;
    private final NativeAdListener listener;

    public VivoNativeAd(Context context, NativeAdParams params, NativeAdListener listener) {
        this.context = context;
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        UnifiedAdLoader.load(params == null ? null : params.getPositionId(), new UnifiedAdLoader.Callback() {
            @Override
            public void onFailed(VivoAdError error) {
                // With a null listener, a failed load reaches no one.
                if (listener != null) {
                    // The error's code and message carry over, and AdError's remaining two
                    // arguments are passed as null.
                    listener.onNoAD(new AdError(error.getCode(), error.getMsg(), null, null));
                }
            }
        });
    }
}
