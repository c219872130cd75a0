/*
 * Runs one preload of a URL on a worker thread and turns a missed deadline into a single failure
 * callback. safelyRun submits a PreloadTask carrying a TimedAdRequestListener bound to this task,
 * then waits up to timeout milliseconds. If the wait throws, it posts onFailure with code 402110
 * through TaskDispatcher, unless hasReported is already set. hasReported is the state shared with
 * outside code through the static accessors.
 */
package com.vivo.mobilead.util;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import com.vivo.ad.model.AdData;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.net.PreloadTask;
import com.vivo.mobilead.net.TaskCallback;
import com.vivo.mobilead.util.threading.SafeRunnable;
import com.vivo.mobilead.util.threading.ThreadUtils2;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public final class TimedAdRequestTask extends SafeRunnable {
    public final AdData adModel;
    public final String url;
    public final TaskCallback callback;
    public final long timeout;
    /**
     * Guards against a second failure report; it is set here on timeout and can also be set
     * through setHasReported.
     */
    private boolean hasReported = false;

    public TimedAdRequestTask(AdData adData, String url, TaskCallback callback, long timeout) {
        this.adModel = adData;
        this.url = url;
        this.callback = callback;
        this.timeout = timeout;
    }

    @Override
    public void safelyRun() {
        // An empty icon is passed when adModel is null.
        String icon = "";
        if (this.adModel != null) {
            icon = this.adModel.getIcon();
        }
        Future<Integer> future = ThreadUtils2.submit2(new PreloadTask(icon, this.url, new TimedAdRequestListener(this)));
        try {
            // The returned value is ignored; normal completion posts nothing from this method.
            future.get(this.timeout, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            // Timeout, interruption and task failure all land here and are reported the same way.
            DebugLog.logInfo(StringDecryptor.decryptToString(new byte[0], 77), StringDecoder.decode(new byte[0], 13));
            // report the timeout only once
            if (!this.hasReported) {
                this.hasReported = true;
                TaskDispatcher.getInstance().post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        // These defaults keep the error constructible when adModel is null.
                        // callback must be non-null, which requestWithTimeout ensures.
                        String ruuid = "";
                        String token = "";
                        int[] rates = null;
                        if (TimedAdRequestTask.this.adModel != null) {
                            ruuid = TimedAdRequestTask.this.adModel.getRequestKey();
                            token = TimedAdRequestTask.this.adModel.getAppName();
                            rates = TimedAdRequestTask.this.adModel.getRates();
                        }
                        TimedAdRequestTask.this.callback.onFailure(new AdError(402110, StringDecryptor.decryptToString(new byte[0], 124), ruuid, token, rates));
                    }
                });
            }
        }
    }

    /**
     * Returns the value it stored, so a caller can set the flag and use it in one expression.
     */
    public static boolean setHasReported(TimedAdRequestTask task, boolean report) {
        task.hasReported = report;
        return report;
    }

    public static boolean getHasReported(TimedAdRequestTask task) {
        return task.hasReported;
    }
}
