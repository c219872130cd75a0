/*
 * Keeps one delayed runnable per show timestamp on a main-looper handler. The key ties together
 * the three calls. schedule posts the runnable and records it in the map. The runnable removes its
 * own entry when it fires. remove and cancel take the entry out first and then withdraw the post,
 * so each task runs at most once.
 */
package com.vivo.mobilead.util;

import android.os.Handler;
import android.os.Looper;

import com.vivo.ad.model.AdData;
import com.vivo.mobilead.util.threading.SafeRunnable;

import java.util.HashMap;
import java.util.Map;

/**
 * Delayed exposure reports of the template reward video, kept under the show timestamp:
 * remove() runs a pending one at once (a click means it was seen), cancel() drops it.
 */
public class TimerManager {

    private static final TimerManager INSTANCE = new TimerManager();

    /**
     * Every scheduled task that fires on its own runs on the main thread, whatever thread called
     * schedule.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Long, Runnable> tasks = new HashMap<>();

    public static TimerManager getInstance() {
        return INSTANCE;
    }

    public synchronized void schedule(final long key, final SafeRunnable task, long delay, AdData adData) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The entry goes before the task runs, so a later remove or cancel for this key
                // finds nothing and cannot run the task a second time.
                synchronized (TimerManager.this) {
                    tasks.remove(key);
                }
                task.run();
            }
        };
        tasks.put(key, runnable);
        handler.postDelayed(runnable, delay);
    }

    public void remove(long key) {
        Runnable runnable;
        synchronized (this) {
            // The map is changed under the lock, but the task runs outside it, so its work never
            // holds the monitor. The task runs on the caller's thread, not the handler's, and
            // removeCallbacks keeps the delayed copy from firing as well.
            runnable = tasks.remove(key);
        }
        if (runnable != null) {
            handler.removeCallbacks(runnable);
            runnable.run();
        }
    }

    public void cancel(long key) {
        Runnable runnable;
        synchronized (this) {
            runnable = tasks.remove(key);
        }
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }
}
