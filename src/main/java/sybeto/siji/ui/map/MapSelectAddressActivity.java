/*
 * Lets the user pick a pickup or delivery point on a Baidu map and returns it to the caller as
 * activity-result extras. Once a location fix arrives, the map centres on coordinates passed in
 * the intent or on the device position. Every finished pan then triggers a reverse geocode, which
 * refreshes the two address labels and the shared latitude, longitude, adCode, province, city and
 * district fields. Typing in the search box fills a popup with server keyword results, debounced
 * through a Handler, or with nearby POIs when the box is empty; choosing an entry moves the map
 * and geocodes again. The confirm buttons copy those shared fields and labels into the result
 * intent, so they carry whatever the last geocode or city pick wrote.
 */
package sybeto.siji.ui.map;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lansabex.core.callback.ApiCallback;
import cn.lansabex.core.citypicker.CityPicker;
import cn.lansabex.core.citypicker.adapter.OnPickListener;
import cn.lansabex.core.citypicker.model.City;
import cn.lansabex.core.citypicker.model.LocatedCity;
import cn.lansabex.core.model.BaiDuChild;
import cn.lansabex.core.utils.DensityUtils;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;

import com.apkfuns.logutils.LogUtils;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.List;

import sybeto.siji.R;
import sybeto.siji.base.BasePresenter;
import sybeto.siji.base.BaseActivity;
import sybeto.siji.model.BaiduSearch;
import sybeto.siji.utils.ApiUrls;

public class MapSelectAddressActivity extends BaseActivity implements View.OnClickListener, BDLocationListener {
    public static final int REQUEST_CODE = 0x123;
    /**
     * initData reads this extra ("start" or "end") together with EXTRA_ACTIVITY ("addroute" or
     * another value) to choose the marker icon, the search hint and which confirm button is shown.
     */
    public static final String EXTRA_FLAG = "extra_flag";
    public static final String EXTRA_POSITION = "extra_position";
    public static final String EXTRA_ACTIVITY = "extra_activity";
    /**
     * Coordinates arrive as strings. onReceiveLocation centres on them only when both EXTRA_LAT
     * and EXTRA_LNG are non-empty, and it shows EXTRA_SECOND_ADDRESS as the street label after the
     * first geocode.
     */
    public static final String EXTRA_LAT = "extra_lat";
    public static final String EXTRA_LNG = "extra_lng";
    public static final String EXTRA_SECOND_ADDRESS = "extra_secondaddress";
    public static String lastAddress;
    /**
     * Debounce pair: afterTextChanged drops any pending SEARCH_MSG and posts a new one after
     * SEARCH_DELAY ms. Typing three characters 200 ms apart sends one search, 500 ms after the
     * last keystroke.
     */
    private static final int SEARCH_MSG = 0x01;
    private static long SEARCH_DELAY = 500;

