/*
 * Tracks one ad's app download from first click to install result, keeping a download status code
 * and an install state that decide what each attached ad view shows. Clicks enter through
 * handleStatusChange, which uses the current status to install, resume, pause or prepare a
 * download. DownloadManager calls run on a worker pool, while view text, toasts and the progress
 * notifier are posted to the main thread. When onDownloadFinished finds the cached file invalid,
 * cancelWithStatus deletes it and schedules a retry. After install() opens the system installer it
 * registers a package callback and a 15-minute timeout, and either of them, or restoreState, ends
 * in onInstalled or onReset, both of which detach all views.
 */
package com.vivo.mobilead.download;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.ad.model.AdData;
import com.vivo.ad.model.AdDetail2;
import com.vivo.ad.provider.AdFileProvider;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.Downloads;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.manager.AdSessionManager;
import com.vivo.mobilead.unified.base.view.UnifiedAdView;
import com.vivo.mobilead.util.AdReportUtil;
import com.vivo.mobilead.util.HashUtils;
import com.vivo.mobilead.util.IntentUtils;
import com.vivo.mobilead.util.threading.SafeRunnable;
import com.vivo.mobilead.util.threading.ThreadUtils2;

import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One instance per ad. Every report call passes the same sessionId, so all events from this task
 * carry one session value.
 */
public class AppDownloadTask {
    /**
     * 下载重试次数
     */
    private static final int MAX_RETRIES = 4;

    /**
     * A copy-on-write list lets main-thread loops walk the views while other threads add, remove
     * or clear them without a ConcurrentModificationException.
     */
    private final CopyOnWriteArrayList<UnifiedAdView> listeners = new CopyOnWriteArrayList<>();
    /**
     * Counts RetryTask runs since the last cancelDownload, which resets it to 0.
     */
    private final AtomicInteger retryCount = new AtomicInteger(0);
    private String appName;
    /**
     * Set by the lookup in prepareDownload or by startDownload, both on a worker thread, and later
     * read by resume, pause and cancel; the lookup gives -1 when no task exists.
     */
    private long downloadId;
    /**
     * 广告数据
     */
    private AdData adInfo;
    /**
     * Generated once in the constructor; it stays null when the constructor gets null ad data.
     */
    private String sessionId;
    /**
     * 记录当前下载任务的状态值
     */
    private int status = 190;
    /**
     * 原子标志：表示下载已完成，用于避免重复操作
     */
    private final AtomicBoolean completeGuard = new AtomicBoolean(false);
    /**
     * 原子标志：表示下载已暂停，用于防止并发逻辑干扰
     */
    private final AtomicBoolean pauseGuard = new AtomicBoolean(false);
    /**
     * 原子标志：表示下载中，控制暂停逻辑的重复触发
     */
    private final AtomicBoolean downloadingGuard = new AtomicBoolean(false);
    /**
     * 原子标志：表示下载已开始，用于初始化控制防止重复执行
     */
    private final AtomicBoolean startGuard = new AtomicBoolean(false);
    /**
     * 当前安装状态，0表示未安装，1表示安装中，2表示已安装完成
     */
    private int installState = 0;
    /**
     * action触发类型
     */
    private int actionType = 9;
    /**
     * 下载来源类型
     */
    private int sourceType = 1;

    /**
     * 防止多次上报reportExit
     */
    private volatile boolean reportedExit = false;

    /**
     * Key for the cache file: its name, path, validity check and deletion are all derived from
     * this URL.
     */
    private String downloadUrl;

    /**
     * Key under which the install callback is registered with CacheManager and against which the
     * installed check runs.
     */
    private String packageName;

    private String iconUrl;
    private String title;

    private static final int INSTALL_STATUS_NOT_INSTALL = 0x00;
    private static final int INSTALL_STATUS_INSTALLING = 0x01;
    private static final int INSTALL_STATUS_INSTALLED = 0x02;

