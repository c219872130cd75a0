/*
 * Handles a dismiss choice on the update dialog. It first records an EventTracker event, then
 * removes any queued download for the update URL, then dismisses the dialog. The event name and
 * parameter key depend on whether the update info is retryable, while the parameter value is
 * always the choice given at construction.
 */
package app.update.dialog;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.app.Dialog;
import android.view.View;

import com.talmetec.EventTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * 关闭对话框点击监听器
 */
public class ChoiceClickListener implements View.OnClickListener {

    public final UpdateDialogTask dialogTask;
    public final int choice;
    public final Dialog dialog;

    public ChoiceClickListener(UpdateDialogTask dialogTask, int choice, Dialog dialog) {
        this.dialogTask = dialogTask;
        this.choice = choice;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String eventName;
        Map<String, Object> params = new HashMap<>();
        
        // Both branches put the same choice value, only under a different key and event name.
        if (dialogTask.updateInfo.isRetryable()) {
            eventName = StringDecoder.decode(new byte[]{}, 253);
            params.put(StringDecoder.decode(new byte[]{}, 10), choice);
        } else {
            eventName = StringDecoder.decode(new byte[]{}, 20);
            params.put(StringDecryptor.decode(new byte[]{}, 254), choice);
        }
        
        EventTracker.trackEvent(eventName, params);
        
        // 移除下载任务
        if (dialogTask.updateHelper.downloadManager != null) {
            // Downloads are removed by name using the URL; this step is skipped when no download
            // manager exists.
            dialogTask.updateHelper.downloadManager.removeByName(dialogTask.updateInfo.getUrl());
        }
        
        dialog.dismiss();
    }
}
