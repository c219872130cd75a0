package com.vivo.mobilead.cache;

import android.content.Context;

/**
 * The vivo id provider's values, through StatsReporter (only where the system provides them):
 * the OAID (first id), the VAID (second id) and whether the device supports them (fourth id).
 */
public class DeviceUtils {

    public static String getOaid(Context context) {
        // A null context, or no reporter from getIfEnabled, gives null; the same holds in all
        // three getters.
        StatsReporter reporter = context == null ? null : StatsReporter.getIfEnabled(context);
        return reporter == null ? null : reporter.loadFirstId();
    }

    public static String getVaid(Context context) {
        StatsReporter reporter = context == null ? null : StatsReporter.getIfEnabled(context);
        return reporter == null ? null : reporter.loadSecondId();
    }

    public static String queryDeviceSupport(Context context) {
        StatsReporter reporter = context == null ? null : StatsReporter.getIfEnabled(context);
        // The string as StatsReporter gives it, not a parsed flag.
        return reporter == null ? null : reporter.getFourthId();
    }
}
