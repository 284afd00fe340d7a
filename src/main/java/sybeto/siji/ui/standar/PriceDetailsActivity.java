/*
 * Shows one city's fee standard in a WebView and lets the user switch cities with a picker.
 * initData takes the city name and adcode from the launching intent, using 廊坊市 and 131000 when
 * they are empty, and calls requestPrice with prejudge set. That pass posts a price query, then
 * calls requestPrice again without prejudge for the requested city or the default one, and that
 * second call loads the rates page. Cities picked later skip the query, and the arrow turns to 180
 * while the picker is open.
 */
package sybeto.siji.ui.standar;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lansabex.core.callback.ApiCallback;
import cn.lansabex.core.citypicker.CityPicker;
import cn.lansabex.core.citypicker.adapter.OnPickListener;
import cn.lansabex.core.citypicker.model.City;
import cn.lansabex.core.citypicker.model.LocatedCity;
import cn.lansabex.core.utils.AppUtils;
import cn.lansabex.core.utils.NoDoubleClickListener;
import cn.lansabex.core.utils.StringUtils;

import com.apkfuns.logutils.LogUtils;
import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.io.Serializable;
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

public class PriceDetailsActivity extends BaseActivity {
    /**
     * Intent extra keys read in initData; an empty value in either one falls back to the default
     * city.
     */
    public static final String ADCODE_EXTRA = "adcode";
    public static final String NAME_EXTRA = "name";
    @BindView(R.id.priceWebView)
    WebView mPriceWebView;
    @BindView(R.id.center_txt_price)
    TextView mCenterTxtPrice;
    /**
     * Arrow beside the title; it is turned to 180 when the picker opens and back to 0 when a pick
     * returns or a page is requested.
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
        // Removes every 市 from the name, e.g. 廊坊市 becomes 廊坊 and the title becomes 收费标准-廊坊; adCode
        // is not changed.
        cityName = cityName.replace("市", "");
        mCenterTxtPrice.setText("收费标准-" + cityName);
        mCenterTxtPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCenterImgPrice.setRotation(180);
                createCropOptions();
            }
        });
        // Unlike the title's plain listener, the arrow ignores rapid repeat taps; both open the
        // picker.
        mCenterImgPrice.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                mCenterImgPrice.setRotation(180);
                createCropOptions();
            }
        });
        // Setting a WebViewClient keeps links inside this WebView, and the base activity's
        // progress indicator spans each page load.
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
        requestPrice(true, cityName, adCode);
    }

    /**
     * With prejudge set, it only sends the price query and then calls itself once without
     * prejudge, so each page load has at most one query before it. The arrow is reset on both
     * paths.
     */
    private void requestPrice(boolean prejudge, String cityName, String adCode) {
        mCenterImgPrice.setRotation(0);
        if (prejudge) {
            // 先查询该城市是否配置了价格，未配置则使用默认城市
            OkGo.<PriceResult>post(ApiUrls.priceUrl).params("type", "1")
                    .params("adcode", adCode)
                    .params("distance", "0")
                    .execute(new ApiCallback<PriceResult>(context, false) {
                        @Override
                        public void onSuccess(Response<PriceResult> response) {
                            // A null or empty price means no price is set up for this adcode, so
                            // the default city's page is loaded instead.
                            if (!TextUtils.isEmpty(response.body().price)) {
                                requestPrice(false, cityName, adCode);
                            } else {
                                requestPrice(false, "廊坊", "131000");
                            }
                        }

                        @Override
                        public void onError(Response<PriceResult> response) {
                            super.onError(response);
                            // A failed query falls back to the default city, as an empty price
                            // does, after the base callback's own error handling.
                            requestPrice(false, "廊坊", "131000");
                        }
                    });
        } else {
            // The adcode is appended as is, e.g. ratesUrl?adcode=131000. The title is set here
            // because the fallback and picker paths can change the city after initData.
            String url = ApiUrls.ratesUrl + "?adcode=" + adCode;
            mCenterTxtPrice.setText("收费标准-" + cityName);
            mPriceWebView.loadUrl(url);
        }
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields from the window's decor view; code that touches them must run
        // after this call.
        ButterKnife.bind(this);
    }

    /**
     * Sets up the shared CityPicker instance again on each tap. The located entry is null when the
     * app-wide location has no adcode; otherwise it holds that city name without 市, its adcode and
     * its coordinates. The hot-city list is empty.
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
                        // A position of -1 keeps the current page; only the arrow is reset.
                        if (position == -1) {
                            return;
                        }
                        LogUtils.v("DATA" + new Gson().toJson(data));
                        String cityName = data.getCity_name();
                        String adCode = data.getAdcode();
                        // A picked city skips the price query, and its name is shown as the picker
                        // supplies it, with 市 not removed.
                        requestPrice(false, cityName, adCode);
                    }

                    @Override
                    public void onLocate() {
                        // The result is judged by the adcode in MyApplication's location, not by
                        // the fix that is passed in. If it is empty, the location dialog is shown
                        // and the picker gets a placeholder entry; otherwise it gets an entry
                        // built as at the top of this method.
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

    /**
     * Response body of the price query; requestPrice reads only price.
     */
    private class PriceResult implements Serializable {
        String price = "";
    }
}
