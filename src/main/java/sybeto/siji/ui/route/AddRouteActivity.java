/*
 * Collects a start city, an end city and a route name, then posts them as a new frequent route.
 * initData seeds the step view with two blank address rows, and tapping a row opens the city
 * picker, whose pick callback stores the city name and adcode in the start or end fields. Each
 * pick, each edit of the name field and the reset action call createNoCropOptions, which enables
 * the confirm button only while both city names and the route name are non-empty. Confirm calls
 * createCropOptions, and on success the activity returns RESULT_OK to its caller and finishes.
 */
package sybeto.siji.ui.route;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.lansabex.core.callback.ApiCallback;
import cn.lansabex.core.citypicker.CityPicker;
import cn.lansabex.core.citypicker.adapter.OnPickListener;
import cn.lansabex.core.citypicker.model.City;
import cn.lansabex.core.citypicker.model.LocatedCity;
import cn.lansabex.core.utils.AppUtils;
import cn.lansabex.core.utils.NoDoubleClickListener;
import cn.lansabex.core.utils.StringUtils;

import com.baidu.location.BDLocation;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import sybeto.siji.R;
import sybeto.siji.base.BaseActivity;
import sybeto.siji.base.BasePresenter;
import sybeto.siji.base.MyApplication;
import sybeto.siji.model.AddressModel;
import sybeto.siji.ui.map.BdLocationUtil;
import sybeto.siji.utils.ApiUrls;
import sybeto.siji.view.MyStepView;

public class AddRouteActivity extends BaseActivity {


    @BindView(R.id.route_name)
    EditText mRouteName;
    @BindView(R.id.stepView)
    MyStepView mStepView;
    @BindView(R.id.route_confirm)
    LinearLayout mRouteConfirm;

    /**
     * Adcode and name of the chosen start and end cities: null until picked, emptied by reset, and
     * sent to the server exactly as stored.
     */
    private String startAdcode, endAdcode;
    private String startCityName, endCityName;
    @Override
    public BasePresenter createPresenter() {
        // Returns null because every request in this screen is made directly from the activity.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_route;
    }

    @Override
    public void initData() {
        getCenterText().setText("添加常用路线");
        getRightText().setText("重置");
        // Reset clears the step view, all four city fields and the name, then re-checks the
        // button, which ends up disabled because the names are now empty.
        getRightText().setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                mStepView.init();
                startCityName = "";
                endCityName = "";
                startAdcode = "";
                endAdcode = "";
                mRouteName.setText("");
                createNoCropOptions();
            }
        });
        // Two blank rows give the step view a start slot at position 0 and an end slot at position
        // 1; the pick callback relies on that numbering.
        List<AddressModel> addstr = new ArrayList<>();
        addstr.add(new AddressModel("", "", ""));
        addstr.add(new AddressModel("", "", ""));
        mStepView.setAddressModels(addstr);
        //设置它的Click事件
        mStepView.setClick(new MyStepView.onItemClick() {
            @Override
            public void onClick(int position, TextView view) {
                // Passes the tapped row's label so the picker can write the chosen city name
                // straight into it.
                showCityPicker(position, view);
            }
        });

        //添加提交
        mRouteConfirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                createCropOptions();
            }
        });

        //路线监听
        mRouteName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-checks after every text change so the button follows the name field while the
                // user types.
                createNoCropOptions();
            }
        });
        // Initial check: nothing is picked yet, so the button starts disabled.
        createNoCropOptions();
    }

    /**
     * Posts the two city names, the two adcodes and the route name to the add-route endpoint. The
     * progress dialog opens first, and onFinish closes it after success or error; only success
     * sets RESULT_OK, which MyRouteActivity checks before reloading its list.
     */
    private void createCropOptions() {
        showProgress();
        OkGo.<List<String>>post(ApiUrls.pathAddUrl)
                .params("send_name", startCityName)
                .params("take_name", endCityName)
                .params("send_adcode", startAdcode)
                .params("take_adcode", endAdcode)
                .params("name", mRouteName.getText().toString())
                .execute(new ApiCallback<List<String>>(context) {

                    @Override
                    public void onSuccess(Response<List<String>> response) {
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissProgress();
                    }
                });
    }

    /**
     * position is the tapped step-view row and textView is that row's label; both are final so the
     * pick callback can fill the matching slot.
     */
    private void showCityPicker(final int position, final TextView textView) {

        LocatedCity locatedCity;
        // A located city is offered only when the app already holds an adcode; 市 is stripped from
        // the city name, so a stored name such as 杭州市 is shown as 杭州.
        if (StringUtils.isEmpty(MyApplication.getLocation().getAdCode())) {
            locatedCity = null;
        } else {
            locatedCity = new LocatedCity(MyApplication.getLocation().getCity().replace("市", ""), MyApplication.getLocation().getAdCode(), MyApplication.getLocation().getLatitude(), MyApplication.getLocation().getLongitude());
        }
        List<City> hotCities = new ArrayList<>();
        CityPicker.getInstance()
                .setFragmentManager(getSupportFragmentManager())
                .enableAnimation(true)
                .setAnimationStyle(R.style.DefaultCityPickerTheme)
                .setLocatedCity(locatedCity)
                .setHotCities(hotCities)
                .setShowPriceCity(false)
                .setOnPickListener(new OnPickListener() {
                    @Override
                    public void onPick(int position1, City city) {
                        // A pick position of -1 is ignored and leaves all fields unchanged.
                        if (position1 == -1) {
                            return;
                        }
                        // Row 0 sets the start city; any other row sets the end city.
                        if (position == 0) {
                            startAdcode = city.getAdcode();
                            startCityName = city.getCity_name();
                            textView.setText(startCityName);
                        } else {
                            endAdcode = city.getAdcode();
                            endCityName = city.getCity_name();
                            textView.setText(endCityName);
                        }
                        // Re-checks the button, because this pick may have supplied the last
                        // missing name.
                        createNoCropOptions();
                    }

                    @Override
                    public void onLocate() {
                        // Runs a one-shot location request; its callback reads the app-wide
                        // location rather than the location argument, reporting a failed locate
                        // when no adcode is stored and the stored city otherwise.
                        BdLocationUtil.requestLocationJustOne(context, new BdLocationUtil.LocationCallback() {
                            @Override
                            public void myLocation(BDLocation location) {
                                if (StringUtils.isEmpty(MyApplication.getLocation().getAdCode())) {
                                    AppUtils.showLocationDialog(context);
                                    CityPicker.getInstance().locateComplete(new LocatedCity("定位失败", "100", 0.0, 0.0), 321);
                                } else {
                                    LocatedCity locatedCity = new LocatedCity(MyApplication.getLocation().getCity().replace("市", ""), MyApplication.getLocation().getAdCode(), MyApplication.getLocation().getLatitude(), MyApplication.getLocation().getLongitude());
                                    CityPicker.getInstance().locateComplete(locatedCity, 132);
                                }
                            }
                        });
                    }
                }).show();
    }

    /**
     * Only the three names are checked, not the adcodes. Example: with both cities picked but the
     * name empty the button is disabled, and typing one character enables it.
     */
    private void createNoCropOptions() {
        if (!StringUtils.isEmpty(startCityName) && !StringUtils.isEmpty(endCityName) && !StringUtils.isEmpty(mRouteName.getText().toString())) {
            mRouteConfirm.setEnabled(true);
        } else {
            mRouteConfirm.setEnabled(false);
        }
    }

}
