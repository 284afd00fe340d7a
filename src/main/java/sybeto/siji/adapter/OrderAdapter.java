/*
 * Binds order records into list rows, drawing each row either grey as a taken order or in normal
 * colours, and fills in the distance text of untaken rows asynchronously. convert passes each row
 * to bindOrder, which sets the row's texts, colours, icons and visibilities. For an untaken order
 * bindOrder calls fetchDistance, which starts a driving route search from the device location to
 * the order and tags the distance view with a RouteDistanceListener. That listener writes its
 * result only while the tag is still its own. bindOrder also records the id of the order it bound
 * last.
 */
package sybeto.siji.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lansabex.core.utils.DistanceUtils;
import cn.lansabex.core.utils.StringUtils;

import com.apkfuns.logutils.LogUtils;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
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

import java.util.List;

import sybeto.siji.R;
import sybeto.siji.base.MyApplication;
import sybeto.siji.model.OrderModel;

/**
 * 订单列表adapter
 */

public class OrderAdapter extends BaseQuickAdapter<OrderModel, BaseViewHolder> {
    /**
     * Id of the order most recently passed to bindOrder. Rows bind as they scroll into view, so
     * this follows binding order, not list position. It stays empty until the first bind.
     */
    private String lastOrderId = "";

    public OrderAdapter(Context context, int layoutResId, @Nullable List<OrderModel> data) {
        super(layoutResId, data);
    }

    public String getLastOrderId() {
        return lastOrderId;
    }

    @Override

    protected void convert(BaseViewHolder helper, OrderModel item) {
        bindOrder(helper, item);
    }

