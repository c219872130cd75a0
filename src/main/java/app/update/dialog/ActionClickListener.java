/*
 * Handles a click on the update dialog's action button by choosing how to deliver the update from
 * the update info's level. At level 1 it passes the activity's package name to
 * DeviceInfo.launchVendorApp, and at level 2 it passes the update URL to DeviceInfo.openUrl;
 * either branch stops if that call returns true. Level 0, or a call that returns false, falls
 * through to UpdateHelper.bindInstallButton. Any other level ends the click with no further
 * action.
 */
package app.update.dialog;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;
import app.sdk.util.AppLog2;
import app.sdk.util.PrefsStore;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.device.info.DeviceInfo;

/**
 * 操作按钮点击监听器
 */
public class ActionClickListener implements View.OnClickListener {

    public final UpdateDialogTask dialogTask;
    public final TextView titleView;
    public final TextView messageView;
    public final ProgressBar progressBar;
    /**
     * Not read here; passed unchanged to bindInstallButton along with the three views.
     */
    public final int updateType;

    public ActionClickListener(UpdateDialogTask dialogTask, TextView titleView, 
                               TextView messageView, ProgressBar progressBar, int updateType) {
        this.dialogTask = dialogTask;
        this.titleView = titleView;
        this.messageView = messageView;
        this.progressBar = progressBar;
        this.updateType = updateType;
    }

    @Override
    public void onClick(View v) {
        String url = dialogTask.updateInfo.getUrl();
        // Looks up a stored file path keyed by the update URL, defaulting to an empty string,
        // which is still passed on when nothing was stored.
        String cachedFilePath = PrefsStore.getString(StringDecoder.decode(new byte[]{}, 34), url, "");
        int action = dialogTask.updateInfo.getLevel();
        
        // 根据更新动作类型处理
        if (action != 0) {
            if (action == 1) {
                AppLog2.logDebugTagged(StringDecryptor.decode(new byte[]{}, 186),
                        StringDecryptor.decode(new byte[]{}, 231));
                String packageName = dialogTask.activity.getPackageName();
                // DeviceInfo is initialized with the activity before launchVendorApp is called in
                // this branch.
                DeviceInfo.initialize(dialogTask.activity);
                if (DeviceInfo.launchVendorApp(packageName)) {
                    return;
                }
            } else if (action == 2) {
                AppLog2.logDebugTagged(StringDecryptor.decode(new byte[]{}, 204),
                        StringDecryptor.decode(new byte[]{}, 141));
                if (DeviceInfo.openUrl(dialogTask.updateInfo.getUrl())) {
                    return;
                }
            } else {
                // Levels other than 0, 1 and 2 stop here, so a level of 3 neither opens anything
                // nor downloads.
                return;
            }
        }
        
        // 开始下载更新
        dialogTask.updateHelper.bindInstallButton(dialogTask.activity, cachedFilePath, dialogTask.updateInfo, 
                                   titleView, messageView, progressBar, updateType);
    }
}
