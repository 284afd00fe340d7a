/*
 * Shows a driver's trip on a Baidu map and keeps it current while the screen is open. Once the map
 * has loaded, the order list adapter is built and the trip detail is fetched by trip code. Each
 * fetch repaints the map through refreshRoute, which takes one location fix, draws the trip's
 * start and end markers and route, and then draws each order's send and receive markers and route.
 * A handler repeats that repaint every 30 seconds and runs one-second countdown tasks for the
 * order rows. A direction mode, switched by toggleDirectionMode, dims the map and turns marker
 * taps straight into a choice of navigation app.
 */
package sybeto.siji.ui.trip;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import cn.lansabex.core.callback.ApiCallback;
import cn.lansabex.core.utils.AppUtils;
import cn.lansabex.core.utils.DensityUtils;
import cn.lansabex.core.utils.NoDoubleClickListener;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.core.view.SimpleSlideView;

import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.apkfuns.logutils.LogUtils;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.GroundOverlayOptions;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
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
import com.lzy.okgo.request.PostRequest;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import sybeto.siji.R;
import sybeto.siji.base.BaseActivity;
import sybeto.siji.base.BasePresenter;
import sybeto.siji.base.MyApplication;
import sybeto.siji.model.TripListDetailModel;
import sybeto.siji.ui.main.trip.OrderDetailSupeiNoMapActivity;
import sybeto.siji.ui.map.BdLocationUtil;
import sybeto.siji.ui.map.MapTestActivity;
import sybeto.siji.ui.map.OverlayManager;
import sybeto.siji.utils.ApiUrls;
import sybeto.siji.utils.ShakeDetector;

public class MapPlanActivity extends BaseActivity {
    private ShakeDetector compassHelper;
    @BindView(R.id.supei_map)
    MapView mSupeiMap;
    @BindView(R.id.supei_order_list)
    RecyclerView mSupeiOrderList;
    @BindView(R.id.sliding_layout)
    SimpleSlideView mSlidingLayout;
    /**
     * Last fix from refreshRoute; the compass callback uses it to redraw the location dot and does
     * nothing until the first fix has arrived.
     */
    private BDLocation currentLocation;
    /**
     * Heading from the compass callback, reused as the dot's direction whenever refreshRoute sets
     * new location data.
     */
    private float direction = 0;
    private BaseQuickAdapter orderAdapter;
    private BaiduMap baiduMap;
    private String tripCode = "";
    private RoutePlanSearch routeSearch;
    private MySuPeiDrivingRouteOverlay routeOverlay;

    private String tripText = "";
    /**
     * The adapter is built on this same list instance, so reloads clear and refill it rather than
     * assigning a new list.
     */
    private List<TripListDetailModel.OrderBean> orderList = new ArrayList<>();
    private TripListDetailModel tripDetail;
    @BindView(R.id.chooseDirection)
    ImageView chooseDirection;
    @BindView(R.id.overlay_gray)
    View mOverlayGray;
    /**
     * Handle of the dimming ground overlay; set when direction mode is entered and removed and
     * nulled when it is left.
     */
    Overlay grayOverlay;

