package com.vivo.mobilead.util;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdData;
import com.vivo.mobilead.util.threading.SafeRunnable;

import java.util.HashMap;
import java.util.Map;

/**
 * Delayed exposure reports: an ad's config may ask for its exposure to be reported some time
 * (AdConfig.getLoadType(), in ms) after the show. A task is kept under the show timestamp the view
 * set as its tag 538120228. remove() runs a pending task at once (a click means it was seen);
 * cancel() drops it.
 */
public class DelayTaskManager {

    private static final int TAG_SHOW_TIME = 538120228;
    private static final DelayTaskManager INSTANCE = new DelayTaskManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Long, Runnable> tasks = new HashMap<>();

    public static DelayTaskManager getInstance() {
        return INSTANCE;
    }

    public void schedule(View view, AdConfig config, final SafeRunnable task, AdData adData) {
        Object tag = view == null ? null : view.getTag(TAG_SHOW_TIME);
        final long key = tag instanceof Long ? (Long) tag : System.currentTimeMillis();
        long delay = config == null ? 0 : Math.max(0, config.getLoadType());
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                synchronized (DelayTaskManager.this) {
                    tasks.remove(key);
                }
                task.run();
            }
        };
        synchronized (this) {
            tasks.put(key, runnable);
        }
        handler.postDelayed(runnable, delay);
    }

    public void remove(long key) {
        Runnable runnable;
        synchronized (this) {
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
