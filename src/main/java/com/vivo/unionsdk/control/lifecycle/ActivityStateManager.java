/*
 * Holds one process-wide numeric state, starting at 1, plus a list of listeners, and wraps a
 * foreground activity tracker. setState ignores repeats; otherwise it stores the value and
 * notifies a copy of the listener list on the caller's thread. addListener registers a listener
 * once and then, on the UI thread, replays a sequence of state values ending at the current one,
 * so late listeners catch up. initTracker registers the tracker's callbacks with the context and
 * restores saved activity info; getCurrentActivity asks the tracker for its top activity.
 */
package com.vivo.unionsdk.control.lifecycle;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;

import com.vivo.unionsdk.activity.ForegroundActivityTracker;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

public class ActivityStateManager {
    /* ---------- 单例 ---------- */
    private ActivityStateManager() {
    }

    /**
     * The JVM initialises the holder class on first access, which gives one instance without
     * locking.
     */
    public static class InstanceHolder {
        private static final ActivityStateManager INSTANCE =
                new ActivityStateManager();

        public static ActivityStateManager getInstance() {
            return INSTANCE;
        }
    }

    public static ActivityStateManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /* ---------- 字段 ---------- */
    private ForegroundActivityTracker activityTracker = new ForegroundActivityTracker();
    private List<ActivityEventListener> listeners = new ArrayList<>();
    /**
     * Starts at 1, the value every replay begins with.
     */
    private int state = 1;

    public void setState(int newState) {
        // Setting the same value again only logs; listeners are not called.
        if (state == newState) {
            String format = StringDecryptor.decryptToString(new byte[]{},
                    212);
            String message = format + newState;
            LOG.d(StringDecryptor.decryptToString(new byte[]{}, 80),
                    message);
            return;
        }

        state = newState;
        String prefix = StringDecryptor.decryptToString(new byte[]{}, 160);
        String message = prefix + newState;
        LOG.d(StringDecoder.decode(new byte[]{}, 218), message);

        // Iterating a copy lets a listener add or remove listeners during its callback without a
        // ConcurrentModificationException.
        List<ActivityEventListener> snapshot = new ArrayList<>(listeners);
        for (ActivityEventListener l : snapshot) {
            l.onStateChanged(newState);
        }
    }

    public int getState() {
        return state;
    }

    // Replays the state steps up to the current state to the listener on the UI thread
    private void notifyStateOnUiThread(final ActivityEventListener listener) {
        // Captured now, so a later setState does not change this replay. For example, a current
        // state of 5 delivers 1, 2, 3; 4 delivers 1, 2, 3, 4; 6 delivers 1, 2; any other value
        // delivers only 1.
        final int currentState = state;
        ThreadUtils.runOnUiThread(new SafetyTask() {
            public void doTask() {
                listener.onStateChanged(1);
                if (
                        currentState == 2 ||
                        currentState == 6 ) {
                    listener.onStateChanged(2);
                }
                if (
                        currentState == 3 ||
                        currentState == 5 ) {
                    listener.onStateChanged(2);
                    listener.onStateChanged(3);
                }
                if (currentState == 4) {
                    listener.onStateChanged(2);
                    listener.onStateChanged(3);
                    listener.onStateChanged(4);
                }
            }
        });
    }

    /* ---------- Tracker ---------- */
    public void initTracker(Context context,
                            SparseArray<ActivityInfo> activityInfos) {
        activityTracker.registerCallbacks(context);
        activityTracker.restoreActivities(activityInfos);
    }

    public Activity getCurrentActivity() {
        return activityTracker.getTopActivity();
    }

    public void addListener(ActivityEventListener l) {
        // contains uses equals, so re-adding a listener does not duplicate it but still triggers
        // another replay.
        if (!listeners.contains(l)) {
            listeners.add(l);
        }
        notifyStateOnUiThread(l);
    }

    public void removeListener(ActivityEventListener l) {
        // Removing a listener does not cancel a replay already posted to the UI thread.
        listeners.remove(l);
    }
}
