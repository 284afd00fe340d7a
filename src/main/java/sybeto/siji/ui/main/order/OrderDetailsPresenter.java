/*
 * Drives an order-details screen. Most public methods post one OkGo request, some only after a
 * one-shot location fix or a file upload, and turn the reply into calls on the OrderView
 * (showOrderDetails, showOrderStatus, showProgress/dismissProgress, showTab), plus Activity
 * results, finish calls and EventBus posts. Most endpoints are picked by an isEnt flag, where "1"
 * selects the enterprise variant. Many success paths call loadOrderDetails again so the screen
 * redraws from server data. A Handler-driven counter shares timerStopped and elapsedSeconds with
 * the upload and completion methods, which stop it on success; many callbacks cast the Context to
 * Activity or BaseActivity.
 */
package sybeto.siji.ui.main.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lansabex.core.callback.ApiCallback;
import cn.lansabex.core.utils.AesUtils;
import cn.lansabex.core.utils.AppUtils;
import cn.lansabex.core.utils.CacheUtils;
import cn.lansabex.core.utils.ToastUtils;

import com.apkfuns.logutils.LogUtils;
import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.hdgq.locationlib.entity.ShippingRecord;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.io.Serializable;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import sybeto.siji.R;
import sybeto.siji.base.BaseActivity;
import sybeto.siji.base.BasePresenter;
import sybeto.siji.base.MyApplication;
import sybeto.siji.base.ThirdPartyUploader;
import sybeto.siji.model.CanUserCoupons;
import sybeto.siji.model.EventBusOrder;
import sybeto.siji.model.IsPushModel;
import sybeto.siji.model.JsonRootBean;
import sybeto.siji.model.OrderDetailsModel;
import sybeto.siji.model.OrderStatusEnum;
import sybeto.siji.pay.AliPayHelper;
import sybeto.siji.pay.BalancePayer;
import sybeto.siji.ui.main.me.AddInfoActivity;
import sybeto.siji.ui.main.sign.SignActivity;
import sybeto.siji.ui.map.BdLocationUtil;
import sybeto.siji.ui.setting.SettingPwdActivity;
import sybeto.siji.utils.ApiUrls;
import sybeto.siji.utils.DialogUtils;
import sybeto.siji.utils.UploadFileUtil;
import sybeto.siji.view.PasswordView;
import sybeto.siji.view.PayFeePopup;
import sybeto.siji.view.RechargeSetAlertView;

/**
 * State kept across calls is limited to the counter fields and the last password dialog.
 * Everything else lives in request callbacks that capture the method arguments, so a callback that
 * fires late still calls view and casts the Context it captured.
 */
public class OrderDetailsPresenter extends BasePresenter<OrderView> {
    /**
     * Checked by timerTask before it posts itself again. startCountdown clears it; stopCountdown
     * and the two ship-upload success handlers set it.
     */
    private boolean timerStopped = false;
    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that creates
     * the presenter. timerTask therefore runs there, and view.showTab is called on that thread.
     */
    private Handler timerHandler =  new Handler();
    /**
     * Value passed to view.showTab. startCountdown seeds it and each timerTask run adds one, so it
     * counts upward from the start value.
     */
    private int elapsedSeconds = 0;
    /**
     * Password dialog from the balance-payment path. It is kept in a field so the dialog's own
     * success callback can pass it to submitPayFee, which resets its PasswordView on error or
     * dismisses it on success.
     */
    private Dialog payDialog;
    public OrderDetailsPresenter(OrderView view) {
        super(view);
    }

