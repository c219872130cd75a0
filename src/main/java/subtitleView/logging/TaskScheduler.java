/*
 * Each method passes a fixed Android priority (2 verbose, 3 debug, 4 info, 5 warn, 6 error, the
 * values of android.util.Log's constants) with the tag, message and throwable to LogManager's
 * singleton println. Only verbose and error have a variant that takes a throwable; the rest pass
 * null.
 */
package subtitleView.logging;

import app.logging.LogManager;

/**
 * The log sink of the ad SDK's loggers (DebugLog, cache.Logger): writes through the program's
 * LogManager with Android's priorities.
 */
public final class TaskScheduler {

    public static void verbose(String tag, String msg) {
        LogManager.getInstance().println(2, tag, msg, null);
    }

    public static void debug(String tag, String msg) {
        LogManager.getInstance().println(3, tag, msg, null);
    }

    public static void info(String tag, String msg) {
        LogManager.getInstance().println(4, tag, msg, null);
    }

    public static void warn(String tag, String msg) {
        LogManager.getInstance().println(5, tag, msg, null);
    }

    public static void error(String tag, String msg) {
        LogManager.getInstance().println(6, tag, msg, null);
    }

    public static void verboseWithThrowable(String tag, String msg, Throwable tr) {
        LogManager.getInstance().println(2, tag, msg, tr);
    }

    public static void errorWithThrowable(String tag, String msg, Throwable tr) {
        LogManager.getInstance().println(6, tag, msg, tr);
    }
}
