/*
 * Drives an order detail screen through an OrderView. It fetches the order, posts each status step
 * (loading-place report, arrival, receipt upload, delivery, evaluation), cancels orders, handles
 * fee payment and refund requests, and offers coupon choices. Most network actions choose between
 * two endpoints by whether the isEnt flag (called type in submitIdentity) equals "1", then send
 * the order code. On success they push a new OrderStatusEnum or model to the view and often set
 * the Activity result so the caller can react. Actions that need a position first ask
 * BdLocationUtil for a single fix. A Handler-driven seconds counter is shared by startTimer,
 * stopTimer and the upload and delivery steps, and the Context passed in is cast to Activity
 * throughout, so it must be one.
 */
package sybeto.siji.ui.newtype;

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
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import sybeto.siji.R;
import sybeto.siji.base.BaseActivity;
import sybeto.siji.base.BasePresenter;
import sybeto.siji.base.MyApplication;
import sybeto.siji.model.CanUserCoupons;
import sybeto.siji.model.EventBusOrder;
import sybeto.siji.model.IsPushModel;
import sybeto.siji.model.OrderDetailsModel;
import sybeto.siji.model.OrderStatusEnum;
import sybeto.siji.pay.AliPayHelper;
import sybeto.siji.pay.BalancePayer;
import sybeto.siji.ui.main.order.OrderView;
import sybeto.siji.ui.map.BdLocationUtil;
import sybeto.siji.ui.setting.SettingPwdActivity;
import sybeto.siji.utils.ApiUrls;
import sybeto.siji.utils.DialogUtils;
import sybeto.siji.utils.UploadFileUtil;
import sybeto.siji.view.PasswordView;
import sybeto.siji.view.PayFeePopup;
import sybeto.siji.view.RechargeSetAlertView;

/**
 * Apart from the timer fields and passwordDialog, nothing about an order is kept between calls.
 * Each public method takes the order code and flags it needs, and results flow back through the
 * inherited view.
 */
public class OrderOperatePresenter extends BasePresenter<OrderView> {

