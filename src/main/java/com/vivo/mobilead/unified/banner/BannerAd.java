package com.vivo.mobilead.unified.banner;

import com.vivo.mobilead.listener.AdListener;
import com.vivo.mobilead.unified.UnifiedAd;

/**
 * Base of the SDK's banner ads: a unified ad whose results go to an AdListener.
 */
public abstract class BannerAd extends UnifiedAd {

    public abstract void setAdListener(AdListener listener);
}
