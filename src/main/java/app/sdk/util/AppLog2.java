/*
 * Static facade over the shared LogManager instance, where each method forwards a tag and message
 * with a fixed numeric priority. Several methods are aliases with the same priority: 2 for verbose
 * and logVerbose, 3 for d, debug, logDebug, logDebugTagged, logDebugPair and logDebugException, 4
 * for info and logInfo, and 6 for logError. Only logDebugException and logError pass a throwable
 * along, and logAll registers tags instead of printing.
 */
package app.sdk.util;

import app.logging.LogManager;

import java.util.List;

public final class AppLog2 {
    public static void logVerbose(String tag, String message) {
        LogManager.getInstance().println(2, tag, message, null);
    }

    public static void logDebugException(String tag, String message, Throwable throwable) {
        LogManager.getInstance().println(3, tag, message, throwable);
    }

    public static void logAll(List<String> list) {
        // Nothing is printed here; the list goes to LogManager.addTags, and what those tags change
        // is decided there.
        LogManager.getInstance().addTags(list);
    }

    public static void logInfo(String tag, String message) {
        LogManager.getInstance().println(4, tag, message, null);
    }

    public static void logDebug(String tag, String message) {
        LogManager.getInstance().println(3, tag, message, null);
    }

    public static void logDebugTagged(String tag, String message) {
        LogManager.getInstance().println(3, tag, message, null);
    }

    public static void logDebugPair(String tag, String message) {
        LogManager.getInstance().println(3, tag, message, null);
    }

    public static void verbose(String tag, String message) {
        LogManager.getInstance().println(2, tag, message, null);
    }

    public static void debug(String tag, String message) {
        LogManager.getInstance().println(3, tag, message, null);
    }

    public static void info(String tag, String message) {
        LogManager.getInstance().println(4, tag, message, null);
    }

    public static void d(String tag, String message) {
        LogManager.getInstance().println(3, tag, message, null);
    }

    public static void logError(String tag, String message, Throwable throwable) {
        LogManager.getInstance().println(6, tag, message, throwable);
    }
}
