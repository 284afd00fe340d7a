/*
 * A three-level area picker (province, city, district) plus a grid of routes, built as a
 * LinearLayout around an inflated layout. One RecyclerView is reused for all three levels by
 * swapping between three adapters. Three tab TextViews show which level is active and let the user
 * step back to a level already reached. Taps on a row either drill down a level or report the
 * chosen item through SelectedCallBack. At construction the view inflates its children and posts a
 * route-list request. The host must then call setDataSource to fill and lay out the province grid.
 */
package sybeto.siji.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lansabex.core.callback.ApiCallback;
import cn.lansabex.core.utils.ToastUtils;

import com.apkfuns.logutils.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import sybeto.siji.R;
import sybeto.siji.model.ChooseBaseModel;
import sybeto.siji.model.ChooseCityModel;
import sybeto.siji.model.ChooseDistrictModel;
import sybeto.siji.model.ChooseProvinceModel;
import sybeto.siji.model.RouteModel;
import sybeto.siji.utils.ApiUrls;

/**
 * The three model lists hold the current drill-down path; a null or empty list marks a level not
 * yet reached. The tab click handlers and the adapters read these lists.
 */
public class MyChooseCityView extends LinearLayout {

    private String url = "";
    List<ChooseProvinceModel> provinceModels;
    List<ChooseCityModel> cityModels;
    List<ChooseDistrictModel> districtModels;
    /**
     * Shared by the route adapter and its span lookup, so both see the same rows; cleared and
     * refilled on each successful route response.
     */
    List<RouteModel> routeModels = new ArrayList<>();
    TextView mRbProvince, mRbCity, mRbDistrict;
    /**
     * Area codes of the province, city and district last picked, set by the row click handlers.
     */
    private String p_code;
    private String c_code;
    private String d_code;
    SelectedCallBack selectedCallBack;
    RecyclerView city;
    RecyclerView route;
    /**
     * Told when the route request ends; must be non-null by then, since it is called without a
     * check.
     */
    loadBack loadBack;
    private CancelCallBack cancelCallBack;

    /**
     * Returns the picker to the province level: nulls the city and district lists so their tabs
     * only show a toast until a province is tapped again, then rebinds the province data.
     */
    public void setRefresh(){
        mRbProvince.setBackgroundResource(R.drawable.choose_one_checked);
        mRbCity.setBackgroundResource(R.drawable.choose_two_no_checked);
        mRbDistrict.setBackgroundResource(R.drawable.choose_three_no_checked);
        if (cityModels != null){
            cityModels = null;
        }
        if (districtModels != null){
            districtModels = null;
        }
        city.setAdapter(adapterAllProvince);
        adapterAllProvince.setNewData(provinceModels);
    }

    public void setSelectedCallBack(SelectedCallBack selectedCallBack) {
        this.selectedCallBack = selectedCallBack;
    }


    public void setCancelCallBack(CancelCallBack cancelCallBack) {
        this.cancelCallBack = cancelCallBack;
    }

    /**
     * Implemented by the host to learn that the route list request has finished.
     */
    public interface loadBack {
        void success();
    }

    public interface CancelCallBack {
        void cancel();
    }

    /**
     * selected receives the final area, which may be a province, city or district model;
     * selectedRoute receives a tapped route.
     */
    public interface SelectedCallBack {
        void selected(ChooseBaseModel cityModel);

        void selectedRoute(RouteModel routeModel);
    }

    /**
     * loadBack is stored before init because init starts the route request whose finish handler
     * calls it.
     */
    public MyChooseCityView(Context context, loadBack loadBack) {
        super(context);
        this.url = url;
        this.loadBack = loadBack;
        init();
    }

