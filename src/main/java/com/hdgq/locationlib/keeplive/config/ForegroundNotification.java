/*
 * Immutable holder of the title, description and icon resource that KeepLive.startWork uses to
 * build its ongoing notification, together with a click listener.
 */
package com.hdgq.locationlib.keeplive.config;

/**
 * 保活时显示的常驻通知
 */
public class ForegroundNotification {

    private final String title;
    private final String description;
    /**
     * Used as the small icon, which Android requires before it posts a notification.
     */
    private final int iconRes;
    // 点击通知时的回调（由通知的宿主调用）
    private final ForegroundNotificationClickListener clickListener;

    public ForegroundNotification(String title, String description, int iconRes, ForegroundNotificationClickListener clickListener) {
        this.title = title;
        this.description = description;
        this.iconRes = iconRes;
        this.clickListener = clickListener;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getIconRes() {
        return iconRes;
    }
}
