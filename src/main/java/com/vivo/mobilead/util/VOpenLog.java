package com.vivo.mobilead.util;

/**
 * The ad SDK's open log: warnings and debug lines through DebugLog.
 */
public class VOpenLog {

    public static void d(String tag, String msg) {
        // A plain pass-through, so DebugLog decides whether and where the line appears.
        DebugLog.logDebug(tag, msg);
    }

    public static void w(String tag, String msg) {
        DebugLog.logWarning(tag, msg);
    }
}
