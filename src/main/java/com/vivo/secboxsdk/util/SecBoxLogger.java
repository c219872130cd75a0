/*
 * Thin wrappers over Android logging that put a fixed prefix on every tag and pass back the Log
 * call's int result.
 */
package com.vivo.secboxsdk.util;

import app.crypto.util.StringDecryptor;

import android.util.Log;

public final class SecBoxLogger {
    private static String tagOf(String tag) {
        // String.valueOf turns a null tag into "null", so concat never receives null.
        String valueOf = String.valueOf(tag);
        return StringDecryptor.decryptToString(new byte[0], 203).concat(valueOf);
    }

    public static int error(String tag, String message) {
        return Log.e(tagOf(tag), message);
    }

    public static int info(String tag, String message) {
        return Log.i(tagOf(tag), message);
    }

    public static int errorWithCause(String tag, String message, Throwable cause) {
        return Log.e(tagOf(tag), message, cause);
    }
}
