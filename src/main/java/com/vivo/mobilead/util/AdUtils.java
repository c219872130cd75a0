package com.vivo.mobilead.util;

import com.vivo.ad.model.AdData;
import com.vivo.ad.model.AdDetail2;

/**
 * Ad helpers used when opening an ad's app.
 */
public class AdUtils {

    /** The package of the app the ad promotes (from its play info), or "" when it has none. */
    public static String getPackageName(AdData adData) {
        if (adData == null) {
            return "";
        }
        AdDetail2 playInfo = adData.getPlayInfo();
        // Never returns null: a missing ad, play info or package all give "".
        return playInfo == null || playInfo.getPackageName() == null ? "" : playInfo.getPackageName();
    }
}
