/*
 * Builds a trip from a start address, an end address and a departure time, then posts it to the
 * server. addressList holds the start in slot 0 and the end in slot 1. It is filled from launch
 * extras, from a saved route picked in SupeiRouteList, or one slot at a time from
 * MapSelectAddressActivity, and showAddresses copies it into the views. Tapping next checks both
 * slots and sendTime, then starts a driving-route search. That search's callback stores the
 * shortest distance and calls requestPrice, which posts the trip and on success also posts the
 * route.
 */
package sybeto.siji.ui.main.trip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lansabex.core.callback.ApiCallback;
import cn.lansabex.core.utils.ClickUtils;
import cn.lansabex.core.utils.ImageUtils;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;

import com.apkfuns.logutils.LogUtils;
import com.baidu.mapapi.NetworkUtil;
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
import com.bigkoo.convenientbanner.holder.Holder;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import sybeto.siji.R;
import sybeto.siji.base.BasePresenter;
import sybeto.siji.base.BaseActivity;
import sybeto.siji.model.AddressModel;
import sybeto.siji.model.TripCodeModel;
import sybeto.siji.ui.map.MapSelectAddressActivity;
import sybeto.siji.ui.route.SupeiRouteList;
import sybeto.siji.ui.trip.MapPlanFirstActivity;
import sybeto.siji.utils.ApiUrls;
import sybeto.siji.view.TimePicker.SupeiTimeDialog;

public class AddTripActivity extends BaseActivity {
    public static final int REQUEST_CODE_BASE = 290;
    /**
     * Launch extras: a departure timestamp as a string that Long.parseLong can read, and a
     * serializable List<AddressModel> whose entries are copied into addressList by index.
     */
    public static final String EXTRA_SEND_TIME_KEY = "extra_send_time";
    public static final String EXTRA_SEND_ROUTE_KEY = "extra_send_route";
    public static DrivingRoutePlanOption.DrivingPolicy drivingPolicy = DrivingRoutePlanOption.DrivingPolicy.ECAR_DIS_FIRST;

