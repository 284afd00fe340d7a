package sybeto.siji.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.hdgq.locationlib.a.i;
import com.hdgq.locationlib.a.p;
import com.hdgq.locationlib.b_2;
import com.hdgq.locationlib.e.d;
import com.hdgq.locationlib.http.a_2;
import com.hdgq.locationlib.http.model.ServerResponse;
import com.hdgq.locationlib.keeplive.KeepLive;
import com.hdgq.locationlib.keeplive.config.ForegroundNotification;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

import sybeto.siji.R;

public class ThirdPartyUploader {//实现上传到第三方平台逻辑

    private static final boolean debugEnabled = false;
    private static final String appIdOne = "";
    private static final String appIdTwo = "";
    private static final String appIdThree = "";

    public static void initKeepLive(Application app){//初始化进程保活服务

        com.hdgq.locationlib.keeplive.config.a onEmulatorsListener =
                new com.hdgq.locationlib.keeplive.config.a(){
                    @Override
                    public void a(Context context, Intent intent) {
                    }
                };
        ForegroundNotification foregroundNotification = new ForegroundNotification("","",
                R.mipmap.ic_launcher,onEmulatorsListener);
        KeepLive.a(app, KeepLive.RunMode.ENERGY, foregroundNotification,
                new com.hdgq.locationlib.keeplive.config.b(){
            @Override
            public void a() {
                com.apkfuns.logutils.LogUtils.d("上传到第三方平台 onWorking");
            }

            @Override
            public void b() {
                com.apkfuns.logutils.LogUtils.d("上传到第三方平台 onStop");
            }
        });
    }

    public static void initUpload(Activity context){
        initWithKeys(context,appIdOne,appIdTwo,appIdThree
                ,"release", new d() {
            @Override
            public void a() {
                com.apkfuns.logutils.LogUtils.d("上传到第三方平台 初始化成功");
            }

            @Override
            public void a(String code, String msg) {
                com.apkfuns.logutils.LogUtils.d("上传到第三方平台 初始化失败"+code+msg);
            }
        });
    }
    /**
     * 初始化
     *
     * @param context    上下文
     * @param listener   初始化成功或失败(code + message)监听
     */
    public static void initWithKeys(@NonNull Context context,
                                    @NonNull String appIdOne,
                                    @NonNull String appIdTwo,
                                    @NonNull String appIdThree,
                                    @NonNull String env,
                                    @NonNull d listener)
    {
        if (!com.hdgq.locationlib.b.a.a(context,appIdOne,"",listener)){
            return;
        }

        if (!com.hdgq.locationlib.b.a.a(context,appIdTwo,"",listener)){
            return;
        }
        if (!com.hdgq.locationlib.b.a.a(context,appIdThree,"",listener)){
            return;
        }
        if (!com.hdgq.locationlib.b.a.a(context,env,"",listener)){
            return;
        }

        com.hdgq.locationlib.c.a.d = appIdOne;
        com.hdgq.locationlib.c.a.e = appIdTwo;
        com.hdgq.locationlib.c.a.f = appIdThree;
        com.hdgq.locationlib.c.a.g = env;

        com.hdgq.locationlib.util.LocationService.init(context, com.hdgq.locationlib.e.LocationDispatcher.getInstance());
        requestServerConfig(context,listener);

    }

    /***
     * 实现请求服务器获取配置信息逻辑
     */
    private static void requestServerConfig(final Context context, final d listener){
        com.hdgq.locationlib.http.b.a(new com.hdgq.locationlib.http.a.b() {
            @SuppressLint("WrongConstant")
            @Override
            public void onSuccess(Response<ServerResponse> response) {
                if(response.body() == null){
                    listener.a("", com.hdgq.locationlib.c.c.a(context, "999999"));
                }else {
                    ServerResponse serverResponse = response.body();
                    if(serverResponse.code!=0 && (serverResponse.data==null
                            || !TextUtils.isEmpty(serverResponse.data.toJSONString()))){
                        listener.a(String.valueOf(serverResponse.code), serverResponse.msg);
                    }else {
                        com.hdgq.locationlib.d.a mNotice = JSON.parseObject(serverResponse.data.toJSONString(),
                                com.hdgq.locationlib.d.a.class);
                        try{
                            String mSecretObj=new String(i.d(
                                    p.g(com.hdgq.locationlib.c.a.c.get("private_key_name")),
                                    p.g(mNotice.a())));
                            String jsonBatch = com.hdgq.locationlib.a.a.a().b(mNotice.b(),mSecretObj);
                            com.hdgq.locationlib.d.d mBatch = JSON.parseObject(jsonBatch, com.hdgq.locationlib.d.d.class);
                            a_2.c = (ArrayList) mBatch.b();
                            com.hdgq.locationlib.c.a.j=mBatch.a();
                            com.hdgq.locationlib.util.AlarmScheduler.startAlarm(context);
                            listener.a();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                }
            }

            @SuppressLint("WrongConstant")
            @Override
            public void onError(Response<ServerResponse> response) {
                super.onError(response);
                listener.a("", com.hdgq.locationlib.c.c.a(context, "999999"));
            }
        });
    }


    /**
     * 创建上传信息
     */
    public static com.hdgq.locationlib.d.e buildUploadInfo(String userId, String avatar, String userName){
        com.hdgq.locationlib.d.e record = new com.hdgq.locationlib.d.e();
        record.a(userId);
        record.b("0000");
        record.c(avatar);
        record.d(userName);
        return record;
    }


    public static void startUpload(Activity context, com.hdgq.locationlib.d.e[] record){
        b_2.a(context, record, new d() {
            @Override
            public void a() {
                com.apkfuns.logutils.LogUtils.d("上传到第三方平台 开始上传成功");
            }

            @Override
            public void a(String code, String msg) {
                com.apkfuns.logutils.LogUtils.d("上传到第三方平台 开始上传失败"+code+msg);
            }
        });
    }

    /**
     * 结束上传
     *
     * @param context  上下文
     * @param recordId 记录数组
     */
    public static void finishUpload(Activity context, com.hdgq.locationlib.d.e[] recordId ){
        b_2.b(context, recordId, new d() {
            @Override
            public void a() {
                com.apkfuns.logutils.LogUtils.d("上传到第三方平台 结束上传成功");
            }

            @Override
            public void a(String code, String msg) {
                com.apkfuns.logutils.LogUtils.d("上传到第三方平台 结束上传失败"+code+msg);
            }
        });
    }

}
