package com.vivo.ad.nativead;

import com.vivo.ad.model.AdError;

import java.util.List;

/**
 * Answers of a native ad load and the events of its shown ads.
 */
public interface NativeAdListener {
    /**
     * onADLoaded hands over the loaded ads; onNoAD carries the error when none came.
     */
    void onADLoaded(List<NativeResponse> list);

    void onNoAD(AdError adError);

    void onAdShow(NativeResponse nativeResponse);

    void onClick(NativeResponse nativeResponse);
}
