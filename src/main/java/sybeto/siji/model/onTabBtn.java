/*
 * Turns a tap on an order's tab button into the server action for the order's current status. A
 * click runs exec, which shows the activity's progress indicator and asks BdLocationUtil for one
 * location fix. It then reads coordinates and address from MyApplication's stored location and
 * posts them, with the order and trip codes, to an endpoint chosen by status. Status 10 first
 * fetches voucher counts and may show a bottom-sheet picker before garb posts the take request.
 * Success broadcasts a refresh, and an error whose message starts with 620 broadcasts a list
 * update and finishes the activity.
 */
package sybeto.siji.model;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lansabex.core.callback.ApiCallback;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;

import com.apkfuns.logutils.LogUtils;
import com.baidu.location.BDLocation;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.util.List;

import sybeto.siji.R;
import sybeto.siji.base.BaseActivity;
import sybeto.siji.base.MyApplication;
import sybeto.siji.ui.main.order.OrderDetailsPresenter;
import sybeto.siji.ui.map.BdLocationUtil;
import sybeto.siji.utils.ApiUrls;

/**
 * tab_btn的点击事件
 **/
public abstract class onTabBtn implements View.OnClickListener {

    /**
     * Sent as order_code in every request and placed as the order_code extra of every list-update
     * broadcast.
     */
    private String order_code;
    /**
     * Must be a BaseActivity, because exec, garb's caller and the error handlers cast it to call
     * showProgress, dismissProgress and finish; any other Context throws ClassCastException on the
     * first click.
     */
    private Context context;
    /**
     * Selects the branch in exec: 10, 20, 30, 40, 50 and 60 each post a request, 70 and 80 only
     * refresh, and any other value sends nothing once the location arrives.
     */
    private int status;
    private String trip_code;

    /**
     * Action of the broadcast sent by refresh; receivers registered for this action are told to
     * reload order data.
     */
    public static final String INTENT_BROADCAST_REFRESH_SUPEI_ORDER = "cn.lansabex.supei.order.refresh";


    /**
     * Only stores the values; nothing is sent until a click calls exec.
     */
    public onTabBtn(Context context, int status, String order_code, String trip_code) {
        this.order_code = order_code;
        this.context = context;
        this.status = status;
        this.trip_code = trip_code;
    }

    /**
     * 刷新监听方法
     */
    protected void refresh() {
        // The intent carries no extras, so a receiver can reload but cannot tell which order
        // changed.
        context.sendBroadcast(new Intent(INTENT_BROADCAST_REFRESH_SUPEI_ORDER));
    }


    @Override
    public void onClick(View view) {
        // Delegates to exec, which other code can also call without a View.
        exec();
    }

