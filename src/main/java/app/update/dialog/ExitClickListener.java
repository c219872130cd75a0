/*
 * Handles the exit choice on the update dialog. It records an EventTracker event whose name and
 * key depend on whether the update is retryable, with the choice as value. It then drops any
 * download queued under the update URL, finishes the activity and ends the process.
 */
package app.update.dialog;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.view.View;

import com.talmetec.EventTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * 退出应用点击监听器
 */
public class ExitClickListener implements View.OnClickListener {

    public final UpdateDialogTask dialogTask;
    public final int choice;

    public ExitClickListener(UpdateDialogTask dialogTask, int choice) {
        this.dialogTask = dialogTask;
        this.choice = choice;
    }

    @Override
    public void onClick(View v) {
        String eventName;
        Map<String, Object> params = new HashMap<>();
        
        if (dialogTask.updateInfo.isRetryable()) {
            eventName = StringDecoder.decode(new byte[]{}, 19);
            params.put(StringDecryptor.decode(new byte[]{}, 161), choice);
        } else {
            eventName = StringDecryptor.decode(new byte[]{}, 69);
            params.put(StringDecryptor.decode(new byte[]{}, 144), choice);
        }
        
        EventTracker.trackEvent(eventName, params);
        
        // 移除下载任务
        if (dialogTask.updateHelper.downloadManager != null) {
            // Skipped when the helper has no download manager.
            dialogTask.updateHelper.downloadManager.removeByName(dialogTask.updateInfo.getUrl());
        }
        
        // 结束Activity并退出应用
        dialogTask.activity.finish();
        // Ends the process with status 0 right after finish() is requested, so no app code runs
        // after this click.
        System.exit(0);
    }
}
