/*
 * Wraps a location reporting SDK: it keeps the process alive with a foreground service,
 * initialises the SDK with three app ids and an environment, and starts or stops reporting for
 * shipping records. initWithKeys checks each key, writes the keys into the SDK's static constants,
 * starts the SDK's location service and then fetches an encrypted configuration from the server.
 * That configuration is decrypted into parameter items and a timestamp held in SDK statics and an
 * alarm is scheduled; only then is the listener told of success. startUpload and finishUpload take
 * records built by buildUploadInfo and only log their results.
 */
package sybeto.siji.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.hdgq.locationlib.LocationOpenApi;
import com.hdgq.locationlib.crypto.AesCbc;
import com.hdgq.locationlib.crypto.Base64Util;
import com.hdgq.locationlib.listener.OnResultListener;
import com.hdgq.locationlib.http.ConfigParams;
import com.hdgq.locationlib.http.model.ServerResponse;
import com.hdgq.locationlib.keeplive.KeepLive;
import com.hdgq.locationlib.keeplive.config.ForegroundNotification;
import com.hdgq.locationlib.keeplive.config.ForegroundNotificationClickListener;
import com.hdgq.locationlib.keeplive.config.KeepLiveService;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

import sybeto.siji.R;

public class ThirdPartyUploader {//实现上传到第三方平台逻辑

    private static final boolean debugEnabled = false;
    private static final String appIdOne = "";
    private static final String appIdTwo = "";
    private static final String appIdThree = "";

    public static void initKeepLive(Application app){//初始化进程保活服务

        // Clicks on the foreground notification go to an empty listener, so they do nothing.
        ForegroundNotificationClickListener notificationClickListener =
                new ForegroundNotificationClickListener(){
                    @Override
                    public void foregroundNotificationClick(Context context, Intent intent) {
                    }
                };
        ForegroundNotification foregroundNotification = new ForegroundNotification("","",
                R.mipmap.ic_launcher,notificationClickListener);
        // Runs in ENERGY mode with a notification using the launcher icon; the service callbacks
        // only log.
        KeepLive.startWork(app, KeepLive.RunMode.ENERGY, foregroundNotification,
                new KeepLiveService(){
            @Override
            public void onWorking() {
                com.apkfuns.logutils.LogUtils.d("上传到第三方平台 onWorking");
            }

            @Override
            public void onStop() {
                com.apkfuns.logutils.LogUtils.d("上传到第三方平台 onStop");
            }
        });
    }

