/*
 * Describes a clickable region of an ad: whether it is enabled, the ad's size and the click
 * region's size. One constructor derives the enabled flag and the ad size from an AdInfo and its
 * TouchConfig, leaving the click size at 0.0 until the setters fill it. The other constructor
 * takes all five values directly. isValid reports whether the area can be used.
 */
package com.vivo.ad.model;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

public class AdClickArea {
    private boolean enabled;
    private double adWidth;
    private double adHeight;
    private double clickWidth;
    private double clickHeight;

    /**
     * A null adInfo leaves every field at false or 0.0. A null touch config leaves the two ad
     * sizes at 0.0. enabled is true only for the feed types 3, 4 and 7, as AdInfo.isFeedType
     * defines them.
     */
    public AdClickArea(AdInfo adInfo) {
        if (adInfo != null) {
            enabled = adInfo.isFeed();
            TouchConfig touchConfig = adInfo.getTouchConfig();
            if (touchConfig != null) {
                adWidth = touchConfig.getPressThreshold();
                adHeight = touchConfig.getSwipeDistanceX();
            }
        }
    }

    public void setClickWidth(double clickWidth) {
        this.clickWidth = clickWidth;
    }

    public void setClickHeight(double clickHeight) {
        this.clickHeight = clickHeight;
    }

    public double getClickWidth() {
        return clickWidth;
    }

    public double getClickHeight() {
        return clickHeight;
    }

    /**
     * All three conditions must hold. For example, an enabled area with clickWidth 120.0 and
     * clickHeight 0.0 is invalid, so an area built from an AdInfo stays invalid until both click
     * setters get positive values.
     */
    public boolean isValid() {
        return enabled && clickWidth > 0 && clickHeight > 0;
    }

    @Override
    public String toString() {
        // The labels come from the decoders at runtime, and the closing brace is appended as a
        // literal character.
        return StringDecoder.decode(new byte[]{}, 83) + enabled +
                StringDecryptor.decode(new byte[]{}, 190) + clickWidth +
                StringDecryptor.decode(new byte[]{}, 40) + clickHeight +
                StringDecoder.decode(new byte[]{}, 69) + adWidth +
                StringDecoder.decode(new byte[]{}, 88) + adHeight +
                '}';
    }

    public double getAdWidth() {
        return adWidth;
    }

    public double getAdHeight() {
        return adHeight;
    }

    public AdClickArea(boolean enabled, double adWidth, double adHeight, double clickWidth, double clickHeight) {
        this.enabled = enabled;
        this.adWidth = adWidth;
        this.adHeight = adHeight;
        this.clickWidth = clickWidth;
        this.clickHeight = clickHeight;
    }
}
