/*
 * Drives an in-app update flow: checkUpdate reads a remote data map into an UpdateInfo and either
 * shows a plain notice dialog or posts a delayed task through scheduleDownload. showDialogView
 * builds the full-screen update dialog, and its buttons check for a previously saved file, install
 * it, or start a download. The download starts through bindImageAction or bindDownloadButton, each
 * of which enqueues a DownloadTaskManager request and turns listener events into progress, view
 * tags and analytics events. The view tag carries the install file path from the download listener
 * to the install branch. The shared downloadManager field is non-null once any download has been
 * enqueued, and the install checks use that as part of their test.
 */
package app.update.dialog;

import app.adsdk.bridge.SdkManager;
import app.config.remote.NoticeConfig;
import app.core.singleton.SingletonHolder;
import com.vivo.mobilead.util.DensityUtil2;
import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;
import app.download.work.DownloadTaskManager;
import app.download.work.TaskInfo;
import app.sdk.util.ApkInstaller;
import app.sdk.util.AppLog2;
import app.sdk.util.PrefsStore;
import com.vivo.mobilead.util.threading.ThreadUtils2;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.work.WorkManager;

import com.device.info.DeviceInfo;
import com.talmetec.EventTracker;
import com.yh.zxrj.vivo.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Shared through SingletonHolder, so the fields below are visible to every caller of getInstance
 * and are overwritten by whichever method ran last.
 */
public class UpdateHelper extends SingletonHolder {
    /**
     * Read from the update data map on each checkUpdate; when hints are enabled, one particular
     * value selects the simple notice dialog instead of the update flow.
     */
    public String updateKey;
    /**
     * The UpdateInfo handed to scheduleDownload most recently, kept until the delayed dialog task
     * runs.
     */
    public UpdateInfo pendingInfo;
    /**
     * Null until some method enqueues a download. Cancel handlers skip task removal while it is
     * null, and the install checks require it to be non-null.
     */
    public DownloadTaskManager downloadManager;

