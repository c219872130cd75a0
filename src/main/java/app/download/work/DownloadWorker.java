package app.download.work;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;
import app.notification.NotificationHelper;
import app.sdk.util.PrefsStore;
import com.vivo.mobilead.util.threading.ThreadUtils2;

import android.content.Context;

import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file for DownloadTaskManager. Its input is what scheduleWork puts under its keys:
 * the link, the target file, the task id, whether a notification shows the progress, whether an
 * existing file is fetched again, and the download's name. The task's state goes to the manager's
 * listeners on the main thread as a TaskInfo: 0 started, 1 progress in percent, 2 done with the
 * file's path, 3 failed. A finished file's path is kept under its link, where the update dialogs
 * look for it.
 */
public class DownloadWorker extends Worker {

    public static final int STARTED = 0;
    public static final int PROGRESS = 1;
    public static final int DONE = 2;
    public static final int FAILED = 3;

    public DownloadWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public Result doWork() {
        Data data = getInputData();
        String url = data.getString(StringDecryptor.decryptToString(new byte[0], 222));
        File target = new File(data.getString(StringDecryptor.decryptToString(new byte[0], 26)));
        // A missing id reads as 0, and missing flags read as false.
        long id = data.getLong(StringDecryptor.decryptToString(new byte[0], 53), 0);
        boolean notify = data.getBoolean(StringDecryptor.decryptToString(new byte[0], 205), false);
        boolean replace = data.getBoolean(StringDecryptor.decryptToString(new byte[0], 51), false);
        String name = data.getString(StringDecryptor.decryptToString(new byte[0], 128));

        post(new TaskInfo(id, STARTED, (String) null));
        // An existing file is reported done without downloading unless replace is set. STARTED is
        // posted either way.
        if (target.exists() && !replace) {
            return finish(id, url, target);
        }
        NotificationHelper notifications = NotificationHelper.getInstance(getApplicationContext());
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // This is -1 when the server sends no length. Then no progress is posted, only DONE.
            long total = connection.getContentLengthLong();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int percent = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (isStopped()) {
                        // A stopped worker deletes the partial file and posts no FAILED state.
                        target.delete();
                        return Result.failure();
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    // Progress is posted only when the whole percent rises, so there are at most
                    // 100 events: 4,000,000 of 8,000,000 bytes gives 50.
                    if (total > 0 && (int) (done * 100 / total) > percent) {
                        percent = (int) (done * 100 / total);
                        post(new TaskInfo(id, PROGRESS, percent, (String) null));
                        if (notify) {
                            notifications.showProgress(url, name, percent);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // The partial file is deleted so a later run without replace will not take it as
            // finished.
            target.delete();
            post(new TaskInfo(id, FAILED, e.toString()));
            return Result.failure();
        } finally {
            // Runs on stop and on failure as well.
            if (connection != null) {
                connection.disconnect();
            }
        }
        // Cancelled only after a real download; an already existing file never showed a
        // notification.
        if (notify) {
            notifications.cancelNotification(url);
        }
        return finish(id, url, target);
    }

    private Result finish(long id, String url, File target) {
        // the store the update dialogs read a finished download's path from
        PrefsStore.putString2(StringDecoder.decode(new byte[]{}, 34), url, target.getPath());
        // DONE carries 100 and the path, and is posted only after the path is stored.
        post(new TaskInfo(id, DONE, 100, target.getPath()));
        return Result.success();
    }

    private static void post(final TaskInfo info) {
        // Events reach listeners on the main thread, so they may touch views.
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(info);
            }
        });
    }
}
