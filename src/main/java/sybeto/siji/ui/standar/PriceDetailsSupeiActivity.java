/*
 * Shows the fee-standard page from allotRatesUrl for one city, with no price query first. initData
 * uses the same intent defaults (廊坊市, 131000), removes 市 from the name, sets the title and loads
 * the page at once. The title and arrow open the shared city picker, and each pick reloads the
 * page with that city's adcode. The arrow turns to 180 while the picker is open and back to 0 on
 * each load or pick.
 */
package sybeto.siji.ui.standar;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lansabex.core.citypicker.CityPicker;
import cn.lansabex.core.citypicker.adapter.OnPickListener;
import cn.lansabex.core.citypicker.model.City;
import cn.lansabex.core.citypicker.model.LocatedCity;
import cn.lansabex.core.utils.AppUtils;
import cn.lansabex.core.utils.NoDoubleClickListener;
import cn.lansabex.core.utils.StringUtils;

import com.baidu.location.BDLocation;

import java.util.ArrayList;
import java.util.List;

import sybeto.siji.R;
import sybeto.siji.base.BasePresenter;
import sybeto.siji.base.BaseActivity;
import sybeto.siji.base.MyApplication;
import sybeto.siji.ui.map.BdLocationUtil;
import sybeto.siji.utils.ApiUrls;

/**
 * 收费标准
 */

public class PriceDetailsSupeiActivity extends BaseActivity {
    /**
     * Intent extra keys; an empty value in either one falls back to 廊坊市 or 131000.
     */
    public static final String ADCODE_EXTRA = "adcode";
    public static final String NAME_EXTRA = "name";
    @BindView(R.id.priceWebView)
    WebView mPriceWebView;
    @BindView(R.id.center_txt_price)
    TextView mCenterTxtPrice;
    /**
     * Arrow beside the title; its rotation shows whether the picker is open.
     */
    @BindView(R.id.center_img_price)
    ImageView mCenterImgPrice;

    @Override
    public int getLayoutId() {
        return R.layout.activity_price_details;
    }

    @Override
    public void initData() {
        mCenterImgPrice.setImageResource(R.mipmap.ic_price_arrow);
        mCenterImgPrice.setVisibility(View.VISIBLE);
        String cityName = getIntent().getStringExtra(NAME_EXTRA);
        cityName = StringUtils.isEmpty(cityName) ? "廊坊市" : cityName;
        String adCode = getIntent().getStringExtra(ADCODE_EXTRA);
        adCode = StringUtils.isEmpty(adCode) ? "131000" : adCode;
        // Removes every 市, so 廊坊市 appears in the title as 收费标准-廊坊.
        cityName = cityName.replace("市", "");
        mCenterTxtPrice.setText("收费标准-" + cityName);
        mCenterTxtPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCenterImgPrice.setRotation(180);
                createCropOptions();
            }
        });
        // The arrow ignores rapid repeat taps, while the title uses a plain listener; both turn
        // the arrow and open the picker.
        mCenterImgPrice.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                mCenterImgPrice.setRotation(180);
                createCropOptions();
            }
        });
        // The client keeps navigation inside the WebView and shows the base progress indicator
        // from page start to page finish.
        mPriceWebView.getSettings().setJavaScriptEnabled(true);
        mPriceWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showProgress();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissProgress();
            }
        });
        loadPriceUrl(true, cityName, adCode);
    }

    /**
     * Resets the arrow, sets the title and loads allotRatesUrl with the adcode appended as is;
     * with no intent extras this gives allotRatesUrl?adcode=131000 under 收费标准-廊坊.
     */
    private void loadPriceUrl(boolean prejudge, String cityName, String adCode) {
        mCenterImgPrice.setRotation(0);
        String url = ApiUrls.allotRatesUrl + "?adcode=" + adCode;
        mCenterTxtPrice.setText("收费标准-" + cityName);
        mPriceWebView.loadUrl(url);
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding fills the three view fields, so they can be used only after this call.
        ButterKnife.bind(this);
    }

    /**
     * Sets up the shared CityPicker instance again on each tap. The located entry is null when the
     * app-wide location has no adcode; otherwise it holds that city without 市 plus its adcode and
     * coordinates. No hot cities are offered.
     */
    private void createCropOptions() {
        LocatedCity locatedCity = StringUtils.isEmpty(MyApplication.getLocation().getAdCode())
                ? null
                : new LocatedCity(MyApplication.getLocation().getCity().replace("市", ""), MyApplication.getLocation().getAdCode(),
                MyApplication.getLocation().getLatitude(),
                MyApplication.getLocation().getLongitude());
        List<City> hotCities = new ArrayList<>();
        CityPicker.getInstance()
                .setFragmentManager(getSupportFragmentManager())
                .enableAnimation(true)
                .setAnimationStyle(R.style.DefaultCityPickerTheme)
                .setLocatedCity(locatedCity)
                .setShowPriceCity(true)
                .setHotCities(hotCities)
                .setOnPickListener(new OnPickListener() {
                    @Override
                    public void onPick(int position, City data) {
                        mCenterImgPrice.setRotation(0);
                        // A position of -1 keeps the page shown and only resets the arrow.
                        if (position == -1) {
                            return;
                        }
                        String cityName = data.getCity_name();
                        String adCode = data.getAdcode();
                        // The name the picker gives is shown unchanged, with 市 not removed.
                        loadPriceUrl(false, cityName, adCode);
                    }

                    @Override
                    public void onLocate() {
                        // Success is judged by MyApplication's stored adcode. If it is empty, the
                        // location dialog appears and the picker gets a placeholder entry;
                        // otherwise it gets the located city built as above.
                        BdLocationUtil.requestLocationJustOne(context, new BdLocationUtil.LocationCallback() {
                            @Override
                            public void myLocation(BDLocation location) {
                                if (StringUtils.isEmpty(MyApplication.getLocation().getAdCode())) {
                                    AppUtils.showLocationDialog(context);
                                    CityPicker.getInstance().locateComplete(new LocatedCity("定位失败", "100", 0, 0), 321);
                                } else {
                                    LocatedCity locatedCity = new LocatedCity(MyApplication.getLocation().getCity().replace("市", ""), MyApplication.getLocation().getAdCode(),
                                            MyApplication.getLocation().getLatitude(),
                                            MyApplication.getLocation().getLongitude());
                                    CityPicker.getInstance().locateComplete(locatedCity, 132);
                                }
                            }
                        });
                    }
                }).show();
    }
}
