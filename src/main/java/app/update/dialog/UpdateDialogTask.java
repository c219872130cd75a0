/*
 * Builds and shows the update prompt for an activity, or schedules a follow-up task when no prompt
 * is wanted. The caller picks the branch through shouldShow. The prompt kind comes from the
 * helper's pending info: 0 only reports a dismissal, while 1 and 2 each get their own button
 * labels and click listeners. A resource found by name in the host package hands display to
 * UpdateHelper.showDialogView; otherwise a built-in layout is inflated into a non-cancelable
 * dialog. Download state is looked up in preferences by the update URL and written back to
 * updateInfo.
 */
package app.update.dialog;

import app.config.remote.NoticeConfig;
import com.vivo.mobilead.util.DensityUtil2;
import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;
import app.sdk.util.PrefsStore;
import com.vivo.mobilead.util.threading.ThreadUtils2;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talmetec.EventTracker;
import com.yh.zxrj.vivo.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Each click listener created below and the delayed follow-up task receive this instance, so they
 * can reach the activity, helper and update data through its public final fields.
 */
public class UpdateDialogTask implements Runnable {

    public final Activity activity;
    public final UpdateInfo updateInfo;
    public final boolean shouldShow;
    public final UpdateHelper updateHelper;

    public UpdateDialogTask(UpdateHelper updateHelper, boolean shouldShow, Activity activity, UpdateInfo updateInfo) {
        this.updateHelper = updateHelper;
        this.shouldShow = shouldShow;
        this.activity = activity;
        this.updateInfo = updateInfo;
    }

