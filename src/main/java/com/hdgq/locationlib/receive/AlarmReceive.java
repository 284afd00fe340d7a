/*
 * Alarm-driven reporting loop. When the shared records list is empty, each broadcast clears
 * AlarmScheduler.started and returns without rescheduling, which ends the loop. Otherwise it
 * serializes the records, asks for one location fix and posts it with the records. It schedules
 * the next alarm right away, without waiting for the fix or the upload.
 */
package com.hdgq.locationlib.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.hdgq.locationlib.LocationOpenApi;
import com.hdgq.locationlib.listener.LocationListener;
import com.hdgq.locationlib.http.callback.ServerResponseCallback;
import com.hdgq.locationlib.http.model.ServerResponse;
import com.hdgq.locationlib.util.AlarmScheduler;
import com.hdgq.locationlib.util.LocationService;
import com.lzy.okgo.model.Response;

/**
 * 定时上报：有进行中的记录时定位一次并上报，再排下一次；没有记录时停止
 */
public class AlarmReceive extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (LocationOpenApi.records.isEmpty()) {
            AlarmScheduler.started = false;
            return;
        }
        // Serialized now, so records started or stopped while the fix is pending do not change
        // this report.
        final String records = JSON.toJSONString(LocationOpenApi.records);
        LocationService.locate(true, new LocationListener() {
            @Override
            public void onLocation(AMapLocation location) {
                com.hdgq.locationlib.http.LocationHttp.post("location")
                        .params("records", records)
                        .params("lat", location.getLatitude())
                        .params("lng", location.getLongitude())
                        .params("time", location.getTime())
                        .execute(new ServerResponseCallback() {
                            @Override
                            public void onSuccess(Response<ServerResponse> response) {
                            }
                        });
            }

            // Location errors are dropped; the next alarm simply tries again.
            @Override
            public void onError(String code, String msg) {
            }
        });
        // Rescheduling happens whether or not the fix or upload succeeds, so the loop runs as long
        // as records remain.
        AlarmScheduler.startAlarm(context);
    }
}
