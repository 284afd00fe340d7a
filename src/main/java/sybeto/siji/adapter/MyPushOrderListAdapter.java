/*
 * Binds platform-pushed orders to rows of item_order_plat_push and runs the grab flow from each
 * row. bindOrder fills route, cargo, price, time and badge views, picking a small- or
 * large-vehicle layout by category. It also starts a driving-route search whose DistanceListener
 * writes the distance back only if the view's tag still points to it. Grabbing loads coupons
 * through OrderDetailsPresenter and confirms the fee in a dialog. grabOrder then posts the take
 * request, opens order details on success, and on known error codes removes the row, asks for
 * profile data or starts signing.
 */
package sybeto.siji.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lansabex.core.callback.ApiCallback;
import cn.lansabex.core.utils.DistanceUtils;
import cn.lansabex.core.utils.StringUtils;

import com.apkfuns.logutils.LogUtils;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;

import java.io.Serializable;
import java.util.List;

import sybeto.siji.R;
import sybeto.siji.base.BaseActivity;
import sybeto.siji.base.MyApplication;
import sybeto.siji.model.JsonRootBean;
import sybeto.siji.model.OrderDetailsModel;
import sybeto.siji.model.OrderModel;
import sybeto.siji.model.OrderStatusEnum;
import sybeto.siji.ui.main.me.AddInfoActivity;
import sybeto.siji.ui.main.order.OrderDetailsActivity;
import sybeto.siji.ui.main.order.OrderDetailsPresenter;
import sybeto.siji.ui.main.order.OrderView;
import sybeto.siji.ui.main.sign.SignActivity;
import sybeto.siji.utils.ApiUrls;
import sybeto.siji.utils.DialogUtils;

public class MyPushOrderListAdapter extends BaseQuickAdapter<OrderModel, BaseViewHolder> {

    /**
     * Overwritten at the end of every bindOrder, so it holds the id of whichever row was bound
     * most recently, which during scrolling need not be the last item in the list.
     */
    private String lastOrderId = "";

    /**
     * The context argument is not kept; the code relies on the base adapter's mContext and casts
     * it to BaseActivity for progress display, so the hosting screen must be a BaseActivity.
     */
    public MyPushOrderListAdapter(Context context, @Nullable List<OrderModel> data) {
        super(R.layout.item_order_plat_push, data);
    }

    public String getLastOrderId() {
        return lastOrderId;
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderModel item) {
        bindOrder(helper, item);
    }

