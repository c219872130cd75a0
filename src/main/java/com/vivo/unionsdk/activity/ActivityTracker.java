/*
 * Keeps a per-process record of each activity's latest lifecycle state, keyed by the activity's
 * hashCode in a SparseArray. Once registered with the Application, the callbacks route create,
 * start, resume, pause, stop and destroy events into recordActivityState with codes 1 through 6.
 * That method adds, updates or drops the record, and subclasses override it to react to the same
 * events. getActivityInfos hands out the live array itself, so readers see later changes.
 */
package com.vivo.unionsdk.activity;

import app.crypto.util.StringDecoder;
import app.crypto.util.TextCodec;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;

import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;

/**
 * 记录activity生命周期的类
 */
public class ActivityTracker {

    // 应用进程中缓存的所有的activity<hashcode, ActivityInfo>
    public SparseArray<ActivityInfo> activityInfos = new SparseArray<ActivityInfo>();
    /**
     * One callback object is kept so that unregisterCallbacks removes exactly the instance that
     * registerCallbacks added; saving instance state records nothing.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            recordActivityState(activity, 1);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            recordActivityState(activity, 2);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            recordActivityState(activity, 3);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            recordActivityState(activity, 4);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            recordActivityState(activity, 5);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            recordActivityState(activity, 6);
        }
    };

    /**
     * 注册回调
     *
     * @param context
     */
    public void registerCallbacks(Context context) {
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * 反注册回调
     *
     * @param context
     */
    public void unregisterCallbacks(Context context) {
        ((Application) context.getApplicationContext()).unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * 记录activity的状态
     *
     * @param activity 界面
     * @param state    状态（1创建 2启动 3恢复 4暂停 5停止 6销毁）
     */
    public void recordActivityState(Activity activity, int state) {
        // The hash code is the key, so every event for the same Activity instance lands on one
        // entry.
        int activityHashCode = activity.hashCode();
        LOG.d(TextCodec.decode(new byte[]{}, 10),
                TextCodec.decode(new byte[]{}, 182) + activityHashCode + StringDecoder.decode(new byte[]{}, 22) + state);
        // Destroy (6) removes the entry rather than storing it, so the array holds only activities
        // not yet destroyed; a later non-destroy event for that hash would create a fresh record.
        if (state == 6) {
            activityInfos.remove(activityHashCode);
        } else if (null != activityInfos.get(activityHashCode)) {
            // An existing entry keeps its ActivityInfo and only mState changes, e.g. create (1)
            // then resume (3) leaves one entry whose mState is 3.
            ActivityInfo info = activityInfos.get(activityHashCode);
            info.mState = state;
        } else {
            // The first non-destroy event seen for an activity creates its record with that
            // event's state.
            ActivityInfo info = new ActivityInfo(activity, state);
            activityInfos.put(activityHashCode, info);
        }
    }

    /**
     * Callers get the same array this tracker mutates, so changes made through it alter the
     * tracker's state.
     */
    public SparseArray<ActivityInfo> getActivityInfos() {
        return activityInfos;
    }
}
