/*
 * Every tag is logged as the shared prefix, a dot and the caller's tag. init() changes that static
 * prefix for all later calls, and messages pass through String.valueOf, so a null message is
 * logged as the text null.
 */
package com.vivo.unionsdk.utils;

import android.util.Log;

/**
 * The SDK's log: android.util.Log with the SDK's tag prefix, which init() sets for the side of
 * the connection the messages come from.
 */
public class LOG {

    public static boolean DEBUG = false;

    /**
     * Holds the plain SDK form until init() is called. It is static and unsynchronized, so one
     * value serves every caller.
     */
    private static String prefix = "VivoUnionSDK";

    public enum LopPrefix {
        SDK,
        SDKTOAPK
    }

    /**
     * Any value other than SDKTOAPK, null included, selects the plain prefix.
     */
    public static void init(LopPrefix lopPrefix) {
        prefix = lopPrefix == LopPrefix.SDKTOAPK ? "VivoUnionSDK-toApk" : "VivoUnionSDK";
    }

    /**
     * For example, after init(SDKTOAPK), tag("Pay") gives "VivoUnionSDK-toApk.Pay".
     */
    private static String tag(String tag) {
        return prefix + "." + tag;
    }

    public static void d(String tag, String msg) {
        Log.d(tag(tag), String.valueOf(msg));
    }

    public static void d(String tag, String msg, Throwable t) {
        Log.d(tag(tag), String.valueOf(msg), t);
    }

    public static void i(String tag, String msg) {
        Log.i(tag(tag), String.valueOf(msg));
    }

    public static void i(String tag, String msg, Throwable t) {
        Log.i(tag(tag), String.valueOf(msg), t);
    }

    public static void w(String tag, String msg) {
        Log.w(tag(tag), String.valueOf(msg));
    }

    public static void w(String tag, String msg, Throwable t) {
        Log.w(tag(tag), String.valueOf(msg), t);
    }

    public static void e(String tag, String msg) {
        Log.e(tag(tag), String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag(tag), String.valueOf(msg), t);
    }
}
