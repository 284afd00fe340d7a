/*
 * Shows a paged, pull-to-refresh list of cargo orders under a filter bar with four tabs: send area
 * (position 0), receive area (1), nearby (2) and matched (3). A tab click goes through showFilter,
 * which either opens a city-picker popup or loads at once. Every load goes through getData, which
 * posts the filter params with a page number and then clears or extends the list shared with the
 * adapter. The fields currentPop (tab whose popup is open, -1 for none), lastPosition (last chosen
 * tab), page and httpParams are shared by the listeners. The nearby path asks for a location fix
 * and retries every two seconds until ten callbacks have come in. insert lets outside code push a
 * new order, which is either added to the top of the list or marked with a dot on its tab.
 */
package sybeto.siji.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.lansabex.core.callback.JsonCallback;
import cn.lansabex.core.utils.AppUtils;
import cn.lansabex.core.utils.CacheUtils;
import cn.lansabex.core.utils.DensityUtils;
import cn.lansabex.core.utils.ImageLoader;
import cn.lansabex.core.utils.NoDoubleClickListener;
import cn.lansabex.core.utils.SpaceItemDecoration;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.core.view.BottomSheetDialogCircle;
import cn.lansabex.core.view.StatusTextView;

import com.apkfuns.logutils.LogUtils;
import com.baidu.location.BDLocation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import sybeto.siji.R;
import sybeto.siji.base.BaseActivity;
import sybeto.siji.base.ImHelper;
import sybeto.siji.base.MyApplication;
import sybeto.siji.model.ChooseBaseModel;
import sybeto.siji.model.ChooseProvinceModel;
import sybeto.siji.model.FilterOrderListModel;
import sybeto.siji.model.SupeiFilterAddressModel;
import sybeto.siji.model.SupeiOrderModel;
import sybeto.siji.ui.main.trip.AddTripActivity;
import sybeto.siji.ui.main.trip.OrderDetailSupeiNoMapActivity;
import sybeto.siji.ui.map.BdLocationUtil;
import sybeto.siji.ui.userinfo.BigPicActivity;
import sybeto.siji.utils.ApiUrls;

import static cn.lansabex.core.view.StatusTextView.STATUS.GRAY_0;
import static cn.lansabex.core.view.StatusTextView.STATUS.GRAY_180;
import static cn.lansabex.core.view.StatusTextView.STATUS.ORANGE_0;
import static cn.lansabex.core.view.StatusTextView.STATUS.ORANGE_180;

/**
 * The hosting context must be a BaseActivity, because showFilter and every request callback cast
 * getContext() to it to show and hide progress.
 */
public class SupeiView extends LinearLayout {
    /**
     * At most one popup exists at a time: each path that opens or finishes a picker first
     * dismisses the old popup and sets this to null, so null means none is showing.
     */
    private PopupWindow popupWindow;
    /**
     * The address tabs' tags hold the selected area codes, where "" means no area filter. The tag
     * on similar is "0" or "1" and records whether the matched tab is the active one.
     */
    private StatusTextView endAddress, startAddress, nearBy, similar;
    /**
     * Cleared by showFilter and set to a trip code when a trip is picked in showDialog.
     */
    private String currentTrip = "";
    LinearLayout supei_filter;
    /**
     * The adapter is built on this same list, so adding to it or removing from it and then calling
     * notifyDataSetChanged redraws the rows.
     */
    private List<SupeiOrderModel.ListData> supeiOrderModels = new ArrayList<>();
    private SupeiSourceAdapter adapter;
    SmartRefreshLayout supei_refresh;
    Context context;
    /**
     * Counts location callbacks since initNearBy last reset it, counting successes as well as
     * misses; the retry runnable stops once it reaches 10.
     */
    private int cnt = 0;
    private Handler handler = new Handler();
    /**
     * True while a delayed location retry is queued. onDetachedFromWindow drops the queued
     * callback but leaves this flag set, so onAttachedToWindow can queue the retry again.
     */
    private boolean retryPending = false;
    /**
     * Each no-fix callback increments cnt and posts this runnable after 2000 ms. After the tenth
     * callback cnt is 10, and the runnable stops asking for a location instead of requesting
     * another fix.
     */
    private Runnable locationRunnable = new Runnable() {
        @Override
        public void run() {
            retryPending = false;
            // The failure notice is only shown while nearby is still the last chosen tab, so a
            // user who has moved to another tab sees nothing.
            if (cnt == 10) {
                if (lastPosition != 2)
                    return;
                AppUtils.showLocationFailed(context);
                if (lastPosition == 3) {
                    HttpParams testParams = new HttpParams();
                    testParams.put("send_lat", "");
                    testParams.put("send_lng", "");
                    getData(testParams, 1, 2);
                }
                return;
            }
            // Drops any other queued copy of this runnable, so only one location request is
            // pending at a time.
            handler.removeCallbacks(this);
            if (context == null) return;
            // The answer comes back to locationListener, which either queues another retry or
            // loads the nearby orders.
            BdLocationUtil.requestLocationJustOne(context, locationListener);
        }
    };
    /**
     * Turns a location fix into a page-1 nearby load, sending send_lat and send_lng with position
     * 2. initNearBy also calls it directly with the cached application location.
     */
    BdLocationUtil.LocationCallback locationListener = new BdLocationUtil.LocationCallback() {
        @Override
        public void myLocation(BDLocation bdLocation) {
            HttpParams testParams = new HttpParams();
            // Because success also counts, a fix found on the fourth attempt leaves cnt at 4 until
            // initNearBy resets it.
            cnt++;
            LogUtils.v("bdlocation " + bdLocation.getAdCode() + ",cnt-->" + cnt);
            // location not available yet, retry later
            if (String.valueOf(bdLocation.getLatitude()).equals("4.9E-324")) {
                retryPending = true;
                handler.postDelayed(locationRunnable, 2000);
                return;
            }
            testParams.put("send_lat", bdLocation.getLatitude());
            testParams.put("send_lng", bdLocation.getLongitude());
            // Position 2 makes getData run changeStatus(2) on success, which resets the address
            // and matched tabs to their placeholders.
            getData(testParams, 1, 2);
        }
    };
    RecyclerView supeiRecycler;
    private SpaceItemDecoration decoration;
    /**
     * Both constructors keep the context in a field, because dialogs, density conversions and the
     * location request read it from there.
     */
    public SupeiView(Context context) {
        super(context);
        this.context = context;
        initSupeiView();
    }

