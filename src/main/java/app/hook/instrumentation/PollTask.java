package app.hook.instrumentation;

import java.util.concurrent.ScheduledFuture;

/**
 * A task run at a fixed rate until it is marked finished: then it stops its schedule and tells its
 * listener once.
 */
public class PollTask implements Runnable {

    public interface StopListener {
        void onStop();
    }

    private volatile boolean finished;

    private volatile ScheduledFuture<?> future;

    private volatile StopListener listener;

    /**
     * Not volatile: only run() uses it, and a fixed-rate schedule never runs one task
     * concurrently.
     */
    private boolean stopped;

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setFuture(ScheduledFuture<?> future) {
        this.future = future;
    }

    public void setListener(StopListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Nothing happens until finished is set and a listener exists. Until then each tick
        // returns and tries again.
        if (!finished || stopped || listener == null) {
            return;
        }
        stopped = true;
        if (future != null) {
            // cancel(false) lets the current run end. stopped keeps onStop to one call even if
            // another run is already queued.
            future.cancel(false);
        }
        listener.onStop();
    }
}
