/*
 * Shows one ongoing progress notification for the app download, using the context from AdManager2.
 * Each showProgress call rebuilds the notification and posts it again under the same id, and clear
 * removes it.
 */
package com.vivo.mobilead.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.vivo.mobilead.manager.AdManager2;

/**
 * The notification showing the app download's progress.
 */
public class DownloadNotifier {
    private static final String CHANNEL_ID = "vivo_ad_download";
    /**
     * There is a single fixed id, so each update replaces the same notification. Two downloads
     * running at once would overwrite each other's progress.
     */
    private static final int NOTIFICATION_ID = 0x7A0D;
    private static final DownloadNotifier INSTANCE = new DownloadNotifier();

    private DownloadNotifier() {
    }

    public static DownloadNotifier getInstance() {
        return INSTANCE;
    }

    private NotificationManager manager(Context context) {
        return context == null ? null : (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void showProgress(long percent, String title) {
        Context context = AdManager2.getInstance().getContext();
        NotificationManager manager = manager(context);
        // With no context or notification service, nothing is shown and the call returns.
        if (manager == null) {
            return;
        }
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android 8 and later need a channel. Creating it again with the same id on every
            // update leaves the existing channel in place. Low importance keeps progress updates
            // silent.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID,
                    NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // The percent is cast to int against a maximum of 100, so 42 shows a bar 42% full; values
        // are not clamped. Ongoing means the user cannot swipe the notification away, so clear
        // must be called when the download ends.
        builder.setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(title)
                .setProgress(100, (int) percent, false)
                .setOngoing(true);
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    public void clear() {
        NotificationManager manager = manager(AdManager2.getInstance().getContext());
        if (manager != null) {
            // Cancels by the same fixed id that showProgress used.
            manager.cancel(NOTIFICATION_ID);
        }
    }
}
