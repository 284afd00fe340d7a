/*
 * Entry points for starting and stopping location reporting for a set of shipping records. Both
 * post the records as JSON through send(), which refuses to run until Constants.appIdOne is set
 * and reports the outcome to the listener. The local step runs only when the response has code 0.
 * start then adds the records to the shared list and starts the alarm if it is not running. stop
 * removes matching records by name, and AlarmReceive stops rescheduling once the list is empty.
 */
package com.hdgq.locationlib;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.hdgq.locationlib.config.Constants;
import com.hdgq.locationlib.config.ErrorMessages;
import com.hdgq.locationlib.listener.OnResultListener;
import com.hdgq.locationlib.http.model.ServerResponse;
import com.hdgq.locationlib.util.AlarmScheduler;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 开始（start）和结束（stop）上报记录的位置。进行中的记录由 AlarmReceive 按间隔定位上报。
 */
public class LocationOpenApi {

    /**
     * 进行中的记录
     */
    public static final List<com.hdgq.locationlib.entity.ShippingRecord> records = new ArrayList<>();

    /**
     * Records are appended without a duplicate check, so starting the same record twice keeps two
     * entries until stop removes both by name.
     */
    public static void start(final Activity context, final com.hdgq.locationlib.entity.ShippingRecord[] record, final OnResultListener listener) {
        send(context, "start", record, new Runnable() {
            @Override
            public void run() {
                // Runs only after the server accepted the request, so a failed start adds nothing
                // to report.
                records.addAll(Arrays.asList(record));
                // The flag keeps a second alarm chain from being scheduled while one is already
                // running.
                if (!AlarmScheduler.started) {
                    AlarmScheduler.startAlarm(context);
                }
            }
        }, listener);
    }

    public static void stop(Activity context, final com.hdgq.locationlib.entity.ShippingRecord[] record, OnResultListener listener) {
        send(context, "stop", record, new Runnable() {
            @Override
            public void run() {
                for (com.hdgq.locationlib.entity.ShippingRecord item : record) {
                    // Walks backwards so that removing index i does not shift entries still to be
                    // checked, and every entry with the same name is removed, not just the first.
                    for (int i = records.size() - 1; i >= 0; i--) {
                        if (TextUtils.equals(records.get(i).getName(), item.getName())) {
                            records.remove(i);
                        }
                    }
                }
            }
        }, listener);
    }

    private static void send(final Context context, String path, com.hdgq.locationlib.entity.ShippingRecord[] record,
                             final Runnable onSuccess, final OnResultListener listener) {
        // 未初始化（没有应用标识）时不请求
        if (TextUtils.isEmpty(Constants.appIdOne)) {
            // This failure is reported synchronously, before any request is made.
            listener.onFailure("888888", ErrorMessages.of(context, "888888"));
            return;
        }
        com.hdgq.locationlib.http.LocationHttp.post(path)
                .params("records", JSON.toJSONString(record))
                .execute(new com.hdgq.locationlib.http.callback.ServerResponseCallback() {
                    @Override
                    public void onSuccess(Response<ServerResponse> response) {
                        // An empty response body parses to null and is reported with the same code
                        // as a network failure.
                        ServerResponse body = response.body();
                        if (body == null) {
                            listener.onFailure("999999", ErrorMessages.of(context, "999999"));
                        } else if (body.code != 0) {
                            // Server errors pass through with the server's own code and message.
                            listener.onFailure(String.valueOf(body.code), body.msg);
                        } else {
                            // The records list is updated before the listener is told, so
                            // onSuccess already sees the new state.
                            onSuccess.run();
                            listener.onSuccess();
                        }
                    }

                    @Override
                    public void onError(Response<ServerResponse> response) {
                        super.onError(response);
                        listener.onFailure("999999", ErrorMessages.of(context, "999999"));
                    }
                });
    }
}