    /**
     * Rows are recycled, so every view touched here is set on both sides of each condition;
     * otherwise a row would keep visibility or text from an earlier order.
     */
    protected void bindOrder(final BaseViewHolder holder, final OrderModel item) {
        // Only the final row shows the bottom spacer; with 10 items, only adapter position 9 does.
        if (holder.getAdapterPosition() == getItemCount() - 1) {
            holder.getView(R.id.bottom_view).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.bottom_view).setVisibility(View.GONE);
        }
        holder.setText(R.id.order_distance, item.getDistance() + "km");
        TextView startView = holder.getView(R.id.start_city);
        startView.setText(item.getSend_city() + item.getSend_county());
        ImageView timeTypeView = holder.getView(R.id.order_time_type);
        RelativeLayout bigCarDetailsRl = holder.getView(R.id.big_car_detail_Rl);//大车才有
        TextView bigCarPropertyTv = holder.getView(R.id.bigcar_property);//大车才有
        LinearLayout littleCarLayout = holder.getView(R.id.little_car_ll);//小车才有
        LinearLayout bigLlCarLayout = holder.getView(R.id.bigCarLl_Cargo_weight);//大车才有
        TextView cargoTypeAndWeightTv = holder.getView(R.id.cargo_type_weight);
        // Hidden by default and shown again only for a large-vehicle row with a positive price, so
        // a recycled row never keeps a stale unit label.
        holder.getView(R.id.yuan).setVisibility(View.GONE);
        // Category "1" takes the small-vehicle layout and any other value the large-vehicle one;
        // getCategory must not be null because equals is called on it.
        if (item.getCategory().equals("1")) {
            littleCarLayout.setVisibility(View.VISIBLE);
            bigLlCarLayout.setVisibility(View.GONE);
            bigCarDetailsRl.setVisibility(View.GONE);
        } else {
            littleCarLayout.setVisibility(View.GONE);
            bigLlCarLayout.setVisibility(View.VISIBLE);
            bigCarDetailsRl.setVisibility(View.VISIBLE);
            // A price of 0 or less shows the bargaining label instead of a number; a price of 350
            // shows "350" with the unit view visible.
            if (item.getMoney() > 0) {
                holder.setText(R.id.yijia, "" + item.getMoney());
                holder.getView(R.id.yuan).setVisibility(View.VISIBLE);
            } else {
                holder.setText(R.id.yijia, "议价");
            }
            // If either formatter throws, these views are cleared so stale recycled text is not
            // shown.
            try {
                bigCarPropertyTv.setText(item.getBigCarDetails(mContext));//大车 车长 车型展示
                cargoTypeAndWeightTv.setText(item.getBigCargoDetails(mContext));//大车 货物类型名称和货物重量展示
            } catch (Exception e) {
                bigCarPropertyTv.setText("");
                cargoTypeAndWeightTv.setText("");
                e.printStackTrace();
            }
        }
        TextView quhuoshijianTv = holder.getView(R.id.quhuoshijian);
        quhuoshijianTv.setText("取货时间:" + item.getSend_time());
        LogUtils.e("item==" + item.toString());
        LogUtils.e("item.getType()==" + item.getType());
        // Type "1" gets order_jishi and any other value, null included, gets order_yuyue;
        // comparing from the literal keeps a null type from throwing.
        if ("1".equals(item.getType())) {
            timeTypeView.setImageResource(R.drawable.order_jishi);
        } else {
            timeTypeView.setImageResource(R.drawable.order_yuyue);
        }
        ((TextView) holder.getView(R.id.end_city)).setText(item.getTake_city() + item.getTake_county());
        TextView timeView = holder.getView(R.id.time);
        TextView isDuoView = holder.getView(R.id.is_duo);
        timeView.setText(StringUtils.formatTime(item.getCreate_time()));
        ((TextView) holder.getView(R.id.price)).setText(item.getMyPrice());
        TextView contentView = holder.getView(R.id.order_content);
        // If the content formatter throws, the view is emptied so a recycled row does not show
        // another order's text.
        try {
            contentView.setText(item.getContentHomeShow(mContext));
        } catch (Exception e) {
            contentView.setText("");
            e.printStackTrace();
        }
        // INVISIBLE rather than GONE keeps the badge's space, so the layout does not shift between
        // rows; getIs_more must not be null.
        if (item.getIs_more().equals("1")) {
            isDuoView.setVisibility(View.VISIBLE);
        } else {
            isDuoView.setVisibility(View.INVISIBLE);
        }
        // The call button is disabled on this row type, and clearing the listener stops a recycled
        // row from keeping one set elsewhere.
        holder.getView(R.id.order_call).setOnClickListener(null);
        holder.getView(R.id.order_call).setClickable(false);
        ((LinearLayout) holder.getView(R.id.grab_order_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String order_code = item.getOrder_code();
                // Only the progress callbacks are needed here, and they go to the hosting
                // BaseActivity; the detail, status and tab callbacks are left empty because only
                // the coupon lookup is used.
                OrderDetailsPresenter presenter = new OrderDetailsPresenter(new OrderView() {
                    @Override
                    public void showProgress() {
                        ((BaseActivity) mContext).showProgress();
                    }

                    @Override
                    public void dismissProgress() {
                        ((BaseActivity) mContext).dismissProgress();
                    }

                    @Override
                    public void showOrderDetails(OrderDetailsModel orderDetailsModel) {

                    }

                    @Override
                    public void showOrderStatus(OrderStatusEnum statusEnum) {

                    }

                    @Override
                    public void showTab(int i) {

                    }
                });
                // The coupon id handed to checkedId is passed on to grabOrder, where it is sent as
                // the "type" parameter.
                presenter.loadCouponsForOrder(mContext, order_code, item.getIs_ent(), new OrderDetailsPresenter.VoucherCallback() {
                    @Override
                    public void checkedId(final String id) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setCancelable(false);
                        builder.setTitle("提示");
                        // Identity 1 gets the no-fee message for first-hand orders and any other
                        // value gets the fee-required message.
                        builder.setMessage(item.getIdentity() == 1 ? "该订单为一手货源，免收信息费" : "该订单为代理订单，需缴信息费");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The position is read again when the user confirms, after the
                                // coupon load and dialog, so it reflects any row movement since
                                // the tap; -1 is passed through and grabOrder then removes
                                // nothing.
                                grabOrder(mContext, order_code, holder.getAdapterPosition(), id, item.getIs_ent());
                            }
                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                    }
                });
            }
        });
        showDistance(item, (TextView) holder.getView(R.id.distance));
        TextView bottomLeftState = (TextView) holder.getView(R.id.bottom_left_state);
        // Identity 2 is labelled as an agent order and any other value as first-hand.
        if (item.getIdentity() == 2) {
            bottomLeftState.setText("（代理）");
        } else {
            bottomLeftState.setText("（一手）");
        }
        LogUtils.e("LastId" + item.getOrderId());
        lastOrderId = item.getOrderId();
    }

    /**
     * is_ent must be non-null: "1" selects the enterprise take endpoint and any other value the
     * regular one. The position is fixed when the request starts and is used later to remove the
     * row.
     */
    public void grabOrder(final Context context, String orderCode, final int position, String id, String is_ent) {
        String current_url = (is_ent.equals("1")) ? ApiUrls.entOrderTakeUrl : ApiUrls.orderTakeUrl;
        // The current longitude and latitude are read from MyApplication at send time, so a
        // location must already be available; from_type is always sent as "1".
        OkGo.<List<String>>post(current_url)
                .params("order_code", orderCode)
                .params("type", id)
                .params("lng", MyApplication.getLocation().getLongitude() + "")
                .params("lat", MyApplication.getLocation().getLatitude() + "")
                .params("from_type", "1")
                .execute(new ApiCallback<List<String>>(context) {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<List<String>> response) {
                        super.onError(response);
                        // super.onError runs first for every error; only a non-null message is
                        // examined further, and its leading three characters select the branch.
                        if (response.getException().getMessage() == null) {
                            return;
                        }
                        // Codes 620 and 621 drop the row; a position of -1 means the row was not
                        // bound when the grab was confirmed, so nothing is removed.
                        if (response.getException().getMessage().startsWith("620") || response.getException().getMessage().startsWith("621")) {
                            if (position != -1) {
                                remove(position);
                            }
                        } else if (response.getException().getMessage().startsWith("705")) {
                            // Code 705 offers to complete the driver's profile, and confirming
                            // opens AddInfoActivity.
                            DialogUtils.showInfoDialog(context, "", "您的信息尚未完善，请完善信息后再下单", "取消", "去完善", new DialogUtils.ConfirmCallback() {
                                @Override
                                public void ok() {
                                    // The error message carries a three-digit code followed by JSON
                                    JsonRootBean entity = new Gson().fromJson(response.getException().getMessage().substring(3), JsonRootBean.class);
                                    // For a message "705{...}", substring(3) leaves "{...}", and
                                    // its CheckTruckInfo value is passed as the is_show_info
                                    // extra.
                                    Intent intent = new Intent(context, AddInfoActivity.class);
                                    intent.putExtra("is_show_info", entity.getCheckTruckInfo());
                                    context.startActivity(intent);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        } else if (response.getException().getMessage().startsWith("706")) {
                            // Code 706 offers signing; choosing it fetches a signing URL and opens
                            // SignActivity with it. Any other code gets no handling beyond
                            // super.onError.
                            DialogUtils.showWarningDialog(context, "签约成功后即可抢企业订单", "去签约", new DialogUtils.SelectCallback() {
                                @Override
                                public void onSelect(int id) {
                                    // Progress is shown in onStart and dismissed in onFinish,
                                    // which OkGo calls after either success or error, so the
                                    // indicator always clears.
                                    OkGo.<SignUrl>post(ApiUrls.getEqbUrl).params("type", "1").execute(new ApiCallback<SignUrl>(context, false) {
                                        @Override
                                        public void onStart(com.lzy.okgo.request.base.Request<SignUrl, ? extends com.lzy.okgo.request.base.Request> request) {
                                            super.onStart(request);
                                            ((BaseActivity) mContext).showProgress();
                                        }

                                        @Override
                                        public void onSuccess(com.lzy.okgo.model.Response<SignUrl> response) {
                                            context.startActivity(new Intent(context, SignActivity.class).putExtra("url", response.body().url));
                                        }

                                        @Override
                                        public void onFinish() {
                                            super.onFinish();
                                            ((BaseActivity) mContext).dismissProgress();
                                        }
                                    });
                                }
                            });
                        }
                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<List<String>> response) {
                        // On success the grabbed order's details open with its code and is_ent
                        // flag, and the row leaves this list.
                        Intent intent = new Intent(context, OrderDetailsActivity.class);
                        intent.putExtra("order_code", orderCode);
                        intent.putExtra("is_ent", is_ent);
                        context.startActivity(intent);
                        if (position != -1) {
                            remove(position);
                        }
                    }
                });
    }

    /**
     * Each bind starts its own driving search from the device location to the order's coordinates
     * and shows a placeholder until the result arrives.
     */
    private void showDistance(final OrderModel item, final TextView distanceView) {
        // Rows without coordinates skip the search, and the view's text and tag are cleared.
        if (item.getLat() == null || item.getLng() == null) {
            distanceView.setTag(null);
            distanceView.setText("");
            return;
        }

        distanceView.setText("距离获取中");
        // A fresh RoutePlanSearch per bind keeps results of different rows apart; the listener
        // destroys it when the driving result comes in.
        final RoutePlanSearch search = RoutePlanSearch.newInstance();
        DistanceListener distanceListener = new DistanceListener(distanceView);
        distanceListener.search = search;
        // The tag marks the latest listener so recycled views ignore stale results
        distanceView.setTag(distanceListener);
        // Each bind uses its own search, released when its result arrives.
        search.setOnGetRoutePlanResultListener(distanceListener);

        // The start point is the device location held by MyApplication and the end point is the
        // order's pickup coordinates.
        PlanNode startNode = PlanNode.withLocation(new LatLng(MyApplication.getLocation().getLatitude(), MyApplication.getLocation().getLongitude()));
        LogUtils.e("myll=" + MyApplication.getLocation().getLatitude() + "," + MyApplication.getLocation().getLongitude());
        PlanNode endNode = PlanNode.withLocation(new LatLng(item.getLat(), item.getLng()));
        DrivingRoutePlanOption option = new DrivingRoutePlanOption();
        option.from(startNode);
        option.to(endNode);
        search.drivingSearch(option);

    }

    /**
     * Handles only driving results; the other route types are never requested, so their callbacks
     * are empty.
     */
    class DistanceListener implements OnGetRoutePlanResultListener {
        TextView distanceView;
        /**
         * Assigned after construction and set to null once destroyed, so a repeated callback
         * cannot destroy the search twice.
         */
        RoutePlanSearch search;

        public DistanceListener(TextView distanceView) {
            this.distanceView = distanceView;
        }

        @Override
        public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

        }

        @Override
        public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

        }

        @Override
        public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

        }

        @Override
        public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
            // The search is released before the result is read, so failed searches are freed too.
            if (search != null) {
                search.destroy();
                search = null;
            }
            // On any error the placeholder text stays in place.
            if (drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
                // The first route line's distance is formatted after a prefix whose label and
                // trailing space take 5 characters; the formatted text must contain "km", or
                // indexOf returns -1 and the size span cannot be set.
                String distance = "距发货地 " + DistanceUtils.formatKilometers(drivingRouteResult.getRouteLines().get(0).getDistance());
                // If the view has since been rebound, its tag points to a newer listener and this
                // result is only logged.
                if (distanceView.getTag() == this) {
                    SpannableString spannableString = new SpannableString(distance);
                    // For "距发货地 12.3km" the color span covers "12.3km" from index 5 to the end,
                    // and the 18dp size span covers only "12.3", ending where "km" starts.
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 5, distance.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new AbsoluteSizeSpan(18, true), 5, distance.indexOf("km"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    distanceView.setText(spannableString);
                }
                LogUtils.e("距离发货地==" + distance);
            }
        }

        @Override
        public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

        }

        @Override
        public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

        }
    }

    /**
     * Gson fills url from the signing response body, and the sign flow reads it directly.
     */
    public class SignUrl implements Serializable {
        String url;
    }
}
