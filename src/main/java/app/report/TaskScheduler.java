package app.report;

import analytics.bridge.net.AppConfigManager;
import app.database.EventUploader;

import android.os.Handler;
import android.os.Looper;

/**
 * The stats upload timer: while it runs, the queued events are sent every upload interval
 * (AppConfigManager.getUploadInterval(), in seconds); an interval of 0 or less sends none.
 */
public class TaskScheduler {

    public static TaskScheduler instance;

    /**
     * Ticks run on the main thread, so uploadPendingLogs is started from there.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            EventUploader.getInstance().uploadPendingLogs();
            // Rescheduling after each upload re-reads the interval, so a changed interval applies
            // from the next tick, and 0 stops the timer.
            schedule();
        }
    };

    public static TaskScheduler getInstance() {
        if (instance == null) {
            instance = new TaskScheduler();
        }
        return instance;
    }

    private void schedule() {
        int seconds = AppConfigManager.getInstance().getUploadInterval();
        if (seconds > 0) {
            // The long multiplier keeps seconds * 1000 from overflowing int for large intervals.
            handler.postDelayed(tick, seconds * 1000L);
        }
    }

    public void startTimer() {
        // Removing first keeps a second startTimer() from leaving two ticks queued.
        handler.removeCallbacks(tick);
        schedule();
    }

    public void stopTimer() {
        handler.removeCallbacks(tick);
    }
}