    /**
     * Most views are set in both branches of each choice below, because the holder may still carry
     * another order's state from an earlier bind.
     */
    protected void bindOrder(final BaseViewHolder holder, OrderModel order) {

        final RelativeLayout dache_ll = (RelativeLayout) holder.getView(R.id.distance_ll);
        ImageView little_local_ic = (ImageView) holder.getView(R.id.little_local_ic);
        final ImageView order_time_type = (ImageView) holder.getView(R.id.order_time_type);

        //起始省市
        TextView yuan = (TextView) holder.getView(R.id.yuan);
        TextView start_city = (TextView) holder.getView(R.id.start_city);
        start_city.setText(order.getSend_city()
                + order.getSend_county());   //发货城市

        //终点
        TextView end_city = (TextView) holder.getView(R.id.end_city);
        end_city.setText(order.getTake_city()
                + order.getTake_county());  //目的地

        ImageView dache_img = (ImageView) holder.getView(R.id.little_icon);

        TextView dache = (TextView) holder.getView(R.id.distance);

        // The yuan2 label is hidden here and shown again only for a big car order with a positive
        // money value, so a reused row never keeps it beside the negotiable text.
        holder.getView(R.id.yuan2).setVisibility(View.GONE);
        final ImageView order_is_pipei = (ImageView) holder.getView(R.id.order_is_pipei);    //匹配车源的订单
        ImageView order_call_iv = (ImageView) holder.getView(R.id.order_call_iv);
        TextView order_call_text = (TextView) holder.getView(R.id.order_call_text);

        RelativeLayout bigCarDetailRl = (RelativeLayout) holder.getView(R.id.big_car_detail_Rl);  //大车整部分

        TextView bigCarPerties = (TextView) holder.getView(R.id.bigcar_property);//大车 车辆属性

        LinearLayout little_car_ll = (LinearLayout) holder.getView(R.id.little_car_ll);
        LinearLayout bigCarLl_Cargo_weight = (LinearLayout) holder.getView(R.id.bigCarLl_Cargo_weight);

        TextView car_type_tv = (TextView) holder.getView(R.id.cargo_type_weight);  //大车 货物类型 货物重量

        // Category "1" shows the small car block and hides both big car blocks. Any other value
        // takes the big car path, which shows the price and the detail text.
        if (order.getCategory().equals("1")) //小车
        {
            little_car_ll.setVisibility(View.VISIBLE);
            bigCarLl_Cargo_weight.setVisibility(View.GONE);

            bigCarDetailRl.setVisibility(View.GONE);

        } else {
            little_car_ll.setVisibility(View.GONE);
            bigCarLl_Cargo_weight.setVisibility(View.VISIBLE);

            bigCarDetailRl.setVisibility(View.VISIBLE);
            // A money value of zero or below shows the negotiable text 议价 with yuan2 left hidden.
            // A positive value is shown in its string form with yuan2 visible.
            if (order.getMoney() > 0) {
                holder.setText(R.id.yijia, order.getMoney() + "");  //大车的价格
                holder.getView(R.id.yuan2).setVisibility(View.VISIBLE);
            } else {
                holder.setText(R.id.yijia, "议价");  //大车的价格
            }

            //大车具体数据
            try {
                //车辆属性
                bigCarPerties.setText(order.getBigCarDetails(mContext));
                //货物类型重量
                car_type_tv.setText(order.getBigCargoDetails(mContext));
            } catch (Exception e) {
                // Any failure while building the detail strings blanks both fields, so the row
                // never shows details left over from a previously bound order.
                bigCarPerties.setText("");
                car_type_tv.setText("");
                e.printStackTrace();
            }
        }


        TextView time = (TextView) holder.getView(R.id.time);
        TextView is_duo = (TextView) holder.getView(R.id.is_duo);
        holder.setText(R.id.order_distance, order.getDistance() + "km");   //行程


        time.setText(StringUtils.formatTime(order.getCreate_time()));  //创建时间
        TextView price = (TextView) holder.getView(R.id.price);
        price.setText(order.getMyPrice());   //价格
        TextView orderContentTv = (TextView) holder.getView(R.id.order_content);   //物品名称


        try {
            orderContentTv.setText(order.getContentHomeShow(mContext));
        } catch (Exception e) {
            orderContentTv.setText("");
            e.printStackTrace();
        }
        // The contact area has its listener removed and is made unclickable on every bind. Nothing
        // in this adapter attaches a listener to it again.
        holder.getView(R.id.order_call).setOnClickListener(null);//联系物流
        holder.getView(R.id.order_call).setClickable(false);
        TextView send_time = (TextView) holder.getView(R.id.send_time);
        send_time.setText("取货时间:" + order.getSend_time()); //取货时间
        TextView order_type = (TextView) holder.getView(R.id.order_type);

        if (order.getIdentity() == 2) {
            order_type.setText("物流代理");
        } else {
            order_type.setText("一手货源");
        }
        // Is_take "1" marks the order as taken. The row is then drawn grey, the distance text is
        // replaced by a fixed notice, and no route search starts. A null or any other value takes
        // the normal branch.
        if (!TextUtils.isEmpty(order.getIs_take()) && order.getIs_take().equals("1")) {
            holder.setTextColor(R.id.order_distance, Color.parseColor("#ACACAC"));
            holder.setTextColor(R.id.dache_tv, Color.parseColor("#ACACAC"));
            holder.setTextColor(R.id.yijia, Color.parseColor("#ACACAC"));
            start_city.setTextColor(Color.parseColor("#ACACAC"));//始发地
            end_city.setTextColor(Color.parseColor("#ACACAC")); //目的地
            orderContentTv.setTextColor(Color.parseColor("#ACACAC")); //物品
            order_call_text.setTextColor(Color.parseColor("#ACACAC"));  //联系物流（打电话那个文字）
            time.setTextColor(Color.parseColor("#ACACAC"));//创建时间
            price.setTextColor(Color.parseColor("#ACACAC"));  //价格
            send_time.setTextColor(Color.parseColor("#ACACAC"));//取货时间
            order_type.setTextColor(Color.parseColor("#ACACAC")); //订单类型（一手货源/物流代理）
            bigCarPerties.setTextColor(Color.parseColor("#ACACAC"));//大车 车辆属性

            yuan.setTextColor(Color.parseColor("#ACACAC"));  //价格旁边钱符号

            order_call_iv.setImageResource(R.drawable.ic_kuaiyun_phone_gray);
            dache_img.setImageResource(R.drawable.ic_kuanyun_time_gray);
            if (order.getIs_more().equals("1")) {

                is_duo.setTextColor(Color.parseColor("#ACACAC"));
                is_duo.setVisibility(View.VISIBLE);

            } else {
                is_duo.setVisibility(View.INVISIBLE);
            }
            order_is_pipei.setVisibility(View.VISIBLE);
            if (order.getType().equals("1")) {  //及时

                order_time_type.setImageResource(R.drawable.order_jishi_gray);
            } else {
                order_time_type.setImageResource(R.drawable.order_yuyue_gray);
            }
            dache.setText("该订单已被抢");//距离
            // Clearing the tag detaches any search still running for this view's earlier order.
            // When that result arrives, it fails the tag check and cannot overwrite the taken
            // notice.
            dache.setTag(null);

            little_local_ic.setImageResource(R.drawable.ic_local_little_gray);
            holder.setTextColor(R.id.yuan2, Color.parseColor("#ACACAC"));
        } else {


            holder.setTextColor(R.id.order_distance, Color.parseColor("#333333"));
            holder.setTextColor(R.id.dache_tv, Color.parseColor("#333333"));
            dache_ll.setVisibility(View.VISIBLE);
            little_local_ic.setImageResource(R.drawable.ic_local_little_gray);
            // Starts the asynchronous distance lookup. The view shows a placeholder until the
            // driving route result arrives.
            fetchDistance(order, dache, holder.getAdapterPosition());
            if (order.getType().equals("1")) {  //及时

                order_time_type.setImageResource(R.drawable.order_jishi);
            } else {
                order_time_type.setImageResource(R.drawable.order_yuyue);
            }
            holder.setTextColor(R.id.yijia, Color.parseColor("#E42B00"));
            dache_img.setImageResource(R.drawable.ic_kuanyun_time);
            yuan.setTextColor(Color.parseColor("#E42B00"));
            bigCarPerties.setTextColor(Color.parseColor("#999999"));//大车 车辆属性
            start_city.setTextColor(Color.parseColor("#0A0A0A"));//始发地
            end_city.setTextColor(Color.parseColor("#0A0A0A")); //目的地
            orderContentTv.setTextColor(Color.parseColor("#333333")); //物品

            order_call_text.setTextColor(Color.parseColor("#4D8DFF"));  //联系物流（打电话那个文字）
            time.setTextColor(Color.parseColor("#999999"));//创建时间
            price.setTextColor(Color.parseColor("#E42B00"));  //价格
            send_time.setTextColor(Color.parseColor("#999999"));//取货时间
            order_is_pipei.setVisibility(View.GONE);
            order_call_iv.setImageResource(R.drawable.ic_kuaiyun_phone);
            holder.setTextColor(R.id.yuan2, Color.parseColor("#E42B00"));
            order_type.setTextColor(Color.parseColor("#333333")); //订单类型（一手货源/物流代理）
            if (order.getIs_more().equals("1")) {

                is_duo.setTextColor(Color.parseColor("#FF6820"));
                is_duo.setVisibility(View.VISIBLE);

            } else {
                is_duo.setVisibility(View.INVISIBLE);
            }
        }
        LogUtils.e("LastId" + order.getOrderId());
        lastOrderId = order.getOrderId();

    }


