package com.vivo.unionsdk.dynamic.stability;

import android.content.Context;

import com.vivo.unionsdk.utils.LOG;

/**
 * Records how the client was loaded: the durations of the start and the plugin installs' results,
 * and the plugin version being installed. They are logged.
 */
public class StabilityReporter2 {

    /**
     * Durations in milliseconds, as toString labels them; each is 0 until set.
     */
    public static class StabilityRecord {
        public long initDuration;
        public long loadDuration;
        public long callbackDuration;

        @Override
        public String toString() {
            return "init " + initDuration + " ms, load " + loadDuration + " ms, callback " + callbackDuration + " ms";
        }
    }

    public static void report(Context context, int loadStatus, StabilityRecord record) {
        LOG.i("StabilityReporter2", "client load status " + loadStatus + ": " + record);
    }

    /**
     * Status and code are logged as given, with no check.
     */
    public static void report(Context context, int status, int code, String version) {
        LOG.i("StabilityReporter2", "plugin " + version + " install status " + status + ", code " + code);
    }

    /**
     * Later calls replace the version under the same key. With apply() the value changes in memory
     * at once and is written to disk later.
     */
    public static void recordVersion(Context context, String version) {
        context.getSharedPreferences("unionsdk_plugin", Context.MODE_PRIVATE).edit().putString("installing", version).apply();
    }
}
