package com.vivo.secboxsdk.util;

import app.crypto.util.StringDecryptor;

import android.util.Log;

public final class SecBoxLogger {
    private static String tagOf(String str) {
        String valueOf = String.valueOf(str);
        return StringDecryptor.decryptToString(new byte[0], 203).concat(valueOf);
    }

    public static int error(String str, String str2) {
        return Log.e(tagOf(str), str2);
    }

    public static int info(String str, String str2) {
        return Log.i(tagOf(str), str2);
    }

    public static int errorWithCause(String str, String str2, Throwable th) {
        return Log.e(tagOf(str), str2, th);
    }
}