    /**
     * Creates a new RoutePlanSearch on each call and tags the view with its listener, so only the
     * newest request for this view can write to it. It then queries a driving route from the
     * application's stored device location to the order's own coordinates.
     */
    private void fetchDistance(OrderModel order, TextView dache, int position) {
        // Each bind uses its own search, which its listener destroys once the result arrives.
        RoutePlanSearch routePlanSearch = RoutePlanSearch.newInstance();
        dache.setText("距离获取中");
        RouteDistanceListener listener = new RouteDistanceListener(dache);
        listener.search = routePlanSearch;
        // 用tag标记当前监听，避免复用的view显示旧结果
        dache.setTag(listener);
        routePlanSearch.setOnGetRoutePlanResultListener(listener);

        PlanNode stNode = PlanNode.withLocation(new LatLng(MyApplication.getLocation().getLatitude(), MyApplication.getLocation().getLongitude()));
        PlanNode enNode = PlanNode.withLocation(new LatLng(order.getLat(), order.getLng()));
        // When drivingSearch returns false the search is destroyed here, and the placeholder text
        // stays in the view.
        if (!routePlanSearch.drivingSearch((new DrivingRoutePlanOption()).from(stNode).to(enNode))) {
            routePlanSearch.destroy();
        }
    }

    /**
     * Receives the result of one driving search for one distance view. The other route callbacks
     * are empty because only driving searches are issued.
     */
    class RouteDistanceListener implements OnGetRoutePlanResultListener {
        TextView distanceView;
        /**
         * The search that calls this listener, kept so it can be destroyed once its result
         * arrives. It is set to null afterwards so a repeated callback does not destroy it again.
         */
        RoutePlanSearch search;

        public RouteDistanceListener(TextView distanceView) {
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
        public void onGetDrivingRouteResult(DrivingRouteResult result) {
            // The search is destroyed before the result is checked, so it is released on error
            // results as well as on success.
            if (search != null) {
                search.destroy();
                search = null;
            }
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                //驾车路线结果数据列表
                List<DrivingRouteLine> routeLine = result.getRouteLines();
                // On success, the first route line supplies the distance.
                DrivingRouteLine line = routeLine.get(0);
                // This check drops results for a view that has since been rebound to another order
                // or marked taken, because each bind replaces or clears the tag.
                if (distanceView.getTag() == this) {
                    String dist = "距发货地 " + DistanceUtils.formatKilometers(line.getDistance());//距离
                    SpannableString ss = new SpannableString(dist);
                    // The prefix 距发货地 plus a space is five characters, so index 5 is where the
                    // formatted distance starts. The colour span runs from there to the end, unit
                    // included. For a value formatted as 12.5km, dist is 距发货地 12.5km with length
                    // 11, so the colour covers indices 5 to 11 and the size span below covers 5 to
                    // 9, the digits only.
                    ss.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 5, dist.length(), Spannable
                            .SPAN_INCLUSIVE_EXCLUSIVE);
                    // The size 18 is in density-independent pixels because the second argument is
                    // true. The span ends where km begins, so the unit keeps the view's normal
                    // size.
                    ss.setSpan(new AbsoluteSizeSpan(18, true), 5, dist.indexOf("km"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    distanceView.setText(ss);
                }
            }
        }

        @Override
        public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

        }

        @Override
        public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

        }
    }
}
