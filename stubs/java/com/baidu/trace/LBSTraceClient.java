// Stand-in for the Baidu trace (Yingyan) SDK (host: trace service): the client of the app's one trace service. It keeps whether the
// service and gathering are on (shared by all clients, like the service) and answers each start/stop through the
// listener on the main thread with the SDK's status codes: 0 done; 10006 service already on, 11002 / 12002
// service not on. Stopping gathering that is not on answers nothing (the app stops again from that answer).
// No points are gathered or uploaded.
package com.baidu.trace;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.trace.model.OnCustomAttributeListener;
import com.baidu.trace.model.OnTraceListener;

public class LBSTraceClient {
    private static boolean serviceStarted, gathering;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Context context;
    private int gatherInterval, packInterval;
    private OnCustomAttributeListener attributeListener;

    public LBSTraceClient(Context context) {
        this.context = context;
    }

    public void setInterval(int gatherInterval, int packInterval) {
        this.gatherInterval = gatherInterval;
        this.packInterval = packInterval;
    }

    public void setOnCustomAttributeListener(OnCustomAttributeListener listener) {
        attributeListener = listener;
    }

    public void startTrace(Trace trace, final OnTraceListener listener) {
        final boolean was = serviceStarted;
        serviceStarted = true;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!was) listener.onBindServiceCallback(0, "success");
                listener.onStartTraceCallback(was ? 10006 : 0, was ? "service already started" : "success");
            }
        });
    }

    public void stopTrace(Trace trace, final OnTraceListener listener) {
        final boolean was = serviceStarted;
        serviceStarted = gathering = false;
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onStopTraceCallback(was ? 0 : 11002, was ? "success" : "service not started");
            }
        });
    }

    public void startGather(final OnTraceListener listener) {
        final boolean ok = serviceStarted;
        gathering = ok;
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onStartGatherCallback(ok ? 0 : 12002, ok ? "success" : "service not started");
            }
        });
    }

    public void stopGather(final OnTraceListener listener) {
        if (!gathering) return;
        gathering = false;
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onStopGatherCallback(0, "success");
            }
        });
    }
}
