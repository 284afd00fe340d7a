/*
 * A service that does no work. START_STICKY asks the system to recreate it after its process is
 * killed, and onBind returning null refuses binding.
 */
package sybeto.siji.utils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 心跳服务：由 PushRegistrar.startHeartBeatService 启动，保持进程常驻以便接收推送
 */
public class HeartBeatService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
