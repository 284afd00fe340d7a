/*
 * Manages background track collection through the Baidu trace client, limited to supported car
 * types. initTrace must run first: it stores the context that every later method checks with. It
 * also builds the Trace and client once, naming the entity from the cached user id and car type.
 * startGatherOrTrace and stopTrace then drive the client. The listener keeps the static
 * MyApplication.noticeShowing flag in step with whether collection is running, so a later start
 * can skip restarting the service.
 */
package sybeto.siji.ui.main.graborder.siji;

import android.content.Context;

import cn.lansabex.core.utils.CacheUtils;
import cn.lansabex.core.utils.StringUtils;

import com.apkfuns.logutils.LogUtils;
import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.Trace;
import com.baidu.trace.model.OnCustomAttributeListener;
import com.baidu.trace.model.OnTraceListener;
import com.baidu.trace.model.PushMessage;

import java.util.Map;

import sybeto.siji.base.BasePresenter;
import sybeto.siji.base.MyApplication;

public class GatherPointPresenter extends BasePresenter<GatherPointView> {

    private LBSTraceClient traceClient;
    private Trace trace;
    private Context context;

    // 设置采集和打包周期
    private int gatherInterval = 5;
    private int packInterval = 10;
    private boolean started=false;

    public GatherPointPresenter(GatherPointView view) {
        super(view);
    }

    /**
     * Reads the cached car type, defaulting to 0. Types below 5, plus 16 and 17, are supported,
     * while a read that throws leaves 999, which is not. For example, 3 and 16 pass, but 5 and 999
     * do not.
     */
    private boolean isCarTypeSupported(Context context){
        int carTtype = 999;
        try {
            carTtype = (int)CacheUtils.get(context,"cartype",0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (carTtype < 5 || carTtype == 17 || carTtype == 16){
            return true;
        }
        return false;
    }

    /**
     * 初始化采集
     *
     * @param context
     */
    public void initTrace(Context context) {
        // The context is stored before the checks, so later calls have one even when this method
        // returns early.
        this.context = context;
        if (!isCarTypeSupported(context)){
            return;
        }
        // started is only ever set, to true, here, so the client is built at most once per
        // presenter.
        if (started){
            return;
        }
        String uid = (String)CacheUtils.get(context,"user_id","");
        int ct = (int)CacheUtils.get(context,"cartype",0);
        // For user id 42 and car type 3, the entity name is 42a3.
        String entity_name = uid+"a"+ct;
        LogUtils.e("entity_name:"+entity_name);
        trace = new Trace(205029L, entity_name, false);
        traceClient = new LBSTraceClient(context);
        // 设置采集周期（单位：秒）
        traceClient.setInterval(gatherInterval, packInterval);
        // The no-argument callback only logs the upload time and adds no attributes.
        traceClient.setOnCustomAttributeListener(new OnCustomAttributeListener() {
            @Override
            public Map<String, String> onTrackAttributeCallback() {
                LogUtils.v("mTraceClient上传一次"+ StringUtils.formatTime(System.currentTimeMillis()/1000));
                return null;
            }

            @Override
            public Map<String, String> onTrackAttributeCallback(long l) {
                return null;
            }
        });
        started = true;
    }

    /**
     * 设置采集和压缩上传周期
     *
     * @param gatherInterval
     * @param packInterval
     */
    public void setInterval(int gatherInterval, int packInterval) {
        // Works on the context and client that initTrace set up.
        if (!isCarTypeSupported(context)){
            return;
        }
        traceClient.setInterval(gatherInterval, packInterval);
    }

    /**
     * 开始位置采集
     */
    public void startGatherOrTrace() {
        if (!isCarTypeSupported(context)){
            return;
        }
        // If the flag says the service is already running, only collection is started. Otherwise
        // the service is started, and its success callback starts collection.
        if (MyApplication.noticeShowing) {
            LogUtils.e("start_startGather:"+MyApplication.noticeShowing);
            traceClient.startGather(traceListener);
        } else {
            LogUtils.e("start_startTrace:"+MyApplication.noticeShowing);
            traceClient.startTrace(trace, traceListener);
        }

    }

    /**
     * 停止位置采集
     */
    public void stopTrace() {
        if (!isCarTypeSupported(context)){
            return;
        }
        // Does nothing if initTrace never built a client.
        if (traceClient != null) {
            traceClient.stopTrace(trace, traceListener);
        }
    }

    OnTraceListener traceListener = new OnTraceListener() {
        @Override
        public void onBindServiceCallback(int i, String s) {
            LogUtils.e(i + "," + s);
        }

        @Override
        public void onStartTraceCallback(int i, String s) {
            LogUtils.v(i + "," + s);
            // 轨迹服务启动成功后，自动开启轨迹采集
            if (i == 0) {
                MyApplication.noticeShowing = true;
                traceClient.startGather(this);
            }
        }

        @Override
        public void onStopTraceCallback(int i, String s) {
            // Unlike the activity's listener, this clears the flag whatever the result code.
            MyApplication.noticeShowing = false;
            LogUtils.e("onStopTraceCallback:" + i + "," + s);
        }

        @Override
        public void onStartGatherCallback(int i, String s) {
            LogUtils.e(i + "," + s);
        }

        @Override
        public void onStopGatherCallback(int i, String s) {
            LogUtils.e(i + "," + s);

            // Stopping collection also clears the flag, so the next start brings the service up
            // again.
            MyApplication.noticeShowing = false;
        }

        @Override
        public void onPushCallback(byte b, PushMessage pushMessage) {

        }

        @Override
        public void onInitBOSCallback(int i, String s) {
            LogUtils.e(i + "," + s);
        }
    };

}
