/*
 * Shows a list of recharge amounts fetched from the server and lets the user pay one of them.
 * initData sets up the list and its tap handler, registers for the WeChat-pay success broadcast,
 * then requests the amounts. The response is appended to priceList, which the adapter also
 * displays. Tapping an amount opens a PayFeePopup, whose pay callback goes to BalancePayer for
 * payWay 0 or AliPayHelper for payWay 1. The screen closes when the success broadcast arrives or
 * payCallback reports success, and any open popup is dismissed on pause and destroy.
 */
package sybeto.siji.ui.wallet;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import cn.lansabex.core.callback.ApiCallback;
import cn.lansabex.core.utils.ToastUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import sybeto.siji.R;
import sybeto.siji.base.BasePresenter;
import sybeto.siji.base.BaseActivity;
import sybeto.siji.pay.AliPayHelper;
import sybeto.siji.pay.BalancePayer;
import sybeto.siji.utils.ApiUrls;
import sybeto.siji.view.PayFeePopup;

/**
 * 充值
 */
public class RechargeActivity extends BaseActivity {
    /**
     * Created in initData over priceList; createCropOptions notifies it after adding to that same
     * list.
     */
    private RechargeAdapter rechargeAdapter;

    @BindView(R.id.recycler_recharge)
    RecyclerView recyclerRecharge;

    /**
     * Amount strings shown by the adapter, in server order; tap positions index straight into it.
     */
    private List<String> priceList = new ArrayList<>();

    /**
     * Holds at most one popup at a time: it is replaced on each tap and set back to null on pause
     * and destroy.
     */
    private PayFeePopup payPopup;

    @Override
    public int getLayoutId() {
        return R.layout.activity_rechage;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initData() {
        getCenterText().setText("充值");

        recyclerRecharge.setLayoutManager(new LinearLayoutManager(context));
        // The adapter is built before createCropOptions sends its request, so onSuccess always has
        // an adapter to notify.
        rechargeAdapter = new RechargeAdapter(R.layout.item_recharge, priceList);
        recyclerRecharge.setAdapter(rechargeAdapter);

        rechargeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String price = priceList.get(position);
                // 支付弹窗
                if (payPopup != null) {
                    payPopup.dismiss();
                    payPopup = null;
                }

                // The tapped amount string goes to the popup unchanged; the third argument is
                // fixed at 1 on this screen.
                payPopup = new PayFeePopup(context, price, 1);
                payPopup.show();
                payPopup.setPayListener(new PayFeePopup.payListener() {
                    @Override
                    public void pay(int payWay, String balance) {
                        // payWay 0 goes to BalancePayer and 1 to AliPayHelper; any other value
                        // does nothing.
                        if (payWay == 0) {
                            BalancePayer payer = new BalancePayer(context);
                            payer.payByWxType3(balance);
                        } else if (payWay == 1) {
                            AliPayHelper aliPayHelper = new AliPayHelper(context, payCallback);
                            aliPayHelper.payRecharge(balance);
                        }
                    }

                    @Override
                    public void cancel() {

                    }
                });
            }
        });

        // 微信支付成功的广播
        registerActionReceiver(new String[]{"sybeto.siji.wxpay.success"});
        createCropOptions();
    }

    @Override
    protected void onActionReceived(Context context, Intent intent) {
        super.onActionReceived(context, intent);
        // Objects.equals tolerates a null action. Only this action finishes the screen; other
        // broadcasts reach the base handler only.
        if (Objects.equals(intent.getAction(), "sybeto.siji.wxpay.success")) {
            finish();
        }
    }

    private void createCropOptions() {
        // Called once from initData; the returned amounts are appended to priceList rather than
        // replacing it.
        OkGo.<List<String>>post(ApiUrls.rechargeUrl).execute(new ApiCallback<List<String>>(context, false) {
            @Override
            public void onSuccess(Response<List<String>> response) {
                List<String> prices = response.body();

                priceList.addAll(prices);
                rechargeAdapter.notifyDataSetChanged();
            }
        });
    }

    class RechargeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public RechargeAdapter(int layoutResId, @Nullable List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            // Prefixes the yuan sign, so an item "50" shows as "￥50".
            helper.setText(R.id.item_tv_price, "￥" + item);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (payPopup != null) {
            payPopup.dismiss();
            payPopup = null;
        }
    }

    /**
     * Dismissing here as well as in onDestroy keeps a popup from outliving the visible screen.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (payPopup != null) {
            payPopup.dismiss();
            payPopup = null;
        }
    }

    /**
     * Passed to every AliPayHelper this screen creates; success closes the screen and failure
     * shows a retry toast through a UI-thread helper.
     */
    AliPayHelper.AlipayResultCallback payCallback = new AliPayHelper.AlipayResultCallback() {

        @Override
        public void paySuccess() {
            finish();
        }

        @Override
        public void payFail() {
            ToastUtils.showToastOnUiThread(context, "支付失败，请重试");
        }

    };
}
