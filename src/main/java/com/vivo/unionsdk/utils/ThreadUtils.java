/*
 * Main-thread runnables go through one Handler created on first use, so the same instance both
 * posts and removes them. Worker runnables go to a cached pool that reuses idle threads and
 * creates new ones as needed.
 */
package com.vivo.unionsdk.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The SDK's threads: the main thread's handler and one pool of worker threads.
 */
public class ThreadUtils {

    public static final ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "unionsdk-" + count.incrementAndGet());
            // Daemon threads do not keep the JVM running, so queued worker tasks may never run
            // once other threads end.
            thread.setDaemon(true);
            return thread;
        }
    };

    private static final ExecutorService WORKER = Executors.newCachedThreadPool(sThreadFactory);

    private static Handler uiHandler;

    /**
     * This is synchronized so that two first callers at once cannot create two handlers.
     */
    private static synchronized Handler uiHandler() {
        if (uiHandler == null) {
            uiHandler = new Handler(Looper.getMainLooper());
        }
        return uiHandler;
    }

    public static void runOnUiThread(Runnable runnable) {
        uiHandler().post(runnable);
    }

    public static void runOnUiThread(long delayMillis, Runnable runnable) {
        uiHandler().postDelayed(runnable, delayMillis);
    }

    /**
     * This only drops pending posts of that same Runnable instance on this handler; an
     * equal-looking new lambda will not match.
     */
    public static void removeFromUiThread(Runnable runnable) {
        uiHandler().removeCallbacks(runnable);
    }

    public static void runOnWorkerThread(Runnable runnable) {
        WORKER.execute(runnable);
    }
}
