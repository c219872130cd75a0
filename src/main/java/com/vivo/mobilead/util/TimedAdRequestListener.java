/*
 * Passes a preload result on to the task's callback on the main thread. The task's reported flag
 * is shared with whatever else on the task reports. Each result checks the flag and sets it before
 * posting, so only the first report reaches the callback, whether it is a success or a failure.
 */
package com.vivo.mobilead.util;

import com.vivo.ad.model.AdError;
import com.vivo.mobilead.net.TaskCallback;
import com.vivo.mobilead.util.threading.SafeRunnable;

/**
 * Hands a TimedAdRequestTask's preload result to its callback on the main thread, once: a result
 * that comes after the task has reported (its timeout) is dropped.
 */
public class TimedAdRequestListener implements TaskCallback {

    private final TimedAdRequestTask task;

    public TimedAdRequestListener(TimedAdRequestTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess() {
        if (TimedAdRequestTask.getHasReported(task)) {
            return;
        }
        // The flag is set here on the calling thread, before the post, so a second result that
        // arrives while the first is still queued is dropped.
        TimedAdRequestTask.setHasReported(task, true);
        TaskDispatcher.getInstance().post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // The callback is read when the posted runnable runs, not when the result arrived;
                // if it is null by then, the result is discarded.
                if (task.callback != null) {
                    task.callback.onSuccess();
                }
            }
        });
    }

    @Override
    public void onFailure(final AdError error) {
        if (TimedAdRequestTask.getHasReported(task)) {
            return;
        }
        TimedAdRequestTask.setHasReported(task, true);
        TaskDispatcher.getInstance().post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (task.callback != null) {
                    task.callback.onFailure(error);
                }
            }
        });
    }
}