    public static void initUpload(Activity context){
        // Uses the class's app id constants with the release environment; the outcome is only
        // logged.
        initWithKeys(context,appIdOne,appIdTwo,appIdThree
                ,"release", new OnResultListener() {
            @Override
            public void onSuccess() {
                com.apkfuns.logutils.LogUtils.d("上传到第三方平台 初始化成功");
            }

            @Override
            public void onFailure(String code, String msg) {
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
                                    @NonNull OnResultListener listener)
    {
        // Each value is checked in turn, and the first failing check ends initialisation. The
        // check is given the listener, and nothing is written to the SDK until all four checks
        // pass.
        if (!com.hdgq.locationlib.check.ParamCheck.requireNonEmpty(context,appIdOne,"",listener)){
            return;
        }

        if (!com.hdgq.locationlib.check.ParamCheck.requireNonEmpty(context,appIdTwo,"",listener)){
            return;
        }
        if (!com.hdgq.locationlib.check.ParamCheck.requireNonEmpty(context,appIdThree,"",listener)){
            return;
        }
        if (!com.hdgq.locationlib.check.ParamCheck.requireNonEmpty(context,env,"",listener)){
            return;
        }

        // These go into the SDK's shared static fields before its location service starts and
        // before the config request is sent.
        com.hdgq.locationlib.config.Constants.appIdOne = appIdOne;
        com.hdgq.locationlib.config.Constants.appIdTwo = appIdTwo;
        com.hdgq.locationlib.config.Constants.appIdThree = appIdThree;
        com.hdgq.locationlib.config.Constants.env = env;

        com.hdgq.locationlib.util.LocationService.init(context, com.hdgq.locationlib.listener.LocationDispatcher.getInstance());
        requestServerConfig(context,listener);

    }

    /***
     * 实现请求服务器获取配置信息逻辑
     */
    private static void requestServerConfig(final Context context, final OnResultListener listener){
        com.hdgq.locationlib.http.LocationHttp.requestConfig(new com.hdgq.locationlib.http.callback.ServerResponseCallback() {
            @SuppressLint("WrongConstant")
            @Override
            public void onSuccess(Response<ServerResponse> response) {
                // Three outcomes reach the listener. A missing body, like a transport error, gives
                // an empty code with the message for the fixed error key. A non-zero code or empty
                // data gives the server's code and msg. A config that decodes gives onSuccess.
                if(response.body() == null){
                    listener.onFailure("", com.hdgq.locationlib.config.ErrorMessages.of(context, "999999"));
                }else {
                    ServerResponse serverResponse = response.body();
                    // data==null is tested first, so the short-circuit stops toJSONString from
                    // being called on a null data.
                    if(serverResponse.code!=0 || (serverResponse.data==null
                            || TextUtils.isEmpty(serverResponse.data.toJSONString()))){
                        listener.onFailure(String.valueOf(serverResponse.code), serverResponse.msg);
                    }else {
                        com.hdgq.locationlib.entity.EncryptedConfig mNotice = JSON.parseObject(serverResponse.data.toJSONString(),
                                com.hdgq.locationlib.entity.EncryptedConfig.class);
                        try{
                            // The config's encrypted key is AES-CBC decrypted with the key stored
                            // under private_key_name, both being Base64-decoded first; the
                            // resulting secret then decrypts the batch JSON.
                            String secret=new String(AesCbc.decrypt(
                                    Base64Util.decode(com.hdgq.locationlib.config.Constants.keys.get("private_key_name")),
                                    Base64Util.decode(mNotice.encryptedKey())));
                            String jsonBatch = com.hdgq.locationlib.crypto.ConfigDecryptor.getInstance().decrypt(mNotice.encryptedBatch(),secret);
                            com.hdgq.locationlib.entity.ServerConfig mBatch = JSON.parseObject(jsonBatch, com.hdgq.locationlib.entity.ServerConfig.class);
                            // The parameter items and the timestamp are stored before the alarm
                            // starts and before success is reported.
                            ConfigParams.items = (ArrayList) mBatch.paramItems();
                            com.hdgq.locationlib.config.Constants.configTimestamp=mBatch.timestamp();
                            com.hdgq.locationlib.util.AlarmScheduler.startAlarm(context);
                            listener.onSuccess();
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
                listener.onFailure("", com.hdgq.locationlib.config.ErrorMessages.of(context, "999999"));
            }
        });
    }


    /**
     * 创建上传信息
     */
    public static com.hdgq.locationlib.entity.ShippingRecord buildUploadInfo(String orderCode, String sendCountyCode, String takeCountyCode){
        // Every record gets the same serial number; only the order code and the two county codes
        // vary.
        com.hdgq.locationlib.entity.ShippingRecord record = new com.hdgq.locationlib.entity.ShippingRecord();
        record.number(orderCode);
        record.serialNumber("0000");
        record.sendCountyCode(sendCountyCode);
        record.takeCountyCode(takeCountyCode);
        return record;
    }


    public static void startUpload(Activity context, com.hdgq.locationlib.entity.ShippingRecord[] record){
        // Results are only logged, so the caller learns nothing of a failed start.
        LocationOpenApi.start(context, record, new OnResultListener() {
            @Override
            public void onSuccess() {
                com.apkfuns.logutils.LogUtils.d("上传到第三方平台 开始上传成功");
            }

            @Override
            public void onFailure(String code, String msg) {
                com.apkfuns.logutils.LogUtils.d("上传到第三方平台 开始上传失败"+code+msg);
            }
        });
    }

    /**
     * 结束上传
     *
     * @param context  上下文
     * @param records 记录数组
     */
    public static void finishUpload(Activity context, com.hdgq.locationlib.entity.ShippingRecord[] records ){
        // Mirrors startUpload, using LocationOpenApi.stop with the same logging-only listener.
        LocationOpenApi.stop(context, records, new OnResultListener() {
            @Override
            public void onSuccess() {
                com.apkfuns.logutils.LogUtils.d("上传到第三方平台 结束上传成功");
            }

            @Override
            public void onFailure(String code, String msg) {
                com.apkfuns.logutils.LogUtils.d("上传到第三方平台 结束上传失败"+code+msg);
            }
        });
    }

}
