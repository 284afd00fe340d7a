/*
 * Callback given a context and an intent when the keep-alive notification is tapped.
 */
package com.hdgq.locationlib.keeplive.config;

import android.content.Context;
import android.content.Intent;

/**
 * 前台通知被点击
 */
public interface ForegroundNotificationClickListener {

    void foregroundNotificationClick(Context context, Intent intent);
}
