/*
 * Shows a wallet screen that reloads its figures each time the activity resumes and routes each
 * row tap to a follow-up screen. The load posts to the wallet endpoint, fills the balance, bonus
 * and internal-cash labels from the returned WalletModel, caches the bank fields through
 * CacheUtils and attaches the row listeners again. The withdraw and bonus-withdraw rows each post
 * a status check first, then choose password setup, bank setup or a withdraw screen from the
 * cached "is_password" and "bank_card" values. Both withdraw screens use request code 25, and a
 * RESULT_OK reply to it reloads the wallet. The walletModel field is shared by the load callback
 * and the click handlers, which refuse to open a withdraw screen while it is still null.
 */
package sybeto.siji.ui.wallet;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lansabex.core.callback.ApiCallback;
import cn.lansabex.core.utils.CacheUtils;
import cn.lansabex.core.utils.NoDoubleClickListener;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.Objects;

import sybeto.siji.R;
import sybeto.siji.base.BasePresenter;
import sybeto.siji.base.BaseActivity;
import sybeto.siji.model.UserStatusModel;
import sybeto.siji.model.WalletModel;
import sybeto.siji.ui.setting.SettingPwdActivity;
import sybeto.siji.utils.ApiUrls;
import sybeto.siji.view.RechargeSetAlertView;

/**
 * 我的钱包
 */
public class WalletActivity extends BaseActivity {

    @BindView(R.id.wallet_withdraw_ll)
    LinearLayout mWalletWithdrawLl;
    @BindView(R.id.wallet_balance_ll)
    LinearLayout mWalletBalanceLl;
    @BindView(R.id.wallet_bank_info)
    LinearLayout mWalletBankInfo;
    @BindView(R.id.wallet_money_all)
    TextView mWalletMoneyAll;
    @BindView(R.id.wallet_audit_money)
    TextView mWalletAuditMoney;
    @BindView(R.id.wallet_recharge_ll)
    LinearLayout mWalletRechargeLl;
    @BindView(R.id.wallet_recharge_times_ll)
    LinearLayout mWalletRechargeTimesLl;
    @BindView(R.id.wallet_quan_info)
    LinearLayout mWalletQuanInfo;

    /**
     * Stays null until the first successful wallet load; the withdraw handlers check it at tap
     * time rather than at attach time.
     */
    WalletModel walletModel;
    @BindView(R.id.wallet_choucheng_ll)
    LinearLayout wallet_choucheng_ll;//分销赏佣
    @BindView(R.id.wallet_choucheng_all)
    TextView chouchengAll;//可提现
    @BindView(R.id.wallet_choucheng_money)
    TextView chouchengSH;//审核中
    @BindView(R.id.inside_money)
    TextView inside_money;//内部现金

