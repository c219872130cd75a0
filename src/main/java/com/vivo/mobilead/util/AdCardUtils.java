package com.vivo.mobilead.util;

import com.vivo.ad.model.AdData;

/**
 * Whether an ad comes with an end card (its tag info), which the reward video shows at its end.
 */
public class AdCardUtils {

    /**
     * False for a null ad; any non-null tag info counts.
     */
    public static boolean isCardAd(AdData adData) {
        return adData != null && adData.getTagInfo() != null;
    }
}
