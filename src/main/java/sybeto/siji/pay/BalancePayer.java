/*
 * Starts WeChat Pay by posting to ApiUrls.wxPayUrl with a type (1 with order_code, 2 or 3 with
 * money only), copying the PayModel fields from the response into a PayReq and passing it to
 * IWXAPI.sendReq. payOrderByWx creates the shared wxApi inside its success callback from the
 * returned appid and checks for WeChat there. The type 2 and 3 methods create it first and check
 * before any request is sent. Afterwards the hosting Activity's intent goes to handleIntent, whose
 * onResp only logs, so no payment result reaches callers.
 */
package sybeto.siji.pay;

import android.app.Activity;
import android.content.Context;

import cn.lansabex.core.callback.ApiCallback;
import cn.lansabex.core.model.PayModel;
import cn.lansabex.core.utils.ToastUtils;

import com.apkfuns.logutils.LogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import sybeto.siji.utils.ApiUrls;

/**
 * 微信支付
 */

public class BalancePayer {

    /**
     * Replaced by every payment call; the type 2 and 3 callbacks read the field when the response
     * arrives, so they use whichever instance the latest call on this object set.
     */
    private IWXAPI wxApi;

    /**
     * Must be an Activity, since the methods cast it to read its intent for handleIntent.
     */
    private Context context;

    public BalancePayer(Context context) {
        this.context = context;
    }

    /**
     * Sends type 1 with the order code and amount; the WeChat install and version checks happen
     * only after the server replies.
     */
    public void payOrderByWx(String orderCode, String money) {
        OkGo.<PayModel>post(ApiUrls.wxPayUrl)
                .params("order_code", orderCode)
                .params("money", money)
                .params("type", 1)
                .execute(new ApiCallback<PayModel>(context, false) {
                    @Override
                    public void onSuccess(Response<PayModel> response) {
                        PayReq req = new PayReq();
                        // Copies the server's prepay fields one-to-one into the request, including
                        // the signature, so none of these values is computed on the device.
                        req.appId = response.body().getAppid();
                        req.partnerId = response.body().getPartnerid();
                        req.prepayId = response.body().getPrepayid();
                        req.nonceStr = response.body().getNoncestr();
                        req.timeStamp = response.body().getTimestamp();
                        req.packageValue = response.body().getPackageX();
                        req.sign = response.body().getSign();
                        req.extData = "123";
                        // Created here from the appid the server returned, replacing any earlier
                        // instance in the field.
                        wxApi = WXAPIFactory.createWXAPI(context, response
                                .body().getAppid());
                        wxApi.registerApp("YOUR_WX_APP_ID");
                        // Either check that returns ends the flow after a toast, and the prepared
                        // request is not sent.
                        if (!wxApi.isWXAppInstalled()) {
                            ToastUtils.showToastOnUiThread(context, "您没有安装微信请安装微信");
                            return;
                        }
                        // 判断当前微信的版本是否支持微信支付
                        if (!wxApi.isWXAppSupportAPI()) {
                            ToastUtils.showToastOnUiThread(context, "微信版本过低请升级微信");
                            return;
                        }
                        wxApi.sendReq(req);
                    }
                });
        // wxApi is only created once the request above succeeds
        if (wxApi != null) {
            // The handler's onReq does nothing and onResp only logs, so the payment outcome is not
            // passed back to the caller.
            wxApi.handleIntent(((Activity)context).getIntent(), new IWXAPIEventHandler() {
                @Override
                public void onReq(BaseReq baseReq) {

                }

                @Override
                public void onResp(BaseResp baseResp) {
                    LogUtils.e("111");
                }
            });
        }
    }


    /**
     * 微信支付
     * money 支付金额
     */
    public void payByWxType2(String money) {
        // Creates and checks the WeChat API before the network request, so when WeChat is missing
        // or too old no request is made to the server.
        wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
        wxApi.registerApp("YOUR_WX_APP_ID");
        if (!wxApi.isWXAppInstalled()) {
            ToastUtils.showToastOnUiThread(context, "您没有安装微信请安装微信");
            return;
        }
        // 判断当前微信的版本是否支持微信支付
        if (!wxApi.isWXAppSupportAPI()) {
            ToastUtils.showToastOnUiThread(context, "微信版本过低请升级微信");
            return;
        }
        // Sends type 2 with the amount only, with no order code.
        OkGo.<PayModel>post(ApiUrls.wxPayUrl)
                .params("type", 2)
                .params("money", money)
                .execute(new ApiCallback<PayModel>(context, false) {
                    @Override
                    public void onSuccess(Response<PayModel> response) {
                        PayReq req = new PayReq();
                        req.appId = response.body().getAppid();
                        req.partnerId = response.body().getPartnerid();
                        req.prepayId = response.body().getPrepayid();
                        req.nonceStr = response.body().getNoncestr();
                        req.timeStamp = response.body().getTimestamp();
                        req.packageValue = response.body().getPackageX();
                        req.sign = response.body().getSign();
                        req.extData = "123";
                        wxApi.sendReq(req);
                    }
                });

        // Runs right after the request is queued, not after the reply, so it sees the Activity's
        // intent as it is when the method is called.
        wxApi.handleIntent(((Activity) context).getIntent(), new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq baseReq) {

            }

            @Override
            public void onResp(BaseResp baseResp) {
                LogUtils.e("111");
            }
        });
    }

    /**
     * 微信支付  余额充值
     * money 支付金额
     */
    public void payByWxType3(String money) {
        // Same setup and checks as payByWxType2; only the type value 3 in the request below
        // differs.
        wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
        wxApi.registerApp("YOUR_WX_APP_ID");
        if (!wxApi.isWXAppInstalled()) {
            ToastUtils.showToastOnUiThread(context, "您没有安装微信请安装微信");
            return;
        }
        // 判断当前微信的版本是否支持微信支付
        if (!wxApi.isWXAppSupportAPI()) {
            ToastUtils.showToastOnUiThread(context, "微信版本过低请升级微信");
            return;
        }
        OkGo.<PayModel>post(ApiUrls.wxPayUrl)
                .params("type", 3)
                .params("money", money)
                .execute(new ApiCallback<PayModel>(context, false) {
                    @Override
                    public void onSuccess(Response<PayModel> response) {
                        PayReq req = new PayReq();
                        req.appId = response.body().getAppid();
                        req.partnerId = response.body().getPartnerid();
                        req.prepayId = response.body().getPrepayid();
                        req.nonceStr = response.body().getNoncestr();
                        req.timeStamp = response.body().getTimestamp();
                        req.packageValue = response.body().getPackageX();
                        req.sign = response.body().getSign();
                        req.extData = "123";
                        wxApi.sendReq(req);
                    }
                });

        wxApi.handleIntent(((Activity) context).getIntent(), new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq baseReq) {

            }

            @Override
            public void onResp(BaseResp baseResp) {
                // As in the other two methods, onResp only logs a fixed message and does not read
                // baseResp.
                LogUtils.e("111");
            }
        });
    }
}
