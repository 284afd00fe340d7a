/*
 * Shows a screen with one label that starts and stops track collection through the Baidu trace
 * client and displays the result of each step. initData wires the label's click handler, then
 * builds the Trace and the LBSTraceClient it uses. A single listener field reports every callback
 * back into that same label. The label text is itself the state: the start text means the next
 * click starts, and any other text means it stops. The static MyApplication.noticeShowing flag
 * decides whether a start must bring up the service first or only start collection.
 */
package sybeto.siji.ui.main.graborder.siji;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lansabex.core.utils.AppUtils;

import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.Trace;
import com.baidu.trace.model.OnCustomAttributeListener;
import com.baidu.trace.model.OnTraceListener;
import com.baidu.trace.model.PushMessage;

import java.util.HashMap;
import java.util.Map;

import sybeto.siji.R;
import sybeto.siji.base.BaseActivity;
import sybeto.siji.base.BasePresenter;
import sybeto.siji.base.MyApplication;

public class GatherPointActivity extends BaseActivity implements GatherPointView {

    /**
     * Built in initData; the click handler reads it only when clicked, and by then it is set.
     */
    LBSTraceClient traceClient;
    Trace trace;
    @BindView(R.id.tip)
    TextView tip;

    /**
     * Supplies the presenter through createCropOptions, which builds a GatherPointPresenter for
     * this view.
     */
    @Override
    public BasePresenter createPresenter() {
        return createCropOptions();
    }

    @Override
    public void initData() {

        tip.setText("开始采集");
        // With the start text showing, a running service (noticeShowing true) only needs
        // collection started. Otherwise the service is started, and its success callback starts
        // collection. With any other text, such as a callback message, the click stops the trace.
        tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tip.getText().toString().equals("开始采集")) {
                    if (MyApplication.noticeShowing) {
                        tip.setText("开启采集信息..");
                        traceClient.startGather(traceListener);
                    } else {
                        tip.setText("开启服务...");
                        traceClient.startTrace(trace, traceListener);
                    }
                } else {
                    traceClient.stopTrace(trace, traceListener);
                }
            }
        });
        // The second argument names the track entity; here it comes from the device id, so each
        // device records under its own name.
        trace = new Trace(205029L, AppUtils.getDeviceId2(context), false);
        traceClient = new LBSTraceClient(context);
        // 设置采集周期（单位：秒）
        traceClient.setInterval(5, 10);
        // Attaches the fixed attribute carType=1 to uploads through the no-argument callback; the
        // variant taking a long returns null and adds nothing.
        traceClient.setOnCustomAttributeListener(new OnCustomAttributeListener() {
                                                     @Override
                                                     public Map<String, String> onTrackAttributeCallback() {
                                                         Map<String, String> stringStringMap = new HashMap<>();
                                                         stringStringMap.put("carType", "1");
                                                         return stringStringMap;
                                                     }

                                                     @Override
                                                     public Map<String, String> onTrackAttributeCallback(long l) {
                                                         return null;
                                                     }
                                                 }
        );

    }

    public GatherPointPresenter createCropOptions() {
        return new GatherPointPresenter(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_gather_point;
    }

    /**
     * Every callback overwrites tip, which moves the label away from the start text so the next
     * click stops, except a successful trace stop, which restores the start text.
     */
    OnTraceListener traceListener = new OnTraceListener() {
        @Override
        public void onBindServiceCallback(int i, String s) {
            tip.setText("onBindServiceCallback," + s + "," + i);
        }

        @Override
        public void onStartTraceCallback(int i, String s) {
            tip.setText("onStartTraceCallback," + s + "," + i);
            // 轨迹服务启动成功后，自动开启轨迹采集
            if (i == 0) {
                MyApplication.noticeShowing = true;
                // Passes this listener again so that collection callbacks also write into the same
                // label.
                traceClient.startGather(this);
            }

        }

        @Override
        public void onStopTraceCallback(int i, String s) {
            // A successful stop clears the shared flag and restores the start text; otherwise
            // only the message is shown.
            if (i == 0) {
                MyApplication.noticeShowing = false;
                tip.setText("开始采集");
            } else {
                tip.setText(s);
            }
        }

        // These status messages replace the label, so after any of them the next click stops the
        // trace.
        @Override
        public void onStartGatherCallback(int i, String s) {
            tip.setText("onStartGatherCallback," + s + "," + i);
        }

        @Override
        public void onStopGatherCallback(int i, String s) {
            tip.setText("onStopGatherCallback:" + s + "," + i);
        }

        @Override
        public void onPushCallback(byte b, PushMessage pushMessage) {

        }

        @Override
        public void onInitBOSCallback(int i, String s) {
            tip.setText(s + "," + i);
        }
    };

}
