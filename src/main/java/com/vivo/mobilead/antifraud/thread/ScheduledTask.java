package com.vivo.mobilead.antifraud.thread;

/**
 * A task of the anti-fraud SDK: schedule() runs it at once when it is synchronous, otherwise on
 * the HandlerManager thread of its priority, after its delay.
 */
public abstract class ScheduledTask implements Runnable {

    private final boolean sync;

    private final int priority;

    private final long delay;

    public ScheduledTask(boolean sync, int priority) {
        // A task built this way, if posted, runs with no delay.
        this(sync, priority, false, 0L, false);
    }

    public ScheduledTask(boolean sync, int priority, boolean atFront, long delay, boolean removePending) {
        this.sync = sync;
        this.priority = priority;
        this.delay = delay;
    }

    public void schedule() {
        if (sync) {
            // Runs at once on the caller's thread; priority and delay apply only to posted tasks.
            run();
        } else {
            HandlerManager.getInstance().postDelayed(this, priority, delay, false);
        }
    }
}
