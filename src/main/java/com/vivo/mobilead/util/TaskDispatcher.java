package com.vivo.mobilead.util;

import android.os.Handler;

import com.vivo.mobilead.util.threading.ThreadUtils2;

/**
 * Posts the ad SDK's callbacks to the main thread, through ThreadUtils2's main handler.
 */
public class TaskDispatcher {

    private static final TaskDispatcher INSTANCE = new TaskDispatcher();

    public static TaskDispatcher getInstance() {
        return INSTANCE;
    }

    public Handler getHandler() {
        return ThreadUtils2.getHandler();
    }

    public void post(Runnable runnable) {
        // Always queued on the handler and never run inline, even when the caller is already on
        // the handler's thread.
        getHandler().post(runnable);
    }
}