    /**
     * With null adData the constructor returns early, so every field keeps its default; canInstall
     * then always returns false and onDownloadFinished skips its cache check.
     */
    public AppDownloadTask(AdData adData) {
        if (adData == null) {
            return;
        }

        adInfo = adData;
        // A missing play info leaves the name, URL and package null, while sessionId is still
        // generated.
        AdDetail2 playInfo = adData.getPlayInfo();
        if (playInfo != null) {
            appName = playInfo.getAppName();
            title = playInfo.getAppName();
            iconUrl = playInfo.getTitle();
            downloadUrl = playInfo.getDownloadUrl();
            packageName = playInfo.getPackageName();
        }
        sessionId = HashUtils.timestampUuid();
    }

    /**
     * Posted 15 s after each cancelWithStatus. From a count of 0, runs 1 to 4 start a fresh
     * download; run 5 exceeds MAX_RETRIES and gives up.
     */
    class RetryTask extends SafeRunnable {
        @Override
        public void safelyRun() {
            if (retryCount.incrementAndGet() <= MAX_RETRIES) {
                retryDownload();
            } else {
                ThreadUtils2.runOnMainThread(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        for (UnifiedAdView listener : listeners) {
                            listener.setText(StringDecoder.decode(new byte[]{}, 190));
                        }
                        showToast(iconUrl);
                    }
                });
                // To give up, it returns status to 190, cancels (which resets retryCount to 0),
                // and detaches the views and the package callback so that no later updates reach
                // them.
                status = 190;
                cancelDownload();
                listeners.clear();
                CacheManager.getInstance().removeCallback(packageName);
            }
        }
    }

    /**
     * One shared instance, so every delayed post and removal refers to the same runnable.
     */
    private SafeRunnable retryTask = new RetryTask();

    /**
     * Cancels the pending timeout before onInstalled so that the timeout cannot later run
     * onInstalled or onReset a second time.
     */
    private CacheManager.CacheCallback installReceiver = new CacheManager.CacheCallback() {
        @Override
        public void onReceive(Context context, Intent intent) {
            status = 190;
            ThreadUtils2.removeMainTask(timeoutTask);
            onInstalled();
        }
    };

    private void scheduleTimeout() {
        // 15 * 60 * 1000 = 900000 ms, which is 15 minutes after the installer was opened.
        ThreadUtils2.postDelayedOnMain(timeoutTask, 15 * 60 * 1000L);
    }

    /**
     * Runs when no package callback arrived in time and decides by asking the system whether the
     * package is now installed; restoreState repeats this same logic for the installing state.
     */
    private Runnable timeoutTask = new SafeRunnable() {
        @Override
        public void safelyRun() {
            status = 190;
            ThreadUtils2.removeMainTask(timeoutTask);
            CacheManager.getInstance().clearCallback(packageName);
            if (IntentUtils.isAppInstalled(AdManager2.getInstance().getContext(), packageName)) {
                onInstalled();
            } else {
                onReset();
            }
        }
    };

    /**
     * 根据当前下载状态处理点击：安装、继续、暂停或开始下载
     *
     * @param code   触发动作类型
     * @param source 下载来源
     */
    public void handleStatusChange(int code, int source) {
        // The checks run in the order success, pause, downloading, error; any status that matches
        // none of them reaches the last branch and prepares a download.
        if (Downloads.Impl.isStatusSuccess(status)) { // 下载成功
            if (completeGuard.get()) {
                return;
            }
            completeGuard.set(true);
            install();
            // The guard is cleared as soon as install() returns, so it only blocks calls that
            // arrive while install is running.
            completeGuard.set(false);
        } else if (Downloads.Impl.isStatusPause(status)) { // 已暂停
            if (pauseGuard.get()) {
                return;
            }
            // The guard stays set until setStatusAndNotify clears it, so repeated clicks are
            // ignored while the resume is pending.
            pauseGuard.set(true);
            actionType = code;
            resumeDownload();
        } else if (Downloads.Impl.isDownloading(status)) { // 下载中
            // Code 14 leaves a running download alone; any other code pauses it.
            if (code != 14) {
                if (downloadingGuard.get()) {
                    return;
                }
                downloadingGuard.set(true);
                pauseDownload();
            }
        } else if (Downloads.Impl.isStatusError(status)) { // 下载失败
            ThreadUtils2.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    for (UnifiedAdView listener : listeners) {
                        listener.setText(StringDecryptor.decryptToString(new byte[]{}, 137));
                    }
                }
            });
        } else {
            if (startGuard.get()) {
                return;
            }
            // startGuard, like the other two guards, is cleared only in setStatusAndNotify.
            startGuard.set(true);
            actionType = code;
            prepareDownload();
            // The posted work does not read this value, so setting it after the call is enough for
            // reportRequest to use it.
            sourceType = source;
        }
    }

    /**
     * Percent is current * 100 / total in long integer math, truncated: 30 of 120 gives 25, and 1
     * of 3 gives 33.
     */
    public void updateProgress(final long current, final long total) {
        ThreadUtils2.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (UnifiedAdView listener : listeners) {
                    String text = listener.getText().toString();
                    // A view's text is replaced only when it differs from the string compared
                    // here.
                    if (!StringDecryptor.decryptToString(new byte[]{}, 251).
                            equals(text)) {
                        listener.setText(StringDecryptor.decryptToString(new byte[]{}, 231));
                    }
                }

                // A total of 0 or less skips the notifier and avoids a division by zero, but the
                // view text above has already been updated.
                if (total <= 0) {
                    return;
                }

                DownloadNotifier.getInstance().showProgress(current * 100 / total, title);
            }
        });
    }

    /**
     * Runs on a worker thread. An existing task for the same name and URL is resumed; otherwise a
     * new one is started.
     */
    public void prepareDownload() {
        ThreadUtils2.postToWorkerPool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // 查找下载
                downloadId = DownloadCacheUtil.findDownloadId(appName, downloadUrl);
                if (downloadId != -1) {
                    // 已存在下载任务
                    resumeDownload();
                    // Besides setting 192, this clears all three click guards and posts the
                    // matching view text.
                    setStatusAndNotify(192);
                } else {
                    // 第一次下载
                    startDownload();
                    ThreadUtils2.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            showErrorToast(iconUrl);
                        }
                    });
                }
            }
        });
    }

    /**
     * Always starts a new task instead of resuming, because cancelWithStatus has already cancelled
     * the old task and deleted its file.
     */
    public void retryDownload() {
        ThreadUtils2.postToWorkerPool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                startDownload();
            }
        });
    }

    /**
     * Does nothing when the file is already complete and valid. The resume report is sent on the
     * caller's thread right after posting, before the resume has run.
     */
    public void resumeDownload() {
        if (canInstall(status)) {
            return;
        }

        ThreadUtils2.postToWorkerPool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadManager.getInstance().resume(downloadId);
            }
        });
        AdReportUtil.reportResumeDownload(adInfo, actionType, sessionId);
    }

    public void pauseDownload() {
        if (canInstall(status)) {
            return;
        }

        ThreadUtils2.postToWorkerPool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadManager.getInstance().pause(downloadId);
            }
        });
    }

    /**
     * Called on a worker thread by prepareDownload and retryDownload. The column keys are decoded
     * at run time; an exception while filling the first two values returns without starting, and
     * an exception later leaves downloadId unchanged.
     */
    private void startDownload() {
        ContentValues values = new ContentValues();
        String appNameKey = StringDecryptor.decryptToString(new byte[]{}, 214);
        try {
            values.put(appNameKey, appName);
            values.put(StringDecryptor.decryptToString(new byte[]{}, 71),
                    StringDecoder.decode(new byte[]{},
                            142));
        } catch (Exception ignored) {
            return;
        }

        String fileName = StringDecoder.decode(new byte[]{}, 178);
        try {
            // The stored file name comes from downloadUrl, the same key the other
            // DownloadCacheUtil calls here use.
            String fileSubName = DownloadCacheUtil.encodeFileName(downloadUrl);
            values.put(fileName, fileSubName);
            values.put(StringDecoder.decode(new byte[]{}, 72), Integer.valueOf(3));
            values.put(StringDecoder.decode(new byte[]{}, 121), downloadUrl);
            // The id returned here is what later resume, pause and cancel calls act on.
            downloadId = DownloadManager.getInstance().start(values);
        } catch (Exception e) {
        }
    }

    /********************************************************** 生命周期 **********************************************************/

    public void onRelease() {
    }

    /**
     * 上报退出
     */
    public void reportExit() {
        // Only the first call sends the event (type 1, area -1); later calls return here.
        if (reportedExit) {
            return;
        }

        reportedExit = true;
        AdReportUtil.reportDownloadEvent(adInfo, 1, -1, sessionId);
    }

    public void cancelDownload() {
        // Resetting the counter lets a later cancelWithStatus cycle use all four retries again.
        retryCount.set(0);
        ThreadUtils2.postToWorkerPool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadManager.getInstance().cancel(downloadId);
            }
        });
        ThreadUtils2.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadNotifier.getInstance().clear();
            }
        });
    }

    /**
     * 取消下载，删除缓存文件并稍后重试
     */
    public void cancelWithStatus(int status) {
        // Unlike cancelDownload, this cancels and deletes the file on the calling thread and
        // leaves retryCount untouched, so each cycle uses up one of the remaining retries.
        this.status = status;
        ThreadUtils2.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (UnifiedAdView listener : listeners) {
                    listener.setText(StringDecoder.decode(new byte[]{}, 154));
                }
                DownloadNotifier.getInstance().clear();
            }
        });

        DownloadManager.getInstance().cancel(downloadId);
        DownloadCacheUtil.deleteCacheFile(downloadUrl);

        // 15 * 1000 = 15000 ms before RetryTask runs.
        ThreadUtils2.postDelayedUnique(retryTask, 15 * 1000L);
    }

    /**
     * 设置状态，更新按钮文案并上报
     *
     * @param status 新的下载状态值
     */
    public void notifyStatus(int status) {
        this.status = status;
        ThreadUtils2.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (UnifiedAdView listener : listeners) {
                    listener.setText(StringDecryptor.decryptToString(new byte[]{}, 162));
                }
            }
        });
        // The report is sent on the calling thread, before the posted text update runs.
        AdReportUtil.reportStatus(adInfo, sessionId);
    }

    /**
     * 根据任务状态值设置按钮相关的文案提示
     *
     * @param status 新的下载状态值
     */
    public void setStatusAndNotify(final int status) {
        // Clearing the guards lets the next click in handleStatusChange be handled.
        startGuard.set(false);
        pauseGuard.set(false);
        downloadingGuard.set(false);
        this.status = status;

        ThreadUtils2.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (status == 192) {
                    for (UnifiedAdView listener : listeners) {
                        listener.setText(StringDecryptor.decryptToString(new byte[]{}, 123));
                    }
                } else if (Downloads.Impl.isStatusPause(AppDownloadTask.this.status)) {
                    for (UnifiedAdView listener : listeners) {
                        listener.setText(StringDecryptor.decryptToString(new byte[]{}, 143));
                    }
                }
            }
        });
    }

    /**
     * 下载完成
     */
    public void onDownloadFinished(int status) {
        if (adInfo != null) {
            AdDetail2 adDetail = adInfo.getPlayInfo();
            if (adDetail != null) {
                // Validity is checked against the play info timestamp; a failure goes to
                // cancelWithStatus(495), which starts the retry cycle.
                if (!DownloadCacheUtil.isCacheFileValid(AdManager2.getInstance().getContext(),
                        downloadUrl, adDetail.getTimestamp())) {
                    cancelWithStatus(495);
                    return;
                }
            }
        }
        DownloadCacheUtil.cleanDownloadCache();

        this.status = status;
        // Without auto install, status stays at the finished value, so the next click's success
        // branch in handleStatusChange calls install().
        if (AdSessionManager.getInstance().isAutoInstall()) {
            install();
        }
        // Runs after install so the manager task and the progress notification are cleared in both
        // cases.
        cancelDownload();
    }

    public void install() {
        // All exceptions are swallowed; the status and install state already set before a failing
        // step keep their new values.
        try {
            status = 200;
            final String downloadPath = DownloadCacheUtil.getCacheFilePath(AdManager2.getInstance().getContext(), downloadUrl);
            ThreadUtils2.runOnMainThread(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    for (UnifiedAdView listener : listeners) {
                        listener.setText(StringDecoder.decode(new byte[]{}, 146));
                    }
                }
            });
            // 展示提示 上报安装
            AdReportUtil.reportInstallStart(adInfo);
            // restoreState and getDisplayState read this installing state.
            installState = INSTALL_STATUS_INSTALLING;
            // 打开安装
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                installApk(AdManager2.getInstance().getContext(), downloadPath);
            } else {
                openInstaller(AdManager2.getInstance().getContext(), downloadPath);
            }
            // The callback is registered after the installer is opened and before the timeout is
            // armed.
            CacheManager.getInstance().registerReceiver();
            CacheManager.getInstance().addCallback(packageName, installReceiver);

            scheduleTimeout();
        } catch (Exception ignored) {
        }
    }

    public void installApk(Context context, String paramString) {
        File file = new File(paramString);
        // The provider authority is this app's package name plus a fixed suffix; the read grant
        // lets the installer open the URI.
        Uri uri = AdFileProvider.getUriForFile(context,
                context.getPackageName() + StringDecoder.decode(new byte[]{}, 160)
                , file);
        Intent intent = new Intent(StringDecryptor.decryptToString(new byte[]{}, 94));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, StringDecryptor.decryptToString(new byte[]{}, 239));
        context.startActivity(intent);
    }

    private void openInstaller(Context context, String paramString) {
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 158));
        // The URI is a fixed prefix joined directly to the raw path.
        intent.setDataAndType(Uri.parse(StringDecoder.decode(new byte[]{}, 243) + paramString),
                StringDecoder.decode(new byte[]{}, 194));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Marks the app as installed, deletes the cached APK on a worker thread, reports result 1, and
     * detaches all views and the package callback.
     */
    private void onInstalled() {
        installState = INSTALL_STATUS_INSTALLED;
        ThreadUtils2.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (UnifiedAdView listener : listeners) {
                    listener.setText(StringDecryptor.decryptToString(new byte[]{}, 57));
                }
            }
        });
        ThreadUtils2.postToWorkerPool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // 删除缓存
                DownloadCacheUtil.deleteCacheFile(downloadUrl);
            }
        });
        // 激活上报
        AdReportUtil.reportInstallResult(adInfo, 1);
        listeners.clear();
        CacheManager.getInstance().removeCallback(packageName);
    }

    /**
     * Keeps the downloaded file and reports result 0; callers set status to 190 before calling it.
     */
    private void onReset() {
        installState = INSTALL_STATUS_NOT_INSTALL;
        ThreadUtils2.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (UnifiedAdView listener : listeners) {
                    listener.setText(StringDecoder.decode(new byte[]{}, 200));
                }
            }
        });
        AdReportUtil.reportInstallResult(adInfo, 0);
        listeners.clear();
        CacheManager.getInstance().removeCallback(packageName);
    }

    /**
     * A valid finished file that was never handed to the installer is installed now; an install
     * still in progress is settled at once by the same check timeoutTask uses.
     */
    public void restoreState() {
        if (canInstall(status) && installState == INSTALL_STATUS_NOT_INSTALL) {
            install();
        } else if (installState == INSTALL_STATUS_INSTALLING) {
            status = 190;
            ThreadUtils2.removeMainTask(timeoutTask);
            CacheManager.getInstance().clearCallback(packageName);
            if (IntentUtils.isAppInstalled(AdManager2.getInstance().getContext(), packageName)) {
                onInstalled();
            } else {
                onReset();
            }
        }
    }

    /**
     * Requires both a cache file that is valid for the play info timestamp and a success status;
     * null ad data or play info gives false.
     */
    public boolean canInstall(int status) {
        boolean isCacheValid =
                adInfo != null && adInfo.getPlayInfo() != null && DownloadCacheUtil.isCacheFileValid(
                        AdManager2.getInstance().getContext(), downloadUrl, adInfo.getPlayInfo().getTimestamp());
        return isCacheValid && Downloads.Impl.isStatusSuccess(status);
    }

    private static final int DISPLAY_STATUS_IDLE = 0x01;
    private static final int DISPLAY_STATUS_PAUSED = 0x02;
    private static final int DISPLAY_STATUS_DOWNLOADING = 0x03;
    private static final int DISPLAY_STATUS_DOWNLOADED = 0x04;
    private static final int DISPLAY_STATUS_FAILED = 0x05;
    private static final int DISPLAY_STATUS_INSTALLING = 0x06;
    private static final int DISPLAY_STATUS_INSTALLED = 0x07;

    /**
     * Order matters: success wins first, then error and pause, and an exact 190 maps to idle
     * before the downloading check is tried. Any other unmatched status, or success with an
     * unexpected install state, also gives idle.
     */
    public int getDisplayState() {
        if (Downloads.Impl.isStatusSuccess(status)) {
            if (installState == INSTALL_STATUS_INSTALLED) {
                return DISPLAY_STATUS_INSTALLED;
            } else if (installState == INSTALL_STATUS_INSTALLING) {
                return DISPLAY_STATUS_INSTALLING;
            } else if (installState == INSTALL_STATUS_NOT_INSTALL) {
                return DISPLAY_STATUS_DOWNLOADED;
            }
        } else if (Downloads.Impl.isStatusError(status)) {
            return DISPLAY_STATUS_FAILED;
        } else if (Downloads.Impl.isStatusPause(status)) {
            return DISPLAY_STATUS_PAUSED;
        } else if (status == 190) {
            return DISPLAY_STATUS_IDLE;
        } else if (Downloads.Impl.isDownloading(status)) {
            return DISPLAY_STATUS_DOWNLOADING;
        }
        return DISPLAY_STATUS_IDLE;
    }

    public void showErrorToast(String title) {
        Context context = AdManager2.getInstance().getContext();
        // No toast appears without a title or an app context.
        if (TextUtils.isEmpty(title) || context == null) {
            return;
        }

        Toast.makeText(context, StringDecryptor.decryptToString(new byte[]{}, 118) + title,
                Toast.LENGTH_SHORT).show();
    }

    public void addListener(UnifiedAdView listener) {
        if (listener == null) {
            return;
        }

        // Duplicate views are ignored, so each view gets each text update once.
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
    }

    public void removeListener(UnifiedAdView listener) {
        if (listener == null) {
            return;
        }

        listeners.remove(listener);
    }

    public boolean isPending() {
        return status == 190;
    }

    /**
     * True for 190, a paused status or a success status.
     */
    public boolean isReadyToStart() {
        return status == 190 ||
                Downloads.Impl.isStatusPause(status) ||
                Downloads.Impl.isStatusSuccess(status);
    }

    public void showToast(String title) {
        Context context = AdManager2.getInstance().getContext();
        if (TextUtils.isEmpty(title) || context == null) {
            return;
        }

        Toast.makeText(context, title + StringDecryptor.decryptToString(new byte[]{}, 104), Toast.LENGTH_SHORT).show();
    }

    public void reportRequest() {
        if (reportedRequest) {
            return;
        }

        reportedRequest = true;
        // Uses the actionType and sourceType as they are when this is called, which
        // handleStatusChange may have set.
        AdReportUtil.reportDownloadRequest(adInfo, actionType, sourceType, sessionId);
    }

    /**
     * Declared after its first use, which Java allows for fields; it works like reportedExit.
     */
    private volatile boolean reportedRequest = false;

    public void reportAction(int area) {
        if (reportedAction) {
            return;
        }

        reportedAction = true;
        // Event type 0 carries the clicked area; only the first call is reported.
        AdReportUtil.reportDownloadEvent(adInfo, 0, area, sessionId);
    }

    private volatile boolean reportedAction = false;
}
