/*
 * Forwards tagged log calls to TaskScheduler, but only while the static enabled flag is set, and
 * prefixes every tag with TAG_PREFIX. Each method checks the flag first and returns at once when
 * it is false. The throwable variants pass the exception through. logError with a throwable
 * delegates to logErrorWithThrowable. logStackTrace turns the trace into text with
 * Log.getStackTraceString and sends it at debug level.
 */
package com.vivo.mobilead.util;

import app.crypto.util.StringDecoder;

import android.util.Log;

import subtitleView.logging.TaskScheduler;

public final class DebugLog {

    /**
     * Starts false, so by default every method returns before anything reaches TaskScheduler.
     */
    private static boolean enabled = false;
    /**
     * Joined to each tag by plain string concatenation, so one prefix groups all of these messages
     * under a common tag stem.
     */
    private static String TAG_PREFIX = "";


    /**
     * Send a verbose log message.
     *
     * @param tag
     *      Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param msg
     *      The message you would like logged.
     */
    public static void logVerbose(String tag, String msg) {
        if (!enabled) {
            return;
        }
        TaskScheduler.verbose(TAG_PREFIX + tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        if (!enabled) {
            return;
        }
        TaskScheduler.debug(TAG_PREFIX + tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        if (!enabled) {
            return;
        }
        TaskScheduler.info(TAG_PREFIX + tag, msg);
    }

    public static void logWarning(String tag, String msg) {
        if (!enabled) {
            return;
        }
        TaskScheduler.warn(TAG_PREFIX + tag, msg);
    }

    public static void logError(String tag, String msg) {
        if (!enabled) {
            return;
        }
        TaskScheduler.error(TAG_PREFIX + tag, msg);
    }

    public static void logDebug(String tag, String msg, Throwable tr) {
        if (!enabled) {
            return;
        }
        TaskScheduler.verboseWithThrowable(TAG_PREFIX + tag, msg, tr);
    }

    public static void logError(String tag, String msg, Throwable tr) {
        // Delegates so that the enabled check is done in one place, inside logErrorWithThrowable.
        logErrorWithThrowable(tag, msg, tr);
    }

    public static void logVerboseWithThrowable(String tag, String msg, Throwable tr) {
        if (!enabled) {
            return;
        }
        TaskScheduler.verboseWithThrowable(TAG_PREFIX + tag, msg, tr);
    }

    public static void logErrorWithThrowable(String tag, String msg, Throwable tr) {
        if (!enabled) {
            return;
        }
        TaskScheduler.errorWithThrowable(TAG_PREFIX + tag, msg, tr);
    }

    public static void logStackTrace(Throwable throwable) {
        if (!enabled) {
            return;
        }
        // The stack trace is formatted only after the flag check, so disabled logging skips
        // building that string.
        TaskScheduler.debug(TAG_PREFIX +
                StringDecoder.decryptToString(new byte[]{}, 63), Log.getStackTraceString(throwable));
    }
}
