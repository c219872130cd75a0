/*
 * Handles the confirm button of an update dialog. It closes the dialog first, then picks a
 * delivery path from the update info's level: level 1 tries DeviceInfo.launchVendorApp with the
 * package name, and level 2 tries DeviceInfo.openUrl with the update URL. Each attempt stops the
 * click when it returns true. Level 0 or a false result goes on to UpdateHelper.bindInstallTips,
 * which receives the cached file path, one text view and the progress bar.
 */
package app.update.dialog;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;
import app.sdk.util.AppLog2;
import app.sdk.util.PrefsStore;

import android.app.Dialog;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.device.info.DeviceInfo;

/**
 * 确认点击监听器
 */
public class ConfirmClickListener implements View.OnClickListener {

    public final UpdateDialogTask dialogTask;
    public final Dialog dialog;
    public final TextView textView;
    public final ProgressBar progressBar;
    public final int updateType;

    public ConfirmClickListener(UpdateDialogTask dialogTask, Dialog dialog,
                                TextView textView, ProgressBar progressBar, int updateType) {
        this.dialogTask = dialogTask;
        this.dialog = dialog;
        this.textView = textView;
        this.progressBar = progressBar;
        this.updateType = updateType;
    }

    @Override
    public void onClick(View v) {
        // Dismissed before the level is checked, so the dialog closes even when an unknown level
        // makes the click do nothing else.
        dialog.dismiss();
        
        String url = dialogTask.updateInfo.getUrl();
        // The stored path is keyed by the update URL and defaults to an empty string when absent.
        String cachedFilePath = PrefsStore.getString(StringDecoder.decode(new byte[]{}, 47), url, "");
        int action = dialogTask.updateInfo.getLevel();
        
        // 根据更新动作类型处理
        if (action != 0) {
            if (action == 1) {
                AppLog2.logDebugTagged(StringDecryptor.decode(new byte[]{}, 159),
                        StringDecoder.decode(new byte[]{}, 7));
                DeviceInfo.initialize(dialogTask.activity);
                if (DeviceInfo.launchVendorApp(dialogTask.activity.getPackageName())) {
                    return;
                }
            } else if (action == 2) {
                AppLog2.logDebugTagged(StringDecryptor.decode(new byte[]{}, 26),
                        StringDecoder.decode(new byte[]{}, 179));
                if (DeviceInfo.openUrl(dialogTask.updateInfo.getUrl())) {
                    return;
                }
            } else {
                // Any level outside 0 to 2 returns here without starting a download.
                return;
            }
        }
        
        // 开始下载
        dialogTask.updateHelper.bindInstallTips(dialogTask.activity, cachedFilePath, dialogTask.updateInfo, 
                                 textView, progressBar, updateType);
    }
}
