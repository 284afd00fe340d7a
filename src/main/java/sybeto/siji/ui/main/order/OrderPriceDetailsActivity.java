/*
 * Shows a freight breakdown for one order. initData reads the intent extras, shows the total price
 * and the distance in whole kilometres, and starts requestPrice. requestPrice posts them to the
 * carriage endpoint and renders the answer as a nested list: each group row has a title, a price
 * and its own inner list of items, and each item can carry extra description lines. The right-hand
 * title text opens the charge standard screen for the same adcode and city, and part of the tip
 * text is recoloured.
 */
package sybeto.siji.ui.main.order;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lansabex.core.callback.ApiCallback;
import cn.lansabex.core.utils.DensityUtils;
import cn.lansabex.core.utils.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.util.List;

import sybeto.siji.R;
import sybeto.siji.base.BaseActivity;
import sybeto.siji.base.BasePresenter;
import sybeto.siji.model.OrderPriceDetailModel;
import sybeto.siji.ui.standar.PriceDetailsActivity;
import sybeto.siji.utils.ApiUrls;

public class OrderPriceDetailsActivity extends BaseActivity {

    @BindView(R.id.price_total)
    TextView mPriceTotal;
    @BindView(R.id.price_distance)
    TextView mPriceDistance;
    @BindView(R.id.mRecycler)
    RecyclerView mRecycler;
    @BindView(R.id.tip)
    TextView tip;

    /**
     * Keys for the intent extras; initData and requestPrice read type, city, adcode, is_ent_order,
     * distance, price and orderCode.
     */
    public static final String KEY_TYPE = "type";
    public static final String KEY_DISTANCE = "distance";
    public static final String KEY_ADCODE = "adcode";
    public static final String KEY_PRICE = "price";
    public static final String KEY_TIPS = "tips";
    public static final String KEY_CITY = "city";
    public static final String KEY_ORDER_CODE = "orderCode";
    public static final String KEY_IS_ENT_ORDER = "is_ent_order";//是否是企业版订单
    public static final String KEY_CAR_TYPE = "carType";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_price_details2;
    }

    /**
     * Enterprise flag sent as is_ent; initData turns a missing or empty extra into an empty string
     * before requestPrice runs.
     */
    private String isEntOrder = "";

    @Override
    public void initData() {
        getCenterText().setText("运费详情");
        getRightText().setText("收费标准");
        final String type = getIntent().getStringExtra(KEY_TYPE);
        final String city = getIntent().getStringExtra(KEY_CITY);
        final String adcode = getIntent().getStringExtra(KEY_ADCODE);
        isEntOrder = getIntent().getStringExtra(KEY_IS_ENT_ORDER);
        if (StringUtils.isEmpty(isEntOrder)) {
            isEntOrder = "";
        }
        // Missing distance or price extras default to 0.
        float distance = getIntent().getFloatExtra(KEY_DISTANCE, 0);

        float price = getIntent().getFloatExtra(KEY_PRICE, 0);
        mRecycler.setLayoutManager(new LinearLayoutManager(context));
        // The cast drops the fraction for display, so 12.7 shows as 12, while requestPrice
        // receives the full float text "12.7".
        mPriceDistance.setText("(总里程" + ((int) distance + "公里") + ")");
        mPriceTotal.setText(StringUtils.formatPrice(price));

        requestPrice(type, adcode, distance + "");

        getRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PriceDetailsActivity.class);
                intent.putExtra("adcode", adcode);
                intent.putExtra("name", city);
                startActivity(intent);
            }
        });

        // The span only styles the text: its onClick does nothing, and updateDrawState paints
        // orange without underline from the start of "收费" up to but not including "结算", so the
        // layout's tip text must contain both, in that order.
        SpannableString stringSpan = new SpannableString(tip.getText());
        stringSpan.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FF6820"));
                ds.setUnderlineText(false);
            }
        }, tip.getText().toString().indexOf("收费"), tip.getText().toString().indexOf("结算"), Spanned
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        tip.setText(stringSpan);
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    private void requestPrice(String type, String adcode, String distance) {

        // is_new is always "1", and orderCode is read straight from the intent here rather than in
        // initData.
        PostRequest<List<OrderPriceDetailModel>> postRequest = OkGo.<List<OrderPriceDetailModel>> post(ApiUrls
                .carriageUrl)
                .params("type", type)
                .params("adcode", adcode)
                .params("distance", distance)
                .params("is_new", "1")
                .params("is_ent", isEntOrder)
                .params("orderCode", getIntent().getStringExtra(KEY_ORDER_CODE));

        postRequest.execute(new ApiCallback<List<OrderPriceDetailModel>>(context, false) {

            @Override
            public void onStart(Request<List<OrderPriceDetailModel>, ? extends Request> request) {
                super.onStart(request);
                showProgress();
            }


            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgress();
            }

            @Override
            public void onSuccess(Response<List<OrderPriceDetailModel>> response) {
                List<OrderPriceDetailModel> priceDetailModels = response.body();
                // Each successful response installs a new outer adapter over the returned groups.
                mRecycler.setAdapter(new BaseQuickAdapter<OrderPriceDetailModel,
                        BaseViewHolder>(R.layout.item_price_out, priceDetailModels) {
                    @Override
                    protected void convert(BaseViewHolder helper, OrderPriceDetailModel item) {

                        TextView title = (TextView) helper.getView(R.id.out_title);
                        TextView price = (TextView) helper.getView(R.id.out_price);
                        RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.out_rv);

                        title.setText(item.getTitle());
                        price.setText(item.getPrice());

                        // Each bound group row gets a fresh inner layout manager and adapter over
                        // that group's item list.
                        recyclerView.setLayoutManager(new LinearLayoutManager(context));
                        recyclerView.setAdapter(new BaseQuickAdapter<OrderPriceDetailModel
                                .OrderPriceDetailItemModel, BaseViewHolder>(R.layout.item_price, item.getList()) {
                            @Override
                            protected void convert(BaseViewHolder helper, OrderPriceDetailModel.OrderPriceDetailItemModel item) {
                                TextView item_tv_title = (TextView) helper.getView(R.id.item_tv_title);
                                TextView item_tv_price = (TextView) helper.getView(R.id.item_tv_price);
                                LinearLayout item_ll_desc = (LinearLayout) helper.getView(R.id.item_ll_desc);
                                LinearLayout item_ll_desc_out = (LinearLayout) helper.getView(R.id
                                        .item_ll_desc_out);

                                item_tv_title.setText(item.getTitle());
                                item_tv_price.setText(item.getPrice());

                                // Description lines are rebuilt on each bind: old views are
                                // removed first because rows are recycled, and a null or empty
                                // list hides the whole description block.
                                if (item.getDesc() != null && item.getDesc().size() > 0) {
                                    item_ll_desc_out.setVisibility(View.VISIBLE);
                                    item_ll_desc.removeAllViews();
                                    for (int i = 0; i < item.getDesc().size(); i++) {
                                        TextView textView = new TextView(context);
                                        textView.setTextColor(Color.parseColor("#666666"));
                                        textView.setTextSize(13);
                                        textView.setText(item.getDesc().get(i));
                                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                                                (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        // Each line after the first is spaced 14dp from the one
                                        // above, and the first is spaced 14dp from the top of the
                                        // container.
                                        layoutParams.setMargins(0, DensityUtils.dp2px(context, 14), 0, 0);
                                        textView.setLayoutParams(layoutParams);

                                        item_ll_desc.addView(textView);
                                    }
                                } else {
                                    item_ll_desc_out.setVisibility(View.GONE);
                                }
                            }
                        });
                    }
                });
            }
        });
    }

}
