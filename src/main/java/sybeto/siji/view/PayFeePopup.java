/*
 * Shows a bottom-anchored payment chooser for a given amount and reports the chosen method through
 * payListener. init builds the view once from onCreate, shows the amount, and fetches the wallet
 * to decide whether the balance option can be chosen. Row clicks and radio check listeners share
 * payType and keep one method checked at a time. The pay button passes payType and the original
 * money string to payListener.pay, while cancels and back presses call payListener.cancel.
 * setPayListener may be called after show, since the listener is read only when the user acts.
 */
package sybeto.siji.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lansabex.core.callback.ApiCallback;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import sybeto.siji.R;
import sybeto.siji.model.WalletModel;
import sybeto.siji.utils.ApiUrls;
import sybeto.siji.utils.DialogUtils;

/**
 * 支付popup
 */
public class PayFeePopup extends Dialog {
    Context context;
    // 可用余额
    private TextView blanceMoney;
    // 可用余额 选择
    private RadioButton balance;
    // 现金支付 选择
    private RadioButton cash;
    private TextView price, payBtn;
    private RadioButton wechat, alipay;
    /**
     * Selected method: -1 until the user picks one, then 0 for the wechat row, 1 for the alipay
     * row and 2 for the balance row. The pay button does nothing while it is -1.
     */
    private int payType = -1;
    private RelativeLayout rlBalande, rlCash;
    private TextView tvBalance, tvCash;
    private String money;
    private ImageView close;
    private View root;
    /**
     * Only the value 1 is checked, and it hides the balance row in init. The two-argument
     * constructor keeps the default 2, so the row stays visible.
     */
    private int type = 2;// 为1时隐藏余额支付

    /**
     * money must parse as a float, because the wallet response is compared against
     * Float.parseFloat(money) and a non-numeric string throws there.
     */
    public PayFeePopup(@NonNull Context context, String money) {
        super(context, R.style.MyDialogBottom);
        this.context = context;
        this.money = money;
    }

    public PayFeePopup(@NonNull Context context, String money, int type) {
        super(context, R.style.MyDialogBottom);
        this.context = context;
        this.money = money;
        this.type = type;
    }


