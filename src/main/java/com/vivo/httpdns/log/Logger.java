package com.vivo.httpdns.log;

import android.util.Log;

/**
 * The resolver's log. Its files read one switch under four names (internalLog, INTERNAL_LOG,
 * isInternalLog, remoteEnabled); setDebug sets them together, and they are off until then.
 */
public final class Logger {

    public static boolean internalLog = false;
    public static boolean INTERNAL_LOG = false;
    public static boolean isInternalLog = false;
    public static boolean remoteEnabled = false;

    private Logger() {
    }

    /**
     * Sets all four names together, so no check reads a different value from the others.
     */
    public static void setDebug(boolean on) {
        internalLog = on;
        INTERNAL_LOG = on;
        isInternalLog = on;
        remoteEnabled = on;
    }

    public static void info(String tag, String msg) {
        // String.valueOf makes a null message log as "null"; android.util.Log would throw on null.
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg, Throwable t) {
        Log.w(tag, String.valueOf(msg), t);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }

    public static void e(String tag, String msg, Throwable t) {
        error(tag, msg, t);
    }
}