    public SupeiView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initSupeiView();
    }

    /**
     * Scans from the end of the list and removes only the first match it finds, which is the last
     * item with that order code, then redraws. If no code matches, the list is left unchanged.
     */
    public void remove(String code) {
        if (supeiOrderModels == null)
            return;
        for (int i = supeiOrderModels.size() - 1; i >= 0; i--) {
            if (supeiOrderModels.get(i).getOrder_code().equals(code)) {
                supeiOrderModels.remove(i);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Re-enables refresh and load-more and installs the same pair of handlers as initSupeiView.
     * Both reuse the params from the last successful load with currentPop as the position. After a
     * popup is dismissed currentPop is -1, and changeStatus(-1) leaves the tabs untouched.
     */
    public void updateRefreshView() {
        LogUtils.v("updateRefreshView supei_refresh=null?" + (supei_refresh == null));
        if (supei_refresh != null) {
            supei_refresh.setEnableLoadMore(true);
            supei_refresh.setEnableRefresh(true);
            supei_refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                    // page is raised before the request. getData stores it, and both an empty
                    // reply and an error lower it again.
                    page++;
                    getData(httpParams, page, currentPop);
                }

                @Override
                public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                    getData(httpParams, 1, currentPop);
                }
            });
        }
    }

    /**
     * Params of the last successful getData, reused by refresh and load-more. It stays null until
     * a load succeeds.
     */
    HttpParams httpParams;

    /**
     * Takes a pushed order and its JSON. A "match" of "2" belongs to the nearby tab and "1" to the
     * matched tab. The decision uses getCurrentPop, which returns lastPosition. For example, with
     * lastPosition 3 and match "1", the order is added at the top of the list and the matched dot
     * is cleared. With lastPosition 0 or 1, only dots are set.
     */
    public void insert(SupeiOrderModel.ListData data, JSONObject object) {
        // optString gives "" for a missing key, so an order without "match" sets no dot and is not
        // added.
        String match = object.optString("match");

        // Stored as text; the adapter turns it into a percentage label or hides it.
        data.setCos(object.optString("cos"));
        LogUtils.v("StatusTextView insert dot currentPop=" + getCurrentPop());
        if (getCurrentPop() == -1 || getCurrentPop() == 0 ||
                getCurrentPop() == 1) {
            if (match.equals("2")) {
                nearBy.setDot(2, true);
            } else if (match.equals("1")) {
                similar.setDot(1, true);
            }
        } else if (getCurrentPop() == 2) {//附近
            if (match.equals("2")) {
                nearBy.setDot(2, false);
                supeiOrderModels.add(0, data);
                adapter.notifyDataSetChanged();
            } else if (match.equals("1")) {
                similar.setDot(1, true);
            }
        } else if (getCurrentPop() == 3) {
            if (match.equals("2")) {
                nearBy.setDot(2, true);
            } else if (match.equals("1")) {
                similar.setDot(1, false);
                supeiOrderModels.add(0, data);
                adapter.notifyDataSetChanged();
            }
        } else {
            if (match.equals("2")) {
                nearBy.setDot(2, true);
            } else if (match.equals("1")) {
                similar.setDot(1, true);
            }
        }
    }

    /**
     * Switches to the nearby tab. It resets the labels, runs showFilter(2), which resets the tabs
     * and closes any popup, and then starts a fresh location attempt.
     */
    public void initNearBy() {
        nearBy.setDot(1, false);
        startAddress.setStatus(GRAY_0);
        endAddress.setStatus(GRAY_0);
        startAddress.setText("发货地");
        endAddress.setText("收货地");
        similar.setText("匹配货源");
        similar.setStatus(GRAY_0);
        showFilter(2);
        // Cancelling the queued retry and resetting cnt gives the new run a full ten attempts and
        // stops an older chain from also loading.
        handler.removeCallbacks(locationRunnable);
        cnt = 0;
        // A cached location with a non-empty ad code is used at once, which skips a new location
        // request.
        if (!StringUtils.isEmpty(MyApplication.getLocation().getAdCode()))
            locationListener.myLocation(MyApplication.getLocation());
        else
            BdLocationUtil.requestLocationJustOne(context, locationListener);

    }

    /**
     * Must run before anything else, because it assigns the views, the adapter and the shared
     * listeners. It binds the adapter to the shared list, wires the four tabs, restores the
     * matched dot from the cache and sets the starting tags.
     */
    private void initSupeiView() {
        inflate(context, R.layout.view_main_supei, this);
        supeiRecycler = (RecyclerView) findViewById(R.id.supeiRecycler);
        supei_filter = (LinearLayout) findViewById(R.id.supei_filter);
        supei_refresh = (SmartRefreshLayout) findViewById(R.id.supei_refresh);
        decoration = new SpaceItemDecoration(context,
                DensityUtils.dip2px(context, 5));
        supeiRecycler.setAdapter(adapter = new SupeiSourceAdapter(supeiOrderModels));
        // decoration was just created, so this branch always runs. Removing it before adding keeps
        // a single spacing decoration on the recycler.
        if (decoration != null) {
            supeiRecycler.removeItemDecoration(decoration);
        }
        supeiRecycler.addItemDecoration(decoration);
        adapter.bindToRecyclerView(supeiRecycler);
        // Shown by the adapter whenever the shared list is empty.
        adapter.setEmptyView(R.layout.empty_supei_view);
        startAddress = (StatusTextView) findViewById(R.id.supei_start_address);
        endAddress = (StatusTextView) findViewById(R.id.supei_end_address);
        nearBy = (StatusTextView) findViewById(R.id.supei_nearby);
        // The nearby tab shows its extra label view and hides its icon; the matched tab hides its
        // icon too.
        nearBy.findViewById(R.id.nearBy).setVisibility(VISIBLE);
        nearBy.findViewById(R.id.iv).setVisibility(GONE);
        similar = (StatusTextView) findViewById(R.id.supei_similar);
        similar.setIvGone();

        // A second tap while this tab's popup is open (currentPop 0) closes it and sets the closed
        // style. Otherwise the tab gets the _180 style used while its picker is open, the receive
        // tab gets the closed style, and the picker opens. GRAY means the placeholder is still
        // shown and ORANGE means an area was picked.
        startAddress.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops a pending nearby location retry, so leaving the nearby tab does not
                // trigger a later nearby load.
                handler.removeCallbacks(locationRunnable);

                LogUtils.e("startAddress currentPop->" + currentPop);
                if (currentPop == 0) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        popupWindow = null;
                        if (startAddress.getTxt().equals("发货地")) {
                            startAddress.setStatus(GRAY_0);
                        } else {
                            startAddress.setStatus(ORANGE_0);
                        }
                        return;
                    }
                }

                if (startAddress.getTxt().equals("发货地")) {
                    startAddress.setStatus(GRAY_180);
                } else {
                    startAddress.setStatus(ORANGE_180);
                }

                if (endAddress.getTxt().equals("收货地")) {
                    endAddress.setStatus(GRAY_0);
                } else {
                    endAddress.setStatus(ORANGE_0);
                }
                showFilter(0);
            }
        });
        // Mirror of the send-area handler for the receive-area tab, position 1.
        endAddress.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.removeCallbacks(locationRunnable);
                LogUtils.e("endAddress currentPop->" + currentPop);
                if (currentPop == 1) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        popupWindow = null;
                        if (endAddress.getTxt().equals("收货地")) {
                            endAddress.setStatus(GRAY_0);
                        } else {
                            endAddress.setStatus(ORANGE_0);
                        }
                        return;
                    }
                }
                if (endAddress.getTxt().equals("收货地")) {
                    endAddress.setStatus(GRAY_180);
                } else {
                    endAddress.setStatus(ORANGE_180);
                }

                if (startAddress.getTxt().equals("发货地")) {
                    startAddress.setStatus(GRAY_0);
                } else {
                    startAddress.setStatus(ORANGE_0);
                }

                showFilter(1);
            }
        });

        // Every tap restarts the location lookup and reloads nearby orders.
        nearBy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                initNearBy();
            }
        });

        boolean supei_nearby = (boolean) CacheUtils.get(context, "supei_filter_dot_2", false);
        boolean supei_similar = (boolean) CacheUtils.get(context, "supei_filter_dot_1", false);
        nearBy.setDot(2, false);
        // The matched dot comes back from the cache and defaults to false when nothing was stored.
        similar.setDot(1, supei_similar);


        // Clears the matched dot first. When the cached isWorkSupei value is "2", it shows a toast
        // and stops. Otherwise it fetches the driver's trips, and their count alone decides
        // between offering to create a trip and opening the matched tab.
        similar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.removeCallbacks(locationRunnable);
                similar.setDot(1, false);
                if (((String) CacheUtils.get(getContext(), "isWorkSupei", "")).equals("2")) {
                    ToastUtils.showToastOnUiThread(context, "请开启接单");
                    return;
                }
                // The trip list is not kept here. showFilter(3) then loads with a fixed trip_code
                // rather than one of these trips.
                OkGo.<List<FilterOrderListModel>>post(ApiUrls.allotDriverTripUrl)
                        .execute(new JsonCallback<List<FilterOrderListModel>>(getContext(), false) {
                            @Override
                            public void onStart(Request<List<FilterOrderListModel>, ? extends Request> request) {
                                super.onStart(request);
                                ((BaseActivity) SupeiView.this.getContext()).showProgress();
                            }

                            @Override
                            public void onSuccess(Response<List<FilterOrderListModel>> response) {
                                if (response.body().size() == 0) {
                                    // With no trips, the dialog's positive button opens
                                    // AddTripActivity and the negative one only closes the dialog.
                                    AlertDialog.Builder builder = new AlertDialog.Builder(SupeiView.this.context);
                                    builder.setTitle("提示");
                                    builder.setMessage("您还没有可接单的行程");
                                    builder.setPositiveButton("立即创建", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            SupeiView.this.context.startActivity(new Intent(SupeiView.this.context, AddTripActivity.class));
                                            dialog.dismiss();
                                        }
                                    });
                                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    builder.create().show();
                                } else {
                                    if (currentPop == 3) {
                                        if (popupWindow != null && popupWindow.isShowing()) {
                                            popupWindow.dismiss();
                                            popupWindow = null;
                                            if (similar.getTxt().equals("匹配货源")) {
                                                similar.setStatus(GRAY_0);
                                            } else {
                                                similar.setStatus(ORANGE_0);
                                            }
                                            return;
                                        }
                                    }
                                    if (similar.getTxt().equals("匹配货源")) {
                                        similar.setStatus(GRAY_180);
                                    } else {
                                        similar.setStatus(ORANGE_180);
                                    }

                                    if (endAddress.getTxt().equals("收货地")) {
                                        endAddress.setStatus(GRAY_0);
                                    } else {
                                        endAddress.setStatus(ORANGE_0);
                                    }

                                    if (startAddress.getTxt().equals("发货地")) {
                                        startAddress.setStatus(GRAY_0);
                                    } else {
                                        startAddress.setStatus(ORANGE_0);
                                    }
                                    showFilter(3);
                                }
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                ((BaseActivity) SupeiView.this.getContext()).dismissProgress();
                            }
                        });

            }
        });

        // Load-more asks for page+1 and refresh asks for page 1. Both use the last successful
        // params.
        supei_refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                page++;
                getData(httpParams, page, currentPop);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                getData(httpParams, 1, currentPop);
            }
        });

        // Empty tags mean no area filter and "0" marks the matched tab inactive. onDismiss and the
        // picker callbacks read these values.
        startAddress.setTag("");
        endAddress.setTag("");
        similar.setTag("0");

    }

    /**
     * Tab whose popup is open or being handled. onDismiss sets it back to -1, and the toggle
     * checks in the tab handlers read it.
     */
    public int currentPop = -1;

    /**
     * Positions 0 and 1 build a city picker shown in a popup below the filter bar. Positions 2 and
     * 3 restyle the tabs at once, and 3 loads directly with no popup.
     */
    private void showFilter(final int position) {
        currentTrip = "";
        // -1 is never stored, so lastPosition always names a real tab.
        if (position != -1)
            lastPosition = position;
        MySupeiChooseCityView view = null;
        currentPop = position;
        int[] location = new int[2];
        supei_filter.getLocationOnScreen(location);
        switch (position) {
            case 0:
            case 1:
                ((BaseActivity) getContext()).showProgress();
                view = new MySupeiChooseCityView(getContext(), new MySupeiChooseCityView.loadBack() {
                    @Override
                    public void success() {
                        ((BaseActivity) getContext()).dismissProgress();
                    }
                });
                MySupeiChooseCityView finalCityView = view;
                finalCityView.setDataSource(ChooseProvinceModel.getAllCity(getContext()));
                finalCityView.setSelectedCallBack(new MySupeiChooseCityView.SelectedCallBack() {
                    @Override
                    public void selected(ChooseBaseModel model) {
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                            popupWindow = null;
                        }
                        HttpParams testParams = new HttpParams();
                        LogUtils.v("body:send_code " + position);
                        if (position == 0) {
                            //this is send_code
                            String senCode = model.getAdcode();
                            if ("100".equals(model.getAdcode())) {
                                senCode = "";
                            }
                            testParams.put("send_code", senCode);
                            // Adding "" turns the Object tag into a string; the starting tag is
                            // "".
                            testParams.put("take_code", endAddress.getTag() + "");
                            startAddress.setTag(senCode);
                            startAddress.setText(model.getName());
                        } else {
                            String take_code = model.getAdcode();
                            if ("100".equals(model.getAdcode())) {
                                take_code = "";
                            }
                            testParams.put("take_code", take_code);
                            testParams.put("send_code", startAddress.getTag() + "");
                            endAddress.setTag(take_code);
                            endAddress.setText(model.getName());
                        }
                        // Passing position makes the success handler restyle only the tab that was
                        // just changed.
                        getData(testParams, 1, position);
                    }

                    @Override
                    public void selectedRoute(SupeiFilterAddressModel model) {
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                            popupWindow = null;
                        }
                        HttpParams testParams = new HttpParams();
                        String r = model.getRoute().get(0).getCodePath();
                        String r1 = model.getRoute().get(1).getCodePath();
                        if (r.equals("100"))
                            r = "";
                        if (r1.equals("100"))
                            r1 = "";
                        testParams.put("send_code", r);
                        testParams.put("take_code", r1);
                        startAddress.setTag(r);
                        endAddress.setTag(r1);
                        startAddress.setText(model.getRoute().get(0).getCity());
                        endAddress.setText(model.getRoute().get(1).getCity());
                        getData(testParams, 1, position);
                        changeStatus(0);//初始化
                        changeStatus(1);//初始化
                    }
                });

                break;
            // Nearby resets the other tabs through changeStatus(2). If a picker popup is showing,
            // it is closed and the method ends there.
            case 2:
                changeStatus(position);
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    popupWindow = null;
                    return;
                }
                break;
            // The matched tab loads page 1 with a fixed trip_code and returns before any popup is
            // built.
            case 3:
                changeStatus(position);
                HttpParams testParams = new HttpParams();
                testParams.put("trip_code", "100");
                getData(testParams, 1, 3);
                return;
        }

        // Replaces any open popup, so a tap on the other address tab swaps pickers instead of
        // stacking them.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        popupWindow = new PopupWindow(getContext());
        popupWindow.setFocusable(true);

        // Alpha 127 out of 255 gives a roughly half-transparent black backdrop behind the picker.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(127, 0, 0, 0)));
        int[] ll = new int[2];
        supeiRecycler.getLocationOnScreen(ll);
        // Covers from the top of the list to the bottom of the screen, plus 10 dp of slack. For
        // example, a 1920 px screen with the list top at 400 px and 10 dp equal to 30 px gives
        // 1550 px.
        popupWindow.setHeight(DensityUtils.getScreenHeight(context) - ll[1] + DensityUtils.dip2px(context, 10));
        popupWindow.setWidth(DensityUtils.getScreenWidth(getContext()));
        popupWindow.setOutsideTouchable(true);
        // On any dismissal, the open-tab marker goes back to -1, this popup's tab becomes
        // lastPosition, and each tab gets its closed style based on its text or tag.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                currentPop = -1;
                lastPosition = position;
                if (endAddress.getTxt().equals("收货地")) {
                    endAddress.setStatus(GRAY_0);
                } else {
                    endAddress.setStatus(ORANGE_0);
                }

                if (startAddress.getTxt().equals("发货地")) {
                    startAddress.setStatus(GRAY_0);
                } else {
                    startAddress.setStatus(ORANGE_0);
                }
                if (similar.getTag().equals("0"))
                    similar.setStatus(GRAY_0);
                else
                    similar.setStatus(ORANGE_0);
            }
        });

        popupWindow.setContentView(view);
        // Anchored to the matched tab with a 10 dp downward offset.
        popupWindow.showAsDropDown(similar, 0, DensityUtils.dip2px(context, 10));
    }

    /**
     * Shows a bottom sheet that lists the driver's trips. Tapping a trip closes the sheet and any
     * popup, stores its trip code and loads page 1 of matched orders for that trip.
     */
    private void showDialog() {
        BottomSheetDialogCircle dialog;
        View view;
        RecyclerView priceListView;
        dialog = new BottomSheetDialogCircle(getContext());
        view = View.inflate(getContext(), R.layout.view_supei_filter_order, null);
        priceListView = (RecyclerView) view.findViewById(R.id.supei_price_list);
        dialog.setContentView(view);
        dialog.show();
        dialog.findViewById(R.id.close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The sheet is kept at least 400 dp tall even while the list is empty or still loading.
        dialog.setMinHeight(DensityUtils.dip2px(getContext(), 400));
        // Filled by the request callback and read by position in the item click, so the positions
        // match the adapter rows.
        final List<FilterOrderListModel> models = new ArrayList<>();
        final BaseQuickAdapter adapter = new BaseQuickAdapter<FilterOrderListModel, BaseViewHolder>(R.layout.item_supei_filter_order, models) {
            @Override
            protected void convert(BaseViewHolder helper, FilterOrderListModel item) {
                helper.setText(R.id.start_address, item.getStartadd());
                helper.setText(R.id.end_address, item.getEndadd());
            }
        };
        priceListView.setAdapter(adapter);
        adapter.bindToRecyclerView(priceListView);
        View inflate = View.inflate(context, R.layout.empty_supei_view, null);
        adapter.setEmptyView(inflate);
        ((TextView) inflate.findViewById(R.id.text)).setText("您还没有行程哦~");
        OkGo.<List<FilterOrderListModel>>post(ApiUrls.allotDriverTripUrl)
                .execute(new JsonCallback<List<FilterOrderListModel>>(getContext(), false) {
                    @Override
                    public void onStart(Request<List<FilterOrderListModel>, ? extends Request> request) {
                        super.onStart(request);
                        ((BaseActivity) SupeiView.this.getContext()).showProgress();
                    }

                    @Override
                    public void onSuccess(Response<List<FilterOrderListModel>> response) {
                        List<FilterOrderListModel> body = response.body();
                        models.addAll(body);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        ((BaseActivity) SupeiView.this.getContext()).dismissProgress();
                    }
                });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                dialog.dismiss();
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                // The trip code is stored in currentTrip and also sent as the trip_code filter.
                currentTrip = models.get(position).getTrip_code();
                HttpParams httpParams = new HttpParams();
                httpParams.put("trip_code", models.get(position).getTrip_code());
                getData(httpParams, 1, 3);
            }
        });


    }

    /**
     * Returns lastPosition, not currentPop, so it still names the last chosen tab after the popup
     * closes. It starts at 2.
     */
    public int getCurrentPop() {
        return this.lastPosition;
    }

    /**
     * Applies the tab styles and tags for one position. Positions 0 and 1 only touch their own
     * address tab and the matched tab, so choosing a send area keeps the receive selection.
     * Positions 2 and 3 clear both address codes and labels. Any other value, such as -1, changes
     * nothing.
     */
    private void changeStatus(int position) {
        if (position == 0) {
            nearBy.setNearByStatus(true);
            similar.setStatus(GRAY_0);
            startAddress.setStatus(ORANGE_0);
            similar.setTag("0");
        }
        if (position == 1) {
            nearBy.setNearByStatus(true);
            endAddress.setStatus(ORANGE_0);
            similar.setStatus(GRAY_0);
            similar.setTag("0");
        }
        if (position == 2) {
            nearBy.setNearByStatus(false);
            similar.setStatus(GRAY_0);
            endAddress.setStatus(GRAY_0);
            startAddress.setStatus(GRAY_0);

            startAddress.setTag("");
            endAddress.setTag("");
            startAddress.setText("发货地");
            endAddress.setText("收货地");
            similar.setText("匹配货源");
            similar.setTag("0");
        }
        if (position == 3) {
            nearBy.setNearByStatus(true);
            startAddress.setStatus(GRAY_0);
            endAddress.setStatus(GRAY_0);
            similar.setStatus(ORANGE_0);
            startAddress.setTag("");
            endAddress.setTag("");
            startAddress.setText("发货地");
            endAddress.setText("收货地");
            similar.setText("匹配货源");
            similar.setTag("1");
        }

    }

    /**
     * Starts at nearby, so the location retry logic and onAttachedToWindow treat nearby as the
     * active tab from the start.
     */
    private int lastPosition = 2;

    /**
     * Stores the requested page first, then posts the params with page and a page size of 10. The
     * reply replaces the list on page 1 and extends it otherwise. On success it remembers the
     * params and restyles the tabs for position.
     */
    public void getData(HttpParams httpParams, final int page, final int position) {
        // Set before the request so the callback sees the requested page. For example, loading
        // more from page 2 asks for 3; an empty reply lowers it back to 2, so the next load-more
        // asks for 3 again.
        SupeiView.this.page = page;
        OkGo.<SupeiOrderModel>post(ApiUrls.allotOrderListsUrl)
                .params(httpParams)
                .params("page", page)
                .params("pagesize", "10")
                .execute(new JsonCallback<SupeiOrderModel>(getContext(), false) {
                    @Override
                    public void onStart(Request<SupeiOrderModel, ? extends Request> request) {
                        super.onStart(request);
                        ((BaseActivity) SupeiView.this.getContext()).showProgress();
                        // Stops any running refresh or load-more animation as soon as a new
                        // request starts.
                        supei_refresh.finishLoadMore();
                        supei_refresh.finishRefresh();
                    }

                    @Override
                    public void onSuccess(Response<SupeiOrderModel> response) {
                        super.onSuccess(response);
                        List<SupeiOrderModel.ListData> list = response.body().getList();
                        if (SupeiView.this.page == 1) {
                            supeiOrderModels.clear();
                            adapter.notifyDataSetChanged();
                            supei_refresh.finishRefresh(200, true);
                            supei_refresh.setNoMoreData(false);
                        } else {
                            if (list.size() == 0) {
                                ToastUtils.showToastOnUiThread(SupeiView.this.context, "没有更多数据了");
                                SupeiView.this.page--;
                                supei_refresh.finishLoadMore(200, true, true);
                            } else {
                                supei_refresh.finishLoadMore(200, true, false);
                            }
                        }
                        // Runs after the page-specific handling and overrides it. A reply whose
                        // num field is below the page size of 10, for example 7, marks that there
                        // is no more data. Otherwise more loading stays allowed.
                        if (response.body().getNum() < 10) {
                            supei_refresh.finishRefresh(200, true);
                            supei_refresh.finishLoadMore(200, true, true);
                        } else {
                            supei_refresh.finishRefresh(200, true);
                            supei_refresh.finishLoadMore(200, true, false);
                        }
                        supeiOrderModels.addAll(list);
                        adapter.notifyDataSetChanged();

                        // Puts page back to the requested value when items came back.
                        if (list.size() > 0)
                            SupeiView.this.page = page;
                        // Params are stored only after a success, so a refresh after a failed
                        // filter change reuses the previous working filter.
                        SupeiView.this.httpParams = httpParams;
                        // Tabs are restyled only once data has arrived, so the bar matches the
                        // list that is shown.
                        changeStatus(position);
                        int[] ll = new int[2];
                        supeiRecycler.getLocationOnScreen(ll);

                    }

                    @Override
                    public void onError(Response<SupeiOrderModel> response) {
                        super.onError(response);
                        // Undoes the increment from load-more, so the failed page is asked for
                        // again next time.
                        if (SupeiView.this.page != 1)
                            SupeiView.this.page--;
                        supei_refresh.finishRefresh(200, false);
                        supei_refresh.finishLoadMore(200, false, false);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        ((BaseActivity) SupeiView.this.getContext()).dismissProgress();
                    }
                });
    }

    /**
     * 1-based number of the last page asked for.
     */
    int page = 1;

    /**
     * Requires the context to be an Activity; it sets the window alpha and turns on the dim-behind
     * flag.
     */
    private void bgAlpha(float f) {
        //设置透明度
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = f;
        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((Activity) context).getWindow().setAttributes(lp);
    }

    /**
     * Only logs and delegates, so no tab or list state is saved by this view.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        LogUtils.v("SupeiView->onSaveInstanceState ->" + hashCode());
        return super.onSaveInstanceState();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
        LogUtils.v("SupeiView->onRestoreInstanceState " + state + "->" + hashCode());
    }

    /**
     * Queues the location retry again if one was dropped on detach and nearby is still the last
     * chosen tab.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (retryPending && lastPosition == 2)
            handler.postDelayed(locationRunnable, 2000);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Keeps the runnable from running while the view is off-window; retryPending stays set so
        // reattaching can resume.
        handler.removeCallbacks(locationRunnable);
        LogUtils.v("SupeiView->onDetachedFromWindow ->" + hashCode());
    }


    /**
     * Binds each order to a row with its addresses, times, price, image, remark, call and chat
     * actions. Rows without a route-match share hide the match label. showChat defaults to true.
     */
    public static class SupeiSourceAdapter extends BaseQuickAdapter<SupeiOrderModel.ListData, BaseViewHolder> {
        boolean showChat = true;

        public SupeiSourceAdapter(@Nullable List<SupeiOrderModel.ListData> data) {
            super(R.layout.item_supei_main_order, data);
        }

        public SupeiSourceAdapter(@Nullable List<SupeiOrderModel.ListData> data, boolean showChat) {
            super(R.layout.item_supei_main_order, data);
            this.showChat = showChat;
        }

        @Override
        protected void convert(BaseViewHolder helper, final SupeiOrderModel.ListData item) {
            TextView start_address = helper.getView(R.id.start_address);
            TextView end_address = helper.getView(R.id.end_address);
            TextView cos = helper.getView(R.id.cos);
            ImageView header = helper.getView(R.id.user_head);
            TextView start_time = helper.getView(R.id.start_time);
            TextView end_time = helper.getView(R.id.end_time);
            TextView price = helper.getView(R.id.price);
            TextView remark = helper.getView(R.id.remark);
            TextView title = helper.getView(R.id.supei_cargo_name);
            title.setText("货物类型:" + item.getCargo_type());

            start_address.setText(item.getSend_city() + item.getSend_county());
            end_address.setText(item.getTake_city() + item.getTake_county());
            // A cos of "0.857" shows as 85%, because the cast to int truncates. An empty value or
            // "0" hides the label.
            if (StringUtils.isEmpty(item.getCos()) || item.getCos().equals("0")) {
                cos.setVisibility(GONE);
            } else {
                cos.setVisibility(VISIBLE);
                cos.setText(String.format("%d%%顺路", (int) (Double.valueOf(item.getCos()) * 100)));
            }
            String freight = item.getMoney();
            String tip = item.getTip();
            // Both money and tip must parse as numbers. For example, 100 plus 5.5 shows 105.50.
            // The "#.00" pattern prints 0.5 as .50 with no leading zero.
            double pho = (Double.valueOf(freight)) + Double.valueOf(tip);//需要添加tip
            price.setText(String.format("￥%s", String.format("%s", new DecimalFormat("#.00").format(pho))));
            ImageLoader.loadImage(mContext, item.getCargo_img(), header);
            header.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the image viewer with the main image and the full image list.
                    Intent intent = new Intent(mContext, BigPicActivity.class);
                    intent.putExtra("pic", item.getCargo_img());
                    intent.putExtra("pics", (Serializable) item.getCargo_imgs());
                    mContext.startActivity(intent);
                }
            });

            start_time.setText(item.getSend_time());
            end_time.setText(item.getEnd_time());
            if (!StringUtils.isEmpty(item.getRemark())) {
                remark.setText("备注:" + item.getRemark());
            } else {
                remark.setText("暂无备注");
            }

            if (!showChat) {
                helper.getView(R.id.chat).setVisibility(GONE);
            } else {
                helper.getView(R.id.chat).setVisibility(VISIBLE);
            }

            helper.getView(R.id.call).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Compares the order's contact number with the cached own number, so a driver
                    // cannot call their own order.
                    String mobile = (String) CacheUtils.get(mContext, "mobile", "");
                    if (item.getCon_mobile().equals(mobile)) {
                        ToastUtils.showToastOnUiThread(mContext, "这是您自己的订单~");
                        return;
                    }
                    StringUtils.callPhone(mContext, item.getCon_mobile());
                }
            });
            helper.getView(R.id.chat).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String mobile = (String) CacheUtils.get(mContext, "mobile", "");
                    // The same own-order check guards the private chat, which opens with the
                    // shipper's id and contact name.
                    if (item.getCon_mobile().equals(mobile)) {
                        ToastUtils.showToastOnUiThread(mContext, "这是您自己的订单~");
                        return;
                    }
                    ImHelper.getInstance().startPrivateConversation(mContext,
                            item.getShipper_id(), item.getContactser());
                }
            });

            // NoDoubleClickListener blocks repeated taps from opening the detail screen twice. The
            // detail screen gets the order code and an empty trip_code.
            helper.itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    Intent intent = new Intent(mContext, OrderDetailSupeiNoMapActivity.class);
                    intent.putExtra("order_code", item.getOrder_code());
                    intent.putExtra("trip_code", "");
                    mContext.startActivity(intent);
                }
            });
        }
    }
}
