/*
 * Shows one trip on a map, together with the orders that can be picked up along it. Once the map
 * has loaded, the order list is built and the trip detail is requested. A successful reply fills
 * the shared orders list, sizes the sliding panel and queues refreshTask. refreshTask runs
 * drawRoute, which takes one location fix, clears the previous markers and route, places start,
 * end and order markers, fits the camera to the trip and requests a driving route that
 * MySuPeiDrivingRouteOverlay draws. Broadcasts either remove one order or, for push type 20, clear
 * the list and reload the trip; shake readings feed a heading into the my-location dot once a fix
 * exists.
 */
package sybeto.siji.ui.trip;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.lansabex.core.callback.ApiCallback;
import cn.lansabex.core.utils.ImageUtils;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.view.SimpleSlideView;

import com.apkfuns.logutils.LogUtils;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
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
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import sybeto.siji.R;
import sybeto.siji.base.BasePresenter;
import sybeto.siji.base.BaseActivity;
import sybeto.siji.model.TripListDetailModel;
import sybeto.siji.ui.main.trip.OrderDetailSupeiNoMapActivity;
import sybeto.siji.ui.map.OverlayManager;
import sybeto.siji.ui.message.ChatActivity;
import sybeto.siji.ui.userinfo.BigPicActivity;
import sybeto.siji.utils.ApiUrls;
import sybeto.siji.utils.ShakeDetector;

/**
 * 地图行程计划
 */

public class MapPlanFirstActivity extends BaseActivity {


    @BindView(R.id.supei_map)
    MapView mSupeiMap;
    @BindView(R.id.supei_order_list)
    RecyclerView mSupeiOrderList;
    @BindView(R.id.sliding_layout)
    SimpleSlideView mSlidingLayout;
    @BindView(R.id.chooseDirection)
    ImageView chooseDirection;

    /**
     * Taken from mSupeiMap in initData; the drawing code checks it for null before adding or
     * removing overlays.
     */
    private BaiduMap baiduMap;
    /**
     * Read from the launching intent's trip_code extra; sent with the detail request and passed on
     * by the adapter's item click listener.
     */
    private String tripCode = "";
    private String tempCode = "";
    private RoutePlanSearch routePlanSearch;
    /**
     * Set only by a successful detail reply; drawRoute and the panel callback read its two
     * endpoint coordinates (index 0 start, 1 end), so drawing is queued only from that reply.
     */
    private TripListDetailModel tripDetail;
    /**
     * Route line from the latest successful driving search; removed at the start of each redraw so
     * routes do not pile up on the map.
     */
    private MySuPeiDrivingRouteOverlay routeOverlay;
    private BaseQuickAdapter orderAdapter;
    /**
     * Backing list handed to orderAdapter by reference, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<TripListDetailModel.OrderBean> orders = new ArrayList<>();
    /**
     * Markers placed by the last drawRoute pass (two endpoints plus one per order), kept so the
     * next pass can remove them before drawing again.
     */
    private List<Marker> markers = new ArrayList<>();
    /**
     * Used only to post and cancel refreshTask on the thread that created the activity.
     */
    private Handler handler = new Handler();
    private ShakeDetector shakeDetector;
    /**
     * Last usable fix from drawRoute; until it is set, shake readings are dropped because there is
     * no position to attach a heading to.
     */
    private BDLocation location;
    private float direction;

