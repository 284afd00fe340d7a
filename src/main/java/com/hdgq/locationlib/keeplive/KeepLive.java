/*
 * Saves the run mode and callback in static fields, posts an ongoing low-importance notification
 * built from the given ForegroundNotification, then calls onWorking right away. On Android 8 and
 * later it first creates the channel the builder needs.
 */
package com.hdgq.locationlib.keeplive;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import com.hdgq.locationlib.keeplive.config.ForegroundNotification;
import com.hdgq.locationlib.keeplive.config.KeepLiveService;

/**
 * 进程保活：显示常驻的前台通知，并通知回调已开始工作
 */
public class KeepLive {

    public enum RunMode {
        /**
         * 省电模式
         */
        ENERGY
    }

    private static final String CHANNEL_ID = "keep_live";
    /**
     * A fixed id, so each startWork call replaces the one notification instead of adding another.
     */
    private static final int NOTIFICATION_ID = 0x4b4c;
    public static RunMode runMode;
    public static KeepLiveService callback;

    public static void startWork(Application application, RunMode mode, ForegroundNotification notification, KeepLiveService workingCallback) {
        runMode = mode;
        callback = workingCallback;
        NotificationManager manager = (NotificationManager) application.getSystemService(Application.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Low importance keeps the notification in the shade without sound.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "后台运行", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(application, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(application);
        }
        builder.setContentTitle(notification.getTitle())
                .setContentText(notification.getDescription())
                .setSmallIcon(notification.getIconRes())
                .setOngoing(true);
        manager.notify(NOTIFICATION_ID, builder.build());
        workingCallback.onWorking();
    }
}
