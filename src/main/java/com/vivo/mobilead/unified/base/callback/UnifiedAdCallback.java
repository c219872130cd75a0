package com.vivo.mobilead.unified.base.callback;

import com.vivo.ad.model.AdData;
import com.vivo.mobilead.model.AdConfig;

/**
 * What a native ad card tells its owner: a click on one of its click views (onInnerClick: button,
 * text), a click on the card itself or its logo (onOuterClick), each with the ad and the click
 * info, and a tap on its close mark (onClose).
 */
public interface UnifiedAdCallback {

    void onInnerClick(AdData adData, AdConfig config);

    void onOuterClick(AdData adData, AdConfig config);

    /**
     * Carries no ad or click info, unlike the two click callbacks.
     */
    void onClose();
}
