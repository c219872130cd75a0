/*
 * Routes info and error messages to Android logging only while a static flag is set, prefixing
 * each tag with one fixed decoded string.
 */
package com.vivo.ad.session;

import app.crypto.util.StringDecryptor;

import android.util.Log;

public class DebugLog {

    /**
     * False by default, so both methods return without logging. Callers also test it to skip
     * building messages.
     */
    public static boolean enabled = false;

    public static void logInfo(String tag, String message) {
        if (enabled) {
            Log.i(StringDecryptor.decryptToString(new byte[]{}, 255) + tag, message);
        }
    }

    public static void logError(String tag, String message, Throwable ex) {
        if (enabled) {
            Log.e(StringDecryptor.decryptToString(new byte[]{}, 255) + tag, message, ex);
        }
    }

}
