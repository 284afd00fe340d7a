/*
 * Shows one freight order to the driver as a map plus a scrollable sheet. The map holds the
 * order's stops, the driver's position and the planned driving route. The sheet holds the order
 * facts, fees and photos, and a bottom action area that changes with the order's status. Once the
 * map has loaded, initData reads the order code from the launch intent or app-link URI and asks
 * the presenter to load the order. The presenter answers through the OrderView callbacks:
 * showOrderDetails fills the sheet and stores the model in orderDetails, and showOrderStatus
 * stores orderStatus and rewires every button for that status, dereferencing orderDetails, so the
 * details must arrive first. Live statuses start locationRefreshTask to locate the driver and
 * redraw markers and route, and payment broadcasts, push messages and returning child screens each
 * trigger a fresh load.
 */
package sybeto.siji.ui.newtype;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lansabex.core.utils.AppUtils;
import cn.lansabex.core.utils.DensityUtils;
import cn.lansabex.core.utils.NoDoubleClickListener;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;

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
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.TextureMapView;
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
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import sybeto.siji.R;
import sybeto.siji.base.BasePresenter;
import sybeto.siji.base.BaseActivity;
import sybeto.siji.base.MyApplication;
import sybeto.siji.model.ActivityRefreshEvent;
import sybeto.siji.model.AddressModel;
import sybeto.siji.model.OrderDetailsModel;
import sybeto.siji.model.OrderStatusEnum;
import sybeto.siji.ui.main.order.EvaluateActivity;
import sybeto.siji.ui.main.order.OrderPriceDetailsActivity;
import sybeto.siji.ui.main.order.OrderView;
import sybeto.siji.ui.map.BdLocationUtil;
import sybeto.siji.ui.map.OverlayManager;
import sybeto.siji.ui.userinfo.BigPicActivity;
import sybeto.siji.utils.BitmapUtils;
import sybeto.siji.utils.DialogUtils;
import sybeto.siji.utils.ShakeDetector;
import sybeto.siji.view.MyConfirmGoodsPopWindow;
import sybeto.siji.view.MyDetailsScrollView;
import sybeto.siji.view.MyStepView2;
import sybeto.siji.view.SlideToGrabView;

/**
 * 货运订单界面
 */
public class OrderDetailsActivity extends BaseActivity implements OrderView {
    /**
     * Order being shown. It starts as the "order_code" extra and is replaced by the app-link URI's
     * query parameter whenever a data URI is present; it is passed to every presenter call and
     * compared with incoming push messages.
     */
    String orderCode;
    @BindView(R.id.detail_ll)
    LinearLayout detail_ll;
    @BindView(R.id.cl_time)
    LinearLayout cl_time;
    @BindView(R.id.order_details_address_ll)
    LinearLayout mOrderDetailsAddressLl;
    @BindView(R.id.order_out_bottom)
    FrameLayout outBottom;
    /**
     * Map view whose resume, pause and destroy calls are forwarded from this activity's own
     * lifecycle methods below.
     */
    @BindView(R.id.ll_detail_map)
    TextureMapView mLlDetailMap;
    /**
     * Area above the sheet that the scroll sheet forwards touches to, set up in
     * initScrollListeners.
     */
    @BindView(R.id.top_view)
    FrameLayout top_view;
    @BindView(R.id.order_detail_call)
    LinearLayout mOrderDetailCall;
    /**
     * True when the intent's data URI was parsed without an exception, or when the intent carries
     * a "from_push" extra.
     */
    boolean fromAppLink = false;
    /**
     * Enterprise flag sent with every presenter request; an "is_ent" intent extra overrides the
     * value read from the URI.
     */
    String isEnt = "";
    /**
     * Source tags from the "from" and "from2" extras, forwarded on each reload. showOrderStatus
     * sets fromSource to "list" for the wait-contact status, so every later reload from this
     * screen sends that value instead.
     */
    private String fromSource = "";
    private String fromSource2 = "";

    /**
     * Hands BaseActivity an OrderOperatePresenter. Every presenter call in this class casts the
     * inherited field back to that type, so the two must stay the same type.
     */
    @Override
    public BasePresenter createPresenter() {
        return buildPresenter();
    }

    public OrderOperatePresenter buildPresenter() {
        return new OrderOperatePresenter(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Request codes 32 and 153 are the ones this screen starts: 32 for the evaluation screen and
     * 153 for driver selection. Either one returning RESULT_OK reloads the order, and other codes
     * or results leave the screen unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 32) {
                ((OrderOperatePresenter) presenter).loadOrderDetail(context, orderCode, contentView, fromSource, fromSource2, isEnt);
            }
            if (requestCode == 153) {
                ((OrderOperatePresenter) presenter).loadOrderDetail(context, orderCode, contentView, fromSource, fromSource2, isEnt);
            }
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_detail_out2;
    }

    /**
     * Step view listing the order's stops; showOrderDetails gives it the path and makes a tap on a
     * stop offer navigation to that stop.
     */
    @BindView(R.id.mStepView2)
    MyStepView2 mMStepView2;


    /**
     * Sensor helper that reports the heading used for the location arrow. It is created only
     * inside the map-loaded callback and unregistered in onDestroy when it exists.
     */
    private ShakeDetector orientationHelper;
    BaiduMap baiduMap;


    /**
     * Last fix used for the my-location layer and as the driver node in planDrivingRoute. It is
     * null until the first location callback or showRouteOverview, so heading events before then
     * are dropped.
     */
    private BDLocation currentLocation;
    /**
     * Stops locationRefreshTask from locating again once set. restartLocationRefresh clears it,
     * and onDestroy sets it so a pending run does nothing.
     */
    private boolean autoLocateDone = false;

    /**
     * Dimming overlay added when navigation mode is entered and removed when it is left; it is
     * null outside that mode.
     */
    Overlay groundOverlay;
    private boolean navigating = false;