    @Override
    public int getLayoutId() {
        return R.layout.activity_map_plan;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    /**
     * Countdown runnables keyed by adapter position, so rebinding a row reuses its task instead of
     * creating a second one.
     */
    private SparseArray<Runnable> countdownTasks = new SparseArray<>();

    @Override
    public void initData() {
        getCenterText().setText("行程详情");
        findViewById(R.id.title_container).setBackgroundColor(Color.WHITE);
        registerActionReceiver(new String[]{"sybeto.siji.SUPEI_UPDATE_MAIN_LIST_ACTION",
                "sybeto.siji.MESSAGE_RECEIVED_ACTION"});
        // Every request and every child screen opened from here is keyed by this code.
        tripCode = getIntent().getStringExtra("trip_code");
        baiduMap = mSupeiMap.getMap();
        mSupeiMap.showZoomControls(false);
        baiduMap.setMyLocationEnabled(true);
        baiduMap.setMyLocationConfiguration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null));
        baiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
        // The adapter and the first fetch wait for the map, because the fetch callback clears the
        // map and notifies orderAdapter, which would still be null before this point.
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                initOrderList();
                createNoCropOptions();
                compassHelper = new ShakeDetector(context);
                compassHelper.setOnShakeListener(new ShakeDetector.OnShakeListener() {
                    @Override
                    public void onShake(float hx) {
                        if (currentLocation == null)
                            return;
                        direction = hx;
                        MyLocationData locData = new MyLocationData.Builder()
                                .accuracy(currentLocation.getRadius())
                                .direction(direction).latitude(currentLocation.getLatitude())
                                .longitude(currentLocation.getLongitude()).build();
                        baiduMap.setMyLocationData(locData);
                    }
                });
                // The compass listener is started here and stopped in onDestroy.
                compassHelper.register();
            }
        });

        // This handler is not the field handler, so onDestroy does not cancel it;
        // createCropOptions therefore checks for a destroyed activity itself.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                createCropOptions();
            }
        }, 1000);
    }

    private void createCropOptions() {
        // The popup is posted one second after start, so the activity may already be gone when it
        // runs.
        if (context == null || isDestroyed()) return;
        // The static flag limits the tip to one showing for as long as the flag stays true; it is
        // set below before the popup opens.
        if (MyApplication.locationEnabled) return;

        final PopupWindow popupWindow = new PopupWindow(context);
        popupWindow.setHeight(DensityUtils.getScreenHeight(context));
        popupWindow.setWidth(DensityUtils.getScreenWidth(context));
        View dialogLayout = View.inflate(context, R.layout.view_show_tips, null);
        MyApplication.locationEnabled = true;
        // A transparent background drawable lets the full-screen popup show the layout over the
        // map, and tapping any part of that layout closes it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        dialogLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setContentView(dialogLayout);
        popupWindow.showAtLocation(dialogLayout, Gravity.BOTTOM, 0, 0);

    }

    @Override
    protected void onActionReceived(Context context, Intent intent) {
        super.onActionReceived(context, intent);
        if (intent.getAction().equals("sybeto.siji.SUPEI_UPDATE_MAIN_LIST_ACTION")) {
            // As with the push below, this is ignored before the map has loaded (no adapter yet)
            // and while the direction-choosing overlay is shown (a reload would clear the map).
            if (orderAdapter == null || mOverlayGray.getVisibility() == View.VISIBLE)
                return;
            // The reset stops the 30-second refresh and the countdown tasks stored under keys 0 to
            // size-1, empties the list, then fetches the trip again, which restarts both.
            handler.removeCallbacks(refreshRunnable);
            LogUtils.v("sybeto.siji.SUPEI_UPDATE_MAIN_LIST_ACTION-->" + countdownTasks.size());
            for (int i = 0; i < countdownTasks.size(); i++) {
                handler.removeCallbacks(countdownTasks.get(i));
            }
            countdownTasks.clear();
            orderList.clear();
            orderAdapter.notifyDataSetChanged();
            createNoCropOptions();
        }
        if (intent.getAction().equals("sybeto.siji.MESSAGE_RECEIVED_ACTION")) {
            String extra;
            try {
                extra = intent.getStringExtra("extra");
                JSONObject json = new JSONObject(extra);
                // A missing extra, bad JSON or a missing pushtype throws and lands in the catch
                // below, so such pushes are only logged.
                String pushtype = json.getString("pushtype");
                // Only pushtype "20" triggers a reload; it runs the same reset as the list-update
                // broadcast, with the same guards.
                if (pushtype.equals("20")) {
                    if (context == null || orderAdapter == null)
                        return;
                    if (mOverlayGray.getVisibility() == View.VISIBLE) {
                        return;
                    }
                    handler.removeCallbacks(refreshRunnable);
                    for (int i = 0; i < countdownTasks.size(); i++) {
                        handler.removeCallbacks(countdownTasks.get(i));
                    }
                    countdownTasks.clear();
                    orderList.clear();
                    orderAdapter.notifyDataSetChanged();
                    createNoCropOptions();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Fetches the trip detail for tripCode; everything drawn on the map and listed in the panel
     * comes from this response.
     */
    private void createNoCropOptions() {
        PostRequest<TripListDetailModel> trip_detail = OkGo.<TripListDetailModel>post(ApiUrls.allotTripDetailUrl)
                .params("trip_code", tripCode);
        trip_detail.execute(new ApiCallback<TripListDetailModel>(context, false) {
            @Override
            public void onSuccess(Response<TripListDetailModel> response) {
                super.onSuccess(response);
                // Clearing first drops markers and routes from a previous load before the new data
                // is drawn.
                if (baiduMap != null)
                    baiduMap.clear();

                tripDetail = response.body();
                orderList.clear();
                orderList.addAll(response.body().getOrder());
                orderAdapter.notifyDataSetChanged();
                // The 10 ms delay lets the RecyclerView lay out its new rows before the sliding
                // panel measures it for its height.
                mSupeiOrderList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSlidingLayout.setPanelHeight(mSupeiOrderList);
                    }
                }, 10);
                // refreshRunnable runs first after 10 ms and then every 30 seconds; the one-off
                // post below repaints once more after 100 ms.
                handler.postDelayed(refreshRunnable,10);

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshRoute();
                    }
                }, 100);


            }
        });
    }

    /**
     * Repaints the whole map from tripDetail and one fresh location fix, so tripDetail must
     * already hold a fetched response.
     */
    private void refreshRoute() {
        if (context == null)
            return;
        // Skipped in direction mode, because the clear below would wipe the dimming overlay and
        // the navigation markers.
        if (mOverlayGray.getVisibility() == View.VISIBLE) {
            return;
        }

        BdLocationUtil.requestLocationJustOne(context, new BdLocationUtil.LocationCallback() {
            @Override
            public void myLocation(BDLocation location) {
                currentLocation = location;
                double currentLat = location.getLatitude();
                double currentLng = location.getLongitude();

                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        .direction(direction).latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();
                baiduMap.setMyLocationData(locData);
                // The trip route's search object is created here; drawOrderRoute makes one per
                // order, since a search answers to the listener its object holds when it ends.
                if (routeSearch == null) {
                    routeSearch = RoutePlanSearch.newInstance();
                }
                // Everything is redrawn from scratch on each repaint, so markers and routes from
                // the last run do not pile up.
                baiduMap.clear();
                //起点终点
                addEndpointMarker(0, tripDetail);
                addEndpointMarker(1, tripDetail);
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                //起终点
                builder.include(tripDetail.getLatLng()[0]);
                builder.include(tripDetail.getLatLng()[1]);
                //当前定位
                LatLng curLatLng = new LatLng(currentLat, currentLng);
                builder.include(curLatLng);
                // The view is fitted to start, end and the driver's position, then zoomed out one
                // level so markers at the edges are not cut off.
                LatLngBounds bounds = builder.build();
                baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
                baiduMap.setMapStatus(MapStatusUpdateFactory.zoomOut());
                PlanNode stNode = PlanNode.withLocation(tripDetail.getLatLng()[0]);
                PlanNode enNode = PlanNode.withLocation(tripDetail.getLatLng()[1]);
                DrivingRoutePlanOption routePlan = new DrivingRoutePlanOption();

                //设置搜索回调函数
                routeSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {

                    @Override
                    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
                        /*获取驾车路线规划成功通知结果*/
                        if (drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
                            // Index 100 makes getRouteColor return black, which sets the trip
                            // route apart from the colored order routes.
                            routeOverlay = new MySuPeiDrivingRouteOverlay(baiduMap, 100);
                            routeOverlay.addData(drivingRouteResult.getRouteLines().get(0));
                            routeOverlay.addToMap();
                        }
                    }

                    @Override
                    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
                    }

                    @Override
                    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {
                    }

                    @Override
                    public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {
                    }

                    @Override
                    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
                    }

                    @Override
                    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
                    }
                });

                /*查询行车路线*/
                routeSearch.drivingSearch(routePlan.from(stNode).to(enNode));
                // With no orders the direction button is hidden, so direction mode cannot be
                // entered without order markers to pick from.
                if (tripDetail.getOrder().size() == 0) {
                    chooseDirection.setVisibility(View.GONE);
                } else {
                    chooseDirection.setVisibility(View.VISIBLE);
                    chooseDirection.setOnClickListener(new NoDoubleClickListener(1000) {
                        @Override
                        public void onNoDoubleClick(View v) {
                            toggleDirectionMode();
                        }
                    });
                    //订单起终点标记
                    addOrderMarkers(tripDetail.getOrder(), false);

                    //订单导航路线
                    for (int i = 0; i < tripDetail.getOrder().size(); i++) {
                        drawOrderRoute(tripDetail.getOrder().get(i), i);
                    }

                }
                // Outside direction mode a marker tap asks for confirmation before the navigation
                // chooser opens.
                if (tripDetail.getOrder().size() == 0) {
                    baiduMap.removeMarkerClickListener(confirmMarkerClickListener);
                } else {
                    baiduMap.setOnMarkerClickListener(confirmMarkerClickListener);
                }
            }
        });
    }

    /**
     * Flips between the normal view and direction mode, using mOverlayGray's visibility as the
     * only record of which mode is active.
     */
    private void toggleDirectionMode() {
        if (mOverlayGray.getVisibility() == View.GONE) {
            findViewById(R.id.title_container).setBackgroundColor(context.getResources().getColor(R.color.transparent_dialog_color));
            chooseDirection.setImageResource(R.drawable.ic_supei_nav_cancel);
            findViewById(R.id.chooseTip).setVisibility(View.VISIBLE);
            // The panel is pushed down and locked so the order list cannot cover the markers while
            // one is being chosen.
            mSlidingLayout.scrollToBottom();
            mOverlayGray.setVisibility(View.VISIBLE);
            mOverlayGray.setBackgroundColor(Color.argb(180, 0, 0, 0));
            mSlidingLayout.setEnableScroll(false);

            //覆盖物
            OverlayOptions greyLayer = new GroundOverlayOptions();
            ImageView greyView = new ImageView(context);
            greyView.setImageResource(R.color.transparent_dialog_color);
            greyView.setBackgroundColor(Color.argb(180, 0, 0, 0));
            BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(greyView);
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            LatLng northeast = new LatLng(0, 180);
            LatLng southwest = new LatLng(90, -180);
            builder.include(northeast);
            builder.include(southwest);
            ((GroundOverlayOptions) greyLayer).positionFromBounds(builder.build());
            ((GroundOverlayOptions) greyLayer).dimensions(100, 100);
            ((GroundOverlayOptions) greyLayer).image(descriptor);
            ((GroundOverlayOptions) greyLayer).zIndex(1);
            // Its zIndex of 1 is below the order markers, which start at 21, and the markers are
            // added again after it.
            grayOverlay = baiduMap.addOverlay(greyLayer);
            //标记
            addOrderMarkers(tripDetail.getOrder(), true);

            // In this mode a tap opens the navigation chooser directly, with no confirmation
            // dialog.
            baiduMap.setOnMarkerClickListener(navMarkerClickListener);
            baiduMap.removeMarkerClickListener(confirmMarkerClickListener);

        } else {
            // Leaving the mode clears the map and rebuilds it through refreshRoute at the end.
            baiduMap.clear();
            findViewById(R.id.chooseTip).setVisibility(View.GONE);
            chooseDirection.setImageResource(R.drawable.ic_supei_nav_start);
            // Hiding the gray view before refreshRoute is needed, because refreshRoute returns
            // early while it is visible.
            mOverlayGray.setVisibility(View.GONE);
            findViewById(R.id.title_container).setBackgroundColor(Color.TRANSPARENT);
            mSlidingLayout.setEnableScroll(true);
            grayOverlay.remove();
            grayOverlay = null;
            baiduMap.removeMarkerClickListener(navMarkerClickListener);
            baiduMap.setOnMarkerClickListener(confirmMarkerClickListener);
            refreshRoute();
        }
        // Both of these listeners are installed on every toggle; they only act in direction mode,
        // where a tap on the map or on the outer layout leaves it.
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if (mOverlayGray.getVisibility() == View.VISIBLE) {
                    toggleDirectionMode();
                }
            }

            @Override
            public void onMapPoiClick(MapPoi mapPoi) {
            }
        });
        findViewById(R.id.out_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOverlayGray.getVisibility() == View.VISIBLE) {
                    toggleDirectionMode();
                }
            }
        });

    }

    /*导航对话框*/
    private void showNavigationChooser(final Marker marker) {
        // Endpoint markers carry index 100 (start) or 101 (end); order markers carry their list
        // position plus a type, 0 for send and 1 for receive, which pick the matching pair from
        // the trip or the order.
        final int index = marker.getExtraInfo().getInt("index");
        final int type;
        double latitude, longitde;
        if (index == 100) {
            longitde = tripDetail.getLatLng()[0].longitude;
            latitude = tripDetail.getLatLng()[0].latitude;
        } else if (index == 101) {
            longitde = tripDetail.getLatLng()[1].longitude;
            latitude = tripDetail.getLatLng()[1].latitude;
        } else {
            type = marker.getExtraInfo().getInt("type");
            latitude = tripDetail.getOrder().get(index).getLatLng()[type].latitude;
            longitde = tripDetail.getOrder().get(index).getLatLng()[type].longitude;
        }
        final double lng = longitde;
        final double lat = latitude;
        final List<String> navApps = new ArrayList<>();

        // Only installed apps are offered; with both installed the list reads AMap first, then
        // Baidu Maps.
        if (AppUtils.isPackageInstalled(context, "com.autonavi.minimap")) {
            navApps.add("高德导航");
        }

        if (AppUtils.isPackageInstalled(context, "com.baidu.BaiduMap")) {
            navApps.add("百度导航");
        }
        if (navApps.size() == 0) {
            ToastUtils.showToastOnUiThread(context, "手机中没有找到地图应用");
        } else {
            final String[] navAppsArray = new String[navApps.size()];
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setItems(navApps.toArray(navAppsArray), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // The choice is made from the label text of the picked item, not from its
                    // position.
                    if (navApps.get(which).contains("高德")) {
                        navigateWithAmap(lat, lng);// 导航到目的地
                    } else {
                        navigateWithBaiduMap(lat, lng);// 导航到目的地
                    }
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }

    /*百度-目的地搜索*/
    private void navigateWithBaiduMap(double latitude, double longitude) {
        try {
            // The origin is the application's stored location rather than a new fix, and the
            // destination is given in Baidu coordinates, which the Baidu Maps app reads without
            // conversion.
            Intent intent = Intent.getIntent("intent://map/direction?" +
                    "origin=latlng:" + MyApplication.getLocation().getLatitude()
                    + "," + MyApplication.getLocation().getLongitude() + "|name:我的位置&" +   //起点
                    "destination=latlng:" + latitude + "," + longitude + "|name:目的地&" +    //终点
                    "mode=driving&" + //导航路线方式
                    "src=yourCompanyName|yourAppName#Intent;" +
                    "scheme=bdapp;" +
                    "package=com.baidu.BaiduMap;" +
                    "end");
            startActivity(intent);//打开百度地图

        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /*高德-目的地搜索*/
    private void navigateWithAmap(double latitude1, double longitude1) {

        if (AppUtils.isPackageInstalled(context, "com.autonavi.minimap")) {
            try {
                // Points here are in Baidu's coordinate system, while the AMap app expects its
                // own, so the destination is converted before it goes into the URI.
                CoordinateConverter converter = new CoordinateConverter(context);
                converter.from(CoordinateConverter.CoordType.BAIDU);
                converter.coord(new DPoint(latitude1, longitude1));
                DPoint desLatLng = converter.convert();
                MapTestActivity.convertBdToGcj(latitude1, longitude1);
                Intent intent = Intent.getIntent("androidamap://navi?sourceApplication=示例应用" +
                        "&poiname=" + "货物终点位置" +
                        "&lat=" + desLatLng.getLatitude() +
                        "&lon=" + desLatLng.getLongitude() +
                        "&dev=" + 0);
                intent.addCategory("android.intent.category.DEFAULT");
                intent.setPackage("com.autonavi.minimap");
                // A new-task flag lets the external navigation app start in its own task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            ToastUtils.showToastOnUiThread(context, "您尚未安装高德地图或地图版本过低");
        }
    }

    /**
     * Draws one planned driving route as a single polyline whose color comes from its index.
     */
    public static class MySuPeiDrivingRouteOverlay extends OverlayManager {
        private DrivingRouteLine drivingRouteLine;
        private int index;

        public void addData(DrivingRouteLine drivingRouteLine) {
            this.drivingRouteLine = drivingRouteLine;
        }

        /**
         * Without an index the field stays 0, which takes the first color in the palette.
         */
        public MySuPeiDrivingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        public MySuPeiDrivingRouteOverlay(BaiduMap baiduMap, int index) {
            super(baiduMap);
            this.index = index;
        }

        @Override
        public List<OverlayOptions> getOverlayOptions() {
            List<OverlayOptions> overlayOptions = new ArrayList<>();

            // getOverlayOptions reads drivingRouteLine, so addData has to be called before the
            // options are built.
            List<DrivingRouteLine.DrivingStep> drivingSteps = drivingRouteLine.getAllStep();
            List<LatLng> latLngList = new ArrayList<>();

            //此处绘制的是完整的规划路线
            for (int i = 0; i < drivingSteps.size(); i++) {
                DrivingRouteLine.DrivingStep step = drivingSteps.get(i);
                List<LatLng> wayPoints = step.getWayPoints();
                latLngList.addAll(wayPoints);
            }
            // Every step's waypoints are joined into one list, so the whole route is one line
            // seven pixels wide rather than one line per step.
            overlayOptions.add(new PolylineOptions().points(latLngList).width(7)
                    .focus(true).color(getRouteColor(index)).zIndex(1));

            return overlayOptions;
        }

        @Override
        public boolean onPolylineClick(Polyline polyline) {
            return false;
        }
    }

    private Handler handler = new Handler();

    /**
     * Self-rescheduling repaint: removing its own pending posts first keeps at most one copy
     * queued, then it posts itself again for 30 seconds later.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacks(this);
            refreshRoute();
            handler.postDelayed(this, 30000l);
        }
    };

    /**
     * Used in direction mode: a marker tap goes straight to the navigation chooser.
     */
    private BaiduMap.OnMarkerClickListener navMarkerClickListener = new BaiduMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            showNavigationChooser(marker);
            return true;
        }
    };
    /**
     * Used in the normal view: a marker tap first asks whether to navigate there, and only a
     * positive answer opens the chooser.
     */
    private BaiduMap.OnMarkerClickListener confirmMarkerClickListener = new BaiduMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(final Marker marker) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("提示");
            builder.setMessage("是否导航到此地?");
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    showNavigationChooser(marker);
                }
            });
            builder.create().show();
            return true;
        }
    };

    /*路线颜色*/
    private static int getRouteColor(int index) {
        // Index -1 gets an orange of its own.
        if (index == -1) {
            return Color.parseColor("#f78312");
        }
        // Index 100 is the whole-trip route drawn by refreshRoute.
        if (index == 100) {
            return Color.BLACK;
        }
        String[] colors = new String[]{
                "#0432a5", "#e81923", "#74ad0c", "#1098f7", "#efd804", "#9e00d3", "#ffb30f", "#d2d7df", "#cb116f", "#444b6e", "#24998d", "#1f9baa", "#0080ff",
                "#3366cc", "#333399", "#003366", "#800080", "#a1488e", "#c71585", "#bd2158",};
        // Order routes cycle through 20 colors; for example index 21 gives 21 % 20 = 1, the second
        // color, the same as index 1.
        return Color.parseColor(colors[index % colors.length]);
    }

    /**
     * Places the trip's start marker (index 0) or end marker (index 1) at zIndex 100, above all
     * order markers, and tags it with 100 + index for showNavigationChooser.
     */
    private void addEndpointMarker(int index, TripListDetailModel itemData) {
        if (context == null || baiduMap == null)
            return;

        // The icon is drawn from an inflated view, so the layout's look becomes the bitmap.
        ImageView iv = (ImageView) View.inflate(context, R.layout.supei_marker_driver, null);
        iv.setImageResource(index == 1 ? R.drawable.ic_supei_marker_end : R.drawable.ic_supei_marker_start);
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(iv);
        OverlayOptions options = new MarkerOptions().position(itemData.getLatLng()[index])
                .icon(descriptor).zIndex(100);
        Bundle bundle1 = new Bundle();
        bundle1.putInt("index", 100 + index);
        ((Marker) baiduMap.addOverlay(options)).setExtraInfo(bundle1);
    }

    /*绑定Order*/
    private void addOrderMarkers(List<TripListDetailModel.OrderBean> orders, boolean navMode) {
        // Needs at least one order, because the bounds below are built only from order points.
        if (context == null || baiduMap == null)
            return;

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (int i = 0; i < orders.size(); i++) {
            TripListDetailModel.OrderBean order = orders.get(i);
            // j 0 is the send point and j 1 the receive point, taking getLatLng()[0] and [1] of
            // the order.
            for (int j = 0; j < 2; j++) {
                View view = View.inflate(context, R.layout.supei_marker, null);
                view.findViewById(R.id.navigation).setVisibility(View.VISIBLE);
                ImageView iv = (ImageView) view.findViewById(R.id.marker_icon);
                TextView tv = (TextView) view.findViewById(R.id.marker_type);
                TextView address = (TextView) view.findViewById(R.id.marker_address);
                // Labels count from 1, so the first order's markers read "发(1)" and "收(1)".
                tv.setText(j == 0 ? "发(" + (i + 1) + ")" : "收(" + (i + 1) + ")");
                tv.setBackgroundResource(j == 1 ? R.drawable.bg_supei_direaction_red : R.drawable.bg_supei_direaction);
                address.setText(j == 0 ? order.getSend_city() : order.getTake_city());
                Drawable drawable = j == 0 ? getResources().getDrawable(R.drawable.dot_supei_start) : getResources().getDrawable(R.drawable.dot_supei_end);
                iv.setBackground(drawable);
                BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(view);
                // zIndex i + 21 and a y offset of i pixels stack later orders above earlier ones
                // and shift them apart when points coincide.
                OverlayOptions options = new MarkerOptions().position(order.getLatLng()[j])
                        .icon(descriptor).zIndex(i + 21).yOffset(i);
                // index and type tell showNavigationChooser which order and which point were
                // tapped.
                Bundle bundle0 = new Bundle();
                bundle0.putInt("index", i);
                bundle0.putInt("type", j);
                ((Marker) baiduMap.addOverlay(options)).setExtraInfo(bundle0);
                builder.include(order.getLatLng()[j]);
            }
        }
        //自定义移动和缩放这张地图的状态
        LatLngBounds bounds = builder.build();
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
        int h = mSlidingLayout.getPannelHeight();
        LogUtils.e("markers HEIGHT-" + h);
        // The bottom padding is the panel height so no marker ends up under the sliding order
        // list; the other three sides get 200.
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(bounds, 200, 200, 200, h));

    }

    /*路线*/
    private void drawOrderRoute(final TripListDetailModel.OrderBean orderBean, final int index) {
        // Starts an asynchronous driving search from an order's send point to its receive point;
        // the polyline appears only when the search returns.
        if (context == null || baiduMap == null)
            return;
        /*后台返回的发货，收货地址经纬度*/
        PlanNode stNode = PlanNode.withLocation(orderBean.getLatLng()[0]);
        PlanNode enNode = PlanNode.withLocation(orderBean.getLatLng()[1]);
        DrivingRoutePlanOption routePlan = new DrivingRoutePlanOption();
        RoutePlanSearch routeSearch = RoutePlanSearch.newInstance();

        //设置搜索回调函数
        routeSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {

            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
                /*获取驾车路线规划成功通知结果*/
                if (drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    // An answer with no error but no route lines draws nothing.
                    if (drivingRouteResult.getRouteLines().size() == 0)
                        return;

                    // The order's position in the list picks its route color, matching the number
                    // on its markers.
                    routeOverlay = new MySuPeiDrivingRouteOverlay(baiduMap, index);
                    routeOverlay.addData(drivingRouteResult.getRouteLines().get(0));
                    routeOverlay.addToMap();
                }
            }

            @Override
            public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
            }

            @Override
            public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {
            }

            @Override
            public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {
            }

            @Override
            public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
            }

            @Override
            public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
            }
        });
        routeSearch.drivingSearch(routePlan.from(stNode).to(enNode));
    }

    @Override
    protected void onDestroy() {
        // Stops the compass listener, destroys the map view and cancels the periodic refresh and
        // the order countdowns before the activity goes away.
        if (compassHelper != null)
            compassHelper.unregister();
        mSupeiMap.onDestroy();
        mSupeiMap = null;
        // Passing null removes everything queued on the field handler, including refreshRunnable
        // and every countdown task.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mSupeiMap.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mSupeiMap.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mSupeiMap.onSaveInstanceState(outState);
    }

    private void initOrderList() {
        // Nested scrolling is turned off so the list scrolls with the sliding panel instead of on
        // its own.
        mSupeiOrderList.setNestedScrollingEnabled(false);
        mSupeiOrderList.setAdapter(orderAdapter = new BaseQuickAdapter<TripListDetailModel.OrderBean,
                BaseViewHolder>(R.layout.item_map_supei_order, orderList) {
            @Override
            protected void convert(BaseViewHolder holder, final TripListDetailModel.OrderBean order) {
                LinearLayout linearLayout_slideTip = (LinearLayout) holder.getView(R.id.ll_supei_slide_tip);

                // Only the first row shows the slide tip.
                if (holder.getAdapterPosition() == 0) {
                    linearLayout_slideTip.setVisibility(View.VISIBLE);
                } else {
                    linearLayout_slideTip.setVisibility(View.GONE);
                }

                holder.setText(R.id.supei_order_code, "#" + order.getOrder_code());
                holder.getView(R.id.supei_show_left_time).setVisibility(View.VISIBLE);
                holder.setText(R.id.supei_order_address_start, order.getSend_city() + order.getSend_county());
                holder.setText(R.id.supei_order_address_end, order.getTake_city() + order.getTake_county());
                holder.setText(R.id.supei_order_address_start_detail, order.getSend_address());
                holder.setText(R.id.supei_order_address_end_detail, order.getTake_address());

                final TextView leftTime = (TextView) holder.getView(R.id.supei_left_time);
                Runnable countdownTask;
                // A task already stored for this position is reused, so fast rebinds do not start
                // a second countdown for the same row.
                if (countdownTasks.get(holder.getAdapterPosition()) != null) {
                    countdownTask = countdownTasks.get(holder.getAdapterPosition());
                } else {
                    countdownTask = new Runnable() {
                        @Override
                        public void run() {
                            // Dropping any queued copy of itself before reposting keeps one
                            // pending run per task even though convert posts it again on each
                            // bind.
                            handler.removeCallbacks(this);
                            long differ_time = order.getDiffer_time();
                            String time_show = StringUtils.formatLeftTime(differ_time, order.getStatus());

                            // For these four status texts the countdown icon is hidden and only
                            // the text is shown.
                            if (time_show.equals("已完成") || time_show.equals("已取消")
                                    || time_show.equals("已经过期") || time_show.equals("进行中")) {
                                holder.getView(R.id.supei_show_left_time_iv).setVisibility(View.GONE);
                            } else {
                                holder.getView(R.id.supei_show_left_time_iv).setVisibility(View.VISIBLE);
                            }
                            leftTime.setText(time_show);
                            // The order's remaining time is lowered by one each tick and written
                            // back into the model, so the next tick and a rebound row both see the
                            // updated value.
                            order.setDiffer_time(differ_time - 1);
                            handler.postDelayed(this, 1000);

                        }
                    };
                    countdownTasks.put(holder.getAdapterPosition(), countdownTask);
                }
                // Each bind schedules the task's first tick one second later; the task then keeps
                // reposting itself every second.
                handler.postDelayed(countdownTask, 1000);
            }
        });

        orderAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(context, OrderDetailSupeiNoMapActivity.class);
                // The row position indexes orderList directly, which works because the adapter
                // shows that same list.
                intent.putExtra("order_code", orderList.get(position).getOrder_code());
                intent.putExtra("trip_code", tripCode);
                startActivity(intent);
            }
        });

    }

}
