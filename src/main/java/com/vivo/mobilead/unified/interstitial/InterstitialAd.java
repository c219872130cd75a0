package com.vivo.mobilead.unified.interstitial;

import com.vivo.mobilead.listener.AdListener;
import com.vivo.mobilead.unified.UnifiedAd;

/**
 * Base of the SDK's interstitial ads: a unified ad whose results go to an AdListener.
 */
public abstract class InterstitialAd extends UnifiedAd {

    /**
     * The listener that receives this ad's load results.
     */
    public abstract void setAdListener(AdListener listener);
}
