package app.lifecycle;

import android.os.SystemClock;

/**
 * Times one stretch of use (SdkManager's timers): a stretch runs from markStart (or onResumed) to
 * flushDuration (or onPaused), and each ended stretch adds to the total.
 */
public class UsageTimer {

    /**
     * -1 means no stretch is running. A flush with no start before it, or a second flush, adds
     * nothing.
     */
    private long startedAt = -1;

    private long totalMillis;

    public void markStart() {
        // Calling this while a stretch runs restarts it, and the time since the earlier start is
        // lost.
        startedAt = SystemClock.elapsedRealtime();
    }

    public void onResumed() {
        markStart();
    }

    public void flushDuration() {
        if (startedAt >= 0) {
            totalMillis += SystemClock.elapsedRealtime() - startedAt;
            startedAt = -1;
        }
    }

    public void onPaused() {
        flushDuration();
    }
}