    /**
     * Field initialisers run before the constructor body, so provinceModels is still null here;
     * rows are supplied later through setNewData.
     */
    BaseQuickAdapter adapterAllProvince = new BaseQuickAdapter<ChooseProvinceModel, BaseViewHolder>(R.layout.item_choose_city, provinceModels) {
        @Override
        protected void convert(BaseViewHolder helper, ChooseProvinceModel item) {
            TextView cityName = helper.getView(R.id.cityName);
            cityName.setText(item.getName());
            cityName.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mRbProvince.setBackgroundResource(0);
                    mRbCity.setBackgroundResource(R.drawable.choose_one_checked_new);
                    mRbDistrict.setBackgroundResource(0);
                    mRbProvince.setTextColor(Color.parseColor("#FF6820"));
                    mRbCity.setTextColor(Color.parseColor("#ffffff"));
                    mRbDistrict.setTextColor(Color.parseColor("#FF6820"));
                    if (districtModels != null) {
                        districtModels = null;
                    }
                    p_code = item.getAdcode();
                    cityModels = item.getChildren();
                    // A province whose adcode is "100" is reported at once as the final choice
                    // rather than opened.
                    if (item.getAdcode().equals("100")) {
                        if (selectedCallBack != null) {
                            selectedCallBack.selected(item);
                        }
                    } else {
                        // a province with a single city jumps straight to its districts
                        if (cityModels.size() == 1) {
                            // The sole city is picked implicitly, so the picker jumps two levels
                            // and the highlight lands on the district tab.
                            c_code = cityModels.get(0).getAdcode();
                            districtModels = cityModels.get(0).getChildren();
                            city.setAdapter(adapterAllDistrict);
                            adapterAllDistrict.setNewData(districtModels);
                            mRbProvince.setBackgroundResource(0);
                            mRbCity.setBackgroundResource(0);
                            mRbDistrict.setBackgroundResource(R.drawable.choose_one_checked_new);
                            mRbProvince.setTextColor(Color.parseColor("#FF6820"));
                            mRbCity.setTextColor(Color.parseColor("#FF6820"));
                            mRbDistrict.setTextColor(Color.parseColor("#ffffff"));
                        } else {
                            city.setAdapter(adapterAllCity);
                            adapterAllCity.setNewData(cityModels);
                        }
                    }
                }
            });
        }
    };
    BaseQuickAdapter adapterAllCity = new BaseQuickAdapter<ChooseCityModel, BaseViewHolder>(R.layout.item_choose_city, cityModels) {
        @Override
        protected void convert(BaseViewHolder helper, ChooseCityModel item) {
            TextView cityName = helper.getView(R.id.cityName);
            cityName.setText(item.getName());
            cityName.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mRbProvince.setBackgroundResource(0);
                    mRbCity.setBackgroundResource(0);
                    mRbDistrict.setBackgroundResource(R.drawable.choose_one_checked_new);
                    mRbProvince.setTextColor(Color.parseColor("#FF6820"));
                    mRbCity.setTextColor(Color.parseColor("#FF6820"));
                    mRbDistrict.setTextColor(Color.parseColor("#ffffff"));
                    c_code = item.getAdcode();
                    districtModels = item.getChildren();
                    // A city with no districts is itself the final choice; otherwise the district
                    // level opens.
                    if (item.getChildren().size() != 0) {
                        city.setAdapter(adapterAllDistrict);
                        adapterAllDistrict.setNewData(districtModels);
                    } else {
                        if (selectedCallBack != null) {
                            selectedCallBack.selected(item);
                        }
                    }
                }
            });
        }
    };
    BaseQuickAdapter adapterAllDistrict = new BaseQuickAdapter<ChooseDistrictModel, BaseViewHolder>(R.layout.item_choose_city, districtModels) {
        @Override
        protected void convert(BaseViewHolder helper, ChooseDistrictModel item) {
            TextView cityName = helper.getView(R.id.cityName);
            cityName.setText(item.getName());
            // Runs on every bind, not on click, so d_code holds the code of whichever district row
            // was bound last, and that is the value the log prints.
            d_code = item.getAdcode();
            cityName.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedCallBack != null)
                        selectedCallBack.selected(item);
                    LogUtils.e("------" + item.getName() + d_code);
                }
            });
        }
    };

    /**
     * Posts to the route-list endpoint and builds a fresh adapter over routeModels on every
     * successful response.
     */
    private void initRoute() {
        OkGo.<List<RouteModel>>post(ApiUrls.pathListUrl)
                .execute(new ApiCallback<List<RouteModel>>(this.getContext(), false) {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        loadBack.success();
                    }

                    @Override
                    public void onSuccess(Response<List<RouteModel>> list) {
                        routeModels.clear();
                        routeModels.addAll(list.body());
                        // An empty response hides the route grid entirely.
                        if (routeModels.size() == 0) {
                            route.setVisibility(GONE);
                        } else {
                            route.setVisibility(VISIBLE);
                        }
                        BaseQuickAdapter route_adapter = new BaseQuickAdapter<RouteModel, BaseViewHolder>(R.layout.item_choose_city, routeModels) {
                            @Override
                            public void onAttachedToRecyclerView(RecyclerView recyclerView) {
                                super.onAttachedToRecyclerView(recyclerView);
                                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                                if (manager instanceof GridLayoutManager) {
                                    final GridLayoutManager gridManager = ((GridLayoutManager) manager);
                                    // long route names take two columns
                                    gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                                        @Override
                                        public int getSpanSize(int position) {

                                            // With no routes the position has nothing to index, so
                                            // a span of 0 is returned instead of reading the list.
                                            if (routeModels.size() == 0){
                                                return 0;
                                            }else {
                                            // The grid has 4 columns: a 5-character name such as
                                            // "ABCDE" gets span 2 and a 4-character name gets span
                                            // 1.
                                            return routeModels.get(position).getName().length()>4?2:1;}
                                        }
                                    });
                                }
                            }

                            @Override
                            protected void convert(BaseViewHolder helper, RouteModel item) {
                                TextView cityName = helper.getView(R.id.cityName);
                                cityName.setText(item.getName());
                                cityName.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (selectedCallBack != null) {
                                            selectedCallBack.selectedRoute(item);
                                        }
                                    }
                                });
                            }
                        };

                        route.setAdapter(route_adapter);
                        // setEmptyView with a layout id needs the adapter bound to its
                        // RecyclerView first, so this order must be kept.
                        route_adapter.bindToRecyclerView(route);
                        route_adapter.setEmptyView(R.layout.empty_view);
                    }
                });

    }


    /**
     * Called from the constructor. It inflates the layout, wires the cancel button and the three
     * tabs, adds the layout to this view and starts the route request. The city grid's layout
     * manager is not set here but in setDataSource.
     */
    public void init() {
        // Inflated with a null parent, so the layout params from the XML root are dropped; they
        // are set to match parent explicitly on the next line.
        View cityd = LayoutInflater.from(getContext()).inflate(R.layout.view_kuaiyun_choose_city, null);
        cityd.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        city = (RecyclerView) cityd.findViewById(R.id.cityRecycler);
        route = (RecyclerView) cityd.findViewById(R.id.routeRecycler);
        mRbProvince = (TextView) cityd.findViewById(R.id.rb_province);
        mRbCity = (TextView) cityd.findViewById(R.id.rb_city);
        mRbDistrict = (TextView) cityd.findViewById(R.id.rb_district);
        mRbProvince.setBackgroundResource(R.drawable.choose_one_checked_new);
        mRbCity.setBackgroundResource(0);
        mRbDistrict.setBackgroundResource(0);
        TextView cancel = (TextView) cityd.findViewById(R.id.cancel);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // setCancelCallBack must be called before the cancel button can be tapped, as
                // there is no null check here.
                cancelCallBack.cancel();
            }
        });
        // Route rows use a 4-column grid; the span lookup installed in onAttachedToRecyclerView
        // relies on this being a GridLayoutManager.
        final GridLayoutManager manager = new GridLayoutManager(getContext(), 4);
        route.setLayoutManager(manager);

        // The province tab is always available and redisplays the province list as it was last
        // set.
        mRbProvince.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mRbProvince.setBackgroundResource(R.drawable.choose_one_checked_new);
                mRbCity.setBackgroundResource(0);
                mRbDistrict.setBackgroundResource(0);
                mRbProvince.setTextColor(Color.parseColor("#ffffff"));
                mRbCity.setTextColor(Color.parseColor("#FF6820"));
                mRbDistrict.setTextColor(Color.parseColor("#FF6820"));
                city.setAdapter(adapterAllProvince);
                adapterAllProvince.setNewData(provinceModels);
            }
        });
        mRbCity.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The city tab only opens after a province with cities was tapped; otherwise a
                // toast asks for a province first.
                if (cityModels != null && cityModels.size() != 0) {
                    mRbProvince.setBackgroundResource(0);
                    mRbCity.setBackgroundResource(R.drawable.choose_one_checked_new);
                    mRbDistrict.setBackgroundResource(0);
                    mRbProvince.setTextColor(Color.parseColor("#FF6820"));
                    mRbCity.setTextColor(Color.parseColor("#ffffff"));
                    mRbDistrict.setTextColor(Color.parseColor("#FF6820"));
                    city.setAdapter(adapterAllCity);
                    adapterAllCity.setNewData(cityModels);
                } else {
                    ToastUtils.showToastOnUiThread(getContext(), "请先选择省");
                }
            }
        });
        mRbDistrict.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The district tab works the same way, needing a non-empty district list from an
                // earlier city or single-city province.
                if (districtModels != null && districtModels.size() != 0) {
                    mRbProvince.setBackgroundResource(0);
                    mRbCity.setBackgroundResource(0);
                    mRbDistrict.setBackgroundResource(R.drawable.choose_one_checked_new);
                    mRbProvince.setTextColor(Color.parseColor("#FF6820"));
                    mRbCity.setTextColor(Color.parseColor("#FF6820"));
                    mRbDistrict.setTextColor(Color.parseColor("#ffffff"));
                    city.setAdapter(adapterAllDistrict);
                    adapterAllDistrict.setNewData(districtModels);
                } else {
                    ToastUtils.showToastOnUiThread(getContext(), "请先选择市");
                }
            }
        });

        this.addView(cityd);
        // Runs last, after the route RecyclerView has its layout manager and the layout is
        // attached.
        initRoute();
    }

    /**
     * Must be called after construction for the province grid to show, because the city
     * RecyclerView gets its 4-column layout manager only here. The list is kept so the province
     * tab and setRefresh can show it again.
     */
    public void setDataSource(List<ChooseProvinceModel> provinceModels) {
        this.provinceModels = provinceModels;
        GridLayoutManager manager = new GridLayoutManager(getContext(), 4);
        city.setLayoutManager(manager);
        city.setAdapter(adapterAllProvince);
        adapterAllProvince.setNewData(provinceModels);
    }

}