    /**
     * Returns the installed versionCode of the calling app. checkUpdate compares it with the
     * update's name to see whether the offered version is already installed.
     */
    public static int getAppVersionCode(Activity activity) {
        // 获取packagemanager的实例
        PackageManager packageManager = activity.getPackageManager();
        PackageInfo packInfo = null;
        // Looking up the app's own package should succeed. If it throws anyway, packInfo stays
        // null and the method falls through to return 0.
        try {
            packInfo = packageManager.getPackageInfo(
                    activity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packInfo != null) {
            return packInfo.versionCode;
        } else {
            // A 0 result can only match an update name of "0" in checkUpdate's comparison.
            return 0;
        }
    }


    /**
     * The cast holds because SingletonHolder is keyed by the requested class, so the stored object
     * for UpdateHelper.class is an UpdateHelper.
     */
    public static UpdateHelper getInstance() {
        return (UpdateHelper) SingletonHolder.getInstance(UpdateHelper.class);
    }


    /**
     * 文件已存在时直接安装，否则开始下载
     */
    public void bindInstallTips(Activity activity, String installPath, UpdateInfo info, TextView tips, ProgressBar progressBar, int type) {

        // Picks one of three display states: an existing file at installPath, a download already
        // seen making progress (isRetryable is set by progress events), or a fresh start, which is
        // the only case that reports an event.
        if (!TextUtils.isEmpty(installPath) && new File(installPath).exists()) {
            progressBar.setProgress(100);
            tips.setText(StringDecoder.decode(new byte[]{}, 99));
            info.setDownloaded(true);
            // The tag carries the file path to the install call below. This branch is the only
            // place in this method that sets it.
            tips.setTag(installPath);
        } else if (info.isRetryable()) {
            tips.setText(StringDecoder.decode(new byte[]{}, 215));
            info.setDownloaded(false);
        } else {
            tips.setText(StringDecoder.decode(new byte[]{}, 0));
            info.setDownloaded(false);
            Map<String, Object> param = new HashMap<>();
            param.put(StringDecoder.decode(new byte[]{}, 216), type);
            EventTracker.reportEvent(StringDecoder.decode(new byte[]{}, 173), param);
        }

        // The second stage acts on the state chosen above: install when the file was found,
        // otherwise enqueue a new download.
        if (info != null) {
            if (info.isDownloaded()) {
                Map<String, Object> param = new HashMap<>();
                param.put(StringDecoder.decode(new byte[]{}, 48), type);
                EventTracker.reportEvent(StringDecoder.decode(new byte[]{}, 9), param);
                // Reads the path stored in the tag above. isDownloaded is true only when the first
                // branch ran, so the tag is set whenever this line is reached.
                ApkInstaller.installApk(activity, new File((String) tips.getTag()));
            } else {
                // Unlike bindImageAction, this request also carries the update's version code and
                // size, passed through setPriority and setRetryCount, and asks for unzip.
                DownloadTaskManager.Request request = new DownloadTaskManager.Request(info.getUrl());
                request.setReplaceExisting(true);
                request.setUnzip(true);
                request.setPriority(info.getVersionCode());
                request.setRetryCount(info.getSize());
                request.setRemark(info.getDesc());
                request.setName(info.getHash());
                downloadManager = DownloadTaskManager.getInstance(activity);
                long downloadId = downloadManager.enqueue(request);
                // The enqueue id is stored on the UpdateInfo through setDelay so the task can be
                // associated with this update later.
                info.setDelay(downloadId);

                downloadManager.addListener(downloadId, new DownloadTaskManager.TaskListener() {

                    @Override
                    public void onTaskEvent(TaskInfo param) {

                        Map<String, Object> params;
                        String event;
                        // Code 1 is a progress event whose getPriority value drives the bar. Codes
                        // 0 and 2 each report a different event with the type parameter. Any other
                        // code is ignored.
                        switch (param.getCode()) {
                            case 1:
                                // Zero or negative values are skipped. A positive one also marks
                                // the info retryable, so the next bindInstallTips call shows the
                                // in-progress text instead of starting fresh.
                                if (param.getPriority() > 0) {
                                    progressBar.setProgress(param.getPriority());
                                    info.setRetryable(true);
                                }
                                // Returns before the shared report below, so progress ticks never
                                // send analytics.
                                return;

                            case 0:
                                params = new HashMap<>();
                                params.put(StringDecryptor.decryptToString(new byte[]{}, 195), type);
                                event = StringDecryptor.decryptToString(new byte[]{}, 85);
                                break;

                            case 2:
                                params = new HashMap<>();
                                params.put(StringDecoder.decode(new byte[]{}, 120), type);
                                event = StringDecryptor.decryptToString(new byte[]{}, 201);
                                break;

                            // Leaving here means the report below only runs for codes 0 and 2,
                            // which are the only paths that assign both params and event.
                            default:
                                return;
                        }
                        EventTracker.reportEvent(event, params);
                    }
                });
            }
        }
    }


    /**
     * Entry point from the remote data. It decides between the notice dialog and the delayed
     * update dialog, then compares the offered version with the installed one.
     */
    public void checkUpdate(HashMap<String, String> data, Activity activity, boolean isNotification) {

        UpdateInfo info = new UpdateInfo(data);

        // If the map lacks this key, updateKey is null and the equals check in the hint branch
        // throws, so that branch requires the key.
        updateKey = data.get(StringDecoder.decode(new byte[]{}, 234));
        Log.v(StringDecryptor.decryptToString(new byte[]{}, 199), StringDecryptor.decryptToString(new byte[]{}, 85) + updateKey);

        // An id saved by an earlier run, used as a WorkManager tag; the empty default means
        // nothing is pending.
        String downloadId = PrefsStore.getString(StringDecoder.decode(new byte[]{}, 101), StringDecryptor.decryptToString(new byte[]{}, 63), "");
        if (NoticeConfig.getInstance().isShowHint()) {

            // One specific key value shows a small notice dialog with a single close button, and
            // no download is scheduled on this path.
            if (updateKey.equals(StringDecoder.decode(new byte[]{}, 251))) {
                LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.o5, null);
                TextView tv_title = linearLayout.findViewById(R.id.lla);
                TextView tv_cancle = linearLayout.findViewById(R.id.nsm);
                Dialog dialog = new Dialog(activity, R.style.vo5);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                // Target width is 300dp, clamped below to 90% of the screen when wider. Example:
                // at density 3.0 that is 900px; on a 720px-wide screen it becomes 720*9/10 =
                // 648px.
                int widthLinearLayout = DensityUtil2.dpToPx(activity, 300);

                // 根据屏幕高宽做微调，避免dialog太靠近屏幕边框
                if (dialog.getWindow() != null) {
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    int screenWidth = displayMetrics.widthPixels;
                    if (widthLinearLayout > screenWidth) {
                        widthLinearLayout = screenWidth * 9 / 10;
                    }
                }

                LinearLayout.LayoutParams layoutp = new LinearLayout.LayoutParams
                        (widthLinearLayout, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutp.gravity = Gravity.CENTER;
                dialog.setContentView(linearLayout, layoutp);
                dialog.show();
                // Called with false right after showing, while the other outcomes of this method
                // pass true.
                NoticeConfig.getInstance().onDismissed(false);
                tv_title.setText(StringDecryptor.decryptToString(new byte[]{}, 187));
                tv_cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reports the click to the ad SDK before closing. The dialog is not
                        // cancelable, so this button is the only way out of it.
                        SdkManager.getInstance().reportClick();
                        dialog.dismiss();
                    }
                });
            } else {
                // Cancels any background work tagged with the saved id, then clears a stored
                // preference so the next run does not cancel again.
                if (!TextUtils.isEmpty(downloadId)) {
                    WorkManager.getInstance(activity).cancelAllWorkByTag(downloadId);
                    PrefsStore.putString2(StringDecoder.decode(new byte[]{}, 20), StringDecryptor.decryptToString(new byte[]{}, 161), "");
                }

                // Without both a type and a download url there is nothing to offer, so the notice
                // state is marked dismissed and no dialog is scheduled.
                if (TextUtils.isEmpty(info.getType()) || TextUtils.isEmpty(info.getUrl())) {
                    NoticeConfig.getInstance().onDismissed(true);
                } else {
                    AppLog2.logDebugTagged(StringDecoder.decode(new byte[]{}, 105), StringDecoder.decode(new byte[]{}, 160) + info.getLevel() + "");
                    scheduleDownload(activity, info, isNotification);
                }
            }
        } else {
            // Same as the non-notice path of the hint branch: cancel stale work, then schedule or
            // dismiss. Only the preference keys differ.
            if (!TextUtils.isEmpty(downloadId)) {
                WorkManager.getInstance(activity).cancelAllWorkByTag(downloadId);
                PrefsStore.putString2(StringDecoder.decode(new byte[]{}, 216), StringDecryptor.decryptToString(new byte[]{}, 163), "");
            }

            if (TextUtils.isEmpty(info.getType()) || TextUtils.isEmpty(info.getUrl())) {
                NoticeConfig.getInstance().onDismissed(true);
            } else {
                AppLog2.logDebugTagged(StringDecryptor.decryptToString(new byte[]{}, 45), StringDecryptor.decryptToString(new byte[]{}, 179) + info.getLevel() + "");
                scheduleDownload(activity, info, isNotification);
            }
        }
        // Runs after either branch, even when a dialog was just scheduled. Example: name "105"
        // with installed versionCode 105 marks the notice dismissed. A null name would throw here.
        String findVersion = info.getName();
        int count = getAppVersionCode(activity);
        Log.v(StringDecoder.decode(new byte[]{}, 116), findVersion + StringDecryptor.decryptToString(new byte[]{}, 112) + count);
        if (findVersion.equals(String.valueOf(count))) {
            NoticeConfig.getInstance().onDismissed(true);
        }
    }

    /**
     * Starts a download from the forced-update dialog's image button. The button stays unclickable
     * while the task runs, and listener codes swap its image and tag.
     */
    public void bindImageAction(Activity activity, ImageView imgAction, ProgressBar progressBar, TextView tips, UpdateInfo info, int type) {

        // Click stays disabled until the listener re-enables it on code 2 or 3, which keeps a
        // second tap from enqueuing a duplicate download.
        imgAction.setClickable(false);
        Resources ctRes = activity.getResources();
        String ctPkg = activity.getPackageName();

        imgAction.setImageResource(ctRes.getIdentifier(StringDecryptor.decryptToString(new byte[]{}, 25), StringDecryptor.decryptToString(new byte[]{}, 113), ctPkg));

        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);

        if (info != null) {
            downloadManager = DownloadTaskManager.getInstance(activity);
            // This request sets no priority or retry count and does not unzip, unlike the one in
            // bindInstallTips.
            DownloadTaskManager.Request upgrade = new DownloadTaskManager.Request(info.getUrl());
            upgrade.setName(info.getHash());
            upgrade.setRemark(info.getDesc());
            upgrade.setReplaceExisting(true);
            upgrade.setUnzip(false);

            long downloadId = downloadManager.enqueue(upgrade);
            info.setDelay(downloadId);
            downloadManager.addListener(downloadId, new DownloadTaskManager.TaskListener() {


                @Override
                public void onTaskEvent(TaskInfo param) {


                    // Code 1 is progress, code 0 clears the tag, code 2 marks the button ready,
                    // and code 3 shows an error and drops the task. Other codes do nothing.
                    switch (param.getCode()) {
                        case 1:
                            if (param.getPriority() > 0) {
                                tips.setVisibility(View.VISIBLE);
                                // The shown text is the raw progress number followed by a fixed
                                // suffix; for example 42 gives "42" plus the suffix.
                                String msg = param.getPriority() + StringDecoder.decode(new byte[]{}, 49);
                                tips.setText(msg);
                                progressBar.setProgress(param.getPriority());
                                info.setRetryable(true);

                            }
                            break;

                        case 0:

                            // Clearing the tag means a later click cannot install from a stale
                            // path.
                            imgAction.setTag(null);
                            Map<String, Object> params = new HashMap<>();
                            params.put(StringDecoder.decode(new byte[]{}, 142), type);
                            EventTracker.reportEvent(StringDecryptor.decryptToString(new byte[]{}, 72), params);
                            break;

                        case 2:

                            Map<String, Object> params0 = new HashMap<>();
                            params0.put(StringDecoder.decode(new byte[]{}, 96), type);
                            EventTracker.reportEvent(StringDecryptor.decryptToString(new byte[]{}, 131), params0);

                            int imgResId = ctRes.getIdentifier(StringDecoder.decode(new byte[]{}, 195), StringDecryptor.decryptToString(new byte[]{}, 1), ctPkg);

                            imgAction.setImageResource(imgResId);
                            imgAction.setClickable(true);

                            // The event's label becomes the tag, which the forced dialog's click
                            // handler later opens as the APK file to install.
                            imgAction.setTag(param.getLabel());
                            break;

                        case 3:

                            tips.setVisibility(View.VISIBLE);

                            // Restores clickability so the user can tap again. The next tap
                            // re-runs the whole click handler and may enqueue a new task.
                            int errResId = ctRes.getIdentifier(StringDecryptor.decryptToString(new byte[]{}, 230), StringDecoder.decode(new byte[]{}, 196), ctPkg);
                            imgAction.setImageResource(errResId);
                            imgAction.setClickable(true);
                            /**
                             * 移除任务
                             */
                            downloadManager.removeByName(info.getUrl());
                            break;

                    }
                }
            });
        }
    }


    /**
     * 执行时间排程
     * *
     */
    public final void scheduleDownload(Activity activity, UpdateInfo info, boolean isNotification) {
        // Stores the info in the shared field, then posts UpdateDialogTask to the main thread with
        // a 1000 ms delay, so the dialog appears one second after checkUpdate returns.
        pendingInfo = info;
        ThreadUtils2.postDelayedOnMain(new UpdateDialogTask(this, isNotification, activity, info), 1000);
    }


    /**
     * Closable-dialog counterpart of bindImageAction. Listener code 1 updates the bar and the text
     * view, codes 0 and 2 report events, and no image or tag is changed. The int parameter is the
     * dialog mode, passed into every event.
     */
    public void bindDownloadButton(Activity activity, ProgressBar progressBar, TextView tips, UpdateInfo info, int isNotification) {


        DownloadTaskManager.Request request = new DownloadTaskManager.Request(info.getUrl());
        request.setReplaceExisting(true);
        request.setUnzip(true);
        request.setPriority(info.getVersionCode());
        request.setRetryCount(info.getSize());
        request.setRemark(info.getDesc());
        request.setName(info.getHash());
        downloadManager = DownloadTaskManager.getInstance(activity);
        // Each call enqueues and listens anew; nothing here checks for an earlier task for the
        // same url.
        long downloadId = downloadManager.enqueue(request);
        info.setDelay(downloadId);

        downloadManager.addListener(downloadId, new DownloadTaskManager.TaskListener() {

            @Override
            public void onTaskEvent(TaskInfo param) {

                Map<String, Object> params;
                switch (param.getCode()) {
                    case 1:
                        if (param.getPriority() > 0) {
                            tips.setVisibility(View.VISIBLE);
                            // Shows the progress number followed by a fixed suffix, in the same
                            // way as bindImageAction.
                            tips.setText(param.getPriority() + StringDecryptor.decryptToString(new byte[]{}, 17));
                            progressBar.setProgress(param.getPriority());
                            info.setRetryable(true);
                        }
                        break;

                    case 0:
                        params = new HashMap<>();
                        params.put(StringDecryptor.decryptToString(new byte[]{}, 101), isNotification);
                        EventTracker.reportEvent(StringDecoder.decode(new byte[]{}, 129), params);
                        break;

                    case 2:

                        params = new HashMap<>();
                        params.put(StringDecryptor.decryptToString(new byte[]{}, 67), isNotification);
                        EventTracker.reportEvent(StringDecoder.decode(new byte[]{}, 198), params);
                        break;

                }
            }
        });
    }

    /**
     * Text-button version of the install-or-download flow. It first resolves the state from
     * installPath, then installs or enqueues an unzipped-free download whose listener manages the
     * tips view.
     */
    public void bindInstallButton(Activity activity, String installPath, UpdateInfo info, TextView tips, TextView action, ProgressBar progressBar, int isNotification) {

        if (!TextUtils.isEmpty(installPath) && new File(installPath).exists()) {
            info.setDownloaded(true);
            tips.setText(StringDecryptor.decryptToString(new byte[]{}, 100));
            tips.setTag(installPath);
            progressBar.setProgress(100);
        } else {
            // isRetryable is read before setDownloaded changes anything. A true value means a
            // progress event was seen earlier, so the in-progress text is shown and no start event
            // is reported.
            boolean isScheduled = info.isRetryable();
            info.setDownloaded(false);
            if (isScheduled) {
                tips.setText(StringDecryptor.decryptToString(new byte[]{}, 64));
            } else {
                tips.setText(StringDecoder.decode(new byte[]{}, 209));
                Map<String, Object> param = new HashMap<>();
                param.put(StringDecryptor.decryptToString(new byte[]{}, 17), isNotification);
                EventTracker.reportEvent(StringDecryptor.decryptToString(new byte[]{}, 102), param);
            }
        }

        // Covers a download finished during this session: the bar at 100, a manager created and a
        // tag holding the path set by the code 2 event below.
        boolean hasFile = progressBar.getProgress() == 100 && downloadManager != null && tips.getTag() != null;

        if (hasFile || info.isDownloaded()) {
            Map<String, Object> param = new HashMap<>();
            param.put(StringDecoder.decode(new byte[]{}, 244), isNotification);
            EventTracker.reportEvent(StringDecoder.decode(new byte[]{}, 198), param);
            // Both conditions above leave a path in the tips tag, either from installPath or from
            // a completion event.
            ApkInstaller.installApk(activity, new File((String) tips.getTag()));
        } else {

            // Hides the action view and disables the tips click so the download cannot be started
            // twice while it runs.
            action.setVisibility(View.GONE);

            tips.setText(StringDecoder.decode(new byte[]{}, 30));
            tips.setClickable(false);
            progressBar.setProgress(0);
            progressBar.setVisibility(View.VISIBLE);

            if (info != null) {

                downloadManager = DownloadTaskManager.getInstance(activity);
                DownloadTaskManager.Request upgrade2 = new DownloadTaskManager.Request(info.getUrl());
                upgrade2.setName(info.getHash());
                upgrade2.setRemark(info.getDesc());
                upgrade2.setReplaceExisting(true);
                upgrade2.setUnzip(false);

                long downloadId = downloadManager.enqueue(upgrade2);
                info.setDelay(downloadId);
                downloadManager.addListener(downloadId, new DownloadTaskManager.TaskListener() {


                    @Override
                    public void onTaskEvent(TaskInfo accept) {


                        switch (accept.getCode()) {
                            case 1:
                                if (accept.getPriority() > 0) {
                                    progressBar.setProgress(accept.getPriority());
                                    info.setRetryable(true);
                                }
                                break;

                            case 0:
                                Map<String, Object> params = new HashMap<>();
                                params.put(StringDecoder.decode(new byte[]{}, 89), isNotification);
                                EventTracker.reportEvent(StringDecoder.decode(new byte[]{}, 83), params);
                                // Clearing the tag on code 0 keeps the hasFile check above false
                                // on the next call.
                                tips.setTag(null);
                                break;

                            case 2:
                                tips.setText(StringDecoder.decode(new byte[]{}, 52));
                                tips.setClickable(true);
                                // Stores the event label as the install path and makes tips
                                // clickable, so the next tap reaches the install branch.
                                tips.setTag(accept.getLabel());
                                Map<String, Object> params2 = new HashMap<>();
                                params2.put(StringDecryptor.decryptToString(new byte[]{}, 209), isNotification);
                                EventTracker.reportEvent(StringDecryptor.decryptToString(new byte[]{}, 6), params2);
                                break;

                            case 3:

                                tips.setText(StringDecoder.decode(new byte[]{}, 254));
                                // Re-enables the tap for a retry after the task is removed.
                                tips.setClickable(true);
                                /**
                                 * 移除任务
                                 */
                                downloadManager.removeByName(info.getUrl());
                                break;

                        }
                    }
                });
            }
        }
    }

    /**
     * 1为强制更新（取消即退出应用）
     * 2为可关闭的更新
     */
    public final void showDialogView(Activity activity, int isFind, UpdateInfo info, int isVersion) {
        Resources ctRes = activity.getResources();
        String ctPkg = activity.getPackageName();
        // isFind is a layout resource id. The views inside it are then looked up by resource names
        // resolved at runtime with getIdentifier.
        RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(activity).inflate(isFind, null);
        LinearLayout ll_dialog_main_layout = relativeLayout.findViewById(ctRes.getIdentifier(StringDecoder.decode(new byte[]{}, 50), StringDecryptor.decryptToString(new byte[]{}, 233), ctPkg));
        ImageView iv_up = relativeLayout.findViewById(ctRes.getIdentifier(StringDecoder.decode(new byte[]{}, 219), StringDecoder.decode(new byte[]{}, 50), ctPkg));
        int widthRl = 0;//屏幕宽
        int heightRl = 0;//屏幕高
        int heightCancel = DensityUtil2.dpToPx(activity, 60);
        // Kept in a one-element array so the anonymous listeners below can reach the same dialog
        // instance.
        final Dialog[] dialog = {new Dialog(activity, R.style.vo5)};
        dialog[0].requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so back-press and outside touches do nothing. The dialog closes only
        // through the button handlers.
        dialog[0].setCancelable(false);
        // 根据屏幕高宽做微调，避免dialog太靠近屏幕边框
        if (dialog[0].getWindow() != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            dialog[0].getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            widthRl = displayMetrics.widthPixels;//屏幕宽
            heightRl = displayMetrics.heightPixels;//屏幕高
            int widthLinearLayout = DensityUtil2.dpToPx(activity, 300);
            AppLog2.logDebugTagged(StringDecoder.decode(new byte[]{}, 206), StringDecoder.decode(new byte[]{}, 126) + widthLinearLayout + StringDecryptor.decryptToString(new byte[]{}, 143) + widthRl + StringDecryptor.decryptToString(new byte[]{}, 132) + heightRl);
            // Landscape sizing. imgHeight is a fifth of the 300dp width; the division is integer,
            // so 900px gives 180. The main layout is a square of min(width, screen height)
            // shortened by imgHeight. Example: 1920x1080 at density 3 gives a 900x720 layout with
            // a -180 bottom margin.
            if (widthRl > heightRl) {

                //情况一：宽大于高，屏幕为横屏
                //设置图片并阴影
                int imgHeight = (int) Math.ceil(widthLinearLayout / 5);
                int imgWidth = widthLinearLayout > heightRl ? heightRl : widthLinearLayout;
                RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(imgWidth, imgWidth - imgHeight);
                rl.bottomMargin = -imgHeight;
                rl.addRule(RelativeLayout.CENTER_IN_PARENT);
                ll_dialog_main_layout.setLayoutParams(rl);
                AppLog2.logDebugTagged(StringDecoder.decode(new byte[]{}, 23), StringDecoder.decode(new byte[]{}, 139) + imgWidth);
                AppLog2.logDebugTagged(StringDecoder.decode(new byte[]{}, 169), StringDecoder.decode(new byte[]{}, 235) + imgHeight);
                int imgHeightUp = DensityUtil2.dpToPx(activity, 40);
                // The header image is narrower by two 40dp insets and overlaps the main layout by
                // 26dp. With the numbers above it is 900-240 = 660px wide and 180px tall.
                RelativeLayout.LayoutParams rlUp = new RelativeLayout.LayoutParams(imgWidth - 2 * imgHeightUp, imgHeight);
                rlUp.bottomMargin = DensityUtil2.dpToPx(activity, -26);
                rlUp.addRule(RelativeLayout.ABOVE, ll_dialog_main_layout.getId());
                rlUp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                iv_up.setLayoutParams(rlUp);
            } else {

                //情况二：宽小于高，屏幕为竖屏
                //设置图片

                int marginTop = DensityUtil2.dpToPx(activity, 20);
                // Portrait sizing. The main layout fills the width minus 20dp on each side, and
                // its height reuses the 300dp value. The header image is 60dp tall, inset 60dp per
                // side, and overlaps the layout by 22dp.
                RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, widthLinearLayout);
                rl.rightMargin = marginTop;
                rl.leftMargin = marginTop;
                rl.addRule(RelativeLayout.CENTER_IN_PARENT);
                ll_dialog_main_layout.setLayoutParams(rl);
                int imgHeightUp = DensityUtil2.dpToPx(activity, 60);
                RelativeLayout.LayoutParams rlUp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightCancel);
                rlUp.rightMargin = imgHeightUp;
                rlUp.leftMargin = imgHeightUp;
                rlUp.bottomMargin = DensityUtil2.dpToPx(activity, -22);
                rlUp.addRule(RelativeLayout.ABOVE, ll_dialog_main_layout.getId());
                rlUp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                iv_up.setLayoutParams(rlUp);
            }
        }
        FrameLayout.LayoutParams layoutp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutp.gravity = Gravity.CENTER;
        dialog[0].setContentView(relativeLayout, layoutp);
        TextView tv_detail = relativeLayout.findViewById(ctRes.getIdentifier(StringDecryptor.decryptToString(new byte[]{}, 209), StringDecryptor.decryptToString(new byte[]{}, 2), ctPkg));
        tv_detail.setMovementMethod(ScrollingMovementMethod.getInstance());
        String desc = info.getDesc();
        if (!TextUtils.isEmpty(desc)) {
            // When the description contains a certain marker it is left-aligned and rewritten with
            // replaceAll before HTML rendering; otherwise it is centered as-is.
            if (desc.contains(StringDecryptor.decryptToString(new byte[]{}, 190))) {
                tv_detail.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                desc = desc.replaceAll(StringDecoder.decode(new byte[]{}, 141), StringDecoder.decode(new byte[]{}, 109));
            } else {
                tv_detail.setGravity(Gravity.CENTER);
            }
            tv_detail.setText(Html.fromHtml(desc));
        }

        ProgressBar pb_progress = relativeLayout.findViewById(ctRes.getIdentifier(StringDecryptor.decryptToString(new byte[]{}, 101), StringDecryptor.decryptToString(new byte[]{}, 106), ctPkg));
        TextView action = relativeLayout.findViewById(ctRes.getIdentifier(StringDecryptor.decryptToString(new byte[]{}, 202), StringDecryptor.decryptToString(new byte[]{}, 186), ctPkg));

        ImageView iv_upgrade = relativeLayout.findViewById(ctRes.getIdentifier(StringDecryptor.decryptToString(new byte[]{}, 49), StringDecryptor.decryptToString(new byte[]{}, 49), ctPkg));

        ImageView iv_cancel = relativeLayout.findViewById(ctRes.getIdentifier(StringDecoder.decode(new byte[]{}, 77), StringDecryptor.decryptToString(new byte[]{}, 213), ctPkg));

        String url = info.getUrl();
        // The saved download path is looked up by the update url. An existing file puts the dialog
        // straight into the ready-to-install state, with the path kept in the button tag.
        String path = PrefsStore.getString(StringDecoder.decode(new byte[]{}, 198), url, "");
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            pb_progress.setProgress(100);
            info.setDownloaded(true);
            iv_upgrade.setImageResource(ctRes.getIdentifier(StringDecryptor.decryptToString(new byte[]{}, 100), StringDecoder.decode(new byte[]{}, 87), ctPkg));
            iv_upgrade.setTag(path);

        } else {
            // Without a file, a retryable info, one whose download already reported progress, gets
            // the in-progress image; otherwise the start image is used.
            if (info.isRetryable()) {
                info.setDownloaded(false);
                iv_upgrade.setImageResource(ctRes.getIdentifier(StringDecoder.decode(new byte[]{}, 67), StringDecryptor.decryptToString(new byte[]{}, 100), ctPkg));

            } else {

                info.setDownloaded(false);
                iv_upgrade.setImageResource(ctRes.getIdentifier(StringDecryptor.decryptToString(new byte[]{}, 241), StringDecryptor.decryptToString(new byte[]{}, 2), ctPkg));
            }
        }

        // Forced mode shows the progress bar, and its cancel button quits the app instead of
        // closing the dialog.
        if (isVersion == 1) {
            pb_progress.setVisibility(View.VISIBLE);
            iv_upgrade.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f).setDuration(300).start();
                    action.setVisibility(View.GONE);
                    String url = info.getUrl();
                    // The path is re-read on every click, so a file saved after the dialog opened
                    // is still found.
                    String path = PrefsStore.getString(StringDecryptor.decryptToString(new byte[]{}, 227), url, "");
                    if (!TextUtils.isEmpty(path) && new File(path).exists()) {

                        info.setDownloaded(true);

                        pb_progress.setProgress(100);
                        iv_upgrade.setImageResource(ctRes.getIdentifier(StringDecryptor.decryptToString(new byte[]{}, 201), StringDecoder.decode(new byte[]{}, 142), ctPkg));
                        iv_upgrade.setTag(path);

                    } else {

                        if (info.isRetryable()) {

                            info.setDownloaded(false);
                            iv_upgrade.setImageResource(ctRes.getIdentifier(StringDecryptor.decryptToString(new byte[]{}, 34), StringDecoder.decode(new byte[]{}, 204), ctPkg));

                        } else {

                            Map<String, Object> params = new HashMap<>();
                            params.put(StringDecryptor.decryptToString(new byte[]{}, 208), isVersion);
                            EventTracker.reportEvent(StringDecryptor.decryptToString(new byte[]{}, 254), params);
                            info.setDownloaded(false);
                            iv_upgrade.setImageResource(ctRes.getIdentifier(StringDecoder.decode(new byte[]{}, 1), StringDecryptor.decryptToString(new byte[]{}, 181), ctPkg));
                        }
                    }

                    /**
                     * 文件已下载，直接安装
                     */


                    if (pb_progress.getProgress() == 100 && downloadManager != null && iv_upgrade.getTag() != null || info.isDownloaded()) {
                        Map<String, Object> params = new HashMap<>();
                        params.put(StringDecoder.decode(new byte[]{}, 187), isVersion);
                        EventTracker.reportEvent(StringDecoder.decode(new byte[]{}, 36), params);
                        ApkInstaller.installApk(activity, new File((String) iv_upgrade.getTag()));
                    } else {
                        //level为0时直接下载，1和2先尝试其他渠道

                        if (info.getLevel() != 0) {
                            if (info.getLevel() == 1) {
                                AppLog2.logDebugTagged(StringDecryptor.decryptToString(new byte[]{}, 6), StringDecryptor.decryptToString(new byte[]{}, 44));
                                DeviceInfo.initialize(activity);
                                if (DeviceInfo.launchVendorApp(activity.getPackageName())) {
                                    return;
                                } else {
                                    //直接下载
                                    bindImageAction(activity, iv_upgrade, pb_progress, action, info, isVersion);
                                }

                            } else if (info.getLevel() == 2) {
                                AppLog2.logDebugTagged(StringDecryptor.decryptToString(new byte[]{}, 10), StringDecoder.decode(new byte[]{}, 234));
                                if (DeviceInfo.openUrl(info.getUrl())) {
                                    return;
                                } else {
                                    //直接下载
                                    bindImageAction(activity, iv_upgrade, pb_progress, action, info, isVersion);
                                }
                            }
                        } else {
                            //直接下载
                            bindImageAction(activity, iv_upgrade, pb_progress, action, info, isVersion);
                        }
                    }


                }
            });
            iv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f).setDuration(300).start();
                    Map<String, Object> params = new HashMap<>();
                    // Reports a different cancel event depending on whether a download had already
                    // shown progress.
                    if (info.isRetryable()) {

                        params.put(StringDecoder.decode(new byte[]{}, 139), isVersion);
                        EventTracker.reportEvent(StringDecoder.decode(new byte[]{}, 242), params);

                    } else {
                        params.put(StringDecoder.decode(new byte[]{}, 185), isVersion);
                        EventTracker.reportEvent(StringDecoder.decode(new byte[]{}, 164), params);
                    }
                    if (downloadManager != null) {
                        //下载取消
                        downloadManager.removeByName(info.getUrl());
                    }

                    // Cancelling a forced update removes any task, finishes the activity and ends
                    // the process.
                    activity.finish();
                    System.exit(0);
                }
            });

        } else if (isVersion == 2) {
            // Closable mode hides the progress bar and action view up front; bindDownloadButton's
            // listener can still make the action view visible with progress text.
            pb_progress.setVisibility(View.GONE);
            action.setVisibility(View.GONE);
            iv_upgrade.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f).setDuration(300).start();
                    String url1 = info.getUrl();
                    // Re-checked on each click, as in forced mode, so a file finished in the
                    // background is installed instead of downloaded again.
                    String path1 = PrefsStore.getString(StringDecryptor.decryptToString(new byte[]{}, 63), url1, "");

                    if (!TextUtils.isEmpty(path1) && new File(path1).exists()) {
                        iv_upgrade.setImageResource(ctRes.getIdentifier(StringDecoder.decode(new byte[]{}, 163), StringDecoder.decode(new byte[]{}, 191), ctPkg));
                        pb_progress.setProgress(100);
                        info.setDownloaded(true);
                        iv_upgrade.setTag(path1);

                    } else {

                        if (info.isRetryable()) {
                            iv_upgrade.setImageResource(activity.getResources().getIdentifier(StringDecryptor.decryptToString(new byte[]{}, 99), StringDecoder.decode(new byte[]{}, 73), ctPkg));
                        } else {
                            Map<String, Object> params = new HashMap<>();
                            params.put(StringDecoder.decode(new byte[]{}, 210), isVersion);
                            EventTracker.reportEvent(StringDecoder.decode(new byte[]{}, 230), params);
                            iv_upgrade.setImageResource(activity.getResources().getIdentifier(StringDecryptor.decryptToString(new byte[]{}, 32), StringDecoder.decode(new byte[]{}, 157), ctPkg));
                        }
                        // Set after either no-file branch, so only the file-found branch leaves
                        // isDownloaded true.
                        info.setDownloaded(false);

                    }
                    if (info != null) {
                        if (info.isDownloaded()) {
                            Map<String, Object> params = new HashMap<>();
                            params.put(StringDecoder.decode(new byte[]{}, 184), isVersion);
                            EventTracker.reportEvent(StringDecoder.decode(new byte[]{}, 200), params);
                            ApkInstaller.installApk(activity, new File((String) iv_upgrade.getTag()));
                        } else {

                            /**
                             * level为0时直接下载，1和2先尝试其他渠道
                             */
                            if (info.getLevel() != 0) {
                                if (info.getLevel() == 1) {
                                    AppLog2.logDebugTagged(StringDecoder.decode(new byte[]{}, 231), StringDecryptor.decryptToString(new byte[]{}, 55));
                                    DeviceInfo.initialize(activity);
                                    // Same level routing as forced mode, but it uses
                                    // bindDownloadButton, and a successful vendor-app or url
                                    // launch simply skips the download.
                                    if (!DeviceInfo.launchVendorApp(activity.getPackageName())) {
                                        //直接下载
                                        bindDownloadButton(activity, pb_progress, action, info, isVersion);
                                    }
                                } else if (info.getLevel() == 2) {
                                    AppLog2.logDebugTagged(StringDecoder.decode(new byte[]{}, 235), StringDecoder.decode(new byte[]{}, 182));
                                    if (!DeviceInfo.openUrl(info.getUrl())) {
                                        //直接下载
                                        bindDownloadButton(activity, pb_progress, action, info, isVersion);

                                    }
                                }
                            } else {
                                //直接下载
                                bindDownloadButton(activity, pb_progress, action, info, isVersion);
                            }
                        }
                    }
                    // The dialog closes after every click here, whether it installed, redirected
                    // or started a download. A started download keeps running with its listener.
                    dialog[0].dismiss();
                }
            });
            iv_cancel.setImageResource(activity.getResources().getIdentifier(StringDecryptor.decryptToString(new byte[]{}, 78), StringDecryptor.decryptToString(new byte[]{}, 149), ctPkg));
            iv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f).setDuration(300).start();

                    Map<String, Object> params = new HashMap<>();

                    if (info.isRetryable()) {

                        params.put(StringDecryptor.decryptToString(new byte[]{}, 222), isVersion);
                        EventTracker.reportEvent(StringDecryptor.decryptToString(new byte[]{}, 47), params);
                    } else {
                        params.put(StringDecoder.decode(new byte[]{}, 12), isVersion);
                        EventTracker.reportEvent(StringDecoder.decode(new byte[]{}, 99), params);

                    }
                    if (downloadManager != null) {
                        //下载取消
                        downloadManager.removeByName(info.getUrl());
                    }
                    dialog[0].dismiss();
                }
            });
        }
        /**
         * 上报显示事件
         */
        Map<String, Object> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, 220), isVersion);
        EventTracker.reportEvent(StringDecryptor.decryptToString(new byte[]{}, 142), params);
        dialog[0].show();
        // Registered after show, but it still fires on every later dismiss, including the click
        // and cancel handlers, and marks the notice state dismissed with true.
        dialog[0].setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                NoticeConfig.getInstance().onDismissed(true);
            }
        });
        // 设置全屏
        WindowManager.LayoutParams params0 = dialog[0].getWindow().getAttributes();
        params0.width = WindowManager.LayoutParams.MATCH_PARENT;
        params0.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog[0].getWindow().setAttributes(params0);
    }

}