    /**
     * Handles the two actions registered in initData; any other action passes through with only
     * the base class handling.
     */
    @Override
    protected void onActionReceived(Context arg0, Intent intent) {
        super.onActionReceived(arg0, intent);
        if (intent.getAction().equals("sybeto.siji.SUPEI_UPDATE_MAIN_LIST_ACTION")) {
            String order_code = intent.getStringExtra("order_code");
            // Scans from the end and stops at the first match, so a duplicated order code removes
            // only one row; when the list ends up empty the panel height is set to 0.
            for (int i = orders.size() - 1; i >= 0; i--) {
                if (orders.get(i).getOrder_code().equals(order_code)) {
                    orders.remove(i);
                    orderAdapter.notifyDataSetChanged();
                    break;
                }
            }
            LogUtils.v("setPanelHeight size " + orders.size());
            if (orders.size() == 0) {
                mSlidingLayout.setPanelHeight(0);
            }
        }
        // The extra holds JSON and only pushtype "20" triggers a reload; a parse error or missing
        // key is caught and printed, leaving the list unchanged.
        if (intent.getAction().equals("sybeto.siji.MESSAGE_RECEIVED_ACTION")) {
            try {
                String extra = intent.getStringExtra("extra");
                JSONObject obj = new JSONObject(extra);
                if (obj.getString("pushtype").equals("20")) {
                    // orderAdapter exists only after the map has loaded, so a push that arrives
                    // earlier is ignored.
                    if (arg0 == null || orderAdapter == null) {
                        return;
                    }
                    // A queued redraw is cancelled and the list emptied first, so no redraw runs
                    // before the new reply and the rows do not show the old orders meanwhile.
                    handler.removeCallbacks(refreshTask);
                    orders.clear();
                    orderAdapter.notifyDataSetChanged();
                    loadTripDetail();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_map_plan;
    }

    /**
     * Registers the broadcasts, reads the trip code and defers list setup and loading until the
     * map has loaded; the shake listener is wired here but registered in onStart.
     */
    @Override
    public void initData() {
        findViewById(R.id.title_container).setBackgroundColor(Color.WHITE);
        registerActionReceiver(new String[]{"sybeto.siji.SUPEI_UPDATE_MAIN_LIST_ACTION", "sybeto.siji.MESSAGE_RECEIVED_ACTION"});
        getCenterText().setText("行程详情");
        chooseDirection.setVisibility(View.GONE);
        tripCode = getIntent().getStringExtra("trip_code");

        baiduMap = mSupeiMap.getMap();
        mSupeiMap.showZoomControls(false);
        // Deferring setupOrderList and loadTripDetail to map load means the adapter, markers and
        // camera changes all happen on a map that is ready for them.
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                baiduMap.setMyLocationEnabled(true);
                // NORMAL mode leaves the camera where it is, and true turns on the heading arrow
                // of the my-location dot, which the shake listener updates; null keeps the default
                // icon.
                baiduMap.setMyLocationConfiguration(new MyLocationConfiguration(
                        MyLocationConfiguration.LocationMode.NORMAL,
                        true, null));
                setupOrderList();
                loadTripDetail();
            }
        });

        shakeDetector = new ShakeDetector(context);
        // Each reading rebuilds the location data from the stored fix's radius and coordinates
        // with the new heading, so the dot turns without another location request.
        shakeDetector.setOnShakeListener(new ShakeDetector.OnShakeListener() {
            @Override
            public void onShake(float degrees) {
                if (location == null) return;
                direction = degrees;
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        // 此处设置开发者获取到的方向信息，顺时针0-360
                        .direction(direction).latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();
                baiduMap.setMyLocationData(locData);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Sensor listening is tied to the visible lifetime: registered here and released in
        // onStop.
        shakeDetector.register();
    }

    @Override
    protected void onStop() {
        super.onStop();
        shakeDetector.unregister();
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    /**
     * Posts the trip code to the trip detail endpoint; on success it replaces the orders with the
     * reply's order list, keeps the whole reply in tripDetail and schedules the map work.
     */
    private void loadTripDetail() {
        OkGo.<TripListDetailModel>post(ApiUrls.allotTripFirstDetailUrl)
                .params("trip_code", tripCode)
                .execute(new ApiCallback<TripListDetailModel>(context,false) {
                    @Override
                    public void onSuccess(Response<TripListDetailModel> response) {
                        super.onSuccess(response);
                        orders.clear();
                        tripDetail = response.body();
                        orders.addAll(response.body().getOrder());
                        orderAdapter.notifyDataSetChanged();


                        // Runs 10 ms later so the list has laid out its new rows before the panel
                        // is sized from it and the camera is fit to the trip's two endpoints.
                        mSupeiOrderList.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mSlidingLayout.setPanelHeight(mSupeiOrderList);
                                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                                builder.include(tripDetail.getLatLng()[0]);
                                builder.include(tripDetail.getLatLng()[1]);
                                // The unpadded fit is followed at once by a padded one: 200 px
                                // left, top and right, and a bottom padding equal to the panel
                                // height, so the endpoints sit above the panel.
                                baiduMap.setMapStatus(MapStatusUpdateFactory.
                                        newLatLngBounds(builder.build()));
                                baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build(),
                                        200, 200, 200, mSlidingLayout.getPannelHeight()));
                            }
                        }, 10);

                        // Zero delay still defers drawRoute until after this callback returns;
                        // onDestroy and the push reload cancel it through the same refreshTask
                        // reference.
                        handler.postDelayed(refreshTask, 0);
                    }
                });
    }

    /**
     * One shared instance, so removeCallbacks in the reload path and in onDestroy can find what
     * was posted.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            drawRoute();
        }
    };

    /**
     * Starts a one-shot location request; all marker, camera and route work happens in the
     * listener once a fix arrives, and it reads tripDetail, so it runs only after a detail reply.
     */
    private void drawRoute() {


        if (context == null || baiduMap == null) return;

        shakeDetector.register();//这个地方再次注册传感器
        // A new client is created on every call, and it is stopped in its own first callback.
        final LocationClient locationClient = new LocationClient(context);
        LocationClientOption option = new LocationClientOption();
        // Asks for bd09ll coordinates to match the map, with a scan span of 0 for a single fix
        // instead of periodic updates.
        option.setCoorType("bd09ll");
        option.setScanSpan(0);
        locationClient.setLocOption(option);

        locationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                locationClient.stop();//一次就够了
                double latitude = bdLocation.getLatitude();    //获取纬度信息
                double longitude = bdLocation.getLongitude();    //获取经度信息
                // A latitude of Double.MIN_VALUE is treated as no usable fix, and nothing is drawn
                // or stored.
                if (latitude == Double.MIN_VALUE) return;
                location = bdLocation;
                // The search object is created on the first good fix only, and only then is the
                // camera centred on the driver at zoom 17; later redraws reuse the search and skip
                // this centring.
                if (routePlanSearch == null) {
                    routePlanSearch = RoutePlanSearch.newInstance();
                    baiduMap.setMapStatus(MapStatusUpdateFactory
                            .newMapStatus(new MapStatus.Builder()
                                    .target(new LatLng(latitude, longitude))
                                    .zoom(17).build()));
                }
                if (context == null || baiduMap == null) return;
                // The previous route overlay and markers are removed before the markers are added
                // again on every redraw.
                if (routeOverlay != null) {
                    routeOverlay.removeFromMap();
                }
                for (Marker old : markers) {
                    old.remove();
                }
                markers.clear();
                //起点和终点
                Marker marker = addEndpointMarker(0, tripDetail);
                Marker end = addEndpointMarker(1, tripDetail);
                markers.add(marker);
                markers.add(end);
                LatLngBounds.Builder builder = new LatLngBounds.Builder();

                // Order markers are added to markers inside addOrderMarker, while the two endpoint
                // markers are added above.
                for (int i = 0; i < tripDetail.getOrder().size(); i++) {
                    addOrderMarker(i, tripDetail.getOrder().get(i));
                }

                // Bounds come from the two endpoint markers only, then are applied unpadded and
                // then with the panel height as bottom padding, as in loadTripDetail.
                builder.include(marker.getPosition()).include(end.getPosition());
                baiduMap.setMapStatus(MapStatusUpdateFactory.
                        newLatLngBounds(builder.build()));
                baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build(),
                        200, 200, 200, mSlidingLayout.getPannelHeight()));

                //路径
                PlanNode stNode = PlanNode.withLocation(tripDetail.getLatLng()[0]);
                PlanNode enNode = PlanNode.withLocation(tripDetail.getLatLng()[1]);
                DrivingRoutePlanOption planOption = new DrivingRoutePlanOption();
                // A fresh listener replaces the previous one on each redraw, so only the current
                // pass reacts to the result.
                routePlanSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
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
                        // Only an error-free result draws, using the first route line and ignoring
                        // any others; on failure the old overlay is already gone, so no route
                        // shows.
                        if (drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
                            routeOverlay = new MySuPeiDrivingRouteOverlay(baiduMap, -1);
                            routeOverlay.addData(drivingRouteResult.getRouteLines().get(0));
                            routeOverlay.addToMap();
                        }
                    }

                    @Override
                    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

                    }

                    @Override
                    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

                    }
                });
                routePlanSearch.drivingSearch(planOption.from(stNode).to(enNode));
                chooseDirection.setVisibility(View.GONE);
            }
        });
        locationClient.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mSupeiMap.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mSupeiMap.onPause();
    }

    /**
     * type picks both the icon (1 is the end icon, anything else the start icon) and the index
     * into su.getLatLng(), so only 0 and 1 fit. The icon is inflated from a layout and rendered to
     * a bitmap. zIndex 100 keeps endpoints above the order markers at 2. Returns null when the
     * activity or map is gone.
     */
    private Marker addEndpointMarker(int type, TripListDetailModel su) {
        if (context == null || baiduMap == null) return null;
        ImageView iv = (ImageView) View.inflate(context, R.layout.supei_marker_driver, null);
        iv.setImageResource(type == 1 ?
                R.drawable.ic_supei_marker_end :
                R.drawable.ic_supei_marker_start);
        BitmapDescriptor descriptor = BitmapDescriptorFactory
                .fromView(iv);
        MarkerOptions mo = new MarkerOptions().position(su.getLatLng()[type])
                .icon(descriptor).zIndex(100);
        Marker m = (Marker) baiduMap.addOverlay(mo);
        return m;
    }

    /**
     * Places one marker at the order's first coordinate (index 0 of getLatLng), offset by 10 on y
     * at zIndex 2, and records it in markers for removal on the next redraw.
     */
    private void addOrderMarker(int type, TripListDetailModel.OrderBean su) {
        if (context == null || baiduMap == null) return;
        for (int i = 0; i < 1; i++) {
            BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(R.drawable.ic_supei_order);

            MarkerOptions mo = new MarkerOptions().position(su.getLatLng()[i])
                    .icon(descriptor).zIndex(2).yOffset(10);
            Marker m = (Marker) baiduMap.addOverlay(mo);
            markers.add(m);
        }
    }

    /**
     * -1 gives orange #f78312, 100 gives black, and 0 to 19 index the 20-entry palette, e.g.
     * routeColor(1) returns #e81923; other values fall outside the array. The overlay below asks
     * for 100.
     */
    private static int routeColor(int index) {
        if (index == -1) {
            return Color.parseColor("#f78312");
        }
        if (index == 100) {//特殊颜色，目前是黑色车道
            return Color.BLACK;
        }
        String[] s = {"#0432a5", "#e81923", "#74ad0c", "#1098f7",
                "#efd804",
                "#9e00d3", "#ffb30f", "#d2d7df", "#cb116f", "#444b6e",
                "#24998d"
                , "#1f9baa",
                "#0080ff", "#3366cc", "#333399", "#003366", "#800080",
                "#a1488e", "#c71585", "#bd2158"};
        return Color.parseColor(s[index]);
    }


    @Override
    protected void onDestroy() {
        // Turns off the location layer, cancels a queued redraw and frees the route search before
        // the map view itself is destroyed.
        baiduMap.setMyLocationEnabled(false);
        handler.removeCallbacks(refreshTask);
        if (routePlanSearch != null) {
            routePlanSearch.destroy();
        }
        mSupeiMap.onDestroy();
        mSupeiMap = null;
        super.onDestroy();
    }

    /**
     * Draws one driving route line as a single polyline; getOverlayOptions reads the line stored
     * by addData, so the activity calls addData before addToMap.
     */
    public static class MySuPeiDrivingRouteOverlay extends OverlayManager {

        private DrivingRouteLine drivingRouteLine;

        public void addData(DrivingRouteLine drivingRouteLine) {
            this.drivingRouteLine = drivingRouteLine;
        }


        public MySuPeiDrivingRouteOverlay(BaiduMap baiduMap, int color) {
            super(baiduMap);
        }


        @Override
        public List<OverlayOptions> getOverlayOptions() {
            List<OverlayOptions> list = new ArrayList<>();
            List<DrivingRouteLine.DrivingStep> drivingSteps = drivingRouteLine.getAllStep();
            List<LatLng> points = new ArrayList<>();//所有的点
            for (int i = 0; i < drivingSteps.size(); i++) {
                points.addAll(drivingSteps.get(i).getWayPoints());
            }
            OverlayOptions ooPolyline = new PolylineOptions().points(points)
                    .width(7).focus(true).color(routeColor(100)).zIndex(100);
            list.add(ooPolyline);
            return list;
        }

        @Override
        public boolean onPolylineClick(Polyline polyline) {
            // Returning false leaves polyline clicks unhandled here.
            return false;
        }

    }

    /**
     * Builds the adapter over the shared orders list, sizes the panel after the first layout and
     * sets the item click that opens the order detail with the current trip code.
     */
    private void setupOrderList() {
        mSupeiOrderList.setNestedScrollingEnabled(false);
        orderAdapter = new BaseQuickAdapter<TripListDetailModel.OrderBean, BaseViewHolder>(
                R.layout.item_map_supei_order_first,orders) {
            @Override
            protected void convert(BaseViewHolder helper, TripListDetailModel.OrderBean item) {
                bindOrderItem(helper, item);
            }

            protected void bindOrderItem(BaseViewHolder holder, final TripListDetailModel.OrderBean order) {
                final TripListDetailModel.OrderBean su = order;
                LinearLayout ll_supei_slide_tip = holder.getView(R.id.ll_supei_slide_tip);
                // Only the first row shows the slide tip and the status heading; other rows hide
                // the tip.
                if (holder.getAdapterPosition() == 0) {
                    ll_supei_slide_tip.setVisibility(View.VISIBLE);
                    holder.setText(R.id.supei_order_status_name, "可接订单");
                } else {
                    ll_supei_slide_tip.setVisibility(View.GONE);
                }
                TextView start_address = holder.getView(R.id.start_address);
                TextView end_address = holder.getView(R.id.end_address);
                TextView cos = holder.getView(R.id.cos);
                ImageView user_head = holder.getView(R.id.user_head);
                TextView start_time = holder.getView(R.id.start_time);
                TextView end_time = holder.getView(R.id.end_time);
                TextView price = holder.getView(R.id.price);
                TextView remark = holder.getView(R.id.remark);

                start_address.setText(su.getSend_city() +  su.getSend_county() );
                end_address.setText(su.getTake_city() + su.getTake_county() );

                // cos is a fraction turned into a whole percentage by truncation, e.g. 0.857
                // becomes 85 and shows as "85%顺路".
                cos.setText(String.format("%d%%顺路", (int) (su.getCos() * 100.0)));
                price.setText("￥" + su.getMoney());
                TextView cargo_name = holder.getView(R.id.supei_cargo_name);
                cargo_name.setText("货物类型:" + su.getCargo_type());


                ImageUtils.loadImage(mContext, su.getCargo_img(), user_head);
                user_head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, BigPicActivity.class);
                        intent.putExtra("pic", su.getCargo_img());
                        intent.putExtra("pics", su.getCargo_imgs());
                        MapPlanFirstActivity.this.startActivity(intent);
                    }
                });
                start_time.setText(su.getSend_time());
                end_time.setText(su.getEnd_time());


                // An empty or missing remark falls back to a fixed placeholder text.
                if(!StringUtils.isEmpty(su.getRemark())){
                    remark.setText("备注:"+su.getRemark());
                }else{
                    remark.setText("暂无备注");
                }

                holder.getView(R.id.call).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        StringUtils.callPhone(mContext,order.getCon_mobile());


                    }
                });
                holder.getView(R.id.chat).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent=new Intent(mContext,ChatActivity.class);
                        intent.putExtra("mobile",order.getSmobile());
                        intent.putExtra("name","");
                        mContext.startActivity(intent);
                    }
                });

                // The last row gets a 20 px bottom margin and every other row 0; both branches set
                // it because rows are recycled and a reused view would keep its old margin.
                if(holder.getAdapterPosition() == mData.size()-1){
                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                    layoutParams.bottomMargin = 20;
                    holder.itemView.setLayoutParams(layoutParams);
                } else {
                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                    layoutParams.bottomMargin = 0;
                    holder.itemView.setLayoutParams(layoutParams);
                }

                // This listener on the row view opens the order detail with an empty trip_code.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, OrderDetailSupeiNoMapActivity.class);
                        intent.putExtra("order_code", order.getOrder_code());
                        intent.putExtra("trip_code", "");
                        mContext.startActivity(intent);
                    }
                });
            }
        };
        mSupeiOrderList.setAdapter(orderAdapter);
        // Deferred 10 ms so the panel is measured after the list has been laid out.
        mSupeiOrderList.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSlidingLayout.setPanelHeight(mSupeiOrderList);
            }
        }, 10);
        // Opens the same order detail screen, but passes the current tripCode.
        orderAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(context, OrderDetailSupeiNoMapActivity.class);
                intent.putExtra("order_code", orders.get(position).getOrder_code());
                intent.putExtra("trip_code", tripCode);
                startActivity(intent);
            }
        });
    }
}
