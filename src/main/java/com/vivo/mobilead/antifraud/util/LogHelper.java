/*
 * Gates Android logcat output behind two static switches, a boolean enabled flag and a minimum
 * level, and formats each message before sending it. Each public level method (d, e, w, i) checks
 * both switches, then calls formatMessage, which joins String[] arguments through joinArray,
 * applies String.format and prefixes the current thread id, and hands the text to the matching
 * android.util.Log method. The switches are shared by all callers and only changed through private
 * setters; enabled starts false.
 */
package com.vivo.mobilead.antifraud.util;

import app.crypto.util.StringDecoder;

import android.util.Log;

public final class LogHelper {

    /**
     * Compared against android.util.Log priorities, where VERBOSE is 2, DEBUG 3, INFO 4, WARN 5
     * and ERROR 6; with the default 5, v, d and i print nothing while w, e and errorForced pass.
     */
    private static int logLevel = 5;

    private static boolean enabled;

    /**
     * Built at class load by passing a decrypted string through StringCodec.decode, so a failure
     * there stops LogHelper from initializing.
     */
    public static String TAG = StringCodec.decode(StringDecoder.decryptToString(new byte[]{}, 46));

    private static void setLogLevel(int level) {
        logLevel = level;
    }

    private static void setEnabled(boolean enabled) {
        LogHelper.enabled = enabled;
    }

    /**
     * Honors only the enabled flag; logLevel plays no part here.
     */
    public static void printStack(Throwable e) {
        if (LogHelper.enabled)
            e.printStackTrace();
    }

    private static void v(String tag, String format, Object... args) {
        if (LogHelper.enabled && logLevel <= Log.VERBOSE) {
            format = formatMessage(format, args);
            Log.v(tag, format);
        }
    }

    // String[] arguments are joined first; the message is prefixed with the current thread id
    private static String formatMessage(String format, Object... args) {
        // Replaces array elements inside the varargs array itself, so an Object[] passed directly
        // by a caller is changed too.
        for (int i = 0; i < args.length; i++) {
            if (args[i] instanceof String[]) {
                args[i] = joinArray((String[]) args[i]);
            }
        }
        // A format that does not match its arguments throws IllegalFormatException from here.
        String temp = String.format(format, args);
        temp = new StringBuilder(StringDecoder.decryptToString(new byte[]{}, 188)).append(Thread.currentThread().getId()).append(StringDecoder.decryptToString(new byte[]{}, 201))
                .append(temp).toString();
        return temp;
    }

    private static String joinArray(String[] array) {
        // Needed because the final append indexes array.length - 1, which would be -1 for an empty
        // array.
        if (array.length == 0) {
            return StringDecoder.decryptToString(new byte[]{}, 23);
        }

        StringBuilder arrayBuilder = new StringBuilder(StringDecoder.decryptToString(new byte[]{}, 12));
        // Stops before the last element so the separator only falls between items; {"a","b","c"}
        // yields the opening text, a, separator, b, separator, c, then the closing text.
        for (int i = 0, last = array.length - 1; i < last; i++) {
            arrayBuilder.append(array[i]);
            arrayBuilder.append(StringDecoder.decryptToString(new byte[]{}, 41));
        }
        arrayBuilder.append(array[array.length - 1]).append(StringDecoder.decryptToString(new byte[]{}, 104));

        return arrayBuilder.toString();
    }

    public static void d(String tag, String format, Object... args) {
        if (LogHelper.enabled && logLevel <= Log.DEBUG) {
            format = formatMessage(format, args);
            Log.d(tag, format);
        }
    }

    public static void e(String tag, String format, Object... args) {
        if (LogHelper.enabled && logLevel <= Log.ERROR) {
            format = formatMessage(format, args);
            Log.e(tag, format);
        }
    }

    // Logs regardless of the enabled flag
    private static void errorForced(String tag, String format, Object... args) {
        // Still filtered by logLevel even though enabled is ignored.
        if (logLevel <= Log.ERROR) {
            format = formatMessage(format, args);
            Log.e(tag, format);
        }
    }

    public static void w(String tag, String format, Object... args) {
        if (LogHelper.enabled && logLevel <= Log.WARN) {
            format = formatMessage(format, args);
            Log.w(tag, format);
        }
    }

    public static void i(String tag, String format, Object... args) {
        if (LogHelper.enabled && logLevel <= Log.INFO) {
            format = formatMessage(format, args);
            Log.i(tag, format);
        }
    }

}
