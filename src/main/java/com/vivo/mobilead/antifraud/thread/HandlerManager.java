/*
 * Keeps one process-wide set of Handlers keyed by small integer ids: five background
 * HandlerThreads plus the main looper under id 3. Callers post work by id instead of holding
 * Handler references. getInstance creates the set lazily. releaseAll empties the queues, quits
 * each background looper and drops the instance, so the next getInstance starts new threads.
 */
package com.vivo.mobilead.antifraud.thread;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

/**
 * Handler management for the anti-fraud SDK
 */
public class HandlerManager {
    private static int HANDLER_ID_1 = 1;
    private static int HANDLER_ID_2 = 2;
    private static int HANDLER_ID_3 = 3;
    private static int HANDLER_ID_4 = 4;
    private static int HANDLER_ID_6 = 6;
    private static int HANDLER_ID_7 = 7;
    /**
     * Id 5 is absent and id 3 is added separately, so the valid ids are 1, 2, 3, 4, 6 and 7.
     */
    private static int[] threadIds = new int[]{HANDLER_ID_1, HANDLER_ID_2, HANDLER_ID_4, HANDLER_ID_6,
        HANDLER_ID_7};
    private static HandlerManager instance = null;
    /**
     * Maps each looper thread's Java thread id to its handler id, which lets getCurrentHandlerId
     * tell which managed thread is running.
     */
    private Map<Long, Integer> handlerIdByThread = new HashMap<Long, Integer>();
    private SparseArray<Handler> handlers = new SparseArray<Handler>();
    private static String defaultText = "";

    private HandlerManager() {
        for (int tid : threadIds) {
            HandlerThread handlerThread = new HandlerThread(
                app.crypto.util.StringDecryptor.decryptToString(new byte[]{}, (int) 61) + tid);
            handlerThread.start();
            Handler h = new Handler(handlerThread.getLooper());
            this.handlerIdByThread.put(handlerThread.getLooper().getThread().getId(), tid);
            this.handlers.put(tid, h);
        }

        // Id 3 is reserved for the main thread
        Handler mainHandler = new Handler(Looper.getMainLooper());
        this.handlerIdByThread.put(mainHandler.getLooper().getThread().getId(), HANDLER_ID_3);
        this.handlers.put(HANDLER_ID_3, mainHandler);
    }

    private int getHandlerId(long tid) {
        Integer handlerId = this.handlerIdByThread.get(Long.valueOf(tid));
        return handlerId != null ? handlerId.intValue() : -1;
    }

    public static synchronized void releaseAll() {
        if (instance != null) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            for (Map.Entry<Long, Integer> entry : instance.handlerIdByThread.entrySet()) {
                // The main looper cannot be quit, so only the background loopers are drained and
                // stopped.
                if (entry.getKey().longValue() != mainHandler.getLooper().getThread().getId()) {
                    Handler h = instance.getHandler(entry.getValue().intValue());
                    h.removeCallbacksAndMessages(null);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        h.getLooper().quitSafely();
                    } else {
                        h.getLooper().quit();
                    }
                }
            }
            instance.handlerIdByThread.clear();
            instance.handlers.clear();
            // Clearing the instance lets a later getInstance build a fresh set of threads.
            instance = null;
        }
    }

    public static synchronized HandlerManager getInstance() {
        if (instance == null) {
            synchronized (HandlerManager.class) {
                if (instance == null) {
                    instance = new HandlerManager();
                }
            }
        }
        return instance;
    }

    public final int getCurrentHandlerId() {
        Integer handlerId = this.handlerIdByThread.get(Long.valueOf(Thread.currentThread().getId()));
        // Returns -1 on any thread that is neither one of the background threads nor the main
        // thread.
        return handlerId != null ? handlerId.intValue() : -1;
    }

    public final Handler getHandler(int handlerId) {
        return (Handler) this.handlers.get(handlerId);
    }

    public final void post(Runnable r, int handlerId) {
        postInternal(r, handlerId, false, 0, false);
    }

    public final void postDelayed(Runnable r, int handlerId, long delay, boolean removePending) {
        postInternal(r, handlerId, false, delay, removePending);
    }

    /**
     * Unknown ids are ignored without error. With removePending, earlier posts of the same
     * Runnable object are cancelled first, so only the latest one stays queued. atFront ignores
     * the delay.
     */
    public final void postInternal(Runnable r, int handlerId, boolean atFront, long delay,
        boolean removePending) {
        Handler handler = getHandler(handlerId);
        if (handler == null) {
            return;
        }
        if (removePending) {
            handler.removeCallbacks(r);
        }
        if (atFront) {
            handler.postAtFrontOfQueue(r);
        } else {
            handler.postDelayed(r, delay);
        }
    }
}
