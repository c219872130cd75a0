package com.vivo.unionsdk.dynamic.stability;

import android.content.Context;

import com.vivo.unionsdk.utils.LOG;

/**
 * Records whether the plugin client loaded (0 loaded, 2 failed). It is logged.
 */
public class ClientLoadReporter {

    /**
     * Only logs: nothing is sent or kept, and the status is not checked.
     */
    public static void report(Context context, int loadStatus, String moduleName, int type) {
        LOG.i("ClientLoadReporter", "module " + moduleName + " load status " + loadStatus + " (" + type + ")");
    }
}
