/*
 * Prints a log line only when debug mode is on or its tag was added with addTags; otherwise the
 * line is dropped.
 */
package app.logging;

import android.util.Log;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Prints the SDK's log lines: all of them in debug mode, otherwise only those whose tag was added.
 */
public final class LogManager {

    private static final LogManager INSTANCE = new LogManager();

    private final Set<String> tags = new HashSet<>();

    private volatile boolean debug;

    public static LogManager getInstance() {
        return INSTANCE;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public synchronized void addTags(List<String> list) {
        if (list != null) {
            tags.addAll(list);
        }
    }

    public void println(int priority, String tag, String message, Throwable throwable) {
        // The tag check holds the same lock as addTags because the HashSet is not thread-safe.
        // Building and printing the text happen outside the lock.
        synchronized (this) {
            if (!debug && !tags.contains(tag)) {
                return;
            }
        }
        String text = throwable == null ? message : message + '\n' + Log.getStackTraceString(throwable);
        // A null message with no throwable prints as the text "null".
        Log.println(priority, tag, String.valueOf(text));
    }
}
