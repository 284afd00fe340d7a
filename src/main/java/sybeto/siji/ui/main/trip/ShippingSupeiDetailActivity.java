/*
 * Shows a freight breakdown. Intent extras supply the total price, distance, area code, city name
 * and an optional order code. The header shows the total price and the distance rounded up to
 * whole kilometres. requestPrice posts the area code, distance and order code to the price-detail
 * endpoint and appends the returned rows to a list drawn by PriceAdapter. The right title action
 * opens PriceDetailsSupeiActivity with the area code and city name.
 */
package sybeto.siji.ui.main.trip;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.lansabex.core.callback.ApiCallback;
import cn.lansabex.core.utils.DensityUtils;
import cn.lansabex.core.utils.StringUtils;

import com.apkfuns.logutils.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import sybeto.siji.R;
import sybeto.siji.base.BaseActivity;
import sybeto.siji.base.BasePresenter;
import sybeto.siji.model.OrderPriceModel;
import sybeto.siji.ui.standar.PriceDetailsSupeiActivity;
import sybeto.siji.utils.ApiUrls;

public class ShippingSupeiDetailActivity extends BaseActivity {

    /**
     * Intent keys that callers must use. The price and kilometre extras are read as strings, and
     * the kilometre value must parse as a double.
     */
    public static final String EXTRA_KILOMETER = "extra_kilometer";
    public static final String EXTRA_PRICE = "extra_price";
    public static final String EXTRA_CODEPATH = "extra_codepath";
    public static final String EXTRA_CITY = "extra_city";
    public static final String EXTRA_ORDERCODE = "extra_ordercode";
    @BindView(R.id.tv_price_detail)
    TextView tvPriceDetail;
    @BindView(R.id.tv_str1_detail)
    TextView tvStr1Detail;
    @BindView(R.id.tv_kilometer_detail)
    TextView tvKilometerDetail;
    @BindView(R.id.recycler_shipping_detail)
    RecyclerView recyclerShippingDetail;
    /**
     * Holds the activity for the click listener below, where this would refer to the listener
     * itself.
     */
    private Context context2 = this;

    private String adcode;
    private String city;
    private String orderCode;
    private String distance;
    private List<OrderPriceModel> priceList = new ArrayList<>();
    private PriceAdapter priceAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_shipping_detail;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initData() {
        getCenterText().setText("运费详情");
        getRightText().setText("收费标准");
        // Stored in fields because both the click listener and requestPrice read them later.
        adcode = getIntent().getStringExtra(EXTRA_CODEPATH);
        city = getIntent().getStringExtra(EXTRA_CITY);
        orderCode = getIntent().getStringExtra(EXTRA_ORDERCODE);
        getRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context2, PriceDetailsSupeiActivity.class);
                intent.putExtra("adcode", adcode);
                intent.putExtra("name", city);
                startActivity(intent);
            }
        });

        String price = getIntent().getStringExtra(EXTRA_PRICE);
        // The span covers only index 0, the currency sign, so "￥120" has just "￥" drawn at 16dp
        // while the digits keep the view's size.
        tvPriceDetail.setText("￥" + price);
        Spannable wordSpan = new SpannableString(tvPriceDetail.getText().toString());
        wordSpan.setSpan(new AbsoluteSizeSpan(DensityUtils.dp2px(context, 16.0F)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPriceDetail.setText(wordSpan);

        distance = getIntent().getStringExtra(EXTRA_KILOMETER);
        LogUtils.e("distance-"+distance);
        // A null or non-numeric distance throws here. The value is rounded up, so "12.3" shows as
        // 13 km, while requestPrice sends the unrounded string.
        tvKilometerDetail.setText(String.format("(总里程%s公里)",(int)Math.ceil(Double.parseDouble(distance))));

        showProgress();
        // The response handler uses priceAdapter, which is assigned a few lines below in this same
        // method.
        requestPrice(orderCode);
        recyclerShippingDetail.setLayoutManager(new LinearLayoutManager(context));
        priceAdapter = new PriceAdapter(R.layout.item_freight, priceList);
        recyclerShippingDetail.setAdapter(priceAdapter);
    }

    private void requestPrice(String code) {
        HttpParams params = new HttpParams();
        // The empty boolean array leaves the replace flag to HttpParams' default.
        params.put("adcode", adcode, new boolean[0]);
        params.put("distance", distance, new boolean[0]);


        // The order code is sent only when it is non-empty; otherwise the request carries just the
        // area code and the distance.
        if (!StringUtils.isEmpty(code)) {
            params.put("orderCode", code, new boolean[0]);
        }
        OkGo.<List<OrderPriceModel>>post(ApiUrls.PRICE_DETAIL)
                .params(params)
                .execute(new ApiCallback<List<OrderPriceModel>>(context,false) {

                    @Override
                    public void onSuccess(Response<List<OrderPriceModel>> response) {
                        dismissProgress();
                        List<OrderPriceModel> temp = response.body();
                        // Appends to any existing rows instead of replacing them. initData issues
                        // the request only once.
                        priceList.addAll(temp);
                        priceAdapter.notifyDataSetChanged();
                    }
                });
    }

    class PriceAdapter extends BaseQuickAdapter<OrderPriceModel, BaseViewHolder> {


        public PriceAdapter(int layoutResId, @Nullable List<OrderPriceModel> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, OrderPriceModel item) {
            fillPriceItem(helper, item);
        }

        protected void fillPriceItem(BaseViewHolder helper, OrderPriceModel item) {
            helper.setText(R.id.item_tv_title, item.getTitle());
            // Calls equals on the title, so it must be non-null. Only the starting-price and
            // over-distance rows show a distance in parentheses. Every other row sets the column
            // to empty, which also clears text left over when a row view is reused.
            if (item.getTitle().equals("起步价")) {
                helper.setText(R.id.item_tv_carType, "(" + item.getDistance() + "公里)");
            } else if (item.getTitle().equals("超过里程")) {
                helper.setText(R.id.item_tv_carType, "(" + item.getDistance() + "公里)");
            } else {
                helper.setText(R.id.item_tv_carType, "");
            }
            // The price is shown as returned by the server, prefixed with the currency sign.
            helper.setText(R.id.item_tv_price, "￥" + item.getPrice());
        }
    }

}