    @Override
    public void run() {
        int type;
        if (shouldShow) {
            String updateType;
            // Nothing is shown when the helper has no pending info or that info has no type. The
            // type string must be numeric, since parseInt throws NumberFormatException otherwise.
            if (updateHelper.pendingInfo == null || (updateType = updateHelper.pendingInfo.getType()) == null) {
                return;
            }
            type = Integer.parseInt(updateType);
            // Type 0 builds no dialog but reports the same dismissal that the dismiss listener
            // would report.
            if (type == 0) {
                // notify dismissal and exit
                NoticeConfig.getInstance().onDismissed(true);
                return;
            }
            Resources res = activity.getResources();
            String pkg = activity.getPackageName();
            // getIdentifier returns 0 when no resource in this package matches the name and type,
            // so only a positive id leads to the helper's own dialog.
            int styleId = res.getIdentifier(StringDecryptor.decryptToString(new byte[]{}, 73), StringDecoder.decode(new byte[]{}, 151), pkg);
            if (styleId > 0) {
                // the host app provides its own resource: show the dialog built from it
                updateHelper.showDialogView(activity, styleId, updateInfo, type);
                return;
            }

            // create custom layout dialog
            LayoutInflater inflater = LayoutInflater.from(activity);
            LinearLayout dialogView = (LinearLayout) inflater.inflate(R.layout.dialog_update, null);

            ImageView appIcon = (ImageView) dialogView.findViewById(R.id.iv_icon);
            TextView tvTitle = (TextView) dialogView.findViewById(R.id.tv_tittle);
            TextView tvDesc = (TextView) dialogView.findViewById(R.id.tv_desc);
            TextView btnLeft = (TextView) dialogView.findViewById(R.id.tv_left_btn);
            TextView btnRight = (TextView) dialogView.findViewById(R.id.tv_right_btn);
            ProgressBar progressBar = (ProgressBar) dialogView.findViewById(R.id.tv_bar);

            Dialog dialog = new Dialog(activity, R.style.update_dialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back presses and outside taps leave the dialog open, so closing it depends on the
            // code in the button listeners.
            dialog.setCancelable(false);

            // Width is 300dp unless that exceeds the screen width, in which case it becomes 90% of
            // the screen. For example, at a density of 3, 300dp is 900px; on a 720px-wide screen
            // that becomes 720*9/10 = 648px. If the window is null, the 300dp value stays.
            int fixedWidth = DensityUtil2.dpToPx(activity, 300.0f);
            if (dialog.getWindow() != null) {
                DisplayMetrics dm = new DisplayMetrics();
                dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
                int screenW = dm.widthPixels;
                if (fixedWidth > screenW) {
                    fixedWidth = (screenW * 9) / 10;
                }
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(fixedWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            dialog.setContentView(dialogView, params);

            appIcon.setImageDrawable(activity.getPackageManager().getApplicationIcon(activity.getApplicationInfo()));
            tvTitle.setText(StringDecoder.decode(new byte[]{}, 30));
            tvDesc.setMovementMethod(ScrollingMovementMethod.getInstance());
            // The description comes from the helper's pending info, while the URL and download
            // state used below come from updateInfo.
            tvDesc.setText(updateHelper.pendingInfo.getDesc());

            if (type == 1) {
                // A stored path counts only if its file still exists. In that case the left button
                // carries the path as its tag, the bar reads 100 and updateInfo is marked
                // downloaded. Otherwise downloaded is cleared and the label depends on whether a
                // retry is allowed.
                String savedPath = PrefsStore.getString(StringDecryptor.decryptToString(new byte[]{}, 7), updateInfo.getUrl(), "");
                if (!TextUtils.isEmpty(savedPath) && new File(savedPath).exists()) {
                    updateInfo.setDownloaded(true);
                    btnLeft.setText(StringDecryptor.decryptToString(new byte[]{}, 186));
                    btnLeft.setTag(savedPath);
                    progressBar.setProgress(100);
                } else {
                    if (updateInfo.isRetryable()) {
                        updateInfo.setDownloaded(false);
                        btnLeft.setText(StringDecoder.decode(new byte[]{}, 213));
                    } else {
                        updateInfo.setDownloaded(false);
                        btnLeft.setText(StringDecoder.decode(new byte[]{}, 65));
                    }
                }
                // The action listener receives the title view and the progress bar, and neither
                // type 1 listener receives the dialog.
                btnLeft.setOnClickListener(new ActionClickListener(this, btnLeft, tvTitle, progressBar, type));
                btnRight.setText(StringDecryptor.decryptToString(new byte[]{}, 80));
                btnRight.setOnClickListener(new ExitClickListener(this, type));
            } else if (type == 2) {
                // This is the same saved-path check as for type 1, but here both listeners receive
                // the dialog itself.
                String savedPath2 = PrefsStore.getString(StringDecoder.decode(new byte[]{}, 116), updateInfo.getUrl(), "");
                if (!TextUtils.isEmpty(savedPath2) && new File(savedPath2).exists()) {
                    progressBar.setProgress(100);
                    btnLeft.setText(StringDecryptor.decryptToString(new byte[]{}, 208));
                    updateInfo.setDownloaded(true);
                    btnLeft.setTag(savedPath2);
                } else {
                    if (updateInfo.isRetryable()) {
                        btnLeft.setText(StringDecryptor.decryptToString(new byte[]{}, 44));
                    } else {
                        btnLeft.setText(StringDecryptor.decryptToString(new byte[]{}, 108));
                    }
                    updateInfo.setDownloaded(false);
                }
                btnLeft.setOnClickListener(new ConfirmClickListener(this, dialog, btnLeft, progressBar, type));
                btnRight.setText(StringDecoder.decode(new byte[]{}, 131));
                btnRight.setOnClickListener(new ChoiceClickListener(this, type, dialog));
            } else {
                return;
            }

            // report that the dialog is shown
            Map<String, Object> extras = new HashMap<>();
            // The event carries the numeric type, so type 1 and type 2 prompts can be told apart.
            extras.put(StringDecryptor.decryptToString(new byte[]{}, 181), type);
            EventTracker.reportEvent(StringDecryptor.decryptToString(new byte[]{}, 194), extras);

            // The dismiss listener is attached after show() and fires on each later dismissal,
            // whichever code triggers it.
            dialog.show();

            // dismiss listener
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // notify notice config that dialog was dismissed
                    NoticeConfig.getInstance().onDismissed(true);
                }
            });
        } else {
            // otherwise run the follow-up task after 2 seconds
            ThreadUtils2.postDelayedOnMain(new ProgressUpdateTask(this), 2000L);
        }
    }
}
