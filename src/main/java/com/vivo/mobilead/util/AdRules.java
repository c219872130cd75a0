package com.vivo.mobilead.util;

import com.vivo.ad.model.AdData;

/**
 * Rules on what an ad may show.
 */
public class AdRules {

    /** Whether the ad promotes an app (has play info), so its app entry may be listed. */
    public static boolean isAllowed(AdData adData) {
        // Play info gates the rules below: without it an ad is not allowed, shows no app info and
        // is not detail style.
        return adData != null && adData.getPlayInfo() != null;
    }

    /** The ad dialog's options column is shown when the ad has "not interested" reasons to lead to. */
    public static boolean isOptionsEnabled(AdData adData) {
        return adData != null && adData.getAdItems() != null && !adData.getAdItems().isEmpty();
    }

    /** An app ad with its app details (channel, size, label) shows them. */
    public static boolean shouldShowAppInfo(AdData adData) {
        return isAllowed(adData) && adData.isAppAd();
    }

    /** A native card shows the app's details (version, size, developer, download) when it has no score to show. */
    public static boolean isDetailStyle(AdData adData) {
        // isAllowed runs first, so getPlayInfo is non-null here; a rating of 0 or below counts as
        // no score.
        return isAllowed(adData) && adData.getPlayInfo().getRating() <= 0;
    }

    /** Whether the ad's video may be skipped before the reward (its config says so). */
    public static boolean isSkippable(AdData adData) {
        return adData != null && adData.getConfig() != null && adData.getConfig().isSkippable();
    }

    /** Whether the ad is an app download ad (its style says so). */
    public static boolean isAppAd(AdData adData) {
        // Unlike shouldShowAppInfo, this needs no play info.
        return adData != null && adData.isAppAd();
    }
}
