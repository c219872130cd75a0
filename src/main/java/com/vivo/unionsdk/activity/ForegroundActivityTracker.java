/*
 * Extends the lifecycle record with a foreground activity and turns lifecycle events into states
 * on the shared ActivityStateManager. A resumed activity that passes ActivityFilter becomes the
 * top activity, and one that fails becomes the fallback. getTopActivity returns whichever of the
 * two is still recorded, preferring the top one. restoreActivities merges another tracker's
 * records and then subscribes to manager changes. onStateChanged unsubscribes on state 2 and
 * pushes the current picture into the manager.
 */
package com.vivo.unionsdk.activity;

import app.crypto.util.StringDecoder;
import app.crypto.util.TextCodec;

import android.app.Activity;
import android.util.SparseArray;

import com.vivo.unionsdk.ActivityFilter;
import com.vivo.unionsdk.control.lifecycle.ActivityEventListener;
import com.vivo.unionsdk.control.lifecycle.ActivityStateManager;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;

/**
 * 前台界面堆栈
 */
public class ForegroundActivityTracker extends ActivityTracker implements ActivityEventListener {

    // 当前最顶层展示的界面
    private int topActivityHash;
    // 未通过过滤的最近恢复的界面，顶层界面不可用时作为备用
    private int fallbackActivityHash;

    /**
     * 把已有的界面信息合并进来，只添加尚未记录的界面
     *
     * @param origin 已有的堆栈信息
     */
    public void restoreActivities(SparseArray<ActivityInfo> origin) {
        // Entries already tracked here win over the incoming ones. For example, if both arrays
        // hold key 42, origin's record for 42 is skipped and cannot make 42 the top. After the
        // loop this tracker registers itself as a manager listener.
        for (int i = 0; i < origin.size(); i++) {
            int pos = origin.keyAt(i);
            LOG.d(StringDecoder.decode(new byte[]{}, 213),
                    StringDecoder.decode(new byte[]{}, 22) + pos);
            if (null == activityInfos.get(pos)) {
                // key不存在才更新
                activityInfos.put(pos, origin.valueAt(i));
                // SparseArray iterates keys in ascending order, so when several restored entries
                // are resumed, the one with the largest hash ends up as top.
                if (origin.valueAt(i).mState == 3) {
                    // 处于恢复状态的界面记为顶层界面
                    topActivityHash = pos;
                }
            }
        }
        // 注册监听activity变化的事件
        ActivityStateManager.getInstance().addListener(this);
    }

    /**
     * 获取当前运行的顶层Activity
     *
     * @return Activity 如果没有activity正在运行则返回null
     */
    public Activity getTopActivity() {
        // topActivityHash is never cleared, so a destroyed top is detected by its missing entry.
        // In that case the last untrackable resumed activity is returned if it is still recorded,
        // otherwise null.
        ActivityInfo activityInfo = activityInfos.get(topActivityHash);
        LOG.d(TextCodec.decode(new byte[]{}, 152),
                TextCodec.decode(new byte[]{}, 183) + topActivityHash + TextCodec.decode(new byte[]{}, 13) + activityInfo);
        if (null != activityInfo) {
            return activityInfo.mActivity;
        } else {
            // 顶层界面不存在时使用fallback界面
            if (null != activityInfos.get(fallbackActivityHash)) {
                return activityInfos.get(fallbackActivityHash).mActivity;
            }
            return null;
        }
    }

    /**
     * 记录activity的状态
     *
     * @param activity 界面
     * @param state    状态（1创建 2启动 3恢复 4暂停 5停止 6销毁）
     */
    @Override
    public void recordActivityState(Activity activity, int state) {
        // The flags are computed before super updates the array, because the first-activity check
        // needs the size before insertion and a destroy removes the entry.
        boolean isFirstActivity = false;
        boolean isTopActivityStopped = false;
        boolean isTopActivityPaused = false;
        int activityHashCode = activity.hashCode();
        if (activityInfos.size() == 0) {
            // 启动应用第一个界面
            isFirstActivity = true;
        }
        if (state == 3) {
            if (ActivityFilter.isTrackable(activity.getClass().getCanonicalName())) {
                // 通过过滤的界面记为顶层界面，否则记为fallback界面
                LOG.d(StringDecoder.decode(new byte[]{}, 15),
                        TextCodec.decode(new byte[]{}, 191));
                topActivityHash = activityHashCode;
            } else {
                LOG.d(StringDecoder.decode(new byte[]{}, 206),
                        TextCodec.decode(new byte[]{}, 89));
                fallbackActivityHash = activityHashCode;
            }
        } else if (topActivityHash == activityHashCode && state == 5) {
            // 顶层界面已停止
            LOG.d(TextCodec.decode(new byte[]{}, 214),
                    TextCodec.decode(new byte[]{}, 146));
            // Pause and stop only count for the current top activity; pausing or stopping a
            // fallback or background activity sets no manager state.
            isTopActivityStopped = true;
        } else if (topActivityHash == activityHashCode && state == 4) {
            LOG.d(StringDecoder.decode(new byte[]{}, 66),
                    TextCodec.decode(new byte[]{}, 215));
            isTopActivityPaused = true;
        }

        LOG.i(StringDecoder.decode(new byte[]{}, 32),
                TextCodec.decode(new byte[]{}, 238) + activityHashCode + StringDecoder.decode(new byte[]{}, 220) + state);

        super.recordActivityState(activity, state);

        // While the manager is in state 1, records are still updated but no state is pushed.
        if (ActivityStateManager.getInstance().getState() == 1) {
            // 状态为1时不再更新状态
            return;
        }
        // The setState calls run in sequence, so the last one that applies stands. Creating the
        // first activity gives 3, and when that trackable activity then resumes it gives 4;
        // destroying the only activity ends at 6.
        if (isFirstActivity) {
            // 启动应用第一个界面
            ActivityStateManager.getInstance().setState(3);
        }
        if (isTopActivityStopped) {
            // 顶层界面已停止
            ActivityStateManager.getInstance().setState(7);
        }
        // A paused top activity yields 5; otherwise a resume of a trackable activity yields 4.
        if (isTopActivityPaused) {
            // 顶层界面已暂停
            ActivityStateManager.getInstance().setState(5);
        } else if (state == 3 && ActivityFilter.isTrackable(activity.getClass().getCanonicalName())) {
            // 通过过滤的界面恢复运行
            ActivityStateManager.getInstance().setState(4);
        }
        // The size is read after super ran, so it is 0 only when a destroy removed the last entry.
        if (activityInfos.size() == 0) {
            // 应用的Activity全部停止运行
            ActivityStateManager.getInstance().setState(6);
        }
    }

    /**
     * 监听SDK状态变化的回调
     *
     * @param state 当前SDK状态
     */
    @Override
    public void onStateChanged(int state) {
        // Only state 2 is acted on, and the listener removes itself first, so this runs once per
        // registration.
        if (state == 2) {
            // 移除监听器
            ActivityStateManager.getInstance().removeListener(this);
            // With activities present the manager gets 3, then 4 as well if the top activity is
            // still recorded, so a live top leaves the state at 4.
            if (activityInfos.size() > 0) {
                ActivityStateManager.getInstance().setState(3);
            }
            if (activityInfos.get(topActivityHash) != null) {
                ActivityStateManager.getInstance().setState(4);
            }
        }
    }
}
