/*
 * Shows one freight order to the driver and moves it through its statuses. initData waits for the
 * Baidu map to load, reads the order code from extras or a link URI, and asks
 * OrderDetailsPresenter to load the order. The presenter answers through showOrderDetails, which
 * stores the model in orderDetails and fills the static sections, and through showOrderStatus,
 * which reads orderDetails at once and rebuilds buttons, dialogs and map behaviour for the status.
 * Map drawing (markers, driving routes, a dimmed overlay mode) and the hand-off to installed
 * navigation apps share baiduMap, orderStatus and currentLocation, while picked photos return
 * through onPhotoFile, routed by picType.
 */
package sybeto.siji.ui.main.order;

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
import android.graphics.Paint;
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

import cn.lansabex.core.callback.ApiCallback;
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
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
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
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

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
import sybeto.siji.ui.SplashActivity;
import sybeto.siji.ui.map.BdLocationUtil;
import sybeto.siji.ui.map.OverlayManager;
import sybeto.siji.ui.userinfo.BigPicActivity;
import sybeto.siji.utils.ApiUrls;
import sybeto.siji.utils.BitmapUtils;
import sybeto.siji.utils.DialogUtils;
import sybeto.siji.utils.ShakeDetector;
import sybeto.siji.utils.UploadFileUtil;
import sybeto.siji.view.MyConfirmGoodsPopWindow;
import sybeto.siji.view.MyDetailsScrollView;
import sybeto.siji.view.MyStepView2;
import sybeto.siji.view.SlideToGrabView;

import static sybeto.siji.model.OrderStatusEnum.*;

/**
 * Serves as the OrderView for OrderDetailsPresenter; each presenter call casts the inherited
 * presenter field back to that type, so createPresenter must keep returning an
 * OrderDetailsPresenter.
 */
public class OrderDetailsActivity extends BaseActivity implements OrderView {
    /**
     * Taken from mLlDetailMap in initData before any callback can draw; the drawing helpers return
     * early while it or context is null.
     */
    BaiduMap baiduMap;
    /**
     * Created on first need by refreshRunnable or drawRoute and kept for the activity's life;
     * drawRoute installs a fresh result listener on it before every search.
     */
    private RoutePlanSearch routePlanSearch;
    /**
     * Value of the "from" extra, or empty when absent; forwarded to loadOrderDetails and
     * operateOrder, and forced to "list" once the status reaches ORDER_WAIT_CONTACT.
     */
    private String fromTag = "";
    /**
     * Value of the "from2" extra, or empty; forwarded alongside fromTag to the same presenter
     * calls.
     */
    private String fromTag2 = "";
    /**
     * Latest heading from the ShakeDetector; every MyLocationData built in this class reuses it,
     * so a location refresh keeps the arrow pointing the same way until the next sensor update.
     */
    private float mapDirection = 0;
    /**
     * Gate for refreshRunnable: while false, the next tick fetches a location and redraws the map.
     * The first tick sets it true unless the status is ORDER_WAIT_DRIVER_CONFIRM with a path of
     * two points or fewer, which keeps redrawing every minute; startLocationPolling resets it and
     * onDestroy sets it true.
     */
    private boolean routeDrawn = false;
    private boolean pendingFlag = false;
    /**
     * Absolute path of the picture chosen for the upload section (picType 1); empty means nothing
     * picked, which makes a tap on upload_iv open the chooser instead of the full-screen viewer,
     * and the close button resets it to empty.
     */
    String uploadPicPath = "";
    /**
     * Mirrors is_show_upload_return == "1"; true makes the upload section editable, false shows
     * the server's return_pic instead. A successful upload sets it false.
     */
    private boolean showUploadReturn = false;
    /**
     * Path of the watermarked cargo photo written by onPhotoFile for picType 3; it, not the raw
     * camera file, is what option 1 of the cargo dialog uploads, and showOrderDetails prefers it
     * over the server's pic.
     */
    String cargoPicPath;
    private File uploadCargoFile;
    /**
     * Raw file picked for the upload section; upload_ok sends this file, so onPhotoFile must have
     * set it before that button is shown.
     */
    private File uploadPicFile;
    String uploadCargoPath = "";
    /**
     * Path of the watermarked receipt photo written for picType 4; uploaded by option 1 of the
     * receipt dialog and preferred over getReceipt_pic when rendering.
     */
    String receiptPicPath;

    private boolean receiptPending = false;

    /**
     * Raw camera file behind the last cargo photo; null means none taken yet, so option 0 of the
     * cargo dialog opens the camera rather than the preview, and the cargo section stays hidden
     * while this is null and the server has no pic.
     */
    private File cargoPicFile = null;
    /**
     * Raw camera file behind the last receipt photo, playing the same role for the receipt dialog
     * and the receipt section as cargoPicFile does for cargo.
     */
    private File receiptPicFile = null;

    /**
     * True when the loaded wait_time is 0 and the numeric status is none of 1, 8, 12 or 14; the
     * status branches that would show the countdown layout hide it instead, and startCountdown is
     * skipped.
     */
    private boolean waitTimeZero = false;
    /**
     * Selects what onPhotoFile does with the next picture: 1 fills the upload section, 3
     * watermarks a cargo photo, 4 watermarks a receipt photo, and -1 or any value without a branch
     * hands the file to confirmGoodsPopWindow. Set it before launching the gallery or camera.
     */
    int picType = -1;

    /**
     * Built on the first showConfirmPopup and reused; besides collecting the weight, it receives
     * pictures that onPhotoFile does not claim for another picType.
     */
    private MyConfirmGoodsPopWindow confirmGoodsPopWindow;

    /**
     * Its visibility is the only flag for overlay mode: toggleMapOverlay picks its branch from it,
     * map and out_layout clicks leave the mode only when it is visible, and refreshRunnable skips
     * redrawing while it is visible.
     */
    @BindView(R.id.overlay_gray)
    View mOverlayGray;
    /**
     * Its click listener is replaced several times: initData installs a first handler,
     * showOrderStatus installs a toggle, and most status branches then install their own
     * navigation prompt.
     */
    @BindView(R.id.chooseDirection)
    ImageView chooseDirection;
    @BindView(R.id.top_view)
    FrameLayout top_view;
    @BindView(R.id.ll_cargo_type)
    LinearLayout mLlCargoType;
    @BindView(R.id.ll_cargo_weight)
    LinearLayout mLlCargoWeight;
    /**
     * onResume, onPause and onDestroy forward their lifecycle calls to this map view.
     */
    @BindView(R.id.ll_detail_map)
    TextureMapView mLlDetailMap;
    /**
     * Step list filled from the order path in showOrderDetails; tapping an item offers navigation
     * to that point.
     */
    @BindView(R.id.mStepView2)
    MyStepView2 mMStepView2;
    @BindView(R.id.order_detail_id)
    TextView mOrderDetailId;
    @BindView(R.id.order_detail_car_type)
    TextView mOrderDetailCarType;
    @BindView(R.id.order_detail_car_type_length)
    TextView mOrderDetailCarTypeLength;
    @BindView(R.id.order_detail_car_goods_detail_ll)
    LinearLayout mOrderDetailCarGoodsDetailLl;
    @BindView(R.id.order_detail_time)
    TextView mOrderDetailTime;
    @BindView(R.id.order_detail_address_top_tv)
    TextView mOrderDetailAddressTopTv;
    @BindView(R.id.order_detail_contact_name)
    TextView mOrderDetailContactName;
    @BindView(R.id.order_detail_contact_phone)
    TextView mOrderDetailContactPhone;
    @BindView(R.id.order_detail_goods_type)
    TextView mOrderDetailGoodsType;
    @BindView(R.id.order_detail_goods_weight)
    TextView mOrderDetailGoodsWeight;
    @BindView(R.id.order_detail_remark)
    TextView mOrderDetailRemark;
    @BindView(R.id.order_detail_remark_ll)
    LinearLayout mOrderDetailRemarkLl;
    @BindView(R.id.order_detail_demand)
    TextView mOrderDetailDemand;
    @BindView(R.id.order_detail_demand_ll)
    LinearLayout mOrderDetailDemandLl;
    @BindView(R.id.order_detail_evaluate)
    TextView mOrderDetailEvaluate;
    /**
     * Refund entry of the fee row; its text and click handler change with fee_apply and
     * return_fee.
     */
    @BindView(R.id.order_detail_fee_apply_return)
    TextView mOrderDetailFeeApplyReturn;
    @BindView(R.id.order_detail_fee_content)
    TextView mOrderDetailFeeContent;
    /**
     * Fee row, shown only for identity 2 in showOrderDetails and in the cancelled branch.
     */
    @BindView(R.id.order_detail_fee_ll)
    LinearLayout mOrderDetailFeeLl;
    @BindView(R.id.order_detail_fee_title)
    TextView mOrderDetailFeeTitle;
    @BindView(R.id.order_detail_pay_status)
    TextView mOrderDetailPayStatus;
    @BindView(R.id.order_detail_pay_money)
    TextView mOrderDetailPayMoney;
    @BindView(R.id.order_detail_price_more)
    TextView mOrderDetailPriceMore;
    /**
     * Bottom action bar: its children at indices 0 and 1 are cast to TextView and relabelled per
     * status, and each status branch that shows it installs its own click listener.
     */
    @BindView(R.id.order_detail_call)
    LinearLayout mOrderDetailCall;
    @BindView(R.id.order_out_bottom)
    FrameLayout outBottom;
    @BindView(R.id.order_details_address_ll)
    LinearLayout mOrderDetailsAddressLl;
    @BindView(R.id.bottom)
    LinearLayout bottom;
    @BindView(R.id.bottom_arrow)
    ImageView bottomArrow;
    @BindView(R.id.order_details_progress_ll)
    FrameLayout mOrderDetailsProgressLl;
    /**
     * Slide control that reports true through its change listener once the driver finishes the
     * slide; the two waiting-to-receive branches react only to true.
     */
    @BindView(R.id.order_details_progress)
    SlideToGrabView mOrderDetailsProgress;
    /**
     * Custom scroll container whose getBottomHeight serves as the scroll target in overlay mode
     * and as the bottom map padding in addAddressMarkers, keeping markers above the sheet.
     */
    @BindView(R.id.scroll_child)
    MyDetailsScrollView scrollChild;
    /**
     * This and order_detail_call_fg are foreground copies of the slide and call controls, shown
     * only in overlay mode so they stay visible above the dimmed layer; leaving the mode hides
     * both.
     */
    @BindView(R.id.order_details_progress_fg)
    LinearLayout order_details_progress_fg;
    @BindView(R.id.order_detail_call_fg)
    View order_detail_call_fg;

    @BindView(R.id.ll_address)
    View ll_address;

    /**
     * Shown on entering overlay mode and hidden on leaving it.
     */
    @BindView(R.id.ll_address_fg)
    View ll_address_fg;

    /**
     * Set by showOrderStatus and null before its first call; drawRoute, addAddressMarkers,
     * toggleMapOverlay and refreshRunnable branch on it, so map drawing depends on the status
     * having been applied.
     */
    private OrderStatusEnum orderStatus;

    /**
     * Arrow beside the refund entry, shown while a refund can still be requested (fee_apply 0) in
     * the stages that offer it.
     */
    @BindView(R.id.shentui_arrow)
    ImageView shentui_arrow;
    @BindView(R.id.slide_view)
    ImageView slideView;
    @BindView(R.id.activity_order_details_distance1_bg) // 倒计时默认layout
    LinearLayout distanceFg;
    /**
     * Checked by toggleMapOverlay: distanceFg is made visible in overlay mode only while this
     * layout is visible.
     */
    @BindView(R.id.activity_order_details_distance1) //等待时间显示page
    LinearLayout distanceLl;

    /**
     * Each digit field has a twin among the views ending in 2; showTab writes the same text to
     * both so the normal and overlay copies match.
     */
    @BindView(R.id.order_detail_car_distance_h)
    TextView distanceHTv;
    @BindView(R.id.order_detail_car_distance_h2)
    TextView distanceHTv2;
    @BindView(R.id.order_detail_car_distance_m)
    TextView distanceMTv;
    @BindView(R.id.order_detail_car_distance_m2)
    TextView distanceMTv2;
    @BindView(R.id.order_detail_car_distance_s)
    TextView distanceSTv;
    @BindView(R.id.order_detail_car_distance_s2)
    TextView distanceSTv2;

    @BindView(R.id.detail_ll)
    LinearLayout detail_ll;

    @BindView(R.id.divider_detail)
    View divider_detail;

    @BindView(R.id.fl_title_layout)
    LinearLayout fl_title_layout;

    @BindView(R.id.cl_time)
    LinearLayout cl_time;

    /**
     * Shown only for enterprise orders with money visible and is_inside "1", where the three
     * payment rows below are filled.
     */
    @BindView(R.id.yunfei_detail)
    LinearLayout yunfei_detail;

    @BindView(R.id.yufu_ll)
    LinearLayout yufu_ll;

    /**
     * Filled from getPrepaid_money, with a paid or unpaid note chosen by getPrepaid_status.
     */
    @BindView(R.id.order_detail_pay_yufu)
    TextView order_detail_pay_yufu;


    @BindView(R.id.huifu_ll)
    LinearLayout huifu_ll;

    /**
     * Filled from getPay_back_money, with a paid or unpaid note chosen by getPay_back_status.
     */
    @BindView(R.id.order_detail_pay_huifu)
    TextView order_detail_pay_huifu;

    @BindView(R.id.daofu_ll)
    LinearLayout daofu_ll;

    /**
     * Filled from getCash_on_delivery_money, with a paid or unpaid note chosen by
     * getCash_on_delivery_status.
     */
    @BindView(R.id.order_detail_pay_daofu)
    TextView order_detail_pay_daofu;

    /**
     * Upload section: an editable slot for a picture chosen by the driver when the server flags
     * it, otherwise a viewer for the first server return_pic, or hidden when there is neither.
     */
    @BindView(R.id.order_detail_upload_ll)
    LinearLayout uploadLl;

