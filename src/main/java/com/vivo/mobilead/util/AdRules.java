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

    /** Whether the ad's video may be skipped before the reward (its config says so). */
    public static boolean isSkippable(AdData adData) {
        return adData != null && adData.getConfig() != null && adData.getConfig().isSkippable();
    }
}
