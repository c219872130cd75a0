package com.vivo.mobilead.util.tracker;

import com.vivo.ad.model.AdData;
import com.vivo.mobilead.util.AdReportUtil;

/**
 * Follows the closing of shown ads: each close is reported.
 */
public class AdCloseTracker {

    public static void onAdClosed(AdData adData) {
        // A null ad is ignored and nothing is reported.
        if (adData != null) {
            AdReportUtil.reportAdClose(adData);
        }
    }
}
