package com.vivo.unionsdk.utils;

/**
 * A task whose failure is logged instead of ending the thread it runs on.
 */
public abstract class SafetyTask implements Runnable {

    public abstract void doTask();

    /**
     * Final, so a subclass can't get round the catch. Throwable includes Errors, so even an Error
     * is logged and the worker thread keeps running.
     */
    @Override
    public final void run() {
        try {
            doTask();
        } catch (Throwable t) {
            LOG.e("SafetyTask", "task failed", t);
        }
    }
}