    /**
     * Dialog runs onCreate during the first show(), so the views built in init exist before show()
     * resizes the window.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void show() {
        // After super.show() has created the content, the window is anchored to the bottom at full
        // width with content height and no decor padding, and the soft keyboard is kept hidden.
        super.show();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(layoutParams);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    private void init() {
        final View root = View.inflate(context, R.layout.pay_popup, null);
        root.setLayoutParams(new ViewGroup.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        // 支付popup
        price = root.findViewById(R.id.pay_popup_price);
        wechat = root.findViewById(R.id.pay_popup_rb_wechat);
        alipay = root.findViewById(R.id.pay_popup_rb_alipay);
        balance = root.findViewById(R.id.pay_popup_rb_balance);
        close = root.findViewById(R.id.close);
        // The close icon only dismisses. dismiss() does not fire the OnCancelListener, so
        // payListener.cancel is not called on this path.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // 点击返回建屏幕可以取消
        root.setFocusable(true);
        root.setFocusableInTouchMode(true);
        // When root holds focus, this listener consumes the back key before the dialog's
        // onBackPressed runs, so it dismisses without calling payListener.cancel.
        root.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });

        root.findViewById(R.id.pay_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dismiss is posted 100 ms later, after the soft keyboard for root is hidden.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtils.hideSoftInput(context, root);
                        dismiss();
                    }
                }, 100);
            }
        });
        cash = root.findViewById(R.id.pay_popup_rb_cash);
        payBtn = root.findViewById(R.id.pay_popup_pay_btn);
        tvBalance = (TextView) root.findViewById(R.id.pay_popup_balance);
        tvCash = (TextView) root.findViewById(R.id.pay_popup_cash);
        // Clicking a row checks its radio button, unchecks the other three and records payType, so
        // tapping the row selects the same way as tapping its button.
        root.findViewById(R.id.pay_wx_rl).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                wechat.setChecked(true);
                payType = 0;
                alipay.setChecked(false);
                balance.setChecked(false);
                cash.setChecked(false);
            }
        });

        root.findViewById(R.id.pay_ali_rl).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alipay.setChecked(true);
                payType = 1;
                wechat.setChecked(false);
                balance.setChecked(false);
                cash.setChecked(false);
            }
        });

        rlBalande = (RelativeLayout) root.findViewById(R.id.rl_balance);
        // The balance row starts disabled (below), and a disabled view delivers no clicks. This
        // handler therefore runs only after the wallet check has enabled the row.
        rlBalande.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alipay.setChecked(false);
                payType = 2;
                wechat.setChecked(false);
                balance.setChecked(true);
                cash.setChecked(false);
            }
        });
        blanceMoney = (TextView) root.findViewById(R.id.balance_money);
        rlCash = (RelativeLayout) root.findViewById(R.id.rl_cash);
        // The cash row is always hidden here, so cash is only ever unchecked.
        rlCash.setVisibility(View.GONE);
        price.setText(money);
        payBtn.setText("支付");
        // Balance stays unselectable until the wallet request below reports enough money.
        balance.setEnabled(false);
        rlBalande.setEnabled(false);
        // Example: a money of "99" with a wallet money of "120.50" enables the balance button and
        // row. With a wallet money of "50" they stay disabled.
        OkGo.<WalletModel>post(ApiUrls.myWalletUrl).execute(new ApiCallback<WalletModel>(context, false) {
            @Override
            public void onSuccess(Response<WalletModel> response) {
                blanceMoney.setText("可用余额" + response.body().getMoney() + "元");
                if (Float.parseFloat(money) <= Float.parseFloat(response.body().getMoney())) {
                    balance.setEnabled(true);
                    rlBalande.setEnabled(true);
                } else {
                    balance.setEnabled(false);
                    rlBalande.setEnabled(false);
                }
            }
        });
        // These check listeners mirror the row handlers for taps on the buttons themselves.
        // Unchecking the others fires their listeners with isChecked false, which do nothing, so
        // the calls do not recurse.
        wechat.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    payType = 0;
                    alipay.setChecked(false);
                    balance.setChecked(false);
                    cash.setChecked(false);
                }
            }
        });

        alipay.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    payType = 1;
                    wechat.setChecked(false);
                    balance.setChecked(false);
                    cash.setChecked(false);
                }
            }
        });

        balance.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    payType = 2;
                    wechat.setChecked(false);
                    alipay.setChecked(false);
                    cash.setChecked(false);
                }
            }
        });

        // Nothing happens until a listener is set and a method is chosen. The popup is not
        // dismissed here, so the listener decides when to close it.
        payBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payListener == null) {
                    return;
                } else if (payType == -1) {
                    return;
                } else {
                    payListener.pay(payType, money);
                }
            }
        });
        if (type == 1) {
            rlBalande.setVisibility(View.GONE);
        }
        // The OnCancelListener fires only when the dialog is cancelled, not on dismiss(). This
        // path and onBackPressed are where payListener.cancel is reported.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (payListener != null)
                    payListener.cancel();
            }
        });
    }

    /**
     * Dismisses, then reports the cancel directly, since dismiss() alone does not trigger the
     * OnCancelListener.
     */
    @Override
    public void onBackPressed() {
        dismiss();
        if (payListener != null)
            payListener.cancel();
    }

    /**
     * The field is named after its interface type. It may be null, and every use checks for that.
     */
    payListener payListener;


    public void setPayListener(PayFeePopup.payListener payListener) {
        this.payListener = payListener;
    }

    public void setPayListener() {
    }


    /**
     * pay receives payType (0, 1 or 2) and the amount string given to the constructor. cancel
     * reports that the user backed out without paying.
     */
    public interface payListener {
        void pay(int type, String money);

        void cancel();
    }
}
