package com.vivo.mobilead.unified.reward;

import com.vivo.mobilead.listener.AdListener;
import com.vivo.mobilead.unified.UnifiedAd;

/**
 * Base of the SDK's reward ads: a unified ad whose results go to an AdListener.
 */
public abstract class RewardAd extends UnifiedAd {

    /**
     * Sets where the ad's load results go; subclasses define how.
     */
    public abstract void setAdListener(AdListener listener);
}
