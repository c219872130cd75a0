package com.vivo.mobilead.util;

/**
 * The ad views' log calls; they go to the SDK's DebugLog (off unless the SDK enables it).
 */
public class AdLogger {

    /**
     * Tag and message pass to DebugLog unchanged.
     */
    public static void logDebug(String tag, String msg) {
        DebugLog.logDebug(tag, msg);
    }

    public static void logError(String tag, String msg) {
        DebugLog.logError(tag, msg);
    }
}
