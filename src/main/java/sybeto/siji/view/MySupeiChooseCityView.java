/*
 * Shows a three-step province, city and district picker in one grid, plus a grid of preset routes
 * fetched from the server, and reports the final pick through SelectedCallBack. One RecyclerView
 * switches between three adapters. cityModels and districtModels hold the child lists of the
 * current province and city, and a null or empty list means that step can't be reached, so its tab
 * shows a toast instead of switching. The three tab views act as a step indicator: their
 * backgrounds are reset on every switch to mark the active step. Construction runs init(), which
 * builds the layout and starts the route request; when that request finishes it calls loadBack.
 * After that, setDataSource must supply the province list before the picker shows anything.
 */
package sybeto.siji.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import sybeto.siji.model.SupeiFilterAddressModel;
import sybeto.siji.utils.ApiUrls;

public class MySupeiChooseCityView extends LinearLayout {
    TextView mRbProvince;
    TextView mRbCity;
    TextView mRbDistrict;

    private String url = "";


    RecyclerView city;
    RecyclerView route;

    /**
     * The current list for each level. Each adapter is built while these fields are still null and
     * gets its data later through setNewData.
     */
    List<ChooseProvinceModel> provinceModels;
    List<ChooseCityModel> cityModels;
    List<ChooseDistrictModel> districtModels;

    /**
     * Refilled in place by the route request and also read by the span lookup, so the two always
     * see the same entries.
     */
    List<SupeiFilterAddressModel> routeModels = new ArrayList<>();

    SelectedCallBack selectedCallBack;

    /**
     * Returns the picker to the province step and drops the city and district lists, so those tabs
     * show a toast until a province is picked again. Call it after setDataSource, so the grid
     * already has its layout manager and the province list.
     */
    public void setRefresh() {
        mRbProvince.setBackgroundResource(R.drawable.choose_one_checked);
        mRbCity.setBackgroundResource(R.drawable.choose_two_no_checked);
        mRbDistrict.setBackgroundResource(R.drawable.choose_three_no_checked);

        if (cityModels != null) {
            cityModels = null;
        }
        if (districtModels != null) {
            districtModels = null;
        }
        city.setAdapter(adapterAllProvince);
        adapterAllProvince.setNewData(provinceModels);

    }

    /**
     * selected gets the model that ended the choice: a province with adcode "100", a city with no
     * districts, or a district. selectedRoute gets a tapped preset route.
     */
    public interface SelectedCallBack {
        void selected(ChooseBaseModel model);

        void selectedRoute(SupeiFilterAddressModel model);
    }

    public void setSelectedCallBack(SelectedCallBack selectedCallBack) {
        this.selectedCallBack = selectedCallBack;
    }


    /**
     * loadBack is stored before init(), because the route request started there calls it when it
     * finishes.
     */
    public MySupeiChooseCityView(Context context, loadBack l) {
        super(context);
        this.url = url;
        this.loadBack = l;
        init();
    }

    private String p_code, c_code, d_code;

