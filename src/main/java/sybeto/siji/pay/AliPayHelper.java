/*
 * Starts Alipay payments in two stages: an OkGo POST to ApiUrls.aliAppUrl fetches a signed order
 * string, then Alipay's PayTask runs with it on a new thread and hands its result map to a
 * Handler. Each entry point sends its own type value, and payOrder also sends order_code. The
 * Handler wraps the map in a PayResult and calls the AlipayResultCallback, so the context must be
 * an Activity and the helper must be built on a thread with a Looper.
 */
package sybeto.siji.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.lansabex.core.callback.ApiCallback;
import cn.lansabex.core.model.AlipayModel;
import cn.lansabex.core.utils.ToastUtils;

import com.alipay.sdk.app.PayTask;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.Map;

import sybeto.siji.utils.ApiUrls;

public class AliPayHelper {
    /**
     * Tags messages from the payment threads so handleMessage can recognise them; messages with
     * any other what value are ignored.
     */
    private static final int SDK_PAY_FLAG = 1;
    Context context;
    AlipayResultCallback callback;

    /**
     * The context is later cast to Activity for PayTask, so an application or service context
     * throws ClassCastException once a payment starts.
     */
    public AliPayHelper(Context context, AlipayResultCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    //余额充值
    public void payRecharge(String money) {
        // Sends type 3 and the amount; nothing is paid until the server returns a signed order
        // string in the AlipayModel body.
        OkGo.<AlipayModel>post(ApiUrls.aliAppUrl).params("type", 3).params("money", money).execute(new ApiCallback<AlipayModel>(context, false) {
            @Override
            public void onSuccess(Response<AlipayModel> response) {
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // Runs off the main thread because payV2 blocks until the Alipay flow
                        // returns its result map.
                        PayTask alipay = new PayTask((Activity) context);
                        Map<String, String> result = alipay.payV2(response.body().getSign(), true);
                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result;
                        // Hands the result to the Handler, which runs on the thread that built
                        // this helper, so the toasts and callbacks happen there.
                        handler.sendMessage(msg);
                    }
                };
                // 异步调用
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }

            @Override
            public void onError(Response<AlipayModel> response) {
                super.onError(response);
                // A failed request never reaches PayTask; the user sees a toast and the callback
                // gets payFail directly.
                ToastUtils.showToastOnUiThread(context, "支付失败");
                callback.payFail();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }
    //佣金转余额
    public void payBonus(String money) {
        // Same two-stage flow as payRecharge, differing only in sending type 2.
        OkGo.<AlipayModel>post(ApiUrls.aliAppUrl).params("type", 2).params("money", money).execute(new ApiCallback<AlipayModel>(context, false) {
            @Override
            public void onSuccess(Response<AlipayModel> response) {
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        PayTask alipay = new PayTask((Activity) context);
                        Map<String, String> result = alipay.payV2(response.body().getSign(), true);
                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result;
                        handler.sendMessage(msg);
                    }
                };
                // 异步调用
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }

            @Override
            public void onError(Response<AlipayModel> response) {
                super.onError(response);
                ToastUtils.showToastOnUiThread(context, "支付失败");
                callback.payFail();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }
    //支付订单
    public void payOrder(String orderCode, String money) {
        // Same flow again with type 1, and the only entry point that also sends the order_code.
        OkGo.<AlipayModel>post(ApiUrls.aliAppUrl).params("type", 1).params("order_code", orderCode).params("money", money).execute(new ApiCallback<AlipayModel>(context, false) {
            @Override
            public void onSuccess(Response<AlipayModel> response) {
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        PayTask alipay = new PayTask((Activity) context);
                        Map<String, String> result = alipay.payV2(response.body().getSign(), true);
                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result;
                        handler.sendMessage(msg);
                    }
                };

                // 异步调用
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }

            @Override
            public void onError(Response<AlipayModel> response) {
                super.onError(response);
                ToastUtils.showToastOnUiThread(context, "支付失败");
                callback.payFail();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }


    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // Only the exact status "9000" counts as success; any other status, including
                    // null, ends in a failure toast and payFail.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                        callback.paySuccess();
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
                        callback.payFail();
                    }




                    break;
                }

                default:
                    break;
            }
        }

        ;
    };

    /**
     * 获取支付宝 SDK 版本号
     */
    public void showSDKVersion() {
        // Needs an Activity context like the payment methods; it only reads the SDK version string
        // and shows it in a toast.
        PayTask payTask = new PayTask((Activity) context);
        String version = payTask.getVersion();
        Toast.makeText(context, version, Toast.LENGTH_SHORT).show();
    }

    /**
     * paySuccess fires only from the Handler on status "9000"; payFail fires on a request error or
     * on any other status.
     */
    public interface AlipayResultCallback {
        void paySuccess();
        void payFail();
    }
}
