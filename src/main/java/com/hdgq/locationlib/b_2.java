package com.hdgq.locationlib;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.hdgq.locationlib.c.Constants;
import com.hdgq.locationlib.c.c;
import com.hdgq.locationlib.e.d;
import com.hdgq.locationlib.http.model.ServerResponse;
import com.hdgq.locationlib.util.AlarmScheduler;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 开始（a）和结束（b）上报记录的位置。进行中的记录由 AlarmReceive 按间隔定位上报。
 */
public class b_2 {

    /**
     * 进行中的记录
     */
    public static final List<com.hdgq.locationlib.d.e> records = new ArrayList<>();

    public static void a(final Activity context, final com.hdgq.locationlib.d.e[] record, final d listener) {
        send(context, "start", record, new Runnable() {
            @Override
            public void run() {
                records.addAll(Arrays.asList(record));
                if (!AlarmScheduler.started) {
                    AlarmScheduler.startAlarm(context);
                }
            }
        }, listener);
    }

    public static void b(Activity context, final com.hdgq.locationlib.d.e[] record, d listener) {
        send(context, "stop", record, new Runnable() {
            @Override
            public void run() {
                for (com.hdgq.locationlib.d.e item : record) {
                    for (int i = records.size() - 1; i >= 0; i--) {
                        if (TextUtils.equals(records.get(i).getName(), item.getName())) {
                            records.remove(i);
                        }
                    }
                }
            }
        }, listener);
    }

    private static void send(final Context context, String path, com.hdgq.locationlib.d.e[] record,
                             final Runnable onSuccess, final d listener) {
        // 未初始化（没有应用标识）时不请求
        if (TextUtils.isEmpty(Constants.d)) {
            listener.a("888888", c.a(context, "888888"));
            return;
        }
        com.hdgq.locationlib.http.b.post(path)
                .params("records", JSON.toJSONString(record))
                .execute(new com.hdgq.locationlib.http.a.b() {
                    @Override
                    public void onSuccess(Response<ServerResponse> response) {
                        ServerResponse body = response.body();
                        if (body == null) {
                            listener.a("999999", c.a(context, "999999"));
                        } else if (body.code != 0) {
                            listener.a(String.valueOf(body.code), body.msg);
                        } else {
                            onSuccess.run();
                            listener.a();
                        }
                    }

                    @Override
                    public void onError(Response<ServerResponse> response) {
                        super.onError(response);
                        listener.a("999999", c.a(context, "999999"));
                    }
                });
    }
}