    public void exec(){

        // The cast happens before any work, so a non-BaseActivity context fails here rather than
        // inside a callback.
        BaseActivity activity = ((BaseActivity) context);

        // Progress is shown before the location request; the callback dismisses it first, and the
        // status-10 voucher request and garb show it again in their onStart.
        activity.showProgress();
        BdLocationUtil.requestLocationJustOne(context, new BdLocationUtil.LocationCallback() {
            @Override
            public void myLocation(BDLocation location) {
                activity.dismissProgress();
                // Only the callback's own fix is logged; the values sent below come from
                // MyApplication.getLocation(), i.e. whatever stored fix that returns when this
                // callback runs.
                LogUtils.v("address-->" + location.getAddrStr());
                BDLocation location1=MyApplication.getLocation();
                final double lat = location1.getLatitude();
                final double lng = location1.getLongitude();
                final String address = location1.getAddrStr();
                // A null or empty address aborts before params are built, so no request is sent
                // for any status and the user is asked to retry.
                if (StringUtils.isEmpty(address)) {
                    ToastUtils.showToastOnUiThread(context,"操作失败，请重试");
                    activity.dismissProgress();
                    return;
                }
                // Shared by every branch; each status adds its own address key, if any, before
                // posting.
                HttpParams params = new HttpParams();
                params.put("trip_code", trip_code);
                params.put("lat", lat);
                params.put("lng", lng);
                params.put("order_code", order_code);

                // each status posts the order action to its own endpoint
                if (status == 10) {
                    // Status 10 stores take_address in params but does not post them here: the
                    // voucher request sends only order_code, and params is kept for garb after the
                    // voucher choice.
                    params.put("take_address", address);
                    ((PostRequest) OkGo.post(ApiUrls.allotCanUserVoucherUrl)
                            .params("order_code",order_code))
                            .execute(new ApiCallback<List<CanUserCoupons>>(context,false) {
                                @Override
                                public void onStart(Request<List<CanUserCoupons>, ? extends Request> request) {
                                    super.onStart(request);
                                    activity.showProgress();
                                }

                                @Override
                                public void onSuccess(Response<List<CanUserCoupons>> response) {
                                    super.onSuccess(response);
                                    // Assumes the body has at least two entries, index 0 counting
                                    // the first voucher kind and index 1 the second; fewer entries
                                    // throws IndexOutOfBoundsException. Example: counts 0 and 0
                                    // skip the dialog, counts 0 and 3 open it.
                                    int five = response.body().get(0).getNum();
                                    int ten = response.body().get(1).getNum();
                                    if (five == 0 && ten == 0) {
                                        // With no vouchers the take request goes out at once with
                                        // an empty type, the same value the dialog's cancel button
                                        // reports.
                                        params.put("type","");
                                        garb(activity, params);
                                    } else {
                                        showVoucherDialog(context, five, ten, new OrderDetailsPresenter.VoucherCallback() {
                                            @Override
                                            public void checkedId(String checkedId) {
                                                params.put("type", checkedId);
                                                garb(activity, params);
                                            }
                                        });
                                    }
                                }


                                @Override
                                public void onError(Response<List<CanUserCoupons>> response) {
                                    super.onError(response);
                                    // String.valueOf turns a null message into "null", which never
                                    // starts with 620, so only messages prefixed with 620
                                    // broadcast the list update for this order and close the
                                    // screen.
                                    if (String.valueOf(response.getException().getMessage()).startsWith("620")) {
                                        Intent intent = new Intent("sybeto.siji.SUPEI_UPDATE_MAIN_LIST_ACTION");
                                        intent.putExtra("order_code",order_code);
                                        context.sendBroadcast(intent);
                                        ((BaseActivity) context).finish();
                                    }
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    // Runs after success or failure, dismissing the progress shown
                                    // in onStart; garb then shows its own.
                                    activity.dismissProgress();
                                }
                            });

                }
                // Without braces this if covers only the single execute statement that follows;
                // the shared params are posted with no address key.
                if (status == 20)
                    ((PostRequest) OkGo.post(ApiUrls.callShipperUrl).params(params)).execute(new ApiCallback<List<String>>(context, false) {
                        @Override
                        public void onSuccess(Response<List<String>> response) {
                            super.onSuccess(response);
                            refresh();
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            activity.dismissProgress();
                        }

                        @Override
                        public void onError(Response<List<String>> response) {
                            super.onError(response);
                            if (String.valueOf(response.getException().getMessage()).startsWith("620")) {
                                Intent intent = new Intent("sybeto.siji.SUPEI_UPDATE_MAIN_LIST_ACTION");
                                intent.putExtra("order_code",order_code);
                                context.sendBroadcast(intent);
                                ((BaseActivity) context).finish();
                            }
                        }
                    });


                if (status == 30) {
                    // The resolved address is sent under make_address for this status.
                    params.put("make_address", address);
                    ((PostRequest) OkGo.post(ApiUrls.makeAllotOrderUrl).params(params)).execute(new ApiCallback<List<String>>(context, false) {
                        @Override
                        public void onSuccess(Response<List<String>> response) {
                            super.onSuccess(response);
                            refresh();
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            activity.dismissProgress();
                        }

                        @Override
                        public void onError(Response<List<String>> response) {
                            super.onError(response);
                            if (String.valueOf(response.getException().getMessage()).startsWith("620")) {
                                Intent intent = new Intent("sybeto.siji.SUPEI_UPDATE_MAIN_LIST_ACTION");
                                intent.putExtra("order_code",order_code);
                                context.sendBroadcast(intent);
                                ((BaseActivity) context).finish();
                            }
                        }

                    });
                }

                if (status == 40) {
                    // The resolved address is sent under complete_address for this status.
                    params.put("complete_address", address);
                    ((PostRequest) OkGo.post(ApiUrls.allotOrderCompleteUrl).params(params)).execute(new ApiCallback<List<String>>(context, false) {
                        @Override
                        public void onSuccess(Response<List<String>> response) {
                            super.onSuccess(response);
                            refresh();
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            activity.dismissProgress();
                        }

                        @Override
                        public void onError(Response<List<String>> response) {
                            super.onError(response);
                            if (String.valueOf(response.getException().getMessage()).startsWith("620")) {
                                Intent intent = new Intent("sybeto.siji.SUPEI_UPDATE_MAIN_LIST_ACTION");
                                intent.putExtra("order_code",order_code);
                                context.sendBroadcast(intent);
                                ((BaseActivity) context).finish();
                            }
                        }

                    });
                }

                // Statuses 50 and 60 post the same params to the same finish endpoint with
                // identical callbacks.
                if (status == 50)
                    ((PostRequest) OkGo.post(ApiUrls.allotOrderFinishUrl).params(params)).execute(new ApiCallback<List<String>>(context, false) {
                        @Override
                        public void onSuccess(Response<List<String>> response) {
                            super.onSuccess(response);
                            refresh();
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            activity.dismissProgress();
                        }

                        @Override
                        public void onError(Response<List<String>> response) {
                            super.onError(response);
                            if (String.valueOf(response.getException().getMessage()).startsWith("620")) {
                                Intent intent = new Intent("sybeto.siji.SUPEI_UPDATE_MAIN_LIST_ACTION");
                                intent.putExtra("order_code",order_code);
                                context.sendBroadcast(intent);
                                ((BaseActivity) context).finish();
                            }
                        }
                    });

                // Same request and handling as status 50.
                if (status == 60)
                    ((PostRequest) OkGo.post(ApiUrls.allotOrderFinishUrl).params(params)).execute(new ApiCallback<List<String>>(context, false) {
                        @Override
                        public void onSuccess(Response<List<String>> response) {
                            super.onSuccess(response);
                            refresh();
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            activity.dismissProgress();
                        }

                        @Override
                        public void onError(Response<List<String>> response) {
                            super.onError(response);
                            if (String.valueOf(response.getException().getMessage()).startsWith("620")) {
                                Intent intent = new Intent("sybeto.siji.SUPEI_UPDATE_MAIN_LIST_ACTION");
                                intent.putExtra("order_code",order_code);
                                context.sendBroadcast(intent);
                                ((BaseActivity) context).finish();
                            }

                        }


                    });

                // No request is made, so progress is dismissed here because no onFinish will do
                // it.
                if (status == 70 || status == 80) {
                    activity.dismissProgress();
                    refresh();
                }


            }
        });
    }

