/*
 * Tracks the host app's activities and foreground state through Application lifecycle callbacks,
 * and keeps a map of package names queued by addPageEntry on a worker HandlerThread. When a
 * package broadcast arrives, PackageChangeReceiver calls onPageShown, which marks that entry. If
 * the app is in the foreground and the switch interval has passed, onPageShown picks the first
 * marked, unexpired entry and hands it to loadPage, which shows an AppLaunchPopup with the
 * package's label on the main thread. registerLifecycle must run first: only the resume callback
 * sets currentActivity, and registerPackageReceiver and loadPage do nothing while it is null.
 */
package com.vivo.mobilead.lifecycle;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.mobilead.manager.AdSessionManager;
import com.vivo.mobilead.util.AppLaunchPopup;
import com.vivo.mobilead.util.DebugLog;
import com.vivo.mobilead.util.threading.SafeRunnable;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class ActivityMonitor {
    private static final String TAG = StringDecryptor.decryptToString(new byte[] {}, 110);
    /**
     * The JVM initialises this holder class once, on the first getInstance call, and that creates
     * the single instance.
     */
    public static class InstanceHolder {
        private static final ActivityMonitor INSTANCE = new ActivityMonitor();

        public static ActivityMonitor getInstance() {
            return INSTANCE;
        }
    }

    public interface Listener {

        void onResumed();

        void onPaused();
    }

    private AppLaunchPopup loader;

    private PackageChangeReceiver receiver;

    /**
     * Stays at 0 or 1: registerPackageReceiver raises it only from 0, and
     * unregisterPackageReceiver lowers it only when it is above 0, so it records whether receiver
     * is registered.
     */
    private AtomicInteger registerCount = new AtomicInteger(0);

    private Listener listener;
    private Activity currentActivity;

    /**
     * Used by loadPage so that popups are created and shown on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    // 多久以内切入，判定广告投放
    private long intervalMillis = 5 * 60 * 1000;
    /**
     * Time of the last popup launch. It starts at 0, so the first onPageShown always passes the
     * interval check.
     */
    private long lastSwitchTime;

    // 功能开关
    private boolean enabled = true;

    // activity堆栈
    private final LinkedList<String> activityStack = new LinkedList<>();
    // 默认前后台 true：后台 false：前台用户在使用app
    private boolean background = false;

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            addActivity(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            // When moving from activity A to B, B resumes before A stops, so A's stop no longer
            // matches currentActivity and the app is not marked background.
            background = false;

            if (listener != null) {
                listener.onResumed();
            }

            // 应用回到前台
            AdSessionManager.getInstance().onAppForeground();
            AdSessionManager.getInstance().setForeground(!background);

            currentActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            // 最后显示的页面不可见，且没有其它页面接替时
            if (activity == currentActivity) {
                background = true;

                if (listener != null) {
                    listener.onPaused();
                }

                // 应用进入后台
                AdSessionManager.getInstance().onAppBackground();
                AdSessionManager.getInstance().setForeground(!background);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // 页面关闭时，隐藏弹窗
            if (loader != null) {
                // The popup is hidden when any activity is destroyed, not only the one that hosts
                // it.
                loader.hidePopup();
                loader = null;
            }

            removeActivity(activity);
        }
    };

    /**
     * Keyed by package name in insertion order, and read and written only inside worker-thread
     * tasks, so onPageShown scans entries in the order addPageEntry queued them.
     */
    private LinkedHashMap<String, PageEntry> pageEntries = new LinkedHashMap<>();

    private HandlerThread workerThread = new HandlerThread(StringDecryptor.decryptToString(new byte[] {}, 197));

    private Handler workerHandler;

    private ActivityMonitor() {
        workerThread.start();

        // getLooper waits until the started thread has a looper, so start must come first.
        workerHandler = new Handler(workerThread.getLooper());
    }

    public void onPageShown(final String pageName) {
        workerHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (TextUtils.isEmpty(pageName)) return;

                PageEntry pageEntry = pageEntries.get(pageName);
                // A broadcast for a package that was never queued does nothing.
                if (pageEntry == null) return;
                pageEntry.setChanged(true);

                // 距上次切入是否已超过间隔
                boolean inValidateMillis = System.currentTimeMillis() - lastSwitchTime > intervalMillis;

                // 当前应用处于前台，且距上次切入已超过间隔
                if (isForeground() && inValidateMillis) {
                    // Example: with the default 300000 ms interval and a popup at t=1,000,000, a
                    // broadcast at t=1,200,000 gives 200000, not above 300000, so nothing shows
                    // and the marked entry waits. The loop runs over a copy so removePageEntry can
                    // delete entries while iterating.
                    try {
                        // 找出第一个已触发且未过期的条目
                        for (Map.Entry<String, PageEntry> entry : new java.util.ArrayList<>(pageEntries.entrySet())) {
                            PageEntry pageEntry1 = entry.getValue();

                            if (!pageEntry1.isChanged()) continue;

                            // Each marked entry visited is dropped, whether it is expired or used;
                            // the loop stops after the first unexpired one.
                            removePageEntry(entry.getKey());

                            // 超过10分钟视为过期
                            if (System.currentTimeMillis() - pageEntry1.getTimestamp() > 10 * 60 * 1000)
                                continue;

                            // Example: an entry added at t=0 and reached at t=700000 exceeds
                            // 600000, so it is discarded and the scan moves to the next marked
                            // entry.
                            lastSwitchTime = System.currentTimeMillis();

                            // lastSwitchTime is already set even if loadPage then returns early
                            // for a null currentActivity.
                            loadPage(entry.getKey());

                            break;
                        }
                    } catch (Exception e) {
                        String msg = StringDecryptor.decryptToString(new byte[] {}, 176) + e.getMessage();
                        DebugLog.logDebug(StringDecryptor.decryptToString(new byte[] {}, 1), msg);
                    }

                    // The receiver is dropped only when no entries remain, and only on this
                    // foreground path.
                    if (pageEntries.size() == 0) {
                        // 没有待处理条目时注销广播
                        unregisterPackageReceiver();
                    }
                }
            }
        });
    }

    /**
     * The last element is the most recently created activity class still alive. The result is an
     * empty string when none are tracked.
     */
    public String getTopActivityName() {
        if (activityStack.isEmpty()) {
            return "";
        }

        return activityStack.getLast();
    }

    public boolean isBackground() {
        return background;
    }

    public boolean isForeground() {
        return !isBackground();
    }

    public void unregisterPackageReceiver() {
        // currentActivity supplies the context, so with no activity the count stays unchanged.
        if (currentActivity == null) return;

        if (registerCount.get() > 0) {
            // The count drops before the attempt, so a failed unregister still lets
            // registerPackageReceiver register again.
            registerCount.decrementAndGet();

            try {
                currentActivity.getApplicationContext().unregisterReceiver(receiver);
            } catch (Exception e) {
                DebugLog.logDebug(TAG, StringDecoder.decode(new byte[] {}, 149)); // 抛异常的原因很多种，重复取消注册，或没有注册过
            }
        }
    }

    /**
     * 移除信息
     */
    private void removePageEntry(String packageName) {
        if (TextUtils.isEmpty(packageName)) return;

        pageEntries.remove(packageName);
    }

    /**
     * Matches by simple class name, the same key that addActivity stores.
     */
    private void removeActivity(Activity activity) {
        if (activity == null
                || activity.getClass() == null
                || TextUtils.isEmpty(activity.getClass().getSimpleName()))
            return;

        String activityName = activity.getClass().getSimpleName();

        activityStack.remove(activityName);
    }

    /**
     * Returns the internal list itself, so callers see later changes.
     */
    public LinkedList<String> getActivityStack() {
        return activityStack;
    }

    public static ActivityMonitor getInstance() {
        return ActivityMonitor.InstanceHolder.getInstance();
    }

    public void loadPage(final String packageName) {
        if (currentActivity == null) return;

        mainHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    // An empty label, meaning the package was not found or the lookup threw,
                    // suppresses the popup.
                    String appName = queryAppLabel(packageName);

                    if (TextUtils.isEmpty(appName)) {
                        // 没有应用名则不弹窗
                        return;
                    }

                    // 先关闭之前的弹窗
                    if (loader != null) {
                        loader.hidePopup();
                    }

                    // The popup is bound to whichever activity is current when this task runs, not
                    // when loadPage was called.
                    loader = new AppLaunchPopup(currentActivity);
                    loader.show(packageName, appName);
                } catch (Exception e) {
                    DebugLog.logDebug(StringDecryptor.decryptToString(new byte[] {}, 73), StringDecryptor.decryptToString(new byte[] {}, 169));
                }
            }
        });
    }

    private void addActivity(Activity activity) {
        if (activity == null
                || activity.getClass() == null
                || TextUtils.isEmpty(activity.getClass().getSimpleName()))
            return;

        String activityName = activity.getClass().getSimpleName();

        // An activity class is listed once, at the position of its first creation.
        if (!activityStack.contains(activityName)) {
            activityStack.add(activityName);
        }
    }

    /**
     * 判断是否是最上层Activity
     */
    public boolean isTopActivity(Activity act) {
        // An empty stack or an activity without a usable name counts as top.
        if (activityStack.size() == 0) {
            return true;
        }

        if (act == null
                || act.getClass() == null
                || TextUtils.isEmpty(act.getClass().getSimpleName()))
            return true;

        String activityName = act.getClass().getSimpleName();

        return activityName.equals(activityStack.get(activityStack.size()-1));
    }

    private String queryAppLabel(String packageName) {
        if (currentActivity == null) return "";

        PackageManager pm = currentActivity.getApplicationContext().getPackageManager();

        String appLabel = "";

        try {
            // Flags 0. A package that is not installed throws; the exception is caught and the
            // label stays empty.
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            if (info != null) {
                appLabel = pm.getApplicationLabel(info).toString();
            }
        } catch (Exception ignore) {

        }

        return appLabel;
    }

    /**
     * 获取当前Activity
     */
    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * 注册生命周期
     */
    public void registerLifecycle(Application application) {
        if (application == null) return;

        // The same callback object is registered each time, and it reports into this singleton.
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * 注册广播
     */
    public void registerPackageReceiver() {
        // enabled and currentActivity are checked on the caller's thread; the registration itself
        // happens later on the worker thread.
        if (!enabled || currentActivity == null) return;

        workerHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (registerCount.get() == 0) {
                    // The count rises before registering, so if registration throws it stays at 1
                    // and further calls skip it until unregisterPackageReceiver runs.
                    registerCount.incrementAndGet();

                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction(StringDecryptor.decryptToString(new byte[] {}, 241));
                    intentFilter.addDataScheme(StringDecoder.decode(new byte[] {}, 240));
                    receiver = new PackageChangeReceiver();
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            // From Android O onward, the overload with RECEIVER_EXPORTED is used
                            // so that broadcasts sent from outside the app reach the receiver.
                            currentActivity.getApplicationContext().registerReceiver(receiver, intentFilter, Context.RECEIVER_EXPORTED);
                        } else {
                            currentActivity.getApplicationContext().registerReceiver(receiver, intentFilter);
                        }
                    } catch (Exception e) {
                        DebugLog.logDebug(StringDecoder.decode(new byte[] {}, 108), StringDecoder.decode(new byte[] {}, 226)); // 注册有可能抛出异常

                    }
                }
            }
        });
    }

    /**
     * 设置切入判定间隔
     * @param intervalMillis 间隔毫秒数，负数忽略
     */
    public void setIntervalMillis(long intervalMillis) {
        // Zero is accepted: then any positive gap since the last popup passes the check in
        // onPageShown.
        if (intervalMillis < 0) return;

        this.intervalMillis = intervalMillis;
    }

    /**
     * 设置开关
     * @param enabled 开关
     */
    public void setEnabled(boolean enabled) {
        // Disabling blocks new entries and registrations, but leaves an existing receiver and
        // queued entries in place.
        this.enabled = enabled;
    }

    /**
     * 添加某个包名
     * @param packageName 包名
     */
    public void addPageEntry(final String packageName) {
        // 开关关闭时直接返回
        if (!enabled) return;

        workerHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (TextUtils.isEmpty(packageName)) {
                    return;
                }

                PageEntry pageEntry = pageEntries.get(packageName);

                // Re-adding a queued package keeps its original timestamp, so it does not extend
                // the 10-minute expiry.
                if (pageEntry == null) {
                    // 缓存没有数据，增加
                    pageEntry = new PageEntry();
                    pageEntry.setPackageName(packageName);
                    pageEntry.setTimestamp(System.currentTimeMillis());
                    // New entries stay unmarked until a broadcast for that package reaches
                    // onPageShown.
                    pageEntry.setChanged(false);

                    pageEntries.put(packageName, pageEntry);
                }
            }
        });
    }
}