    public OrderOperatePresenter(OrderView view) {
        super(view);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the presenter.
     * timerTask runs there and calls the view, so the presenter must be created on the main
     * thread.
     */
    private Handler handler = new Handler();

    /**
     * Raised by stopTimer and by a successful receipt upload. timerTask checks it only before
     * rescheduling, so a tick that is already queued still runs once more.
     */
    private boolean timerStopped = false;
    /**
     * startTimer seeds this with a starting value, so the count resumes from that value instead of
     * restarting at zero.
     */
    private int elapsedSeconds = 0;

    // Counts up once per second until the timer is stopped
    private Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            // The increment happens before the stop check. Example: startTimer(30) posts at once,
            // so the first run shows 31 and reposts. If stopTimer is then called, the queued run
            // still shows 32 and does not reschedule.
            elapsedSeconds++;
            LogUtils.e("time=111=" + elapsedSeconds);

            // The next tick is posted before showTab runs, so the one-second delay starts counting
            // before the view work.
            if (!timerStopped) {
                handler.postDelayed(this, 1000);
            }

            view.showTab(elapsedSeconds);
        }
    };


    /**
     * Fetches one order and pushes the model and its mapped status to the view. Type "list" uses
     * the order detail endpoint with into_type; any other type uses the timely detail endpoint
     * with from_type, and only that branch handles the 621 error and notification broadcasts.
     * anchorView, if given, is hidden while loading and shown only on success, so it stays
     * invisible after a failure. Other methods call this with "list" and a null anchor to refresh
     * the screen after an action.
     */
    public void loadOrderDetail(final Context context, final String orderCode, final View anchorView, final String type, final String fromType, final String isEnt) {
        // type and isEnt must be non-null, because equals is called on them.
        if (type.equals("list")) {
            LogUtils.e("list====");
            // On this path into_type is always the constant "2" and fromType is not sent. isEnt
            // "1" switches to the ent detail URL.
            PostRequest<OrderDetailsModel> request = OkGo.<OrderDetailsModel>post(isEnt.equals("1") ? ApiUrls.entOrderDetailUrl : ApiUrls.orderDetailsUrl)
                    .params("order_code", orderCode)
                    .params("into_type", "2");
            request.execute(new ApiCallback<OrderDetailsModel>(context, false) {
                @Override
                public void onSuccess(Response<OrderDetailsModel> response) {
                    if (anchorView != null) {
                        anchorView.setVisibility(View.VISIBLE);
                    }
                    // The flag is set on the model before showOrderDetails, so the view receives
                    // it already filled in.
                    response.body().setIs_ent(isEnt);
                    view.showOrderDetails(response.body());
                    view.showOrderStatus(OrderStatusEnum.getOrderStatus(response.body().getStatus()));
                }

                @Override
                public void onStart(Request<OrderDetailsModel, ? extends Request> request) {
                    super.onStart(request);
                    if (anchorView != null) {
                        anchorView.setVisibility(View.INVISIBLE);
                    }
                    view.showProgress();
                }

                @Override
                public void onError(final Response<OrderDetailsModel> response) {
                    super.onError(response);

                    // Error reactions run 200 ms after the base handling. The checks are separate
                    // ifs rather than an else-if chain, so the message-prefix checks and the
                    // HTTP-code checks are each evaluated for the same response.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // String.valueOf turns a null message into "null", which matches none
                            // of the prefixes, so such errors reach only the code checks. Prefix
                            // 620 closes with RESULT_OK and puts the order code in the result
                            // Intent.
                            if (String.valueOf(response.getException().getMessage()).startsWith("620")) {
                                Intent intent = new Intent();
                                intent.putExtra("order_code", orderCode);
                                ((Activity) context).setResult(Activity.RESULT_OK, intent);
                                ((Activity) context).finish();
                            }
                            // Prefix 602 closes the screen without setting a result here.
                            if (String.valueOf(response.getException().getMessage()).startsWith("602")) {
                                ((BaseActivity) context).finish();
                            }

                            // Prefix 609 opens a RechargeSetAlertView. Inside this block the local
                            // named view shadows the presenter's view field.
                            if (String.valueOf(response.getException().getMessage()).startsWith("609")) {
                                RechargeSetAlertView view = new RechargeSetAlertView(context);
                                view.show();
                                view.setCallBack(new RechargeSetAlertView.BuySuccessCallBack() {
                                    @Override
                                    public void buySuccess() {
                                        // After a purchase the same request is repeated with
                                        // identical arguments. If it fails again, it comes back
                                        // through this handler.
                                        loadOrderDetail(context, orderCode, anchorView, type, fromType, isEnt);
                                    }

                                    @Override
                                    public void buyCancel() {
                                        ((BaseActivity) context).finish();
                                    }
                                });
                            }
                            // Any HTTP code whose decimal text starts with "50" matches. For
                            // example, 502 becomes "502" and closes with RESULT_OK, while 510 does
                            // not match. 404 is handled the same way.
                            if (response.code() == 404 || String.valueOf(response.code()).startsWith("50")) {
                                ((BaseActivity) context).setResult(Activity.RESULT_OK);
                                ((BaseActivity) context).finish();
                            }

                            // Code -1 closes the screen without setting a result.
                            if (response.code() == -1){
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
        } else {
            // The timely detail request forwards fromType as from_type instead of the fixed
            // into_type used in the list branch.
            PostRequest<OrderDetailsModel> request = OkGo.<OrderDetailsModel>post(isEnt.equals("1") ? ApiUrls.entTimelyOrderDetailUrl : ApiUrls.timelyOrderDetailUrl)
                    .params("order_code", orderCode)
                    .params("from_type", fromType);
            request.execute(new ApiCallback<OrderDetailsModel>(context, false) {
                @Override
                public void onSuccess(Response<OrderDetailsModel> response) {
                    if (anchorView != null) {
                        anchorView.setVisibility(View.VISIBLE);
                    }
                    response.body().setIs_ent(isEnt);
                    view.showOrderDetails(response.body());
                    view.showOrderStatus(OrderStatusEnum.getOrderStatus(response.body().getStatus()));
                }

                @Override
                public void onStart(Request<OrderDetailsModel, ? extends Request> request) {
                    super.onStart(request);
                    if (anchorView != null) {
                        anchorView.setVisibility(View.INVISIBLE);
                    }
                    view.showProgress();
                }

                @Override
                public void onError(final Response<OrderDetailsModel> response) {
                    super.onError(response);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Prefix 620 closes with RESULT_OK and the order code, as in the list
                            // branch.
                            if (String.valueOf(response.getException().getMessage()).startsWith("620")) {
                                Intent intent = new Intent();
                                intent.putExtra("order_code", orderCode);
                                ((Activity) context).setResult(Activity.RESULT_OK, intent);
                                ((Activity) context).finish();
                                // This broadcast is sent only for screens opened with type
                                // "notification". The second EventBusOrder argument is 1 here and
                                // 2 in the 621 case below.
                                if (type.equals("notification")) {
                                    EventBus.getDefault().post(new EventBusOrder(orderCode, 1));
                                }
                            }

                            // Prefix 621 closes with the custom result code 48 instead of
                            // RESULT_OK, still carrying the order code.
                            if (String.valueOf(response.getException().getMessage()).startsWith("621")) {
                                Intent intent = new Intent();
                                intent.putExtra("order_code", orderCode);
                                ((Activity) context).setResult(48, intent);
                                ((Activity) context).finish();
                                if (type.equals("notification")) {
                                    EventBus.getDefault().post(new EventBusOrder(orderCode, 2));
                                }
                            }
                            if (String.valueOf(response.getException().getMessage()).startsWith("602")) {
                                ((BaseActivity) context).finish();
                            }

                            // Same recharge prompt and retry as the list branch; the local view
                            // again shadows the field.
                            if (String.valueOf(response.getException().getMessage()).startsWith("609")) {
                                RechargeSetAlertView view = new RechargeSetAlertView(context);
                                view.show();
                                view.setCallBack(new RechargeSetAlertView.BuySuccessCallBack() {
                                    @Override
                                    public void buySuccess() {
                                        loadOrderDetail(context, orderCode, anchorView, type, fromType, isEnt);
                                    }

                                    @Override
                                    public void buyCancel() {
                                        ((BaseActivity) context).finish();
                                    }
                                });

                            }
                            // Same 404 and 50x handling as the list branch, for example 503 closes
                            // with RESULT_OK.
                            if (response.code() == 404 || String.valueOf(response.code()).startsWith("50")) {
                                ((BaseActivity) context).setResult(Activity.RESULT_OK);
                                ((BaseActivity) context).finish();
                            }

                            if (response.code() == -1){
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
     * Seeds the counter and posts the first tick with no delay, so the view shows time + 1 right
     * away. Clearing the stop flag lets the timer start again after a stop.
     */
    public void startTimer(int time) {
        LogUtils.e("time==" + time);
        elapsedSeconds = time;
        timerStopped = false;
        handler.postDelayed(timerTask, 0);
    }

     /**
      * Package-private. It only raises the flag; the runnable is not removed from the Handler, so
      * the chain ends after its next tick.
      */
     void stopTimer() {
        timerStopped = true;
    }


    /**
     * Gets one location fix, then reports it with the order code. The progress shown here covers
     * only the location lookup. It is dismissed before the request shows its own progress.
     */
    public void reportLoadingPlace(final Context context, final String orderCode, final String isEnt) {
        view.showProgress();
        BdLocationUtil.requestLocationJustOne(context, new BdLocationUtil.LocationCallback() {
            @Override
            public void myLocation(BDLocation location) {
                view.dismissProgress();
                // Appending "" gives the double's string form, so the check below compares text.
                String longitude = location.getLongitude() + "";
                String latitude = location.getLatitude() + "";
                // "4.9E-324" is the string form of Double.MIN_VALUE. A latitude with that value
                // shows the location dialog and sends nothing. Every location-based action below
                // uses the same check.
                if (latitude.equals("4.9E-324")) {
                    AppUtils.showLocationDialog(context);
                    return;
                }
                // lat and lng are sent as the strings built above; isEnt "1" picks the ent
                // reporting URL.
                PostRequest<List<String>> request = OkGo.<List<String>>post(isEnt.equals("1") ? ApiUrls.entReportLoadingPlaceUrl : ApiUrls.reportLoadingPlaceUrl)
                        .params("lat", latitude)
                        .params("lng", longitude)
                        .params("order_code", orderCode)
                        .params("", isEnt);
                request.execute(new ApiCallback<List<String>>(context, true) {
                    @Override
                    public void onStart(Request<List<String>, ? extends Request> request) {
                        super.onStart(request);
                        view.showProgress();
                    }

                    @Override
                    public void onSuccess(Response<List<String>> response) {
                        super.onSuccess(response);
                        // Success moves the view to ORDER_WAIT_LOAD without reloading from the
                        // server, and the Activity result is left unchanged.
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
     * Same location-then-post pattern as reportLoadingPlace, sent to the arrival endpoint chosen
     * by isEnt.
     */
    public void confirmDriverArrival(final Context context, final String orderCode, final String extra, final String isEnt) {
        view.showProgress();
        BdLocationUtil.requestLocationJustOne(context, new BdLocationUtil.LocationCallback() {
            @Override
            public void myLocation(BDLocation location) {
                view.dismissProgress();
                String longitude = location.getLongitude() + "";
                String latitude = location.getLatitude() + "";
                if (latitude.equals("4.9E-324")) {
                    AppUtils.showLocationDialog(context);
                    return;
                }

                // Only lat, lng and order_code are sent on this request.
                PostRequest<List<String>> request = OkGo.<List<String>>post(isEnt.equals("1") ? ApiUrls.entConfirmArrivalUrl : ApiUrls.confirmArrivalUrl)
                        .params("lat", latitude)
                        .params("lng", longitude)
                        .params("order_code", orderCode);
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
                        // RESULT_OK is set without finishing, so the screen stays open showing
                        // ORDER_WAIT_DRIVER_CONFIRM. The caller receives the result once the
                        // Activity finishes later.
                        view.showOrderStatus(OrderStatusEnum.ORDER_WAIT_DRIVER_CONFIRM);
                        ((Activity) context).setResult(Activity.RESULT_OK);
                    }
                });
            }
        });
    }

    /**
     * Asks which coupons apply and reports through callback once the coupon step is over. The
     * callback is reached on every path: at once on error or when both counts are zero, otherwise
     * from the dialog.
     */
    public void queryUserCoupons(final Context context, String orderCode, String fromType, final OrderCallback callback) {
        PostRequest<List<CanUserCoupons>> request = OkGo.<List<CanUserCoupons>>post(ApiUrls.canUserVoucherUrl)
                .params("order_code", orderCode)
                .params("", fromType);
        request.execute(new ApiCallback<List<CanUserCoupons>>(context, false) {
            @Override
            public void onSuccess(Response<List<CanUserCoupons>> response) {
                super.onSuccess(response);
                // The first two list entries are read as the two counts. The first feeds the
                // five_* views and the second the ten_* views. The response must hold at least two
                // entries.
                int num1 = response.body().get(0).getNum();
                int num2 = response.body().get(1).getNum();
                // For example, counts 0 and 3 open the dialog, while 0 and 0 skip it and call back
                // at once.
                if (num1 == 0 && num2 == 0) {
                    callback.onResult("");
                    return;
                }
                // num1 and num2 are captured by the dialog's listeners, so later taps use these
                // values and not fresh ones.
                showVoucherDialog(context, num1, num2, callback);

            }

            @Override
            public void onError(Response<List<CanUserCoupons>> response) {
                super.onError(response);
                // Errors still call back, so the caller's flow goes on without a coupon.
                callback.onResult("");
            }
        });
    }

    /**
     * Bottom sheet listing the two coupon counts. Each row or the cancel button calls the callback
     * before dismissing.
     */
    private void showVoucherDialog(final Context context, final int num1, final int num2, final OrderCallback callback) {
        final BottomSheetDialog dialog = new BottomSheetDialog(context);
        // Back and outside touches cannot close the sheet. The only exits are the cancel button or
        // a row with a non-zero count.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        View view = View.inflate(context, R.layout.view_show_voucher, null);
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onResult("");
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        dialog.show();
        // The child views are found on the inflated layout itself, so looking them up after show()
        // still works.
        TextView fiveTV = (TextView) view.findViewById(R.id.five_num);
        TextView tenTV = (TextView) view.findViewById(R.id.ten_num);
        fiveTV.setText(String.format("", num1));
        tenTV.setText(String.format("", num2));
        LinearLayout fiveLL = (LinearLayout) view.findViewById(R.id.five_ll);
        LinearLayout tenLL = (LinearLayout) view.findViewById(R.id.ten_ll);
        fiveLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A zero count keeps the sheet open and only shows a toast.
                if (num1 == 0) {
                    ToastUtils.showToastOnUiThread(context, "暂无此类优惠券");
                } else {
                    callback.onResult("");
                    dialog.dismiss();
                }
            }
        });

        tenLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule for the second row, driven by num2.
                if (num2 == 0) {
                    ToastUtils.showToastOnUiThread(context, "暂无此类优惠券");
                } else {
                    callback.onResult("");
                    dialog.dismiss();
                }
            }
        });

    }


    /**
     * Runs an order action identified by type. It uses the location cached in MyApplication
     * instead of a fresh fix, so no location dialog appears here. source decides whether EventBus
     * broadcasts go out on the 620 and 621 errors. fromType is sent with the request, but the
     * refresh on success uses the list path, which does not send it.
     */
    public void dispatchOrderAction(final Context context, final String orderCode, final String type, final String source, final String fromType, final String isEnt) {
        // The same type string is forwarded to the server unchanged, and isEnt "1" picks the ent
        // action URL.
        PostRequest<List<String>> request = OkGo.<List<String>>post(isEnt.equals("1") ? ApiUrls.entOrderActionUrl : ApiUrls.orderActionUrl)
                .params("order_code", orderCode)
                .params("from_type", fromType)
                .params("type", type)
                .params("lng", MyApplication.getLocation().getLongitude() + "")
                .params("lat", MyApplication.getLocation().getLatitude() + "");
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
                LogUtils.e(response.getException().getMessage() + "");
                // Unlike loadOrderDetail, these checks form an else-if chain and react with no
                // delay. Any other error, including a null message that becomes "null", closes the
                // screen with no result.
                if (String.valueOf(response.getException().getMessage()).startsWith("620")) {
                    Intent intent = new Intent();
                    intent.putExtra("order_code", orderCode);
                    ((Activity) context).setResult(Activity.RESULT_OK, intent);
                    // Here the broadcast is sent before finish, using the same 1 and 2 arguments
                    // as loadOrderDetail.
                    if (source.equals("notification")) {
                        EventBus.getDefault().post(new EventBusOrder(orderCode, 1));
                    }
                    ((Activity) context).finish();
                } else if (String.valueOf(response.getException().getMessage()).startsWith("621")) {
                    Intent intent = new Intent();
                    intent.putExtra("order_code", orderCode);
                    ((Activity) context).setResult(48, intent);
                    if (source.equals("notification")) {
                        EventBus.getDefault().post(new EventBusOrder(orderCode, 2));
                    }
                    ((Activity) context).finish();

                } else {
                    ((BaseActivity) context).finish();
                }


            }

            @Override
            public void onSuccess(Response<List<String>> response) {
                // Refreshes through the "list" path with no anchor view, sets result code 48 with
                // the order code, and broadcasts with argument 3. The screen stays open.
                loadOrderDetail(context, orderCode, null, "list", fromType, isEnt);
                Intent intent = new Intent();
                intent.putExtra("order_code", orderCode);
                ((Activity) context).setResult(48, intent);
                EventBus.getDefault().post(new EventBusOrder(orderCode, 3));
            }
        });
    }

    /**
     * type acts as the ent flag here, and "1" selects the ent identity URL. On success a
     * call-confirm dialog appears. The status moves to ORDER_WAIT_PAY_FEE with RESULT_OK only when
     * that dialog reports completion, because its success and fail callbacks do nothing.
     */
    public void submitIdentity(final Context context, final String orderCode, final int identity, final String type) {
        LogUtils.e("");
        PostRequest<List<String>> request = OkGo.<List<String>>post(type.equals("1") ? ApiUrls.entIdentityUrl : ApiUrls.identityUrl)
                .params("order_code", orderCode)
                .params("identity", identity);
        request.execute(new ApiCallback<List<String>>(context, false) {
            @Override
            public void onSuccess(Response<List<String>> response) {

                DialogUtils.showCallConfirmDialog(context, "", orderCode, type, new DialogUtils.ResultCallback() {
                    @Override
                    public void success(String json) {

                    }

                    @Override
                    public void fail(String error) {

                    }
                }, new DialogUtils.DismissCallback() {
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
     * Holds the dialog returned by showPayPasswordDialog. Its success callback reads this field
     * only after the assignment has finished, and passes the dialog into payFeeWithPassword.
     */
    private Dialog passwordDialog;

    /**
     * Finishes a fee payment. payType 0 sends the password to the fee endpoint and updates the
     * view only after the server accepts. Any other value (2 after an Alipay success) skips the
     * request and updates locally. dialog is touched only in the payType 0 branch, so the Alipay
     * path may pass a passwordDialog that is still null.
     */
    private void payFeeWithPassword(final Context context, final String orderCode, final String password, final String fee, final Dialog dialog, final PayFeePopup popup, final OrderDetailsModel model, int payType) {

        if (payType == 0) {
            PostRequest<List<String>> request = OkGo.<List<String>>post(ApiUrls.payFeeUrl)
                    .params("orderCode", orderCode)
                    .params("deal_password", password)
                    .params("", fee);

            request.execute(new ApiCallback<List<String>>(context) {
                @Override
                public void onSuccess(Response<List<String>> response) {
                    // The UI work runs 200 ms after the callback. The keyboard is hidden while the
                    // dialog still has a focused view, and only then are the dialog and popup
                    // closed.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtils.hideSoftInput(context, dialog.getCurrentFocus());
                            DialogUtils.hideKeyboard((Activity) context);
                            // The model is updated in place with the paid amount and redisplayed,
                            // with no reload. This branch moves to ARRAVE_FAHUO_PLACE, while the
                            // other branch moves to ORDER_WAIT_LOAD.
                            model.setFee(fee);
                            view.showOrderDetails(model);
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

                    // On failure the password entry is cleared for retyping. The dialog and popup
                    // stay open.
                    PasswordView passwordView = (PasswordView) dialog.findViewById(R.id.passwordView);
                    passwordView.reset();
                }
            });
        } else {
            // Local-only update: the server is not contacted here, so the fee shown comes only
            // from the amount passed in.
            model.setFee(fee);
            view.showOrderDetails(model);
            view.showOrderStatus(OrderStatusEnum.ORDER_WAIT_LOAD);
            popup.dismiss();
            ((Activity) context).setResult(Activity.RESULT_OK);
        }


    }

    /**
     * Records the receipt step in stages. It gets a location fix, fetches upload parameters from
     * getStsToken, uploads uploadFile through UploadFileUtil, then posts the ship record with the
     * returned server path as image1. Each stage starts only after the previous one succeeds.
     * Progress is shown before the token request and dismissed on any failure or when the final
     * request finishes.
     */
    public void uploadReceiptPhoto(final Context context, final String orderCode, final String category, final String cargoType, final File photo, final File uploadFile, final String isEnt) {
        view.showProgress();
        BdLocationUtil.requestLocationJustOne(context, new BdLocationUtil.LocationCallback() {
            @Override
            public void myLocation(BDLocation location) {
                view.dismissProgress();
                String longitude = location.getLongitude() + "";
                String latitude = location.getLatitude() + "";
                if (latitude.equals("4.9E-324")) {
                    AppUtils.showLocationDialog(context);
                    return;
                }
                HttpParams params = new HttpParams();
                // Category "2" or a missing photo sends "0" for both photo fields. Otherwise the
                // photo File goes as a file part and cargoType goes with it. For example, category
                // "1" with a photo sends the file and the cargo type.
                if (category.equals("2") || photo == null) {
                    params.put("bus_goods_photo", "0");
                    params.put("cargo_type", "0");
                } else {
                    params.put("bus_goods_photo", photo);
                    params.put("cargo_type", cargoType);
                }
                // Shown again because the location callback dismissed the earlier progress. It
                // stays up through the token fetch and the upload.
                view.showProgress();
                OkGo.<UploadFileUtil.UploadParam>post(ApiUrls.driverBaseUrl + "getStsToken")
                        .execute(new ApiCallback<UploadFileUtil.UploadParam>(context, false) {
                            @Override
                            public void onSuccess(Response<UploadFileUtil.UploadParam> response) {
                                super.onSuccess(response);
                                final UploadFileUtil fileUtil = new UploadFileUtil(context);
                                // Progress updates are ignored. On upload failure the progress is
                                // dismissed and the error is logged, and no ship request is sent.
                                fileUtil.upload(uploadFile, response.body(), new UploadFileUtil.UploadCallback() {
                                    @Override
                                    public void onSuccess2(String serverPic) {
                                        // The params built earlier go in first, then the location,
                                        // order code, category and uploaded image path. isEnt "1"
                                        // picks the ent ship URL.
                                        OkGo.<List<String>>post(isEnt.equals("1") ? ApiUrls.entMakeShipUrl : ApiUrls.makeShipUrl)
                                                .params(params)
                                                .params("lat", latitude)
                                                .params("lng", longitude)
                                                .params("order_code", orderCode)
                                                .params("category", category)
                                                .params("image1", serverPic)
                                                .execute(new ApiCallback<List<String>>(context, false) {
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
                                                        // Success stops the counter, sets RESULT_OK and
                                                        // shows ARRAVE_SHOUHUO_PLACE; the screen stays open.
                                                        stopTimer();
                                                        ((Activity) context).setResult(Activity.RESULT_OK);
                                                        view.showOrderStatus(OrderStatusEnum.ARRAVE_SHOUHUO_PLACE);
                                                        timerStopped = true;
                                                    }
                                                });
                                    }

                                    @Override
                                    public void onFailure2(String json) {
                                        view.dismissProgress();

                                        LogUtils.e("UPLOAD-FAIL" + json);
                                    }

                                    @Override
                                    public void onProgress2(int progress) {
                                    }
                                });
                            }

                            // If the token fetch fails, progress is dismissed and neither the
                            // upload nor the ship request runs.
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
     * Confirms delivery at the current location with the shipper_id. On success it stops the
     * counter, sets RESULT_OK and reloads through the "list" path, where the empty fromType is not
     * sent. The view therefore gets the status from the server instead of a locally chosen one.
     */
    public void confirmDelivery(final Context context, final String orderCode, final String shipperId, final String isEnt) {
        view.showProgress();
        BdLocationUtil.requestLocationJustOne(context, new BdLocationUtil.LocationCallback() {
            @Override
            public void myLocation(BDLocation location) {
                view.dismissProgress();
                String longitude = location.getLongitude() + "";
                String latitude = location.getLatitude() + "";
                if (latitude.equals("4.9E-324")) {
                    AppUtils.showLocationDialog(context);
                    return;
                }

                // Unlike the other location steps, this request also carries shipper_id.
                PostRequest<List<String>> request = OkGo.<List<String>>post(isEnt.equals("1") ? ApiUrls.entConfirmDeliveryUrl : ApiUrls.confirmDeliveryUrl)
                        .params("lat", latitude)
                        .params("lng", longitude)
                        .params("order_code", orderCode)
                        .params("shipper_id", shipperId);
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
                        stopTimer();
                        ((Activity) context).setResult(Activity.RESULT_OK);
                        loadOrderDetail(context, orderCode, null, "list", "", isEnt);
                    }
                });
            }
        });
    }

    /**
     * Moves the order to waiting-for-evaluation. The view changes only after the server accepts,
     * and nothing is reloaded.
     */
    public void markWaitingEvaluation(final Context context, final String orderCode, final String isEnt) {
        PostRequest<List<String>> request = OkGo.<List<String>>post(isEnt.equals("1") ? ApiUrls.entWaitEvaluationUrl : ApiUrls.waitEvaluationUrl)
                .params("order_code", orderCode);
        request.execute(new ApiCallback<List<String>>(context) {
            @Override
            public void onSuccess(Response<List<String>> response) {
                view.showOrderStatus(OrderStatusEnum.ORDER_WAIT_EVALUATION);
                ((Activity) context).setResult(Activity.RESULT_OK);
            }
        });
    }

    /**
     * Sends the rating, label string and comment with the shipper_id. dia is dismissed only on
     * success, so after an error it stays open with its input for another try. The Activity result
     * is not set here.
     */
    public void submitEvaluation(Context context, final Dialog dia, String orderCode, String shipperId, int assess, String labelNames, String content, String isEnt) {
        PostRequest<List<String>> request = OkGo.<List<String>>post(isEnt.equals("1") ? ApiUrls.entEvaluateUrl : ApiUrls.evaluateUrl)
                .params("order_code", orderCode)
                .params("assess", assess)
                .params("label", labelNames)
                .params("content", content)
                .params("shipper_id", shipperId);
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
                // ORDER_ALL_EVALUATED is shown locally without fetching the order again.
                view.showOrderStatus(OrderStatusEnum.ORDER_ALL_EVALUATED);
                dia.dismiss();

            }

            @Override
            public void onError(Response<List<String>> response) {
                super.onError(response);
            }
        });
    }


    /**
     * Asks for confirmation, then cancels. The request starts from the positive button, and the
     * alert is dismissed at once without waiting for the response. On success the view shows
     * ORDER_CANCEL and the screen finishes with RESULT_OK and the order code. When is_push is "1",
     * the encrypted order data is also posted from a new thread.
     */
    public void cancelOrderWithConfirm(final Context context, final String orderCode, int orderStatus, final String isEnt) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setPositiveButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PostRequest<IsPushModel> request = OkGo.<IsPushModel>post(isEnt.equals("1") ? ApiUrls.entCancelOrderUrl : ApiUrls.cancelOrderUrl)
                        .params("order_code", orderCode);
                request.execute(new ApiCallback<IsPushModel>(context, false) {
                    @Override
                    public void onSuccess(Response<IsPushModel> response) {

                        // The model is captured in a final local so the background thread below
                        // can read its id.
                        final IsPushModel model = response.body();

                        ToastUtils.showToastOnUiThread(context, "您已取消订单");
                        view.showOrderStatus(OrderStatusEnum.ORDER_CANCEL);
                        Intent intent = new Intent();
                        intent.putExtra("order_code", orderCode);
                        ((Activity) context).setResult(Activity.RESULT_OK, intent);
                        ((Activity) context).finish();
                        // This still runs after finish(), which only schedules the Activity to
                        // end. is_push must be non-null, because equals is called on it.
                        if (model.getIs_push().equals("1")) {
                            // The worker thread only builds and sends the payload and touches no
                            // views.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    uploadSignedOrderData(orderCode, model.getId(), context, isEnt);
                                }
                            }).start();
                        }

                    }
                });
                dialog.dismiss();
            }
        });
        alertDialogBuilder.setNegativeButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        alertDialogBuilder.setTitle("");
        alertDialogBuilder.setMessage("是否确认取消订单?");
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Same flow as cancelOrderWithConfirm, with two differences: the ent case uses the
     * silent-cancel URL, and the view status is not changed before the screen closes. The non-ent
     * case posts to the ordinary cancel URL.
     */
    public void cancelOrderSilently(final Context context, final String orderCode, int orderStatus, final String isEnt) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setPositiveButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PostRequest<IsPushModel> request = OkGo.<IsPushModel>post(isEnt.equals("1") ? ApiUrls.entCancelOrderSilentlyUrl : ApiUrls.cancelOrderUrl)
                        .params("order_code", orderCode);
                request.execute(new ApiCallback<IsPushModel>(context, false) {
                    @Override
                    public void onSuccess(Response<IsPushModel> response) {
                        final IsPushModel model = response.body();

                        ToastUtils.showToastOnUiThread(context, "您已取消订单");
                        Intent intent = new Intent();
                        intent.putExtra("order_code", orderCode);
                        ((Activity) context).setResult(Activity.RESULT_OK, intent);
                        ((Activity) context).finish();
                        // Same follow-up upload as the confirmed cancel, sent only when is_push
                        // equals "1".
                        if (model.getIs_push().equals("1")) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    uploadSignedOrderData(orderCode, model.getId(), context, isEnt);
                                }
                            }).start();
                        }
                    }
                });
                dialog.dismiss();
            }
        });
        alertDialogBuilder.setNegativeButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        alertDialogBuilder.setTitle("");
        alertDialogBuilder.setMessage("是否确认取消订单?");
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Asks the user to confirm a fee refund request. On acceptance it posts the order code. On
     * success it marks fee_apply as 1 and return_fee as 0 on the given model and redisplays it
     * without reloading. Rejecting does nothing.
     */
    public void applyFeeRefund(final Context context, final String orderCode, final OrderDetailsModel model) {

        DialogUtils.showPayOffDialog(context, "申请退信息费，请确认已和货主商议信息费退款事宜", "", "", new DialogUtils.ChoiceCallback() {
            @Override
            public void onAccept() {
                OkGo.<List<String>>post(ApiUrls.feeApplyUrl)
                        .params("orderCode", orderCode)
                        .execute(new ApiCallback<List<String>>(context, true) {
                            @Override
                            public void onSuccess(Response<List<String>> response) {
                                model.setFee_apply(1);
                                model.setReturn_fee(0);
                                view.showOrderDetails(model);
                            }

                        });
            }

            @Override
            public void onReject() {

            }
        });
    }

    /**
     * Collects a fee amount, waits 300 ms, then opens PayFeePopup and routes the chosen payment
     * type. Type 2 goes through the cached password check and the password dialog. Type 0 hands
     * off to BalancePayer and closes the popup. Type 1 starts AliPayHelper. Only types 2 and 1
     * update the model here, both through payFeeWithPassword. anchorView is passed in but plays no
     * part in the flow.
     */
    public void showPayDialog(final Context context, View anchorView, final String orderCode, final OrderDetailsModel model) {

        DialogUtils.showFeeInputDialog(context, new DialogUtils.ResultCallback() {
            @Override
            public void success(final String fee) {

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // fee is the amount typed in the input dialog. The popup's pay callback
                        // may hand back a different price, and that price is what gets stored.
                        final PayFeePopup popup = new PayFeePopup(context, fee);
                        popup.show();
                        popup.setPayListener(new PayFeePopup.payListener() {
                            @Override
                            public void pay(int type, final String price) {
                                // The three type checks are separate ifs, each for one value, so
                                // any other type does nothing.
                                if (type == 2) {
                                    //密码支付
                                    String isHasPwd = (String) CacheUtils.get(context, "is_password", "0");
                                    // Objects.equals accepts a null cache value. A missing entry
                                    // defaults to "0" and opens SettingPwdActivity instead of
                                    // paying, and the popup stays open.
                                    if (Objects.equals(isHasPwd, "0")) {
                                        ToastUtils.showToastOnUiThread(context, "");
                                        Intent intent = new Intent();
                                        intent.setClass(context, SettingPwdActivity.class);
                                        context.startActivity(intent);
                                    } else {
                                        // The field is assigned from the return value. The success
                                        // callback reads it only after the dialog has been shown.
                                        passwordDialog = DialogUtils.showPayPasswordDialog(context, new DialogUtils.ResultCallback() {
                                            @Override
                                            public void success(String json) {
                                                // json holds the entered password. price comes from
                                                // the popup, so the model fee becomes the popup's
                                                // price.
                                                payFeeWithPassword(context, orderCode, json, price, passwordDialog, popup, model, 0);
                                            }

                                            @Override
                                            public void fail(String error) {

                                            }
                                        });
                                    }
                                }
                                if (type == 0) {
                                    //余额支付
                                    BalancePayer payer = new BalancePayer(context);
                                    // The popup closes right after the call. No result callback is
                                    // wired here, so this branch never updates the view or model.
                                    payer.payOrderByWx(orderCode, price);
                                    popup.dismiss();
                                }
                                if (type == 1) {
                                    //支付宝支付
                                    AliPayHelper aliPay = new AliPayHelper(context, new AliPayHelper.AlipayResultCallback() {
                                        @Override
                                        public void paySuccess() {
                                            // fee fills the password slot, which payType 2
                                            // ignores. Only price is stored on the model, and the
                                            // view moves to ORDER_WAIT_LOAD.
                                            payFeeWithPassword(context, orderCode, fee, price, passwordDialog, popup, model, 2);
                                        }

                                        @Override
                                        public void payFail() {

                                        }
                                    });
                                    // A failed payment leaves the popup open, because payFail does
                                    // nothing.
                                    aliPay.payOrder(orderCode, price);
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
            public void fail(String error) {
            }
        });
    }

    /**
     * Completion callback for queryUserCoupons. Every call in this class passes the same value, so
     * it signals only that the coupon step ended, not which row was picked.
     */
    public interface OrderCallback {
        void onResult(String from);
    }

    // Sends the encrypted order data for a cancelled pushed order
    private void uploadSignedOrderData(String orderCode, String id, Context context, String isEnt) {

        // Builds a JSON object from the order code, the cached token, the app key and the id,
        // AES-encrypts its string form with AesUtils, and posts it as the single data field. isEnt
        // "1" picks the ent URL.
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("orderCode", orderCode);
            jsonObj.put("token", (String) CacheUtils.get(context, "token", ""));
            jsonObj.put("sign", ApiCallback.getAppKey(context));
            jsonObj.put("", id);
            String data = String.valueOf(jsonObj);
            final String finalData = AesUtils.encrypt(data);

            PostRequest<Object> postRequest = OkGo.<Object>post(isEnt.equals("1") ? ApiUrls.entSignedOrderDataUrl : ApiUrls.signedOrderDataUrl)
                    .params("data", finalData);
            // execute() has no callback, so the server's reply and any network failure go
            // unobserved.
            postRequest.execute();
        } catch (Exception e) {
            // JSON and encryption exceptions are printed and swallowed, so the cancel flow is
            // never interrupted by this upload.
            e.printStackTrace();
        }
    }
}