    /**
     * Only map setup and listener wiring happen at once. Intent parsing, receiver registration and
     * the first load wait for the map-loaded callback, so the first order data is only requested
     * once the map can draw it.
     */
    @Override
    public void initData() {
        setStatusBarColor2(R.color.transparent);
        setStatusBarVisible(true);
        baiduMap = mLlDetailMap.getMap();
        baiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
        // Zoom and scale controls are hidden and overlooking gestures disabled, leaving the map as
        // a flat backdrop behind the sheet.
        mLlDetailMap.showZoomControls(false);
        mLlDetailMap.showScaleControl(false);
        // The custom style needs a file on disk, which is why loadMapStyle copies the asset into
        // the files directory before custom style is enabled on the next line.
        loadMapStyle(mLlDetailMap, context, "custom_map_config_white.json");
        mLlDetailMap.setMapCustomStyleEnable(true);

        // Must run after baiduMap is assigned above, because it installs a touch listener on the
        // map.
        initScrollListeners();

        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {

                // The heading helper starts only after the map has loaded. Each heading event
                // rebuilds the my-location data from the stored fix with the new angle, and is
                // dropped while no fix exists.
                orientationHelper = new ShakeDetector(context);
                orientationHelper.setOnShakeListener(new ShakeDetector.OnShakeListener() {
                    @Override
                    public void onShake(float angle) {
                        if (currentLocation == null)
                            return;
                        direction = angle;
                        // Accuracy and position come from the stored fix, so between fixes only
                        // the arrow direction changes.
                        MyLocationData locData = new MyLocationData.Builder()
                                .accuracy(currentLocation.getRadius())
                                .direction(direction)
                                .latitude(currentLocation.getLatitude())
                                .longitude(currentLocation.getLongitude()).build();
                        baiduMap.setMyLocationData(locData);
                    }
                });
                orientationHelper.register();

                // The same two window flags are cleared and the keyboard hidden again in onResume,
                // so a first start and a return to the screen leave the window in the same state.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                // These three actions are the ones onActionReceived checks: payment success, push
                // message and payment failure.
                registerActionReceiver(new String[]{
                        "sybeto.siji.wxpay.success",
                        "sybeto.siji.MESSAGE_RECEIVED_ACTION",
                        "sybeto.siji.wxpay.failed"
                });
                // Missing extras keep the empty-string defaults, so the presenter always receives
                // non-null source tags from here.
                if (getIntent().hasExtra("from")) {
                    fromSource = getIntent().getStringExtra("from");
                }
                if (getIntent().hasExtra("from2")) {
                    fromSource2 = getIntent().getStringExtra("from2");
                }
                orderCode = getIntent().getStringExtra("order_code");
                // An intent without a data URI throws on getQueryParameter before orderCode is
                // overwritten. The catch then leaves the "order_code" extra in place and marks
                // fromAppLink false. A URI that lacks the parameters sets orderCode to null and
                // isEnt to "" instead.
                try {
                    Uri appLinkData = getIntent().getData();
                    orderCode = appLinkData.getQueryParameter("order_code");
                    isEnt = Objects.toString(appLinkData.getQueryParameter("is_ent"), "");
                    LogUtils.e("appLinkData id " + orderCode);
                    LogUtils.e("appLinkData appLinkData " + appLinkData);
                    fromAppLink = true;
                } catch (Exception e) {
                    fromAppLink = false;
                    e.printStackTrace();
                }
                // A push launch counts as an app-link launch even when parsing the URI threw.
                if (getIntent().hasExtra("from_push")) {
                    fromAppLink = true;
                }


                // Read after the URI, so an explicit extra wins over the URI's is_ent value.
                if (getIntent().hasExtra("is_ent")) {
                    isEnt = getIntent().getStringExtra("is_ent");
                }


                ((OrderOperatePresenter) presenter).loadOrderDetail(context, orderCode, contentView, fromSource, fromSource2, isEnt);

                // The address block's top margin is set to 0dp here. The grab and assign statuses
                // in showOrderStatus raise it to 15dp and apply it.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mOrderDetailsAddressLl.getLayoutParams();


                layoutParams.topMargin = DensityUtils.dpToPx(context, 0f);

                // The back button only finishes; finish() also reports RESULT_OK to the caller.
                showLeftBackButton(false).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtils.v("from_push--->" + getIntent().hasExtra("from_push"));
                        finish();
                    }
                });

            }
        });
        // First direction-button handler; showOrderStatus replaces it once a status arrives. It
        // reads orderDetails and the stop at index 1, so it needs a loaded order with at least two
        // stops. With two stops it offers navigation to the second stop, and with more it toggles
        // navigation mode.
        chooseDirection.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View view) {
                LogUtils.e("dianjile");
                if (orderDetails.getPath().size() <= 2) {
                    double lat = orderDetails.getPath().get(1).getLat();
                    double lng = orderDetails.getPath().get(1).getLng();

                    // Only installed apps become options, the AMap entry first and then Baidu. The
                    // dialog's index maps back into this list, so with only the Baidu app
                    // installed, index 0 opens Baidu.
                    List<String> options = new ArrayList<>();
                    if (AppUtils.isPackageInstalled(context, "com.autonavi.minimap")) {
                        options.add("高德导航");
                    }
                    if (AppUtils.isPackageInstalled(context, "com.baidu.BaiduMap")) {
                        options.add("百度导航");
                    }
                    // With neither app installed a toast is shown and no dialog opens.
                    if (options.size() == 0) {
                        ToastUtils.showToastOnUiThread(context, "手机中没有找到地图应用");
                        return;
                    }
                    String[] items = new String[options.size()];
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setItems(options.toArray(items),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (options.get(which).contains("高德")) {
                                        openAmapNavigation(lat, lng);
                                    } else {
                                        openBaiduNavigation(lat, lng);
                                    }
                                    dialog.dismiss();
                                }
                            });
                    builder.create().show();
                } else {
                    toggleChooseMode();
                }
            }
        });
    }

    /**
     * 将assets中的地图样式文件复制到应用目录，并设为地图的自定义样式
     */
    public static void loadMapStyle(TextureMapView mapView, Context context, String pathName) {
        // Copies the asset named by pathName into the app's files directory, deleting any earlier
        // copy first, and points the map view at the copied file. The asset is read in one call
        // into a buffer sized by available(). IO errors are printed, and the style path is set
        // after the try block in every case.
        String path = null;
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            inputStream = context.getAssets().open(pathName);
            byte[] data = new byte[inputStream.available()];
            inputStream.read(data);
            path = context.getFilesDir().getAbsolutePath();
            File file = new File(path + "/" + pathName);
            // Deleting and recreating the file means the copy always reflects the asset in the
            // package, not an older file left on disk.
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != inputStream) {
                    inputStream.close();
                }
                if (null != fileOutputStream) {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        mapView.setMapCustomStylePath(path + "/" + pathName);
    }

    /**
     * Ties the bottom sheet to the map. The sheet forwards touches to the top area. A scroll that
     * brings the slide handle near the screen bottom turns it upside down, and reaching the top
     * turns it back. Any touch on the map resets the sheet position.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initScrollListeners() {
        scrollChild.setDispatchView(top_view);
        // Both sizes are read once, so the scroll callback compares against the bottom height and
        // screen height of this moment.
        int bottomHeight = scrollChild.getBottomHeight();
        int screenHeight = DensityUtils.getScreenHeight(context);
        scrollChild.setMyScrollViewListener(new MyDetailsScrollView.MyScrollViewListener() {
            @Override
            public void onScroll(int scrollY) {
                findViewById(R.id.divider_detail);
                int[] location = new int[2];
                slideView.getLocationOnScreen(location);
                LogUtils.e("onScroll location[1]= " + location[1]);
                // Rotates when the handle's top, plus 10dp, is less than bottomHeight above the
                // screen bottom. With a 2000px screen, bottomHeight 400 and 10dp as 30px, the
                // condition 2000 - y + 30 < 400 holds for any handle top y below 1630px.
                if (screenHeight - location[1] + DensityUtils.dpToPx(context, 10f) < bottomHeight) {
                    slideView.setRotation(180);
                }
            }

            @Override
            public void onHideTitle() {

            }

            @Override
            public void onShowTitle() {
            }

            @Override
            public void onScrollTop() {
                // Reaching the top restores the handle's normal orientation; nothing else resets
                // it.
                slideView.setRotation(0);
            }
        });
        baiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                // Any touch on the map sends the sheet back to its initial position.
                scrollChild.initPosition(true, true);
            }
        });
    }

    void validateModel(OrderDetailsModel model) {
        if (context == null)
            return;
    }

    /**
     * Minute loop behind the live map. While autoLocateDone is false it fetches one fix, applies
     * it to the location layer, clears the map and, 400ms later, redraws the driver marker, the
     * stop markers and the route. It reposts itself every 60 seconds, and once autoLocateDone is
     * set those later runs do nothing.
     */
    Runnable locationRefreshTask = new Runnable() {
        @Override
        public void run() {
            if (!autoLocateDone) {
                // Only a driver-confirm order with at most two stops keeps locating every minute.
                // Every other case locates once and then marks the work done.
                if (orderStatus != OrderStatusEnum.ORDER_WAIT_DRIVER_CONFIRM ||
                        orderDetails.getPath().size() > 2) {
                    autoLocateDone = true;
                }

                // While navigation mode is on, the map is left alone. Returning here also skips
                // the repost at the end, so the loop stays stopped until restartLocationRefresh
                // posts it again.
                if (mOverlayGray.getVisibility() == View.VISIBLE)
                    return;

                // The location result arrives asynchronously; the map work below happens in that
                // callback, not in this run.
                BdLocationUtil.requestLocationJustOne(OrderDetailsActivity.this, new BdLocationUtil.LocationCallback() {
                    @Override
                    public void myLocation(BDLocation location) {
                        // Storing the fix lets the heading updates and planDrivingRoute, which
                        // builds its driver node from currentLocation, use it.
                        currentLocation = location;
                        double lat = location.getLatitude();
                        double lng = location.getLongitude();
                        MyLocationData locData = new MyLocationData.Builder()
                                .accuracy(location.getRadius())
                                .direction(direction).latitude(location.getLatitude())
                                .longitude(location.getLongitude()).build();
                        baiduMap.setMyLocationData(locData);
                        // The search object is created here so that planDrivingRoute, run after
                        // the delay, already has one.
                        if (routePlanSearch == null) {
                            routePlanSearch = RoutePlanSearch.newInstance();
                        }
                        // Clearing removes every marker, route and overlay drawn before, and the
                        // redraw below is posted 400ms after the clear.
                        baiduMap.clear();
                        LogUtils.e("ffffffffffffffffffff");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Order of drawing: the driver marker first, then the stops with
                                // camera zoom, then the route search whose answer adds the route
                                // overlay when it arrives.
                                addDriverMarker(new LatLng(lat, lng));
                                drawMarkers(orderDetails.getPath(), true);
                                planDrivingRoute(orderDetails.getPath());
                            }
                        }, 400);

                        // Restores the ask-before-navigating marker handler that is used outside
                        // navigation mode.
                        baiduMap.setOnMarkerClickListener(confirmNavMarkerListener);
                    }
                });
            }

            refreshHandler.postDelayed(this, 60000);
        }
    };

    /**
     * Drops any pending run and queues a new one 1ms later. The handler runs it after the current
     * message finishes, so the autoLocateDone reset below is already in effect when it runs.
     */
    private void restartLocationRefresh(OrderDetailsModel model) {
        refreshHandler.removeCallbacks(locationRefreshTask);
        refreshHandler.postDelayed(locationRefreshTask, 1);
        autoLocateDone = false;
    }

    @BindView(R.id.chooseDirection)
    ImageView chooseDirection;


    /**
     * Latest heading from the sensor helper, reused whenever a new location fix is applied.
     */
    private float direction = 0f;

    /**
     * Height of the time block, saved when navigation mode is entered and written back when it is
     * left.
     */
    int savedHeight = 0;

    @BindView(R.id.ll_address_fg)
    View ll_address_fg;

    @BindView(R.id.fl_title_layout)
    LinearLayout fl_title_layout;

    /**
     * Flips navigation mode, using the grey cover's visibility as the on/off state. Entering makes
     * the sheet transparent, pins it at its bottom height and blocks its touches. It also dims the
     * map, redraws the stops with zoom and makes a marker tap open the navigation app list
     * directly. Leaving reverses these steps, clears the map, and redraws the stops, route and
     * driver marker. In both states a map tap or a tap on the outer layout leaves the mode.
     */
    private void toggleChooseMode() {
        if (mOverlayGray.getVisibility() == View.GONE) {
            detail_ll.setBackgroundColor(Color.parseColor("#00000000"));
            cl_time.setBackgroundResource(0);
            // Saved before the sheet is scrolled, so the height written back on leaving is the
            // height the block had before the mode.
            savedHeight = cl_time.getHeight();
            ll_address_fg.setVisibility(View.VISIBLE);
            fl_title_layout.setBackgroundResource(0);
            scrollChild.scrollTo(0, scrollChild.getBottomHeight());
            // Returning true consumes every touch, so the sheet cannot be scrolled while the mode
            // is on.
            scrollChild.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return true;
                }
            });
            setStatusBarColor2(R.color.transparent);
            setStatusBarVisible(true);
            bottom.setBackgroundColor(getResources().getColor(R.color.transparent));

            // The distance cover follows whether the timer row is currently shown.
            if (distanceLl.getVisibility() == View.VISIBLE) {
                distanceFg.setVisibility(View.VISIBLE);
            } else {
                distanceFg.setVisibility(View.INVISIBLE);
            }
            // Wait-receive is caught by the first test, so it gets only the progress cover. The
            // other listed statuses get the call-button cover, and every remaining status hides
            // both covers.
            if (orderStatus == OrderStatusEnum.ORDER_WAIT_RECEIVE) {
                order_details_progress_fg.setVisibility(View.VISIBLE);
            } else if (orderStatus == OrderStatusEnum.ORDER_WAIT_RECEIVE ||
                    orderStatus == OrderStatusEnum.ORDER_WAIT_CONTACT ||
                    orderStatus == OrderStatusEnum.ORDER_WAIT_PAY_FEE ||
                    orderStatus == OrderStatusEnum.ORDER_WAIT_LOAD ||
                    orderStatus == OrderStatusEnum.ORDER_WAIT_DRIVER_CONFIRM ||
                    orderStatus == OrderStatusEnum.ORDER_WAIT_OWNER_CONFIRM ||
                    orderStatus == OrderStatusEnum.ORDER_WAIT_PAY_OFF ||
                    orderStatus == OrderStatusEnum.ORDER_WAIT_EVALUATION) {
                order_detail_call_fg.setVisibility(View.VISIBLE);
            } else {
                order_details_progress_fg.setVisibility(View.GONE);
                order_detail_call_fg.setVisibility(View.GONE);
            }
            chooseDirection.setImageResource(R.drawable.ic_supei_nav_cancel);
            findViewById(R.id.chooseTip).setVisibility(View.VISIBLE);
            mOverlayGray.setVisibility(View.VISIBLE);
            mOverlayGray.setBackgroundColor(Color.argb(127, 0, 0, 0));
            // A view with a translucent black background is turned into a bitmap and stretched
            // over the bounds spanned by the two corner points below. At zIndex 1 it dims the map
            // but stays below the stop markers, which start at zIndex 21.
            GroundOverlayOptions options = new GroundOverlayOptions();
            ImageView view = new ImageView(context);
            view.setImageResource(R.color.transparent_dialog_color);
            view.setBackgroundColor(Color.argb(127, 0, 0, 0));
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(view);


            LatLngBounds.Builder builder = new LatLngBounds.Builder();

            builder.include(new LatLng(0, 180));
            builder.include(new LatLng(90, -180));


            options.positionFromBounds(builder.build());
            options.dimensions(100, 100);
            options.image(bitmap);
            options.zIndex(1);
            // 在地图上添加GroundOverlay
            groundOverlay = baiduMap.addOverlay(options);
            drawMarkers(orderDetails.getPath(), true);
            // Swaps to the handler that opens the app list immediately, with no confirm dialog,
            // and removes the confirming one.
            baiduMap.setOnMarkerClickListener(navigateMarkerListener);
            baiduMap.removeMarkerClickListener(confirmNavMarkerListener);
            // The call button is disabled while the mode is on and re-enabled when it is left.
            mOrderDetailCall.setEnabled(false);
        } else {
            detail_ll.setBackgroundColor(Color.parseColor("#f5f5f9"));
            cl_time.setBackgroundResource(R.drawable.v3_trans_bg);
            // Writes back savedHeight, so leaving relies on the mode having been entered first;
            // the same holds for groundOverlay further down.
            LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) cl_time.getLayoutParams();
            ll.height = savedHeight;
            cl_time.setLayoutParams(ll);
            ll_address_fg.setVisibility(View.GONE);
            fl_title_layout.setBackgroundResource(R.drawable.bg_main_title_layout_white_to_trans);
            scrollChild.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return false;
                }
            });
            // Finished and cancelled orders keep a transparent bottom bar; all other statuses get
            // white again.
            if (orderStatus != OrderStatusEnum.ORDER_DRIVER_EVALUATED &&
                    orderStatus != OrderStatusEnum.ORDER_ALL_EVALUATED &&
                    orderStatus != OrderStatusEnum.ORDER_CANCEL) {
                bottom.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            }
            order_details_progress_fg.setVisibility(View.GONE);
            order_detail_call_fg.setVisibility(View.GONE);
            baiduMap.clear();
            mOrderDetailCall.setEnabled(true);
            findViewById(R.id.chooseTip).setVisibility(View.GONE);
            chooseDirection.setImageResource(R.drawable.ic_supei_nav_start);
            mOverlayGray.setVisibility(View.GONE);
            if (distanceFg.getVisibility() == View.VISIBLE) {
                distanceFg.setVisibility(View.GONE);
            }
            // groundOverlay is only assigned on entry. It is nulled here so the next entry adds a
            // fresh overlay.
            groundOverlay.remove();
            groundOverlay = null;
            baiduMap.removeMarkerClickListener(navigateMarkerListener);
            baiduMap.setOnMarkerClickListener(confirmNavMarkerListener);
            drawMarkers(orderDetails.getPath(), false);
            // Only the statuses up to driver-confirm redraw the route when the mode is left.
            if (orderStatus == OrderStatusEnum.ORDER_WAIT_RECEIVE ||
                    orderStatus == OrderStatusEnum.ORDER_WAIT_CONTACT ||
                    orderStatus == OrderStatusEnum.ORDER_WAIT_PAY_FEE ||
                    orderStatus == OrderStatusEnum.ORDER_WAIT_LOAD ||
                    orderStatus == OrderStatusEnum.ORDER_WAIT_DRIVER_CONFIRM)
                planDrivingRoute(orderDetails.getPath());
            // The driver marker here uses the application-wide location, not currentLocation.
            addDriverMarker(new LatLng(MyApplication.getLocation().getLatitude(),
                    MyApplication.getLocation().getLongitude()));
        }
        // Installed on every toggle in both directions. Each handler leaves the mode only while
        // the cover is visible and does nothing otherwise, so repeated taps cannot re-enter the
        // mode.
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if (mOverlayGray.getVisibility() == View.VISIBLE) {
                    toggleChooseMode();
                }
            }

            @Override
            public void onMapPoiClick(MapPoi mapPoi) {

            }
        });
        findViewById(R.id.out_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mOverlayGray.getVisibility() == View.VISIBLE) {
                    toggleChooseMode();
                }
            }
        });

    }

    /**
     * Used for statuses outside the live list in showOrderStatus. It shows the application's last
     * location as the my-location point and fits the camera to the first stop, the last stop and
     * that location. After 400ms it draws the stop markers with zoom, which refits the camera. It
     * needs a non-empty path and a non-null application location.
     */
    void showRouteOverview() {
        {
            // Setting currentLocation here also gives the heading updates and planDrivingRoute a
            // fix to work from.
            currentLocation = MyApplication.getLocation();
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(currentLocation.getRadius())
                    .direction(direction)
                    .latitude(currentLocation.getLatitude())
                    .longitude(currentLocation.getLongitude()).build();
            baiduMap.setMyLocationData(locData);
            // The bounds take only the first and last stops plus the driver; the later drawMarkers
            // call widens them to every stop.
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            builder.include(orderDetails.getPath().get(0).getLatLng());
            builder.include(orderDetails.getPath().get(orderDetails.getPath().size() - 1).getLatLng());
            builder.include(new LatLng(MyApplication.getLocation().getLatitude(), MyApplication.getLocation().getLongitude()));
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
            baiduMap.setOnMarkerClickListener(confirmNavMarkerListener);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    drawMarkers(orderDetails.getPath(), true);
                }
            }, 400);
        }
    }

    /**
     * 在地图上绘制当前位置
     *
     * @param location 当前位置经纬度
     */
    private void addDriverMarker(LatLng location) {
        // Adds the driver's icon at zIndex 100, above the stop markers, and skips the work when
        // the screen or map is gone. It is drawn fresh on each redraw, because map clears remove
        // it.
        if (context == null || baiduMap == null)
            return;
        ImageView iconIV = (ImageView) View.inflate(context, R.layout.supei_marker_driver, null);

        iconIV.setImageResource(R.drawable.ic_map_drivier_location);
        BitmapDescriptor iconBD = BitmapDescriptorFactory.fromView(iconIV);
        MarkerOptions opt = new MarkerOptions().position(location).icon(iconBD).zIndex(100);
        Marker marker = (Marker) baiduMap.addOverlay(opt);
    }

    /**
     * Grey cover whose visibility is the on/off state of navigation mode; several methods test it
     * instead of keeping a separate flag.
     */
    @BindView(R.id.overlay_gray)
    View mOverlayGray;

    @BindView(R.id.bottom)
    LinearLayout bottom;
    @BindView(R.id.scroll_child)
    MyDetailsScrollView scrollChild;
    /**
     * Main-thread handler that owns locationRefreshTask; onDestroy removes its pending callbacks.
     */
    private Handler refreshHandler = new Handler();

    /**
     * Current status from showOrderStatus. drawMarkers, planDrivingRoute, toggleChooseMode and
     * locationRefreshTask all branch on it.
     */
    private OrderStatusEnum orderStatus;
    @BindView(R.id.yunfei_detail)
    LinearLayout yunfei_detail;
    /**
     * Latest model from showOrderDetails. It is null until then, and every later map or button
     * handler dereferences it.
     */
    OrderDetailsModel orderDetails = null;
    @BindView(R.id.divider_detail)
    View divider_detail;
    @BindView(R.id.order_detail_call_fg)
    View order_detail_call_fg;

    @BindView(R.id.ll_address)
    View ll_address;


    @BindView(R.id.shentui_arrow)
    ImageView shentui_arrow;

    @BindView(R.id.order_detail_pay_yufu)
    TextView order_detail_pay_yufu;

    @BindView(R.id.order_detail_pay_daofu)
    TextView order_detail_pay_daofu;

    @BindView(R.id.order_detail_pay_huifu)
    TextView order_detail_pay_huifu;

    @BindView(R.id.activity_order_details_distance1_bg)
    LinearLayout distanceFg;
    @BindView(R.id.activity_order_details_distance1)
    LinearLayout distanceLl;

    @BindView(R.id.slide_view)
    ImageView slideView;
    @BindView(R.id.bottom_arrow)
    ImageView bottomArrow;

    /**
     * Fills the sheet from one order model and stores it for the other callbacks. The
     * status-specific parts are set afterwards by showOrderStatus, which may overwrite the fee row
     * and the refund link set here.
     */
    @SuppressLint("DefaultLocale")
    @Override
    public void showOrderDetails(final OrderDetailsModel details) {


        this.orderDetails = details;
        // The countdown row is dropped when no wait time is left and the status is none of 1, 8,
        // 12 or 14. Otherwise the time is shown, so a zero wait time with status 8 still displays
        // 00:00:00.
        if (details.getWait_time() == 0 && details.getStatus() != 1 && details.getStatus() != 8 && details.getStatus() != 12 && details.getStatus() != 14) {
            noWaitTimer = true;
        } else {
            noWaitTimer = false;
            showTab(details.getWait_time());
        }


        getCenterText().setOnClickListener(view -> {
        });
        if (details.getIs_show_upload_return().equals("1")) {
            showUploadReturn = true;

        } else {
            showUploadReturn = false;
        }
        // The refund link and its arrow start hidden here; only an identity-2 order with a
        // non-zero fee can show them again below.
        mOrderDetailFeeApplyReturn.setVisibility(View.GONE);
        shentui_arrow.setVisibility(View.GONE);

        // Only identity-2 orders show the fee row, and an empty fee or "0.00" is shown as unpaid
        // with no refund link.
        if (details.getIdentity() == 2) {
            mOrderDetailFeeLl.setVisibility(View.VISIBLE);
            if (StringUtils.isEmpty(details.getFee()) || details.getFee().equals("0.00")) {
                mOrderDetailFeeTitle.setText("信息费：");
                mOrderDetailFeeContent.setText("未支付");
                mOrderDetailFeeContent.setTextColor(Color.parseColor("#FF333333"));
                mOrderDetailFeeApplyReturn.setVisibility(View.GONE);

                shentui_arrow.setVisibility(View.GONE);

            } else {
                mOrderDetailFeeContent.setText("￥" + details.getFee());

                // With fee_apply 0 the arrow shows and the link asks the presenter for a refund.
                // With any other value the arrow hides, the label is picked by whether return_fee
                // is 0, and a click does nothing.
                if (details.getFee_apply() == 0) {
                    shentui_arrow.setVisibility(View.VISIBLE);
                    mOrderDetailFeeApplyReturn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ((OrderOperatePresenter) presenter).applyFeeRefund(context, orderCode, details);
                        }
                    });

                } else {
                    shentui_arrow.setVisibility(View.GONE);
                    if (details.getReturn_fee() == 0) {
                        mOrderDetailFeeApplyReturn.setText("已申退");
                    } else {
                        mOrderDetailFeeApplyReturn.setText("已退费");
                    }
                    mOrderDetailFeeApplyReturn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    });
                }
            }
        } else {
            mOrderDetailFeeLl.setVisibility(View.GONE);
        }
        // Category "2" orders show car length and type, cargo type and cargo weight; other orders
        // hide the cargo rows and the whole block.
        if (details.getCategory().equals("2")) {
            mOrderDetailCarGoodsDetailLl.setVisibility(View.VISIBLE);
            mOrderDetailCarTypeLength.setText(details.getMyLengthAndType());
            mOrderDetailGoodsType.setText(details.getCargo_type());
            mOrderDetailGoodsWeight.setText(details.getCargo_weight());
        } else {
            mLlCargoType.setVisibility(View.GONE);
            mLlCargoWeight.setVisibility(View.GONE);
            mOrderDetailCarGoodsDetailLl.setVisibility(View.VISIBLE);
            mOrderDetailCarGoodsDetailLl.setVisibility(View.GONE);

        }
        mMStepView2.setAddressModels(details.getPath());
        mMStepView2.setClick(new MyStepView2.onItemClick() {
            @Override
            public void onClick(int position) {
                // Each stop is looked up again in the model's path by the tapped position, so the
                // step view and the path must stay in the same order.
                chooseMapAppForLatLng(details.getPath().get(position).getLatLng());
            }
        });
        // The scroll sheet is given its title, mask and top and bottom anchors 300ms after the
        // step view received the stops, and initPosition then sets its start position.
        mMStepView2.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollChild.setTitleStatus(findViewById(R.id.fl_title_layout));
                scrollChild.setMaskStatus(findViewById(R.id.mask));
                scrollChild.setTopAndBottomId(R.id.ll_address, R.id.stepView);
                scrollChild.initPosition(true, true);


            }
        }, 300);
        mOrderDetailId.setText("#" + orderCode);
        if (details.getType().equals("2") && details.getCategory().equals("2")) {
            mOrderDetailTime.setText(details.getSend_time());
            mOrderDetailAddressTopTv.setText("取货时间");
        } else {
            mOrderDetailTime.setText(details.getSend_time());
            mOrderDetailAddressTopTv.setText("取货时间");
        }
        mOrderDetailCarType.setText(details.getCarTypeStr(context));


        // The phone starts disabled and grey. A number without '*' turns orange and gets a dial
        // handler, while a masked number keeps the grey look and no handler.
        mOrderDetailContactPhone.setEnabled(false);
        mOrderDetailContactPhone.setTextColor(Color.parseColor("#666666"));
        mOrderDetailContactPhone.setText(details.getCon_mobile());

        if (!details.getCon_mobile().contains("*")) {
            mOrderDetailContactPhone.setTextColor(Color.parseColor("#FF6820"));
            mOrderDetailContactPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_DIAL);
                    // Uses the dial action with a tel: URI, which opens the dialer with the number
                    // filled in rather than calling directly.
                    intent.setData(Uri.parse("tel:" + details.getCon_mobile()));
                    startActivity(intent);

                }
            });
        }


        mOrderDetailContactName.setText(details.getContactser());

        // Remark and demand rows each show only when their text is non-empty.
        if (!StringUtils.isEmpty(details.getRemark())) {
            mOrderDetailRemarkLl.setVisibility(View.VISIBLE);
            mOrderDetailRemark.setText(details.getRemark());
        } else {
            mOrderDetailRemarkLl.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(details.getDemand())) {
            mOrderDetailDemandLl.setVisibility(View.VISIBLE);
            mOrderDetailDemand.setText(details.getDemand());
        } else {
            mOrderDetailDemandLl.setVisibility(View.GONE);
        }

        // Price row choices: service "0" with inside "1", or service "0" with inside "0" and
        // category "2", show the total distance with no link. Otherwise an inside "0" order links
        // to the price breakdown. That link is hidden for finished, cancelled and
        // awaiting-evaluation orders and for category "2".
        if (details.getIs_service().equals("0") && details.getIs_inside().equals("1")) {
            // The distance is truncated to a whole number, so 12.9 is shown as 12.
            mOrderDetailPriceMore.setText(String.format("全程%d公里", (int) (details.getDistance())));
            bottomArrow.setVisibility(View.GONE);
            mOrderDetailPriceMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

        } else if (details.getIs_service().equals("0") && details.getIs_inside().equals("0") && details.getCategory().equals("2")) {
            mOrderDetailPriceMore.setText(String.format("全程%d公里", (int) (details.getDistance())));

            bottomArrow.setVisibility(View.GONE);
            mOrderDetailPriceMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } else if (details.getIs_inside().equals("0")) {
            bottomArrow.setVisibility(View.VISIBLE);
            if (details.getStatus() == OrderStatusEnum.ORDER_CANCEL.getStatus_id() ||
                    details.getStatus() == OrderStatusEnum.ORDER_ALL_EVALUATED.getStatus_id() ||
                    details.getStatus() == OrderStatusEnum.ORDER_DRIVER_EVALUATED.getStatus_id() ||
                    details.getStatus() == OrderStatusEnum.ORDER_OWNER_EVALUATED.getStatus_id() ||
                    details.getStatus() == OrderStatusEnum.ORDER_WAIT_EVALUATION.getStatus_id()) {
                bottomArrow.setVisibility(View.GONE);
                mOrderDetailPriceMore.setVisibility(View.GONE);
            } else {
                mOrderDetailPriceMore.setVisibility(View.VISIBLE);

            }
            mOrderDetailPriceMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, OrderPriceDetailsActivity.class);
                    intent.putExtra("type", details.getCar_type());
                    intent.putExtra("distance", details.getDistance());
                    intent.putExtra("adcode", details.getSend_citycode());
                    // The price passed on is the paid total plus the voucher, so a total of 120
                    // with voucher "20" passes 140. The voucher string must parse as an integer.
                    intent.putExtra("price", details.getPriceAll() + Integer.parseInt(details.getVoucher_price()));
                    intent.putExtra("carType", details.getCarTypeStr(context));
                    intent.putExtra("tips", details.getTip());
                    intent.putExtra("city", details.getPath().get(0).getCity());
                    intent.putExtra("orderCode", orderCode);
                    intent.putExtra("is_ent_order", details.getIs_ent());
                    startActivity(intent);
                }
            });

            // Category "2" hides the link and arrow after they were set above, so this check
            // overrides the status test.
            if (details.getCategory().equals("2")) {
                mOrderDetailPriceMore.setVisibility(View.GONE);
                bottomArrow.setVisibility(View.GONE);
            }

        }

        // A money value of 0 shows the negotiated-offline label and hides the amount. Otherwise
        // the amount is shown, with the paid label unless the order is cash (pay_type "4") and
        // unpaid, which gets the cash label.
        if (details.getMoney() == 0) {
            mOrderDetailPayStatus.setText("线下议价");
            mOrderDetailPayMoney.setVisibility(View.GONE);
        } else {
            mOrderDetailPayMoney.setVisibility(View.VISIBLE);
            mOrderDetailPayMoney.setText(StringUtils.formatPrice(details.getPriceAll()) + "元");
            if (details.getCategory().equals("2")) {
                mOrderDetailPayStatus.setText("已支付");
            } else if (details.getPay_type().equals("4") && details.getIs_pay().equals("0")) {
                mOrderDetailPayStatus.setText("现金支付");
            } else {
                mOrderDetailPayStatus.setText("已支付");
            }
        }


        // A voucher other than "0" shows the voucher rows: the voucher with ".00" appended, and a
        // large total of price plus voucher. The amount actually paid is drawn small in the normal
        // text colour.
        if (!details.getVoucher_price().equals("0")) {
            findViewById(R.id.voucher_all_ll).setVisibility(View.VISIBLE);
            findViewById(R.id.voucher_ll).setVisibility(View.VISIBLE);
            TextView voucher_all = (TextView) findViewById(R.id.voucher_all_tv);
            TextView voucher_tv = (TextView) findViewById(R.id.voucher_tv);
            voucher_tv.setText("￥" + details.getVoucher_price() + ".00");
            voucher_all.setTextSize(26);
            // The same price-plus-voucher sum as the breakdown link uses, so the two totals agree.
            voucher_all.setText(StringUtils.formatPrice(details.getPriceAll() + Integer.parseInt(details.getVoucher_price())));

            mOrderDetailPayMoney.setTextSize(14);
            mOrderDetailPayMoney.setText(StringUtils.formatPrice(details.getPriceAll()) + "元");
            mOrderDetailPayMoney.setTextColor(getResources().getColor(R.color.colorText));

        } else {
            if (mOrderDetailPayStatus.getText().toString().equals("线下议价")) {


            }

            mOrderDetailPayMoney.setTextSize(14);
            mOrderDetailPayMoney.setText(StringUtils.formatPrice(details.getPriceAll()) + "元");
            mOrderDetailPayMoney.setTextColor(getResources().getColor(R.color.colorPrimary));

            findViewById(R.id.voucher_all_ll).setVisibility(View.GONE);
            findViewById(R.id.voucher_ll).setVisibility(View.GONE);
        }

        // Runs after the blocks above, so an unpaid order ends with the unpaid label and a visible
        // amount in the hint colour, even when money was 0.
        if (details.getIs_pay().equals("0")) {
            mOrderDetailPayStatus.setText("未支付");
            mOrderDetailPayMoney.setVisibility(View.VISIBLE);

            mOrderDetailPayMoney.setText(StringUtils.formatPrice(details.getPriceAll()) + "元");
            mOrderDetailPayMoney.setTextColor(getResources().getColor(R.color.supei_hint));
        }

        // Inside orders show three payment parts. Each part is left unchanged when empty, shown
        // bare when it starts with "0", and otherwise suffixed with its status, where "0" means
        // unpaid. For example, "150.00" with status "0" gets the unpaid suffix.
        if (details.getIs_inside().equals("1")) {
            yunfei_detail.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(details.getPrepaid_money())) {
                if (!details.getPrepaid_money().startsWith("0")) {
                    if (details.getPrepaid_status().equals("0")) {
                        order_detail_pay_yufu.setText(details.getPrepaid_money() + "元（未支付）");
                    } else {
                        order_detail_pay_yufu.setText(details.getPrepaid_money() + "元（已支付）");
                    }
                } else {
                    order_detail_pay_yufu.setText(details.getPrepaid_money() + "元");

                }
            }
            LogUtils.e("getCash_on_delivery_money==" + details.getCash_on_delivery_money());
            if (!StringUtils.isEmpty(details.getCash_on_delivery_money())) {
                LogUtils.e("getCash_on_delivery_money=1=" + details.getCash_on_delivery_money());
                if (!details.getCash_on_delivery_money().startsWith("0")) {
                    if (details.getCash_on_delivery_status().equals("0")) {
                        order_detail_pay_daofu.setText(details.getCash_on_delivery_money() + "元（未支付）");
                    } else {
                        order_detail_pay_daofu.setText(details.getCash_on_delivery_money() + "元（已支付）");
                    }
                } else {
                    order_detail_pay_daofu.setText(details.getCash_on_delivery_money() + "元");
                }
            }
            if (!StringUtils.isEmpty(details.getPay_back_money())) {
                if (!details.getPay_back_money().startsWith("0")) {
                    if (details.getPay_back_status().equals("0")) {
                        order_detail_pay_huifu.setText(details.getPay_back_money() + "元（未支付）");
                    } else {
                        order_detail_pay_huifu.setText(details.getPay_back_money() + "元（已支付）");
                    }
                } else {
                    order_detail_pay_huifu.setText(details.getPay_back_money() + "元");
                }
            }
        } else {
            yunfei_detail.setVisibility(View.GONE);
        }


        LogUtils.e("=====LocalIsShow===" + showUploadReturn);

        // Only the first return picture is shown. Its confirm and close buttons are hidden, and
        // tapping it opens the full-size view.
        if (details.getReturn_pic() != null && details.getReturn_pic().size() > 0) {
            Glide.with(context).load(details.getReturn_pic().get(0)).into(upload_iv);
            uploadLl.setVisibility(View.VISIBLE);
            upload_ok.setVisibility(View.GONE);
            upload_close.setVisibility(View.GONE);

            upload_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(context, BigPicActivity.class);
                    intent.putExtra("pic", details.getReturn_pic().get(0));
                    startActivity(intent);
                }
            });
        } else {
            uploadLl.setVisibility(View.GONE);
        }

        // A cargo photo taken on this screen, whose URL onPhotoFile stores in cargoPicUrl, is
        // preferred over the server's picture. The receipt below uses the same order, and with
        // neither source the image keeps whatever it showed before.
        if (!StringUtils.isEmpty(cargoPicUrl)) {
            Glide.with(context).load(cargoPicUrl).into(upload_iv_cargo);
            upload_iv_cargo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(context, BigPicActivity.class);
                    intent.putExtra("pic", cargoPicUrl);
                    startActivity(intent);
                }
            });
        } else if (!StringUtils.isEmpty(details.getPic())) {
            Glide.with(context).load(details.getPic()).into(upload_iv_cargo);
            upload_iv_cargo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(context, BigPicActivity.class);
                    intent.putExtra("pic", details.getPic());
                    startActivity(intent);
                }
            });
        }

        if (!StringUtils.isEmpty(receiptPicUrl)) {
            Glide.with(context).load(receiptPicUrl).into(upload_iv_cargo2);
            upload_iv_cargo2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(context, BigPicActivity.class);
                    intent.putExtra("pic", receiptPicUrl);
                    startActivity(intent);
                }
            });
        } else if (!StringUtils.isEmpty(details.getReceipt_pic())) {
            Glide.with(context).load(details.getReceipt_pic()).into(upload_iv_cargo2);
            upload_iv_cargo2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(context, BigPicActivity.class);
                    intent.putExtra("pic", details.getReceipt_pic());
                    startActivity(intent);
                }
            });
        }


    }

    /**
     * True when showOrderDetails decided that no countdown applies. Status handlers then hide the
     * timer row and skip starting the presenter timer.
     */
    private boolean noWaitTimer = false;

    /**
     * Shows a count of seconds as hours, minutes and seconds in both copies of the timer. Values
     * above 359999, which is 99h 59m 59s, show that maximum and are not stored. Other values are
     * saved into the model, so 3725 is stored and shows as 01, 02, 05.
     */
    @Override
    public void showTab(int time) {

        if (time > 359999) {
            distanceHTv.setText("99");
            distanceMTv.setText("59");
            distanceSTv.setText("59");
            distanceHTv2.setText("99");
            distanceMTv2.setText("59");
            distanceSTv2.setText("59");
            return;
        }

        orderDetails.setWait_time(time);
        // Each part is zero-padded to two digits before splitting, so 59 seconds gives "00", "00",
        // "59".
        String[] timeList = String.format("%02d:%02d:%02d", time / 3600, time % 3600 / 60, time % 60).split(":");
        distanceHTv.setText(timeList[0]);
        distanceMTv.setText(timeList[1]);
        distanceSTv.setText(timeList[2]);
        distanceHTv2.setText(timeList[0]);
        distanceMTv2.setText(timeList[1]);
        distanceSTv2.setText(timeList[2]);
    }


    @BindView(R.id.order_detail_upload_ll)
    LinearLayout uploadLl;
    @BindView(R.id.order_detail_upload_iv)
    ImageView upload_iv;
    @BindView(R.id.order_detail_upload_close)
    ImageView upload_close;
    @BindView(R.id.upload_ok)
    TextView upload_ok;

    /**
     * Path of the last return photo picked. It stays empty until the first pick, which is also the
     * only time the close and confirm buttons are revealed.
     */
    String uploadFilePath = "";
    private boolean showUploadReturn = false;

    String uploadCargoFilePath = "";

    @BindView(R.id.order_detail_upload_iv_cargo)
    ImageView upload_iv_cargo;

    @BindView(R.id.upload_ok_cargo)
    TextView upload_ok_cargo;
    @BindView(R.id.order_detail_upload_close_cargo)
    ImageView upload_close_cargo;
    @BindView(R.id.order_detail_upload_ll_cargo)
    LinearLayout uploadLl_cargo;

    @BindView(R.id.order_detail_upload_ll_cargo2)
    LinearLayout uploadLl_cargo2;

    @BindView(R.id.order_detail_upload_iv_cargo2)
    ImageView upload_iv_cargo2;


    /**
     * Created on first use and reused afterwards; pictures that arrive while uploadType is outside
     * 1 to 4 are handed to it.
     */
    private MyConfirmGoodsPopWindow confirmGoodsPopWindow;


    /**
     * The click callback is set on the same reused popup right after it is shown, so a later call
     * replaces the earlier callback.
     */
    private void showConfirmGoodsPopup(View view, MyConfirmGoodsPopWindow.PopChoosePicClick click) {
        if (confirmGoodsPopWindow == null) {
            confirmGoodsPopWindow = new MyConfirmGoodsPopWindow(context);
        }
        confirmGoodsPopWindow.show(view);
        confirmGoodsPopWindow.setPopChoosePicClick(click);
    }

    /**
     * Dialog that the status branches dismiss when it is still showing.
     */
    private Dialog popupDialog;

    private Dialog tipDialog;

    /**
     * Non-null once a cargo photo was taken on this screen. Together with the model's picture it
     * decides whether the cargo photo row is shown in later status updates.
     */
    private File cargoFile = null;

    /**
     * Receipt counterpart of cargoFile, checked the same way for the receipt row.
     */
    private File receiptFile = null;

    @OnClick(R.id.mLlDetailMap)
    public void click(View v) {
    }

    /**
     * Every exit reports RESULT_OK, so the opening screen always sees a success result, whatever
     * happened here.
     */
    @Override
    public void finish() {
        setResult(RESULT_OK);
        super.finish();
    }

    /**
     * The texture map view gets the activity's resume and pause forwarded, and the window flags
     * and keyboard mode are reapplied as in the map-loaded callback.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mLlDetailMap.onResume();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }


    @Override
    protected void onPause() {
        super.onPause();

        mLlDetailMap.onPause();
    }

    /**
     * Payment success and failure both reload the order once the screen and order code are ready,
     * and only success marks the result OK. The context checked and passed on is the broadcast's
     * parameter, which shadows the field.
     */
    @Override
    protected void onActionReceived(Context context, Intent intent) {
        super.onActionReceived(context, intent);
        if (Objects.equals(intent.getAction(), "sybeto.siji.wxpay.success")) {
            if (context == null)
                return;
            if (StringUtils.isEmpty(orderCode))
                return;
            if (contentView == null)
                return;
            ((OrderOperatePresenter) presenter).loadOrderDetail(context, orderCode, contentView, fromSource, fromSource2, isEnt);
            setResult(RESULT_OK);
        }
        if (Objects.equals(intent.getAction(), "sybeto.siji.wxpay.failed")) {
            if (context == null)
                return;
            if (StringUtils.isEmpty(orderCode))
                return;
            if (contentView == null)
                return;
            ((OrderOperatePresenter) presenter).loadOrderDetail(context, orderCode, contentView, fromSource, fromSource2, isEnt);

        }
        if (Objects.equals(intent.getAction(), "sybeto.siji.MESSAGE_RECEIVED_ACTION")) {
            try {
                String message = intent.getStringExtra("extra");
                JSONObject jsonObject = new JSONObject(message);
                // A push reloads only when its pushtype is 3, 4 or 5 and its order_code matches
                // this order, though any of those pushtypes sets RESULT_OK. A missing extra or
                // malformed JSON throws and is caught below.
                if (jsonObject.getString("pushtype").equals("3") || jsonObject.getString("pushtype").equals("4") || jsonObject.getString("pushtype").equals("5")) {
                    if (context == null)
                        return;
                    if (StringUtils.isEmpty(orderCode))
                        return;
                    if (contentView == null)
                        return;
                    if (orderCode.equals(jsonObject.optString("order_code")))
                        ((OrderOperatePresenter) presenter).loadOrderDetail(context, orderCode, contentView, fromSource, fromSource2, isEnt);
                    setResult(RESULT_OK);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores the status and rebuilds the bottom bar, title action, fee row, photo rows, timer and
     * direction button for it, one branch per status. Live statuses restart location tracking and
     * others show a static overview. Two branches call this method again with another status and
     * return, which skips the rest of the outer call.
     */
    @Override
    public void showOrderStatus(final OrderStatusEnum orderStatus) {
        // Default direction handler that toggles navigation mode; several branches below replace
        // it with navigation to a fixed stop.
        chooseDirection.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View view) {
                toggleChooseMode();

            }
        });
        bottom.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        // Stored before tracking starts, because locationRefreshTask and drawMarkers read this
        // field when they run.
        this.orderStatus = orderStatus;
        // These eight statuses restart the minute location loop; every other status gets the
        // static route overview instead.
        if (orderStatus == OrderStatusEnum.ORDER_WAIT_RECEIVE ||
                orderStatus == OrderStatusEnum.ORDER_WAIT_CONTACT ||
                orderStatus == OrderStatusEnum.ORDER_WAIT_PAY_FEE ||
                orderStatus == OrderStatusEnum.ARRAVE_FAHUO_PLACE ||
                orderStatus == OrderStatusEnum.ORDER_WAIT_LOAD ||
                orderStatus == OrderStatusEnum.ARRAVE_SHOUHUO_PLACE ||
                orderStatus == OrderStatusEnum.ORDER_WAIT_DRIVER_CONFIRM ||
                orderStatus == OrderStatusEnum.ORDER_WAIT_OWNER_CONFIRM) {
            // restartLocationRefresh does not read its argument; the loop reads orderDetails and
            // orderStatus itself when it runs.
            restartLocationRefresh(orderDetails);
        } else {
            showRouteOverview();
        }
        // The bottom bar starts hidden, and only the branches that give it an action show it
        // again.
        bottom.setVisibility(View.GONE);
        getCenterText().setText(orderStatus.getTitle_name());


        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mOrderDetailsAddressLl.getLayoutParams();
        layoutParams.topMargin = DensityUtils.dpToPx(context, 0f);


        mOrderDetailsProgressLl.setVisibility(View.GONE);
        // Grabbable order: a slider takes it, cancel goes through cancelOrderSilently, the call
        // and direction buttons are hidden, and the address block moves down 15dp.
        if (orderStatus == OrderStatusEnum.ORDER_WAIT_RECEIVE) {
            bottom.setVisibility(View.VISIBLE);
            mOrderDetailsProgressLl.setVisibility(View.VISIBLE);
            mOrderDetailCall.setVisibility(View.GONE);
            chooseDirection.setVisibility(View.GONE);

            getRightText().setText("取消订单");
            getRightText().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((OrderOperatePresenter) presenter).cancelOrderSilently(context, orderCode, orderDetails.getIdentity(), isEnt);
                }
            });
            uploadLl_cargo.setVisibility(View.GONE);
            uploadLl_cargo2.setVisibility(View.GONE);
            distanceLl.setVisibility(View.GONE);

            mOrderDetailFeeTitle.setText("信息费");
            mOrderDetailFeeContent.setText("该订单需要缴纳信息费");
            mOrderDetailFeeContent.setTextColor(Color.parseColor("#FF333333"));
            mOrderDetailFeeApplyReturn.setVisibility(View.GONE);

            shentui_arrow.setVisibility(View.GONE);
            mOrderDetailAddressTopTv.setVisibility(View.VISIBLE);


            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) mOrderDetailsAddressLl.getLayoutParams();
            layoutParams1.topMargin = DensityUtils.dpToPx(context, 15f);
            mOrderDetailsAddressLl.setLayoutParams(layoutParams1);

            mOrderDetailEvaluate.setVisibility(View.GONE);
            mOrderDetailsProgressLl.setVisibility(View.VISIBLE);
            mOrderDetailsProgress.init();
            // Sliding open asks the presenter for coupons, and its result string goes unchanged to
            // dispatchOrderAction once the driver confirms the dialog. The slider is reset before
            // the dialog, and cancelling re-enables it. Identity 1 and other identities differ
            // only in the message and in re-enabling after confirming.
            mOrderDetailsProgress.setChangeListener(new SlideToGrabView.changeListener() {
                @Override
                public void getStatus(boolean open) {
                    if (open) {
                        ((OrderOperatePresenter) presenter).queryUserCoupons(context, orderCode, isEnt, new OrderOperatePresenter.OrderCallback() {
                            @Override
                            public void onResult(String result) {
                                mOrderDetailsProgress.setStatus(false);
                                if (orderDetails.getIdentity() == 1) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                    builder.setCancelable(false);
                                    builder.setTitle("提示");
                                    builder.setMessage("该订单为一手货源，免收信息费");
                                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            ((OrderOperatePresenter) presenter).dispatchOrderAction(context, orderCode, result, fromSource, fromSource2, isEnt);
                                        }
                                    });
                                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            mOrderDetailsProgress.setEnabled(true);
                                        }
                                    });
                                    builder.create().show();
                                } else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                    builder.setCancelable(false);
                                    builder.setTitle("提示");
                                    builder.setMessage("该订单为代理订单，需缴信息费");
                                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            ((OrderOperatePresenter) presenter).dispatchOrderAction(context, orderCode, result, fromSource, fromSource2, isEnt);
                                            mOrderDetailsProgress.setEnabled(true);
                                        }
                                    });
                                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            mOrderDetailsProgress.setEnabled(true);
                                        }
                                    });
                                    builder.create().show();
                                }
                            }
                        });

                    }
                }
            });

        } else if (orderStatus == OrderStatusEnum.ORDER_WAIT_ASSIGN) {
            // Waiting for assignment: the bottom button opens driver selection under request 153,
            // whose OK result reloads the order. Cancel shows only when is_allocation is "1".
            bottom.setVisibility(View.VISIBLE);
            fenpei_tv.setText("分配司机");
            chooseDirection.setVisibility(View.GONE);

            getRightText().setText("取消订单");
            getRightText().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((OrderOperatePresenter) presenter).cancelOrderWithConfirm(context, orderCode, orderDetails.getIdentity(), isEnt);
                }
            });
            if (!"1".equals(orderDetails.getIs_allocation())) {
                getRightText().setVisibility(View.GONE);
            }
            uploadLl_cargo.setVisibility(View.GONE);
            distanceLl.setVisibility(View.GONE);

            mOrderDetailFeeTitle.setText("信息费");
            mOrderDetailFeeContent.setText("该订单需要缴纳信息费");
            mOrderDetailFeeContent.setTextColor(Color.parseColor("#FF333333"));
            mOrderDetailFeeApplyReturn.setVisibility(View.GONE);

            shentui_arrow.setVisibility(View.GONE);
            mOrderDetailAddressTopTv.setVisibility(View.VISIBLE);


            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) mOrderDetailsAddressLl.getLayoutParams();
            layoutParams1.topMargin = DensityUtils.dpToPx(context, 15f);
            mOrderDetailsAddressLl.setLayoutParams(layoutParams1);
            mOrderDetailEvaluate.setVisibility(View.GONE);
            mOrderDetailCall.setVisibility(View.VISIBLE);

            // Driver selection takes only the order code; the result is handled in
            // onActivityResult by reloading.
            mOrderDetailCall.setOnClickListener(view -> {
                Intent intent = new Intent(context, SelectDriverActivity.class)
                        .putExtra("order_code", orderCode);
                startActivityForResult(intent, 153);
            });

            // The slider is wired as for grabbing, but its row stays hidden in this status.
            mOrderDetailsProgressLl.setVisibility(View.GONE);
            mOrderDetailsProgress.init();
            mOrderDetailsProgress.setChangeListener(new SlideToGrabView.changeListener() {
                @Override
                public void getStatus(boolean open) {
                    if (open) {
                        ((OrderOperatePresenter) presenter).queryUserCoupons(context, orderCode, isEnt, new OrderOperatePresenter.OrderCallback() {
                            @Override
                            public void onResult(String result) {
                                mOrderDetailsProgress.setStatus(false);
                                if (orderDetails.getIdentity() == 1) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                    builder.setCancelable(false);
                                    builder.setTitle("提示");
                                    builder.setMessage("该订单为一手货源，免收信息费");
                                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            ((OrderOperatePresenter) presenter).dispatchOrderAction(context, orderCode, result, fromSource, fromSource2, isEnt);
                                        }
                                    });
                                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            mOrderDetailsProgress.setEnabled(true);
                                        }
                                    });
                                    builder.create().show();
                                } else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                    builder.setCancelable(false);
                                    builder.setTitle("提示");
                                    builder.setMessage("该订单为代理订单，需缴信息费");
                                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            ((OrderOperatePresenter) presenter).dispatchOrderAction(context, orderCode, result, fromSource, fromSource2, isEnt);
                                            mOrderDetailsProgress.setEnabled(true);
                                        }
                                    });
                                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            mOrderDetailsProgress.setEnabled(true);
                                        }
                                    });
                                    builder.create().show();
                                }
                            }
                        });

                    }
                }
            });

        } else if (orderStatus == OrderStatusEnum.ORDER_WAIT_CONTACT) {
            // Waiting for contact: reassignment shows only for allocatable orders, and the
            // direction button asks before navigating to the first stop.
            if ("1".equals(orderDetails.getIs_allocation())) {
                bottom.setVisibility(View.VISIBLE);
                fenpei_tv.setText("重新分配司机");
            }
            // Changes the source tag sent on every later reload from this screen.
            fromSource = "list";
            uploadLl_cargo.setVisibility(View.GONE);
            uploadLl_cargo2.setVisibility(View.GONE);
            distanceLl.setVisibility(View.GONE);
            mOrderDetailFeeTitle.setText("信息费：");
            mOrderDetailFeeContent.setText("未支付");
            mOrderDetailFeeContent.setTextColor(Color.parseColor("#FF333333"));

            mOrderDetailFeeApplyReturn.setVisibility(View.GONE);

            shentui_arrow.setVisibility(View.GONE);

            chooseDirection.setOnClickListener(new NoDoubleClickListener(1000) {
                @Override
                public void onNoDoubleClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("提示");
                    builder.setMessage("是否导航到发货地?");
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
                            // The first path entry is the pickup point, so these statuses navigate
                            // to where the goods are collected.
                            Double lat = orderDetails.getPath().get(0).getLat();
                            Double lng = orderDetails.getPath().get(0).getLng();
                            chooseMapApp(lat, lng);
                        }
                    });
                    builder.create().show();
                }
            });
            getRightText().setText("取消订单");
            getRightText().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((OrderOperatePresenter) presenter).cancelOrderWithConfirm(context, orderCode, orderDetails.getIdentity(), isEnt);
                }
            });
            if (!"1".equals(orderDetails.getIs_allocation())) {
                getRightText().setVisibility(View.GONE);
            }


            mOrderDetailEvaluate.setVisibility(View.GONE);
            mOrderDetailCall.setVisibility(View.VISIBLE);
            mOrderDetailsProgressLl.setVisibility(View.GONE);

            mOrderDetailCall.setOnClickListener(view -> {
                Intent intent = new Intent(context, SelectDriverActivity.class)
                        .putExtra("order_code", orderCode);
                startActivityForResult(intent, 153);
            });

        } else if (orderStatus == OrderStatusEnum.ORDER_WAIT_PAY_FEE) {

            if ("1".equals(orderDetails.getIs_allocation())) {
                bottom.setVisibility(View.VISIBLE);
                fenpei_tv.setText("重新分配司机");
            }
            uploadLl_cargo.setVisibility(View.GONE);
            uploadLl_cargo2.setVisibility(View.GONE);
            distanceLl.setVisibility(View.GONE);

            chooseDirection.setOnClickListener(new NoDoubleClickListener(1000) {
                @Override
                public void onNoDoubleClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("提示");
                    builder.setMessage("是否导航到发货地?");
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
                            Double lat = orderDetails.getPath().get(0).getLat();
                            Double lng = orderDetails.getPath().get(0).getLng();
                            chooseMapApp(lat, lng);
                        }
                    });
                    builder.create().show();
                }
            });
            // An identity-1 order skips the fee step and is drawn as arrived at pickup. The
            // recursive call re-runs the shared setup, replaces orderStatus, sets that status's
            // title, and restarts the location loop again.
            if (orderDetails.getIdentity() == 1) {
                showOrderStatus(OrderStatusEnum.ARRAVE_FAHUO_PLACE);
                return;
            } else {

                getRightText().setText("取消订单");
                getRightText().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((OrderOperatePresenter) presenter).cancelOrderWithConfirm(context, orderCode, orderDetails.getIdentity(), isEnt);
                    }
                });
                if (!"1".equals(orderDetails.getIs_allocation())) {
                    getRightText().setVisibility(View.GONE);
                }

                mOrderDetailFeeTitle.setText("信息费：");
                mOrderDetailFeeContent.setText("未支付");
                mOrderDetailFeeContent.setTextColor(Color.parseColor("#FF333333"));

                mOrderDetailFeeApplyReturn.setVisibility(View.GONE);

                shentui_arrow.setVisibility(View.GONE);


                mOrderDetailAddressTopTv.setVisibility(View.GONE);
                mOrderDetailEvaluate.setVisibility(View.GONE);
                mOrderDetailCall.setVisibility(View.VISIBLE);
                mOrderDetailsProgressLl.setVisibility(View.GONE);

                mOrderDetailCall.setOnClickListener(view -> {
                    Intent intent = new Intent(context, SelectDriverActivity.class)
                            .putExtra("order_code", orderCode);
                    startActivityForResult(intent, 153);
                });
            }
        } else if (orderStatus == OrderStatusEnum.ARRAVE_FAHUO_PLACE) {
            // Arrived at pickup: the fee is shown with its refund link and arrow, the direction
            // button navigates to the first stop, and cancel shows for allocatable orders.
            if ("1".equals(orderDetails.getIs_allocation())) {
                bottom.setVisibility(View.VISIBLE);
                fenpei_tv.setText("重新分配司机");
            }

            uploadLl_cargo.setVisibility(View.GONE);
            uploadLl_cargo2.setVisibility(View.GONE);
            distanceLl.setVisibility(View.GONE);

            chooseDirection.setOnClickListener(new NoDoubleClickListener(1000) {
                @Override
                public void onNoDoubleClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("提示");
                    builder.setMessage("是否导航到发货地?");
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
                            Double lat = orderDetails.getPath().get(0).getLat();
                            Double lng = orderDetails.getPath().get(0).getLng();
                            chooseMapApp(lat, lng);
                        }
                    });
                    builder.create().show();
                }
            });

            mOrderDetailFeeTitle.setText("信息费：");
            mOrderDetailFeeContent.setText("￥" + orderDetails.getFee());
            mOrderDetailFeeContent.setTextColor(Color.parseColor("#FF333333"));

            mOrderDetailFeeApplyReturn.setVisibility(View.VISIBLE);

            shentui_arrow.setVisibility(View.VISIBLE);


            getRightText().setText("取消订单");
            getRightText().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((OrderOperatePresenter) presenter).cancelOrderWithConfirm(context, orderCode, orderDetails.getIdentity(), isEnt);
                }
            });
            if (!"1".equals(orderDetails.getIs_allocation())) {
                getRightText().setVisibility(View.GONE);
            }
            mOrderDetailAddressTopTv.setVisibility(View.VISIBLE);


            mOrderDetailEvaluate.setVisibility(View.GONE);
            mOrderDetailCall.setVisibility(View.VISIBLE);
            mOrderDetailsProgressLl.setVisibility(View.GONE);

            mOrderDetailCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, SelectDriverActivity.class)
                            .putExtra("order_code", orderCode);
                    startActivityForResult(intent, 153);

                }
            });
        } else if (orderStatus == OrderStatusEnum.ORDER_WAIT_LOAD) {


            bottom.setVisibility(View.GONE);
            // One-time tip of type 1, shown while MyApplication.loggedIn is set and then cleared;
            // the bar is transparent while it shows and turns white again when it is dismissed.
            if (MyApplication.loggedIn) {
                DialogUtils.showDistanceTipDialog(context, 1, new DialogUtils.DismissCallback() {
                    @Override
                    public void onComplete() {
                        bottom.setBackgroundColor(getResources().getColor(R.color.colorWhite));

                    }
                });
                bottom.setBackgroundColor(getResources().getColor(R.color.transparent));
                MyApplication.loggedIn = false;
            }


            uploadLl_cargo.setVisibility(View.GONE);
            uploadLl_cargo2.setVisibility(View.GONE);

            distanceLl.setVisibility(View.VISIBLE);

            // The presenter timer starts from the model's remaining wait time unless
            // showOrderDetails ruled the countdown out.
            if (noWaitTimer) {
                distanceLl.setVisibility(View.GONE);
            } else {
                ((OrderOperatePresenter) presenter).startTimer(orderDetails.getWait_time());
            }

            chooseDirection.setOnClickListener(new NoDoubleClickListener(1000) {
                @Override
                public void onNoDoubleClick(View view) {
                    // With two stops the button confirms and navigates to the second stop; with
                    // more stops it opens navigation mode.
                    if (orderDetails.getPath().size() <= 2) {


                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("提示");
                        builder.setMessage("是否导航到收货地?");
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
                                double lat = orderDetails.getPath().get(1).getLat();
                                double lng = orderDetails.getPath().get(1).getLng();
                                chooseMapApp(lat, lng);
                            }
                        });
                        builder.create().show();

                    } else {
                        toggleChooseMode();
                    }
                }
            });


            mOrderDetailFeeTitle.setText("信息费：");
            mOrderDetailFeeContent.setText("￥" + orderDetails.getFee());
            mOrderDetailFeeContent.setTextColor(Color.parseColor("#FF333333"));

            mOrderDetailFeeApplyReturn.setVisibility(View.VISIBLE);

            shentui_arrow.setVisibility(View.VISIBLE);


            getRightText().setText("取消订单");
            getRightText().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((OrderOperatePresenter) presenter).cancelOrderWithConfirm(context, orderCode, orderDetails.getIdentity(), isEnt);
                }
            });
            if (!"1".equals(orderDetails.getIs_allocation())) {
                getRightText().setVisibility(View.GONE);
            }

            mOrderDetailAddressTopTv.setVisibility(View.VISIBLE);

            mOrderDetailEvaluate.setVisibility(View.GONE);
            mOrderDetailCall.setVisibility(View.GONE);
            mOrderDetailsProgressLl.setVisibility(View.GONE);

            mOrderDetailCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, SelectDriverActivity.class)
                            .putExtra("order_code", orderCode);
                    startActivityForResult(intent, 153);
                }
            });

        } else if (orderStatus == OrderStatusEnum.ARRAVE_SHOUHUO_PLACE) {
            // An enterprise inside order at the drop-off is handled as waiting for driver
            // confirmation through a recursive call, and the rest of this branch is skipped.
            if (orderDetails.getIs_ent().equals("1") && orderDetails.getIs_inside().equals("1")) {

                showOrderStatus(OrderStatusEnum.ORDER_WAIT_DRIVER_CONFIRM);
                return;
            } else {
                // Any open popup is closed before the later statuses redraw their rows.
                if (popupDialog != null && popupDialog.isShowing()) {
                    popupDialog.dismiss();
                }
                // The cargo photo row appears once a photo exists on this device or on the server.
                if (cargoFile != null || !StringUtils.isEmpty(orderDetails.getPic())) {
                    uploadLl_cargo.setVisibility(View.VISIBLE);
                } else {
                    uploadLl_cargo.setVisibility(View.GONE);

                }
                uploadLl_cargo2.setVisibility(View.GONE);

                distanceLl.setVisibility(View.VISIBLE);

                if (noWaitTimer) {
                    distanceLl.setVisibility(View.GONE);
                }

                mOrderDetailFeeTitle.setText("信息费：");
                mOrderDetailFeeContent.setText("￥" + orderDetails.getFee());
                mOrderDetailFeeContent.setTextColor(Color.parseColor("#FF333333"));

                mOrderDetailFeeApplyReturn.setVisibility(View.VISIBLE);


                chooseDirection.setOnClickListener(new NoDoubleClickListener(1000) {
                    @Override
                    public void onNoDoubleClick(View view) {
                        if (orderDetails.getPath().size() <= 2) {


                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setTitle("提示");
                            builder.setMessage("是否导航到收货地?");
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

                                    double lat = orderDetails.getPath().get(1).getLat();
                                    double lng = orderDetails.getPath().get(1).getLng();
                                    chooseMapApp(lat, lng);
                                }
                            });
                            builder.create().show();
                        } else {
                            toggleChooseMode();
                        }
                    }
                });
                getRightText().setText("");

                mOrderDetailAddressTopTv.setVisibility(View.VISIBLE);

                mOrderDetailEvaluate.setVisibility(View.GONE);
                mOrderDetailCall.setVisibility(View.GONE);
                mOrderDetailsProgressLl.setVisibility(View.GONE);
                mOrderDetailCall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((OrderOperatePresenter) presenter).submitIdentity(context, orderCode, orderDetails.getIdentity(), isEnt);
                    }
                });
            }
        } else if (orderStatus == OrderStatusEnum.ORDER_WAIT_DRIVER_CONFIRM) {
            if (popupDialog != null && popupDialog.isShowing()) {
                popupDialog.dismiss();
            }
            // One-time tip of type 2, guarded by MyApplication.updateShown and cleared after
            // showing, with the same transparent-then-white bottom bar as the load tip.
            if (MyApplication.updateShown) {
                DialogUtils.showDistanceTipDialog(context, 2, new DialogUtils.DismissCallback() {
                    @Override
                    public void onComplete() {
                        bottom.setBackgroundColor(getResources().getColor(R.color.colorWhite));

                    }
                });
                bottom.setBackgroundColor(getResources().getColor(R.color.transparent));

                MyApplication.updateShown = false;
            }

            if (cargoFile != null || !StringUtils.isEmpty(orderDetails.getPic())) {
                uploadLl_cargo.setVisibility(View.VISIBLE);
            } else {
                uploadLl_cargo.setVisibility(View.GONE);

            }
            uploadLl_cargo2.setVisibility(View.GONE);

            distanceLl.setVisibility(View.VISIBLE);

            if (noWaitTimer) {
                distanceLl.setVisibility(View.GONE);
            } else {
                ((OrderOperatePresenter) presenter).startTimer(orderDetails.getWait_time());
            }

            mOrderDetailFeeTitle.setText("信息费：");
            mOrderDetailFeeContent.setText("￥" + orderDetails.getFee());
            mOrderDetailFeeContent.setTextColor(Color.parseColor("#FF333333"));

            mOrderDetailFeeApplyReturn.setVisibility(View.VISIBLE);


            getRightText().setText("");
            mOrderDetailAddressTopTv.setVisibility(View.VISIBLE);

            mOrderDetailEvaluate.setVisibility(View.GONE);
            mOrderDetailCall.setVisibility(View.GONE);
            mOrderDetailsProgressLl.setVisibility(View.GONE);
            // Confirming completion calls confirmDelivery with the shipper id; rejecting does
            // nothing.
            mOrderDetailCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils.showConfirmDialog(context, "是否确认订单已完成", "确定完成", new DialogUtils.ChoiceCallback() {
                        @Override
                        public void onAccept() {
                            ((OrderOperatePresenter) presenter).confirmDelivery(context, orderCode, orderDetails.getShipper_id(), isEnt);
                        }

                        @Override
                        public void onReject() {

                        }
                    });
                }
            });
        } else if (orderStatus == OrderStatusEnum.ORDER_WAIT_OWNER_CONFIRM) {
            if (popupDialog != null && popupDialog.isShowing()) {
                popupDialog.dismiss();
            }

            if (cargoFile != null || !StringUtils.isEmpty(orderDetails.getPic())) {
                uploadLl_cargo.setVisibility(View.VISIBLE);
            } else {
                uploadLl_cargo.setVisibility(View.GONE);

            }
            // From this status on, the receipt row also appears when a receipt exists locally or
            // on the server.
            if (receiptFile != null || !StringUtils.isEmpty(orderDetails.getReceipt_pic())) {
                uploadLl_cargo2.setVisibility(View.VISIBLE);
            } else {
                uploadLl_cargo2.setVisibility(View.GONE);

            }

            distanceLl.setVisibility(View.VISIBLE);
            if (noWaitTimer) {
                distanceLl.setVisibility(View.GONE);
            }


            getRightText().setText("");
            mOrderDetailFeeTitle.setText("信息费：");
            mOrderDetailFeeContent.setText("￥" + orderDetails.getFee());
            mOrderDetailFeeContent.setTextColor(Color.parseColor("#FF333333"));

            mOrderDetailFeeApplyReturn.setVisibility(View.VISIBLE);
            // The refund arrow shows only while no refund has been applied for.
            if (orderDetails.getFee_apply() == 0) {
                shentui_arrow.setVisibility(View.VISIBLE);
            } else {
                shentui_arrow.setVisibility(View.GONE);
            }

            mOrderDetailAddressTopTv.setVisibility(View.VISIBLE);

            mOrderDetailEvaluate.setVisibility(View.GONE);
            mOrderDetailCall.setVisibility(View.GONE);
            mOrderDetailsProgressLl.setVisibility(View.GONE);

            mOrderDetailCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For identity 2 with a refund applied for (fee_apply 1) but not returned
                    // (return_fee other than 1), the message warns that the fee is unsettled.
                    // Every other case uses the plain settle message, and accepting marks the
                    // order as waiting for evaluation.
                    String message = "是否确定已和用户结清所有费用";
                    if (orderDetails.getIdentity() == 2) {
                        if (orderDetails.getFee_apply() == 1) {
                            if (orderDetails.getReturn_fee() != 1) {
                                message = "您的信息费还未结清，是否确认结清货款？";
                            }
                        }
                    }
                    DialogUtils.showConfirmDialog(context, message, "确定结清", new DialogUtils.ChoiceCallback() {
                        @Override
                        public void onAccept() {
                            ((OrderOperatePresenter) presenter).markWaitingEvaluation(context, orderCode, isEnt);
                        }

                        @Override
                        public void onReject() {

                        }
                    });
                }
            });

            // Here the direction button always toggles navigation mode, and planDrivingRoute
            // returns without searching for this status.
            chooseDirection.setOnClickListener(new NoDoubleClickListener(1000) {
                @Override
                public void onNoDoubleClick(View view) {
                    toggleChooseMode();
                }
            });
        } else if (orderStatus == OrderStatusEnum.ORDER_WAIT_PAY_OFF) {

            if (popupDialog != null && popupDialog.isShowing()) {
                popupDialog.dismiss();
            }
            // Each time this status is shown, other screens are told to refresh through EventBus.
            EventBus.getDefault().post(new ActivityRefreshEvent());
            if (cargoFile != null || !StringUtils.isEmpty(orderDetails.getPic())) {
                uploadLl_cargo.setVisibility(View.VISIBLE);
            } else {
                uploadLl_cargo.setVisibility(View.GONE);

            }
            if (receiptFile != null || !StringUtils.isEmpty(orderDetails.getReceipt_pic())) {
                uploadLl_cargo2.setVisibility(View.VISIBLE);
            } else {
                uploadLl_cargo2.setVisibility(View.GONE);

            }

            distanceLl.setVisibility(View.VISIBLE);

            if (noWaitTimer) {
                distanceLl.setVisibility(View.GONE);
            }

            getRightText().setText("");
            mOrderDetailFeeTitle.setText("信息费：");
            mOrderDetailFeeContent.setText("￥" + orderDetails.getFee());
            mOrderDetailFeeContent.setTextColor(Color.parseColor("#FF333333"));

            mOrderDetailFeeApplyReturn.setVisibility(View.VISIBLE);
            if (orderDetails.getFee_apply() == 0) {
                shentui_arrow.setVisibility(View.VISIBLE);
            } else {
                shentui_arrow.setVisibility(View.GONE);
            }
            getRightText().setVisibility(View.GONE);

            mOrderDetailAddressTopTv.setVisibility(View.VISIBLE);

            mOrderDetailEvaluate.setVisibility(View.GONE);
            mOrderDetailCall.setVisibility(View.GONE);
            mOrderDetailsProgressLl.setVisibility(View.GONE);

            mOrderDetailCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String message = "是否确定已和用户结清所有费用";
                    if (orderDetails.getIdentity() == 2) {
                        if (orderDetails.getFee_apply() == 1) {
                            if (orderDetails.getReturn_fee() != 1) {
                                message = "您的信息费还未结清，是否确认结清货款？";
                            }
                        }
                    }
                    DialogUtils.showConfirmDialog(context, message, "确定结清", new DialogUtils.ChoiceCallback() {
                        @Override
                        public void onAccept() {
                            ((OrderOperatePresenter) presenter).markWaitingEvaluation(context, orderCode, isEnt);
                        }

                        @Override
                        public void onReject() {

                        }
                    });
                }
            });

        } else if (orderStatus == OrderStatusEnum.ORDER_WAIT_EVALUATION || orderStatus == OrderStatusEnum.ORDER_OWNER_EVALUATED) {
            if (popupDialog != null && popupDialog.isShowing()) {
                popupDialog.dismiss();
            }

            if (cargoFile != null || !StringUtils.isEmpty(orderDetails.getPic())) {
                uploadLl_cargo.setVisibility(View.VISIBLE);
            } else {
                uploadLl_cargo.setVisibility(View.GONE);

            }
            if (receiptFile != null || !StringUtils.isEmpty(orderDetails.getReceipt_pic())) {
                uploadLl_cargo2.setVisibility(View.VISIBLE);
            } else {
                uploadLl_cargo2.setVisibility(View.GONE);

            }

            distanceLl.setVisibility(View.VISIBLE);

            if (noWaitTimer) {
                distanceLl.setVisibility(View.GONE);
            }

            getRightText().setText("");
            mOrderDetailFeeTitle.setText("信息费：");
            mOrderDetailFeeContent.setText("￥" + orderDetails.getFee());
            mOrderDetailFeeContent.setTextColor(Color.parseColor("#FF333333"));

            mOrderDetailFeeApplyReturn.setVisibility(View.GONE);

            shentui_arrow.setVisibility(View.GONE);

            getRightText().setVisibility(View.GONE);
            mOrderDetailCall.setVisibility(View.GONE);

            // The evaluation screen is started under request 32, and an OK result reloads the
            // order; RESULT_OK is set for the caller first.
            mOrderDetailCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Activity) context).setResult(RESULT_OK);
                    Intent intent = new Intent(context, EvaluateActivity.class);
                    intent.putExtra(EvaluateActivity.EXTRA_NAME, orderDetails.getShipper_name());
                    intent.putExtra(EvaluateActivity.EXTRA_HEAD, orderDetails.getShipper_img());
                    intent.putExtra(EvaluateActivity.EXTRA_ORDER_CODE, orderCode);
                    intent.putExtra(EvaluateActivity.EXTRA_SHIPPER_ID, orderDetails.getShipper_id());
                    intent.putExtra("is_ent", orderDetails.getIs_ent());
                    startActivityForResult(intent, 32);
                }
            });

            mOrderDetailEvaluate.setVisibility(View.GONE);
            mOrderDetailEvaluate.setText("评价本次服务");
            mOrderDetailEvaluate.getPaint().setFlags(9);
            mOrderDetailEvaluate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Activity) context).setResult(RESULT_OK);
                    // The rating dialog's stars, text and labels go straight to submitEvaluation
                    // together with the shipper id.
                    DialogUtils.showRatingDialog(context, (dialog, star, content, label) ->
                            ((OrderOperatePresenter) presenter).submitEvaluation(context, dialog, orderCode,
                                    orderDetails.getShipper_id(), star, content, label, isEnt));
                }
            });
        } else if (orderStatus == OrderStatusEnum.ORDER_DRIVER_EVALUATED || orderStatus == OrderStatusEnum.ORDER_ALL_EVALUATED) {
            if (popupDialog != null && popupDialog.isShowing()) {
                popupDialog.dismiss();
            }


            if (cargoFile != null || !StringUtils.isEmpty(orderDetails.getPic())) {
                uploadLl_cargo.setVisibility(View.VISIBLE);
            } else {
                uploadLl_cargo.setVisibility(View.GONE);

            }
            if (receiptFile != null || !StringUtils.isEmpty(orderDetails.getReceipt_pic())) {
                uploadLl_cargo2.setVisibility(View.VISIBLE);
            } else {
                uploadLl_cargo2.setVisibility(View.GONE);

            }

            distanceLl.setVisibility(View.VISIBLE);

            if (noWaitTimer) {
                distanceLl.setVisibility(View.GONE);
            }
            getRightText().setText("");
            findViewById(R.id.bottom_fg).setBackgroundColor(getResources().getColor(R.color.transparent));
            bottom.setBackgroundColor(getResources().getColor(R.color.transparent));
            mOrderDetailFeeTitle.setText("信息费：");

            mOrderDetailFeeContent.setText("￥" + orderDetails.getFee());
            mOrderDetailFeeContent.setTextColor(Color.parseColor("#FF333333"));

            mOrderDetailFeeApplyReturn.setVisibility(View.GONE);

            shentui_arrow.setVisibility(View.GONE);

            getRightText().setVisibility(View.GONE);

            mOrderDetailCall.setVisibility(View.GONE);
            mOrderDetailEvaluate.setVisibility(View.GONE);

            mOrderDetailEvaluate.setText("您已进行评价");
            mOrderDetailEvaluate.getPaint().setFlags(9);
            // Opens the evaluation screen in show mode and without a request code, so its result
            // does not reload this screen.
            mOrderDetailEvaluate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    Intent intent = new Intent(context, EvaluateActivity.class);

                    intent.putExtra(EvaluateActivity.EXTRA_NAME, orderDetails.getShipper_name());
                    intent.putExtra(EvaluateActivity.EXTRA_HEAD, orderDetails.getShipper_img());
                    intent.putExtra(EvaluateActivity.EXTRA_SHIPPER_ID, orderDetails.getShipper_id());
                    intent.putExtra(EvaluateActivity.EXTRA_ORDER_CODE, orderCode);
                    intent.putExtra("is_ent", orderDetails.getIs_ent());
                    intent.putExtra(EvaluateActivity.EXTRA_SHOW, "show");
                    startActivity(intent);
                }
            });
        } else if (orderStatus == OrderStatusEnum.ORDER_CANCEL) {
            mOrderDetailFeeApplyReturn.setVisibility(View.GONE);

            if (popupDialog != null && popupDialog.isShowing()) {
                popupDialog.dismiss();
            }


            uploadLl_cargo.setVisibility(View.GONE);
            uploadLl_cargo2.setVisibility(View.GONE);

            distanceLl.setVisibility(View.GONE);

            if (noWaitTimer) {
                distanceLl.setVisibility(View.GONE);
            }
            getRightText().setText("");

            bottom.setBackgroundColor(getResources().getColor(R.color.transparent));


            // Cancelled orders keep the fee row only for identity 2, with the same empty-fee and
            // refund-label rules as in showOrderDetails, though the link was hidden at the start
            // of this branch.
            if (orderDetails.getIdentity() == 2) {

                mOrderDetailFeeLl.setVisibility(View.VISIBLE);
                if (StringUtils.isEmpty(orderDetails.getFee()) || orderDetails.getFee().equals("0.00")) {
                    mOrderDetailFeeTitle.setText("信息费：");
                    mOrderDetailFeeContent.setText("未支付");
                    mOrderDetailFeeContent.setTextColor(Color.parseColor("#FF333333"));
                    mOrderDetailFeeApplyReturn.setVisibility(View.GONE);

                    shentui_arrow.setVisibility(View.GONE);
                } else {
                    if (orderDetails.getFee_apply() == 0) {
                        mOrderDetailFeeApplyReturn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ((OrderOperatePresenter) presenter).applyFeeRefund(context, orderCode, orderDetails);
                            }
                        });
                    } else {
                        if (orderDetails.getReturn_fee() == 0) {
                            mOrderDetailFeeApplyReturn.setText("已申退");
                        } else {
                            mOrderDetailFeeApplyReturn.setText("已退费");
                        }
                        shentui_arrow.setVisibility(View.GONE);

                        mOrderDetailFeeApplyReturn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        });
                    }
                }
            } else {
                mOrderDetailFeeLl.setVisibility(View.GONE);
            }


            mOrderDetailFeeContent.setTextColor(Color.parseColor("#FF333333"));

            getRightText().setVisibility(View.GONE);
            mOrderDetailsProgressLl.setVisibility(View.GONE);
            mOrderDetailCall.setVisibility(View.GONE);
        } else {
            // Any status not matched above leaves the refund link visible and hides the call and
            // cancel actions.
            mOrderDetailFeeContent.setTextColor(Color.parseColor("#FF333333"));
            mOrderDetailFeeApplyReturn.setVisibility(View.VISIBLE);

            mOrderDetailCall.setVisibility(View.GONE);
            getRightText().setVisibility(View.GONE);
        }

        getCenterText().setText(orderStatus.getTitle_name());
    }

    /**
     * 选择图片来源：相册或相机
     */
    private void showPhotoSourceDialog() {
        // Offers two picture sources to the base class's pickers; the chosen picture comes back
        // through onPhotoFile, which uses it according to uploadType.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setItems(new String[]{"相册", "相机"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    pickFromCapture(false);
                } else {
                    pickFromGallery(false, 1);
                }
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Preview views and rows that onPhotoFile fills for cargo and receipt photos. They are not
     * bound here, so they must be assigned before a type 3 or type 4 picture arrives.
     */
    private ImageView receiptPhotoView;
    private ImageView cargoPhotoView;
    private LinearLayout cargoUploadLl;
    private LinearLayout receiptUploadLl;

    private File uploadFile;
    private File uploadCargoFile;
    /**
     * Selects how onPhotoFile uses the next picture: 1 for the return photo, 2 for the cargo
     * preview, 3 for a stamped cargo photo, 4 for a stamped receipt, and anything else goes to the
     * confirm popup. It starts at -1.
     */
    int uploadType = -1;

    @Override
    protected void onPhotoFile(File file) {
        super.onPhotoFile(file);
        if (uploadType == 1) {
            // The close and confirm buttons are revealed only for the first return photo; later
            // picks just replace the preview.
            if (uploadFilePath.equals("")) {
                upload_close.setVisibility(View.VISIBLE);
                upload_ok.setVisibility(View.VISIBLE);
            }
            uploadFile = file;
            Glide.with(context).load(file).into(upload_iv);


            uploadFilePath = file.getAbsolutePath();


        } else if (uploadType == 2) {
            if (uploadCargoFilePath.equals("")) {
                upload_close_cargo.setVisibility(View.GONE);
                upload_ok_cargo.setVisibility(View.GONE);
            }
            uploadCargoFile = file;
            Glide.with(context).load(file).into(upload_iv_cargo);


            uploadFilePath = file.getAbsolutePath();
        } else if (uploadType == 3) {

            LogUtils.e("====choosefile====" + file);
            if (StringUtils.isEmpty(file.getAbsolutePath())) {
                ToastUtils.showToastOnUiThread(context, "系统异常，请重拍照");
                return;
            }
            // Decodes the photo and draws the current time (yyyy-MM-dd HH:mm:ss) and the
            // application's address text onto it in red at size 9. It then frees the source
            // bitmap, saves the stamped copy and shows it in both cargo views.
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            Bitmap newb = BitmapUtils.drawText(this, bitmap,
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()) + "\r\n" +
                            MyApplication.getLocation().getAddrStr(), 9, Color.RED, 0, 0);
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            // A collection is requested right after the source bitmap is freed and before the
            // stamped copy is saved.
            System.gc();

            cargoPicUrl = BitmapUtils.saveBitmap(newb);


            Glide.with(context).load(cargoPicUrl).into(upload_iv_cargo);
            Glide.with(context).load(cargoPicUrl).into(cargoPhotoView);

            cargoUploadLl.setVisibility(View.VISIBLE);
            // cargoFile keeps the original unstamped file. Its being non-null shows the cargo row
            // in later status updates, while cargoPicUrl holds the stamped copy that
            // showOrderDetails prefers over the server picture.
            cargoFile = file;

            upload_iv_cargo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(context, BigPicActivity.class);
                    intent.putExtra("pic", cargoPicUrl);
                    startActivity(intent);
                }
            });


        } else if (uploadType == 4) {
            LogUtils.e("====choosefile====" + file);
            if (StringUtils.isEmpty(file.getAbsolutePath())) {
                ToastUtils.showToastOnUiThread(context, "系统异常，请重拍照");
                return;
            }
            // Same stamping as the cargo branch; receiptPicUrl and receiptFile feed the receipt
            // row the same way.
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            Bitmap newb = BitmapUtils.drawText(this, bitmap,
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()) + "\r\n" +
                            MyApplication.getLocation().getAddrStr(), 9, Color.RED, 0, 0);
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            System.gc();

            receiptPicUrl = BitmapUtils.saveBitmap(newb);


            Glide.with(context).load(receiptPicUrl).into(receiptPhotoView);


            receiptUploadLl.setVisibility(View.VISIBLE);
            receiptFile = file;

            upload_iv_cargo2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(context, BigPicActivity.class);
                    intent.putExtra("pic", receiptPicUrl);
                    startActivity(intent);
                }
            });
        } else {
            // Pictures for any other uploadType go to the confirm popup when one has been created.
            if (confirmGoodsPopWindow != null) {
                confirmGoodsPopWindow.chooseSuccess(file);
            }
        }
    }


    /**
     * Created on demand by locationRefreshTask or planDrivingRoute and destroyed in onDestroy.
     */
    private RoutePlanSearch routePlanSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Stops everything that could call back into the destroyed screen: the map view, the heading
     * sensor, the location loop (autoLocateDone is set and the pending run removed) and the route
     * search.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLlDetailMap.onDestroy();
        if (orientationHelper != null)
            orientationHelper.unregister();
        autoLocateDone = true;
        refreshHandler.removeCallbacks(locationRefreshTask);
        if (routePlanSearch != null) {
            routePlanSearch.destroy();
            routePlanSearch = null;
        }
    }

    /**
     * Lists the installed navigation apps, the AMap entry first and then Baidu, and opens the
     * chosen one at the given point. With neither installed a toast is shown and nothing opens.
     * chooseMapAppForLatLng and navigateToMarker build the same list.
     */
    private void chooseMapApp(Double lat, Double lng) {
        List<String> options = new ArrayList<>();
        if (AppUtils.isPackageInstalled(context, "com.autonavi.minimap")) {
            options.add("高德导航");
        }
        if (AppUtils.isPackageInstalled(context, "com.baidu.BaiduMap")) {
            options.add("百度导航");
        }
        if (options.size() == 0) {
            ToastUtils.showToastOnUiThread(context, "手机中没有找到地图应用");
            return;
        }
        String[] items = new String[options.size()];
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setItems(options.toArray(items), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (options.get(which).contains("高德")) {
                    openAmapNavigation(lat, lng);
                } else {
                    openBaiduNavigation(lat, lng);
                }
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Same as chooseMapApp but takes a map point; the step view in showOrderDetails uses it.
     */
    private void chooseMapAppForLatLng(LatLng latLng) {

        double lat = latLng.latitude;
        double lng = latLng.longitude;
        List<String> options = new ArrayList<>();
        if (AppUtils.isPackageInstalled(context, "com.autonavi.minimap")) {
            options.add("高德导航");
        }
        if (AppUtils.isPackageInstalled(context, "com.baidu.BaiduMap")) {
            options.add("百度导航");
        }
        if (options.size() == 0) {
            ToastUtils.showToastOnUiThread(context, "手机中没有找到地图应用");
            return;
        }
        String[] items = new String[options.size()];
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setItems(options.toArray(items), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (options.get(which).contains("高德")) {
                    openAmapNavigation(lat, lng);
                } else {
                    openBaiduNavigation(lat, lng);
                }
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private void openBaiduNavigation(double toLat, double toLng) {
        // Starts Baidu Maps driving directions from the application's last location to the given
        // point through an intent URI parsed by Intent.getIntent. A malformed URI is printed and
        // nothing starts.
        try {
            Intent intent = Intent.getIntent("intent://map/direction?" +
                    "origin=latlng:" + MyApplication.getLocation().getLatitude() + ","
                    + MyApplication.getLocation().getLongitude() + "|name:我的位置" +
                    "&destination=latlng:" +
                    toLat + "," +
                    toLng +
                    "|name:目的地" +
                    "&mode=driving&" +
                    "src=yourCompanyName|yourAppName#Intent;" +
                    "scheme=bdapp;package=com.baidu.BaiduMap;end");
            startActivity(intent); //启动调用
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    private void openAmapNavigation(double toLat, double toLng) {
        // The AMap converter turns the point from the Baidu coordinate system into the system the
        // AMap app's route URI takes, and an intent then targets that package alone. Category "2"
        // orders send t=7 and other orders t=0. Any exception is printed, and without the app a
        // toast is shown.
        if (AppUtils.isPackageInstalled(context, "com.autonavi.minimap")) {
            try {
                CoordinateConverter coordinateConverter = new CoordinateConverter(context);
                coordinateConverter.from(CoordinateConverter.CoordType.BAIDU);
                coordinateConverter.coord(new DPoint(toLat, toLng));
                DPoint dPoint = coordinateConverter.convert();
                double lat = dPoint.getLatitude();
                double lng = dPoint.getLongitude();

                String uri = "";
                if (orderDetails.getCategory().equals("2")) {
                    uri = String.format(
                            "amapuri://route/plan/?dlat=%s&dlon=%s&dname=目的地&dev=0&t=7"
                            , lat, lng);
                } else {
                    uri = String.format(
                            "amapuri://route/plan/?dlat=%s&dlon=%s&dname=目的地&dev=0&t=0"
                            , lat, lng);
                }
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.addCategory("android.intent.category.DEFAULT");
                intent.setData(Uri.parse(uri));
                intent.setPackage("com.autonavi.minimap");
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
     * 按订单状态规划并绘制驾车路线
     */
    private void planDrivingRoute(List<AddressModel> path) {
        // Searches driving routes for the current status and draws the first route line of each
        // successful answer with the dashed textured overlay; errors and empty answers show a
        // toast. currentLocation must be set, since the driver node is built before any branch.
        if (context == null || baiduMap == null)
            return;
        if (routePlanSearch == null) {
            routePlanSearch = RoutePlanSearch.newInstance();
        }
        routePlanSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult result) {
                // Answers arrive asynchronously through this listener, which is replaced on each
                // call, so an answer to an earlier search is drawn by the newest listener.
                if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                    if (result.getRouteLines().size() == 0) {
                        ToastUtils.showToastOnUiThread(context, "抱歉，未找到结果");
                        return;
                    }
                    MySuPeiDrivingRouteOverlay overlay = new MySuPeiDrivingRouteOverlay(baiduMap, 0);
                    overlay.addData(result.getRouteLines().get(0));
                    overlay.addToMap();
                } else {
                    ToastUtils.showToastOnUiThread(context, "抱歉，未找到结果");
                }
            }

            @Override
            public void onGetBikingRouteResult(BikingRouteResult result) {
            }

            @Override
            public void onGetIndoorRouteResult(IndoorRouteResult result) {
            }

            @Override
            public void onGetMassTransitRouteResult(MassTransitRouteResult result) {
            }

            @Override
            public void onGetTransitRouteResult(TransitRouteResult result) {
            }

            @Override
            public void onGetWalkingRouteResult(WalkingRouteResult result) {
            }
        });
        // No search for the owner-confirm status, though the listener above has already been
        // replaced.
        if (orderStatus == OrderStatusEnum.ORDER_WAIT_OWNER_CONFIRM) {
            return;
        }
        DrivingRoutePlanOption option = new DrivingRoutePlanOption();
        PlanNode driverNode = PlanNode.withLocation(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()));
        PlanNode startNode = PlanNode.withLocation(path.get(0).getLatLng());
        PlanNode endNode = PlanNode.withLocation(path.get(path.size() - 1).getLatLng());
        // Two stops: wait-receive plans pickup to drop-off, and the four statuses before loading
        // plan driver to pickup, then pickup to drop-off, as two searches. Drop-off and
        // driver-confirm plan driver to drop-off, and any other status searches nothing.
        if (path.size() <= 2) {
            if (orderStatus == OrderStatusEnum.ORDER_WAIT_RECEIVE) {
                routePlanSearch.drivingSearch(option.from(startNode).to(endNode));
            } else if (orderStatus != OrderStatusEnum.ORDER_WAIT_CONTACT && orderStatus != OrderStatusEnum.ORDER_WAIT_PAY_FEE
                    && orderStatus != OrderStatusEnum.ARRAVE_FAHUO_PLACE && orderStatus != OrderStatusEnum.ORDER_WAIT_LOAD) {
                if (orderStatus == OrderStatusEnum.ARRAVE_SHOUHUO_PLACE || orderStatus == OrderStatusEnum.ORDER_WAIT_DRIVER_CONFIRM) {
                    routePlanSearch.drivingSearch(option.from(driverNode).to(endNode));
                }
            } else {
                // Both searches reuse one option object, and each answer adds its own overlay
                // through the listener.
                routePlanSearch.drivingSearch(option.from(driverNode).to(startNode));
                routePlanSearch.drivingSearch(option.from(startNode).to(endNode));
            }
        } else {
            // More stops: the middle stops become pass-by nodes, so a path of four stops passes
            // stops 1 and 2 between the first and the last.
            if (orderStatus == OrderStatusEnum.ORDER_WAIT_RECEIVE) {
                List<PlanNode> passNodes = new ArrayList<>();
                for (int i = 1; i < path.size() - 1; i++) {
                    passNodes.add(PlanNode.withLocation(path.get(i).getLatLng()));
                }
                routePlanSearch.drivingSearch(option.from(startNode).passBy(passNodes).to(endNode));
            }
            // Wait-receive also passes this test but fails the inner one, so it gets only the
            // search above.
            if (orderStatus != OrderStatusEnum.ORDER_WAIT_CONTACT && orderStatus != OrderStatusEnum.ORDER_WAIT_PAY_FEE
                    && orderStatus != OrderStatusEnum.ARRAVE_FAHUO_PLACE && orderStatus != OrderStatusEnum.ORDER_WAIT_LOAD) {
                if (orderStatus == OrderStatusEnum.ARRAVE_SHOUHUO_PLACE || orderStatus == OrderStatusEnum.ORDER_WAIT_DRIVER_CONFIRM) {
                    List<PlanNode> passNodes = new ArrayList<>();
                    for (int i = 1; i < path.size() - 1; i++) {
                        passNodes.add(PlanNode.withLocation(path.get(i).getLatLng()));
                    }
                    routePlanSearch.drivingSearch(option.from(startNode).passBy(passNodes).to(endNode));
                }
            } else {
                routePlanSearch.drivingSearch(option.from(driverNode).to(startNode));
                List<PlanNode> passNodes = new ArrayList<>();
                for (int i = 1; i < path.size() - 1; i++) {
                    passNodes.add(PlanNode.withLocation(path.get(i).getLatLng()));
                }
                routePlanSearch.drivingSearch(option.from(startNode).passBy(passNodes).to(endNode));
            }
        }
    }

    /**
     * Maps an index to a line colour. Indexes -1, 100 and 0 have fixed colours, and any other
     * index picks from the 20-entry table by index modulo 20, so 21 and 1 share the second entry.
     */
    private static int getRouteColor(int index) {
        if (index == -1) {
            return Color.parseColor("#f78312");
        }
        if (index == 100) {
            return Color.BLACK;
        }
        if (index == 0) {
            return Color.parseColor("#FF6820");
        }
        return Color.parseColor((new String[]{"#0432a5", "#e81923", "#74ad0c", "#1098f7", "#efd804", "#9e00d3",
                "#ffb30f", "#d2d7df", "#cb116f", "#444b6e", "#24998d", "#1f9baa", "#0080ff", "#3366cc", "#333399",
                "#003366", "#800080", "#a1488e", "#c71585", "#bd2158"})[index % 20]);
    }

    /**
     * Local URL of the stamped cargo photo saved in onPhotoFile; null until one is taken on this
     * screen.
     */
    String cargoPicUrl;

    /**
     * Local URL of the stamped receipt photo saved in onPhotoFile; null until one is taken on this
     * screen.
     */
    String receiptPicUrl;

    private boolean locationRefreshed = false;
    /**
     * Marker handler for navigation mode: it goes straight to the app list and consumes the tap.
     */
    private BaiduMap.OnMarkerClickListener navigateMarkerListener = new BaiduMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            navigateToMarker(marker);
            return true;
        }
    };


    /**
     * Marker handler outside navigation mode that asks before navigating. Markers without extra
     * info or with latitude 0, such as the driver marker, are ignored, but the tap is still
     * consumed.
     */
    private BaiduMap.OnMarkerClickListener confirmNavMarkerListener = new BaiduMap.OnMarkerClickListener() {

        @Override
        public boolean onMarkerClick(final Marker marker) {
            if (marker == null || marker.getExtraInfo() == null || marker.getExtraInfo().getDouble("lat", 0) == 0) {
                return true;
            }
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
                    navigateToMarker(marker);
                }
            });
            builder.create().show();
            return true;
        }
    };


    /**
     * 绘制运单途经点
     */
    private void drawMarkers(List<AddressModel> markers, boolean isZoom) {
        // Adds one marker per stop, each carrying its lat and lng in the extra info the marker
        // handlers read, and with isZoom fits the camera to them. The first stop is the pickup and
        // the rest are drop-offs, numbered when there are more than two stops, so four stops are
        // labelled 发, 收(1), 收(2), 收(3).
        if (context == null || baiduMap == null)
            return;
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (int i = 0; i < markers.size(); i++) {
            AddressModel model = markers.get(i);

            View markerView = View.inflate(context, R.layout.supei_marker, null);
            markerView.findViewById(R.id.navigation).setVisibility(View.VISIBLE);
            //加载定位显示的自定义的布局
            ImageView iconIV = markerView.findViewById(R.id.marker_icon);
            TextView titleTV = markerView.findViewById(R.id.marker_type);
            TextView descriptionTV = markerView.findViewById(R.id.marker_address);


            if (markers.size() > 2) {
                if (i <= 0) {
                    titleTV.setText("发");
                } else {
                    titleTV.setText("收(" + i + ")");
                }
            } else {
                if (i <= 0) {
                    titleTV.setText("发");
                } else {
                    titleTV.setText("收");
                }
            }
            // Only the first stop gets the start background and dot; every later stop gets the end
            // style.
            titleTV.setBackgroundResource(i == 0 ? R.drawable.bg_supei_direaction : R.drawable.bg_supei_direaction_red);
            descriptionTV.setText(model.getCity());

            iconIV.setBackground(getResources().getDrawable(i == 0 ? R.drawable.dot_supei_start : R.drawable.dot_supei_end));

            //把地图上的点绘制成Bitmap图片
            BitmapDescriptor iconBD = BitmapDescriptorFactory.fromView(markerView);
            // zIndex 21+i keeps later stops above earlier ones, and all of them above the zIndex-1
            // dimming overlay; yOffset shifts each marker by its index.
            MarkerOptions opt = new MarkerOptions().position(model.getLatLng()).icon(iconBD).zIndex(i + 21).yOffset(i);
            Bundle bundle = new Bundle();
            bundle.putDouble("lat", model.getLat());
            bundle.putDouble("lng", model.getLng());

            Marker marker = (Marker) baiduMap.addOverlay(opt);
            marker.setExtraInfo(bundle);
            builder.include(model.getLatLng());
            // Outside wait-receive the driver's application location is added to the bounds for
            // each stop, so the camera also frames the driver.
            if (orderStatus != OrderStatusEnum.ORDER_WAIT_RECEIVE) {
                builder.include(new LatLng(MyApplication.getLocation().getLatitude(), MyApplication.getLocation().getLongitude()));
            }


        }
        if (isZoom) {
            LatLngBounds bounds = builder.build();

            // The camera first jumps to the bounds, then 100ms later zooms again with padding 200,
            // 600 and 200 and the sheet's bottom height as the last padding, so that the stops sit
            // above the sheet.
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
            LogUtils.e("markers HEIGHT" + "-" + 400);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(bounds, 200, 600, 200, scrollChild.getBottomHeight()));
                }
            }, 100);
        }
    }

    private void navigateToMarker(Marker marker) {
        // Reads the stop coordinates that drawMarkers stored and offers the installed apps; a
        // marker without them, or with latitude 0, is skipped.
        if (marker == null || marker.getExtraInfo() == null || marker.getExtraInfo().getDouble("lat", 0) == 0) {
            return;
        }
        double lat = marker.getExtraInfo().getDouble("lat");
        double lng = marker.getExtraInfo().getDouble("lng");

        List<String> options = new ArrayList<>();
        if (AppUtils.isPackageInstalled(context, "com.autonavi.minimap")) {
            options.add("高德导航");
        }
        if (AppUtils.isPackageInstalled(context, "com.baidu.BaiduMap")) {
            options.add("百度导航");
        }
        if (options.size() == 0) {
            ToastUtils.showToastOnUiThread(context, "手机中没有找到地图应用");
            return;
        }
        String[] items = new String[options.size()];
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setItems(options.toArray(items), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (options.get(which).contains("高德")) {
                    openAmapNavigation(lat, lng);
                } else {
                    openBaiduNavigation(lat, lng);
                }
                dialog.dismiss();
            }
        });
        builder.create().show();
    }


    @BindView(R.id.order_details_progress_ll)
    FrameLayout mOrderDetailsProgressLl;

    /**
     * Slide-to-grab control; its change listener is replaced each time the grab or assign status
     * is shown.
     */
    @BindView(R.id.order_details_progress)
    SlideToGrabView mOrderDetailsProgress;

    @BindView(R.id.order_details_progress_fg)
    LinearLayout order_details_progress_fg;
    @BindView(R.id.fenpei_tv)
    TextView fenpei_tv;

    /**
     * Hour, minute and second fields of the countdown written by showTab; the fields ending in 2
     * repeat the same values.
     */
    @BindView(R.id.order_detail_car_distance_h)
    TextView distanceHTv;
    @BindView(R.id.order_detail_car_distance_m)
    TextView distanceMTv;
    @BindView(R.id.order_detail_car_distance_s)
    TextView distanceSTv;

    @BindView(R.id.order_detail_car_distance_h2)
    TextView distanceHTv2;
    @BindView(R.id.order_detail_car_distance_m2)
    TextView distanceMTv2;
    @BindView(R.id.order_detail_car_distance_s2)
    TextView distanceSTv2;


    @BindView(R.id.order_detail_id)
    TextView mOrderDetailId;

    @BindView(R.id.order_detail_pay_money)
    TextView mOrderDetailPayMoney;

    @BindView(R.id.order_detail_pay_status)
    TextView mOrderDetailPayStatus;

    @BindView(R.id.order_detail_car_type)
    TextView mOrderDetailCarType;

    @BindView(R.id.order_detail_car_type_length)
    TextView mOrderDetailCarTypeLength;


    @BindView(R.id.ll_cargo_type)
    LinearLayout mLlCargoType;

    @BindView(R.id.ll_cargo_weight)
    LinearLayout mLlCargoWeight;

    @BindView(R.id.order_detail_car_goods_detail_ll)
    LinearLayout mOrderDetailCarGoodsDetailLl;

    @BindView(R.id.order_detail_goods_type)
    TextView mOrderDetailGoodsType;

    @BindView(R.id.order_detail_goods_weight)
    TextView mOrderDetailGoodsWeight;

    @BindView(R.id.order_detail_contact_name)
    TextView mOrderDetailContactName;

    @BindView(R.id.order_detail_contact_phone)
    TextView mOrderDetailContactPhone;

    @BindView(R.id.order_detail_demand)
    TextView mOrderDetailDemand;

    @BindView(R.id.order_detail_address_top_tv)
    TextView mOrderDetailAddressTopTv;
    /**
     * 取货时间
     */
    @BindView(R.id.order_detail_time)
    TextView mOrderDetailTime;

    @BindView(R.id.order_detail_price_more)
    TextView mOrderDetailPriceMore;

    @BindView(R.id.order_detail_evaluate)
    TextView mOrderDetailEvaluate;

    @BindView(R.id.order_detail_remark)
    TextView mOrderDetailRemark;

    /**
     * Refund link whose label and click handler are set by showOrderDetails and by the cancelled
     * branch of showOrderStatus.
     */
    @BindView(R.id.order_detail_fee_apply_return)
    TextView mOrderDetailFeeApplyReturn;

    @BindView(R.id.order_detail_demand_ll)
    LinearLayout mOrderDetailDemandLl;

    @BindView(R.id.order_detail_remark_ll)
    LinearLayout mOrderDetailRemarkLl;

    @BindView(R.id.order_detail_fee_ll)
    LinearLayout mOrderDetailFeeLl;

    @BindView(R.id.order_detail_fee_title)
    TextView mOrderDetailFeeTitle;

    @BindView(R.id.order_detail_fee_content)
    TextView mOrderDetailFeeContent;

    private Long startTime;

    /**
     * 以带纹理的虚线绘制驾车路线
     */
    public static class MySuPeiDrivingRouteOverlay extends OverlayManager {
        /**
         * Route overlay for one driving line. getOverlayOptions joins the way points of every step
         * into a single dashed polyline of width 10 that uses the same custom texture three times.
         * addData must be called before the overlay is added to the map, because the line is read
         * then.
         */
        private DrivingRouteLine drivingRouteLine;
        private int index;

        public void addData(DrivingRouteLine drivingRouteLine) {
            this.drivingRouteLine = drivingRouteLine;
        }

        public MySuPeiDrivingRouteOverlay(BaiduMap map) {
            super(map);
        }

        public MySuPeiDrivingRouteOverlay(BaiduMap map, int index) {
            super(map);
            this.index = index;
        }

        @Override
        public List<OverlayOptions> getOverlayOptions() {
            List<OverlayOptions> overlayOptions = new ArrayList<>();
            // Steps are joined in order, so the polyline runs through every way point of the route
            // line from start to end.
            List<DrivingRouteLine.DrivingStep> allStep = drivingRouteLine.getAllStep();
            List<LatLng> points = new ArrayList<>();
            for (int i = 0; i < allStep.size(); i++) {
                points.addAll(allStep.get(i).getWayPoints());
            }
            BitmapDescriptor texture = BitmapDescriptorFactory.fromAsset("SDK_Default_Traffic_Texture_Custom.png");
            List<BitmapDescriptor> textures = new ArrayList<>();
            textures.add(texture);
            textures.add(texture);
            textures.add(texture);
            // Texture indexes 0, 1 and 2 point at the three copies of the same texture in the list
            // above.
            List<Integer> textureIndexes = new ArrayList<>();
            textureIndexes.add(0);
            textureIndexes.add(1);
            textureIndexes.add(2);
            overlayOptions.add(new PolylineOptions().width(10).points(points).color(Color.parseColor("#F78312")).dottedLine(true)
                    .customTextureList(textures).textureIndex(textureIndexes));
            return overlayOptions;
        }

        /**
         * Returning false leaves polyline clicks unhandled by this overlay.
         */
        @Override
        public boolean onPolylineClick(Polyline polyline) {
            return false;
        }
    }
}
