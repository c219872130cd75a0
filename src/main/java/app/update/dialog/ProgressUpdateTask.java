/*
 * Runnable that calls UpdateHelper.scheduleDownload with the dialog's activity and update info,
 * passing true as the flag.
 */
package app.update.dialog;

/**
 * 进度更新任务
 */
public class ProgressUpdateTask implements Runnable {

    public final UpdateDialogTask dialogTask;

    public ProgressUpdateTask(UpdateDialogTask dialogTask) {
        this.dialogTask = dialogTask;
    }

    @Override
    public void run() {
        dialogTask.updateHelper.scheduleDownload(dialogTask.activity, dialogTask.updateInfo, true);
    }
}