    /**
     * Field initializers run before the constructor body, so all three adapters exist by the time
     * init() wires up the tab listeners.
     */
    BaseQuickAdapter adapterAllProvince = new BaseQuickAdapter<ChooseProvinceModel, BaseViewHolder>(R.layout.item_choose_city, provinceModels) {
        @Override
        protected void convert(BaseViewHolder helper, final ChooseProvinceModel item) {
            TextView textView = helper.getView(R.id.cityName);
            textView.setText(item.getName());
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mRbProvince.setBackgroundResource(R.drawable.choose_one_no_checked);
                    mRbCity.setBackgroundResource(R.drawable.choose_two_checked);
                    mRbDistrict.setBackgroundResource(R.drawable.choose_three_no_checked);
                    // Clearing districtModels first keeps the district tab from reopening the
                    // districts of an earlier province.
                    if (districtModels != null) {
                        districtModels = null;
                    }
                    p_code = item.getAdcode();
                    cityModels = item.getChildren();
                    // A province with adcode "100" is returned at once and the grid is left as it
                    // is, even though the step indicator has already moved to the city step.
                    if (item.getAdcode().equals("100")) {
                        if (selectedCallBack != null) {
                            selectedCallBack.selected(item);
                        }
                    } else if (cityModels.size() == 1) {
                        // With exactly one city, the city step is skipped: that city's districts
                        // are shown directly and the indicator moves to the district step.
                        districtModels = cityModels.get(0).getChildren();
                        city.setAdapter(adapterAllDistrict);
                        adapterAllDistrict.setNewData(districtModels);
                        mRbProvince.setBackgroundResource(R.drawable.choose_one_no_checked);
                        mRbCity.setBackgroundResource(R.drawable.choose_two_no_checked);
                        mRbDistrict.setBackgroundResource(R.drawable.choose_three_checked);
                    } else {
                        // Otherwise the province's cities fill the grid.
                        city.setAdapter(adapterAllCity);
                        adapterAllCity.setNewData(cityModels);
                    }

                }
            });
        }

    };

    BaseQuickAdapter adapterAllCity = new BaseQuickAdapter<ChooseCityModel, BaseViewHolder>(R.layout.item_choose_city, cityModels) {
        @Override
        protected void convert(BaseViewHolder helper, final ChooseCityModel item) {
            TextView textView = helper.getView(R.id.cityName);
            textView.setText(item.getName());
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mRbProvince.setBackgroundResource(R.drawable.choose_one_no_checked);
                    mRbCity.setBackgroundResource(R.drawable.choose_two_no_checked);
                    mRbDistrict.setBackgroundResource(R.drawable.choose_three_checked);
                    c_code = item.getAdcode();
                    // Set even when it is empty, so the district tab then shows a toast instead of
                    // an empty grid.
                    districtModels = item.getChildren();
                    // A city with no districts is the final pick.
                    if (item.getChildren().size() == 0) {
                        if (selectedCallBack != null) {
                            selectedCallBack.selected(item);
                        }
                    } else {
                        city.setAdapter(adapterAllDistrict);
                        adapterAllDistrict.setNewData(districtModels);
                    }

                }
            });
        }

    };
    BaseQuickAdapter adapterAllDistrict = new BaseQuickAdapter<ChooseDistrictModel, BaseViewHolder>(R.layout.item_choose_city, districtModels) {
        @Override
        protected void convert(BaseViewHolder helper, final ChooseDistrictModel item) {
            TextView textView = helper.getView(R.id.cityName);
            textView.setText(item.getName());
            d_code = item.getAdcode();
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every district tap is a final pick, and the step indicator is left
                    // unchanged.
                    if (selectedCallBack != null) {
                        selectedCallBack.selected(item);
                    }
                    LogUtils.e("------" + item.getName() + d_code);
                }
            });
        }
    };

    loadBack loadBack;

    public interface loadBack {

        void success();

    }


    /**
     * Posts for the preset route list with no parameters and builds a new adapter for it on each
     * successful response.
     */
    private void initRoute() {
        OkGo.<List<SupeiFilterAddressModel>>post(ApiUrls.allotHomeRouteListUrl)
                .execute(new ApiCallback<List<SupeiFilterAddressModel>>(getContext(), false) {

                    // OkGo calls onFinish after both success and error, so loadBack is notified
                    // even when the route list fails to load.
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        loadBack.success();
                    }

                    @Override
                    public void onSuccess(Response<List<SupeiFilterAddressModel>> response) {
                        // The shared list is refilled in place rather than replaced, because the
                        // span lookup below reads this same field.
                        routeModels.clear();
                        routeModels.addAll(response.body());
                        // An empty result hides the whole route grid.
                        if (routeModels.size() == 0) {
                            route.setVisibility(GONE);
                        } else {
                            route.setVisibility(VISIBLE);
                        }
                        BaseQuickAdapter<SupeiFilterAddressModel, BaseViewHolder> adapter = new BaseQuickAdapter<SupeiFilterAddressModel, BaseViewHolder>(R.layout.item_choose_city, routeModels) {

                            @Override
                            public void onAttachedToRecyclerView(RecyclerView recyclerView) {
                                super.onAttachedToRecyclerView(recyclerView);
                                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                                // The lookup is installed only when the grid uses a
                                // GridLayoutManager, which init() sets up with 4 columns.
                                if (manager instanceof GridLayoutManager) {
                                    ((GridLayoutManager) manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                                        @Override
                                        public int getSpanSize(int position) {
                                            if (routeModels.size() == 0) {
                                                return 0;
                                            } else {
                                                // The label joins the first and second route cities
                                                // with a connector character. A label longer than 6
                                                // characters takes 2 of the 4 columns and a shorter
                                                // one takes 1; for example, a 7-character label
                                                // spans 2. Each route needs at least two entries.
                                                if ((routeModels.get(position).getRoute().get(0).getCity() + "到" + routeModels.get(position).getRoute().get(1).getCity()).length() > 6) {
                                                    return 2;
                                                } else {
                                                    return 1;
                                                }
                                            }

                                        }
                                    });
                                }
                            }

                            @Override
                            protected void convert(BaseViewHolder helper, final SupeiFilterAddressModel item) {
                                TextView textView = helper.getView(R.id.cityName);
                                // Builds the same label the span lookup measures, so a cell's
                                // width follows its text length.
                                textView.setText(item.getRoute().get(0).getCity() + "到" + item.getRoute().get(1).getCity());
                                textView.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (selectedCallBack != null) {
                                            selectedCallBack.selectedRoute(item);
                                        }
                                    }
                                });
                            }
                        };
                        // bindToRecyclerView comes before setEmptyView(int) because that overload
                        // inflates the empty layout against the bound RecyclerView.
                        route.setAdapter(adapter);
                        adapter.bindToRecyclerView(route);
                        adapter.setEmptyView(R.layout.empty_view);


                    }
                });
    }

    /**
     * Inflates the picker layout at full width and height (-1 means match parent), gives the route
     * grid 4 columns and installs the tab listeners. The city grid gets its layout manager only in
     * setDataSource.
     */
    public void init() {
        View view = inflate(getContext(), R.layout.view_choose_city, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        city = (RecyclerView) view.findViewById(R.id.cityRecycler);
        route = (RecyclerView) view.findViewById(R.id.routeRecycler);
        mRbProvince = (TextView) view.findViewById(R.id.rb_province);
        mRbCity = (TextView) view.findViewById(R.id.rb_city);
        mRbDistrict = (TextView) view.findViewById(R.id.rb_district);
        mRbProvince.setBackgroundResource(R.drawable.choose_one_checked);
        mRbCity.setBackgroundResource(R.drawable.choose_two_no_checked);
        mRbDistrict.setBackgroundResource(R.drawable.choose_three_no_checked);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        route.setLayoutManager(gridLayoutManager);
        // The province tab can always be opened and shows the full province list again.
        mRbProvince.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mRbProvince.setBackgroundResource(R.drawable.choose_one_checked);
                mRbCity.setBackgroundResource(R.drawable.choose_two_no_checked);
                mRbDistrict.setBackgroundResource(R.drawable.choose_three_no_checked);
                city.setAdapter(adapterAllProvince);
                adapterAllProvince.setNewData(provinceModels);

            }
        });
        mRbCity.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each lower tab opens only when its list is non-null and non-empty; otherwise a
                // toast asks the user to pick the level above first.
                if (cityModels != null && cityModels.size() != 0) {
                    mRbProvince.setBackgroundResource(R.drawable.choose_one_no_checked);
                    mRbCity.setBackgroundResource(R.drawable.choose_two_checked);
                    mRbDistrict.setBackgroundResource(R.drawable.choose_three_no_checked);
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
                if (districtModels != null && districtModels.size() != 0) {
                    mRbProvince.setBackgroundResource(R.drawable.choose_one_no_checked);
                    mRbCity.setBackgroundResource(R.drawable.choose_two_no_checked);
                    mRbDistrict.setBackgroundResource(R.drawable.choose_three_checked);
                    city.setAdapter(adapterAllDistrict);
                    adapterAllDistrict.setNewData(districtModels);
                } else {
                    ToastUtils.showToastOnUiThread(getContext(), "请先选择市");
                }
            }
        });

        // The route request starts only after the layout is added, since its response writes into
        // the route grid.
        addView(view);
        initRoute();


    }


    /**
     * Stores the province list by reference, because setRefresh and the province tab show it again
     * later, then installs the 4-column grid and the province adapter.
     */
    public void setDataSource(List<ChooseProvinceModel> m) {
        this.provinceModels = m;

        city.setLayoutManager(new GridLayoutManager(getContext(), 4));
        city.setAdapter(adapterAllProvince);
        adapterAllProvince.setNewData(m);
    }
}
