/*
 * Shows one freight order to the driver and moves it through its stages. OrderDetailsPresenter
 * loads the order and calls back into this screen. showOrderDetails stores the model in
 * orderDetails and fills the fixed panels. showOrderStatus then rewires the bottom action button,
 * the title-bar right text and the direction button for the current stage. The map shows a marker
 * for each path address, the driver's position and driving routes; for in-progress stages a
 * Runnable on the shared handler relocates the driver and redraws them every minute. Stage and map
 * code read orderDetails, so it must be stored first, and pendingRequestType routes each returned
 * photo to its slot.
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

/**
 * Implements OrderView so the presenter can push results back through showOrderDetails,
 * showOrderStatus and showTab. Every presenter call in this class casts the base field presenter
 * to OrderDetailsPresenter. Those casts hold because createPresenter builds exactly that type.
 */
public class OrderDetailsActivity2 extends BaseActivity implements OrderView {


    /**
     * Map view that hosts baiduMap. Its onResume, onPause and onDestroy are forwarded from this
     * activity's lifecycle methods further down, as the Baidu map view expects its host to do.
     */
    @BindView(R.id.ll_detail_map)
    TextureMapView mLlDetailMap;
    /**
     * Step list of the pickup and delivery addresses, filled from the order path in
     * showOrderDetails. Tapping an item offers navigation to that address through
     * navigateToLatLng.
     */
    @BindView(R.id.mStepView2)
    MyStepView2 mMStepView2;
    @BindView(R.id.order_detail_id)
    TextView mOrderDetailId;
    @BindView(R.id.order_detail_time)
    TextView mOrderDetailTime;
    @BindView(R.id.order_detail_car_type)
    TextView mOrderDetailCarType;
    @BindView(R.id.order_detail_price_more)
    TextView mOrderDetailPriceMore;
    @BindView(R.id.order_detail_remark)
    TextView mOrderDetailRemark;
    @BindView(R.id.order_detail_evaluate)
    TextView mOrderDetailEvaluate;
    @BindView(R.id.order_detail_call)
    LinearLayout mOrderDetailCall;
    @BindView(R.id.order_detail_contact_name)
    TextView mOrderDetailContactName;
    @BindView(R.id.order_detail_contact_phone)
    TextView mOrderDetailContactPhone;
    @BindView(R.id.order_detail_remark_ll)
    LinearLayout mOrderDetailRemarkLl;
    @BindView(R.id.order_detail_pay_money)
    TextView mOrderDetailPayMoney;
    @BindView(R.id.order_detail_pay_status)
    TextView mOrderDetailPayStatus;
    /**
     * Grab slider used only by the two waiting-to-receive stages. Its change listener acts only
     * when the slider reports true, which starts the coupon lookup and then the grab request.
     */
    @BindView(R.id.order_details_progress)
    SlideToGrabView mOrderDetailsProgress;
    @BindView(R.id.order_details_progress_ll)
    FrameLayout mOrderDetailsProgressLl;
    /**
     * Custom scroll view that holds the detail panels over the map. showOrderDetails tells it
     * which views are its title, mask, top and bottom. Its bottom height is used both as the
     * bottom map padding in showMarkers and as the scroll target when selection mode starts.
     */
    @BindView(R.id.scroll_child)
    MyDetailsScrollView scrollChild;
    @BindView(R.id.fl_title_layout)
    LinearLayout fl_title_layout;
    @BindView(R.id.divider_detail)
    View divider_detail;
    @BindView(R.id.detail_ll)
    LinearLayout detail_ll;
    @BindView(R.id.cl_time)
    LinearLayout cl_time;
    @BindView(R.id.slide_view)
    ImageView slideView;
    /**
     * Backing strip behind the countdown row. In selection mode it is shown only when distanceLl
     * itself is visible, and it is hidden again when selection mode ends.
     */
    @BindView(R.id.activity_order_details_distance1_bg)
    LinearLayout distanceFg;
    /**
     * Countdown row. showOrderStatus makes it visible for the loading stage and every later stage,
     * unless isWaitTimeZero is set, in which case it is hidden instead.
     */
    @BindView(R.id.activity_order_details_distance1)
    LinearLayout distanceLl;
    @BindView(R.id.top_view)
    FrameLayout top_view;
    @BindView(R.id.yunfei_detail)
    LinearLayout yunfei_detail;
    @BindView(R.id.yufu_ll)
    LinearLayout yufu_ll;
    @BindView(R.id.daofu_ll)
    LinearLayout daofu_ll;
    @BindView(R.id.huifu_ll)
    LinearLayout huifu_ll;
    @BindView(R.id.order_detail_pay_yufu)
    TextView order_detail_pay_yufu;
    @BindView(R.id.order_detail_pay_daofu)
    TextView order_detail_pay_daofu;
    @BindView(R.id.order_detail_pay_huifu)
    TextView order_detail_pay_huifu;
    @BindView(R.id.order_details_progress_fg)
    LinearLayout order_details_progress_fg;
    @BindView(R.id.order_detail_call_fg)
    View order_detail_call_fg;
    @BindView(R.id.order_detail_car_goods_detail_ll)
    LinearLayout mOrderDetailCarGoodsDetailLl;

    /**
     * Hours, minutes and seconds of the wait countdown. showTab writes the same three values both
     * into these views and into the second set below, so the two rows always show the same time.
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

    /**
     * Cover over the address block, shown only while the map is in destination-selection mode and
     * hidden again when that mode ends.
     */
    @BindView(R.id.ll_address_fg)
    View ll_address_fg;
    @BindView(R.id.order_detail_demand)
    TextView mOrderDetailDemand;
    @BindView(R.id.order_detail_demand_ll)
    LinearLayout mOrderDetailDemandLl;
    @BindView(R.id.ll_cargo_type)
    LinearLayout mLlCargoType;
    @BindView(R.id.order_detail_goods_type)
    TextView mOrderDetailGoodsType;
    @BindView(R.id.ll_cargo_weight)
    LinearLayout mLlCargoWeight;
    @BindView(R.id.order_detail_goods_weight)
    TextView mOrderDetailGoodsWeight;
    @BindView(R.id.order_detail_fee_title)
    TextView mOrderDetailFeeTitle;
    @BindView(R.id.order_detail_fee_content)
    TextView mOrderDetailFeeContent;

    @BindView(R.id.order_detail_car_type_length)
    TextView mOrderDetailCarTypeLength;
    @BindView(R.id.order_detail_fee_apply_return)
    TextView mOrderDetailFeeApplyReturn;

    @BindView(R.id.order_detail_fee_ll)
    LinearLayout mOrderDetailFeeLl;

    /**
     * Direction button. showOrderStatus replaces its click listener for each stage, so the
     * listener set in initData only acts until the order is first shown.
     */
    @BindView(R.id.chooseDirection)
    ImageView chooseDirection;

    /**
     * Gray cover whose visibility also serves as the selection-mode flag. toggleMapOverlay, the
     * map click listener, the outer layout listener and the refresh task all check whether it is
     * VISIBLE.
     */
    @BindView(R.id.overlay_gray)
    View mOverlayGray;

    @BindView(R.id.bottom)
    LinearLayout bottom;

    @BindView(R.id.order_details_address_ll)
    LinearLayout mOrderDetailsAddressLl;

    /**
     * Return-receipt photo slot, which can be edited only while showUpload is true. The two cargo
     * slots below show the stamped loading photo and the stamped delivery receipt photo.
     */
    @BindView(R.id.order_detail_upload_ll)
    LinearLayout uploadLl;
    @BindView(R.id.order_detail_upload_ll_cargo)
    LinearLayout uploadLl_cargo;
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
    @BindView(R.id.upload_ok)
    TextView upload_ok;
    @BindView(R.id.upload_ok_cargo)
    TextView upload_ok_cargo;
    @BindView(R.id.order_out_bottom)
    FrameLayout outBottom;
    @BindView(R.id.ll_address)
    View ll_address;
    @BindView(R.id.order_detail_address_top_tv)
    TextView mOrderDetailAddressTopTv;
    @BindView(R.id.bottom_arrow)
    ImageView bottomArrow;
    /**
     * Arrow beside the fee refund link. Its visibility is set by the stage and by the fee state,
     * separately from the link itself.
     */
    @BindView(R.id.shentui_arrow)
    ImageView shentui_arrow;
    /**
     * Stage last passed to showOrderStatus. The refresh task, drawRoute, showMarkers and
     * toggleMapOverlay all branch on it, and it stays null until the first status arrives.
     */
    private OrderStatusEnum orderStatus;
    /**
     * Route search, created lazily by the refresh task or by drawRoute and destroyed in onDestroy.
     * drawRoute replaces its result listener each time it is called.
     */
    private RoutePlanSearch routePlanSearch;
    /**
     * Most recent location fix. It is set by the refresh task and by createCropOptions, and read
     * by the sensor callback and as the driver's start node in drawRoute. drawRoute therefore
     * needs one of those two to have run first.
     */
    private BDLocation lastLocation;
    Overlay grayOverlay;
    /**
     * Heading in degrees from the orientation sensor. It is reused each time the location layer is
     * rebuilt, so the arrow keeps its direction between location fixes.
     */
    private float currentDirection = 0;
    private MyConfirmGoodsPopWindow confirmPopWindow;
    /**
     * Origin tags passed to every presenter load and operate call. The contact stage overwrites
     * fromSource with "list", so every later call sends that value.
     */
    private String fromSource = "";
    private String fromSource2 = "";
    /**
     * When true, the refresh task skips relocation. The task still reschedules itself either way;
     * only onDestroy removes it from the handler.
     */
    private boolean locationPollingStopped = false;
    private boolean isPaused = false;
    /**
     * Photo chosen for the return-receipt slot (request type 1). The upload_ok button sends it.
     */
    private File uploadFile;
    /**
     * Absolute path of the return-receipt photo. An empty string means no photo has been chosen,
     * so tapping the slot picks one instead of opening the full-size preview.
     */
    String uploadPicPath = "";
    private ShakeDetector orientationSensor;
    private boolean showUpload = false;
    String cargoUploadPath = "";
    /**
     * Paths of the stamped copies that BitmapUtils.saveBitmap writes for the cargo and receipt
     * photos. The upload calls send these copies, not the raw camera files.
     */
    String cargoPicPath, receiptPicPath;
    /**
     * Order key used by every presenter call. It is taken from the order_code extra, then replaced
     * by the app-link query value when the intent carries data.
     */
    String orderCode;
    private File cargoUploadFile;
    private boolean isCargoPicTaken = false;

    /**
     * The upload dialogs are kept so that a later stage can dismiss them if they are still showing
     * when the order status changes.
     */
    private Dialog pickDialog;
    private Dialog receiptDialog;

    /**
     * Preview container and image that the cargo dialog hands over through onImageReady.
     * onPhotoFile writes into them, so the dialog must have reported them before a type 3 photo
     * comes back.
     */
    private LinearLayout cargoPreviewLayout;
    private ImageView cargoPreviewView;
    /**
     * Raw file of the last cargo photo. Null means no photo has been taken in the current dialog,
     * so option 0 opens the camera instead of the preview.
     */
    private File cargoFile = null;

    private LinearLayout receiptPreviewLayout;
    private ImageView receiptPreviewView;
    /**
     * Raw file of the last receipt photo. It follows the same null rule as cargoFile, but for the
     * receipt dialog.
     */
    private File receiptFile = null;
    /**
     * True when the server reports no wait time for a stage that has a countdown. Those stages
     * then hide the countdown row and do not start the timer.
     */
    private boolean isWaitTimeZero = false;
    private Long lastClickTime;
    /**
     * True when the screen was opened from a push or an app link. finish then starts
     * SplashActivity after this screen closes.
     */
    boolean isFromPush = false;
    /**
     * Enterprise flag passed to the presenter. The exact value "1" also sends order completion
     * through the receipt photo dialog.
     */
    String isEntFlag = "";
    BaiduMap baiduMap;

