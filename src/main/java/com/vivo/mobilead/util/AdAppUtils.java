package com.vivo.mobilead.util;

import com.vivo.ad.model.AdData;
import com.vivo.ad.model.AdDetail2;
import com.vivo.mobilead.manager.AdManager2;

/**
 * App checks on an ad's promoted app.
 */
public class AdAppUtils {

    /** Whether the app that the ad's play info names is installed on this device. */
    public static boolean isAppInstalled(AdData adData) {
        // False for a missing ad or missing play info. The package name is checked with the SDK's
        // context.
        if (adData == null) {
            return false;
        }
        AdDetail2 playInfo = adData.getPlayInfo();
        return playInfo != null && IntentUtils.isAppInstalled(AdManager2.getInstance().getContext(), playInfo.getPackageName());
    }
}
