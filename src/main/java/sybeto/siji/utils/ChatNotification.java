/*
 * Clears the chat notification posted with the other party's id as tag and 0 as id. Nothing
 * happens when the context, the id or the notification service is missing.
 */
package sybeto.siji.utils;

import android.app.NotificationManager;
import android.content.Context;

/**
 * 聊天通知：每个聊天对象一条通知，以对方 id 为 tag
 */
public class ChatNotification {

    /**
     * 进入和某人的聊天后清掉他的通知
     */
    public void cancelNotification(Context context, String passive) {
        if (context == null || passive == null) return;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) manager.cancel(passive, 0);
    }
}