    /**
     * The base activity calls this to build its presenter. Returning an OrderDetailsPresenter is
     * what makes the casts on presenter throughout this class valid.
     */
    @Override
    public BasePresenter createPresenter() {
        return createNoCropOptions();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results reload the order; cancelled or failed results leave the screen
        // as it is.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Request code 32 is the evaluation screen opened in the waiting-for-evaluation
                // stage. When it returns RESULT_OK, the order is reloaded so the evaluated stage
                // is shown.
                case 32:
                    ((OrderDetailsPresenter) presenter).loadOrderDetails(context, orderCode, contentView, fromSource, fromSource2, isEntFlag);
                    break;
            }
        }
    }

    /**
     * Configures the map, then puts intent parsing, receiver registration and the first order load
     * inside the map-loaded callback. The presenter callbacks that draw markers and routes
     * therefore run against a map that has finished loading.
     */
    @Override
    public void initData() {
        setStatusBarColor2(R.color.transparent);
        setStatusBarVisible(true);
        baiduMap = mLlDetailMap.getMap();
        baiduMap.getUiSettings().setOverlookingGesturesEnabled(false);

        mLlDetailMap.showZoomControls(false);
        mLlDetailMap.showScaleControl(false);
        // The style JSON is copied out of the assets before custom styling is enabled on the next
        // line, because the map reads its style from a file path rather than from the assets.
        loadMapStyle(mLlDetailMap, context, "custom_map_config_white.json");//加载自定义样式
        mLlDetailMap.setMapCustomStyleEnable(true); //启用自定义样式


        // Must come after baiduMap is assigned above, because initScrollView installs a touch
        // listener on baiduMap.
        initScrollView();
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // Orientation sensor. Each angle it reports updates the heading of the location
                // arrow, reusing the last fix's position and accuracy.
                orientationSensor = new ShakeDetector(context);
                orientationSensor.setOnShakeListener(new ShakeDetector.OnShakeListener() {
                    @Override
                    public void onShake(float angle) {
                        // Without a fix there is no position to attach the heading to. Angles are
                        // therefore dropped until the refresh task or createCropOptions sets
                        // lastLocation.
                        if (lastLocation == null) {
                            return;
                        }
                        currentDirection = angle;
                        MyLocationData locData = new MyLocationData.Builder()
                                .accuracy(lastLocation.getRadius())
                                // 此处设置开发者获取到的方向信息，顺时针0-360
                                .direction(currentDirection).latitude(lastLocation.getLatitude())
                                .longitude(lastLocation.getLongitude()).build();
                        // Updates only the location layer. The markers and route drawn elsewhere
                        // stay untouched.
                        baiduMap.setMyLocationData(locData);
                    }
                });
                orientationSensor.register();
                // Clears the focus-blocking window flags and keeps the soft keyboard hidden.
                // onResume repeats this every time the screen returns.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                // These three actions arrive in onActionReceived. Payment success and payment
                // failure reload the order, and a push reloads it when it names this order.
                registerActionReceiver(new String[]{"sybeto.siji.wxpay.success", "sybeto.siji.MESSAGE_RECEIVED_ACTION", "sybeto.siji.wxpay.failed"});

                if (getIntent().hasExtra("from")) {
                    fromSource = getIntent().getStringExtra("from");
                }
                if (getIntent().hasExtra("from2")) {
                    fromSource2 = getIntent().getStringExtra("from2");
                }
                // The extra is read first, then replaced by the app-link query below when the
                // intent has data.
                orderCode = getIntent().getStringExtra("order_code");

                // With no intent data, getData returns null and getQueryParameter throws
                // NullPointerException, which is caught. orderCode then keeps the extra's value
                // and isFromPush becomes false. With a link, its order_code and is_ent are used
                // and isFromPush becomes true.
                try {
                    Uri appLinkData = getIntent().getData();
                    orderCode = appLinkData.getQueryParameter("order_code");
                    // Objects.toString turns a missing is_ent parameter into an empty string, so
                    // isEntFlag is not null after a link.
                    isEntFlag = Objects.toString(appLinkData.getQueryParameter("is_ent"), "");
                    LogUtils.e("appLinkData id " + orderCode);
                    LogUtils.e("appLinkData appLinkData " + appLinkData);
                    isFromPush = true;
                } catch (Exception e) {
                    isFromPush = false;
                    e.printStackTrace();
                }

                // An explicit from_push extra marks the screen as push-opened even when there was
                // no link data.
                if (getIntent().hasExtra("from_push")) {
                    isFromPush = true;
                }
                // An is_ent extra takes priority over the link's parameter because it is applied
                // last.
                if (getIntent().hasExtra("is_ent")) {
                    isEntFlag = getIntent().getStringExtra("is_ent");
                }

                ((OrderDetailsPresenter) presenter).loadOrderDetails(context, orderCode, contentView, fromSource, fromSource2, isEntFlag);
                RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) mOrderDetailsAddressLl.getLayoutParams();
                p.topMargin = DensityUtils.dp2px(context, 0);
                // The back button calls finish. The override below extends finish to restart the
                // splash screen when needed.
                showLeftBackButton(false).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtils.v("from_push--->" + getIntent().hasExtra("from_push"));
                        finish();
                    }
                });
            }
        });
        // Initial direction handler, active until showOrderStatus installs a stage-specific one.
        // Before the order loads it does nothing, because orderDetails is null. The 1000 ms
        // wrapper is meant to ignore rapid repeated taps.
        chooseDirection.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                LogUtils.e("dianjile");
                if (orderDetails == null) {
                    return;
                }
                // For a path of at most two points, index 1 is the delivery address, so navigation
                // goes straight there; get(1) needs at least two points. With more stops, the map
                // switches to selection mode so the driver can tap one.
                if (orderDetails.getPath().size() <= 2) {
                    double lat = orderDetails.getPath().get(1).getLat();
                    double lng = orderDetails.getPath().get(1).getLng();
                    final List<String> mapApps = new ArrayList<>();
                    // Only installed navigation apps are offered, checked by package name. If
                    // neither package is present, a toast says no map app was found and nothing
                    // opens.
                    if (AppUtils.isPackageInstalled(context, "com.autonavi.minimap")) {
                        mapApps.add("高德导航");
                    }
                    if (AppUtils.isPackageInstalled(context, "com.baidu.BaiduMap")) {
                        mapApps.add("百度导航");
                    }
                    if (mapApps.size() == 0) {
                        ToastUtils.showToastOnUiThread(context, "手机中没有找到地图应用");
                    } else {
                        String[] itemsArray = new String[mapApps.size()];
                        AlertDialog.Builder listDialog = new AlertDialog.Builder(context);
                        // The chosen label decides which app opens. A label containing the AMap
                        // text goes to navigateAmap; anything else goes to navigateBaiduMap. The
                        // dialog is dismissed after either choice.
                        listDialog.setItems(mapApps.toArray(itemsArray), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) { // 点击事件
                                if (mapApps.get(which).contains("高德")) {
                                    navigateAmap(lat, lng);
                                } else {
                                    navigateBaiduMap(lat, lng);
                                }
                                dialog.dismiss();
                            }
                        });
                        listDialog.create().show();
                    }
                } else {
                    toggleMapOverlay();
                }
            }
        });
    }

    // Copies the style file from the assets into the files directory, from where the map loads it.
    public static void loadMapStyle(TextureMapView mapView, Context context, String fileName) {

        // Both streams start as null so the finally block closes only the ones that were actually
        // opened.
        InputStream inputStream = null;
        FileOutputStream os = null;
        String dirPath = null;

        try {
            inputStream = context.getAssets().open(fileName);
            // The whole asset is read into a buffer sized by available(), using a single read
            // call.
            byte[] b = new byte[inputStream.available()];
            inputStream.read(b);

            // The copy lives under the app's private files directory, at the same file name as the
            // asset.
            dirPath = context.getFilesDir().getAbsolutePath();
            File file = new File(dirPath + "/" + fileName);
            // Any existing copy is deleted first, so each call writes the asset's current contents
            // into a new file.
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            os = new FileOutputStream(file);
            os.write(b);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Points the map at the copied file. initData enables custom styling after this call.
        mapView.setMapCustomStylePath(dirPath + "/" + fileName);
    }

    /**
     * Links the detail scroll view to the map. The slide arrow flips while the panel is pulled up,
     * and any touch on the map resets the panel's position.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initScrollView() {
        scrollChild.setDispatchView(top_view);
        // Sizes are measured once, when the listener is installed, and reused for every scroll
        // event.
        int bottomHeight = scrollChild.getBottomHeight();
        int screenHeight = DensityUtils.getScreenHeight(context);
        scrollChild.setMyScrollViewListener(new MyDetailsScrollView.MyScrollViewListener() {

            @Override
            public void onScroll(int scrollY) {
                findViewById(R.id.divider_detail);
                int[] location = new int[2];
                slideView.getLocationOnScreen(location);
                LogUtils.e("onScroll location[1]= " + location[1]);
                // The arrow flips once its top is closer than bottomHeight minus 10 dp to the
                // screen bottom. Example: screen 2000 px, bottomHeight 600 px, 10 dp = 30 px. 2000
                // - y + 30 < 600 holds for y above 1430, so an arrow at y 1500 is rotated.
                if ((screenHeight - location[1] + DensityUtils.dp2px(context, 10)) < bottomHeight) {
                    slideView.setRotation(180);
                }
            }

            @Override
            public void onHideTitle() {
            }

            @Override
            public void onShowTitle() {
            }

            // Reaching the top undoes the rotation that onScroll applied.
            @Override
            public void onScrollTop() {
                slideView.setRotation(0);
            }
        });
        // Any touch on the map calls initPosition(true, true), the same reset that
        // showOrderDetails applies after setup.
        baiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {

            @Override
            public void onTouch(MotionEvent event) {
                scrollChild.initPosition(true, true);
            }
        });
    }


    // Refreshes the driver's position, markers and route once a minute.
    private Runnable locationRefreshTask = new Runnable() {
        @Override
        public void run() {
            // Relocation continues on later runs only while the order waits for the driver's
            // confirmation and the path has at most two points. In any other state, this run still
            // refreshes the map and then marks polling stopped, so later runs only reschedule.
            if (!locationPollingStopped) {
                //请求定位
                if (orderStatus == OrderStatusEnum.ORDER_WAIT_DRIVER_CONFIRM && orderDetails.getPath().size() <= 2) {
                } else {
                    locationPollingStopped = true;
                }
                // In selection mode, the clear below would remove the gray overlay and the
                // tappable markers. This run is therefore skipped.
                if (mOverlayGray.getVisibility() == View.VISIBLE) {
                    return;
                }


                // Asks for a single fix. Everything after this runs in the callback once the fix
                // arrives.
                BdLocationUtil.requestLocationJustOne(OrderDetailsActivity2.this, new BdLocationUtil.LocationCallback() {
                    @Override
                    public void myLocation(final BDLocation location) {
                        lastLocation = location;
                        final double lat = location.getLatitude();
                        final double lng = location.getLongitude();
                        // The new fix moves the location arrow at once, keeping the heading last
                        // reported by the sensor.
                        MyLocationData locData = new MyLocationData.Builder()
                                .accuracy(location.getRadius())
                                // 此处设置开发者获取到的方向信息，顺时针0-360
                                .direction(currentDirection).latitude(location.getLatitude())
                                .longitude(location.getLongitude()).build();
                        baiduMap.setMyLocationData(locData);

                        if (routePlanSearch == null) {
                            // Created lazily here as well, so drawRoute has a search object even
                            // on the first run.
                            routePlanSearch = RoutePlanSearch.newInstance();
                        }

                        // Removes every overlay before redrawing. The redraw is posted 400 ms
                        // later, and its showMarkers call refits the camera to the path and the
                        // driver.
                        baiduMap.clear();
                        LogUtils.e("ffffffffffffffffffff");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Draw order: driver marker, then address markers with the camera
                                // fit, then the route searches, whose results are added as they
                                // come back.
                                showDriverMarker(new LatLng(lat, lng));
                                showMarkers(orderDetails.getPath(), true);
                                drawRoute(orderDetails.getPath());
                            }
                        }, 400);
                        // Restores the confirming marker listener, which selection mode swaps out.
                        baiduMap.setOnMarkerClickListener(navigateMarkerListener);


                    }
                });
            }
            // Reschedules itself every 60 000 ms (1 × 60 × 1000), whether or not polling has
            // stopped. onDestroy removes the pending run.
            handler.postDelayed(this, 1 * 60 * 1000);

        }
    };

    /**
     * Selection-mode listener. A tap goes straight to the navigation app chooser without a
     * confirmation dialog. Returning true consumes the tap so the map does nothing else with it.
     */
    private BaiduMap.OnMarkerClickListener defaultMarkerListener = new BaiduMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            navigateToMarker(marker);
            return true;
        }
    };

    /**
     * Normal-mode listener. It asks for confirmation before offering navigation.
     */
    private BaiduMap.OnMarkerClickListener navigateMarkerListener = new BaiduMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(final Marker marker) {
            // Markers without extras, such as the driver marker, are ignored, as are markers whose
            // stored latitude is exactly 0. The tap is consumed either way.
            if (marker != null && marker.getExtraInfo() != null && marker.getExtraInfo().getDouble("lat", 0) != 0d) {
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

            }
            return true;
        }
    };
    /**
     * Current order model. It is null until showOrderDetails runs, and the map and stage methods
     * read it without checking.
     */
    OrderDetailsModel orderDetails = null;

    void onModelUpdate(OrderDetailsModel model) {
        if (context == null) {
            return;
        }
    }

    /**
     * Tells onPhotoFile which slot a returned photo belongs to: 1 is the return receipt, 2 loads
     * into the cargo slot without stamping, 3 is the stamped cargo photo for the loading dialog,
     * and 4 is the stamped receipt photo. Any other value, including the initial -1, goes to the
     * confirm popup.
     */
    int pendingRequestType = -1;
    /**
     * Created with the activity, so its tasks run on the thread that built the activity and can
     * touch views directly.
     */
    private Handler handler = new Handler();

    /**
     * Removing the task before posting keeps a single refresh chain even when showOrderStatus runs
     * again after a reload. The 1 ms delay starts the first refresh almost at once.
     */
    private void startLocationPolling(final OrderDetailsModel model) {
        handler.removeCallbacks(locationRefreshTask);
        handler.postDelayed(locationRefreshTask, 1);
        // The task reads this flag only when it runs later on the handler's thread, so it sees the
        // false set here.
        locationPollingStopped = false;
    }


    // Switches between the dimmed mode for picking a destination marker and the normal map.
    private void toggleMapOverlay() {
        // GONE means normal mode, so this branch enters selection mode. The panel is scrolled down
        // and frozen, the map is dimmed, and markers become directly navigable.
        if (mOverlayGray.getVisibility() == View.GONE) {
            detail_ll.setBackgroundColor(Color.parseColor("#00000000"));
            cl_time.setBackgroundResource(0);
            // Saved so that leaving selection mode can restore the row's height.
            collapsedHeight = cl_time.getHeight();
            ll_address_fg.setVisibility(View.VISIBLE);
            fl_title_layout.setBackgroundResource(0);
            // Scrolls by the bottom height. The touch listener returns true, which swallows every
            // touch so the panel cannot be dragged while selecting.
            scrollChild.scrollTo(0, scrollChild.getBottomHeight());
            scrollChild.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            // Keeps the status bar transparent and visible over the dimmed map.
            setStatusBarColor2(R.color.transparent);
            setStatusBarVisible(true);
            bottom.setBackgroundColor(getResources().getColor(R.color.transparent));
            // The strip behind the countdown follows the countdown row: visible with it, otherwise
            // INVISIBLE, which keeps its space in the layout.
            if(distanceLl.getVisibility()==View.VISIBLE){
                distanceFg.setVisibility(View.VISIBLE);
            }else{
                distanceFg.setVisibility(View.INVISIBLE);
            }

            // Extra cover views for the bottom area depend on the stage. Stages outside both lists
            // hide both covers.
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

            // The button icon switches to its cancel form, and the selection tip appears while the
            // mode is active.
            chooseDirection.setImageResource(R.drawable.ic_supei_nav_cancel);
            findViewById(R.id.chooseTip).setVisibility(View.VISIBLE);
            mOverlayGray.setVisibility(View.VISIBLE);
            // Alpha 127 out of 255 gives roughly half-transparent black over the panels.
            mOverlayGray.setBackgroundColor(Color.argb(127, 0, 0, 0));
            GroundOverlayOptions overlay = new GroundOverlayOptions();
            ImageView grayOverlayIV = new ImageView(context);
            grayOverlayIV.setImageResource(R.color.transparent_dialog_color);
            grayOverlayIV.setBackgroundColor(Color.argb(127, 0, 0, 0));
            // The ground overlay uses a view painted with the same half-transparent gray as its
            // image, so the map itself is dimmed under the markers.
            BitmapDescriptor mGroundOverlay = BitmapDescriptorFactory.fromView(grayOverlayIV);

            // The bounds are built from the two corners given, and the image is stretched over
            // that area.
            LatLngBounds.Builder builder2 = new LatLngBounds.Builder();
            builder2.include(new LatLng(0, 180));
            builder2.include(new LatLng(90, -180));
            overlay.positionFromBounds(builder2.build());
            overlay.dimensions(100, 100);
            overlay.image(mGroundOverlay);
            // zIndex 1 keeps the gray layer below the address markers, which showMarkers places at
            // 21 and above, and below the driver marker at 100.
            overlay.zIndex(1);
            grayOverlay = (baiduMap.addOverlay(overlay));
            // Markers are redrawn so that fresh copies sit above the gray layer, and the camera is
            // refit to them.
            showMarkers(orderDetails.getPath(), true);
            // Swaps listeners so that taps now navigate without the confirmation dialog.
            baiduMap.setOnMarkerClickListener(defaultMarkerListener);
            baiduMap.removeMarkerClickListener(navigateMarkerListener);
            // The bottom action button is disabled while selecting and enabled again on exit.
            mOrderDetailCall.setEnabled(false);
        } else {
            // Leaving selection mode: the layout, listeners and overlays are restored, and the map
            // is cleared and redrawn.
            detail_ll.setBackgroundColor(Color.parseColor("#f5f5f9"));
            LinearLayout.LayoutParams p3 = (LinearLayout.LayoutParams) cl_time.getLayoutParams();
            // Restores the height saved when selection mode started. If the mode has never been
            // entered, that height is still 0.
            p3.height = collapsedHeight;
            cl_time.setLayoutParams(p3);
            cl_time.setBackgroundResource(R.drawable.v3_trans_bg);
            ll_address_fg.setVisibility(View.GONE);
            fl_title_layout.setBackgroundResource(R.drawable.bg_main_title_layout_white_to_trans);
            // Returning false lets the scroll view handle touches again.
            scrollChild.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });

            // Finished and cancelled orders keep a transparent bottom; every other stage gets the
            // white background back.
            if (!(orderStatus == OrderStatusEnum.ORDER_DRIVER_EVALUATED || orderStatus == OrderStatusEnum.ORDER_ALL_EVALUATED || orderStatus == OrderStatusEnum.ORDER_CANCEL)) {
                bottom.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            }
            order_details_progress_fg.setVisibility(View.GONE);
            order_detail_call_fg.setVisibility(View.GONE);
            // clear also drops the markers, the route and the driver marker, which is why all
            // three are redrawn below.
            baiduMap.clear();
            mOrderDetailCall.setEnabled(true);

            findViewById(R.id.chooseTip).setVisibility(View.GONE);
            chooseDirection.setImageResource(R.drawable.ic_supei_nav_start);
            mOverlayGray.setVisibility(View.GONE);
            if(distanceFg.getVisibility()==View.VISIBLE) {
                distanceFg.setVisibility(View.GONE);
            }
            // The overlay stored when the mode was entered is removed, and the field is reset for
            // the next entry.
            grayOverlay.remove();
            grayOverlay = null;
            // Swaps back to the listener that asks for confirmation before navigating.
            baiduMap.removeMarkerClickListener(defaultMarkerListener);
            baiduMap.setOnMarkerClickListener(navigateMarkerListener);
            // false keeps the current camera instead of refitting it.
            showMarkers(orderDetails.getPath(), false);
            // The route is redrawn only for the stages up to waiting for driver confirmation;
            // later stages show markers only.
            if (orderStatus == OrderStatusEnum.ORDER_WAIT_RECEIVE ||
                    orderStatus == OrderStatusEnum.ORDER_WAIT_CONTACT ||
                    orderStatus == OrderStatusEnum.ORDER_WAIT_PAY_FEE ||
                    orderStatus == OrderStatusEnum.ORDER_WAIT_LOAD ||
                    orderStatus == OrderStatusEnum.ORDER_WAIT_DRIVER_CONFIRM) {
                drawRoute(orderDetails.getPath());
            }
            // The driver marker uses the application's cached location here, not lastLocation.
            showDriverMarker(new LatLng(MyApplication.getLocation().getLatitude(), MyApplication.getLocation().getLongitude()));
        }
        // Tapping the map or the outer layout while selection mode is on leaves the mode; in
        // normal mode these taps do nothing. Both listeners are installed again on every toggle.
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if (mOverlayGray.getVisibility() == View.VISIBLE) {
                    toggleMapOverlay();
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
                    toggleMapOverlay();
                }
            }
        });
    }

    /**
     * Height of cl_time, saved when selection mode starts and restored when it ends.
     */
    int collapsedHeight = 0;

    /**
     * One-off map setup for stages that are not polled. It seeds lastLocation from the cached
     * application location, fits the camera to the first address, the last address and the driver,
     * then draws the markers 400 ms later.
     */
    void createCropOptions() {
        lastLocation = MyApplication.getLocation();
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(lastLocation.getRadius())
                // 此处设置开发者获取到的方向信息，顺时针0-360
                .direction(currentDirection).latitude(lastLocation.getLatitude())
                .longitude(lastLocation.getLongitude()).build();
        baiduMap.setMyLocationData(locData);
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // Only the two path ends and the driver are included here. Intermediate stops are covered
        // by the later refit in showMarkers.
        builder.include(orderDetails.getPath().get(0).getLatLng());
        builder.include(orderDetails.getPath().get(orderDetails.getPath().size() - 1).getLatLng());
        builder.include(new LatLng(MyApplication.getLocation().getLatitude(), MyApplication.getLocation().getLongitude()));
        // Moves the camera to the box built above. The marker listener that asks for confirmation
        // is installed right after.
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
        baiduMap.setOnMarkerClickListener(navigateMarkerListener);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showMarkers(orderDetails.getPath(), true);
            }
        }, 400);
    }

    /**
     * Adds the driver's icon at the given point. It returns quietly when the context or the map is
     * missing.
     */
    private void showDriverMarker(LatLng myLatLng) {
        if (context == null) {
            return;
        }
        if (baiduMap == null) {
            return;
        }
        View view = View.inflate(context, R.layout.supei_marker_driver, null);


        // The inflated layout's root is the ImageView itself, so this cast needs that layout to
        // keep an ImageView as its root.
        ImageView ivIcon = (ImageView) view;
        ivIcon.setImageResource(R.drawable.ic_map_drivier_location);
        // fromView renders the view into a bitmap. The zIndex of 100 below puts the driver above
        // the address markers (21 and up) and the gray layer (1).
        BitmapDescriptor iconMarker = BitmapDescriptorFactory.fromView(view);

        //在地图上添加Marker，并显示
        MarkerOptions opt = new MarkerOptions().position(myLatLng).icon(iconMarker).zIndex(100);
        Marker marker = (Marker) (baiduMap.addOverlay(opt));
    }


    /**
     * Plans driving routes for the current stage. Each successful result is drawn as a dotted
     * route overlay, and when one call issues several searches, each result adds its own overlay.
     */
    private void drawRoute(List<AddressModel> list) {
        if (context == null) {
            return;
        }
        if (baiduMap == null) {
            return;
        }
        if (routePlanSearch == null) {
            routePlanSearch = RoutePlanSearch.newInstance();
        }
        // The listener is replaced on every call, so only the handler from the latest call draws
        // results.
        routePlanSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
            @Override
            public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
                //获取步行线路规划结果

            }

            @Override
            public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

                //获取公交换乘路径规划结果
            }

            @Override
            public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {
                //获取跨城综合公共交通线路规划结果
            }

            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult result) {
                //获取驾车线路规划结果
                if (result.error != SearchResult.ERRORNO.NO_ERROR) {
                    // Any search error ends with a toast, and nothing is drawn.
                    ToastUtils.showToastOnUiThread(context, "抱歉，未找到结果");
                    return;
                }
                // An error-free result with no route lines gets the same toast.
                if (result.getRouteLines().size() == 0) {
                    ToastUtils.showToastOnUiThread(context, "抱歉，未找到结果");
                    return;
                }
                // Color index 0 is passed to the overlay, and only the first returned route line
                // is drawn.
                MySuPeiDrivingRouteOverlay overlay = new MySuPeiDrivingRouteOverlay(baiduMap, 0);
                overlay.addData(result.getRouteLines().get(0));

                overlay.addToMap();
            }

            @Override
            public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {
                //获取室内线路规划结果

            }

            @Override
            public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
                //获取骑行线路规划结果
            }
        });

        // Waiting for the owner's confirmation draws no route. The listener above is still
        // installed.
        if (orderStatus == OrderStatusEnum.ORDER_WAIT_OWNER_CONFIRM) {
            return;
        }
        PlanNode startPt = null;
        PlanNode endPt = null;
        PlanNode ulocationPoint = null;
        DrivingRoutePlanOption routePlanOption = new DrivingRoutePlanOption();
        // The driver's node is built from lastLocation, which must already be set when this method
        // is called.
        ulocationPoint = PlanNode.withLocation(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()));
        // The first and last path addresses are the trip's start and end.
        startPt = (PlanNode.withLocation(list.get(0).getLatLng()));
        endPt = (PlanNode.withLocation(list.get(list.size() - 1).getLatLng()));
        // Two-point path. Awaiting receipt plans pickup to delivery. Contact, fee,
        // arrived-at-pickup and loading plan driver to pickup plus pickup to delivery.
        // Arrived-at-delivery and driver-confirm plan driver to delivery. Other stages plan
        // nothing.
        if (list.size() <= 2) {
            if (orderStatus == OrderStatusEnum.ORDER_WAIT_RECEIVE) {
                routePlanSearch.drivingSearch(routePlanOption.from(startPt).to(endPt));
            } else if (orderStatus == OrderStatusEnum.ORDER_WAIT_CONTACT ||
                    orderStatus == OrderStatusEnum.ORDER_WAIT_PAY_FEE||
                    orderStatus == OrderStatusEnum.ARRAVE_FAHUO_PLACE ||
                    orderStatus == OrderStatusEnum.ORDER_WAIT_LOAD) {
                // Two searches reuse the same option object. Each result arrives separately and
                // adds its own overlay.
                routePlanSearch.drivingSearch(routePlanOption.from(ulocationPoint).to(startPt));
                routePlanSearch.drivingSearch(routePlanOption.from(startPt).to(endPt));
            } else if (orderStatus == OrderStatusEnum.ARRAVE_SHOUHUO_PLACE||
                    orderStatus == OrderStatusEnum.ORDER_WAIT_DRIVER_CONFIRM) {
                routePlanSearch.drivingSearch(routePlanOption.from(ulocationPoint).to(endPt));
            }
        } else {
            // Multi-stop path: the points between the first and the last become pass-by waypoints.
            // Example: a path of 4 addresses gives waypoints from indices 1 and 2, with 0 as the
            // start and 3 as the end.
            List<PlanNode> waypoints = null;
            if (orderStatus == OrderStatusEnum.ORDER_WAIT_RECEIVE) {
                waypoints = new ArrayList<>();
                // Only indices 1 to size - 2 are added, so the start and end are not repeated as
                // waypoints.
                for (int i = 1; i < list.size() - 1; i++) {
                    waypoints.add(PlanNode.withLocation(list.get(i).getLatLng()));
                }
                routePlanSearch.drivingSearch(routePlanOption.from(startPt).passBy(waypoints).to(endPt));
            }
            // Before loading, the driver's leg to the pickup is planned separately, then the full
            // loaded trip through the waypoints.
            if (orderStatus == OrderStatusEnum.ORDER_WAIT_CONTACT ||
                    orderStatus == OrderStatusEnum.ORDER_WAIT_PAY_FEE ||
                    orderStatus == OrderStatusEnum.ARRAVE_FAHUO_PLACE ||
                    orderStatus == OrderStatusEnum.ORDER_WAIT_LOAD) {
                routePlanSearch.drivingSearch(routePlanOption.from(ulocationPoint).to(startPt));
                waypoints = new ArrayList<>();

                for (int i = 1; i < list.size() - 1; i++) {
                    waypoints.add(PlanNode.withLocation(list.get(i).getLatLng()));
                }

                routePlanSearch.drivingSearch(routePlanOption.from(startPt).passBy(waypoints).to(endPt));
            } else if (orderStatus == OrderStatusEnum.ARRAVE_SHOUHUO_PLACE||
                    orderStatus == OrderStatusEnum.ORDER_WAIT_DRIVER_CONFIRM) {
                // After arrival at delivery, the trip is still planned from the pickup through
                // every stop, not from the driver.
                waypoints = new ArrayList<>();
                for (int i = 1; i < list.size() - 1; i++) {
                    waypoints.add(PlanNode.withLocation(list.get(i).getLatLng()));
                }
                routePlanSearch.drivingSearch(routePlanOption.from(startPt).passBy(waypoints).to(endPt));
            }
        }
    }


    /**
     * Maps an index to a route color. -1, 0 and 100 have fixed colors, and other values cycle
     * through the 20-entry palette. Example: 23 % 20 = 3 picks the fourth entry. Callers must pass
     * -1 or a value of 0 or more, because other negative values give a negative array index.
     */
    private static int getRouteColor(int i) {
        if (i == -1) {
            return Color.parseColor("#f78312");
        }
        if (i == 100) {
            return Color.BLACK;
        }
        if (i == 0) {
            return Color.parseColor("#FF6820");
        }
        String[] colors = new String[]{"#0432a5", "#e81923", "#74ad0c", "#1098f7", "#efd804", "#9e00d3", "#ffb30f", "#d2d7df", "#cb116f", "#444b6e", "#24998d", "#1f9baa", "#0080ff", "#3366cc", "#333399", "#003366", "#800080", "#a1488e", "#c71585", "#bd2158"};
        return Color.parseColor(colors[i % 20]);
    }

    /**
     * The navigation target comes from the lat and lng extras that showMarkers stores on each
     * address marker. Markers without them, or with a latitude of 0, are ignored.
     */
    private void navigateToMarker(Marker marker) {
        if (marker == null || marker.getExtraInfo() == null || marker.getExtraInfo().getDouble("lat", 0) == 0d) {
            return;
        }
        final double lat = marker.getExtraInfo().getDouble("lat");
        final double lng = marker.getExtraInfo().getDouble("lng");
        final List<String> mapApps = new ArrayList<>();
        if (AppUtils.isPackageInstalled(context, "com.autonavi.minimap")) {
            mapApps.add("高德导航");
        }
        if (AppUtils.isPackageInstalled(context, "com.baidu.BaiduMap")) {
            mapApps.add("百度导航");
        }
        // With neither navigation app installed, a toast is shown instead of the chooser.
        if (mapApps.size() == 0) {
            ToastUtils.showToastOnUiThread(context, "手机中没有找到地图应用");
        } else {
            String[] itemsArray = new String[mapApps.size()];
            AlertDialog.Builder listDialog = new AlertDialog.Builder(context);
            listDialog.setItems(mapApps.toArray(itemsArray), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) { // 点击事件
                    if (mapApps.get(which).contains("高德")) {
                        navigateAmap(lat, lng);
                    } else {
                        navigateBaiduMap(lat, lng);
                    }
                    dialog.dismiss();
                }
            });
            listDialog.create().show();
        }
    }

    /**
     * Same chooser as navigateToMarker, but for explicit coordinates. The boxed values are unboxed
     * when passed on, so they must not be null.
     */
    private void navigateToPoint(final Double
                                         lat, final Double lng) {
        final List<String> mapApps = new ArrayList<>();
        if (AppUtils.isPackageInstalled(context, "com.autonavi.minimap")) {
            mapApps.add("高德导航");
        }
        if (AppUtils.isPackageInstalled(context, "com.baidu.BaiduMap")) {
            mapApps.add("百度导航");
        }
        if (mapApps.size() == 0) {
            ToastUtils.showToastOnUiThread(context, "手机中没有找到地图应用");
        } else {
            String[] itemsArray = new String[mapApps.size()];
            AlertDialog.Builder listDialog = new AlertDialog.Builder(context);
            listDialog.setItems(mapApps.toArray(itemsArray), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) { // 点击事件
                    if (mapApps.get(which).contains("高德")) {
                        navigateAmap(lat, lng);
                    } else {
                        navigateBaiduMap(lat, lng);
                    }
                    dialog.dismiss();
                }
            });
            listDialog.create().show();
        }
    }

    /**
     * Chooser for a LatLng, used when a step list item is tapped.
     */
    private void navigateToLatLng(LatLng ll) {
        final double lat = ll.latitude;
        final double lng = ll.longitude;
        final List<String> mapApps = new ArrayList<>();
        if (AppUtils.isPackageInstalled(context, "com.autonavi.minimap")) {
            mapApps.add("高德导航");
        }
        if (AppUtils.isPackageInstalled(context, "com.baidu.BaiduMap")) {
            mapApps.add("百度导航");
        }
        if (mapApps.size() == 0) {
            ToastUtils.showToastOnUiThread(context, "手机中没有找到地图应用");
        } else {
            String[] itemsArray = new String[mapApps.size()];
            AlertDialog.Builder listDialog = new AlertDialog.Builder(context);
            listDialog.setItems(mapApps.toArray(itemsArray), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) { // 点击事件
                    if (mapApps.get(which).contains("高德")) {
                        navigateAmap(lat, lng);
                    } else {
                        navigateBaiduMap(lat, lng);
                    }
                    dialog.dismiss();
                }
            });
            listDialog.create().show();
        }
    }

    /**
     * Launches Baidu Map directions through an intent URI. The origin is the cached application
     * location, the destination is the given point, and the mode is driving. The coordinates are
     * passed on unconverted. A malformed URI is logged and nothing starts.
     */
    private void navigateBaiduMap(double lat, double lng) {
        try {
            String url = "intent://map/direction?" +
                    "origin=latlng:" + MyApplication.getLocation().getLatitude() + "," + MyApplication.getLocation().getLongitude() + "|name:我的位置" +        //起点
                    "&destination=latlng:" + lat + "," + lng + "|name:目的地" +         //终点
                    "&mode=driving" +          //导航路线方式
                    "&src=yourCompanyName|yourAppName" +
                    "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";

            // Intent.getIntent parses the intent: URI, including the scheme and package given in
            // its fragment.
            Intent intent = Intent.getIntent(url);
            startActivity(intent); //启动调用

        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts the point from Baidu coordinates with the AMap CoordinateConverter before building
     * the route URI, because callers pass the Baidu-space values used on the map. If the package
     * is missing, a toast is shown instead.
     */
    private void navigateAmap(double lat, double lng) {
        if (AppUtils.isPackageInstalled(context, "com.autonavi.minimap")) {
            try {
                CoordinateConverter converter = new CoordinateConverter(context);
                converter.from(CoordinateConverter.CoordType.BAIDU);
                converter.coord(new DPoint(lat, lng));
                // The converted point replaces the parameters, so the URI below carries AMap-space
                // coordinates.
                DPoint result = converter.convert();
                lat = result.getLatitude();
                lng = result.getLongitude();

                String url;
                // The t parameter of the route URI takes one value for category "2" orders and
                // another for all others. orderDetails must already be loaded.
                if (orderDetails.getCategory().equals("2")) {
                    url = String.format("amapuri://route/plan/?dlat=%s&dlon=%s&dname=目的地&dev=0&t=7", lat, lng);
                } else {
                    url = String.format("amapuri://route/plan/?dlat=%s&dlon=%s&dname=目的地&dev=0&t=0", lat, lng);
                }
                // An explicit VIEW intent with its package set, so only the AMap app handles the
                // URI. NEW_TASK starts it in its own task.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse(url));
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
     * Adds one marker per path address, numbered for multi-stop orders, with its coordinates
     * stored in extras for navigation. When joinView is true, the camera is also refit.
     */
    private void showMarkers(List<AddressModel> path, boolean joinView) {
        if (context == null) {
            return;
        }
        if (baiduMap == null) {
            return;
        }
        int index = 0;
        // Collects every address, and for later stages the driver, so the camera can be fit to all
        // of them.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (AddressModel model : path) {
            View view = View.inflate(context, R.layout.supei_marker, null);
            view.findViewById(R.id.navigation).setVisibility(View.VISIBLE);
            ImageView ivIcon = (ImageView) view.findViewById(R.id.marker_icon);
            TextView tvType = (TextView) view.findViewById(R.id.marker_type);
            TextView tvAddress = (TextView) view.findViewById(R.id.marker_address);
            // The first address always gets the start label. Later addresses get the delivery
            // label, numbered when the path has more than two points. Example: 3 addresses give 发,
            // 收(1), 收(2); 2 addresses give 发, 收.
            if (path.size() > 2) {
                if (index <= 0) {
                    tvType.setText("发");
                } else {
                    tvType.setText("收(" + index + ")");
                }

            } else {
                if (index <= 0) {
                    tvType.setText("发");
                } else {
                    tvType.setText("收");
                }
            }

            // Index 0 gets the start badge and start dot; every later address gets the red badge
            // and end dot.
            tvType.setBackgroundResource(index == 0 ? R.drawable.bg_supei_direaction : R.drawable.bg_supei_direaction_red);
            // The marker shows only the address's city, not its full text.
            tvAddress.setText(model.getCity());
            ivIcon.setBackground(getResources().getDrawable(index == 0 ? R.drawable.dot_supei_start : R.drawable.dot_supei_end));
            BitmapDescriptor iconMarker = BitmapDescriptorFactory.fromView(view);

            //在地图上添加Marker，并显示
            MarkerOptions opt = new MarkerOptions().position(model.getLatLng()).icon(iconMarker).zIndex(index + 21).yOffset(index);
            // The zIndex is index + 21, for example 21, 22 and 23 for three addresses, so later
            // addresses draw over earlier ones and all sit above the gray layer. The raw
            // coordinates go into a Bundle that the marker listeners read back.
            Bundle bundle = new Bundle();
            bundle.putDouble("lat", model.getLat());
            bundle.putDouble("lng", model.getLng());
            Marker marker = (Marker) (baiduMap.addOverlay(opt));
            marker.setExtraInfo(bundle);
            ++index;
            builder.include(model.getLatLng());
            // Before the order is received, only the addresses bound the view. In later stages the
            // cached driver position is added as well.
            if (orderStatus != OrderStatusEnum.ORDER_WAIT_RECEIVE) {
                builder.include(new LatLng(MyApplication.getLocation().getLatitude(), MyApplication.getLocation().getLongitude()));
            }

        }
        // Fits the bounds at once, then 100 ms later fits them again with 200 px left, 600 px top
        // and 200 px right padding, plus the scroll panel's bottom height as bottom padding.
        if (joinView) {
            final LatLngBounds bounds = builder.build();
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
            LogUtils.e("markers HEIGHT-400");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(bounds, 200, 600, 200, scrollChild.getBottomHeight()));
                }
            }, 100);
        }

    }

    /**
     * After finishing, starts SplashActivity when AppUtils.activityStack holds at most one entry,
     * or when the screen came from a push or a link.
     */
    @Override
    public void finish() {
        super.finish();
        if (AppUtils.activityStack.size() <= 1 || isFromPush) {
            startActivity(new Intent(context, SplashActivity.class));
        }
    }

    /**
     * Forwards resume to the map view and keeps the soft keyboard hidden, as initData does after
     * the map loads.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mLlDetailMap.onResume();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing the map view matches the resume forwarding above.
        mLlDetailMap.onPause();
    }

    public OrderDetailsPresenter createNoCropOptions() {
        return new OrderDetailsPresenter(this);
    }

    /**
     * Handles the three actions registered in initData. Each reload is skipped when the context,
     * the order code or the content view is missing.
     */
    @Override
    protected void onActionReceived(Context context, Intent intent) {
        super.onActionReceived(context, intent);
        if (Objects.equals(intent.getAction(), "sybeto.siji.wxpay.success")) {
            if (context == null) {
                return;
            }
            if (StringUtils.isEmpty(orderCode)) {
                return;
            }
            if (contentView == null) {
                return;
            }
            ((OrderDetailsPresenter) presenter).loadOrderDetails(context, orderCode, contentView, fromSource, fromSource2,isEntFlag);
            // RESULT_OK tells the screen that opened this one that the order changed. A failed
            // payment only reloads.
            setResult(Activity.RESULT_OK);
        }
        if (Objects.equals(intent.getAction(), "sybeto.siji.wxpay.failed")) {
            if (context == null) {
                return;
            }
            if (StringUtils.isEmpty(orderCode)) {
                return;
            }
            if (contentView == null) {
                return;
            }
            ((OrderDetailsPresenter) presenter).loadOrderDetails(context, orderCode, contentView, fromSource, fromSource2,isEntFlag);
        }
        if (Objects.equals(intent.getAction(), "sybeto.siji.MESSAGE_RECEIVED_ACTION")) {

            try {
                // The extra is a JSON string. A missing extra, bad JSON or a missing pushtype
                // throws inside the try and is only logged.
                String message = intent.getStringExtra("extra");
                JSONObject jo = new JSONObject(message);
                // Push types 3, 4 and 5 are handled. The reload happens only when order_code
                // matches, but the result is set to OK for any of these types.
                if (jo.getString("pushtype").equals("3") ||
                        jo.getString("pushtype").equals("4") ||
                        jo.getString("pushtype").equals("5")) {
                    if (context == null) {
                        return;
                    }
                    if (StringUtils.isEmpty(orderCode)) {
                        return;
                    }
                    if (contentView == null) {
                        return;
                    }
                    if (orderCode.equals(jo.optString("order_code"))) {
                        ((OrderDetailsPresenter) presenter).loadOrderDetails(context, orderCode, contentView, fromSource, fromSource2, isEntFlag);
                    }
                    setResult(Activity.RESULT_OK);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Applies a stage to the screen. Shared setup runs first, then one branch per stage rewrites
     * the fee row, photo slots, countdown, right title text and bottom action button. Two branches
     * call this method again with another stage and return. orderDetails must be set before this
     * runs.
     */
    @Override
    public void showOrderStatus(OrderStatusEnum status) {
        // An is_show_money of "0" hides the right title text. The stage branches that set that
        // text check the flag again afterwards.
        if (orderDetails.getIs_show_money().equals("0")) {
            getRightText().setEnabled(false);
            getRightText().setVisibility(View.GONE);
        }
        // Default direction handler, which toggles selection mode. Several branches below replace
        // it.
        chooseDirection.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                toggleMapOverlay();
            }
        });
        bottom.setBackgroundColor(getResources().getColor(R.color.colorWhite));

        // Stored before polling starts, so the refresh task and drawRoute see the new stage.
        orderStatus = status;
        // In-progress stages get the repeating refresh. Finished and cancelled stages get the
        // one-off map setup in createCropOptions.
        if (status == OrderStatusEnum.ORDER_WAIT_RECEIVE ||
                status == OrderStatusEnum.ORDER_WAIT_CONTACT ||
                status == OrderStatusEnum.ORDER_WAIT_PAY_FEE ||
                status == OrderStatusEnum.ARRAVE_FAHUO_PLACE ||
                status == OrderStatusEnum.ORDER_WAIT_LOAD ||
                status == OrderStatusEnum.ARRAVE_SHOUHUO_PLACE ||
                status == OrderStatusEnum.ORDER_WAIT_DRIVER_CONFIRM ||
                status == OrderStatusEnum.ORDER_WAIT_OWNER_CONFIRM) {
            startLocationPolling(orderDetails);
        } else {
            createCropOptions();
        }
        getCenterText().setText(status.getTitle_name());
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) mOrderDetailsAddressLl.getLayoutParams();
        p.topMargin = DensityUtils.dp2px(context, 0);

        // Awaiting receipt: the grab slider replaces the action button, and the fee row announces
        // the information fee.
        if (status == OrderStatusEnum.ORDER_WAIT_RECEIVE) {
            chooseDirection.setVisibility(View.GONE);
            uploadLl_cargo.setVisibility(View.GONE);
            uploadLl_cargo2.setVisibility(View.GONE);
            distanceLl.setVisibility(View.GONE);
            mOrderDetailFeeTitle.setText("信息费");
            mOrderDetailFeeContent.setText("该订单需要缴纳信息费");
            mOrderDetailFeeContent.setTextColor(Color.parseColor("#FF333333"));
            mOrderDetailFeeApplyReturn.setVisibility(View.GONE);
            shentui_arrow.setVisibility(View.GONE);
            mOrderDetailAddressTopTv.setVisibility(View.VISIBLE);
            p = (RelativeLayout.LayoutParams) mOrderDetailsAddressLl.getLayoutParams();
            p.topMargin = DensityUtils.dp2px(context, 15);
            mOrderDetailsAddressLl.setLayoutParams(p);


            mOrderDetailEvaluate.setVisibility(View.GONE);
            mOrderDetailsProgressLl.setVisibility(View.VISIBLE);
            // The slider is reset before its listener is installed.
            mOrderDetailsProgress.init();

            mOrderDetailsProgress.setChangeListener(new SlideToGrabView.changeListener() {
                @Override
                public void getStatus(boolean status) {
                    // Once the slider is slid through, available coupons are loaded. The id given
                    // to the coupon callback is passed to operateOrder with operation "1".
                    if (status) {

                        ((OrderDetailsPresenter) presenter).loadCouponsForOrder(context, orderCode, isEntFlag, new OrderDetailsPresenter.VoucherCallback() {
                            @Override
                            public void checkedId(final String id) {
                                // Resets the slider before the dialog appears. Identity 1 and
                                // other identities see different fee messages, but confirming
                                // sends the same operation.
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
                                            ((OrderDetailsPresenter) presenter).operateOrder(context, orderCode, id, fromSource, fromSource2, isEntFlag, "1");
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
                                            ((OrderDetailsPresenter) presenter).operateOrder(context, orderCode, id, fromSource, fromSource2, isEntFlag, "1");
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
        } else if (status == OrderStatusEnum.ORDER_WAIT_RECEIVE_17) {
            chooseDirection.setVisibility(View.GONE);
            getRightText().setText("取消订单");
            getRightText().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((OrderDetailsPresenter) presenter).cancelOrder(context, orderCode, orderDetails.getIdentity(), isEntFlag);
                }
            });
            // Cancellation is offered only when money may be shown.
            if (orderDetails.getIs_show_money().equals("0")) {
                getRightText().setEnabled(false);
                getRightText().setVisibility(View.GONE);
            } else {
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
            shentui_arrow.setVisibility(View.GONE);
            mOrderDetailAddressTopTv.setVisibility(View.VISIBLE);
            p = (RelativeLayout.LayoutParams) mOrderDetailsAddressLl.getLayoutParams();
            p.topMargin = DensityUtils.dp2px(context, 15);
            mOrderDetailsAddressLl.setLayoutParams(p);


            mOrderDetailEvaluate.setVisibility(View.GONE);
            mOrderDetailsProgressLl.setVisibility(View.VISIBLE);
            mOrderDetailsProgress.init();

            mOrderDetailsProgress.setChangeListener(new SlideToGrabView.changeListener() {
                @Override
                public void getStatus(boolean status) {
                    if (status) {
                        ((OrderDetailsPresenter) presenter).loadCouponsForOrder(context, orderCode, isEntFlag, new OrderDetailsPresenter.VoucherCallback() {
                            @Override
                            public void checkedId(final String id) {
                                mOrderDetailsProgress.setStatus(false);
                                ((OrderDetailsPresenter) presenter).operateOrder(context, orderCode, id, fromSource, fromSource2, isEntFlag, "17");
                            }
                        });
                    }
                }
            });
        } else if (status == OrderStatusEnum.ORDER_WAIT_CONTACT) {
            // From here on, presenter calls send "list" as the first origin.
            fromSource = "list";
            chooseDirection.setVisibility(View.VISIBLE);
            uploadLl_cargo.setVisibility(View.GONE);
            uploadLl_cargo2.setVisibility(View.GONE);
            distanceLl.setVisibility(View.GONE);
            mOrderDetailFeeTitle.setText("信息费：");
            mOrderDetailFeeContent.setText("未支付");
            mOrderDetailFeeContent.setTextColor(Color.parseColor("#FF333333"));
            mOrderDetailFeeApplyReturn.setVisibility(View.GONE);
            shentui_arrow.setVisibility(View.GONE);
            // Here the button navigates to the first path address, the pickup, after confirmation.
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
                            navigateToPoint(orderDetails.getPath().get(0).getLat(), orderDetails.getPath().get(0).getLng());

                        }
                    });
                    builder.create().show();
                }
            });
            getRightText().setText("取消订单");
            getRightText().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((OrderDetailsPresenter) presenter).cancelOrder(context, orderCode, orderDetails.getIdentity(), isEntFlag);
                }
            });
            if (orderDetails.getIs_show_money().equals("0")) {
                getRightText().setEnabled(false);
                getRightText().setVisibility(View.GONE);
            }

            mOrderDetailEvaluate.setVisibility(View.GONE);
            mOrderDetailCall.setVisibility(View.VISIBLE);
            mOrderDetailsProgressLl.setVisibility(View.GONE);
            // The action button's first two children are its title and tip TextViews. Every later
            // stage that retitles the button relies on that order.
            TextView tv_title = (TextView) mOrderDetailCall.getChildAt(0);
            TextView tv_tip = (TextView) mOrderDetailCall.getChildAt(1);
            tv_title.setText("致电客户");
            tv_tip.setText("请马上致电客户，确认服务");
            // The action button contacts the customer through the presenter.
            mOrderDetailCall.setOnClickListener(v -> ((OrderDetailsPresenter) presenter).callContact(context, orderCode, orderDetails.getIdentity(), isEntFlag));

        } else if (status == OrderStatusEnum.ORDER_WAIT_PAY_FEE) {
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
                            navigateToPoint(orderDetails.getPath().get(0).getLat(), orderDetails.getPath().get(0).getLng());
                        }
                    });
                    builder.create().show();
                }
            });


            // Identity 1 skips the fee step. The screen is rebuilt as arrived-at-pickup and this
            // branch stops, so the fee lines below are not applied.
            if (orderDetails.getIdentity() == 1) {
                showOrderStatus(OrderStatusEnum.ARRAVE_FAHUO_PLACE);
                return;
            } else {
                getRightText().setText("取消订单");
                getRightText().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((OrderDetailsPresenter) presenter).cancelOrder(context, orderCode, orderDetails.getIdentity(), isEntFlag);
                    }
                });
                if (orderDetails.getIs_show_money().equals("0")) {
                    getRightText().setEnabled(false);
                    getRightText().setVisibility(View.GONE);
                }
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
            TextView tv_title = (TextView) mOrderDetailCall.getChildAt(0);
            TextView tv_tip = (TextView) mOrderDetailCall.getChildAt(1);
            tv_title.setText("支付信息费");
            tv_tip.setText("支付前请与货主确定信息费");
            // The action button opens the fee payment popup through the presenter, passing the
            // current model.
            mOrderDetailCall.setOnClickListener(v -> ((OrderDetailsPresenter) presenter).showPayFeePopup(context, v, orderCode, orderDetails));

        } else if (status == OrderStatusEnum.ARRAVE_FAHUO_PLACE) {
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
                            navigateToPoint(orderDetails.getPath().get(0).getLat(), orderDetails.getPath().get(0).getLng());
                        }
                    });
                    builder.create().show();
                }
            });


            mOrderDetailFeeTitle.setText("信息费：");
            // The fee is shown as the raw server string after the currency sign.
            mOrderDetailFeeContent.setText("￥" + orderDetails.getFee());
            mOrderDetailFeeContent.setTextColor(Color.parseColor("#FF333333"));
            mOrderDetailFeeApplyReturn.setVisibility(View.VISIBLE);
            shentui_arrow.setVisibility(View.VISIBLE);

            getRightText().setText("取消订单");
            getRightText().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((OrderDetailsPresenter) presenter).cancelOrder(context, orderCode, orderDetails.getIdentity(), isEntFlag);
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
            TextView tv_title = (TextView) mOrderDetailCall.getChildAt(0);
            TextView tv_tip = (TextView) mOrderDetailCall.getChildAt(1);
            tv_title.setText("到达发货地");
            tv_tip.setText("装货前点击确认，避免等候费计算错误");
            mOrderDetailCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((OrderDetailsPresenter) presenter).loadOrderAtLocation(context, orderCode, isEntFlag);
                }
            });

        } else if (status == OrderStatusEnum.ORDER_WAIT_LOAD) {
            // The tip dialog is shown once, keyed on MyApplication.loggedIn. The bottom stays
            // transparent until the dialog's dismissal callback turns it white.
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
            // A zero wait hides the countdown. Otherwise the presenter counts down from the
            // current wait_time, which showTab keeps up to date.
            if (isWaitTimeZero) {
                distanceLl.setVisibility(View.GONE);
            } else {
                ((OrderDetailsPresenter) presenter).startCountdown(orderDetails.getWait_time());
            }

            chooseDirection.setOnClickListener(new NoDoubleClickListener(1000) {
                @Override
                public void onNoDoubleClick(View v) {
                    // As in initData: two-point paths navigate to path index 1 after confirmation,
                    // and longer paths enter selection mode.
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
                                navigateToPoint(lat, lng);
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
                    ((OrderDetailsPresenter) presenter).cancelOrder(context, orderCode, orderDetails.getIdentity(), isEntFlag);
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
            TextView tv_title = (TextView) mOrderDetailCall.getChildAt(0);
            TextView tv_tip = (TextView) mOrderDetailCall.getChildAt(1);
            tv_title.setText("完成装货");
            tv_tip.setText("装好货，出发前请按确认避免客户取消订单");
            mOrderDetailCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Three loading flows. Category "100000" uses the confirm popup with its own
                    // photo picker. An internal enterprise order, with is_ent and is_inside both
                    // "1", confirms without a photo. All other orders open the cargo photo dialog.
                    if (orderDetails.getCategory().equals("100000")) {
                        showConfirmPopup(v, new MyConfirmGoodsPopWindow.PopChoosePicClick() {
                            @Override
                            public void click() {
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                // The popup's picker offers gallery (index 0) or camera. The
                                // chosen file comes back through onPhotoFile.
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
                            public void confirm(String type, File file) {
                                ((OrderDetailsPresenter) presenter).uploadLoadingPhotos(context, orderCode, orderDetails.getCategory(), type, null, file, isEntFlag, orderDetails.getSend_countycode(), orderDetails.getTake_countycode());
                            }
                        });
                    } else if (orderDetails.getIs_ent().equals("1") && orderDetails.getIs_inside().equals("1")) {
                        ((OrderDetailsPresenter) presenter).uploadLoadPhotoAtLocation(context, orderCode, orderDetails.getCategory(), "0", null, isEntFlag, orderDetails.getSend_countycode(), orderDetails.getTake_countycode());
                    } else {
                        // Type 3 makes onPhotoFile stamp the photo and show it in this dialog.
                        // cargoFile is reset so the dialog starts without a photo.
                        pendingRequestType = 3;
                        cargoFile = null;
                        pickDialog = DialogUtils.showUploadCargoDialog(OrderDetailsActivity2.this, new DialogUtils.UploadCallback() {
                            @Override
                            public void onOption(int option) {
                                // Dialog options: 1 uploads the stamped copy at cargoPicPath, 0
                                // takes a photo or previews the one already taken, and 2 discards
                                // it.
                                if (option == 1) {
                                    ((OrderDetailsPresenter) presenter).uploadLoadingPhotos(context, orderCode, orderDetails.getCategory(), "0", null, new File(cargoPicPath), isEntFlag, orderDetails.getSend_countycode(), orderDetails.getTake_countycode());
                                } else if (option == 0) {
                                    if (cargoFile == null) {
                                        pickFromCapture(false);
                                    } else {
                                        Intent intent = new Intent();
                                        intent.setClass(context, BigPicActivity.class);
                                        intent.putExtra("pic", cargoPicPath);
                                        startActivity(intent);
                                    }
                                } else if (option == 2) {
                                    cargoFile = null;
                                }
                            }

                            // The dialog reports its preview views here, and onPhotoFile writes
                            // into them later.
                            @Override
                            public void onImageReady(LinearLayout container, ImageView imageView) {
                                cargoPreviewView = imageView;
                                cargoPreviewLayout = container;
                            }
                        });
                    }
                }
            });
        } else if (status == OrderStatusEnum.ARRAVE_SHOUHUO_PLACE) {
            // Internal enterprise orders skip the arrival step and are shown as waiting for driver
            // confirmation.
            if (orderDetails.getIs_ent().equals("1") && orderDetails.getIs_inside().equals("1")) {
                showOrderStatus(OrderStatusEnum.ORDER_WAIT_DRIVER_CONFIRM);
                return;
            }

            // A cargo dialog still open from the loading stage is closed.
            if (pickDialog != null && pickDialog.isShowing()) {
                pickDialog.dismiss();
            }

            // The cargo slot appears when a photo was taken on this screen or the server already
            // has one.
            if (cargoFile == null && StringUtils.isEmpty(orderDetails.getPic())) {
                uploadLl_cargo.setVisibility(View.GONE);
            } else {
                uploadLl_cargo.setVisibility(View.VISIBLE);

            }
            uploadLl_cargo2.setVisibility(View.GONE);
            distanceLl.setVisibility(View.VISIBLE);
            if (isWaitTimeZero) {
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
                                navigateToPoint(lat, lng);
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

            TextView tv_title = (TextView) mOrderDetailCall.getChildAt(0);
            TextView tv_tip = (TextView) mOrderDetailCall.getChildAt(1);
            tv_title.setText("到达收货地");
            tv_tip.setText("卸货前点击确认，避免等候费计算错误");
            // The button confirms arrival at the delivery site through the presenter.
            mOrderDetailCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((OrderDetailsPresenter) presenter).confirmArrivalAtLocation(context, orderCode, orderDetails.getShipper_id(), isEntFlag);
                }
            });
        } else if (status == OrderStatusEnum.ORDER_WAIT_DRIVER_CONFIRM) {
            if (pickDialog != null && pickDialog.isShowing()) {
                pickDialog.dismiss();
            }

            // Same one-time tip pattern as loading, keyed on MyApplication.updateShown.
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

            if (cargoFile == null && StringUtils.isEmpty(orderDetails.getPic())) {
                uploadLl_cargo.setVisibility(View.GONE);
            } else {
                uploadLl_cargo.setVisibility(View.VISIBLE);

            }
            uploadLl_cargo2.setVisibility(View.GONE);
            distanceLl.setVisibility(View.VISIBLE);
            if (isWaitTimeZero) {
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
            TextView tv_title = (TextView) mOrderDetailCall.getChildAt(0);
            TextView tv_tip = (TextView) mOrderDetailCall.getChildAt(1);
            tv_title.setText("完成卸货");
            tv_tip.setText("完成任务，请确认完成，好让客户放心");
            mOrderDetailCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // After completion is confirmed, enterprise orders (isEntFlag "1") open the
                    // receipt dialog with request type 4. Other orders send completion without a
                    // photo.
                    DialogUtils.showConfirmDialog(context, "是否确认订单已完成", "确定完成", new DialogUtils.ChoiceCallback() {
                        @Override
                        public void onAccept() {
                            if (isEntFlag.equals("1")) {

                                pendingRequestType = 4;
                                receiptFile = null;
                                receiptDialog = DialogUtils.showUploadCargoDialog2(OrderDetailsActivity2.this, new DialogUtils.UploadCallback() {
                                    @Override
                                    public void onOption(int option) {
                                        // Receipt options: 1 uploads the stamped copy, 0 takes a
                                        // photo or previews it, 2 discards it, and 3 completes
                                        // without a photo.
                                        if (option == 1) {
                                            ((OrderDetailsPresenter) presenter).uploadReceiptPhoto(context, orderCode, orderDetails.getShipper_id(), isEntFlag, new File(receiptPicPath), orderDetails.getSend_countycode(), orderDetails.getTake_countycode());
                                        } else if (option == 0) {
                                            if (receiptFile == null) {
                                                pickFromCapture(false);
                                            } else {
                                                Intent intent = new Intent();
                                                intent.setClass(context, BigPicActivity.class);
                                                intent.putExtra("pic", receiptPicPath);
                                                startActivity(intent);
                                            }
                                        } else if (option == 2) {
                                            receiptFile = null;
                                        } else if (option == 3) {
                                            ((OrderDetailsPresenter) presenter).uploadReceiptPhoto(context, orderCode, orderDetails.getShipper_id(), isEntFlag, (File) null, orderDetails.getSend_countycode(), orderDetails.getTake_countycode());
                                        }
                                    }

                                    @Override
                                    public void onImageReady(LinearLayout container, ImageView imageView) {
                                        receiptPreviewView = imageView;
                                        receiptPreviewLayout = container;

                                    }
                                });

                            } else {
                                ((OrderDetailsPresenter) presenter).uploadReceiptPhoto(context, orderCode, orderDetails.getShipper_id(), isEntFlag, (File) null, orderDetails.getSend_countycode(), orderDetails.getTake_countycode());
                            }

                        }

                        @Override
                        public void onReject() {

                        }
                    });
                }
            });
        } else if (status == OrderStatusEnum.ORDER_WAIT_OWNER_CONFIRM) {
            if (pickDialog != null && pickDialog.isShowing()) {
                pickDialog.dismiss();
            }

            if (receiptDialog != null && receiptDialog.isShowing()) {
                receiptDialog.dismiss();
            }

            if (cargoFile == null && StringUtils.isEmpty(orderDetails.getPic())) {
                uploadLl_cargo.setVisibility(View.GONE);
            } else {
                uploadLl_cargo.setVisibility(View.VISIBLE);

            }

            // The receipt slot follows the same rule as the cargo slot, using receiptFile and the
            // server receipt_pic.
            if (receiptFile == null && StringUtils.isEmpty(orderDetails.getReceipt_pic())) {
                uploadLl_cargo2.setVisibility(View.GONE);
            } else {
                uploadLl_cargo2.setVisibility(View.VISIBLE);
            }

            distanceLl.setVisibility(View.VISIBLE);
            if (isWaitTimeZero) {
                distanceLl.setVisibility(View.GONE);
            }
            getRightText().setText("");

            mOrderDetailFeeTitle.setText("信息费：");
            mOrderDetailFeeContent.setText("￥" + orderDetails.getFee());
            mOrderDetailFeeContent.setTextColor(Color.parseColor("#FF333333"));
            mOrderDetailFeeApplyReturn.setVisibility(View.VISIBLE);
            // The refund arrow shows only while no refund has been applied for, that is, while
            // fee_apply is 0.
            if (orderDetails.getFee_apply() == 0) {
                shentui_arrow.setVisibility(View.VISIBLE);
            } else {
                shentui_arrow.setVisibility(View.GONE);
            }

            mOrderDetailAddressTopTv.setVisibility(View.VISIBLE);
            mOrderDetailEvaluate.setVisibility(View.GONE);
            mOrderDetailCall.setVisibility(View.VISIBLE);
            mOrderDetailsProgressLl.setVisibility(View.GONE);
            TextView tv_title = (TextView) mOrderDetailCall.getChildAt(0);
            TextView tv_tip = (TextView) mOrderDetailCall.getChildAt(1);
            tv_title.setText("确认结清货款");
            tv_tip.setText("如收到货主付款，请确认结清");
            mOrderDetailCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String tipText = "是否确定已和用户结清所有费用";
                    // Identity 2 with a refund applied (fee_apply 1) but not yet returned
                    // (return_fee other than 1) gets a warning text instead of the plain question.
                    if (orderDetails.getIdentity() == 2 && orderDetails.getFee_apply() == 1 && orderDetails.getReturn_fee() != 1) {
                        tipText = "您的信息费还未结清，是否确认结清货款？";
                    }
                    // Accepting asks the presenter to move the order on to evaluation.
                    DialogUtils.showConfirmDialog(context, tipText, "确定结清", new DialogUtils.ChoiceCallback() {
                        @Override
                        public void onAccept() {
                            ((OrderDetailsPresenter) presenter).requestEvaluation(context, orderCode, isEntFlag);
                        }

                        @Override
                        public void onReject() {

                        }
                    });
                }
            });
            // Here the direction button only toggles selection mode, whatever the path length.
            chooseDirection.setOnClickListener(new NoDoubleClickListener(1000) {
                @Override
                public void onNoDoubleClick(View v) {
                    toggleMapOverlay();
                }
            });
        } else if (status == OrderStatusEnum.ORDER_WAIT_PAY_OFF) {
            if (pickDialog != null && pickDialog.isShowing()) {
                pickDialog.dismiss();
            }

            // Posts a refresh event on the default EventBus for its subscribers.
            EventBus.getDefault().post(new ActivityRefreshEvent());
            if (cargoFile == null && StringUtils.isEmpty(orderDetails.getPic())) {
                uploadLl_cargo.setVisibility(View.GONE);
            } else {
                uploadLl_cargo.setVisibility(View.VISIBLE);

            }

            if (receiptFile == null && StringUtils.isEmpty(orderDetails.getReceipt_pic())) {
                uploadLl_cargo2.setVisibility(View.GONE);
            } else {
                uploadLl_cargo2.setVisibility(View.VISIBLE);
            }

            distanceLl.setVisibility(View.VISIBLE);
            if (isWaitTimeZero) {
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
            TextView tv_title = (TextView) mOrderDetailCall.getChildAt(0);
            TextView tv_tip = (TextView) mOrderDetailCall.getChildAt(1);
            tv_title.setText("确认结清货款");
            tv_tip.setText("如收到货主付款，请确认结清");
            mOrderDetailCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String tipText = "是否确定已和用户结清所有费用";
                    if (orderDetails.getIdentity() == 2 && orderDetails.getFee_apply() == 1 && orderDetails.getReturn_fee() != 1) {
                        tipText = "您的信息费还未结清，是否确认结清货款？";
                    }
                    DialogUtils.showConfirmDialog(context, tipText, "确定结清", new DialogUtils.ChoiceCallback() {
                        @Override
                        public void onAccept() {
                            ((OrderDetailsPresenter) presenter).requestEvaluation(context, orderCode, isEntFlag);
                        }

                        @Override
                        public void onReject() {

                        }
                    });
                }
            });
        } else if (status == OrderStatusEnum.ORDER_WAIT_EVALUATION || status == OrderStatusEnum.ORDER_OWNER_EVALUATED) {
            if (pickDialog != null && pickDialog.isShowing()) {
                pickDialog.dismiss();
            }

            if (receiptDialog != null && receiptDialog.isShowing()) {
                receiptDialog.dismiss();
            }

            if (cargoFile == null && StringUtils.isEmpty(orderDetails.getPic())) {
                uploadLl_cargo.setVisibility(View.GONE);
            } else {
                uploadLl_cargo.setVisibility(View.VISIBLE);

            }

            if (receiptFile == null && StringUtils.isEmpty(orderDetails.getReceipt_pic())) {
                uploadLl_cargo2.setVisibility(View.GONE);
            } else {
                uploadLl_cargo2.setVisibility(View.VISIBLE);
            }

            distanceLl.setVisibility(View.VISIBLE);
            if (isWaitTimeZero) {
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
            TextView tv_title = (TextView) mOrderDetailCall.getChildAt(0);
            TextView tv_tip = (TextView) mOrderDetailCall.getChildAt(1);
            tv_title.setText("评价");
            // Only the title is shown on the button in this stage.
            tv_tip.setVisibility(View.GONE);
            mOrderDetailCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Activity) context).setResult(Activity.RESULT_OK);
                    Intent intent = new Intent(context, EvaluateActivity.class);
                    intent.putExtra(EvaluateActivity.EXTRA_NAME, orderDetails.getShipper_name());
                    intent.putExtra(EvaluateActivity.EXTRA_HEAD, orderDetails.getShipper_img());
                    intent.putExtra(EvaluateActivity.EXTRA_ORDER_CODE, orderCode);
                    intent.putExtra(EvaluateActivity.EXTRA_SHIPPER_ID, orderDetails.getShipper_id());
                    intent.putExtra("is_ent", orderDetails.getIs_ent());
                    startActivityForResult(intent, 32);
                }
            });
            // The underlined link is configured but hidden in this stage. Its rating dialog
            // submits through the presenter.
            mOrderDetailEvaluate.setVisibility(View.GONE);
            mOrderDetailEvaluate.setText("评价本次服务");
            mOrderDetailEvaluate.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            mOrderDetailEvaluate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Activity) context).setResult(Activity.RESULT_OK);
                    DialogUtils.showRatingDialog(context, (dialog, score, comment, tags) -> ((OrderDetailsPresenter) presenter).submitEvaluation(context, dialog, orderCode, orderDetails.getShipper_id(), score, comment, tags, isEntFlag));
                }
            });
        } else if (status == OrderStatusEnum.ORDER_ALL_EVALUATED ||
                status == OrderStatusEnum.ORDER_DRIVER_EVALUATED) {
            if (pickDialog != null && pickDialog.isShowing()) {
                pickDialog.dismiss();
            }

            if (receiptDialog != null && receiptDialog.isShowing()) {
                receiptDialog.dismiss();
            }

            if (cargoFile == null && StringUtils.isEmpty(orderDetails.getPic())) {
                uploadLl_cargo.setVisibility(View.GONE);
            } else {
                uploadLl_cargo.setVisibility(View.VISIBLE);

            }

            if (receiptFile == null && StringUtils.isEmpty(orderDetails.getReceipt_pic())) {
                uploadLl_cargo2.setVisibility(View.GONE);
            } else {
                uploadLl_cargo2.setVisibility(View.VISIBLE);
            }

            distanceLl.setVisibility(View.VISIBLE);
            if (isWaitTimeZero) {
                distanceLl.setVisibility(View.GONE);
            }

            getRightText().setText("");

            // Both bottom layers go transparent, since this stage has no action button.
            findViewById(R.id.bottom_fg).setBackgroundColor(getResources().getColor(R.color.transparent));
            bottom.setBackgroundColor(getResources().getColor(R.color.transparent));

            mOrderDetailFeeTitle.setText("信息费：");
            mOrderDetailFeeContent.setText("￥" + orderDetails.getFee());
            mOrderDetailFeeContent.setTextColor(Color.parseColor("#FF333333"));
            mOrderDetailFeeApplyReturn.setVisibility(View.GONE);
            shentui_arrow.setVisibility(View.GONE);

            getRightText().setVisibility(View.GONE);

            mOrderDetailEvaluate.setVisibility(View.VISIBLE);
            mOrderDetailEvaluate.setText("您已进行评价");
            mOrderDetailEvaluate.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            mOrderDetailCall.setVisibility(View.GONE);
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

        } else if (status == OrderStatusEnum.ORDER_CANCEL) {
            if (pickDialog != null && pickDialog.isShowing()) {
                pickDialog.dismiss();
            }

            if (receiptDialog != null && receiptDialog.isShowing()) {
                receiptDialog.dismiss();
            }

            uploadLl_cargo.setVisibility(View.GONE);
            uploadLl_cargo2.setVisibility(View.GONE);
            distanceLl.setVisibility(View.GONE);
            if (isWaitTimeZero) {
                distanceLl.setVisibility(View.GONE);
            }

            getRightText().setText("");

            bottom.setBackgroundColor(getResources().getColor(R.color.transparent));

            if (orderDetails.getIdentity() == 2) {
                mOrderDetailFeeLl.setVisibility(View.VISIBLE);
                // An empty fee or "0.00" counts as unpaid, so no refund link is offered.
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
                            public void onClick(View v) {
                                ((OrderDetailsPresenter) presenter).applyFeeRefund(context, orderCode, orderDetails);
                            }
                        });
                    } else {
                        // A return_fee of 0 shows the applied label; any other value shows the
                        // refunded label. The link's click then does nothing.
                        if (orderDetails.getReturn_fee() == 0) {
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
            } else {
                mOrderDetailFeeLl.setVisibility(View.GONE);
            }

            mOrderDetailFeeContent.setTextColor(Color.parseColor("#FF333333"));
            getRightText().setVisibility(View.GONE);
            mOrderDetailsProgressLl.setVisibility(View.GONE);
            mOrderDetailCall.setVisibility(View.GONE);

        } else {
            mOrderDetailFeeContent.setTextColor(Color.parseColor("#FF333333"));
            mOrderDetailFeeApplyReturn.setVisibility(View.VISIBLE);
            mOrderDetailCall.setVisibility(View.GONE);
            getRightText().setVisibility(View.GONE);
        }

        // The title is set again at the end, after the stage branch has run.
        getCenterText().setText(status.getTitle_name());
    }


    /**
     * Picks a photo for the return-receipt slot. The result arrives in onPhotoFile, routed by
     * pendingRequestType.
     */
    private void takePhotoChooser() {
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
     * Fills the fixed panels from the model and installs the photo-slot handlers. The model is
     * stored first because every other method reads it.
     */
    @Override
    public void showOrderDetails(final OrderDetailsModel details) {
        orderDetails = details;
        // Statuses 1, 8, 12 and 14 always go through showTab. Example: wait_time 0 with status 5
        // sets isWaitTimeZero; wait_time 0 with status 8 clears it and shows 00:00:00 through
        // showTab.
        if (details.getWait_time() == 0 && details.getStatus() != 1 && details.getStatus() != 8 && details.getStatus() != 12 && details.getStatus() != 14) {
            isWaitTimeZero = true;
        } else {
            isWaitTimeZero = false;
            showTab(details.getWait_time());
        }

        // Replaces any click action on the title with one that does nothing.
        getCenterText().setOnClickListener(v -> {
        });

        // Only the exact string "1" enables the editable return slot.
        if (details.getIs_show_upload_return().equals("1")) {
            showUpload = true;
        } else {
            showUpload = false;
        }

        // Fee row for identity 2. An empty or "0.00" fee shows as unpaid. Otherwise the amount is
        // shown, with a refund link while fee_apply is 0, and a status label chosen by return_fee
        // once a refund has been applied for.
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
                        public void onClick(View v) {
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

        // Category "2" orders show vehicle length and type, cargo type and cargo weight. Other
        // orders hide the goods block.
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
        // Tapping a step offers navigation to that step's address.
        mMStepView2.setClick(new MyStepView2.onItemClick() {
            @Override
            public void onClick(int index) {
                navigateToLatLng(details.getPath().get(index).getLatLng());
            }
        });
        // Scroll view setup runs 300 ms later, after the step view has received its addresses.
        // initPosition then places the panel using the ll_address and stepView ids.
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
        // A number containing '*' stays gray with no dial action. Only numbers without it turn
        // orange and open the dialer, which needs no call permission.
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
        // The remark and demand rows appear only when their text is not empty.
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

        // Service off and internal order: a plain distance line, truncated by the int cast, so
        // 12.8 shows as 12, with no details link.
        if (details.getIs_service().equals("0") && details.getIs_inside().equals("1")) {
            mOrderDetailPriceMore.setText(String.format("全程%d公里", (int) details.getDistance()));
            bottomArrow.setVisibility(View.GONE);
            mOrderDetailPriceMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else if (details.getIs_service().equals("0") && details.getIs_inside().equals("0") && details.getCategory().equals("2")) {
            // Service off, not internal, category "2": the same distance-only line.
            mOrderDetailPriceMore.setText(String.format("全程%d公里", (int) details.getDistance()));
            bottomArrow.setVisibility(View.GONE);
            mOrderDetailPriceMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else if (details.getIs_inside().equals("0")) {
            bottomArrow.setVisibility(View.VISIBLE);
            if (details.getStatus() == OrderStatusEnum.ORDER_CANCEL.getStatus_id() || details.getStatus() == (OrderStatusEnum.ORDER_ALL_EVALUATED.getStatus_id()) || details.getStatus() == (OrderStatusEnum.ORDER_DRIVER_EVALUATED.getStatus_id())
                    || details.getStatus() == (OrderStatusEnum.ORDER_OWNER_EVALUATED.getStatus_id()) || details.getStatus() == (OrderStatusEnum.ORDER_WAIT_EVALUATION.getStatus_id())) {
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
                    // The price passed on is priceAll plus the voucher amount; for example, 100
                    // and "5" give 105. voucher_price must be an integer string for
                    // Integer.parseInt to accept it.
                    intent.putExtra("price", details.getPriceAll() + Integer.parseInt(details.getVoucher_price()));
                    intent.putExtra("carType", details.getCarTypeStr(context));
                    intent.putExtra("tips", details.getTip());
                    intent.putExtra("city", details.getPath().get(0).getCity());
                    intent.putExtra("orderCode", orderCode);
                    intent.putExtra("is_ent_order", details.getIs_ent());
                    startActivity(intent);
                }
            });
            if (details.getCategory().equals("2")) {
                mOrderDetailPriceMore.setVisibility(View.GONE);
                bottomArrow.setVisibility(View.GONE);
            }
        }

        // Money 0 means the price is negotiated offline, and no amount is shown.
        if (details.getMoney() == 0) {
            mOrderDetailPayStatus.setText("线下议价");
            mOrderDetailPayMoney.setVisibility(View.GONE);

        } else {
            mOrderDetailPayMoney.setVisibility(View.VISIBLE);
            mOrderDetailPayMoney.setText(StringUtils.formatPrice(details.getPriceAll()) + "元");
            if (details.getCategory().equals("2")) {
                // Category "2", and every case except cash payment that is still unpaid, shows the
                // paid label.
                mOrderDetailPayStatus.setText("已支付");

            } else if (details.getPay_type().equals("4") && details.getIs_pay().equals("0")) {
                mOrderDetailPayStatus.setText("现金支付");

            } else {
                mOrderDetailPayStatus.setText("已支付");
            }

        }

        // With a voucher, the large total is price plus voucher. For example, priceAll 100 and
        // voucher "5" show 105, with "￥5.00" as the voucher line, because ".00" is appended to the
        // raw voucher text.
        if (!details.getVoucher_price().equals("0")) {
            findViewById(R.id.voucher_all_ll).setVisibility(View.VISIBLE);
            findViewById(R.id.voucher_ll).setVisibility(View.VISIBLE);
            TextView tv = (TextView) (findViewById(R.id.voucher_all_tv));
            TextView tvPrice = (TextView) (findViewById(R.id.voucher_tv));
            tvPrice.setText("￥" + details.getVoucher_price() + ".00");
            tv.setTextSize(26);
            tv.setText(StringUtils.formatPrice(details.getPriceAll() + Integer.parseInt(details.getVoucher_price())));
            mOrderDetailPayMoney.setTextSize(14);
            mOrderDetailPayMoney.setText(StringUtils.formatPrice(details.getPriceAll()) + "元");
            mOrderDetailPayMoney.setTextColor(getResources().getColor(R.color.colorText));

        } else {

            mOrderDetailPayStatus.getText().toString().equals("线下议价");
            mOrderDetailPayMoney.setTextSize(14);
            mOrderDetailPayMoney.setText(StringUtils.formatPrice(details.getPriceAll()) + "元");
            mOrderDetailPayMoney.setTextColor(getResources().getColor(R.color.colorPrimary));
            findViewById(R.id.voucher_all_ll).setVisibility(View.GONE);
            findViewById(R.id.voucher_ll).setVisibility(View.GONE);
        }
        // Enterprise orders override the pay status and amount: the negotiated text when money is
        // hidden, otherwise the order price for internal orders and the paid label for others.
        if (details.getIs_ent().equals("1")) {
            mOrderDetailPayMoney.setTextColor(getResources().getColor(R.color.supei_hint));
            if(details.getIs_show_money().equals("0")) {
                mOrderDetailPayStatus.setText("订单价格");
                mOrderDetailPayMoney.setVisibility(View.VISIBLE);
                mOrderDetailPayMoney.setText("商议");
            }else {
                if (details.getIs_inside().equals("1")) {
                    mOrderDetailPayStatus.setText("订单价格");
                    mOrderDetailPayMoney.setText(StringUtils.formatPrice(details.getPriceAll()) + "元");
                    mOrderDetailPayMoney.setVisibility(View.VISIBLE);
                } else {
                    mOrderDetailPayStatus.setText("已支付");
                    mOrderDetailPayMoney.setText(StringUtils.formatPrice(details.getPriceAll()) + "元");
                    mOrderDetailPayMoney.setVisibility(View.VISIBLE);
                }

                // First pass over the internal payment breakdown. Any amount starting with '0',
                // such as "0.00" or "0.50", is shown bare; other amounts get a paid or unpaid
                // suffix chosen by their status string.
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
                    if (!StringUtils.isEmpty((details.getCash_on_delivery_money()))) {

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

                    if (!StringUtils.isEmpty((details.getPay_back_money()))) {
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
        // Second pass for every internal order, enterprise or not. It runs after the first pass,
        // rewrites the same texts without the unit, and hides rows that are empty or start with
        // '0'.
        if (details.getIs_inside().equals("1")) {
            yunfei_detail.setVisibility(View.VISIBLE);
            if (StringUtils.isEmpty(details.getPrepaid_money())) {
                yufu_ll.setVisibility(View.GONE);
            } else {
                if (!details.getPrepaid_money().startsWith("0")) {
                    if (details.getPrepaid_status().equals("0")) {
                        order_detail_pay_yufu.setText(details.getPrepaid_money() + "（未支付）");

                    } else {
                        order_detail_pay_yufu.setText(details.getPrepaid_money() + "（已支付）");
                    }
                } else {
                    yufu_ll.setVisibility(View.GONE);

                }

            }
            LogUtils.e("getCash_on_delivery_money==" + details.getCash_on_delivery_money());
            if (StringUtils.isEmpty((details.getCash_on_delivery_money()))) {
                daofu_ll.setVisibility(View.GONE);
            } else {

                if (!details.getCash_on_delivery_money().startsWith("0")) {
                    LogUtils.e("getCash_on_delivery_money=1=" + details.getCash_on_delivery_money());
                    if (details.getCash_on_delivery_status().equals("0")) {
                        order_detail_pay_daofu.setText(details.getCash_on_delivery_money() + "（未支付）");

                    } else {
                        order_detail_pay_daofu.setText(details.getCash_on_delivery_money() + "（已支付）");
                    }
                } else {
                    daofu_ll.setVisibility(View.GONE);
                }
            }

            if (StringUtils.isEmpty((details.getPay_back_money()))) {
                huifu_ll.setVisibility(View.GONE);

            } else {
                if (!details.getPay_back_money().startsWith("0")) {
                    if (details.getPay_back_status().equals("0")) {
                        order_detail_pay_huifu.setText(details.getPay_back_money() + "（未支付）");

                    } else {
                        order_detail_pay_huifu.setText(details.getPay_back_money() + "（已支付）");
                    }
                } else {
                    huifu_ll.setVisibility(View.GONE);

                }
            }

        } else {
            yunfei_detail.setVisibility(View.GONE);
        }


        LogUtils.e("=====LocalIsShow===" + showUpload);
        // Editable return slot: a tap picks a photo (type 1) or previews the chosen one, close
        // clears it, and ok uploads it.
        if (showUpload) {

            uploadLl.setVisibility(View.VISIBLE);
            upload_ok.setVisibility(View.GONE);
            upload_close.setVisibility(View.GONE);

            final Intent intent = new Intent();
            intent.setClass(context, BigPicActivity.class);
            upload_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (StringUtils.isEmpty(uploadPicPath)) {
                        pendingRequestType = 1;
                        takePhotoChooser();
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
            // Close resets the slot to its add icon, and an empty uploadPicPath makes the next tap
            // pick again.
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
                    // Upload chain: fetch a temporary token, upload the file with UploadFileUtil,
                    // then post the resulting URL as image1 to the enterprise or normal receipt
                    // endpoint, chosen by is_ent.
                    showProgress();
                    OkGo.<UploadFileUtil.UploadParam>post(ApiUrls.driverBaseUrl + "getStsToken")
                            .execute(new ApiCallback<UploadFileUtil.UploadParam>(context, false) {
                                @Override
                                public void onSuccess(Response<UploadFileUtil.UploadParam> response) {
                                    super.onSuccess(response);
                                    OrderDetailsActivity2.this.showProgress();
                                    new UploadFileUtil(OrderDetailsActivity2.this.context).upload(uploadFile, response.body(), new UploadFileUtil.UploadCallback() {
                                        @Override
                                        public void onSuccess2(String url) {
                                            LogUtils.e("UPLOAD-SUCCESS " + url);

                                            OkGo.<List<String>>post(details.getIs_ent().equals("1") ? ApiUrls.entAddOrderReceiptUrl : ApiUrls.addOrderReceiptUrl)
                                                    .params("order_code", orderCode)
                                                    .params("image1", url)
                                                    .execute(new ApiCallback<List<String>>(OrderDetailsActivity2.this.context) {
                                                        @Override
                                                        public void onSuccess(Response response) {
                                                            // On success the slot becomes read-only for this
                                                            // screen: showUpload is cleared and the buttons are
                                                            // hidden.
                                                            OrderDetailsActivity2.this.dismissProgress();
                                                            showUpload = false;
                                                            Glide.with(OrderDetailsActivity2.this.context).load(uploadFile).into(upload_iv);
                                                            upload_close.setVisibility(View.GONE);
                                                            upload_ok.setVisibility(View.GONE);
                                                        }
                                                    });
                                        }

                                        @Override
                                        public void onFailure2(String msg) {
                                            // A failed upload only dismisses the progress
                                            // indicator and logs the error. The chosen photo stays
                                            // in place for another try.
                                            OrderDetailsActivity2.this.dismissProgress();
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
            // Read-only slot: shows the first server return picture when there is one, and hides
            // the slot otherwise.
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
        // Local stamped paths take priority over the server pictures, for both the cargo slot and
        // the receipt slot.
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

    /**
     * Writes a count of seconds as hh, mm and ss into both timer rows. It also stores the count
     * back into the model, so later reads of wait_time resume from it. Example: 3725 gives
     * 01:02:05.
     */
    @Override
    public void showTab(int second) {
        // 359999 seconds is 99:59:59, the largest value two hour digits can hold. Larger counts
        // display that value and are not stored.
        if (second > 359999) {
            distanceHTv.setText("99");
            distanceMTv.setText("59");
            distanceSTv.setText("59");
            distanceHTv2.setText("99");
            distanceMTv2.setText("59");
            distanceSTv2.setText("59");
            return;
        }
        orderDetails.setWait_time(second);

        // Integer division splits the count. For 3725: 3725 / 3600 = 1, 3725 % 3600 / 60 = 2, and
        // 3725 % 60 = 5.
        String format = String.format("%02d:%02d:%02d", second / 3600, second % 3600 / 60, second % 60);
        String[] split = format.split(":");
        distanceHTv.setText(split[0]);
        distanceMTv.setText(split[1]);
        distanceSTv.setText(split[2]);
        distanceHTv2.setText(split[0]);
        distanceMTv2.setText(split[1]);
        distanceSTv2.setText(split[2]);
    }

    /**
     * The popup is created once and then reused. Its callback is attached after it is shown.
     */
    private void showConfirmPopup(View v, MyConfirmGoodsPopWindow.PopChoosePicClick popChoosePicClick) {
        if (confirmPopWindow == null) {
            confirmPopWindow = new MyConfirmGoodsPopWindow(context);
        }
        confirmPopWindow.show(v);
        confirmPopWindow.setPopChoosePicClick(popChoosePicClick);
    }

    @Override
    protected void onPhotoFile(File file) {
        super.onPhotoFile(file);
        // Type 1: the first chosen photo reveals the close and ok buttons, the slot shows it, and
        // uploadPicPath records it.
        if (pendingRequestType == 1) {
            if (uploadPicPath.equals("")) {
                upload_close.setVisibility(View.VISIBLE);
                upload_ok.setVisibility(View.VISIBLE);
            }
            uploadFile = file;
            Glide.with(context).load(uploadFile).into(upload_iv);
            uploadPicPath = file.getAbsolutePath();
        } else if (pendingRequestType == 2) {
            if (cargoUploadPath.equals("")) {
                upload_close_cargo.setVisibility(View.GONE);
                upload_ok_cargo.setVisibility(View.GONE);
            }
            cargoUploadFile = file;
            Glide.with(context).load(cargoUploadFile).into(upload_iv_cargo);
            uploadPicPath = file.getAbsolutePath();
        } else if (pendingRequestType == 3) {
            LogUtils.e("====choosefile====" + file);
            // An empty path stops here with a toast asking for a new photo.
            if (StringUtils.isEmpty(file.getAbsolutePath())) {
                ToastUtils.showToastOnUiThread(context, "系统异常，请重拍照");
                return;
            }
            // Stamps the date, time and cached address text onto the photo in red at size 9,
            // recycles the decoded original and saves the stamped copy. cargoFile keeps the raw
            // file to mark that a photo has been taken.
            Bitmap oldBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            Bitmap newBitmap = BitmapUtils.drawText(this, oldBitmap, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()) + "\r\n" + MyApplication.getLocation().getAddrStr(), 9, Color.RED, 0, 0);
            if (oldBitmap != null && !oldBitmap.isRecycled()) {
                oldBitmap.recycle();
            }
            System.gc();
            cargoPicPath = BitmapUtils.saveBitmap(newBitmap);
            Glide.with(context).load(cargoPicPath).into(upload_iv_cargo);
            // cargoPreviewView and cargoPreviewLayout come from the dialog's onImageReady and must
            // be set by this point.
            Glide.with(context).load(cargoPicPath).into(cargoPreviewView);
            cargoPreviewLayout.setVisibility(View.VISIBLE);
            cargoFile = file;
            upload_iv_cargo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(context, BigPicActivity.class);
                    intent.putExtra("pic", cargoPicPath);
                    startActivity(intent);
                }
            });
        } else if (pendingRequestType == 4) {
            LogUtils.e("====choosefile====" + file);
            if (StringUtils.isEmpty(file.getAbsolutePath())) {
                ToastUtils.showToastOnUiThread(context, "系统异常，请重拍照");
                return;
            }
            // Same stamping for the receipt photo, shown only in the dialog preview.
            Bitmap oldBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            Bitmap newBitmap = BitmapUtils.drawText(this, oldBitmap, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()) + "\r\n" + MyApplication.getLocation().getAddrStr(), 9, Color.RED, 0, 0);
            if (oldBitmap != null && !oldBitmap.isRecycled()) {
                oldBitmap.recycle();
            }
            System.gc();
            receiptPicPath = BitmapUtils.saveBitmap(newBitmap);
            Glide.with(context).load(receiptPicPath).into(receiptPreviewView);
            receiptPreviewLayout.setVisibility(View.VISIBLE);
            receiptFile = file;
            upload_iv_cargo2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(context, BigPicActivity.class);
                    intent.putExtra("pic", receiptPicPath);
                    startActivity(intent);
                }
            });
        } else {
            // Other request types pass the file to the confirm popup, if one has been created.
            if (confirmPopWindow != null) {
                confirmPopWindow.chooseSuccess(file);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Cleans up after the base class: the map view, the sensor, the refresh task and the route
     * search, so no pending refresh runs on a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLlDetailMap.onDestroy();
        if (orientationSensor != null)
            orientationSensor.unregister();
        locationPollingStopped = true;
        handler.removeCallbacks(locationRefreshTask);
        if (routePlanSearch != null) {
            routePlanSearch.destroy();
            routePlanSearch = null;
        }
    }

    @OnClick({R.id.complaint})
    public void click(View view) {
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_order_detail_out;
    }

    /**
     * Route overlay for one driving route line. drawRoute adds a line with addData, then calls
     * addToMap.
     */
    public static class MySuPeiDrivingRouteOverlay extends OverlayManager {
        private DrivingRouteLine drivingRouteLine = null;
        private int index;

        public MySuPeiDrivingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        public MySuPeiDrivingRouteOverlay(BaiduMap baiduMap, int colorIndex) {
            super(baiduMap);
            this.index = colorIndex;
        }

        /**
         * Returning false leaves polyline taps unhandled here.
         */
        @Override
        public boolean onPolylineClick(Polyline polyline) {

            return false;
        }

        /**
         * 设置路线数据。
         *
         * @param routeLine 路线数据
         */
        public void addData(DrivingRouteLine routeLine) {
            // Stores the line that getOverlayOptions reads. It must be called first, because
            // drivingRouteLine starts as null.
            this.drivingRouteLine = routeLine;
        }

        /**
         * Joins the waypoints of every step into one list and returns a single dotted polyline of
         * width 10, color #F78312, with the custom texture.
         */
        @Override
        public List<OverlayOptions> getOverlayOptions() {
            List<OverlayOptions> list = new ArrayList<>();
            List<DrivingRouteLine.DrivingStep> allSt = drivingRouteLine.getAllStep();
            List<LatLng> louLas = new ArrayList<>();
            for (int i = 0; i < allSt.size(); i++) {
                louLas.addAll(allSt.get(i).getWayPoints());
            }
            // The texture list and the index list each hold three entries, and all of them point
            // at the same asset bitmap.
            BitmapDescriptor mRedTexture = BitmapDescriptorFactory.fromAsset("SDK_Default_Traffic_Texture_Custom.png");
            List<BitmapDescriptor> textureList = new ArrayList();
            textureList.add(mRedTexture);
            textureList.add(mRedTexture);
            textureList.add(mRedTexture);

            List<Integer> textureIndexs = new ArrayList();
            textureIndexs.add(0);
            textureIndexs.add(1);
            textureIndexs.add(2);
            PolylineOptions polylineOptions = new PolylineOptions().
                    width(10).points(louLas).
                    color(Color.parseColor("#F78312")).
                    dottedLine(true)
                    .customTextureList(textureList)
                    .textureIndex(textureIndexs);
            list.add(polylineOptions);
            return list;
        }
    }
}