    /**
     * A flag of "list" selects the order-detail endpoints and sends only order_code; any other
     * flag selects the timely-order endpoints and adds from_type. flag and isEnt must be non-null
     * because equals is called on them. Both branches hide the optional progress view on start,
     * show it again on success, stamp the body with isEnt, then map its status through
     * OrderStatusEnum. Errors are acted on 200 ms after super.onError, keyed on the exception
     * message prefix and the HTTP code.
     */
    public void loadOrderDetails(Context context, String orderCode,View progress, String flag, String from_type, String isEnt) {
        if (flag.equals("list")) {
            LogUtils.e("list====");
            // An isEnt of "1" picks entOrderDetailUrl; any other value picks orderDetailsUrl.
            PostRequest<OrderDetailsModel> request = OkGo.<OrderDetailsModel>post(isEnt.equals("1") ? ApiUrls.entOrderDetailUrl : ApiUrls.orderDetailsUrl)
                    .params("order_code", orderCode);
            request.execute(new ApiCallback<OrderDetailsModel>(context, false) {
                @Override
                public void onSuccess(Response<OrderDetailsModel> response) {
                    if (progress != null) {
                        progress.setVisibility(View.VISIBLE);
                    }
                    //保存企业或个体
                    response.body().setIs_ent(isEnt);
                    // The body is marked with isEnt before it reaches the view. Its status code is
                    // then mapped to an OrderStatusEnum value for showOrderStatus.
                    view.showOrderDetails(response.body());
                    view.showOrderStatus(OrderStatusEnum.getOrderStatus(response.body().getStatus()));

                }

                @Override
                public void onStart(Request<OrderDetailsModel, ? extends Request> request) {
                    super.onStart(request);
                    // The caller's progress view stays invisible while the request runs and is
                    // made visible again only in onSuccess. A null progress view, as passed by the
                    // refresh calls, is skipped.
                    if (progress != null) {
                        progress.setVisibility(View.INVISIBLE);
                    }
                    view.showProgress();
                }

                @Override
                public void onError(Response<OrderDetailsModel> response) {
                    super.onError(response);
                    // The checks below are separate ifs, not else-ifs, so one error can fire
                    // several of them. For example, a message starting with 609 together with HTTP
                    // code 500 would open the recharge dialog and also finish the Activity.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            // String.valueOf turns a null message into the text "null", so
                            // startsWith cannot throw here. A message starting with 620 returns
                            // RESULT_OK with order_code in the Intent and closes the screen.
                            if (String.valueOf(response.getException().getMessage()).startsWith("620")) {
                                Intent intent = new Intent();
                                intent.putExtra("order_code", orderCode);
                                ((Activity) context).setResult(Activity.RESULT_OK, intent);
                                ((Activity) context).finish();
                            }
                            // A prefix of 602 closes the screen without setting a result.
                            if (String.valueOf(response.getException().getMessage()).startsWith("602")) {
                                ((BaseActivity) context).finish();
                            }
                            // A prefix of 609 opens the recharge dialog. buySuccess repeats
                            // loadOrderDetails with the same six arguments, so the refresh keeps
                            // the same flag and endpoint; buyCancel closes the screen.
                            if (String.valueOf(response.getException().getMessage()).startsWith("609")) {
                                RechargeSetAlertView rechargeSetAlertView = new RechargeSetAlertView(context);
                                rechargeSetAlertView.show();
                                rechargeSetAlertView.setCallBack(new RechargeSetAlertView.BuySuccessCallBack() {
                                    @Override
                                    public void buySuccess() {
                                        //充值后重新请求获取当前订单数据
                                        loadOrderDetails(context, orderCode, progress, flag, from_type, isEnt);
                                    }

                                    @Override
                                    public void buyCancel() {
                                        ((BaseActivity) context).finish();
                                    }
                                });
                            }
                            // Matches HTTP 404, or any code whose decimal text starts with 50,
                            // such as 500, 502 or 503. It sets result -1, which equals
                            // Activity.RESULT_OK, and finishes.
                            if (response.code() == 404 || String.valueOf(response.code()).startsWith("50")) {
                                ((BaseActivity) context).setResult(-1);
                                ((BaseActivity) context).finish();
                            }
                            // A response code of -1 only finishes the screen.
                            if (response.code() == -1) {
                                ((BaseActivity) context).finish();
                            }
                        }
                    }, 200);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Progress is dismissed in onFinish, so it closes on both success and error.
                    // The delayed error actions still run 200 ms later.
                    view.dismissProgress();
                }
            });
        } else {

            // Timely-order endpoints. They also take from_type, which is passed through unchanged.
            PostRequest<OrderDetailsModel> request = OkGo.<OrderDetailsModel>post(isEnt.equals("1") ? ApiUrls.entTimelyOrderDetailUrl : ApiUrls.timelyOrderDetailUrl)
                    .params("order_code", orderCode).params("from_type", from_type);
            request.execute(new ApiCallback<OrderDetailsModel>(context, false) {
                @Override
                public void onSuccess(Response<OrderDetailsModel> response) {
                    if (progress != null) {
                        progress.setVisibility(View.VISIBLE);
                    }
                    //保存企业或个体
                    response.body().setIs_ent(isEnt);
                    view.showOrderDetails(response.body());
                    view.showOrderStatus(OrderStatusEnum.getOrderStatus(response.body().getStatus()));
                }

                @Override
                public void onStart(Request<OrderDetailsModel, ? extends Request> request) {
                    super.onStart(request);
                    if (progress != null) {
                        progress.setVisibility(View.INVISIBLE);
                    }
                    view.showProgress();
                }

                @Override
                public void onError(Response<OrderDetailsModel> response) {
                    super.onError(response);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            // Same prefix handling as the list branch. Here, when the screen was
                            // opened with flag "notification", codes 620 and 621 also post an
                            // EventBusOrder: kind 1 for 620 and kind 2 for 621.
                            if (String.valueOf(response.getException().getMessage()).startsWith("620")) {
                                Intent intent = new Intent();
                                intent.putExtra("order_code", orderCode);
                                ((Activity) context).setResult(Activity.RESULT_OK, intent);
                                ((Activity) context).finish();
                                if (flag.equals("notification")) {
                                    EventBus.getDefault().post(new EventBusOrder(orderCode, 1));
                                }
                            }
                            // A prefix of 621 returns result code 48 with order_code, instead of
                            // RESULT_OK, before finishing.
                            if (String.valueOf(response.getException().getMessage()).startsWith("621")) {
                                Intent intent = new Intent();
                                intent.putExtra("order_code", orderCode);
                                ((Activity) context).setResult(48, intent);
                                ((Activity) context).finish();
                                if (flag.equals("notification")) {
                                    EventBus.getDefault().post(new EventBusOrder(orderCode, 2));
                                }
                            }
                            if (String.valueOf(response.getException().getMessage()).startsWith("602")) {
                                ((BaseActivity) context).finish();
                            }
                            if (String.valueOf(response.getException().getMessage()).startsWith("609")) {
                                RechargeSetAlertView rechargeSetAlertView = new RechargeSetAlertView(context);
                                rechargeSetAlertView.show();
                                rechargeSetAlertView.setCallBack(new RechargeSetAlertView.BuySuccessCallBack() {
                                    @Override
                                    public void buySuccess() {
                                        //充值后重新请求获取当前订单数据
                                        loadOrderDetails(context, orderCode, progress, flag, from_type, isEnt);
                                    }

                                    @Override
                                    public void buyCancel() {
                                        ((BaseActivity) context).finish();
                                    }
                                });
                            }
                            if (response.code() == 404 || String.valueOf(response.code()).startsWith("50")) {
                                ((BaseActivity) context).setResult(-1);
                                ((BaseActivity) context).finish();
                            }
                            if (response.code() == -1) {
                                ((BaseActivity) context).finish();
                            }
                        }
                    }, 200);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    view.dismissProgress();
                }
            });
        }
    }

    /**
     * Seeds the counter and posts timerTask with no delay. The first run therefore shows time + 1
     * at once: a start of 30 shows 31, then 32 a second later, and so on.
     */
    public void startCountdown(int time) {
        LogUtils.e("time==" + time);
        elapsedSeconds = time;
        timerStopped = false;
        timerHandler.postDelayed(timerTask, 0);
    }

    /**
     * Adds one before it checks timerStopped. After stopCountdown, a run already queued still
     * fires once, adds one and calls showTab, but posts nothing further.
     */
    private Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            elapsedSeconds++;
            LogUtils.e("time=111=" + elapsedSeconds);
            if (!timerStopped) {
                // Posts itself again every 1000 ms while not stopped. showTab comes after the
                // repost, so it is called on every run, including the last.
                timerHandler.postDelayed(this, 1000);
            }
            view.showTab(elapsedSeconds);
        }
    };

    /**
     * Only sets the flag; it removes no queued callback. The chain ends when the pending run sees
     * the flag.
     */
    void stopCountdown() {
        timerStopped = true;
    }

    /**
     * Takes one location fix, then reports arrival at the send place with lat, lng, order_code and
     * is_ent. On success the view moves to ORDER_WAIT_LOAD. Progress is shown for the fix,
     * dismissed when it arrives, and shown again by the request's onStart.
     */
    public void loadOrderAtLocation(Context context, String orderCode, String isEnt) {
        view.showProgress();
        BdLocationUtil.requestLocationJustOne(context, new BdLocationUtil.LocationCallback() {
            @Override
            public void myLocation(BDLocation location) {
                view.dismissProgress();
                // Coordinates are sent as Double.toString text produced by string concatenation.
                String lng = "" + location.getLongitude();
                String lat = "" + location.getLatitude();
                // The text 4.9E-324 is Double.MIN_VALUE. A latitude with that text is treated as
                // no usable fix: the location dialog is shown and no request is sent.
                if (lat.equals("4.9E-324")) {
                    AppUtils.showLocationDialog(context);
                    return;
                }
                // is_ent is sent as a parameter as well as selecting the endpoint.
                PostRequest<List<String>> request = OkGo.<List<String>>post(isEnt.equals("1") ? ApiUrls.entArriveSendPlaceUrl : ApiUrls.arriveSendPlaceUrl).params("lat", lat).params("lng", lng).params("order_code", orderCode).params("is_ent", isEnt);
                request.execute(new ApiCallback<List<String>>(context, true) {
                    @Override
                    public void onStart(Request<List<String>, ? extends Request> request) {
                        super.onStart(request);
                        view.showProgress();
                    }

                    @Override
                    public void onSuccess(Response<List<String>> response) {
                        super.onSuccess(response);
                        // The status changes locally only; the order is not reloaded from the
                        // server.
                        view.showOrderStatus(OrderStatusEnum.ORDER_WAIT_LOAD);
                    }

                    @Override
                    public void onError(Response<List<String>> response) {
                        super.onError(response);

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        view.dismissProgress();
                    }
                });

            }
        });
    }

    /**
     * Same fix-then-post flow as loadOrderAtLocation, but it targets the receive-place endpoints
     * and sends no is_ent parameter. On success the view shows ORDER_WAIT_DRIVER_CONFIRM and the
     * result is set to -1 (RESULT_OK); the screen is not finished.
     */
    public void confirmArrivalAtLocation(Context context, String order_code, String type, String isEnt) {
        view.showProgress();
        BdLocationUtil.requestLocationJustOne(context, new BdLocationUtil.LocationCallback() {
            @Override
            public void myLocation(BDLocation location) {
                view.dismissProgress();
                String lng = "" + location.getLongitude();
                String lat = "" + location.getLatitude();
                if (lat.equals("4.9E-324")) {
                    AppUtils.showLocationDialog(context);
                    return;
                }
                // The check on 4.9E-324 above has already returned for an unusable fix, so only a
                // real position reaches this request.
                PostRequest<List<String>> request = OkGo.<List<String>>post(isEnt.equals("1") ? ApiUrls.entArriveReceivePlaceUrl : ApiUrls.arriveReceivePlaceUrl).params("lat", lat).params("lng", lng).params("order_code", order_code);
                request.execute(new ApiCallback<List<String>>(context, true) {
                    @Override
                    public void onStart(Request<List<String>, ? extends Request> request) {
                        super.onStart(request);
                        view.showProgress();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        view.dismissProgress();
                    }


                    @Override
                    public void onSuccess(Response<List<String>> response) {
                        view.showOrderStatus(OrderStatusEnum.ORDER_WAIT_DRIVER_CONFIRM);
                        ((Activity) context).setResult(-1);
                    }
                });


            }
        });
    }

    /**
     * Reports a voucher choice through voucherCallback. It reports "" when the server has none or
     * the request fails; otherwise the choice comes from the dialog. The reply list must hold at
     * least two entries: index 0 feeds the first count and index 1 the second.
     */
    public void loadCouponsForOrder(Context context, String order_code, String isEnt, VoucherCallback voucherCallback) {
        PostRequest<List<CanUserCoupons>> request = OkGo.<List<CanUserCoupons>>post(ApiUrls.canUserVoucherUrl).params("order_code", order_code).params("is_ent", isEnt);
        request.execute(new ApiCallback<List<CanUserCoupons>>(context, false) {
            @Override
            public void onSuccess(Response<List<CanUserCoupons>> response) {
                super.onSuccess(response);
                int fiveNum = response.body().get(0).getNum();
                int tenNum = response.body().get(1).getNum();
                // When both counts are zero, the dialog is skipped and "" is reported at once, so
                // the caller goes on without a voucher.
                if (fiveNum == 0 && tenNum == 0) {
                    voucherCallback.checkedId("");
                    return;
                }
                showVoucherDialog(context, fiveNum, tenNum, voucherCallback);
            }

            @Override
            public void onError(Response<List<CanUserCoupons>> response) {
                super.onError(response);
                // Failure also reports "", so the caller gets a callback on errors too.
                voucherCallback.checkedId("");
            }
        });
    }

    /**
     * Bottom sheet that neither back nor an outside touch can close. It ends only through the
     * cancel row, which reports "", or through a row with stock: "1" for the first row and "2" for
     * the second. Each of these paths calls voucherCallback once and then dismisses the sheet.
     */
    private void showVoucherDialog(Context context, int fiveNum, int tenNum, VoucherCallback voucherCallback) {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);
        bottomSheetDialog.setCanceledOnTouchOutside(false);
        bottomSheetDialog.setCancelable(false);
        View voucherDialog = View.inflate(context, R.layout.view_show_voucher, null);
        voucherDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                voucherCallback.checkedId("");
                bottomSheetDialog.dismiss();
            }
        });

        // The sheet is shown before the counts are filled in. This works because the TextViews
        // belong to the same inflated layout already set as content.
        bottomSheetDialog.setContentView(voucherDialog);
        bottomSheetDialog.show();
        TextView five_num = (TextView) voucherDialog.findViewById(R.id.five_num);
        TextView ten_num = (TextView) voucherDialog.findViewById(R.id.ten_num);
        // Counts are shown as X followed by the number; a count of 3 reads X3.
        five_num.setText(String.format("X%d", fiveNum));
        ten_num.setText(String.format("X%d", tenNum));
        LinearLayout ll_five = (LinearLayout) voucherDialog.findViewById(R.id.five_ll);
        LinearLayout ll_ten = (LinearLayout) voucherDialog.findViewById(R.id.ten_ll);
        ll_five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A row with zero stock shows a toast and leaves the sheet open, with no callback.
                if (fiveNum == 0) {
                    ToastUtils.showToastOnUiThread(context, "暂无此类优惠券");
                    return;
                }
                voucherCallback.checkedId("1");
                bottomSheetDialog.dismiss();
            }
        });
        ll_ten.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tenNum == 0) {
                    ToastUtils.showToastOnUiThread(context, "暂无此类优惠券");
                    return;
                }
                voucherCallback.checkedId("2");
                bottomSheetDialog.dismiss();
            }
        });
    }

    /**
     * Takes the order. A service_type of "17" selects insideOrderTakeUrl whatever is_ent is;
     * otherwise is_ent "1" picks the enterprise take endpoint. service_type and is_ent must be
     * non-null. source, not a flag, decides whether 620 and 621 errors post an EventBusOrder.
     */
    public void operateOrder(Context context, String order_code, String type, String source, String from_type, String is_ent, String service_type) {
        String url = service_type.equals("17")?ApiUrls.insideOrderTakeUrl:(is_ent.equals("1") ? ApiUrls.entOrderTakeUrl : ApiUrls.orderTakeUrl);
        // Position comes from the cached MyApplication.getLocation() rather than a fresh fix, so
        // no 4.9E-324 check is made here.
        PostRequest<List<String>> request = OkGo.<List<String>>post(url).params("order_code", order_code).params("from_type", from_type).params("type", type).params("lng", "" + MyApplication.getLocation().getLongitude()).params("lat", "" + MyApplication.getLocation().getLatitude());
        request.execute(new ApiCallback<List<String>>(context) {
            @Override
            public void onFinish() {
                super.onFinish();
                view.dismissProgress();
            }

            @Override
            public void onStart(Request<List<String>, ? extends Request> request) {
                super.onStart(request);
                view.showProgress();
            }

            @Override
            public void onError(Response<List<String>> response) {
                super.onError(response);
                LogUtils.e("错误码==" + response.getException().getMessage());
                // These branches are chained with else-if, so exactly one runs. Any message that
                // does not start with 620, 621, 705 or 706 just finishes the screen.
                if (String.valueOf(response.getException().getMessage()).startsWith("620")) {
                    Intent intent = new Intent();
                    intent.putExtra("order_code", order_code);
                    ((Activity) context).setResult(Activity.RESULT_OK, intent);
                    // Here the EventBus post comes before finish, the reverse of the order in
                    // loadOrderDetails.
                    if (source.equals("notification")) {
                        EventBus.getDefault().post(new EventBusOrder(order_code, 1));
                    }
                    ((Activity) context).finish();
                } else if (String.valueOf(response.getException().getMessage()).startsWith("621")) {
                    Intent intent = new Intent();
                    intent.putExtra("order_code", order_code);
                    ((Activity) context).setResult(48, intent);
                    if (source.equals("notification")) {
                        EventBus.getDefault().post(new EventBusOrder(order_code, 2));
                    }
                    ((Activity) context).finish();
                } else if (String.valueOf(response.getException().getMessage()).startsWith("705")) {
                    // A prefix of 705 offers to open AddInfoActivity. Cancel does nothing and the
                    // screen stays open.
                    DialogUtils.showInfoDialog(context, "", "您的信息尚未完善，请完善信息后再下单", "取消", "去完善", new DialogUtils.ConfirmCallback() {
                        @Override
                        public void ok() {
                            Gson gson = new Gson();
                            // Drops the three-character code and parses the rest of the message as
                            // JsonRootBean JSON. For example, a message of 705 followed by a JSON
                            // object yields just that object. Parsing happens only when the user
                            // confirms, so bad JSON fails at that point.
                            String substring = response.getException().getMessage().substring(3);
                            JsonRootBean checkTruckInfo = gson.fromJson(substring, JsonRootBean.class);
                            Intent intent = new Intent(context, AddInfoActivity.class);
                            intent.putExtra("is_show_info", checkTruckInfo.getCheckTruckInfo());
                            context.startActivity(intent);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                } else if (String.valueOf(response.getException().getMessage()).startsWith("706")) {
                    // A prefix of 706 shows a warning dialog. Selecting it posts type "1" to
                    // getEqbUrl and opens SignActivity with the returned url.
                    DialogUtils.showWarningDialog(context, "签约成功后即可抢企业订单", "去签约", new DialogUtils.SelectCallback() {
                        @Override
                        public void onSelect(int pos) {
                            OkGo.<SignUrl>post(ApiUrls.getEqbUrl).params("type", "1").execute(new ApiCallback<SignUrl>(context, false) {
                                @Override
                                public void onStart(Request<SignUrl, ? extends Request> request) {
                                    super.onStart(request);
                                    view.showProgress();
                                }

                                @Override
                                public void onSuccess(Response<SignUrl> response) {
                                    // Reads the url field of SignUrl straight from the parsed
                                    // body.
                                    context.startActivity(new Intent(context, SignActivity.class).putExtra("url", response.body().url));
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    view.dismissProgress();
                                }


                            });
                        }
                    });
                }
                else {
                    ((BaseActivity) context).finish();
                }
            }

            @Override
            public void onSuccess(Response<List<String>> response) {
                // Success refreshes through the list branch with no progress view. It then sets
                // result 48 with order_code and posts EventBusOrder kind 3; the screen stays open.
                loadOrderDetails(context, order_code, null, "list", from_type, is_ent);
                Intent intent = new Intent();
                intent.putExtra("order_code", order_code);
                ((Activity) context).setResult(48, intent);
                EventBus.getDefault().post(new EventBusOrder(order_code, 3));
            }
        });
    }

    /**
     * Reply body for the signing request. Only url is read, in the 706 branch of operateOrder.
     */
    public class SignUrl implements Serializable {
        String url;
    }

    /**
     * Posts order_code and identity to the phone endpoint; the reply list is not read. On success
     * it opens the call-confirm dialog. When that dialog is dismissed, the view moves to
     * ORDER_WAIT_PAY_FEE and the result is set to RESULT_OK; the dialog's success and fail
     * callbacks do nothing here.
     */
    public void callContact(Context context, String orderCode, int identity, String isEnt) {
        LogUtils.e("打电话===");
        PostRequest<List<String>> request = OkGo.<List<String>>post(isEnt.equals("1") ? ApiUrls.entOrderPhoneUrl : ApiUrls.orderPhoneUrl).params("order_code", orderCode).params("identity", identity);
        request.execute(new ApiCallback<List<String>>(context, false) {

            @Override
            public void onSuccess(Response<List<String>> response) {
                //弹出拨打电话的选择框
                DialogUtils.showCallConfirmDialog(context, "", orderCode, isEnt, new DialogUtils.ResultCallback() {
                    @Override
                    public void success(String phone) {

                    }

                    @Override
                    public void fail(String message) {

                    }
                }, new DialogUtils.DismissCallback() {
                    // This runs on dismissal of the call dialog, not on a confirmed call, so
                    // closing the dialog alone advances the status.
                    @Override
                    public void onComplete() {
                        view.showOrderStatus(OrderStatusEnum.ORDER_WAIT_PAY_FEE);
                        ((Activity) context).setResult(Activity.RESULT_OK);
                    }
                });
            }
        });
    }

    /**
     * A payType of 0 is the password path. It posts orderCode, deal_password and fee to payFeeUrl,
     * and on success, after 200 ms, hides the keyboard, stores fee in details, redraws, shows
     * ARRAVE_FAHUO_PLACE, dismisses dialog and popup, and sets RESULT_OK. Any other payType sends
     * nothing and ignores pwd and dialog; it only stores fee, redraws, shows ORDER_WAIT_LOAD and
     * closes the popup.
     */
    private void submitPayFee(Context context, String order_code, String pwd, String fee, Dialog dialog, PayFeePopup popup, OrderDetailsModel details, int payType) {
        if (payType == 0) {
            // This endpoint takes the camel-case key orderCode, unlike the order_code key used by
            // most other requests here.
            PostRequest<List<String>> request = OkGo.<List<String>>post(ApiUrls.payFeeUrl)
                    .params("orderCode", order_code).params("deal_password", pwd).params("fee", fee);
            request.execute(new ApiCallback<List<String>>(context) {
                @Override
                public void onSuccess(Response<List<String>> response) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            //隐藏软键盘
                            DialogUtils.hideSoftInput(context, dialog.getCurrentFocus());
                            DialogUtils.hideKeyboard((Activity) context);
                            details.setFee(fee);
                            view.showOrderDetails(details);
                            view.showOrderStatus(OrderStatusEnum.ARRAVE_FAHUO_PLACE);
                            dialog.dismiss();
                            popup.dismiss();
                            ((Activity) context).setResult(Activity.RESULT_OK);
                        }
                    }, 200);
                }

                @Override
                public void onError(Response<List<String>> response) {
                    super.onError(response);
                    // Looks up R.id.passwordView inside dialog, so dialog must be the password
                    // dialog. Resetting it clears the entry for a retry while the dialog stays
                    // open.
                    PasswordView pwd_view = (PasswordView) dialog.findViewById(R.id.passwordView);
                    pwd_view.reset();
                }
            });
        } else {
            // Local update only. The payment was already carried out by the caller's own payment
            // flow.
            details.setFee(fee);
            view.showOrderDetails(details);
            view.showOrderStatus(OrderStatusEnum.ORDER_WAIT_LOAD);
            popup.dismiss();
            ((Activity) context).setResult(Activity.RESULT_OK);
        }
    }

    /**
     * Loading-step upload. It starts the third-party record, takes one fix, fetches an upload
     * token from driverBaseUrl + getStsToken, uploads path through UploadFileUtil, then posts
     * makeShip with the returned URL as image1 plus the goods-photo fields. image and path are
     * different files: image goes as a multipart field, and path goes through UploadFileUtil.
     */
    public void uploadLoadingPhotos(Context localContext, String orderCode, String category, String bus_goods_photo, File image, File path, String isEnt, String sendCountyCode, String takeCountyCode) {
        // Runs before the location fix and whatever its outcome, so for enterprise orders the
        // third-party upload has started even if the fix fails.
        startThirdPartyUpload(localContext, isEnt, orderCode, sendCountyCode, takeCountyCode);
        view.showProgress();
        BdLocationUtil.requestLocationJustOne(localContext, new BdLocationUtil.LocationCallback() {
            @Override
            public void myLocation(BDLocation location) {
                view.dismissProgress();
                String lng = "" + location.getLongitude();
                String lat = "" + location.getLatitude();
                if (lat.equals("4.9E-324")) {
                    AppUtils.showLocationDialog(localContext);
                    return;
                }
                HttpParams httpParams = new HttpParams();
                // When category is "2" or image is null, the literal "0" is sent for both fields.
                // Otherwise image is attached as a file part and the bus_goods_photo argument is
                // sent as cargo_type.
                if (category.equals("2") || image == null) {
                    httpParams.put("bus_goods_photo", "0");
                    httpParams.put("cargo_type", "0");
                } else {
                    httpParams.put("bus_goods_photo", image);
                    httpParams.put("cargo_type", bus_goods_photo);
                }
                // Progress is shown again for the whole token, upload and post chain. It is
                // dismissed by makeShip's onFinish, an upload failure or a token error.
                view.showProgress();
                OkGo.<UploadFileUtil.UploadParam>post(ApiUrls.driverBaseUrl + "getStsToken").execute(new ApiCallback<UploadFileUtil.UploadParam>(localContext, false) {
                    @Override
                    public void onSuccess(Response<UploadFileUtil.UploadParam> response) {
                        super.onSuccess(response);
                        // The token reply configures the upload; onProgress2 is ignored, so no
                        // progress is displayed.
                        new UploadFileUtil(localContext).upload(path, response.body(), new UploadFileUtil.UploadCallback() {
                            @Override
                            public void onProgress2(int progress) {

                            }

                            @Override
                            public void onSuccess2(String ImgUrl) {
                                PostRequest<List<String>> request = OkGo.<List<String>>post(isEnt.equals("1") ? ApiUrls.entMakeShipUrl : ApiUrls.makeShipUrl)
                                        .params(httpParams).params("lat", lat).params("lng", lng).params("order_code", orderCode).params("category", category).params("image1", ImgUrl);
                                request.execute(new ApiCallback<List<String>>(localContext, false) {
                                    @Override
                                    public void onStart(Request<List<String>, ? extends Request> request) {
                                        super.onStart(request);
                                    }

                                    @Override
                                    public void onFinish() {
                                        super.onFinish();
                                        view.dismissProgress();
                                    }

                                    @Override
                                    public void onSuccess(Response<List<String>> response) {

                                        // On success the counter stops, the result is set to -1
                                        // (RESULT_OK) and the view moves to ARRAVE_SHOUHUO_PLACE,
                                        // without a reload.
                                        stopCountdown();
                                        ((Activity) localContext).setResult(-1);
                                        view.showOrderStatus(OrderStatusEnum.ARRAVE_SHOUHUO_PLACE);
                                        timerStopped = true;
                                    }
                                });
                            }

                            @Override
                            public void onFailure2(String msg) {
                                // An upload failure dismisses progress and logs; makeShip is not
                                // called, so the order step does not advance.
                                view.dismissProgress();
                                LogUtils.e("UPLOAD-FAIL" + msg);
                            }
                        });
                    }

                    @Override
                    public void onError(Response<UploadFileUtil.UploadParam> response) {
                        super.onError(response);
                        view.dismissProgress();
                    }
                });
            }
        });
    }

    /**
     * Same flow as uploadLoadingPhotos, but without the token and UploadFileUtil step, so no
     * image1 is sent. Only the optional image travels as a multipart field.
     */
    public void uploadLoadPhotoAtLocation(Context localContext, String orderCode, String category, String bus_goods_photo, File image, String isEnt, String sendCountyCode, String takeCountyCode) {
        startThirdPartyUpload(localContext, isEnt, orderCode, sendCountyCode, takeCountyCode);
        view.showProgress();
        BdLocationUtil.requestLocationJustOne(localContext, new BdLocationUtil.LocationCallback() {
            @Override
            public void myLocation(BDLocation location) {
                view.dismissProgress();
                String lng = "" + location.getLongitude();
                String lat = "" + location.getLatitude();
                if (lat.equals("4.9E-324")) {
                    AppUtils.showLocationDialog(localContext);
                    return;
                }
                HttpParams httpParams = new HttpParams();
                // Same rule as in uploadLoadingPhotos: category "2" or a null image sends "0" for
                // both fields.
                if (category.equals("2") || image == null) {
                    httpParams.put("bus_goods_photo", "0");
                    httpParams.put("cargo_type", "0");

                } else {
                    httpParams.put("bus_goods_photo", image);
                    httpParams.put("cargo_type", bus_goods_photo);
                }
                view.showProgress();
                PostRequest<List<String>> request = OkGo.<List<String>>post(isEnt.equals("1") ? ApiUrls.entMakeShipUrl : ApiUrls.makeShipUrl)
                        .params(httpParams).params("lat", lat).params("lng", lng).params("order_code", orderCode).params("category", category);
                request.execute(new ApiCallback<List<String>>(localContext, false) {
                    @Override
                    public void onStart(Request<List<String>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        view.dismissProgress();
                    }

                    @Override
                    public void onSuccess(Response<List<String>> response) {
                        stopCountdown();
                        ((Activity) localContext).setResult(-1);
                        view.showOrderStatus(OrderStatusEnum.ARRAVE_SHOUHUO_PLACE);
                        timerStopped = true;
                    }
                });
            }
        });
    }

    /**
     * Acts only when isEnt is "1". It builds one ShippingRecord from the order code and the two
     * county codes and starts ThirdPartyUploader with a one-element array; for other orders it
     * does nothing.
     */
    public void startThirdPartyUpload(Context localContext, String isEnt, String orderCode, String sendCountyCode, String takeCountyCode) {
        if (isEnt.equals("1")) {//企业订单
            ShippingRecord record = ThirdPartyUploader.buildUploadInfo(orderCode, sendCountyCode, takeCountyCode);
            ThirdPartyUploader.startUpload(((Activity) localContext), new ShippingRecord[]{record});
        }
    }

    /**
     * Same record as startThirdPartyUpload but passed to finishUpload, used when the order is completed.
     */
    public void finishThirdPartyUpload(Context localContext, String isEnt, String orderCode, String sendCountyCode, String takeCountyCode) {
        // Uses the same isEnt guard, so individual orders never reach finishUpload.
        if (isEnt.equals("1")) {//企业订单
            ShippingRecord record = ThirdPartyUploader.buildUploadInfo(orderCode, sendCountyCode, takeCountyCode);
            ThirdPartyUploader.finishUpload(((Activity) localContext), new ShippingRecord[]{record});
        }
    }

    /**
     * Completes the order. It finishes the third-party record first, takes a fix, and posts the
     * complete endpoint with lat, lng, order_code and shipper_id. Only an enterprise order with a
     * non-null mImageFile uploads the image first and adds its URL as receipt_pic. Success stops
     * the counter, sets RESULT_OK and reloads through the list branch with an empty from_type.
     */
    public void uploadReceiptPhoto(Context context, String order_code, String shipper_id, String isEnt, File mImageFile, String sendCountyCode, String takeCountyCode) {
        finishThirdPartyUpload(context, isEnt, order_code, sendCountyCode, takeCountyCode);
        view.showProgress();
        BdLocationUtil.requestLocationJustOne(context, new BdLocationUtil.LocationCallback() {
            @Override
            public void myLocation(BDLocation location) {
                view.dismissProgress();
                String lng = "" + location.getLongitude();
                String lat = "" + location.getLatitude();
                if (lat.equals("4.9E-324")) {
                    AppUtils.showLocationDialog(context);
                    return;
                }
                view.showProgress();
                // Both conditions must hold. An individual order, or an enterprise order without a
                // file, takes the else branch and sends no receipt_pic.
                if (isEnt.equals("1") && mImageFile != null) {
                    OkGo.<UploadFileUtil.UploadParam>post(ApiUrls.driverBaseUrl + "getStsToken").execute(new ApiCallback<UploadFileUtil.UploadParam>(context, false) {
                        @Override
                        public void onSuccess(Response<UploadFileUtil.UploadParam> response) {
                            super.onSuccess(response);
                            new UploadFileUtil(context).upload(mImageFile, response.body(), new UploadFileUtil.UploadCallback() {
                                @Override
                                public void onProgress2(int progress) {

                                }

                                @Override
                                public void onSuccess2(String ImgUrl) {
                                    // Inside this branch isEnt is already "1", so the ternary
                                    // always picks entOrderCompleteUrl.
                                    PostRequest<List<String>> request = OkGo.<List<String>>post(isEnt.equals("1") ? ApiUrls.entOrderCompleteUrl : ApiUrls.orderCompleteUrl)
                                            .params("lat", lat).params("lng", lng).params("order_code", order_code).params("shipper_id", shipper_id).params("receipt_pic", ImgUrl);
                                    request.execute(new ApiCallback<List<String>>(context, false) {
                                        @Override
                                        public void onStart(Request<List<String>, ? extends Request> request) {
                                            super.onStart(request);
                                            view.showProgress();
                                        }

                                        @Override
                                        public void onFinish() {
                                            super.onFinish();
                                            view.dismissProgress();
                                        }

                                        @Override
                                        public void onSuccess(Response<List<String>> response) {
                                            stopCountdown();
                                            ((Activity) context).setResult(-1);
                                            // The reload uses the list endpoints, so the refreshed
                                            // status comes from the server rather than from a
                                            // fixed OrderStatusEnum value.
                                            loadOrderDetails(context, order_code, null, "list", "", isEnt);
                                        }
                                    });
                                }

                                @Override
                                public void onFailure2(String msg) {
                                    // On an image-upload failure the complete request is never
                                    // sent, and the order stays as it was.
                                    view.dismissProgress();
                                    LogUtils.e("UPLOAD-FAIL" + msg);
                                }
                            });
                        }

                        @Override
                        public void onError(Response<UploadFileUtil.UploadParam> response) {
                            super.onError(response);
                            view.dismissProgress();
                        }
                    });
                } else {
                    // Reached by individual orders and by enterprise orders without an image, so
                    // either endpoint can be chosen here.
                    PostRequest<List<String>> request = OkGo.<List<String>>post(isEnt.equals("1") ? ApiUrls.entOrderCompleteUrl : ApiUrls.orderCompleteUrl)
                            .params("lat", lat).params("lng", lng).params("order_code", order_code).params("shipper_id", shipper_id);
                    request.execute(new ApiCallback<List<String>>(context, false) {
                        @Override
                        public void onStart(Request<List<String>, ? extends Request> request) {
                            super.onStart(request);
                            view.showProgress();
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            view.dismissProgress();
                        }

                        @Override
                        public void onSuccess(Response<List<String>> response) {
                            stopCountdown();
                            ((Activity) context).setResult(-1);
                            loadOrderDetails(context, order_code, null, "list", "", isEnt);
                        }
                    });
                }


            }
        });

    }

    /**
     * Posts order_code to the money-finish endpoint. On success the view moves to
     * ORDER_WAIT_EVALUATION and the result is set to -1, without a reload.
     */
    public void requestEvaluation(final Context context, String order_code, String isEnt) {
        PostRequest<List<String>> request = OkGo.<List<String>>post(isEnt.equals("1") ? ApiUrls.entMoneyFinishUrl : ApiUrls.moneyFinishUrl).params("order_code", order_code);
        request.execute(new ApiCallback<List<String>>(context) {
            @Override
            public void onSuccess(Response<List<String>> response) {
                view.showOrderStatus(OrderStatusEnum.ORDER_WAIT_EVALUATION);
                ((Activity) context).setResult(-1);
            }
        });
    }

    /**
     * Posts the rating with assess, label, content and shipper_id. The value passed as
     * shipper_code is sent under the order_code key. On success the view shows ORDER_ALL_EVALUATED
     * and the evaluation dialog is dismissed; on error the dialog stays open.
     */
    public void submitEvaluation(final Context context, Dialog dialog, String shipper_code, String shipper_id, int assess, String label, String content, String isEnt) {
        PostRequest<List<String>> request = OkGo.<List<String>>post(isEnt.equals("1") ? ApiUrls.entAssessShipperUrl : ApiUrls.assessShipperUrl).params("order_code", shipper_code).params("assess", assess).params("label", label).params("content", content).params("shipper_id", shipper_id);
        request.execute(new ApiCallback<List<String>>(context, false) {
            @Override
            public void onStart(Request<List<String>, ? extends Request> request) {
                super.onStart(request);
                view.showProgress();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                view.dismissProgress();
            }

            @Override
            public void onSuccess(Response<List<String>> response) {
                view.showOrderStatus(OrderStatusEnum.ORDER_ALL_EVALUATED);
                dialog.dismiss();
            }

            @Override
            public void onError(Response<List<String>> response) {
                super.onError(response);

            }
        });
    }

    /**
     * Asks for confirmation first, and only the positive button sends the cancel. On success it
     * shows a toast, returns RESULT_OK with order_code and finishes. When the reply's is_push is
     * "1", it also sends the signed push on a new thread.
     */
    public void cancelOrder(Context context, String order_code, int i, String isEnt) {
        android.app.AlertDialog.Builder cancelOrderDialog = new android.app.AlertDialog.Builder(context);
        cancelOrderDialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override

            public void onClick(DialogInterface dialog, int which) {
                PostRequest<IsPushModel> request = OkGo.<IsPushModel>post(isEnt.equals("1") ? ApiUrls.entOrderCancelUrl : ApiUrls.orderCancelUrl).params("order_code", order_code);
                request.execute(new ApiCallback<IsPushModel>(context, false) {
                    @Override
                    public void onSuccess(Response<IsPushModel> response) {
                        IsPushModel isPushModel = response.body();
                        ToastUtils.showToastOnUiThread(context, "您已取消订单");
                        Intent intent = new Intent();
                        intent.putExtra("order_code", order_code);
                        ((Activity) context).setResult(Activity.RESULT_OK, intent);
                        ((Activity) context).finish();
                        // getIs_push() must be non-null for equals. The thread reuses the id from
                        // the same reply.
                        if (isPushModel.getIs_push().equals("1")) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    postSignedOrderData(order_code, isPushModel.getId(), context, isEnt);

                                }
                            }).start();
                        }

                    }
                });
                // The confirmation dialog is dismissed as soon as the request is queued, without
                // waiting for the reply.
                dialog.dismiss();
            }
        });
        cancelOrderDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        cancelOrderDialog.setTitle("提示");
        cancelOrderDialog.setMessage("是否确认取消订单?");
        cancelOrderDialog.create().show();
    }


    /**
     * Asks for confirmation through showPayOffDialog. Only onAccept posts orderCode to
     * feeApplyUrl.
     */
    public void applyFeeRefund(Context context, String order_code, final OrderDetailsModel details) {
        DialogUtils.showPayOffDialog(context, "申请退信息费，请确认已和货主商议信息费退款事宜", "", "申请退费", new DialogUtils.ChoiceCallback() {
            @Override
            public void onAccept() {
                PostRequest<List<String>> request = OkGo.<List<String>>post(ApiUrls.feeApplyUrl)
                        .params("orderCode", order_code);
                request.execute(new ApiCallback<List<String>>(context, true) {
                    @Override
                    public void onSuccess(Response<List<String>> response) {
                        // The local model gets fee_apply 1 and return_fee 0 and is redrawn;
                        // nothing is reloaded from the server.
                        details.setFee_apply(1);
                        details.setReturn_fee(0);
                        view.showOrderDetails(details);
                    }
                });
            }

            @Override
            public void onReject() {

            }
        });
    }


    /**
     * Opens the fee-input dialog. After 300 ms it shows a PayFeePopup for the entered fee; the
     * popup reports a payment type and amount to the listener below. Each type is handled by its
     * own if, and only types 0, 1 and 2 do anything.
     */
    public void showPayFeePopup(Context context, View parent, String order_code, OrderDetailsModel details) {
        DialogUtils.showFeeInputDialog(context, new DialogUtils.ResultCallback() {
            @Override
            public void success(String fee) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        PayFeePopup popup = new PayFeePopup(context, fee);
                        popup.show();
                        popup.setPayListener(new PayFeePopup.payListener() {
                            @Override
                            public void pay(int type, String payFee) {
                                if (type == 2) {//余额支付
                                    // is_password defaults to "0" when the cache has no entry, so
                                    // an unset value counts as no password. That case shows a
                                    // toast and opens SettingPwdActivity instead of paying.
                                    String is_password = (String) CacheUtils.get(context, "is_password", "0");
                                    if (Objects.equals(is_password, "0")) {
                                        ToastUtils.showToastOnUiThread(context, "请先设置交易密码");
                                        Intent intent = new Intent();
                                        intent.setClass(context, SettingPwdActivity.class);
                                        context.startActivity(intent);
                                    } else {
                                        // The returned dialog is stored in payDialog before the
                                        // user can confirm, so the success callback below can pass
                                        // it to submitPayFee.
                                        payDialog = DialogUtils.showPayPasswordDialog(context, new DialogUtils.ResultCallback() {
                                            @Override
                                            public void success(String pass) {
                                                submitPayFee(context, order_code, pass, payFee, payDialog, popup, details, 0);
                                            }

                                            @Override
                                            public void fail(String message) {

                                            }
                                        });
                                    }
                                }
                                // Type 0 calls BalancePayer.payOrderByWx and closes the popup. No
                                // local model or status update happens on this path.
                                if (type == 0) {
                                    new BalancePayer(context).payOrderByWx(order_code,payFee);
                                    popup.dismiss();
                                }
                                if (type == 1) {//支付宝支付

                                    // Type 1 runs AliPayHelper.payOrder. Only paySuccess updates
                                    // the screen; payFail does nothing and the popup stays open.
                                    new AliPayHelper(context, new AliPayHelper.AlipayResultCallback() {
                                        @Override
                                        public void paySuccess() {
                                            // Passes fee as the pwd argument and payDialog as
                                            // dialog. With payType 2, submitPayFee uses neither,
                                            // and payFee, not fee, becomes the stored fee.
                                            submitPayFee(context, order_code, fee, payFee, payDialog, popup, details, 2);
                                        }

                                        @Override
                                        public void payFail() {

                                        }
                                    }).payOrder(order_code,payFee);
                                }
                            }

                            @Override
                            public void cancel() {

                            }
                        });

                    }
                }, 300);
            }

            @Override
            public void fail(String message) {

            }
        });
    }

    /**
     * Sends orderCode, the cached token, the app key as sign, and id as one AES-encrypted JSON
     * string under the single data parameter. It is called only from the background thread started
     * in cancelOrder.
     */
    private void postSignedOrderData(String orderCode, String id, Context context, String isEnt) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("orderCode", orderCode);//参数
            // The token defaults to an empty string when the cache holds none.
            jsonObject.put("token", (String) CacheUtils.get(context, "token", ""));//参数
            jsonObject.put("sign", ApiCallback.getAppKey(context));//参数
            jsonObject.put("id", id);//参数
            String encrypted = AesUtils.encrypt(jsonObject.toString());
            // execute() with no callback runs the request synchronously, so it must stay off the
            // main thread. The response is closed without being read, and any exception is only
            // printed.
            OkGo.<List<String>>post(isEnt.equals("1") ? ApiUrls.entDriverPushOrderUrl : ApiUrls.ownerDriverPushOrderUrl).params("data", encrypted).execute().close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives "" when no voucher is used (none available, a failed request or cancel). It
     * receives "1" or "2" for the first or second voucher row.
     */
    public interface VoucherCallback {
        void checkedId(String id);
    }
}
