package com.vivo.mobilead.util;

import android.view.View;

import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdData;
import com.vivo.mobilead.util.threading.SafeRunnable;

/**
 * Delayed exposure reports of the reward video: the ad's config may ask for its exposure to be
 * reported some time (AdConfig.getLoadType(), in ms) after the show. The task is kept by
 * TimerManager under the show timestamp the view set as its tag 538120228.
 */
public class DelayTaskManager {

    private static final int TAG_SHOW_TIME = 538120228;
    private static final DelayTaskManager INSTANCE = new DelayTaskManager();

    public static DelayTaskManager getInstance() {
        return INSTANCE;
    }

    public void schedule(View view, AdConfig config, SafeRunnable task, AdData adData) {
        Object tag = view == null ? null : view.getTag(TAG_SHOW_TIME);
        // Without a Long tag (no view, or no tag set), the current time becomes the key, so
        // removing or cancelling by show time will not find this task.
        long key = tag instanceof Long ? (Long) tag : System.currentTimeMillis();
        // No config means no delay; a negative load type is clamped to 0.
        long delay = config == null ? 0 : Math.max(0, config.getLoadType());
        TimerManager.getInstance().schedule(key, task, delay, adData);
    }

    public void remove(long key) {
        TimerManager.getInstance().remove(key);
    }

    public void cancel(long key) {
        TimerManager.getInstance().cancel(key);
    }
}