    /**
     * Cargo photo section, made visible in the later stages once a local or server cargo picture
     * exists.
     */
    @BindView(R.id.order_detail_upload_ll_cargo)
    LinearLayout uploadLl_cargo;

    /**
     * Receipt photo section, made visible in the later stages once a local or server receipt
     * picture exists.
     */
    @BindView(R.id.order_detail_upload_ll_cargo2)
    LinearLayout uploadLl_cargo2;
    @BindView(R.id.order_detail_upload_iv)
    ImageView upload_iv;

    @BindView(R.id.order_detail_upload_iv_cargo)
    ImageView upload_iv_cargo;

    @BindView(R.id.order_detail_upload_iv_cargo2)
    ImageView upload_iv_cargo2;

    @BindView(R.id.order_detail_upload_close)
    ImageView upload_close;

    @BindView(R.id.order_detail_upload_close_cargo)
    ImageView upload_close_cargo;

    /**
     * Starts the token-then-upload chain set up in showOrderDetails; it is shown only after a
     * picture has been picked.
     */
    @BindView(R.id.upload_ok)
    TextView upload_ok;

    @BindView(R.id.upload_ok_cargo)
    TextView upload_ok_cargo;

    /**
     * Created after the map loads; its onShake callback supplies the heading, and onDestroy
     * unregisters it.
     */
    private ShakeDetector locationHelper;
    /**
     * Most recent fix, used for the my-location layer and as the route start node; set by
     * refreshRunnable and createCropOptions, and onShake ignores headings until it exists.
     */
    private BDLocation currentLocation;

