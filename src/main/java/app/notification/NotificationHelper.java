/*
 * Keeps one shared notification channel and shows each download's progress as a notification whose
 * id is the CRC32 of its key. The same key always gives the same id, so later calls update or
 * cancel that download's notification.
 */
package app.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import java.util.zip.CRC32;

/**
 * The downloads' progress notifications, one for each download and keyed by its link; and the hash
 * that turns a link into a number (the notification's id, and the download task's id).
 */
public class NotificationHelper {

    public static final String CHANNEL_ID = "download";

    private static NotificationHelper instance;

    private final Context context;
    private final NotificationManager manager;

    private NotificationHelper(Context context) {
        // The application context is kept rather than the caller's context.
        this.context = context.getApplicationContext();
        manager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android 8.0 and later show no notification without a channel.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_LOW));
        }
    }

    public static synchronized NotificationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationHelper(context);
        }
        return instance;
    }

    public long hash(byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data);
        return crc.getValue();
    }

    public void showProgress(String key, String title, int percent) {
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, CHANNEL_ID) : new Notification.Builder(context);
        builder.setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(title)
                .setProgress(100, percent, false)
                .setOngoing(percent < 100);
        // CRC32 gives a value from 0 to 2³²−1, and the int cast wraps values above
        // Integer.MAX_VALUE to negative ids. cancelNotification computes the same id.
        manager.notify((int) hash(key.getBytes()), builder.build());
    }

    public void cancelNotification(String key) {
        manager.cancel((int) hash(key.getBytes()));
    }
}
