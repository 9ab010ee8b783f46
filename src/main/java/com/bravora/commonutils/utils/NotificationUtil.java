/*
 * Keeps one low-importance channel and posts, updates and removes progress notifications in it by
 * id. The constructor creates the channel the first time. getNotification gives a builder the
 * caller fills in and hands to sendNotification. Posting again with the same id replaces the shown
 * notification, which is how progress is updated.
 */
package com.bravora.commonutils.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

/**
 * The notification showing the app update download.
 */
public class NotificationUtil {

    private static final String CHANNEL_ID = "app_update";

    private final NotificationManager mManager;

    public NotificationUtil(Context context) {
        mManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel is created only when no channel with this id exists yet; its user-visible
        // name is the app name.
        if (mManager != null && mManager.getNotificationChannel(CHANNEL_ID) == null) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    AppVersionUtil.getAppName(context), NotificationManager.IMPORTANCE_LOW);
            mManager.createNotificationChannel(channel);
        }
    }

    /**
     * A builder for the notification with the given id, without sound, showing download progress.
     */
    public Notification.Builder getNotification(Context context, int id) {
        // Determinate progress out of 100, starting at 0; setOnlyAlertOnce keeps later updates
        // with the same id from alerting again.
        return new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(AppVersionUtil.getAppName(context))
                .setOnlyAlertOnce(true)
                .setProgress(100, 0, false);
    }

    public void sendNotification(int id, Notification.Builder builder) {
        // Without the service, posting and cancelling do nothing.
        if (mManager != null) {
            mManager.notify(id, builder.build());
        }
    }

    public void cancelNotification(int id) {
        if (mManager != null) {
            mManager.cancel(id);
        }
    }
}
