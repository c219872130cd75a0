package com.vivo.mobilead.unified;

/**
 * Base of the SDK's unified ad objects (banner, interstitial, reward video): each can be recycled when its slot is dropped.
 */
public abstract class UnifiedAd {

    /** Frees what the ad holds (views, tasks). */
    public abstract void recycle();
}