    /**
     * Delegates to createNoCropOptions, so the presenter is an OrderDetailsPresenter bound to this
     * view.
     */
    @Override
    public BasePresenter createPresenter() {
        return createNoCropOptions();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    /**
     * Request code 32 is the one used when opening EvaluateActivity; a RESULT_OK from there
     * reloads the order so the status after evaluation is shown. Other results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 32) {
            ((OrderDetailsPresenter) presenter).loadOrderDetails(context, orderCode, contentView, fromTag, fromTag2, isEnt);//刷新数据
        }
    }

    /**
     * Map refresher posted by startLocationPolling: while routeDrawn is false it asks
     * BdLocationUtil for one fix, updates the my-location layer, clears the map and, 400 ms later,
     * re-adds the driver marker, address markers and route. It then reposts itself every 60000 ms
     * until onDestroy or the next startLocationPolling removes it.
     */
    Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (!routeDrawn) {
                // The flag is decided before the fix arrives, so only the two-point
                // ORDER_WAIT_DRIVER_CONFIRM case keeps refreshing; for example, status
                // ORDER_WAIT_LOAD sets it now, so only this first tick redraws.
                if (orderStatus != ORDER_WAIT_DRIVER_CONFIRM || orderDetails.getPath().size() > 2) {
                    routeDrawn = true;
                }
                // baiduMap.clear() would wipe the dimmed overlay and the overlay-mode markers, so
                // no redraw happens in that mode. Returning here also skips the repost at the
                // bottom, so the chain stops until startLocationPolling runs again.
                if (mOverlayGray.getVisibility() == View.VISIBLE) {
                    return;
                }

                BdLocationUtil.requestLocationJustOne(OrderDetailsActivity.this, new BdLocationUtil.LocationCallback() {
                    @Override
                    public void myLocation(BDLocation location) {
                        currentLocation = location;
                        final double lat = location.getLatitude();
                        final double lng = location.getLongitude();
                        MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
                                .direction(mapDirection).latitude(location.getLatitude())
                                .longitude(location.getLongitude()).build();
                        baiduMap.setMyLocationData(locData);
                        // The route search is created here as well as in drawRoute, so it exists
                        // before the delayed drawRoute call.
                        if (routePlanSearch == null) {
                            routePlanSearch = RoutePlanSearch.newInstance();
                        }
                        // Clearing removes every overlay, old route lines included, so each
                        // refresh starts from an empty map instead of stacking routes.
                        baiduMap.clear();
                        LogUtils.e("ffffffffffffffffffff");
                        // Markers and route are added 400 ms after the clear, using the
                        // coordinates captured above.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                addDriverMarker(new LatLng(lat, lng));
                                addAddressMarkers(orderDetails.getPath(), true);
                                drawRoute(orderDetails.getPath());
                            }
                        }, 400);
                        // In normal mode, tapping an address marker asks for confirmation before
                        // offering navigation apps.
                        baiduMap.setOnMarkerClickListener(navMarkerClickListener);
                    }
                });
            }
            // The repost happens on every tick that reaches it, including those where routeDrawn
            // is already true, so the chain keeps running idle until it is removed.
            handler.postDelayed(this, 60000L);
        }
    };

    /**
     * Sets up the map at once, but defers sensor registration, intent parsing and the first
     * loadOrderDetails until the map reports it has loaded, so the first drawing callbacks arrive
     * after the map is ready. The chooseDirection handler set at the end is a first default that
     * showOrderStatus replaces.
     */
    @Override
    public void initData() {

        setStatusBarColor2(R.color.transparent);
        setStatusBarVisible(true);
        baiduMap = mLlDetailMap.getMap();
        baiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
        mLlDetailMap.showZoomControls(false);
        mLlDetailMap.showScaleControl(false);
        // The style JSON is copied out of assets into a file first, since setMapCustomStylePath
        // takes a path; the custom style is enabled after that path is set.
        copyMapStyle(mLlDetailMap, context, "custom_map_config_white.json");
        mLlDetailMap.setMapCustomStyleEnable(true);
        initMapListeners();
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // The detector callback only updates the heading of the existing fix; it neither
                // moves the marker nor fetches a new location.
                locationHelper = new ShakeDetector(context);
                locationHelper.setOnShakeListener(new ShakeDetector.OnShakeListener() {
                    @Override
                    public void onShake(float direction) {
                        if (currentLocation == null) return;
                        mapDirection = direction;
                        MyLocationData locData = new MyLocationData.Builder()
                                .accuracy(currentLocation.getRadius())
                                .direction(mapDirection)
                                .latitude(currentLocation.getLatitude())
                                .longitude(currentLocation.getLongitude()).build();
                        baiduMap.setMyLocationData(locData);
                    }
                });
                locationHelper.register();
                // Clearing these window flags and forcing the soft keyboard hidden is repeated in
                // onResume.
                getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                // onActionReceived handles these three actions: the two payment actions reload the
                // order, and the message action reloads when its payload names this order.
                registerActionReceiver(new String[]{"sybeto.siji.wxpay.success",
                        "sybeto.siji.MESSAGE_RECEIVED_ACTION", "sybeto.siji.wxpay.failed"});

                if (getIntent().hasExtra("from")) {
                    fromTag = getIntent().getStringExtra("from");
                }
                if (getIntent().hasExtra("from2")) {
                    fromTag2 = getIntent().getStringExtra("from2");
                }
                // Default order code from the extra; a link URI below overrides it.
                orderCode = getIntent().getStringExtra("order_code");

                // When the activity is opened by a link, order_code and is_ent come from the URI
                // query, and a missing is_ent becomes "" through Objects.toString. Opening by link
                // or push sets fromAppLink, which makes finish() open SplashActivity.
                try {
                    Uri data = getIntent().getData();
                    if (data != null) {
                        orderCode = data.getQueryParameter("order_code");
                        isEnt = Objects.toString(data.getQueryParameter("is_ent"), "");
                        LogUtils.e("appLinkData id " + orderCode);
                        LogUtils.e("appLinkData appLinkData " + data);
                        fromAppLink = true;
                    }
                } catch (Exception e) {
                    fromAppLink = false;
                    e.printStackTrace();
                }

                if (getIntent().hasExtra("from_push")) {
                    fromAppLink = true;
                }

                // Read after the URI, so an is_ent extra wins over the link's value.
                if (getIntent().hasExtra("is_ent")) {
                    isEnt = getIntent().getStringExtra("is_ent");
                }

                ((OrderDetailsPresenter) presenter).loadOrderDetails(context, orderCode, contentView, fromTag, fromTag2, isEnt);

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mOrderDetailsAddressLl.getLayoutParams();
                layoutParams.topMargin = DensityUtils.dp2px(context, 0);

                // Back goes through finish(), which may also open SplashActivity.
                showLeftBackButton(false).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtils.v("from_push--->" + getIntent().hasExtra("from_push"));
                        finish();
                    }
                });
            }
        });

        // Initial handler: with a path of at most two points it offers navigation straight to path
        // index 1, the receiving point; with more points it toggles overlay mode. It needs
        // orderDetails loaded and at least two path points.
        chooseDirection.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                LogUtils.e("dianjile");
                if (orderDetails.getPath().size() <= 2) {
                    double lat = orderDetails.getPath().get(1).getLat();
                    double lng = orderDetails.getPath().get(1).getLng();
                    List<String> apps = new ArrayList<>();
                    // The menu lists only installed apps; a label containing 高德 goes to
                    // navigateAmap and any other label to navigateBaidu, and with none installed a
                    // toast is shown instead.
                    if (AppUtils.isPackageInstalled(context, "com.autonavi.minimap")) {
                        apps.add("高德导航");
                    }
                    if (AppUtils.isPackageInstalled(context, "com.baidu.BaiduMap")) {
                        apps.add("百度导航");
                    }
                    if (apps.size() == 0) {
                        ToastUtils.showToastOnUiThread(context, "手机中没有找到地图应用");
                    } else {
                        String[] items = new String[apps.size()];
                        AlertDialog.Builder builder = new AlertDialog.Builder(OrderDetailsActivity.this.context);
                        builder.setItems(apps.toArray(items), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (apps.get(which).contains("高德")) {
                                    navigateAmap(lat, lng);
                                } else {
                                    navigateBaidu(lat, lng);
                                }
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                    }
                } else {
                    toggleMapOverlay();
                }
            }
        });
    }

    /**
     * Copies an asset into the app's files directory, replacing any earlier copy, and points the
     * map view at that file. The buffer is sized from available() and filled by one read, so the
     * copy relies on the asset stream reporting its full length up front; IO errors are printed
     * and the style path is set regardless.
     */
    public static void copyMapStyle(TextureMapView mapView, Context context, String styleFileName) {
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        String modulePath = null;

        try {
            inputStream = context.getAssets().open(styleFileName);
            int bufferSize = inputStream.available();
            byte[] buffer = new byte[bufferSize];
            inputStream.read(buffer);
            modulePath = context.getFilesDir().getAbsolutePath();
            File file = new File(modulePath + "/" + styleFileName);
            if (file.exists()) file.delete();
            file.createNewFile();
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) inputStream.close();
                if (fileOutputStream != null) fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        final String mapStylePath = modulePath + "/" + styleFileName;
        mapView.setMapCustomStylePath(mapStylePath);
    }


    /**
     * Links the scrolling sheet and the map: scrolling far enough flips the slide arrow, reaching
     * the top resets it, and any touch on the map calls initPosition on the sheet.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initMapListeners() {

        scrollChild.setDispatchView(top_view);
        final int bottomHeight = scrollChild.getBottomHeight();
        final int screenHeight = DensityUtils.getScreenHeight(context);
        scrollChild.setMyScrollViewListener(new MyDetailsScrollView.MyScrollViewListener() {

            @Override
            public void onScroll(int l) {
                View viewById = findViewById(R.id.divider_detail);
                int[] location = new int[2];
                slideView.getLocationOnScreen(location); //获取在整个屏幕内的绝对坐标
                LogUtils.e("onScroll location[1]= " + location[1]);

                // Rotates the arrow when the gap between the arrow's screen y and the screen
                // bottom, plus 10 dp, is less than the sheet's bottom height. Example: a 2000 px
                // screen, the arrow at y 1500 and 10 dp = 30 px give 530, so a bottom height of
                // 600 flips it to 180 degrees.
                if (screenHeight - location[1] + DensityUtils.dp2px(context, 10) < bottomHeight) {
                    slideView.setRotation(180);
                }
            }

            @Override
            public void onScrollTop() {
                slideView.setRotation(0);
            }

            @Override
            public void onShowTitle() {
            }

            @Override
            public void onHideTitle() {
            }
        });
        baiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent event) {
                scrollChild.initPosition(true, true);
            }
        });
    }


    /**
     * Null until showOrderDetails stores the model; showOrderStatus, the click handlers and the
     * map helpers all dereference it without a check.
     */
    OrderDetailsModel orderDetails = null;

    void handleModel(OrderDetailsModel model) {
        if (context == null) return;
    }

    /**
     * Removing the runnable first keeps a single refresh chain alive when the status is reapplied.
     * The 1 ms post runs on a later loop turn, after routeDrawn is reset below, so that first tick
     * redraws.
     */
    private void startLocationPolling(OrderDetailsModel model) {
        handler.removeCallbacks(refreshRunnable);
        handler.postDelayed(refreshRunnable, 1);
        routeDrawn = false;
    }

    /**
     * Switches between normal mode and overlay mode, keyed on mOverlayGray's visibility. Entering
     * dims the map with a translucent ground overlay, pins the sheet at its bottom and blocks its
     * touches, shows foreground copies of the bottom controls, refits the address markers and
     * makes marker taps open navigation directly. Leaving clears the map and rebuilds the markers,
     * the route for the early statuses and the driver marker. Both paths install map and
     * out_layout clicks that leave overlay mode.
     */
    private void toggleMapOverlay() {
        if (mOverlayGray.getVisibility() == View.GONE) {

            detail_ll.setBackgroundColor(Color.parseColor("#00000000"));
            cl_time.setBackgroundResource(0);
            // Saved so the leaving branch can restore cl_time's height.
            cltimeHeight = cl_time.getHeight();
            ll_address_fg.setVisibility(View.VISIBLE);
            fl_title_layout.setBackgroundResource(0);

            scrollChild.scrollTo(0, scrollChild.getBottomHeight());  // 内容快速滚动到底部，把上面去掉
            // A listener that returns true consumes every touch, freezing the sheet while overlay
            // mode is on; the leaving branch installs one that returns false.
            scrollChild.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            setStatusBarColor2(R.color.transparent);
            setStatusBarVisible(true);

            bottom.setBackgroundColor(getResources().getColor(R.color.transparent));
            if (distanceLl.getVisibility() == View.VISIBLE) {
                distanceFg.setVisibility(View.VISIBLE);
            } else {
                distanceFg.setVisibility(View.INVISIBLE);
            }
            // ORDER_WAIT_RECEIVE shows the slide foreground, the listed later statuses show the
            // call foreground, and any other status hides both.
            if (orderStatus == ORDER_WAIT_RECEIVE) {
                order_details_progress_fg.setVisibility(View.VISIBLE);
            } else if (orderStatus == ORDER_WAIT_RECEIVE ||
                    orderStatus == ORDER_WAIT_CONTACT ||
                    orderStatus == ORDER_WAIT_PAY_FEE ||
                    orderStatus == ORDER_WAIT_LOAD ||
                    orderStatus == ORDER_WAIT_DRIVER_CONFIRM ||
                    orderStatus == ORDER_WAIT_OWNER_CONFIRM ||
                    orderStatus == ORDER_WAIT_PAY_OFF ||
                    orderStatus == ORDER_WAIT_EVALUATION) {
                order_detail_call_fg.setVisibility(View.VISIBLE);
            } else {
                order_details_progress_fg.setVisibility(View.GONE);
                order_detail_call_fg.setVisibility(View.GONE);
            }
            chooseDirection.setImageResource(R.drawable.ic_supei_nav_cancel);
            findViewById(R.id.chooseTip).setVisibility(View.VISIBLE);
            mOverlayGray.setVisibility(View.VISIBLE);
            mOverlayGray.setBackgroundColor(Color.argb(127, 0, 0, 0));
            // The dim layer is a map ground overlay built from a view, so it moves with the map;
            // its zIndex 1 puts it below the address markers (21 and up) and the driver marker
            // (100).
            GroundOverlayOptions options = new GroundOverlayOptions();
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(R.color.transparent_dialog_color);
            imageView.setBackgroundColor(Color.argb(127, 0, 0, 0));
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(imageView);
            LatLngBounds.Builder latLngBuilder = new LatLngBounds.Builder();
            // The builder's two corner points span latitudes 0 to 90 across the full longitude
            // range.
            latLngBuilder.include(new LatLng(0, 180));
            latLngBuilder.include(new LatLng(90, -180));
            options.positionFromBounds(latLngBuilder.build());
            options.dimensions(100, 100);
            options.image(bitmapDescriptor);
            options.zIndex(1);
            grayOverlay = baiduMap.addOverlay(options);

            // Refits the camera to all addresses and re-adds their markers above the dim layer.
            addAddressMarkers(orderDetails.getPath(), true);
            // Overlay mode swaps in the listener that goes straight to the app menu, and the
            // confirming listener is removed so only one handles taps.
            baiduMap.setOnMarkerClickListener(markerClickListener);
            baiduMap.removeMarkerClickListener(navMarkerClickListener);
            // The call button stays disabled until overlay mode ends.
            mOrderDetailCall.setEnabled(false);
        } else {
            // Leaving overlay mode restores the backgrounds and the cl_time height saved on entry.
            detail_ll.setBackgroundColor(Color.parseColor("#f5f5f9"));
            cl_time.setBackgroundResource(R.drawable.v3_trans_bg);
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) cl_time.getLayoutParams();
            linearParams.height = cltimeHeight;
            cl_time.setLayoutParams(linearParams);
            ll_address_fg.setVisibility(View.GONE);
            fl_title_layout.setBackgroundResource(R.drawable.bg_main_title_layout_white_to_trans);
            scrollChild.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });

            // Evaluated and cancelled orders keep their transparent bottom; every other status
            // gets the white background back.
            if (
                    (orderStatus == ORDER_DRIVER_EVALUATED) || (orderStatus == ORDER_ALL_EVALUATED) || (orderStatus == ORDER_CANCEL)) {

            } else {
                bottom.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            }

            order_details_progress_fg.setVisibility(View.GONE);
            order_detail_call_fg.setVisibility(View.GONE);
            // clear() removes the markers added in overlay mode; the markers are rebuilt below
            // without refitting the camera.
            baiduMap.clear();
            mOrderDetailCall.setEnabled(true);
            findViewById(R.id.chooseTip).setVisibility(View.GONE);
            chooseDirection.setImageResource(R.drawable.ic_supei_nav_start);
            mOverlayGray.setVisibility(View.GONE);
            if (distanceFg.getVisibility() == View.VISIBLE) {
                distanceFg.setVisibility(View.GONE);
            }
            // grayOverlay is set on entering, and the mode can only be left after entering, so it
            // is non-null here.
            grayOverlay.remove();
            grayOverlay = null;

            baiduMap.removeMarkerClickListener(markerClickListener);
            baiduMap.setOnMarkerClickListener(navMarkerClickListener);
            addAddressMarkers(orderDetails.getPath(), false);
            // Routes are redrawn here only for these five statuses.
            if (orderStatus == ORDER_WAIT_RECEIVE || orderStatus == ORDER_WAIT_CONTACT ||
                    orderStatus == ORDER_WAIT_PAY_FEE || orderStatus == ORDER_WAIT_LOAD || orderStatus == ORDER_WAIT_DRIVER_CONFIRM) {
                drawRoute(orderDetails.getPath());
            }
            // The driver marker uses the application's stored location, not currentLocation.
            addDriverMarker(new LatLng(MyApplication.getLocation().getLatitude(), MyApplication.getLocation().getLongitude()));
        }
        // Installed on both paths: tapping the map or out_layout leaves overlay mode only while it
        // is on.
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if (mOverlayGray.getVisibility() == View.VISIBLE) toggleMapOverlay();
            }

            @Override
            public void onMapPoiClick(MapPoi mapPoi) {
            }
        });
        findViewById(R.id.out_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOverlayGray.getVisibility() == View.VISIBLE) toggleMapOverlay();
            }
        });
    }

    /**
     * Dim ground overlay added on entering overlay mode; removed and nulled on leaving.
     */
    Overlay grayOverlay;
    /**
     * Key for every presenter call and for the receipt upload; taken from the order_code extra or
     * the link query.
     */
    String orderCode;

    /**
     * Static map setup for statuses without polling: takes the application's stored location as
     * currentLocation, sets the my-location layer, fits the camera to the first and last path
     * points plus the driver, and 400 ms later adds the address markers, which refit again. No
     * route is drawn on this path.
     */
    void createCropOptions() {
        currentLocation = MyApplication.getLocation();
        MyLocationData locData = new MyLocationData.Builder().accuracy(currentLocation.getRadius())
                .direction(mapDirection).latitude(currentLocation.getLatitude())
                .longitude(currentLocation.getLongitude()).build();
        baiduMap.setMyLocationData(locData);
        LatLngBounds.Builder latLngBuilder = new LatLngBounds.Builder();
        latLngBuilder.include(orderDetails.getPath().get(0).getLatLng());
        latLngBuilder.include(orderDetails.getPath().get(orderDetails.getPath().size() - 1).getLatLng());
        latLngBuilder.include(new LatLng(MyApplication.getLocation().getLatitude(), MyApplication.getLocation().getLongitude()));
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(latLngBuilder.build()));
        baiduMap.setOnMarkerClickListener(navMarkerClickListener);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                addAddressMarkers(orderDetails.getPath(), true);
            }
        }, 400);
    }

    /**
     * Adds the driver marker at zIndex 100, above the address markers. It carries no extra-info
     * bundle, so both marker click listeners ignore taps on it.
     */
    private void addDriverMarker(LatLng latLng) {
        if (context == null || baiduMap == null) return;
        ImageView markerView = (ImageView) View.inflate(context, R.layout.supei_marker_driver, null);
        markerView.setImageResource(R.drawable.ic_map_drivier_location);
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(markerView);
        MarkerOptions option = new MarkerOptions().position(latLng).icon(bitmapDescriptor).zIndex(100);
        com.baidu.mapapi.map.Marker marker = (com.baidu.mapapi.map.Marker) baiduMap.addOverlay(option);
    }

    /**
     * Requests driving routes whose results are drawn by the listener set here: each successful
     * result adds its first route line as a MySuPeiDrivingRouteOverlay, and an error or an empty
     * result shows a toast. Which legs are searched depends on the status and the path length;
     * nothing is searched for ORDER_WAIT_OWNER_CONFIRM or for statuses not listed below.
     */
    private void drawRoute(List<AddressModel> addressList) {
        if (context == null || baiduMap == null) return;
        if (routePlanSearch == null) {
            routePlanSearch = RoutePlanSearch.newInstance();
        }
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
                // Only the first route line is drawn, even when the search returns several.
                if (drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    if (drivingRouteResult.getRouteLines().size() == 0) {
                        ToastUtils.showToastOnUiThread(context, "抱歉，未找到结果");
                        return;
                    }
                    MySuPeiDrivingRouteOverlay overlay = new MySuPeiDrivingRouteOverlay(baiduMap, 0);
                    overlay.addData(drivingRouteResult.getRouteLines().get(0));
                    overlay.addToMap();
                } else {
                    ToastUtils.showToastOnUiThread(context, "抱歉，未找到结果");
                }
            }

            @Override
            public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {
            }

            @Override
            public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
            }
        });

        // The listener is already installed before this return, so only the search is skipped.
        if (orderStatus == ORDER_WAIT_OWNER_CONFIRM) {
            return;
        }

        DrivingRoutePlanOption drivingOption = new DrivingRoutePlanOption();
        // The start node reads currentLocation, so a fix must have been stored before this call.
        PlanNode startNode = PlanNode.withLocation(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()));
        PlanNode sendNode = PlanNode.withLocation(addressList.get(0).getLatLng());
        PlanNode endNode = PlanNode.withLocation(addressList.get(addressList.size() - 1).getLatLng());

        // Two-point paths: ORDER_WAIT_RECEIVE searches sender to receiver; ORDER_WAIT_CONTACT,
        // ORDER_WAIT_PAY_FEE, ARRAVE_FAHUO_PLACE and ORDER_WAIT_LOAD search driver to sender and
        // then sender to receiver; ARRAVE_SHOUHUO_PLACE and ORDER_WAIT_DRIVER_CONFIRM search
        // driver to receiver.
        if (addressList.size() <= 2) {
            if (orderStatus == ORDER_WAIT_RECEIVE) {
                routePlanSearch.drivingSearch(drivingOption.from(sendNode).to(endNode));
            } else if (orderStatus == ORDER_WAIT_CONTACT || orderStatus == ORDER_WAIT_PAY_FEE ||
                    orderStatus == ARRAVE_FAHUO_PLACE || orderStatus == ORDER_WAIT_LOAD) {
                // Both searches reuse one option object, reassigning from and to between the
                // calls; the two results arrive separately, and the listener draws each as its own
                // overlay.
                routePlanSearch.drivingSearch(drivingOption.from(startNode).to(sendNode));
                routePlanSearch.drivingSearch(drivingOption.from(sendNode).to(endNode));
            } else if (orderStatus == ARRAVE_SHOUHUO_PLACE || orderStatus == ORDER_WAIT_DRIVER_CONFIRM) {
                routePlanSearch.drivingSearch(drivingOption.from(startNode).to(endNode));
            }
        } else {
            // Multi-point paths pass through indices 1 to size-2 as way points; for example, four
            // points give pass-by [1, 2] and end at index 3. In this branch the
            // ARRAVE_SHOUHUO_PLACE and ORDER_WAIT_DRIVER_CONFIRM leg starts at the sender, not the
            // driver.
            if (orderStatus == ORDER_WAIT_RECEIVE) {
                List<PlanNode> passby = new ArrayList<>();
                for (int i = 1; i < addressList.size() - 1; i++) {
                    passby.add(PlanNode.withLocation(addressList.get(i).getLatLng()));
                }
                routePlanSearch.drivingSearch(drivingOption.from(sendNode).passBy(passby).to(endNode));
            }
            if (orderStatus == ORDER_WAIT_CONTACT || orderStatus == ORDER_WAIT_PAY_FEE ||
                    orderStatus == ARRAVE_FAHUO_PLACE || orderStatus == ORDER_WAIT_LOAD) {
                routePlanSearch.drivingSearch(drivingOption.from(startNode).to(sendNode));
                List<PlanNode> passby = new ArrayList<>();
                for (int i = 1; i < addressList.size() - 1; i++) {
                    passby.add(PlanNode.withLocation(addressList.get(i).getLatLng()));
                }
                routePlanSearch.drivingSearch(drivingOption.from(sendNode).passBy(passby).to(endNode));
            } else if (orderStatus == ARRAVE_SHOUHUO_PLACE || orderStatus == ORDER_WAIT_DRIVER_CONFIRM) {
                List<PlanNode> passby = new ArrayList<>();
                for (int i = 1; i < addressList.size() - 1; i++) {
                    passby.add(PlanNode.withLocation(addressList.get(i).getLatLng()));
                }
                routePlanSearch.drivingSearch(drivingOption.from(sendNode).passBy(passby).to(endNode));
            }
        }
    }

    private static int markerColor(int index) {
        if (index == -1) {
            return Color.parseColor("#f78312");
        } else if (index == 100) {
            return Color.BLACK;
        } else if (index == 0) {
            return Color.parseColor("#FF6820");
        } else {
            String[] pColors = {
                    "#0432a5", "#e81923", "#74ad0c", "#1098f7", "#efd804", "#9e00d3",
                    "#ffb30f", "#d2d7df", "#cb116f", "#444b6e", "#24998d", "#1f9baa",
                    "#0080ff", "#3366cc", "#333399", "#003366", "#800080", "#a1488e",
                    "#c71585", "#bd2158"
            };
            return Color.parseColor(pColors[index % pColors.length]);
        }
    }

    /**
     * Constructed with the activity, so it posts to the looper of the thread that created it; it
     * carries refreshRunnable, which onDestroy removes.
     */
    private Handler handler = new Handler();

    /**
     * Route overlay built from one DrivingRouteLine set by addData, which must come before
     * addToMap because getOverlayOptions reads that line.
     */
    public static class MySuPeiDrivingRouteOverlay extends OverlayManager {

        private DrivingRouteLine drivingRouteLine;
        private int index;


        public void addData(DrivingRouteLine line) {
            drivingRouteLine = line;
        }

        public MySuPeiDrivingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        public MySuPeiDrivingRouteOverlay(BaiduMap baiduMap, int index) {
            super(baiduMap);
            this.index = index;
        }

        @Override
        public List<OverlayOptions> getOverlayOptions() {
            List<com.baidu.mapapi.map.OverlayOptions> options = new ArrayList<>();

            List<DrivingRouteLine.DrivingStep> stepsList = drivingRouteLine.getAllStep();

            List<LatLng> polylineList = new ArrayList<>();

            for (int ii=0; ii<stepsList.size(); ii++) {
                polylineList.addAll(stepsList.get(ii).getWayPoints());
            }

            BitmapDescriptor textureRed = BitmapDescriptorFactory.fromAsset("SDK_Default_Traffic_Texture_Custom.png");

            List<com.baidu.mapapi.map.BitmapDescriptor> textureList = new ArrayList<>();
            textureList.add(textureRed);
            textureList.add(textureRed);
            textureList.add(textureRed);
            List<Integer> textureIndex = new ArrayList<>();
            textureIndex.add(0);
            textureIndex.add(1);
            textureIndex.add(2);

            options.add(new com.baidu.mapapi.map.PolylineOptions().width(10)
                    .points(polylineList)
                    .color(Color.parseColor("#F78312"))
                    .dottedLine(true)
                    .customTextureList(textureList)
                    .textureIndex(textureIndex));

            return options;
        }

        /**
         * Returning false leaves polyline taps unhandled by this overlay.
         */
        @Override
        public boolean onPolylineClick(com.baidu.mapapi.map.Polyline polyline) {
            return false;
        }

    }

    /**
     * Normal-mode marker handler: taps on markers without a non-zero lat in their extras, such as
     * the driver marker, do nothing; otherwise a confirm dialog leads to navigateToMarker. It
     * returns true in both cases, marking the tap as handled.
     */
    private BaiduMap.OnMarkerClickListener navMarkerClickListener = new BaiduMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(com.baidu.mapapi.map.Marker marker) {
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
     * Overlay-mode marker handler: goes straight to the app menu without the confirmation step.
     */
    private BaiduMap.OnMarkerClickListener markerClickListener = new BaiduMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(final com.baidu.mapapi.map.Marker marker) {
            navigateToMarker(marker);
            return true;
        }
    };

    /**
     * Reads the target from the lat and lng extras set by addAddressMarkers, where a latitude of
     * exactly 0 counts as missing. Then it offers the installed navigation apps, or shows a toast
     * when none is installed.
     */
    private void navigateToMarker(final com.baidu.mapapi.map.Marker marker) {
        if (marker == null || marker.getExtraInfo() == null || marker.getExtraInfo().getDouble("lat", 0) == 0) {
            return;
        }
        final double lat = marker.getExtraInfo().getDouble("lat");
        final double lng = marker.getExtraInfo().getDouble("lng");
        List<String> apps = new ArrayList<>();
        if (AppUtils.isPackageInstalled(context, "com.autonavi.minimap")) {
            apps.add("高德导航");
        }
        if (AppUtils.isPackageInstalled(context, "com.baidu.BaiduMap")) {
            apps.add("百度导航");
        }
        if (apps.size() == 0) {
            ToastUtils.showToastOnUiThread(context, "手机中没有找到地图应用");
        } else {
            String[] items = new String[apps.size()];
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setItems(apps.toArray(items), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (apps.get(which).contains("高德")) {
                        navigateAmap(lat, lng);
                    } else {
                        navigateBaidu(lat, lng);
                    }
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }

    /**
     * Same app menu for a boxed coordinate pair; the values are unboxed when the chosen app is
     * launched, so both must be non-null.
     */
    private void showNavDialog(final Double lat, final Double lng) {
        List<String> apps = new ArrayList<>();
        if (AppUtils.isPackageInstalled(context, "com.autonavi.minimap")) {
            apps.add("高德导航");
        }
        if (AppUtils.isPackageInstalled(context, "com.baidu.BaiduMap")) {
            apps.add("百度导航");
        }
        if (apps.size() == 0) {
            ToastUtils.showToastOnUiThread(context, "手机中没有找到地图应用");
        } else {
            String[] items = new String[apps.size()];
            AlertDialog.Builder builder = new AlertDialog.Builder(OrderDetailsActivity.this.context);
            builder.setItems(apps.toArray(items), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (apps.get(which).contains("高德")) {
                        navigateAmap(lat, lng);
                    } else {
                        navigateBaidu(lat, lng);
                    }
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }

    /**
     * Same app menu for a LatLng; used by step-view item taps.
     */
    private void showNavDialogForLatLng(final LatLng latLng) {
        final double lat = latLng.latitude;
        final double lng = latLng.longitude;
        List<String> apps = new ArrayList<>();
        if (AppUtils.isPackageInstalled(context, "com.autonavi.minimap")) {
            apps.add("高德导航");
        }
        if (AppUtils.isPackageInstalled(context, "com.baidu.BaiduMap")) {
            apps.add("百度导航");
        }
        if (apps.size() == 0) {
            ToastUtils.showToastOnUiThread(context, "手机中没有找到地图应用");
        } else {
            String[] items = new String[apps.size()];
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setItems(apps.toArray(items), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (apps.get(which).contains("高德")) {
                        navigateAmap(lat, lng);
                    } else {
                        navigateBaidu(lat, lng);
                    }
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }

    /**
     * Builds an intent URI with the application's stored location as origin and the given point as
     * destination in driving mode, aimed at the com.baidu.BaiduMap package through its bdapp
     * scheme. Intent.getIntent parses it, and only a URISyntaxException is caught and printed.
     */
    private void navigateBaidu(double lat, double lng) {
        Intent intent = null;
        try {
            intent = Intent.getIntent("intent://map/direction?" +
                    "origin=latlng:" + MyApplication.getLocation().getLatitude() + "," + MyApplication.getLocation().getLongitude() + "|name:我的位置&destination=latlng:" +
                    lat + "," + lng +
                    "|name:目的地" +
                    "&mode=driving&src=yourCompanyName|yourAppName#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
            startActivity(intent); //启动调用
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts the point from the Baidu coordinate type with CoordinateConverter, then builds an
     * amapuri route-plan URI for the com.autonavi.minimap package. Category "2" orders use t=7 and
     * all others t=0. The package is checked again here, and any exception during conversion or
     * launch is printed.
     */
    private void navigateAmap(double lat, double lng) {
        if (AppUtils.isPackageInstalled(context, "com.autonavi.minimap")) {
            //gcj02 坐标系转换
            CoordinateConverter converter = null;
            Intent intent = null;
            try {
                converter = new CoordinateConverter(context);
                converter.from(CoordinateConverter.CoordType.BAIDU);
                converter.coord(new DPoint(lat, lng));
                DPoint desLatLng = converter.convert();
                double desLat = desLatLng.getLatitude();
                double desLng = desLatLng.getLongitude();

                String uri = null;

                if (orderDetails.getCategory().equals("2")) {
                    uri = String.format("amapuri://route/plan/?dlat=%s&dlon=%s&dname=目的地&dev=0&t=7", desLat, desLng);
                } else {
                    uri = String.format("amapuri://route/plan/?dlat=%s&dlon=%s&dname=目的地&dev=0&t=0", desLat, desLng);
                }
                intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse(uri));
                intent.setPackage("com.autonavi.minimap");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent); //启动调用高德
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
     * Adds one marker per path point and, if fitSize is set, fits the camera to them. Index 0 is
     * labelled 发 and the others 收, numbered when there are more than two points; four points give
     * 发, 收(1), 收(2), 收(3). A zIndex of 21 + i keeps later points above earlier ones, and each
     * marker carries its lat and lng in extras for the click listeners.
     */
    private void addAddressMarkers(List<AddressModel> addressList, boolean fitSize) {
        if (context == null || baiduMap == null) return;
        LatLngBounds.Builder latLngBuilder = new LatLngBounds.Builder();
        for (int i = 0; i < addressList.size(); i++) {
            AddressModel address = addressList.get(i);
            View view = View.inflate(context, R.layout.supei_marker, null);
            view.findViewById(R.id.navigation).setVisibility(View.VISIBLE);
            ImageView markerIcon = (ImageView) view.findViewById(R.id.marker_icon);
            TextView markerType = (TextView) view.findViewById(R.id.marker_type);
            TextView markerAddress = (TextView) view.findViewById(R.id.marker_address);
            if (addressList.size() > 2) {
                if (i <= 0) {

                    markerType.setText("发");
                } else {

                    markerType.setText("收(" + i + ")");
                }
            } else {
                if (i <= 0) {
                    markerType.setText("发");
                } else {
                    markerType.setText("收");
                }
            }
            markerType.setBackgroundResource(i == 0 ? R.drawable.bg_supei_direaction : R.drawable.bg_supei_direaction_red);
            markerAddress.setText(address.getCity());
            markerIcon.setBackground(getResources().getDrawable(i == 0 ? R.drawable.dot_supei_start : R.drawable.dot_supei_end));
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(view);
            MarkerOptions option = new MarkerOptions().position(address.getLatLng()).icon(bitmapDescriptor).zIndex(21 + i).yOffset(i);
            Bundle bundle = new Bundle();
            bundle.putDouble("lat", address.getLat());
            bundle.putDouble("lng", address.getLng());
            com.baidu.mapapi.map.Marker marker = (com.baidu.mapapi.map.Marker) baiduMap.addOverlay(option);
            marker.setExtraInfo(bundle);
            latLngBuilder.include(address.getLatLng());
            // Outside ORDER_WAIT_RECEIVE the driver's stored position is included too, so the fit
            // covers where the driver is; it is re-added on each iteration, which leaves the
            // bounds unchanged.
            if (orderStatus != ORDER_WAIT_RECEIVE) {
                latLngBuilder.include(new LatLng(MyApplication.getLocation().getLatitude(), MyApplication.getLocation().getLongitude()));
            }
        }
        // The bounds are applied at once, then again 100 ms later with padding of 200, 600 and 200
        // plus the sheet's bottom height, so the markers are not hidden behind the sheet.
        if (fitSize) {
            final LatLngBounds bounds = latLngBuilder.build();
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
            LogUtils.e("markers HEIGHT-" + 400);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(bounds, 200, 600, 200, scrollChild.getBottomHeight()));
                }
            }, 100);
        }
    }

    /**
     * After finishing, opens SplashActivity when AppUtils.activityStack holds at most one entry or
     * the screen came from a link or push, so the user lands inside the app rather than leaving
     * it.
     */
    @Override
    public void finish() {
        super.finish();
        if (AppUtils.activityStack.size() <= 1 || fromAppLink) {
            startActivity(new Intent(context, SplashActivity.class));
        }
    }


    /**
     * True when opened by a link URI or with a from_push extra; only finish() reads it.
     */
    boolean fromAppLink = false;
    /**
     * "1" for enterprise orders, per the launching intent or link; forwarded to the presenter
     * calls, and it decides whether finishing unloading asks for a receipt photo.
     */
    String isEnt = "";
    /**
     * cl_time height saved on entering overlay mode; 0 until then.
     */
    int cltimeHeight = 0;

    /**
     * Besides forwarding to the map view, reapplies the window flags cleared after the map loads,
     * so the keyboard stays hidden on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mLlDetailMap.onResume();
        getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mLlDetailMap.onPause();
    }

    /**
     * Factory used by createPresenter.
     */
    public OrderDetailsPresenter createNoCropOptions() {
        return new OrderDetailsPresenter(this);
    }

    /**
     * Handles the three actions registered after the map loads. Pay success reloads the order and
     * sets RESULT_OK for the caller, while pay failure only reloads. A message whose extra JSON
     * has pushtype 3, 4 or 5 reloads only when its order_code equals this order's, yet sets
     * RESULT_OK for any such push; pushtype "4" for another order gives no reload but RESULT_OK.
     * The context checked and passed here is the broadcast parameter, which shadows the activity
     * field.
     */
    @Override
    protected void onActionReceived(Context context, Intent intent) {
        super.onActionReceived(context, intent);
        if (Objects.equals(intent.getAction(), "sybeto.siji.wxpay.success")) {
            // These early returns leave the whole method, so the later action checks are skipped
            // too; one intent carries a single action, so nothing else is missed.
            if (context == null) return;
            if (StringUtils.isEmpty(orderCode)) return;
            if (contentView == null) return;
            ((OrderDetailsPresenter) presenter).loadOrderDetails(context, orderCode, contentView, fromTag, fromTag2, isEnt);
            setResult(RESULT_OK);


        }
        if (Objects.equals(intent.getAction(), "sybeto.siji.wxpay.failed")) {
            if (context == null) return;
            if (StringUtils.isEmpty(orderCode)) return;
            if (contentView == null) return;
            ((OrderDetailsPresenter) presenter).loadOrderDetails(context, orderCode, contentView, fromTag, fromTag2, isEnt);

        }
        if (Objects.equals(intent.getAction(), "sybeto.siji.MESSAGE_RECEIVED_ACTION")) {
            try {
                // Bad or missing JSON, including a missing pushtype, throws and is caught below,
                // so such messages are ignored.
                String jsonString = intent.getStringExtra("extra");
                JSONObject jsonObject = new JSONObject(jsonString);
                if (jsonObject.getString("pushtype").equals("3") || jsonObject.getString("pushtype").equals("4") ||
                        jsonObject.getString("pushtype").equals("5")) {
                    if (context == null) return;
                    if (StringUtils.isEmpty(orderCode)) return;
                    if (contentView == null) return;
                    if (orderCode.equals(jsonObject.optString("order_code"))) {
                        ((OrderDetailsPresenter) presenter).loadOrderDetails(context, orderCode, contentView, fromTag, fromTag2, isEnt);
                    }
                    setResult(RESULT_OK);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Applies a status to the UI. It reads orderDetails on its first line, so showOrderDetails
     * must have run. It records the status, starts polling for the moving statuses or sets up a
     * static map otherwise, then rebuilds the bottom button, the right-hand title action, the fee
     * row, the photo sections, the countdown and chooseDirection per status. Two branches redirect
     * by calling it again with another status, which restarts polling without duplicating the
     * chain.
     */
    @Override
    public void showOrderStatus(final OrderStatusEnum status) {

        // Hidden up front when money is not shown; some branches set the text later and repeat
        // this check.
        if (orderDetails.getIs_show_money().equals("0")) {
            getRightText().setEnabled(false);
            getRightText().setVisibility(View.GONE);
        }

        // Default chooseDirection action; most branches below replace it.
        chooseDirection.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                toggleMapOverlay();
            }
        });
        bottom.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        this.orderStatus = status;
        // These statuses get the one-minute refresh chain; the rest get createCropOptions.
        if (status == ORDER_WAIT_RECEIVE || status == ORDER_WAIT_CONTACT ||
                status == ORDER_WAIT_PAY_FEE || status == ARRAVE_FAHUO_PLACE || status == ORDER_WAIT_LOAD
                || status == ARRAVE_SHOUHUO_PLACE || status == ORDER_WAIT_DRIVER_CONFIRM
                || status == ORDER_WAIT_OWNER_CONFIRM) {
            startLocationPolling(orderDetails);

        } else {
            createCropOptions();
        }

        getCenterText().setText(status.getTitle_name());
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mOrderDetailsAddressLl.getLayoutParams();
        layoutParams.topMargin = DensityUtils.dp2px(context, 0);
        // Grab flow: a completed slide loads coupons, and once one is chosen the slider is reset
        // and a dialog depends on identity, with 1 showing the fee-waived notice and anything else
        // the fee-due notice. Confirming calls operateOrder with "1", and cancelling re-enables
        // the slider.
        if (status == ORDER_WAIT_RECEIVE) {
            chooseDirection.setVisibility(View.GONE);
            uploadLl_cargo.setVisibility(View.GONE);
            uploadLl_cargo2.setVisibility(View.GONE);
            distanceLl.setVisibility(View.GONE);
            mOrderDetailFeeTitle.setText("信息费");
            mOrderDetailFeeContent.setText("该订单需要缴纳信息费");
            mOrderDetailFeeContent.setTextColor(Color.parseColor("#FF333333"));
            mOrderDetailFeeApplyReturn.setVisibility(View.GONE);

            //是否显示申退
            shentui_arrow.setVisibility(View.GONE);
            mOrderDetailAddressTopTv.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) mOrderDetailsAddressLl.getLayoutParams();
            layoutParams2.topMargin = DensityUtils.dp2px(context, 15);
            mOrderDetailsAddressLl.setLayoutParams(layoutParams2);
            mOrderDetailEvaluate.setVisibility(View.GONE);
            mOrderDetailsProgressLl.setVisibility(View.VISIBLE);
            mOrderDetailsProgress.init();
            mOrderDetailsProgress.setChangeListener(new SlideToGrabView.changeListener() {
                @Override
                public void getStatus(boolean status) {
                    if (!status) return;

                    ((OrderDetailsPresenter) presenter).loadCouponsForOrder(context, orderCode, isEnt, new OrderDetailsPresenter.VoucherCallback() {
                        @Override
                        public void checkedId(final String couponId) {
                            mOrderDetailsProgress.setStatus(false);
                            if (orderDetails.getIdentity() == 1) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(OrderDetailsActivity.this.context);
                                builder.setCancelable(false);
                                builder.setTitle("提示");
                                builder.setMessage("该订单为一手货源，免收信息费");
                                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        ((OrderDetailsPresenter) presenter).operateOrder(context, orderCode, couponId, fromTag, fromTag2, isEnt, "1");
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
                                AlertDialog.Builder builder = new AlertDialog.Builder(OrderDetailsActivity.this.context);
                                builder.setCancelable(false);
                                builder.setTitle("提示");
                                builder.setMessage("该订单为代理订单，需缴信息费");
                                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        ((OrderDetailsPresenter) presenter).operateOrder(context, orderCode, couponId, fromTag, fromTag2, isEnt, "1");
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
            });

        } else if (status == ORDER_WAIT_RECEIVE_17) {
            // Same layout as ORDER_WAIT_RECEIVE, but with a cancel action; after a coupon is
            // chosen, the slide goes straight to operateOrder with "17" without a dialog.
            chooseDirection.setVisibility(View.GONE);
            getRightText().setText("取消订单");
            getRightText().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((OrderDetailsPresenter) presenter).cancelOrder(context, orderCode, orderDetails.getIdentity(), isEnt);
                }
            });

            // Unlike the other branches, this one also re-enables and shows the cancel action when
            // money is visible.
            if (orderDetails.getIs_show_money().equals("0")) {
                getRightText().setEnabled(false);
                getRightText().setVisibility(View.GONE);
            }else {
                getRightText().setEnabled(true);
                getRightText().setVisibility(View.VISIBLE);
            }

            uploadLl_cargo.setVisibility(View.GONE);
            uploadLl_cargo2.setVisibility(View.GONE);
            distanceLl.setVisibility(View.GONE);
            mOrderDetailFeeTitle.setText("信息费");
            mOrderDetailFeeContent.setText("该订单需要缴纳信息费");
            mOrderDetailFeeContent.setTextColor(Color.parseColor("#FF333333"));
            mOrderDetailFeeApplyReturn.setVisibility(View.GONE);

            //是否显示申退
            shentui_arrow.setVisibility(View.GONE);
            mOrderDetailAddressTopTv.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) mOrderDetailsAddressLl.getLayoutParams();
            layoutParams2.topMargin = DensityUtils.dp2px(context, 15);
            mOrderDetailsAddressLl.setLayoutParams(layoutParams2);
            mOrderDetailEvaluate.setVisibility(View.GONE);
            mOrderDetailsProgressLl.setVisibility(View.VISIBLE);
            mOrderDetailsProgress.init();
            mOrderDetailsProgress.setChangeListener(new SlideToGrabView.changeListener() {
                @Override
                public void getStatus(boolean status) {
                    if (!status) return;

                    ((OrderDetailsPresenter) presenter).loadCouponsForOrder(context, orderCode, isEnt, new OrderDetailsPresenter.VoucherCallback() {
                        @Override
                        public void checkedId(final String couponId) {
                            mOrderDetailsProgress.setStatus(false);
                            ((OrderDetailsPresenter) presenter).operateOrder(context, orderCode, couponId, fromTag, fromTag2, isEnt, "17");
                        }
                    });
                }
            });
        } else if (status == ORDER_WAIT_CONTACT) {
            // Contact stage: fromTag becomes "list" for later presenter calls, chooseDirection
            // offers navigation to the sender (path index 0) after confirmation, and the call
            // button runs callContact.
            fromTag = "list";
            chooseDirection.setVisibility(View.VISIBLE);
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
                public void onNoDoubleClick(View v) {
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
                            showNavDialog(orderDetails.getPath().get(0).getLat(), orderDetails.getPath().get(0).getLng());
                        }
                    });
                    builder.create().show();
                }
            });

            getRightText().setText("取消订单");
            getRightText().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ((OrderDetailsPresenter) presenter).cancelOrder(context, orderCode, orderDetails.getIdentity(), isEnt);
                }
            });

            if (orderDetails.getIs_show_money().equals("0")) {
                getRightText().setEnabled(false);
                getRightText().setVisibility(View.GONE);
            }

            mOrderDetailEvaluate.setVisibility(View.GONE);
            mOrderDetailCall.setVisibility(View.VISIBLE);
            mOrderDetailsProgressLl.setVisibility(View.GONE);
            TextView textView = (TextView) mOrderDetailCall.getChildAt(0);
            TextView textView2 = (TextView) mOrderDetailCall.getChildAt(1);
            textView.setText("致电客户");
            textView2.setText("请马上致电客户，确认服务");
            mOrderDetailCall.setOnClickListener(v -> ((OrderDetailsPresenter) presenter).callContact(context, orderCode, orderDetails.getIdentity(), isEnt));
        } else if (status == ORDER_WAIT_PAY_FEE) {//等待支付信息费
            // Fee-payment stage: the cancel action stays available, and the call button opens the
            // pay-fee popup anchored to the tapped view.
            uploadLl_cargo.setVisibility(View.GONE);
            uploadLl_cargo2.setVisibility(View.GONE);
            distanceLl.setVisibility(View.GONE);
            chooseDirection.setVisibility(View.VISIBLE);
            chooseDirection.setOnClickListener(new NoDoubleClickListener(1000) {
                @Override
                public void onNoDoubleClick(View v) {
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
                            showNavDialog(orderDetails.getPath().get(0).getLat(), orderDetails.getPath().get(0).getLng());
                        }
                    });
                    builder.create().show();
                }
            });

            // Identity 1 skips fee payment by redisplaying as ARRAVE_FAHUO_PLACE; that branch
            // replaces the chooseDirection handler set just above with an equivalent prompt.
            if (orderDetails.getIdentity() == 1) {
                showOrderStatus(ARRAVE_FAHUO_PLACE);
                return;
            }

            getRightText().setText("取消订单");
            getRightText().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ((OrderDetailsPresenter) presenter).cancelOrder(context, orderCode, orderDetails.getIdentity(), isEnt);
                }
            });

            if (orderDetails.getIs_show_money().equals("0")) {
                getRightText().setEnabled(false);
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
            TextView textView = (TextView) mOrderDetailCall.getChildAt(0);
            TextView textView2 = (TextView) mOrderDetailCall.getChildAt(1);
            textView.setText("支付信息费");
            textView2.setText("支付前请与货主确定信息费");
            mOrderDetailCall.setOnClickListener(view -> ((OrderDetailsPresenter) presenter).showPayFeePopup(context, view, orderCode, orderDetails));
        } else if (status == ARRAVE_FAHUO_PLACE) {
            // ARRAVE_FAHUO_PLACE: the fee row shows the amount with the refund entry, cancel stays
            // available, and the call button reports arrival through loadOrderAtLocation.
            uploadLl_cargo.setVisibility(View.GONE);
            uploadLl_cargo2.setVisibility(View.GONE);
            distanceLl.setVisibility(View.GONE);
            chooseDirection.setOnClickListener(new NoDoubleClickListener(1000) {
                @Override
                public void onNoDoubleClick(View v) {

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
                            showNavDialog(orderDetails.getPath().get(0).getLat(), orderDetails.getPath().get(0).getLng());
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

                    ((OrderDetailsPresenter) presenter).cancelOrder(context, orderCode, orderDetails.getIdentity(), isEnt);
                }
            });

            if (orderDetails.getIs_show_money().equals("0")) {
                getRightText().setEnabled(false);
                getRightText().setVisibility(View.GONE);
            }

            mOrderDetailAddressTopTv.setVisibility(View.VISIBLE);
            mOrderDetailEvaluate.setVisibility(View.GONE);
            mOrderDetailCall.setVisibility(View.VISIBLE);
            mOrderDetailsProgressLl.setVisibility(View.GONE);

            TextView textView = (TextView) mOrderDetailCall.getChildAt(0);
            TextView textView2 = (TextView) mOrderDetailCall.getChildAt(1);
            textView.setText("到达发货地");
            textView2.setText("装货前点击确认，避免等候费计算错误");
            mOrderDetailCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((OrderDetailsPresenter) presenter).loadOrderAtLocation(context, orderCode, isEnt);
                }
            });

        } else if (status == ORDER_WAIT_LOAD) {//等待装货
            // One-time tip dialog: it shows while MyApplication.loggedIn is true, and the flag is
            // then cleared. The bottom turns transparent while the dialog is up and white again on
            // dismiss.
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
            //倒计时的view
            distanceLl.setVisibility(View.VISIBLE);
            // The countdown starts from the stored wait_time unless waitTimeZero hides it.
            if (waitTimeZero) {
                distanceLl.setVisibility(View.GONE);
            } else {
                ((OrderDetailsPresenter) presenter).startCountdown(orderDetails.getWait_time());
            }


            // Two-point paths prompt for navigation to the receiver at path index 1; longer paths
            // toggle overlay mode, where each address marker can be tapped.
            chooseDirection.setOnClickListener(new NoDoubleClickListener(1000) {
                @Override
                public void onNoDoubleClick(View v) {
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
                                showNavDialog(lat, lng);
                            }
                        });
                        builder.create().show();

                    } else {
                        toggleMapOverlay();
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
                    ((OrderDetailsPresenter) presenter).cancelOrder(context, orderCode, orderDetails.getIdentity(), isEnt);
                }
            });

            if (orderDetails.getIs_show_money().equals("0")) {
                getRightText().setEnabled(false);
                getRightText().setVisibility(View.GONE);
            }

            mOrderDetailAddressTopTv.setVisibility(View.VISIBLE);
            mOrderDetailEvaluate.setVisibility(View.GONE);
            mOrderDetailCall.setVisibility(View.VISIBLE);
            mOrderDetailsProgressLl.setVisibility(View.GONE);

            TextView textView = (TextView) mOrderDetailCall.getChildAt(0);
            TextView textView2 = (TextView) mOrderDetailCall.getChildAt(1);
            textView.setText("完成装货");
            textView2.setText("装好货，出发前请按确认避免客户取消订单");

            mOrderDetailCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Completing loading has three flows. Category "100000" opens the weight
                    // popup, whose picture request sets picType -1 so the file reaches the popup.
                    // Enterprise orders with is_inside "1" upload with weight "0" and no photo.
                    // All others use the cargo photo dialog with picType 3.
                    if (orderDetails.getCategory().equals("100000")) {
                        showConfirmPopup(v, new MyConfirmGoodsPopWindow.PopChoosePicClick() {
                            @Override
                            public void click() {
                                picType = -1;
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setItems(new String[]{"相册", "相机"}, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (which == 0) {
                                            pickFromGallery(true, 1);
                                        } else {
                                            pickFromCapture(true);
                                        }
                                        dialog.dismiss();
                                    }
                                });
                                builder.create().show();
                            }

                            @Override
                            public void confirm(String weight, File file) {
                                ((OrderDetailsPresenter) presenter).uploadLoadingPhotos(context, orderCode, orderDetails.getCategory(), weight, null, file, isEnt, orderDetails.getSend_countycode(), orderDetails.getTake_countycode());
                            }
                        });
                    } else {
                        if (orderDetails.getIs_ent().equals("1") && orderDetails.getIs_inside().equals("1")) {
                            ((OrderDetailsPresenter) presenter).uploadLoadPhotoAtLocation(context, orderCode, orderDetails.getCategory(), "0", null, isEnt, orderDetails.getSend_countycode(), orderDetails.getTake_countycode());
                        } else {
                            picType = 3;
                            cargoPicFile = null;
                            choosePicDialog = DialogUtils.showUploadCargoDialog(OrderDetailsActivity.this, new DialogUtils.UploadCallback() {
                                @Override
                                public void onOption(int option) {
                                    // Dialog options: 1 uploads the watermarked cargoPicPath, 0
                                    // takes a photo or previews the existing one, and 2 drops the
                                    // current photo so the next option 0 opens the camera.
                                    if (option == 1) {
                                        ((OrderDetailsPresenter) presenter).uploadLoadingPhotos(context, orderCode, orderDetails.getCategory(), "0", null, new File(cargoPicPath), isEnt, orderDetails.getSend_countycode(), orderDetails.getTake_countycode());
                                    } else if (option == 0) {
                                        if (cargoPicFile == null) {
                                            pickFromCapture(false);
                                        } else {
                                            Intent intent = new Intent();
                                            intent.setClass(context, BigPicActivity.class);
                                            intent.putExtra("pic", cargoPicPath);
                                            startActivity(intent);
                                        }
                                    } else if (option == 2) {
                                        cargoPicFile = null;
                                    }
                                }

                                // The dialog hands over its preview views here; onPhotoFile writes
                                // into them for picType 3, so the dialog must have been shown
                                // first.
                                @Override
                                public void onImageReady(LinearLayout ll, ImageView iv) {
                                    cargoImageView = iv;
                                    cargoLayout = ll;
                                }
                            });
                        }
                    }
                }
            });
        } else if (status == ARRAVE_SHOUHUO_PLACE) {
            // Enterprise orders with is_inside "1" skip this step by redisplaying as
            // ORDER_WAIT_DRIVER_CONFIRM.
            if (orderDetails.getIs_ent().equals("1") && orderDetails.getIs_inside().equals("1")) {
                showOrderStatus(ORDER_WAIT_DRIVER_CONFIRM);
                return;
            }
            // Closes a cargo dialog still open from the loading stage.
            if (choosePicDialog != null && choosePicDialog.isShowing()) {
                choosePicDialog.dismiss();
            }
            if (cargoPicFile == null && StringUtils.isEmpty(orderDetails.getPic())) {
                uploadLl_cargo.setVisibility(View.GONE);
            } else {
                uploadLl_cargo.setVisibility(View.VISIBLE);
            }

            uploadLl_cargo2.setVisibility(View.GONE);
            // The countdown layout is shown here without restarting the countdown.
            distanceLl.setVisibility(View.VISIBLE);
            if (waitTimeZero) {
                distanceLl.setVisibility(View.GONE);
            }
            mOrderDetailFeeTitle.setText("信息费：");
            mOrderDetailFeeContent.setText("￥" + orderDetails.getFee());
            mOrderDetailFeeContent.setTextColor(Color.parseColor("#FF333333"));
            mOrderDetailFeeApplyReturn.setVisibility(View.VISIBLE);

            chooseDirection.setOnClickListener(new NoDoubleClickListener(1000) {
                @Override
                public void onNoDoubleClick(View v) {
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
                                showNavDialog(lat, lng);
                            }
                        });
                        builder.create().show();
                    } else {
                        toggleMapOverlay();
                    }
                }
            });
            getRightText().setText("");

            mOrderDetailAddressTopTv.setVisibility(View.VISIBLE);
            mOrderDetailEvaluate.setVisibility(View.GONE);
            mOrderDetailCall.setVisibility(View.VISIBLE);
            mOrderDetailsProgressLl.setVisibility(View.GONE);
            TextView textView = (TextView) mOrderDetailCall.getChildAt(0);
            TextView textView2 = (TextView) mOrderDetailCall.getChildAt(1);
            textView.setText("到达收货地");
            textView2.setText("卸货前点击确认，避免等候费计算错误");
            // Arrival at the receiver is reported together with the shipper id.
            mOrderDetailCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((OrderDetailsPresenter) presenter).confirmArrivalAtLocation(context, orderCode, orderDetails.getShipper_id(), isEnt);
                }
            });
        } else if (status == ORDER_WAIT_DRIVER_CONFIRM) {//等待确认卸货 （司机卸完货，等待准备结算）
            // Closes the cargo dialog before the unloading controls appear.
            if (choosePicDialog != null && choosePicDialog.isShowing()) {
                choosePicDialog.dismiss();
            }

            // One-time tip of type 2, gated by MyApplication.updateShown and cleared after
            // showing, mirroring the loading-stage tip.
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

            if (cargoPicFile == null && StringUtils.isEmpty(orderDetails.getPic())) {
                uploadLl_cargo.setVisibility(View.GONE);
            } else {
                uploadLl_cargo.setVisibility(View.VISIBLE);
            }

            uploadLl_cargo2.setVisibility(View.GONE);
            distanceLl.setVisibility(View.VISIBLE);
            if (waitTimeZero) {
                distanceLl.setVisibility(View.GONE);
            } else {
                ((OrderDetailsPresenter) presenter).startCountdown(orderDetails.getWait_time());
            }

            mOrderDetailFeeTitle.setText("信息费：");
            mOrderDetailFeeContent.setText("￥" + orderDetails.getFee());
            mOrderDetailFeeContent.setTextColor(Color.parseColor("#FF333333"));
            mOrderDetailFeeApplyReturn.setVisibility(View.VISIBLE);

            getRightText().setText("");

            mOrderDetailAddressTopTv.setVisibility(View.VISIBLE);
            mOrderDetailEvaluate.setVisibility(View.GONE);
            mOrderDetailCall.setVisibility(View.VISIBLE);
            mOrderDetailsProgressLl.setVisibility(View.GONE);

            TextView textView = (TextView) mOrderDetailCall.getChildAt(0);
            TextView textView2 = (TextView) mOrderDetailCall.getChildAt(1);
            textView.setText("完成卸货");
            textView2.setText("完成任务，请确认完成，好让客户放心");
            mOrderDetailCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After confirmation, enterprise orders (isEnt "1") open the receipt dialog
                    // with picType 4; all others upload with no receipt file.
                    DialogUtils.showConfirmDialog(context, "是否确认订单已完成", "确定完成", new DialogUtils.ChoiceCallback() {
                        @Override
                        public void onAccept() {
                            if (isEnt.equals("1")) {
                                picType = 4;
                                receiptPicFile = null;
                                receiptPicDialog = DialogUtils.showUploadCargoDialog2(OrderDetailsActivity.this, new DialogUtils.UploadCallback() {
                                    @Override
                                    public void onOption(int option) {
                                        // Receipt options: 1 uploads receiptPicPath, 0 takes or
                                        // previews a photo, 2 drops the current photo, and 3
                                        // uploads without a photo.
                                        if (option == 1) {
                                            ((OrderDetailsPresenter) presenter).uploadReceiptPhoto(context, orderCode, orderDetails.getShipper_id(), isEnt, new File(receiptPicPath), orderDetails.getSend_countycode(), orderDetails.getTake_countycode());
                                        } else if (option == 0) {
                                            if (receiptPicFile == null) {
                                                pickFromCapture(false);
                                            } else {
                                                Intent intent = new Intent();
                                                intent.setClass(context, BigPicActivity.class);
                                                intent.putExtra("pic", receiptPicPath);
                                                startActivity(intent);
                                            }
                                        } else if (option == 2) {
                                            receiptPicFile = null;
                                        } else if (option == 3) {
                                            ((OrderDetailsPresenter) presenter).uploadReceiptPhoto(context, orderCode, orderDetails.getShipper_id(), isEnt, (File) null, orderDetails.getSend_countycode(), orderDetails.getTake_countycode());
                                        }
                                    }

                                    // Preview views for onPhotoFile's picType 4 branch, which
                                    // needs them set first.
                                    @Override
                                    public void onImageReady(LinearLayout ll, ImageView iv) {
                                        receiptImageView = iv;
                                        receiptLayout = ll;
                                    }
                                });
                            } else {
                                ((OrderDetailsPresenter) presenter).uploadReceiptPhoto(context, orderCode, orderDetails.getShipper_id(), isEnt, (File) null, orderDetails.getSend_countycode(), orderDetails.getTake_countycode());
                            }
                        }

                        @Override
                        public void onReject() {

                        }
                    });
                }
            });
        } else if (status == ORDER_WAIT_OWNER_CONFIRM) {//等待货主确认
            // Both photo dialogs are closed, since no upload happens in this stage.
            if (choosePicDialog != null && choosePicDialog.isShowing()) {
                choosePicDialog.dismiss();
            }
            if (receiptPicDialog != null && receiptPicDialog.isShowing()) {
                receiptPicDialog.dismiss();
            }
            if (cargoPicFile == null && StringUtils.isEmpty(orderDetails.getPic())) {
                uploadLl_cargo.setVisibility(View.GONE);
            } else {
                uploadLl_cargo.setVisibility(View.VISIBLE);
            }
            // The receipt section is shown once a local or server receipt picture exists.
            if (receiptPicFile == null && StringUtils.isEmpty(orderDetails.getReceipt_pic())) {
                uploadLl_cargo2.setVisibility(View.GONE);
            } else {
                uploadLl_cargo2.setVisibility(View.VISIBLE);
            }
            distanceLl.setVisibility(View.VISIBLE);
            if (waitTimeZero) {
                distanceLl.setVisibility(View.GONE);
            }

            getRightText().setText("");
            mOrderDetailFeeTitle.setText("信息费：");
            mOrderDetailFeeContent.setText("￥" + orderDetails.getFee());
            mOrderDetailFeeContent.setTextColor(Color.parseColor("#FF333333"));
            mOrderDetailFeeApplyReturn.setVisibility(View.VISIBLE);
            // The refund arrow appears only while fee_apply is 0.
            if (orderDetails.getFee_apply() == 0) {
                shentui_arrow.setVisibility(View.VISIBLE);
            } else {
                shentui_arrow.setVisibility(View.GONE);
            }
            mOrderDetailAddressTopTv.setVisibility(View.VISIBLE);
            mOrderDetailEvaluate.setVisibility(View.GONE);
            mOrderDetailCall.setVisibility(View.VISIBLE);
            mOrderDetailsProgressLl.setVisibility(View.GONE);
            TextView textView = (TextView) mOrderDetailCall.getChildAt(0);
            TextView textView2 = (TextView) mOrderDetailCall.getChildAt(1);
            textView.setText("确认结清货款");
            textView2.setText("如收到货主付款，请确认结清");
            mOrderDetailCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The warning text is used for identity 2 with fee_apply 1 and return_fee not
                    // 1; otherwise the plain settle question is asked. Accepting calls
                    // requestEvaluation.
                    String content =
                            (orderDetails.getIdentity() == 2 && orderDetails.getFee_apply() ==
                                    1 && orderDetails.getReturn_fee() != 1) ? "您的信息费还未结清，是否确认结清货款？" : "是否确定已和用户结清所有费用";
                    DialogUtils.showConfirmDialog(context, content, "确定结清", new DialogUtils.ChoiceCallback() {
                        @Override
                        public void onAccept() {
                            ((OrderDetailsPresenter) presenter).requestEvaluation(context, orderCode, isEnt);
                        }

                        @Override
                        public void onReject() {

                        }
                    });

                }
            });


            // Here chooseDirection toggles overlay mode, and drawRoute searches nothing for this
            // status.
            chooseDirection.setOnClickListener(new NoDoubleClickListener(1000) {
                @Override
                public void onNoDoubleClick(View v) {
                    toggleMapOverlay();
                }
            });


        } else if (status == ORDER_WAIT_PAY_OFF) {//等待获取货款
            if (choosePicDialog != null && choosePicDialog.isShowing()) {
                choosePicDialog.dismiss();
            }
            if (receiptPicDialog != null && receiptPicDialog.isShowing()) {
                receiptPicDialog.dismiss();
            }
            // Posts an ActivityRefreshEvent each time this status is shown, so EventBus
            // subscribers can refresh.
            EventBus.getDefault().post(new ActivityRefreshEvent());
            if (cargoPicFile == null && StringUtils.isEmpty(orderDetails.getPic())) {
                uploadLl_cargo.setVisibility(View.GONE);
            } else {
                uploadLl_cargo.setVisibility(View.VISIBLE);

            }

            if (receiptPicFile == null && StringUtils.isEmpty(orderDetails.getReceipt_pic())) {
                uploadLl_cargo2.setVisibility(View.GONE);
            } else {
                uploadLl_cargo2.setVisibility(View.VISIBLE);
            }

            distanceLl.setVisibility(View.VISIBLE);
            if (waitTimeZero) {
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
            mOrderDetailCall.setVisibility(View.VISIBLE);
            mOrderDetailsProgressLl.setVisibility(View.GONE);
            TextView textView = (TextView) mOrderDetailCall.getChildAt(0);
            TextView textView2 = (TextView) mOrderDetailCall.getChildAt(1);
            textView.setText("确认结清货款");
            textView2.setText("如收到货主付款，请确认结清");
            mOrderDetailCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String content =
                            (orderDetails.getIdentity() == 2 && orderDetails.getFee_apply() ==
                                    1 && orderDetails.getReturn_fee() != 1) ? "您的信息费还未结清，是否确认结清货款？" : "是否确定已和用户结清所有费用";


                    DialogUtils.showConfirmDialog(context, content, "确定结清", new DialogUtils.ChoiceCallback() {
                        @Override
                        public void onAccept() {
                            ((OrderDetailsPresenter) presenter).requestEvaluation(context, orderCode, isEnt);
                        }

                        @Override
                        public void onReject() {

                        }
                    });

                }
            });
        } else if (status == ORDER_WAIT_EVALUATION || status == ORDER_OWNER_EVALUATED) {//等待司机评价货主
            // Evaluation stage: the dialogs are closed, the photo sections follow local or server
            // pictures, and the call button becomes the evaluate entry.
            if (choosePicDialog != null && choosePicDialog.isShowing()) {
                choosePicDialog.dismiss();
            }
            if (receiptPicDialog != null && receiptPicDialog.isShowing()) {
                receiptPicDialog.dismiss();
            }
            if (cargoPicFile == null && StringUtils.isEmpty(orderDetails.getPic())) {
                uploadLl_cargo.setVisibility(View.GONE);
            } else {
                uploadLl_cargo.setVisibility(View.VISIBLE);

            }
            if (receiptPicFile == null && StringUtils.isEmpty(orderDetails.getReceipt_pic())) {
                uploadLl_cargo2.setVisibility(View.GONE);
            } else {
                uploadLl_cargo2.setVisibility(View.VISIBLE);
            }
            distanceLl.setVisibility(View.VISIBLE);
            if (waitTimeZero) {
                distanceLl.setVisibility(View.GONE);
            }

            getRightText().setText("");
            mOrderDetailFeeTitle.setText("信息费：");
            mOrderDetailFeeContent.setText("￥" + orderDetails.getFee());
            mOrderDetailFeeContent.setTextColor(Color.parseColor("#FF333333"));
            mOrderDetailFeeApplyReturn.setVisibility(View.GONE);
            shentui_arrow.setVisibility(View.GONE);
            getRightText().setVisibility(View.GONE);

            mOrderDetailCall.setVisibility(View.VISIBLE);
            TextView textView = (TextView) mOrderDetailCall.getChildAt(0);
            TextView textView2 = (TextView) mOrderDetailCall.getChildAt(1);
            textView.setText("评价");
            textView2.setVisibility(View.GONE);
            // Sets RESULT_OK on this screen first, then opens EvaluateActivity with request code
            // 32, so onActivityResult reloads on success.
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

            // This text link is hidden in this stage but keeps a rating-dialog listener that
            // submits through submitEvaluation.
            mOrderDetailEvaluate.setVisibility(View.GONE);
            mOrderDetailEvaluate.setText("评价本次服务");
            mOrderDetailEvaluate.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            mOrderDetailEvaluate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Activity) context).setResult(RESULT_OK);
                    DialogUtils.showRatingDialog(context, (dialog, score, content, tags) ->
                            ((OrderDetailsPresenter) presenter).submitEvaluation(context, dialog, orderCode, orderDetails.getShipper_id(), score, content, tags, isEnt));
                }
            });

        } else if (status == ORDER_DRIVER_EVALUATED || status == ORDER_ALL_EVALUATED) {//司机已评价货主
            // Already evaluated: the call button is hidden, and the text link opens
            // EvaluateActivity read-only via EXTRA_SHOW.
            if (choosePicDialog != null && choosePicDialog.isShowing()) {
                choosePicDialog.dismiss();
            }
            if (receiptPicDialog != null && receiptPicDialog.isShowing()) {
                receiptPicDialog.dismiss();
            }
            if (cargoPicFile == null && StringUtils.isEmpty(orderDetails.getPic())) {
                uploadLl_cargo.setVisibility(View.GONE);
            } else {
                uploadLl_cargo.setVisibility(View.VISIBLE);

            }
            if (receiptPicFile == null && StringUtils.isEmpty(orderDetails.getReceipt_pic())) {
                uploadLl_cargo2.setVisibility(View.GONE);
            } else {
                uploadLl_cargo2.setVisibility(View.VISIBLE);
            }
            distanceLl.setVisibility(View.VISIBLE);
            if (waitTimeZero) {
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
            mOrderDetailEvaluate.setVisibility(View.VISIBLE);
            mOrderDetailEvaluate.setText("您已进行评价");
            mOrderDetailEvaluate.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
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
        } else if (status == ORDER_CANCEL) {//已经取消订单
            // Cancelled: photos and countdown are hidden, and identity 2 gets the fee row with its
            // refund state, as in showOrderDetails.
            if (choosePicDialog != null && choosePicDialog.isShowing()) {
                choosePicDialog.dismiss();
            }
            if (receiptPicDialog != null && receiptPicDialog.isShowing()) {
                receiptPicDialog.dismiss();
            }
            uploadLl_cargo.setVisibility(View.GONE);
            uploadLl_cargo2.setVisibility(View.GONE);

            distanceLl.setVisibility(View.GONE);

            if (waitTimeZero) {
                distanceLl.setVisibility(View.GONE);
            }


            getRightText().setText("");
            bottom.setBackgroundColor(getResources().getColor(R.color.transparent));
            if (orderDetails.getIdentity() == 2) {

                mOrderDetailFeeLl.setVisibility(View.VISIBLE);
                // An empty fee or exactly "0.00" counts as unpaid and hides the refund entry.
                if (StringUtils.isEmpty(orderDetails.getFee()) || orderDetails.getFee().equals("0.00")) {
                    mOrderDetailFeeTitle.setText("信息费：");
                    mOrderDetailFeeContent.setText("未支付");
                    mOrderDetailFeeContent.setTextColor(Color.parseColor("#FF333333"));
                    mOrderDetailFeeApplyReturn.setVisibility(View.GONE);
                    shentui_arrow.setVisibility(View.GONE);
                }else {
                    if (orderDetails.getFee_apply() == 0) { //代表未申请退款
                        mOrderDetailFeeApplyReturn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ((OrderDetailsPresenter) presenter).applyFeeRefund(context, orderCode, orderDetails);
                            }
                        });
                    } else {
                        if (orderDetails.getReturn_fee() == 0) { // 代表申请了但未退费
                            mOrderDetailFeeApplyReturn.setText("已申退");
                        } else {
                            mOrderDetailFeeApplyReturn.setText("已退费");
                        }
                        shentui_arrow.setVisibility(View.GONE);
                        mOrderDetailFeeApplyReturn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });

                    }
                }

            }else {
                mOrderDetailFeeLl.setVisibility(View.GONE);
            }

            mOrderDetailFeeContent.setTextColor(Color.parseColor("#FF333333"));
            getRightText().setVisibility(View.GONE);
            mOrderDetailsProgressLl.setVisibility(View.GONE);
            mOrderDetailCall.setVisibility(View.GONE);
        } else {
            // Any status not handled above shows the refund entry and hides the call button and
            // the right action.
            mOrderDetailFeeContent.setTextColor(Color.parseColor("#FF333333"));
            mOrderDetailFeeApplyReturn.setVisibility(View.VISIBLE);
            mOrderDetailCall.setVisibility(View.GONE);
            getRightText().setVisibility(View.GONE);
        }
        getCenterText().setText(status.getTitle_name());

    }

    /**
     * Gallery-or-camera chooser for the upload section; callers set picType to 1 first.
     */
    private void showPicChooser() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setItems(new String[]{"相册", "相机"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    pickFromGallery(false, 1);
                } else {
                    pickFromCapture(false);
                }
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Stores the model first, since showOrderStatus and the handlers read orderDetails, then fills
     * the static sections: countdown, upload flags, fee row, cargo details, step list, contact,
     * remarks, price and payment rows, and photo previews.
     */
    @Override
    public void showOrderDetails(final OrderDetailsModel details) {
        orderDetails = details;
        // Example: wait_time 0 with status 5 sets waitTimeZero; wait_time 0 with status 8 keeps it
        // false, and showTab(0) shows 00:00:00.
        if (details.getWait_time() == 0 && details.getStatus() != 1
                && details.getStatus() != 8
                && details.getStatus() != 12
                && details.getStatus() != 14) {
            waitTimeZero = true;
        } else {
            waitTimeZero = false;
            showTab(details.getWait_time());
        }
        getCenterText().setOnClickListener(view -> {
        });

        // Any value other than "1" turns the editable upload section off.
        if (details.getIs_show_upload_return().equals("1")) {
            showUploadReturn = true;
        } else {
            showUploadReturn = false;
        }

        // Only identity 2 shows the fee row. An empty fee or "0.00" reads as unpaid with no refund
        // entry. Otherwise the amount shows: fee_apply 0 makes the entry start a refund request,
        // and any other value shows 已申退 or 已退费 by return_fee, with a click that does nothing.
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
                if (details.getFee_apply() == 0) {
                    shentui_arrow.setVisibility(View.VISIBLE);
                    mOrderDetailFeeApplyReturn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ((OrderDetailsPresenter) presenter).applyFeeRefund(context, orderCode, details);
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
                        public void onClick(View v) {

                        }
                    });

                }
            }
        } else {
            mOrderDetailFeeLl.setVisibility(View.GONE);
        }
        // Category "2" shows car length and type, cargo type and weight; other categories hide the
        // cargo rows and leave the whole detail block hidden.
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
        // Tapping a step offers navigation to that path point.
        mMStepView2.setClick(new MyStepView2.onItemClick() {
            @Override
            public void onClick(int position) {

                showNavDialogForLatLng(details.getPath().get(position).getLatLng());

            }
        });
        // The scroll-sheet setup runs 300 ms later through the step view's queue, after the
        // address list has been set.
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
        mOrderDetailContactPhone.setTextColor(Color.parseColor("#666666"));
        mOrderDetailContactPhone.setText(details.getCon_mobile());
        // A masked number (one containing *) stays gray and inert; a full number turns orange and
        // opens the dialer with it, without placing the call.
        if (!details.getCon_mobile().contains("*")) {
            mOrderDetailContactPhone.setTextColor(Color.parseColor("#FF6820"));
            mOrderDetailContactPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + details.getCon_mobile()));
                    startActivity(intent);
                }
            });
        }
        mOrderDetailContactName.setText(details.getContactser());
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

        // Distance label cases: is_service "0" with is_inside "1", or with is_inside "0" and
        // category "2", shows the whole-trip distance truncated to an integer (12.8 gives 12) with
        // no link. Otherwise is_inside "0" shows a price-details link, hidden for cancelled,
        // evaluated and awaiting-evaluation statuses and for category "2".
        if (details.getIs_service().equals("0") && details.getIs_inside().equals("1")) {
            mOrderDetailPriceMore.setText(String.format("全程%d公里", (int) details.getDistance()));
            bottomArrow.setVisibility(View.GONE);
            mOrderDetailPriceMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else if (details.getIs_service().equals("0") && details.getIs_inside().equals("0") &&
                details.getCategory().equals("2")) {
            mOrderDetailPriceMore.setText(String.format("全程%d公里", (int) details.getDistance()));
            bottomArrow.setVisibility(View.GONE);
            mOrderDetailPriceMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else if (details.getIs_inside().equals("0")) {
            bottomArrow.setVisibility(View.VISIBLE);
            if (details.getStatus() == ORDER_CANCEL.getStatus_id() ||
                    details.getStatus() == ORDER_ALL_EVALUATED.getStatus_id()
                    || details.getStatus() == ORDER_DRIVER_EVALUATED.getStatus_id()
                    || details.getStatus() == ORDER_OWNER_EVALUATED.getStatus_id()
                    || details.getStatus() == ORDER_WAIT_EVALUATION.getStatus_id()) {
                bottomArrow.setVisibility(View.GONE);
                mOrderDetailPriceMore.setVisibility(View.GONE);
            } else {
                mOrderDetailPriceMore.setVisibility(View.VISIBLE);
            }
            mOrderDetailPriceMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Intent intent = new Intent(context, OrderPriceDetailsActivity.class);
                    intent.putExtra("type", details.getCar_type());
                    intent.putExtra("distance", details.getDistance());
                    intent.putExtra("adcode", details.getSend_citycode());
                    // The price passed is the total plus the voucher as an integer, so
                    // getVoucher_price must parse with Integer.parseInt; "0" adds nothing.
                    intent.putExtra("price", details.getPriceAll() + Integer.parseInt(details.getVoucher_price()));
                    intent.putExtra("carType", details.getCarTypeStr(context));
                    intent.putExtra("tips", details.getTip());
                    intent.putExtra("city", details.getPath().get(0).getCity());  // 起点城市
                    intent.putExtra("orderCode", orderCode);
                    intent.putExtra("is_ent_order", details.getIs_ent());// 0/1是否企业
                    startActivity(intent);
                }
            });
            if (details.getCategory().equals("2")) {
                mOrderDetailPriceMore.setVisibility(View.GONE);
                bottomArrow.setVisibility(View.GONE);
            }
        }

        // Money 0 means a negotiated price, shown as 线下议价 with no amount. Otherwise the amount
        // shows and the status reads 已支付, except cash orders (pay_type "4", is_pay "0"), which
        // read 现金支付.
        if (details.getMoney() == 0) {
            mOrderDetailPayStatus.setText("线下议价");
            mOrderDetailPayMoney.setVisibility(View.GONE);
        } else {
            mOrderDetailPayMoney.setVisibility(View.VISIBLE);
            mOrderDetailPayMoney.setText(StringUtils.formatMoney(details.getPriceAll()) + "元");
            if (details.getCategory().equals("2")) {
                mOrderDetailPayStatus.setText("已支付");
            } else if (details.getPay_type().equals("4") && details.getIs_pay().equals("0")) {
                mOrderDetailPayStatus.setText("现金支付");
            } else {
                mOrderDetailPayStatus.setText("已支付");
            }
        }

        // With a voucher, the original total is the paid total plus the voucher: priceAll 180 with
        // voucher "20" shows formatMoney(200) in large text, ￥20.00 as the voucher and 180 as the
        // amount paid.
        if (!details.getVoucher_price().equals("0")) {

            findViewById(R.id.voucher_all_ll).setVisibility(View.VISIBLE);
            findViewById(R.id.voucher_ll).setVisibility(View.VISIBLE);

            TextView voucher_all_price = (TextView)findViewById(R.id.voucher_all_tv);
            TextView voucher_price = (TextView)findViewById(R.id.voucher_tv);
            voucher_price.setText("￥" + details.getVoucher_price() + ".00");
            voucher_all_price.setTextSize(26);
            voucher_all_price.setText(StringUtils.formatMoney(details.getPriceAll() + Integer.parseInt(details.getVoucher_price())));

            mOrderDetailPayMoney.setTextSize(14);
            mOrderDetailPayMoney.setText(StringUtils.formatMoney(details.getPriceAll()) + "元");
            mOrderDetailPayMoney.setTextColor(getResources().getColor(R.color.colorText));
        }else {
            mOrderDetailPayStatus.getText().toString().equals("线下议价");
            mOrderDetailPayMoney.setTextSize(14);
            mOrderDetailPayMoney.setText(StringUtils.formatMoney(details.getPriceAll()) + "元");
            mOrderDetailPayMoney.setTextColor(getResources().getColor(R.color.colorPrimary));

            findViewById(R.id.voucher_all_ll).setVisibility(View.GONE);
            findViewById(R.id.voucher_ll).setVisibility(View.GONE);
        }

        // Enterprise orders override the pay rows: hidden money shows 商议; otherwise is_inside "1"
        // reads 订单价格 and fills the three breakdown rows, while is_inside "0" reads 已支付 and hides
        // the breakdown.
        if (details.getIs_ent().equals("1")) {

            mOrderDetailPayMoney.setTextColor(getResources().getColor(R.color.supei_hint));
            if (details.getIs_show_money().equals("0")) {
                mOrderDetailPayStatus.setText("订单价格");
                mOrderDetailPayMoney.setVisibility(View.VISIBLE);
                mOrderDetailPayMoney.setText("商议");
            } else {

                if (details.getIs_inside().equals("1")) {
                    mOrderDetailPayStatus.setText("订单价格");
                    mOrderDetailPayMoney.setText(StringUtils.formatMoney(details.getPriceAll()) + "元");
                    mOrderDetailPayMoney.setVisibility(View.VISIBLE);

                } else {
                    mOrderDetailPayStatus.setText("已支付");
                    mOrderDetailPayMoney.setText(StringUtils.formatMoney(details.getPriceAll()) + "元");
                    mOrderDetailPayMoney.setVisibility(View.VISIBLE);
                }


                if (details.getIs_inside().equals("1")) {
                    yunfei_detail.setVisibility(View.VISIBLE);
                    // Each breakdown row is left untouched when empty and shows a plain amount
                    // when its value starts with "0", as "0.00" or "0.50" do. Otherwise it appends
                    // the paid or unpaid note from its status; "150.00" with status "0" gives
                    // 150.00元（未支付）.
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




            }

        }

        LogUtils.e("=====LocalIsShow===" + showUploadReturn);
        // Editable upload: tapping the empty image opens the chooser with picType 1, and tapping a
        // picked image opens the viewer; close resets the slot, and upload_ok runs the upload
        // chain.
        if (showUploadReturn) {
            uploadLl.setVisibility(View.VISIBLE);
            upload_ok.setVisibility(View.GONE);
            upload_close.setVisibility(View.GONE);
            final Intent intent = new Intent();
            intent.setClass(context, BigPicActivity.class);
            upload_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (StringUtils.isEmpty(uploadPicPath)) {
                        picType = 1;
                        showPicChooser();
                    } else {
                        intent.putExtra("pic", uploadPicPath);
                        startActivity(intent);
                    }
                }
            });
            if (uploadPicPath.equals("")) {
                upload_close.setVisibility(View.GONE);
                upload_ok.setVisibility(View.GONE);
            }
            upload_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    upload_close.setVisibility(View.GONE);
                    upload_ok.setVisibility(View.GONE);
                    uploadPicPath = "";
                    upload_iv.setImageResource(0);
                    upload_iv.setBackgroundResource(R.drawable.ic_order_detail_add);
                }
            });
            upload_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showProgress();
                    // Upload chain: request an STS token, upload uploadPicFile with it through
                    // UploadFileUtil, then post the returned URL with the order code to the
                    // enterprise or normal receipt endpoint chosen by is_ent. On success the
                    // section becomes read-only and shows the uploaded file; an upload failure
                    // only hides the progress and logs.
                    OkGo.<UploadFileUtil.UploadParam>post(ApiUrls.driverBaseUrl + "getStsToken")
                            .execute(new ApiCallback<UploadFileUtil.UploadParam>(context, false) {
                                @Override
                                public void onSuccess(Response<UploadFileUtil.UploadParam> response) {
                                    super.onSuccess(response);
                                    showProgress();
                                    new UploadFileUtil(context).upload(uploadPicFile, response.body(), new UploadFileUtil.UploadCallback() {
                                        @Override
                                        public void onSuccess2(String url) {
                                            LogUtils.e("UPLOAD-SUCCESS " + url);
                                            OkGo.<List<String>>post(details.getIs_ent().equals("1") ? ApiUrls.entAddOrderReceiptUrl : ApiUrls.addOrderReceiptUrl)
                                                    .params("order_code", orderCode)
                                                    .params("image1", url)
                                                    .execute(new ApiCallback<List<String>>(context) {
                                                        @Override
                                                        public void onSuccess(Response response) {
                                                            dismissProgress();
                                                            showUploadReturn = false;
                                                            Glide.with(context).load(uploadPicFile).into(upload_iv);
                                                            upload_close.setVisibility(View.GONE);
                                                            upload_ok.setVisibility(View.GONE);
                                                        }
                                                    });
                                        }

                                        @Override
                                        public void onFailure2(String msg) {
                                            dismissProgress();
                                            LogUtils.e("UPLOAD-FAIL" + msg);
                                        }

                                        @Override
                                        public void onProgress2(int progress) {

                                        }
                                    });
                                }
                            });

                }
            });
        } else {
            // Read-only upload section: shows the first server return picture and opens it full
            // screen on tap, or hides the section when there is none.
            if (details.getReturn_pic() != null && details.getReturn_pic().size() > 0) {
                Glide.with(context).load(details.getReturn_pic().get(0)).into(upload_iv);
                uploadLl.setVisibility(View.VISIBLE);
                upload_ok.setVisibility(View.GONE);
                upload_close.setVisibility(View.GONE);
                upload_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(context, BigPicActivity.class);
                        intent.putExtra("pic", details.getReturn_pic().get(0));
                        startActivity(intent);
                    }
                });
            } else {
                uploadLl.setVisibility(View.GONE);
            }
        }

        // A locally taken, watermarked cargo photo takes precedence over the server's pic.
        if (!StringUtils.isEmpty(cargoPicPath)) {
            Glide.with(context).load(cargoPicPath).into(upload_iv_cargo);
            upload_iv_cargo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(context, BigPicActivity.class);
                    intent.putExtra("pic", cargoPicPath);
                    startActivity(intent);
                }
            });
        } else if (!StringUtils.isEmpty(details.getPic())) {
            Glide.with(context).load(details.getPic()).into(upload_iv_cargo);
            upload_iv_cargo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(context, BigPicActivity.class);
                    intent.putExtra("pic", details.getPic());
                    startActivity(intent);
                }
            });
        }

        // Same precedence for the receipt: the local receiptPicPath comes before getReceipt_pic.
        if (!StringUtils.isEmpty(receiptPicPath)) {
            Glide.with(context).load(receiptPicPath).into(upload_iv_cargo2);
            upload_iv_cargo2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(context, BigPicActivity.class);
                    intent.putExtra("pic", receiptPicPath);
                    startActivity(intent);
                }
            });
        } else if (!StringUtils.isEmpty(details.getReceipt_pic())) {
            Glide.with(context).load(details.getReceipt_pic()).into(upload_iv_cargo2);
            upload_iv_cargo2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(context, BigPicActivity.class);
                    intent.putExtra("pic", details.getReceipt_pic());
                    startActivity(intent);
                }
            });
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @OnClick(R.id.order_detail_call_fg)
    public void click(View v) {

    }



    @Override
    public int getLayoutId() {
        return R.layout.activity_order_detail_out;
    }

    /**
     * Stops the map, the heading sensor and the refresh chain; routeDrawn is set true and the
     * pending tick removed, so no further location requests start.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLlDetailMap.onDestroy();
        if (locationHelper != null)
            locationHelper.unregister();
        routeDrawn = true;
        handler.removeCallbacks(refreshRunnable);
    }

    /**
     * Renders seconds as HH:MM:SS into both digit sets and writes the value back to wait_time;
     * 3725 gives 01:02:05. Values above 359999 (99:59:59) show 99:59:59 and are not written back.
     */
    @Override
    public void showTab(int state) {

        if (state > 359999) {
            distanceHTv.setText("99");
            distanceMTv.setText("59");
            distanceSTv.setText("59");

            distanceHTv2.setText("99");
            distanceMTv2.setText("59");
            distanceSTv2.setText("59");

        } else {

            orderDetails.setWait_time(state);

            int h = state / 3600;
            int m = (state % 3600) / 60;
            int s = state % 60;
            String time_str = String.format("%02d:%02d:%02d", h, m, s);
            String[] split = time_str.split(":");
            distanceHTv.setText(split[0]);
            distanceMTv.setText(split[1]);
            distanceSTv.setText(split[2]);

            distanceHTv2.setText(split[0]);
            distanceMTv2.setText(split[1]);
            distanceSTv2.setText(split[2]);
        }
    }

    /**
     * Kept so that later statuses can dismiss a cargo dialog still showing.
     */
    private Dialog choosePicDialog;
    /**
     * Kept so that later statuses can dismiss a receipt dialog still showing.
     */
    private Dialog receiptPicDialog;

    /**
     * Reuses one popup, showing it anchored to the tapped view and then installing the callbacks
     * for this use.
     */
    private void showConfirmPopup(View v, MyConfirmGoodsPopWindow.PopChoosePicClick popChoosePicClick) {
        if (confirmGoodsPopWindow == null) {
            confirmGoodsPopWindow = new MyConfirmGoodsPopWindow(context);
        }
        confirmGoodsPopWindow.show(v);
        confirmGoodsPopWindow.setPopChoosePicClick(popChoosePicClick);
    }

    /**
     * Preview views handed over by the upload dialogs; onPhotoFile writes the watermarked picture
     * into them.
     */
    private LinearLayout cargoLayout;
    private LinearLayout receiptLayout;
    private ImageView cargoImageView;
    private ImageView receiptImageView;

    /**
     * Routes a picked or captured file by picType. Types 3 and 4 stamp the current time and the
     * stored address in red onto the image, save a new bitmap, show it, and keep the raw file to
     * mark that a photo exists; the saved watermarked path is what gets uploaded.
     */
    @Override
    protected void onPhotoFile(File file) {
        super.onPhotoFile(file);
        // The buttons appear only for the first pick; later picks replace the file and the path.
        if (picType == 1) {
            if (uploadPicPath.equals("")) {
                upload_close.setVisibility(View.VISIBLE);
                upload_ok.setVisibility(View.VISIBLE);
            }
            uploadPicFile = file;
            Glide.with(context).load(file).into(upload_iv);
            uploadPicPath = file.getAbsolutePath();
        } else if (picType == 2) {
            if (uploadCargoPath.equals("")) {
                upload_close_cargo.setVisibility(View.GONE);
                upload_ok_cargo.setVisibility(View.GONE);
            }
            uploadCargoFile = file;
            Glide.with(context).load(file).into(upload_iv_cargo);
            uploadPicPath = file.getAbsolutePath();
        } else if (picType == 3) {
            LogUtils.e("====choosefile====" + file);
            // Guard for an empty path; the driver is asked to retake the photo.
            if (StringUtils.isEmpty(file.getAbsolutePath())) {
                ToastUtils.showToastOnUiThread(context, "系统异常，请重拍照");
                return;
            }

            //添加水印
            Bitmap waterBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            // Watermark text: a timestamp in the default locale, a CRLF, then the application's
            // stored address.
            String title = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()) + "\r\n" + MyApplication.getLocation().getAddrStr();
            Bitmap newBitmap = BitmapUtils.drawText(this, waterBitmap, title, 9, Color.RED, 0, 0);
            // The source bitmap is recycled once the stamped copy exists, freeing its memory
            // before the save.
            if (null != waterBitmap && !waterBitmap.isRecycled()) {
                waterBitmap.recycle();
            }
            System.gc();// 回收垃圾
            cargoPicPath = BitmapUtils.saveBitmap(newBitmap);

            Glide.with(context).load(cargoPicPath).into(upload_iv_cargo);
            // cargoImageView and cargoLayout come from the dialog's onImageReady, so the dialog
            // must be showing.
            Glide.with(context).load(cargoPicPath).into(cargoImageView);
            cargoLayout.setVisibility(View.VISIBLE);
            cargoPicFile = file;  // 要上传的文件

            upload_iv_cargo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(context, BigPicActivity.class);
                    intent.putExtra("pic", cargoPicPath);
                    startActivity(intent);
                }
            });
        } else if (picType == 4) {
            LogUtils.e("====choosefile====" + file);
            if (StringUtils.isEmpty(file.getAbsolutePath())) {
                ToastUtils.showToastOnUiThread(context, "系统异常，请重拍照");
                return;
            }

            //添加水印
            Bitmap waterBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            String title = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()) + "\r\n" + MyApplication.getLocation().getAddrStr();
            Bitmap newBitmap = BitmapUtils.drawText(this, waterBitmap, title, 9, Color.RED, 0, 0);
            if (null != waterBitmap && !waterBitmap.isRecycled()) {
                waterBitmap.recycle();
            }
            System.gc();// 回收垃圾
            // The receipt flow differs from the cargo flow only in its targets: the preview goes
            // to the dialog's view, and upload_iv_cargo2 gets the full-screen viewer.
            receiptPicPath = BitmapUtils.saveBitmap(newBitmap);
            Glide.with(context).load(receiptPicPath).into(receiptImageView);
            receiptLayout.setVisibility(View.VISIBLE);
            receiptPicFile = file;  // 要上传的文件

            upload_iv_cargo2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(context, BigPicActivity.class);
                    intent.putExtra("pic", receiptPicPath);
                    startActivity(intent);
                }
            });
        } else if (confirmGoodsPopWindow != null) {
            confirmGoodsPopWindow.chooseSuccess(file);
        }
    }
}