    @BindView(R.id.supei_info_start_address)
    TextView mSupeiInfoStartAddress;
    @BindView(R.id.supei_info_logistics)
    TextView mSupeiInfoLogistics;
    @BindView(R.id.supei_info_end_address)
    TextView mSupeiInfoEndAddress;
    @BindView(R.id.supei_txt_start_time)
    TextView mSupeiTxtStartTime;
    @BindView(R.id.supei_next)
    TextView mSupeiNext;
    @BindView(R.id.supei_info_start_city)
    TextView mSupeiInfoStartCity;
    @BindView(R.id.supei_info_end_city)
    TextView mSupeiInfoEndCity;
    /**
     * Index 0 is the start and index 1 the end. A lat or lng of exactly 0 marks a slot as not yet
     * chosen.
     */
    List<AddressModel> addressList = new ArrayList<>();
    private RoutePlanSearch routePlanSearch;
    /**
     * Set only on a launch that carries a departure time. After a successful post it decides
     * between returning RESULT_OK to the caller and opening the trip map screen.
     */
    private boolean hasInitialRoute = false;
    /**
     * Shortest driving distance from the last route search. It is compared against 20 and divided
     * by 1000 before it is sent. A value of 0 means the search failed or found no line.
     */
    private double routeDistance = 0.0;
    /**
     * The string "0" means no departure time has been chosen. Otherwise it holds the launch extra
     * or the result of StringUtils.dateToTimestamp.
     */
    private String sendTime = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and wires the @OnClick handler through
        // AddTripActivity_ViewBinding.
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_trip;
    }

    @Override
    public void initData() {
        getCenterText().setText("发布行程");
        // This must come before the copy below, because it resets addressList to the two empty
        // slots that the loop writes into.
        createCropOptions();

        //有初始线路
        if (getIntent().hasExtra(EXTRA_SEND_TIME_KEY)) {
            sendTime = getIntent().getStringExtra(EXTRA_SEND_TIME_KEY);
            List<AddressModel> list = (List<AddressModel>) getIntent().getSerializableExtra(EXTRA_SEND_ROUTE_KEY);

            LogUtils.v("supei_startTime  " + sendTime);
            LogUtils.v("supei_startTime  " + new Gson().toJson(list));
            mSupeiTxtStartTime.setText(StringUtils.formatTimestamp(Long.parseLong(sendTime)));

            // Fields are copied into the existing slot objects rather than replacing them, and the
            // source's county code is stored as codePath.
            for (int i = 0; i < list.size(); i++) {
                addressList.get(i).setCity(list.get(i).getCity());
                addressList.get(i).setAddress(list.get(i).getAddress());
                addressList.get(i).setLat(list.get(i).getLat());
                addressList.get(i).setLng(list.get(i).getLng());
                addressList.get(i).setCodePath(list.get(i).getCountyCode());
                addressList.get(i).setProvince(list.get(i).getProvince());
                addressList.get(i).setCounty(list.get(i).getCounty());
            }
            showAddresses(addressList);
            hasInitialRoute = true;
        }
    }

    /**
     * Banner page holder. createView inflates view_guide and keeps its image and button, so it has
     * to run before UpdateUI. UpdateUI casts the item to String, loads it into the image through
     * ImageUtils and hides the button.
     */
    public static class GuideHolder implements Holder {
        private ImageView imageView;
        private Button button;

        @Override
        public void UpdateUI(Context context, int position, Object data) {
            bindImage(context, position, (String) data);
        }

        @Override
        public View createView(Context context) {
            View view = View.inflate(context, R.layout.view_guide, null);
            imageView = (ImageView) view.findViewById(R.id.imageView);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            button = (Button) view.findViewById(R.id.btn);
            return view;
        }

        public void bindImage(Context context, int position, String data) {
            ImageUtils.loadImage(context, data, imageView);
            button.setVisibility(View.GONE);
        }


    }

    @OnClick({R.id.chooseTime, R.id.supei_next})
    public void onViewClicked(View view) {
        // Ignores rapid repeat taps on the same view id. The generated binding also wraps these
        // clicks in a debouncing listener.
        if (ClickUtils.isFastClick(view.getId())) return;
        switch (view.getId()) {
            case R.id.chooseTime:
                //发布时间
                showTimePicker(0);

                break;
            case R.id.supei_next:
                // Both slots need non-zero coordinates, and they are checked before the departure
                // time. A slot left blank by createCropOptions fails here.
                if (addressList.get(0).getLat() == 0 || addressList.get(0).getLng() == 0) {
                    ToastUtils.showToastOnUiThread(context, "请完善地址信息");
                    return;
                }
                if (addressList.get(1).getLat() == 0 || addressList.get(1).getLng() == 0) {
                    ToastUtils.showToastOnUiThread(context, "请完善地址信息");
                    return;
                }
                LogUtils.e("next-->" + new Gson().toJson(addressList));
                // "0" here means showTimePicker has not stored a time yet.
                if (sendTime.equals("0")) {
                    ToastUtils.showToastOnUiThread(context, "请选择发车时间");
                    return;
                }
                // The post does not happen here. It follows from the route-search callback through
                // requestPrice.
                createNoCropOptions();
                break;
        }
    }

    /**
     * Resets addressList to two blank slots and wires three pickers: the saved-route list and a
     * map picker for each slot.
     */
    private void createCropOptions() {
        LogUtils.e("initSupei");
        addressList.clear();
        addressList.add(new AddressModel("", "", ""));
        addressList.add(new AddressModel("", "", ""));
        //物流
        mSupeiInfoLogistics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick(v.getId())) return;
                Intent intent8 = new Intent(context, SupeiRouteList.class);
                startActivityForResult(intent8, SupeiRouteList.REQUEST_CODE);
            }
        });
        //用户选择发车地址
        findViewById(R.id.supei_info_start_city_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick(v.getId())) return;

                Intent intent = new Intent(context, MapSelectAddressActivity.class);
                double lat = addressList.get(0).getLat();
                double lng = addressList.get(0).getLng();

                // The slot index goes out as a string and comes back as the "position" extra.
                // onActivityResult parses it to choose which slot to update.
                intent.putExtra(MapSelectAddressActivity.EXTRA_POSITION, "0");
                intent.putExtra(MapSelectAddressActivity.EXTRA_FLAG, "start");
                intent.putExtra(MapSelectAddressActivity.EXTRA_ACTIVITY, "");
                // An unset coordinate is sent as an empty string rather than 0. A lat of 31.2 is
                // sent as "31.2", and a lat of 0 is sent as "".
                intent.putExtra(MapSelectAddressActivity.EXTRA_LAT, (lat == 0 ? "" : lat + ""));
                intent.putExtra(MapSelectAddressActivity.EXTRA_LNG, (lng == 0 ? "" : lng + ""));
                intent.putExtra(MapSelectAddressActivity.EXTRA_SECOND_ADDRESS, addressList.get(0).getAddress());
                startActivityForResult(intent, MapSelectAddressActivity.REQUEST_CODE);
            }
        });
        //用户选择到达地址
        findViewById(R.id.supei_info_end_city_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick(v.getId())) return;

                Intent intent = new Intent(context, MapSelectAddressActivity.class);
                double lat = addressList.get(1).getLat();
                double lng = addressList.get(1).getLng();

                // Same as the start picker, but for slot 1 with the "end" flag.
                intent.putExtra(MapSelectAddressActivity.EXTRA_POSITION, "1");
                intent.putExtra(MapSelectAddressActivity.EXTRA_FLAG, "end");
                intent.putExtra(MapSelectAddressActivity.EXTRA_ACTIVITY, "");
                intent.putExtra(MapSelectAddressActivity.EXTRA_LAT, (lat == 0 ? "" : lat + ""));
                intent.putExtra(MapSelectAddressActivity.EXTRA_LNG, (lng == 0 ? "" : lng + ""));
                intent.putExtra(MapSelectAddressActivity.EXTRA_SECOND_ADDRESS, addressList.get(1).getAddress());
                startActivityForResult(intent, MapSelectAddressActivity.REQUEST_CODE);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A saved route replaces the whole list, so its length and order come from
        // SupeiRouteList's result.
        if (resultCode == RESULT_OK && requestCode == SupeiRouteList.REQUEST_CODE) {//选择线路
            if (data != null) {
                List<AddressModel> addressModels = (List<AddressModel>) data.getSerializableExtra(SupeiRouteList.EXTRA_ROUTE_RESULT);
                LogUtils.e("-->addressModels:" + new Gson().toJson(addressModels));
                addressList.clear();
                addressList.addAll(addressModels);
                showAddresses(addressList);
            }
        }
        // Map picker result. lat and lng arrive as strings and are parsed to double, and the
        // returned "country" value is stored as the county.
        if (resultCode == RESULT_OK && requestCode == MapSelectAddressActivity.REQUEST_CODE) {//选择地址返回
            if (data != null) {
                String titleStr = data.getStringExtra("title");
                String contentStr = data.getStringExtra("content");
                String position = data.getStringExtra("position");
                String lat = data.getStringExtra("lat");
                String lng = data.getStringExtra("lng");
                String countyCode = data.getStringExtra("codePath");
                String province = data.getStringExtra("province");
                String city_ = data.getStringExtra("city");
                String country = data.getStringExtra("country");
                String address = data.getStringExtra("address");

                // position is "0" or "1", as sent from createCropOptions, so only that slot
                // changes and the other keeps its earlier values.
                addressList.get(Integer.parseInt(position)).setCity(city_);
                addressList.get(Integer.parseInt(position)).setAddress(contentStr);
                addressList.get(Integer.parseInt(position)).setLat(Double.parseDouble(lat));
                addressList.get(Integer.parseInt(position)).setLng(Double.parseDouble(lng));
                addressList.get(Integer.parseInt(position)).setCodePath(countyCode);
                addressList.get(Integer.parseInt(position)).setProvince(province);
                addressList.get(Integer.parseInt(position)).setCounty(country);
                showAddresses(addressList);
            }
        }
    }

    /**
     * Shows a slot only when its city is non-empty. An empty city leaves the views untouched, so
     * earlier text stays visible.
     */
    private void showAddresses(List<AddressModel> addressModels) {
        if (!StringUtils.isEmpty(addressModels.get(0).getCity())) {
            mSupeiInfoStartAddress.setText(addressModels.get(0).getAddress());
            mSupeiInfoStartCity.setText(addressModels.get(0).getCity());
            mSupeiInfoStartAddress.setVisibility(View.VISIBLE);
        }
        if (!StringUtils.isEmpty(addressModels.get(1).getCity())) {
            mSupeiInfoEndAddress.setText(addressModels.get(1).getAddress());
            mSupeiInfoEndCity.setText(addressModels.get(1).getCity());
            mSupeiInfoEndAddress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Throws away any earlier search object and builds a fresh one with a new listener, then asks
     * for a driving route between the two slot coordinates. The showProgress here is cleared by
     * dismissProgress at the top of requestPrice, and each branch of the driving callback reaches
     * requestPrice.
     */
    private void createNoCropOptions() {
        showProgress();
        if (routePlanSearch != null) {
            routePlanSearch.destroy();
            routePlanSearch = null;
        }
        routePlanSearch = RoutePlanSearch.newInstance();
        LatLng startLatLng = new LatLng(addressList.get(0).getLat(), addressList.get(0).getLng());
        LatLng endLatLng = new LatLng(addressList.get(1).getLat(), addressList.get(1).getLng());

        PlanNode stNode = PlanNode.withLocation(startLatLng);
        PlanNode enNode = PlanNode.withLocation(endLatLng);
        DrivingRoutePlanOption drivingRoutePlanOption = new DrivingRoutePlanOption();
        drivingRoutePlanOption.from(stNode).to(enNode);

        // Only the driving callback has a body, because drivingSearch is the only search started.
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
                // On an error, or when there are no route lines, this passes a zero distance to
                // requestPrice, which clears the loading indicator, shows a toast and posts nothing.
                if (drivingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {//发起路线查询错误
                    routeDistance = 0;
                    requestPrice();
                    return;
                }
                if (drivingRouteResult.getRouteLines() == null || drivingRouteResult.getRouteLines().isEmpty()) {//没有路线
                    routeDistance = 0;
                    requestPrice();
                    return;
                }
                // Keeps the shortest line. With equal lengths the later one wins because of >=.
                long Distance = Long.MAX_VALUE;
                for (int i = 0; i < drivingRouteResult.getRouteLines().size(); i++) {
                    if (Distance >= drivingRouteResult.getRouteLines().get(i).getDistance()) {
                        Distance = drivingRouteResult.getRouteLines().get(i).getDistance();
                    }
                }
                // The long distance is widened to double for requestPrice.
                routeDistance = Distance;
                requestPrice();
            }

            @Override
            public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

            }

            @Override
            public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

            }
        });
        // Returns without the result, which arrives later through the listener set above.
        routePlanSearch.drivingSearch(drivingRoutePlanOption);
    }

    /**
     * 时间选择器
     *
     * @param type 0 发车时间
     */
    private void showTimePicker(final int type) {

        SupeiTimeDialog dialog = new SupeiTimeDialog.Builder(context)
                .setOnDateSelectedListener(date -> {
                    List<String> al = Arrays.asList(date);

                    String send_Time = "";
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    Date nowTime = new Date();
                    // Each hour and minute label ends in one unit character that is cut off before
                    // parsing. For example, "8" plus a suffix parses to 8.
                    int hour = Integer.parseInt(al.get(1).substring(0, al.get(1).length() - 1));
                    int minute = Integer.parseInt(al.get(2).substring(0, al.get(2).length() - 1));
                    // The three day labels add 0, 24 or 48 hours to the current time before
                    // formatting with yyyy-MM-dd. Hour and minute are zero-padded, so 8 and 5
                    // become "08:05".
                    if (al.get(0).equals("今天")) {
                        send_Time = sdf.format(new Date(nowTime.getTime())) + " " + (hour < 10 ? ("0" + hour) : hour) + ":" + (minute < 10 ? ("0" + minute) : minute);
                    } else if (al.get(0).equals("明天")) {
                        send_Time = sdf.format(new Date(nowTime.getTime() + 24 * 60 * 60 * 1000)) + " " + (hour < 10 ? ("0" + hour) : hour) + ":" + (minute < 10 ? ("0" + minute) : minute);
                    } else if (al.get(0).equals("后天")) {
                        send_Time = sdf.format(new Date(nowTime.getTime() + 48 * 60 * 60 * 1000)) + " " + (hour < 10 ? ("0" + hour) : hour) + ":" + (minute < 10 ? ("0" + minute) : minute);
                    }

                    switch (type) {
                        case 0:
                            // The timestamp goes into sendTime for the upload, while the view
                            // shows the readable date string.
                            sendTime = StringUtils.dateToTimestamp(send_Time);
                            mSupeiTxtStartTime.setText(send_Time);
                            break;
                    }


                })
                .create();
        dialog.show();
    }

    /**
     * Clears the route search's loading indicator, then rejects the distance or posts the trip. A
     * zero distance shows a message that depends on whether the network is available. A distance
     * of 20 or less is refused.
     */
    private void requestPrice() {
        dismissProgress();
        if (routeDistance == 0) {
            if (!NetworkUtil.isNetworkAvailable(context)) {
                ToastUtils.showToastOnUiThread(context, "网络连接失败 请稍后重试");
            } else {
                ToastUtils.showToastOnUiThread(context, "距离计算失败请稍后重试");
            }
            return;
        }
        // Distances from just above 0 up to 20 are refused as too short.
        if (routeDistance <= 20) {
            ToastUtils.showToastOnUiThread(context, "距离太近请重新选择地址");
            return;
        }
        // The distance is sent divided by 1000 as a double, so 4800 goes out as 4.8. The address
        // list is sent as JSON.
        OkGo.<TripCodeModel>post(ApiUrls.allotTripUrl)
                .params("send_time", sendTime)
                .params("distance", routeDistance / 1000)
                .params("route", new Gson().toJson(addressList))
                .execute(new ApiCallback<TripCodeModel>(context, false) {

                    @Override
                    public void onStart(Request<TripCodeModel, ? extends Request> request) {
                        super.onStart(request);
                        // The request shows its own loading indicator, and onFinish dismisses it.
                        AddTripActivity.this.showProgress();
                    }

                    @Override
                    public void onSuccess(Response<TripCodeModel> response) {
                        super.onSuccess(response);
                        // Also posts the same address list as a route, but its outcome does not
                        // change what happens next.
                        uploadRoute(new Gson().toJson(addressList));

                        // A prefilled launch returns RESULT_OK to the caller. A new trip opens
                        // MapPlanFirstActivity with status "10" and the trip code from the
                        // response body.
                        if (hasInitialRoute) {
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            Intent intent = new Intent(AddTripActivity.this.context, MapPlanFirstActivity.class);
                            intent.putExtra("trip_status", "10");
                            intent.putExtra("trip_code", response.body().getTrip_code());
                            AddTripActivity.this.startActivity(intent);
                            AddTripActivity.this.finish();
                        }


                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        AddTripActivity.this.dismissProgress();
                    }
                });
    }

    /**
     * Posts the given route JSON with an empty route_name. The response is only passed to the base
     * callback.
     */
    private void uploadRoute(String route) {
        LogUtils.v("route:" + route);
        OkGo.<List<String>>post(ApiUrls.allotRouteUrl)
                .params("route_name", "")
                .params("route", route)
                .execute(new ApiCallback<List<String>>(context, false) {

                    @Override
                    public void onSuccess(Response<List<String>> response) {
                        super.onSuccess(response);
                    }

                });
    }

    @Override
    protected void onDestroy() {
        // Releases the route-search object created in createNoCropOptions.
        if (routePlanSearch != null) {
            routePlanSearch.destroy();
            routePlanSearch = null;
        }
        super.onDestroy();
    }

    @Override
    public BasePresenter createPresenter() {
        // No presenter: this screen makes its requests directly.
        return null;
    }
}
