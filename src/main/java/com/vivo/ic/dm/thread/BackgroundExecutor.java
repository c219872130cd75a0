/*
 * Funnels tasks onto one HandlerThread started when the class loads, so they run one at a time
 * there. post and postWithPriority go through postDelayedWithPriority, which resets that shared
 * thread's Java priority on each call.
 */
package com.vivo.ic.dm.thread;

import app.crypto.util.StringDecryptor;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

/**
 * Runs tasks on one shared background HandlerThread.
 */
public class BackgroundExecutor {
    private static HandlerThread thread = new PriorityHandlerThread(StringDecryptor.decryptToString(new byte[]{},232));
    private static Handler handler;

    static {
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public interface Callback2 {
        void onResult(Object value);
    }

    /**
     * Drops still-pending messages with the same code first, so at most one task per code waits;
     * code 0 also matches tasks queued by post.
     */
    public static void postReplacing(int code, Runnable functor) {
        handler.removeMessages(code);
        Message msg = Message.obtain(handler, functor);
        msg.what = code;
        msg.sendToTarget();
    }

    public static void postWithPriority(Runnable functor, int priority) {
        postDelayedWithPriority(functor, 0, priority);
    }

    /**
     * Runs the task at once when called on the background thread, else posts it there.
     */
    public static void postDelayedWithPriority(Runnable functor, long delayMillis, int priority) {
        // The new level stays on the shared thread for all later tasks, not just this one.
        thread.setPriority(priority);
        if (thread.getThreadId() == Process.myTid()) {
            functor.run();
        } else {
            // Only this path honours delayMillis; the inline run above ignores it.
            handler.postDelayed(functor, delayMillis);
        }
    }

    public static void post(Runnable functor) {
        postDelayedWithPriority(functor, 0, Thread.NORM_PRIORITY);
    }

    public static void cancel(Runnable functor) {
        handler.removeCallbacks(functor);
    }
}
