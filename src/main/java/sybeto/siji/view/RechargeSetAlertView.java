/*
 * Dialog that sells view-count packages. It lists two fixed packages in a two-column grid, tracks
 * the selected one in model, and on recharge hands the amount to a PayFeePopup. The popup's choice
 * is routed by type: 0 goes to BalancePayer.payByWxType2, 1 goes to AliPayHelper with AliCallBack,
 * and 2 goes to a password dialog followed by buy, which posts the password string and amount. The
 * shared fields payFeePopup and inputPwd are closed on success, after which callBack.buySuccess
 * runs. Closing or backing out reports callBack.buyCancel.
 */
package sybeto.siji.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lansabex.core.callback.ApiCallback;
import cn.lansabex.core.utils.CacheUtils;
import cn.lansabex.core.utils.DensityUtils;
import cn.lansabex.core.utils.ToastUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import sybeto.siji.R;
import sybeto.siji.model.BuySuitModel;
import sybeto.siji.pay.AliPayHelper;
import sybeto.siji.pay.BalancePayer;
import sybeto.siji.ui.setting.SettingPwdActivity;
import sybeto.siji.utils.ApiUrls;
import sybeto.siji.utils.DialogUtils;

public class RechargeSetAlertView extends Dialog {
    private Context context;
    private RecyclerView recyclerView;
    private List<BuySuitModel> buySuitModels = new ArrayList<>();
    // 支付popup
    PayFeePopup payFeePopup;
    // 默认选中
    BuySuitModel model = new BuySuitModel("99元", "任意查看45次");
    // 密码弹窗
    private Dialog inputPwd;
    // 阿里支付回调
    AliPayHelper.AlipayResultCallback AliCallBack = new AliPayHelper.AlipayResultCallback() {
        // AliCallBack is shared by every AliPayHelper started from this dialog. On success it
        // closes the current payFeePopup and this dialog before notifying callBack.
        @Override
        public void paySuccess() {
            payFeePopup.dismiss();
            dismiss();
            if (callBack != null) {
                callBack.buySuccess();
            }
        }

        // Failure only shows a toast and leaves the popup open, so the user can choose again.
        @Override
        public void payFail() {
            ToastUtils.showToastOnUiThread(context, "支付失败，请重试");
        }
    };

    public RechargeSetAlertView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        setContentView(R.layout.view_dialog_recharge_set);
        recyclerView = findViewById(R.id.recharge_set_recycler);
        // The spacing uses 2 columns to match the GridLayoutManager set below.
        recyclerView.addItemDecoration(new RecyclerItemDecoration(DensityUtils.dp2px(getContext(), 10.0F), 2));
        // The default model goes first in the list. Its money label "99元" becomes the amount "99"
        // once the 元 suffix is stripped, and marking it checked makes the first cell render
        // highlighted on first bind.
        buySuitModels.add(model);
        model.setChecked(true);
        BuySuitModel model2 = new BuySuitModel("198元", "任意查看100次");
        buySuitModels.add(model2);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        BaseQuickAdapter buySuitAdapter = new BaseQuickAdapter<BuySuitModel, BaseViewHolder>(
                R.layout.item_buy_suit, buySuitModels) {
            @Override
            protected void convert(BaseViewHolder helper, BuySuitModel item) {
                TextView times = (TextView) helper.getView(R.id.item_buy_suit_times);
                TextView money = (TextView) helper.getView(R.id.item_buy_suit_money);
                LinearLayout bg = (LinearLayout) helper.getView(R.id.item_buy_suit_bg);
                helper.setText(R.id.item_buy_suit_times, item.getTimes());
                helper.setText(R.id.item_buy_suit_money, item.getMoney());
                // Only the checked item gets the highlight text color and the checked background.
                // Every bind sets one branch or the other, so recycled views never keep a stale
                // highlight.
                if (item.isChecked()) {
                    times.setTextColor(Color.parseColor("#EC6700"));
                    money.setTextColor(Color.parseColor("#EC6700"));
                    bg.setBackgroundResource(R.drawable.bg_buy_suit_checked);
                } else {
                    times.setTextColor(Color.parseColor("#333333"));
                    money.setTextColor(Color.parseColor("#333333"));
                    bg.setBackgroundResource(R.drawable.bg_buy_suit_normal);
                }
            }
        };

        recyclerView.setAdapter(buySuitAdapter);

        buySuitAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Unchecks every item, then checks the clicked one and stores it in model.
                // notifyDataSetChanged rebinds all cells so the colors follow the flags.
                for (int i = 0; i < adapter.getItemCount(); i++)
                    ((BuySuitModel) adapter.getItem(i)).setChecked(false);
                model = (BuySuitModel) adapter.getItem(position);
                model.setChecked(true);
                adapter.notifyDataSetChanged();
            }
        });
        // 充值
        findViewById(R.id.recharge_set_recharge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This dialog is dismissed before the popup opens, and the package choice survives
                // in model.
                dismiss();
                // Example: "198元" becomes "198", the amount the popup shows and passes on.
                String money = model.getMoney().replace("元", "");
                // Any previous popup is closed and replaced, so AliCallBack and buy, which read
                // this field, act on the popup now shown.
                if (payFeePopup != null) {
                    payFeePopup.dismiss();
                    payFeePopup = null;
                }
                payFeePopup = new PayFeePopup(context, money);
                payFeePopup.show();
                // The listener is set after show(), which works because the popup reads it only
                // when the user acts.
                payFeePopup.setPayListener(new PayFeePopup.payListener() {
                    @Override
                    public void pay(int type, String monty) {
                        if (type == 0) {
                            // The popup is dismissed right after this payment starts, and this
                            // branch never calls callBack.
                            new BalancePayer(context).payByWxType2(monty);
                            payFeePopup.dismiss();
                        } else if (type == 1) {
                            new AliPayHelper(context, AliCallBack).payBonus(monty);
                        } else if (type == 2) {
                            // An is_password cache value of "0" sends the user to
                            // SettingPwdActivity and leaves the popup open. Any other value asks
                            // for the payment password.
                            if (Objects.equals(CacheUtils.get(context, "is_password", "0"), "0")) {
                                ToastUtils.showToastOnUiThread(context, "请先设置交易密码");
                                Intent intent = new Intent();
                                intent.setClass(context, SettingPwdActivity.class);
                                context.startActivity(intent);
                                return;
                            } else {
                                // inputPwd is kept so that buy's success handler can close the
                                // password dialog. fail is empty, so a failed password entry does
                                // nothing here.
                                inputPwd = DialogUtils.showPayPasswordDialog(context, new DialogUtils.ResultCallback() {
                                    @Override
                                    public void success(String json) {
                                        buy(context, json, monty);
                                    }

                                    @Override
                                    public void fail(String msg) {

                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void cancel() {
                        // A cancel in the popup is forwarded as buyCancel, although this dialog is
                        // already dismissed by then.
                        if (callBack != null) {
                            callBack.buyCancel();
                        }
                    }
                });
            }
        });
        // 规则
        findViewById(R.id.recharge_set_rule).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the rules on top of this dialog without closing it.
                new RechargeSetTipsView(context).show();
            }
        });
        // dialog的关闭按钮
        findViewById(R.id.recharge_set_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // 取消购买回调
                if (callBack != null) {
                    callBack.buyCancel();
                }
            }
        });


    }

    // 物理返回键事件
    @Override
    public void onBackPressed() {
        // Backing out reports buyCancel, like the close button does, because dismiss() alone would
        // not notify callBack.
        dismiss();
        if (callBack != null) {
            callBack.buyCancel();
        }
    }

    /**
     * 购买查看次数
     *
     * @param pwd 密码
     */
    private void buy(Context context, String pwd, String monty) {
        // pwd is the string from the password dialog and monty is the amount from the popup. This
        // runs only after that dialog returned, so inputPwd is set by the time onSuccess closes
        // it.
        OkGo.<List<String>>post(ApiUrls.buyViewOrderNumUrl)
                .params("orderPwd", pwd)
                .params("money", monty)
                .execute(new ApiCallback<List<String>>(context, false) {
                    @Override
                    public void onStart(Request<List<String>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<List<String>> response) {
                        super.onSuccess(response);
                        // 提示
                        ToastUtils.showToastOnUiThread(context, "购买成功~");
                        // 关闭弹窗
                        inputPwd.dismiss();
                        payFeePopup.dismiss();
                        dismiss();
                        if (callBack != null) {
                            // 成功购买回调
                            callBack.buySuccess();
                        }
                    }

                    @Override
                    public void onError(Response<List<String>> response) {
                        // Errors go only to the base ApiCallback, and every dialog stays open.
                        super.onError(response);
                    }
                });
    }

    /**
     * Optional, and every call site checks it for null.
     */
    RechargeSetAlertView.BuySuccessCallBack callBack;

    public void setCallBack(RechargeSetAlertView.BuySuccessCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void show() {
        // The width is set after super.show(): the screen width minus the pixel value DensityUtils
        // gives for 30 dp, which leaves a side margin.
        super.show();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = DensityUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(getContext(), 30.0F);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(layoutParams);
    }

    /**
     * 购买成功回调
     */
    public interface BuySuccessCallBack {
        /**
         * buySuccess follows a completed alipay or balance purchase. buyCancel follows closing
         * this dialog, backing out, or cancelling the popup.
         */
        void buySuccess();

        void buyCancel();
    }

    /**
     * RecycleView间距
     */
    class RecyclerItemDecoration extends RecyclerView.ItemDecoration {
        //item 间距
        private int itemSpace;
        //item 几列
        private int itemNum;

        /**
         * itemSpace is in pixels (the caller converts 10 dp) and itemNum is the column count.
         * Every cell gets itemSpace below it, and cells outside the first column also get it on
         * the left.
         */
        public RecyclerItemDecoration(int itemSpace, int itemNum) {
            this.itemSpace = itemSpace;
            this.itemNum = itemNum;
        }

        //设置item的 周围距离和横向距离
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.bottom = itemSpace;

            // A position is in the first column when it divides evenly by itemNum. Example with
            // itemNum 2: positions 0 and 2 get no left space, while positions 1 and 3 get
            // itemSpace.
            if (((parent.getChildLayoutPosition(view) % itemNum) == 0)) {
                outRect.left = 0;
            } else {
                outRect.left = itemSpace;
            }
        }
    }
}