    @BindView(R.id.map_tv_location)
    TextView mapTvLocation;
    @BindView(R.id.map_et_search)
    EditText mapEtSearch;
    @BindView(R.id.mapView_select_address)
    MapView mapViewSelectAddress;
    @BindView(R.id.tv_build_name)
    TextView tvBuildName;
    @BindView(R.id.tv_street_name)
    TextView tvStreetName;
    @BindView(R.id.button_sure)
    Button buttonSure;
    @BindView(R.id.frame_layout_address)
    FrameLayout frameLayoutAddress;
    @BindView(R.id.imageView_marker)
    ImageView imageViewMarker;
    @BindView(R.id.img_et_del)
    ImageView imgEtDel;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.view_backgroud)
    View viewBackgroud;
    @BindView(R.id.ll_location_current)
    LinearLayout llLocationCurrent;
    @BindView(R.id.button_addRoute_sure)
    Button buttonAddRouteSure;


    /**
     * Shared centre of the current selection, stored as strings. They are null until
     * onReceiveLocation first runs, and are rewritten by each reverse geocode and each city pick.
     * searchNearbyPois parses them and the confirm buttons return them.
     */
    private String latitude;
    private String longitude;
    @BindView(R.id.left_img)
    FrameLayout leftImg;
    private TextView tvTitle;

    private GeoCoder geoCoder;
    public LocationClient locationClient = null;
    private InputMethodManager inputMethodManager;
    private boolean addressSelected;
    private BaiduMap baiduMap;
    private BaseQuickAdapter searchAdapter;
    /**
     * The adapter is built on this same list, so it is refilled in place (clear and addAll) and
     * then notifyDataSetChanged is called; it is never reassigned.
     */
    private List<BaiduSearch> searchResults = new ArrayList<>();
    private PopupWindow searchPopup;
    private String flag;
    ImageView loadingView;
    TextView noResultText;
    /**
     * The latest device fix, handed to the city picker as its located city.
     */
    private LocatedCity locatedCity;
    private String adCode;
    private String province;
    private String city;
    private String district;
    private String street;
    /**
     * Set by the current-location row. It makes the next onReceiveLocation centre on the device
     * fix instead of the intent coordinates, and makes the next geocode use its own POI label
     * rather than secondAddress. reverseGeocode clears it after that one use.
     */
    private boolean useCurrentLocation;
    private String address;
    private PoiSearch poiSearch;
    private RecyclerView poiRecycler;
    private BaseQuickAdapter poiAdapter;
    /**
     * Backing list of poiAdapter, refilled in place by the nearby-POI callback.
     */
    private List<PoiInfo> poiResults = new ArrayList<>();
    /**
     * Overwritten from EXTRA_SECOND_ADDRESS on every location fix.
     */
    private String secondAddress="";
    private RecyclerView resultRecycler;

    /**
     * The Handler is bound to the thread that creates the activity, so searchAddress runs on the
     * UI thread.
     */
    @SuppressLint("HandlerLeak")
    Handler searchHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == SEARCH_MSG) {
                // The text is read when the message is delivered, not when it was posted, so the
                // search uses what the box holds after the typing pause.
                searchAddress(mapEtSearch.getText().toString());
            }
        }
    };

    @Override
    public void initData() {

        setSwipeBackEnable(false);

        // initMap starts the LocationClient. The first fix reaches onReceiveLocation, which
        // installs the map, search-box and touch listeners.
        initMap();

        // reverseGeocode and onDestroy both use this single GeoCoder.
        geoCoder = GeoCoder.newInstance();

        String activity = getIntent().getStringExtra(EXTRA_ACTIVITY);
        flag = getIntent().getStringExtra(EXTRA_FLAG);
        // Screen styling depends on the flag. "start" uses the start marker, "end" uses the
        // receive marker. With "addroute", button_sure is hidden and button_addRoute_sure is
        // shown; that button's result also carries street.
        if (flag.equals("start")) {
            if (activity.equals("addroute")) {
                buttonSure.setVisibility(View.GONE);
                buttonAddRouteSure.setText("确认发货地址");
                buttonAddRouteSure.setVisibility(View.VISIBLE);
            } else if (activity.equals("")) {
                buttonSure.setText("确认出发地");
                buttonSure.setBackgroundColor(getResources().getColor(R.color.map_start_bg));
            }
            mapEtSearch.setHint("输入发货地址");
            imageViewMarker.setImageResource(R.drawable.ic_map_goods_start);
        } else if (flag.equals("end")) {
            if (activity.equals("addroute")) {
                buttonSure.setVisibility(View.GONE);
                buttonAddRouteSure.setText("确认收货地址");
                buttonAddRouteSure.setVisibility(View.VISIBLE);
            } else {
                buttonSure.setText("确认目的地");
                buttonSure.setBackgroundColor(getResources().getColor(R.color.map_end_bg));
            }
            mapEtSearch.setHint("输入收货地址");
            imageViewMarker.setImageResource(R.drawable.ic_map_goods_receive_location);
        }

        inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);

        // Builds the popup and its adapters. The listeners added later in onReceiveLocation rely
        // on searchPopup, resultRecycler, poiRecycler and loadingView being set here.
        if (!isFinishing()) createNoCropOptions();

    }

    // 创建搜索结果弹窗及其列表
    private void createNoCropOptions() {
        // The popup layout holds two lists, resultRecycler for keyword results and poiRecycler for
        // nearby POIs. Callers toggle their visibility so that only one is shown at a time.
        View contentView = View.inflate(context, R.layout.popwindow_search_address, null);
        resultRecycler = contentView.findViewById(R.id.resultRecycler);
        RelativeLayout rlLayout = contentView.findViewById(R.id.rl_layout);
        poiRecycler = contentView.findViewById(R.id.resultRecyclerPoi);
        // An empty listener makes the container clickable, so taps on blank parts of the popup are
        // consumed instead of reaching the views below.
        rlLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        loadingView = contentView.findViewById(R.id.loading);
        noResultText = contentView.findViewById(R.id.text);
        searchPopup = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        searchPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        searchPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        // The popup is neither focusable nor outside-touchable, so the EditText keeps focus and
        // the keyboard. Closing happens only through hidePopup, a map touch or a click on the dim
        // background.
        searchPopup.setOutsideTouchable(false);
        searchPopup.setFocusable(false);
        searchPopup.setBackgroundDrawable(new BitmapDrawable());
        resultRecycler.setLayoutManager(new LinearLayoutManager(context));
        // Each keyword result row shows its name and address. When the result has children, they
        // appear in a 3-column grid under the row.
        resultRecycler.setAdapter(searchAdapter = new BaseQuickAdapter<BaiduSearch, BaseViewHolder>(R.layout.item_search_address, searchResults) {
            @Override
            protected void convert(BaseViewHolder helper, BaiduSearch item) {
                bindSearchItem(helper, item);
            }

            protected void bindSearchItem(BaseViewHolder holder, BaiduSearch search) {
                RecyclerView childRecycler = holder.getView(R.id.childRecycler);
                if (search.getChildren().size() > 0) {
                    childRecycler.setVisibility(View.VISIBLE);
                    // A new layout manager and child adapter are created on every bind, so a
                    // recycled row rebuilds its grid for the new item.
                    childRecycler.setLayoutManager(new GridLayoutManager(context, 3));
                    childRecycler.setAdapter(new BaseQuickAdapter<BaiduSearch.ChildrenBean, BaseViewHolder>(R.layout.item_map_child, search.getChildren()) {
                        @Override
                        protected void convert(BaseViewHolder holder3, BaiduSearch.ChildrenBean item) {
                            bindChild(holder3, item);
                        }

                        protected void bindChild(BaseViewHolder holder3, BaiduSearch.ChildrenBean bean) {
                            ViewGroup.LayoutParams param;
                            // Each cell is a third of the screen width minus 60dp. For example, a
                            // 1080px screen at density 3 loses 180px, giving (1080 − 180) / 3 =
                            // 300px per cell.
                            param = new ViewGroup.LayoutParams((DensityUtils.getScreenWidth(mContext) -
                                    DensityUtils.dip2px(mContext, 60.0F)) / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
                            holder3.itemView.setLayoutParams(param);

                            TextView cityName = holder3.getView(R.id.cityName);
                            cityName.setTextColor(Color.parseColor("#666666"));

                            holder3.setText(R.id.cityName, "" + bean.getShow_name());
                            holder3.itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    addressSelected = true;
                                    // A child entry carries no coordinates, so its uid is posted
                                    // to the map-detail endpoint, which returns the location as
                                    // strings. If parsing fails or the body lacks a location, the
                                    // catch shows a toast and the popup stays open.
                                    OkGo.<BaiDuChild>post(ApiUrls.getMapDetailUrl)
                                            .params("uid", bean.getUid())
                                            .execute(new ApiCallback<BaiDuChild>(context, false) {
                                                @Override
                                                public void onSuccess(Response<BaiDuChild> response) {
                                                    try {
                                                        double lat = Double.parseDouble(response.body().getLocation().getLat());
                                                        double lng = Double.parseDouble(response.body().getLocation().getLng());
                                                        if (!TextUtils.isEmpty(String.valueOf(lat)) && !TextUtils.isEmpty(String.valueOf(lng))) {
                                                            // The label passed on becomes the parent's formatted
                                                            // address, a space, the parent name and the child's
                                                            // show name, and is later used as the override
                                                            // street label.
                                                            moveToLocation(lat, lng,
                                                                    search.getAddressFormat() + " " + search.getName() + bean.getShow_name());
                                                        } else {
                                                            ToastUtils.showToastOnUiThread(context, "获取失败");
                                                        }
                                                        hidePopup();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                        ToastUtils.showToastOnUiThread(context, "获取失败");
                                                    }
                                                }
                                            });
                                }
                            });
                        }
                    });


                } else {
                    childRecycler.setVisibility(View.GONE);
                }
                holder.setText(R.id.item_title_search, search.getName());
                holder.setText(R.id.item_content_search, search.getAddress());
            }
        });
        poiRecycler.setLayoutManager(new LinearLayoutManager(context));
        // Nearby-POI rows show the POI name as title and city plus address as content.
        poiRecycler.setAdapter(poiAdapter = new BaseQuickAdapter<PoiInfo, BaseViewHolder>(R.layout.item_search_address, poiResults) {
            @Override
            protected void convert(BaseViewHolder holder, PoiInfo item) {
                bindPoi(holder, item);
            }

            protected void bindPoi(BaseViewHolder holder, PoiInfo search) {
                holder.setText(R.id.item_title_search, search.name);
                holder.setText(R.id.item_content_search, search.city + search.address);
            }
        });
        llLocationCurrent.setOnClickListener(this);
        searchAdapter.bindToRecyclerView(resultRecycler);
        // Tapping a keyword result uses the coordinates already present in the search result, so
        // no extra request is made. The label is the formatted address, a space and the name.
        searchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                addressSelected = true;
                double lat = searchResults.get(position).getLocation().getLat();
                double lng = searchResults.get(position).getLocation().getLng();
                if (!TextUtils.isEmpty(String.valueOf(lat)) && !TextUtils.isEmpty(String.valueOf(lng))) {
                    moveToLocation(lat, lng, searchResults.get(position).getAddressFormat() + " " + searchResults.get(position).getName());
                } else {
                    ToastUtils.showToastOnUiThread(context, "获取失败");
                }
                hidePopup();
            }
        });
        poiAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                addressSelected = true;
                double lat = poiResults.get(position).location.latitude;
                double lng = poiResults.get(position).location.longitude;
                if (!TextUtils.isEmpty(String.valueOf(lat)) && !TextUtils.isEmpty(String.valueOf(lng))) {
                    // The city text is removed from the POI address, then the province text. With
                    // province "P", city "C" and address "PCD Road", the label prefix becomes "D
                    // Road".
                    String di = poiResults.get(position).address.replace(poiResults.get(position).city, "").replace(poiResults.get(position).province, "");
                    moveToLocation(lat, lng, di + " " + poiResults.get(position).name);
                } else {
                    ToastUtils.showToastOnUiThread(context, "获取失败");
                }
                hidePopup();
            }
        });
    }

    /**
     * Common close path after a selection: it hides the dim overlay and popup, drops focus from
     * the search box and hides the keyboard.
     */
    private void hidePopup() {
        viewBackgroud.setVisibility(View.GONE);
        searchPopup.dismiss();
        mapEtSearch.clearFocus();
        StringUtils.hideKeyboard(context, this);
    }

    private void initMap() {

        // This relies on the MapView child order: index 1 is hidden when it is an ImageView or
        // ZoomControls, and index 2 is padded 13dp from the right and 130dp from the bottom,
        // lifting it above the bottom panel.
        View child = mapViewSelectAddress.getChildAt(1);
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        mapViewSelectAddress.showScaleControl(false);
        View scale = mapViewSelectAddress.getChildAt(2);
        scale.setPadding(0, 0, DensityUtils.dip2px(context, 13.0F), DensityUtils.dip2px(context, 130.0F));
        mapViewSelectAddress.showZoomControls(true);

        baiduMap = mapViewSelectAddress.getMap();

        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        baiduMap.setTrafficEnabled(false);
        // Called from initData and again from the current-location row. Each call builds and
        // starts a fresh LocationClient, which leads to another onReceiveLocation.
        locationClient = new LocationClient(getApplicationContext());
        //注册监听函数
        locationClient.registerLocationListener(this);


        initLocationOption();

        //开始定位
        locationClient.start();
    }

    private void initLocationOption() {
        // bd09ll is the coordinate system the Baidu map uses, so BDLocation latitude and longitude
        // go straight into LatLng without conversion.
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
        option.setCoorType("bd09ll");//设置返回经纬度坐标类型
        option.setIsNeedAddress(true);//需要地址信息
        option.setOpenGps(true);//使用gps
        option.setLocationNotify(true);//GPS有效时输出GPS结果
        option.setIsNeedLocationDescribe(true);//需要位置语义化结果
        option.setIsNeedLocationPoiList(true);//需要POI结果
        option.setIgnoreKillProcess(false);//stop的时候杀死定位进程
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);//过滤GPS仿真结果
        locationClient.setLocOption(option);
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // Every fix first overwrites the shared location fields with the device position; the
        // geocode started below may then replace most of them with values for the chosen centre.
        locatedCity = new LocatedCity(location.getCity(), location.getAdCode(), location.getLatitude(), location.getLongitude());
        // Once a fix exists, the location label becomes a city-pick prompt in the primary colour.
        mapTvLocation.setText("选择城市");
        mapTvLocation.setTextColor(getResources().getColor(R.color.colorPrimary));
        latitude = String.valueOf(location.getLatitude());
        longitude = String.valueOf(location.getLongitude());
        adCode = (location.getAdCode());
        province = (location.getProvince());
        city = (location.getCity());
        district = (location.getDistrict());
        street = (location.getStreet());
        //路由传过来的坐标
        String lat = getIntent().getStringExtra(EXTRA_LAT);
        String lng = getIntent().getStringExtra(EXTRA_LNG);
        secondAddress = getIntent().getStringExtra(EXTRA_SECOND_ADDRESS);
        LatLng latLng;
        // Intent coordinates win only when both strings are non-empty. A single missing value
        // falls back to the device fix.
        if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng))  {
            LogUtils.e("-->定位之前选择的");
            latLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
        } else {
            LogUtils.e("-->定位当前");
            latLng = new LatLng(location.getLatitude(), location.getLongitude());
        }

        LatLng allLatLng;
        // Example: the intent carries a previously chosen point, but the user tapped the
        // current-location row. useCurrentLocation is true, so the map centres on the device fix
        // instead.
        if (useCurrentLocation) {
            allLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        } else {
            allLatLng = latLng;
        }

        MapStatus mapStatus = new MapStatus.Builder()
                .target(allLatLng)
                .zoom(15)
                .build();

        setMapStatus(mapStatus);
        // If the geocode request throws, it is retried once with no override label, so the street
        // label comes from the geocode itself.
        try {
            reverseGeocode(mapStatus, secondAddress);
        } catch (Exception e) {
            e.printStackTrace();
            reverseGeocode(mapStatus, "");
        }

        // A pan first shows a searching text and empties the street label, then geocodes the new
        // centre with no override. Confirming mid-pan therefore does nothing, because the street
        // label is empty.
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
                //手势滑动地图
                tvBuildName.setText("搜寻中...");
                tvStreetName.setText("");

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                reverseGeocode(mapStatus, "");
            }
        });

        mapEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable edit) {
                // With an empty box, the nearby-POI list is shown and the keyword list is cleared.
                // With text, the keyword list and a loading spinner are shown while the debounced
                // search waits.
                if (TextUtils.isEmpty(edit.toString())) {
                    imgEtDel.setVisibility(View.GONE);
                    searchNearbyPois();
                    resultRecycler.setVisibility(View.GONE);
                    poiRecycler.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                    searchResults.clear();
                    searchAdapter.notifyDataSetChanged();
                } else {
                    imgEtDel.setVisibility(View.VISIBLE);
                    // The clear icon's listener is reset on every change. Clearing the text runs
                    // this watcher again through the empty branch.
                    imgEtDel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mapEtSearch.getText().clear();
                        }
                    });
                    resultRecycler.setVisibility(View.VISIBLE);
                    poiRecycler.setVisibility(View.GONE);

                    noResultText.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                    Glide.with(context).load(R.mipmap.loading).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(loadingView);
                    // Removing the pending message leaves only one timer, the one for the latest
                    // keystroke.
                    if (searchHandler.hasMessages(SEARCH_MSG)) {
                        searchHandler.removeMessages(SEARCH_MSG);
                    }
                    searchHandler.sendEmptyMessageDelayed(SEARCH_MSG, SEARCH_DELAY);
                }
            }
        });
        // The first touch opens the popup below llSearch with a 50% black overlay. Every touch
        // event also starts an immediate search, skipping the debounce: a keyword search when
        // there is text, otherwise nearby POIs. Returning false lets the EditText still handle the
        // touch for focus and cursor.
        mapEtSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!searchPopup.isShowing()) {
                    searchPopup.showAsDropDown(llSearch, 0, 0, Gravity.CENTER_HORIZONTAL);
                    viewBackgroud.setBackgroundColor(Color.parseColor("#50000000"));
                    viewBackgroud.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(mapEtSearch.getText().toString())) {
                    searchAddress(mapEtSearch.getText().toString());
                    resultRecycler.setVisibility(View.VISIBLE);
                    poiRecycler.setVisibility(View.GONE);
                } else {
                    searchNearbyPois();
                    poiRecycler.setVisibility(View.VISIBLE);
                    resultRecycler.setVisibility(View.GONE);
                }
                return false;
            }
        });

        // Any map touch closes the popup and overlay. Unlike the overlay click, it leaves the
        // keyboard as it is.
        baiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                if (searchPopup != null) {
                    searchPopup.dismiss();
                    mapEtSearch.clearFocus();
                }
                if (viewBackgroud.isShown()) {
                    viewBackgroud.setVisibility(View.GONE);
                }


            }
        });
        viewBackgroud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchPopup != null) {
                    searchPopup.dismiss();
                    mapEtSearch.clearFocus();
                }
                viewBackgroud.setVisibility(View.GONE);
                StringUtils.hideKeyboard(context, MapSelectAddressActivity.this);
            }
        });


    }

    /**
     * The previous PoiSearch is destroyed first, so only the newest listener receives results. The
     * search uses a fixed keyword within 5000 m of the shared latitude and longitude, nearest
     * first, first page; both fields must already hold parseable numbers.
     */
    private void searchNearbyPois() {
        if (poiSearch != null) poiSearch.destroy();
        poiSearch = PoiSearch.newInstance();
        OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
            //获取POI检索结果
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                if (poiResult == null || poiResult.getAllPoi() == null) {
                    return;
                }
                List<PoiInfo> tmpPoiList = poiResult.getAllPoi();
                // 从后往前删除没有坐标的结果，避免跳过相邻项
                for (int i = tmpPoiList.size() - 1; i >= 0; i--) {
                    if (tmpPoiList.get(i).location == null) {
                        tmpPoiList.remove(i);
                    }
                }
                // The list is refilled in place so poiAdapter, which wraps it, sees the new
                // entries.
                if (poiResults != null) {
                    poiResults.clear();
                    poiResults.addAll(tmpPoiList);
                }
                poiAdapter.notifyDataSetChanged();
            }

            //获取Place详情页检索结果
            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult indoorResult) {
            }
        };
        poiSearch.setOnGetPoiSearchResultListener(poiListener);
        poiSearch.searchNearby((new PoiNearbySearchOption())
                .keyword("写字楼")
                .sortType(PoiSortType.distance_from_near_to_far)
                .location(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)))
                .radius(5000).pageNum(0));
    }

    /**
     * The list is emptied immediately, so stale rows disappear before the server answers. The
     * request sends the search text and the current city field, which comes from the last geocode
     * or city pick.
     */
    private void searchAddress(String address) {
        searchResults.clear();
        searchAdapter.notifyDataSetChanged();
        OkGo.<List<BaiduSearch>>post(ApiUrls.getBaiduMapUrl)
                .params("search", address)
                .params("location", city)
                .execute(new ApiCallback<List<BaiduSearch>>(context, false) {
                    @Override
                    public void onStart(Request<List<BaiduSearch>, ? extends Request> request) {
                        super.onStart(request);
                        loadingView.setVisibility(View.VISIBLE);
                        noResultText.setVisibility(View.GONE);
                        Glide.with(context).load(R.mipmap.loading).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(loadingView);
                    }

                    @Override
                    public void onSuccess(Response<List<BaiduSearch>> response) {
                        super.onSuccess(response);
                        // An empty body leaves the list empty and shows the no-result text. The
                        // spinner is hidden in onFinish, whether the request succeeded or failed.
                        if (searchResults != null) {
                            searchResults.clear();
                            searchResults.addAll(response.body());
                        }
                        if (searchResults.size() == 0) {
                            noResultText.setVisibility(View.VISIBLE);
                        }
                        searchAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        loadingView.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Each call replaces the geocoder's listener, then asks for the address at the map target. It
     * also stops the LocationClient, so no further fixes arrive until initMap starts it again. The
     * secondAddress parameter shadows the field, and the listener captures this value.
     */
    private void reverseGeocode(MapStatus mapStatus, final String secondAddress) {
        OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                if (result == null) {
                    return;
                }
                if (result.getAddressDetail() == null) {
                    return;
                }
                // The title label always takes the city, even when the address turns out empty and
                // the toast branch keeps the previous shared fields.
                tvBuildName.setText(result.getAddressDetail().city);
                if (TextUtils.isEmpty(result.getAddress())) {
                    ToastUtils.showToastOnUiThread(context, "获取地址失败，请重新获取");
                } else {
                    latitude = String.valueOf(result.getLocation().latitude);
                    longitude = String.valueOf(result.getLocation().longitude);
                    adCode = String.valueOf(result.getAdcode());
                    province = (result.getAddressDetail().province);
                    city = (result.getAddressDetail().city);
                    district = (result.getAddressDetail().district);
                    // The street field is not updated here, so the add-route result's street comes
                    // from the last device fix.
                    tvStreetName.setText(String.format("%s", result.getAddressDetail().district + result.getAddressDetail().street + result.getAddressDetail().streetNumber));
                    // Example: district "D", street "S", number "1" and first POI "P" give "DS1
                    // P". An absent POI list is caught and leaves "DS1". A non-empty override,
                    // when not using the current location, replaces the whole label.
                    if (StringUtils.isEmpty(secondAddress) || useCurrentLocation) {
                        try {
                            tvStreetName.setText(String.format("%s %s", result.getAddressDetail().district + result.getAddressDetail().street + result.getAddressDetail().streetNumber,
                                    result.getPoiList().get(0).name));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        useCurrentLocation = false;
                    } else {
                        tvStreetName.setText(secondAddress);
                    }
                }
            }
        };
        geoCoder.setOnGetGeoCodeResultListener(listener);
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(mapStatus.target));
        locationClient.stop();
    }

    /**
     * Jumps to the given status without animation.
     */
    private void setMapStatus(MapStatus mapStatus) {
        MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(mapStatus);
        baiduMap.setMapStatus(update);
    }

    @OnClick({R.id.left_img, R.id.button_sure, R.id.button_addRoute_sure, R.id.map_tv_location})
    public void onViewClicked(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.left_img:
                finish();
                break;
            // Both labels must be non-empty, otherwise nothing happens. The result carries the
            // labels as title and content, the shared location fields, the position echoed from
            // EXTRA_POSITION, and empty strings in place of a missing district or address.
            case R.id.button_sure:
                String title = tvBuildName.getText().toString();
                // This local variable shadows the address field; the result below reads the field
                // through this.address.
                String address = tvStreetName.getText().toString();
                if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(address)) {
                    intent.putExtra("title", title);
                    intent.putExtra("content", address);
                    intent.putExtra("lat", latitude);
                    intent.putExtra("lng", longitude);
                    Log.i("mLatitude", "onGetReverseGeoCodeResult: --->>" + latitude);
                    Log.i("mLongitude", "onGetReverseGeoCodeResult: --->>" + longitude);
                    intent.putExtra("codePath", adCode);
                    intent.putExtra("position", getIntent().getStringExtra(EXTRA_POSITION));
                    intent.putExtra("province", province);
                    intent.putExtra("city", city);
                    if (TextUtils.isEmpty(district)) {
                        intent.putExtra("country", "");
                    } else {
                        intent.putExtra("country", district);
                    }
                    if (TextUtils.isEmpty(this.address)) {
                        intent.putExtra("address", "");
                    } else {
                        intent.putExtra("address", this.address);
                    }
                    setResult(RESULT_OK, intent);
                    finish();

                }
                break;
            // Same result as button_sure, plus the street from the last device fix.
            case R.id.button_addRoute_sure:
                String titleAddRoute = tvBuildName.getText().toString();
                String addressAddRoute = tvStreetName.getText().toString();
                if (!TextUtils.isEmpty(titleAddRoute) && !TextUtils.isEmpty(addressAddRoute)) {
                    intent.putExtra("title", titleAddRoute);
                    intent.putExtra("content", addressAddRoute);
                    intent.putExtra("lat", latitude);
                    intent.putExtra("lng", longitude);
                    intent.putExtra("codePath", adCode);
                    intent.putExtra("position", getIntent().getStringExtra(EXTRA_POSITION));
                    intent.putExtra("province", province);
                    intent.putExtra("city", city);
                    if (TextUtils.isEmpty(district)) {
                        intent.putExtra("country", "");
                    } else {
                        intent.putExtra("country", district);
                    }
                    if (TextUtils.isEmpty(this.address)) {
                        intent.putExtra("address", "");
                    } else {
                        intent.putExtra("address", this.address);
                    }
                    intent.putExtra("street", street);
                    setResult(RESULT_OK, intent);
                    finish();

                }
                break;
            // Opens the city picker seeded with the last device fix. A pick moves the map to the
            // picked city and reruns whichever search fits the box. The geocode started by
            // moveToLocation later overwrites city and the coordinates with its own result.
            case R.id.map_tv_location:
                List<LocatedCity> hotCities = new ArrayList<>();
                CityPicker.getInstance()
                        .setFragmentManager(getSupportFragmentManager())
                        .enableAnimation(true)
                        .setShowPriceCity(true)
                        .setAnimationStyle(R.style.DefaultCityPickerTheme)
                        .setLocatedCity(locatedCity)
                        .setOnPickListener(new OnPickListener() {
                            @Override
                            public void onPick(int position, City data) {
                                // Position -1 is ignored and leaves all state unchanged.
                                if (position == -1) {
                                    return;
                                }
                                city = data.getCity_name();
                                mapTvLocation.setText(data.getCity_name());
                                mapTvLocation.setTextColor(getResources().getColor(R.color.colorText));
                                // The latitude and longitude fields take the picked city's
                                // coordinates, so the nearby search below centres on it.
                                latitude = data.getLat();
                                longitude = data.getLng();
                                moveToLocation(Double.parseDouble(latitude), Double.parseDouble(longitude), "");
                                if (!TextUtils.isEmpty(mapEtSearch.getText().toString())) {
                                    searchAddress(mapEtSearch.getText().toString());
                                    resultRecycler.setVisibility(View.VISIBLE);
                                    poiRecycler.setVisibility(View.GONE);
                                } else {
                                    searchNearbyPois();
                                    poiRecycler.setVisibility(View.VISIBLE);
                                    resultRecycler.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onLocate() {
                                //开始定位
                                BdLocationUtil.requestLocationJustOne(context, new BdLocationUtil.LocationCallback() {
                                    @Override
                                    public void myLocation(BDLocation bdLocation) {
                                        // 132：定位成功
                                        CityPicker.getInstance()
                                                .locateComplete(new LocatedCity(bdLocation.getCity(), bdLocation.getAdCode(), bdLocation.getLatitude(), bdLocation.getLongitude()), 132);
                                    }
                                });


                            }
                        }).show();
                break;
            default:
        }
    }

    /**
     * The animated update is followed at once by an immediate status set at zoom 15, so the map
     * ends at that zoom. The geocode then uses the passed label as override; an empty label lets
     * the geocode build its own.
     */
    private void moveToLocation(double lat, double lng, String address) {
        LatLng latLng = new LatLng(lat, lng);
        MapStatusUpdate update1 = MapStatusUpdateFactory.newLatLng(latLng);
        baiduMap.animateMapStatus(update1);

        MapStatus mapStatus = new MapStatus.Builder()
                .target(new LatLng(lat, lng))
                .zoom(15)
                .build();

        MapStatusUpdate update2 = MapStatusUpdateFactory.newMapStatus(mapStatus);
        baiduMap.setMapStatus(update2);

        MyLocationData.Builder builder1 = new MyLocationData.Builder();
        builder1.latitude(lat);
        builder1.longitude(lng);
        MyLocationData data = builder1.build();
        baiduMap.setMyLocationData(data);

        reverseGeocode(mapStatus, address);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_map_select_address;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }


    /**
     * The MapView needs the activity lifecycle forwarded to it, here and in onPause and onDestroy.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapViewSelectAddress.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapViewSelectAddress.onPause();
    }

    /**
     * Releases everything this activity created: the map, the location updates, the POI search,
     * the geocoder and a popup that is still showing.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapViewSelectAddress.onDestroy();
        baiduMap.setMyLocationEnabled(false);
        locationClient.stop();
        if (poiSearch != null) poiSearch.destroy();
        if (geoCoder != null) geoCoder.destroy();

        if (searchPopup != null && searchPopup.isShowing()) searchPopup.dismiss();
    }

    @Override
    public void onClick(View v) {
        // The current-location row restarts location through initMap and sets useCurrentLocation,
        // so the next fix centres on the device instead of the intent coordinates.
        if (v.getId() == R.id.ll_location_current) {
            initMap();
            useCurrentLocation = true;
        }
    }
}