    /**
     * Posts the full params, including take_address and type, to allotOrderTakeUrl; reached only
     * from the status-10 path after the voucher counts are known. Unlike the other requests, its
     * ApiCallback is built without the second false argument.
     */
    private void garb(BaseActivity context, HttpParams params) {
        ((PostRequest) OkGo.post(ApiUrls.allotOrderTakeUrl).params(params))
                .execute(new ApiCallback<List<String>>(context) {

                    @Override
                    public void onStart(Request<List<String>, ? extends Request> request) {
                        super.onStart(request);
                        context.showProgress();
                    }

                    @Override
                    public void onSuccess(Response<List<String>> response) {
                        super.onSuccess(response);
                        // On success both the refresh broadcast and the list-update broadcast for
                        // this order go out, whereas statuses 20 to 60 only refresh.
                        refresh();
                        Intent intent = new Intent("sybeto.siji.SUPEI_UPDATE_MAIN_LIST_ACTION");
                        intent.putExtra("order_code",order_code);
                        context.sendBroadcast(intent);
                    }

                    @Override
                    public void onError(Response<List<String>> response) {
                        super.onError(response);
                        // The two prefixes are checked separately and a message can match at most
                        // one: 620 broadcasts the list update and closes the screen, 602 only
                        // closes it.
                        if (String.valueOf(response.getException().getMessage()).startsWith("620")) {

                            Intent intent = new Intent("sybeto.siji.SUPEI_UPDATE_MAIN_LIST_ACTION");
                            intent.putExtra("order_code",order_code);
                            context.sendBroadcast(intent);
                            context.finish();
                        }
                        if (String.valueOf(response.getException().getMessage()).startsWith("602")) {
                            context.finish();
                        }

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        context.dismissProgress();
                    }
                });
    }

    /**
     * Shows a bottom sheet for choosing a voucher and reports the choice through the callback: "1"
     * for the first row, "2" for the second, "" for cancel; in exec every report, cancel included,
     * leads to garb.
     */
    private void showVoucherDialog(final Context context, int five, int ten, final OrderDetailsPresenter.VoucherCallback checkVouCherId) {
        BottomSheetDialog dialog = new BottomSheetDialog(context);
        // Both are disabled so outside taps and back cannot close the sheet; it closes only
        // through cancel or a voucher row, each of which reports a choice first.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        View dialogReportView = View.inflate(context, R.layout.view_show_voucher, null);
        // Final alias so the anonymous listeners below can dismiss the sheet.
        final BottomSheetDialog finalDialog = dialog;
        dialogReportView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel reports an empty type, so the take request still proceeds, just without a
                // voucher.
                checkVouCherId.checkedId("");
                finalDialog.dismiss();
            }
        });
        dialog.setContentView(dialogReportView);
        dialog.show();
        TextView fiveText = (TextView) dialogReportView.findViewById(R.id.five_num);
        TextView tenText = (TextView) dialogReportView.findViewById(R.id.ten_num);
        // Counts are shown as, for example, "X3" for a count of 3.
        fiveText.setText(String.format("X%d", five));
        tenText.setText(String.format("X%d", ten));
        LinearLayout fiveLL = (LinearLayout) dialogReportView.findViewById(R.id.five_ll);
        LinearLayout tenLL = (LinearLayout) dialogReportView.findViewById(R.id.ten_ll);

        fiveLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A zero-count row shows a toast and leaves the sheet open. Example: with counts 0
                // and 3, tapping this row only toasts, while the other row reports "2".
                if (five == 0) {
                    ToastUtils.showToastOnUiThread(context, "暂无此类优惠券");
                    return;
                }
                checkVouCherId.checkedId("1");
                finalDialog.dismiss();
            }
        });
        tenLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ten == 0) {
                    ToastUtils.showToastOnUiThread(context, "暂无此类优惠券");
                    return;
                }
                checkVouCherId.checkedId("2");
                finalDialog.dismiss();
            }
        });

    }
}