    @Override
    public int getLayoutId() {
        return R.layout.activity_wallet;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initData() {

        getCenterText().setText("我的钱包");
        getTitleLayout().setBackgroundColor(Color.parseColor("#f5f5f9"));
        getCenterText().setTextColor(Color.parseColor("#0A0A0A"));
        findViewById(R.id.title_divider).setVisibility(View.GONE);
        setStatusBarColor2(R.color.colorBg);

        // The extra defaults to false, so the recharge-times row stays hidden unless the caller
        // passes true.
        boolean isOpen = getIntent().getBooleanExtra("isOpen", false);
        mWalletRechargeTimesLl.setVisibility(isOpen ? View.VISIBLE : View.GONE);
    }

    /**
     * Reloading here rather than only once means balances changed by a recharge or withdraw screen
     * show up when the user comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        createCropOptions();
    }

    /**
     * Loads the wallet and refreshes the screen. The progress indicator is shown before the
     * request and cleared in onFinish, so it goes away whether the request succeeds or fails. On
     * failure the labels, cache and listeners keep whatever the previous load left.
     */
    private void createCropOptions() {
        showProgress();
        OkGo.<WalletModel>post(ApiUrls.myWalletUrl).execute(new ApiCallback<WalletModel>(context, false) {
            @Override
            public void onSuccess(Response<WalletModel> response) {
                // Kept in a field so the click handlers can pass it to the withdraw screens later.
                walletModel = response.body();
                mWalletMoneyAll.setText(response.body().getMoney());
                //审核金额
                mWalletAuditMoney.setText("审核中：" + response.body().getAudit_money() + "元");
                chouchengAll.setText(response.body().getBonus_money());//可提现
                chouchengSH.setText("审核中：" + response.body().getBonus_audit_money() + "元");//审核中
                inside_money.setText(response.body().getInside_money());
                // Listeners are attached again on every load, so each handler holds the model from
                // the most recent successful response.
                setClickListeners(response.body());

                // The bank fields are cached so the bank-info and withdraw handlers can read them
                // without waiting for another wallet request.
                CacheUtils.put(context, "bank_name", response.body().getBank_name());
                CacheUtils.put(context, "bank_address", response.body().getBank_address());
                CacheUtils.put(context, "bank_branch", response.body().getBank_branch());
                CacheUtils.put(context, "bank_account", response.body().getBank_account());
                CacheUtils.put(context, "bank_card", response.body().getBank_card());

            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgress();
            }
        });

    }

    /**
     * A result of -1 is RESULT_OK, and 25 is the request code used by both withdraw screens. For
     * example, a withdraw screen finishing with RESULT_OK reloads the balances and passes OK on to
     * whoever started this screen. Any other code or result is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (-1 == resultCode) {
            if (25 == requestCode) {
                createCropOptions();
                setResult(RESULT_OK);
            }
        }
    }

    /**
     * The model parameter is the response body of the load that attached these listeners. Amounts
     * passed as accountMoney come from it, while the walletModel field is read only when the row
     * is tapped.
     */
    private void setClickListeners(WalletModel model) {
        mWalletWithdrawLl.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                showProgress();
                OkGo.<UserStatusModel>post(ApiUrls.checkDriverStatusUrl).execute(new ApiCallback<UserStatusModel>(context, false) {
                    @Override
                    public void onSuccess(Response<UserStatusModel> response) {
                        // Stops here if the context is gone by the time the status response
                        // arrives, since everything below needs it.
                        if (context == null) {
                            return;
                        }
                        // A missing flag reads as "0", so a user with no cached flag is sent to
                        // password setup.
                        String is_password = (String) CacheUtils.get(context, "is_password", "0");
                        if (Objects.equals(is_password, "0")) {
                            ToastUtils.showToastOnUiThread(context, "请先设置交易密码");
                            Intent intent = new Intent();
                            intent.setClass(context, SettingPwdActivity.class);
                            startActivity(intent);
                        } else {
                            // The tap can land before the first wallet load has returned, in which
                            // case there is nothing to hand to the withdraw screen.
                            if (null == walletModel) {
                                ToastUtils.showToastOnUiThread(context, "获取数据失败，请退出重新进入");
                            } else {
                                Intent intent = new Intent(context, WithDrawActivity.class);
                                intent.putExtra("walletModel", walletModel);
                                intent.putExtra("accountMoney", model.getMoney());
                                intent.putExtra("bank_card", (String) CacheUtils.get(context, "bank_card", ""));
                                // Code 25 makes onActivityResult reload the wallet when this
                                // screen returns OK.
                                startActivityForResult(intent, 25);
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissProgress();
                    }
                });

            }
        });
        // Opens the balance screen directly, with no status check.
        mWalletBalanceLl.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                startActivity(new Intent(context, BalanceActivity.class));
            }
        });
        // The status call supplies the account holder's name. The bank fields come from the cache,
        // each defaulting to an empty string if no wallet load has stored it yet.
        mWalletBankInfo.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                showProgress();
                OkGo.<UserStatusModel>post(ApiUrls.checkDriverStatusUrl).execute(new ApiCallback<UserStatusModel>(context, false) {
                    @Override
                    public void onSuccess(Response<UserStatusModel> response) {
                        String bank_name = (String) CacheUtils.get(context, "bank_name", "");
                        Intent intent = new Intent(context, BankInfoActivity.class);
                        intent.putExtra("bank_name", bank_name);
                        intent.putExtra("bank_address", (String) CacheUtils.get(context, "bank_address", ""));
                        intent.putExtra("bank_branch", (String) CacheUtils.get(context, "bank_branch", ""));
                        intent.putExtra("bank_account", (String) CacheUtils.get(context, "bank_account", ""));
                        intent.putExtra("bank_card", (String) CacheUtils.get(context, "bank_card", ""));
                        intent.putExtra("name", response.body().getName());
                        startActivity(intent);

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissProgress();
                    }
                });

            }
        });
        // Opens the recharge screen directly, with no status check.
        mWalletRechargeLl.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                startActivity(new Intent(context, RechargeActivity.class));
            }
        });
        // Shows the recharge-times dialog. A successful purchase reloads the wallet so new figures
        // appear at once, and a cancel leaves the screen unchanged.
        mWalletRechargeTimesLl.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                RechargeSetAlertView rechargeAlertView = new RechargeSetAlertView(context);
                rechargeAlertView.show();
                rechargeAlertView.setCallBack(new RechargeSetAlertView.BuySuccessCallBack() {
                    @Override
                    public void buySuccess() {
                        createCropOptions();
                    }

                    @Override
                    public void buyCancel() {

                    }
                });
            }
        });
        // Like the other rows this uses NoDoubleClickListener, so a quick second tap sends no
        // extra status request.
        wallet_choucheng_ll.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                showProgress();

                OkGo.<UserStatusModel>post(ApiUrls.checkDriverStatusUrl).execute(new ApiCallback<UserStatusModel>(context, false) {
                    @Override
                    public void onSuccess(Response<UserStatusModel> response) {
                        if (context == null) {
                            return;
                        }
                        String is_password = (String) CacheUtils.get(context, "is_password", "0");
                        if (Objects.equals(is_password, "0")) {
                            ToastUtils.showToastOnUiThread(context, "请先设置交易密码");
                            Intent intent = new Intent();
                            intent.setClass(context, SettingPwdActivity.class);
                            startActivity(intent);
                        } else {
                            // Unlike the main withdraw row, this path also needs a cached bank
                            // card. If the card is empty the user is sent to bank setup, with only
                            // the name from the status response.
                            String bank_card = (String) CacheUtils.get(context, "bank_card", "");
                            if (StringUtils.isEmpty(bank_card)) {
                                ToastUtils.showToastOnUiThread(context, "请先添加银行卡");
                                Intent intent = new Intent(context, BankInfoActivity.class);
                                intent.putExtra("name", response.body().getName());
                                startActivity(intent);
                            } else {
                                if (null == walletModel) {
                                    ToastUtils.showToastOnUiThread(context, "获取数据失败，请退出重新进入");
                                } else {
                                    Intent intent = new Intent(context, ChouchengWithDrawActivity.class);
                                    intent.putExtra("walletModel", walletModel);
                                    // Here accountMoney is the bonus balance, not the main balance
                                    // used by the main withdraw row.
                                    intent.putExtra("accountMoney", model.getBonus_money());
                                    intent.putExtra("bank_card", (String) CacheUtils.get(context, "bank_card", ""));
                                    startActivityForResult(intent, 25);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissProgress();
                    }
                });
            }
        });
        // Opens the coupon screen directly, with no status check.
        mWalletQuanInfo.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                startActivity(new Intent(context, MyCouponActivity.class));
            }
        });
    }

    /**
     * Fields marked with BindView stay null until ButterKnife.bind runs here, after
     * super.onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
