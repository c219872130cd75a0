package com.vivo.mobilead.util;

import com.vivo.ad.model.AdData;

/**
 * Rules on what an ad may show.
 */
public class AdRules {

    /** Whether the ad promotes an app (has play info), so its app entry may be listed. */
    public static boolean isAllowed(AdData adData) {
        return adData != null && adData.getPlayInfo() != null;
    }
}
