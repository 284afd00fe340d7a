/*
 * Shows the driver's wallet totals fetched from the server and routes taps on its rows to the
 * withdrawal, balance, bank, recharge, coupon and enterprise screens. Each onResume calls
 * loadWallet. Its success handler fills the amount labels, stores the response in walletModel and
 * isEnterprise, caches the bound WeChat, Alipay and bank details through CacheUtils, and only then
 * attaches the click listeners. The three withdrawal rows first post a driver-status check, then
 * read the cached is_password flag before opening their screens. The two withdraw screens are
 * started with request code 25, and an OK result for that code reloads the wallet.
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
import cn.lansabex.core.utils.ToastUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.Objects;

import sybeto.siji.R;
import sybeto.siji.base.BaseActivity;
import sybeto.siji.base.BasePresenter;
import sybeto.siji.model.UserStatusModel;
import sybeto.siji.model.WalletModel;
import sybeto.siji.ui.setting.SettingPwdActivity;
import sybeto.siji.utils.ApiUrls;
import sybeto.siji.view.RechargeSetAlertView;

/**
 * BaseActivity supplies getCenterText, getTitleLayout, showProgress, dismissProgress,
 * setStatusBarColor2 and the context field used throughout this class.
 */
public class WalletNoEntActivity extends BaseActivity {

    @BindView(R.id.wallet_audit_money)
    TextView mWalletAuditMoney;
    @BindView(R.id.wallet_withdraw_ll)
    LinearLayout mWalletWithdrawLl;
    @BindView(R.id.wallet_balance_ll)
    LinearLayout mWalletBalanceLl;
    @BindView(R.id.wallet_bank_info)
    LinearLayout mWalletBankInfo;
    @BindView(R.id.wallet_money_all)
    TextView mWalletMoneyAll;
    @BindView(R.id.wallet_recharge_ll)
    LinearLayout mWalletRechargeLl;
    @BindView(R.id.wallet_recharge_times_ll)
    LinearLayout mWalletRechargeTimesLl;
    @BindView(R.id.wallet_quan_info)
    LinearLayout mWalletQuanInfo;
    @BindView(R.id.wallet_choucheng_ll)
    LinearLayout wallet_choucheng_ll;
    @BindView(R.id.wallet_choucheng_all)
    TextView chouchengAll;
    @BindView(R.id.wallet_ent_all)
    TextView wallet_ent_all;
    @BindView(R.id.wallet_ent_ll)
    LinearLayout wallet_ent_ll;
    @BindView(R.id.wallet_ent_money)
    TextView wallet_ent_money;
    @BindView(R.id.wallet_choucheng_money)
    TextView chouchengSH;
    /**
     * Holds the last successful wallet response and stays null until the first load succeeds; the
     * main withdraw and enterprise handlers check it before navigating.
     */
    WalletModel walletModel;
    /**
     * Copied from the response's is_enterprise. "-1" is the value before any load, and the
     * enterprise row acts only on "1" or "0", showing an error toast for anything else.
     */
    String isEnterprise = "-1";

    /**
     * Styles the title bar and status bar, then shows the recharge-times row only when the
     * starting intent carries isOpen=true. A missing extra counts as false, so the row is hidden.
     */
    @Override
    public void initData() {
        getCenterText().setText("我的钱包");
        getTitleLayout().setBackgroundColor(Color.parseColor("#f5f5f9"));
        getCenterText().setTextColor(Color.parseColor("#0A0A0A"));
        findViewById(R.id.title_divider).setVisibility(View.GONE);
        setStatusBarColor2(R.color.colorBg);
        boolean isOpen = getIntent().getBooleanExtra("isOpen", false);
        mWalletRechargeTimesLl.setVisibility(isOpen ? View.VISIBLE : View.GONE);
    }


    /**
     * Reloads on every resume, so the totals refresh after returning from any child screen, not
     * only from those started for a result.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadWallet();
    }
    /**
     * Posts to myWalletUrl with a progress dialog shown. onFinish hides the dialog after success
     * or failure, but only onSuccess touches the views, caches and listeners, so a failed first
     * load leaves every row without a click handler.
     */
    private void loadWallet(){
        showProgress();
        OkGo.<WalletModel>post(ApiUrls.myWalletUrl).execute(new ApiCallback<WalletModel>(context, false) {
            @Override
            public void onSuccess(Response<WalletModel> response) {
                walletModel = response.body();
                mWalletMoneyAll.setText(response.body().getMoney());
                // Audit amounts get a label prefix and a 元 suffix; for example, an audit_money of
                // "50.00" yields "审核中：50.00元".
                mWalletAuditMoney.setText("审核中：" +response.body().getAudit_money()+"元" );
                chouchengAll.setText(response.body().getBonus_money());
                chouchengSH.setText("审核中：" + response.body().getBonus_audit_money() + "元");

                wallet_ent_all.setText(response.body().getOrder_money());
                wallet_ent_money.setText("审核中：" +response.body().getOrder_audit_money()+"元" );

                isEnterprise = response.body().getIs_enterprise();
                // Listeners are rebound on every successful load. setOnClickListener replaces the
                // earlier ones, so each handler captures the newest response.
                bindClickListeners(response.body());
                // The payment account details are cached under fixed keys, and the withdraw
                // handlers below read bank_card back from this cache instead of from the response.
                CacheUtils.put(context,"wechat_nickname",response.body().getWechat_nickname());
                CacheUtils.put(context,"wechat_is_bind",response.body().getWechat_is_bind());
                CacheUtils.put(context,"alipay_nickname",response.body().getAlipay_nickname());
                CacheUtils.put(context,"alipay_is_bind",response.body().getAlipay_is_bind());
                CacheUtils.put(context,"bank_name",response.body().getBank_name());
                CacheUtils.put(context,"bank_address",response.body().getBank_address());
                CacheUtils.put(context,"bank_branch",response.body().getBank_branch());
                CacheUtils.put(context,"bank_card",response.body().getBank_card());

            }
            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgress();
            }
        });
    }

    /**
     * Only an OK result with request code 25, which both withdraw screens use, reloads the totals
     * and marks this screen's own result as OK. Other codes and cancelled results are ignored
     * here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 25) {
                loadWallet();
                setResult(RESULT_OK);
            }
        }
    }

    /**
     * The walletModel parameter shadows the field of the same name. Inside these listeners an
     * unqualified walletModel is this parameter, while WalletNoEntActivity.this.walletModel is the
     * field.
     */
    private void bindClickListeners(WalletModel walletModel) {
        mWalletWithdrawLl.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                //检测账户状态
                showProgress();
                // The status response body is never read: any success moves on to the local
                // password check, and onFinish clears the progress dialog either way.
                OkGo.<UserStatusModel>post(ApiUrls.checkDriverStatusUrl).execute(new ApiCallback<UserStatusModel>(context, false) {
                    @Override
                    public void onSuccess(Response<UserStatusModel> response) {
                        // Skips all navigation if the base class context is null by the time the
                        // response arrives.
                        if (context == null)
                            return;
                        // A missing is_password entry defaults to "0", so a driver with no cached
                        // flag is sent to SettingPwdActivity instead of to the withdrawal.
                        if (Objects.equals((String) CacheUtils.get(context, "is_password", "0"), "0")) {
                            ToastUtils.showToastOnUiThread(context, "请先设置交易密码");
                            Intent intent = new Intent();
                            intent.setClass(context, SettingPwdActivity.class);
                            startActivity(intent);
                        } else {
                            if (WalletNoEntActivity.this.walletModel == null ) {
                                ToastUtils.showToastOnUiThread(context, "获取数据失败，请退出重新进入");
                                return;
                            }
                            Intent intent = new Intent(context, WithDrawActivity.class);
                            // The whole model goes in under walletModel, while accountMoney takes
                            // only its money total from the bound parameter; both come from the
                            // same response body.
                            intent.putExtra("walletModel",WalletNoEntActivity.this.walletModel);
                            intent.putExtra("accountMoney", walletModel.getMoney());
                            intent.putExtra("bank_card",(String) CacheUtils.get(context, "bank_card", ""));
                            // Request code 25 ties this screen to onActivityResult, which reloads
                            // the wallet when the withdrawal returns OK.
                            startActivityForResult(intent, 25);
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
        // The plain navigation rows start their screens directly, with no status request or
        // password check.
        mWalletBalanceLl.setOnClickListener(new NoDoubleClickListener() {
                                                @Override
                                                public void onNoDoubleClick(View v) {
                                                    startActivity(new Intent(context, BalanceActivity.class));
                                                }
                                            }
        );
        mWalletBankInfo.setOnClickListener(new NoDoubleClickListener() {
                                               @Override
                                               public void onNoDoubleClick(View v) {
                                                   startActivity(new Intent(context, MyBankActivity.class).putExtra("is_from_tixian", false));
                                               }
                                           }

        );
        mWalletRechargeLl.setOnClickListener(new NoDoubleClickListener() {

            @Override
            public void onNoDoubleClick(View v) {
                startActivity(new Intent(context, RechargeActivity.class));
            }
        });
        // Follows the same status-then-password sequence as the withdraw row, but then branches on
        // isEnterprise instead of opening a withdraw screen.
        wallet_ent_ll.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                //检测账户状态
                showProgress();
                OkGo.<UserStatusModel>post(ApiUrls.checkDriverStatusUrl).execute(new ApiCallback<UserStatusModel>(context, false) {
                    @Override
                    public void onSuccess(Response<UserStatusModel> response) {
                        if (context == null)
                            return;
                        if (Objects.equals((String) CacheUtils.get(context, "is_password", "0"), "0")) {
                            ToastUtils.showToastOnUiThread(context, "请先设置交易密码");
                            Intent intent = new Intent();
                            intent.setClass(context, SettingPwdActivity.class);
                            startActivity(intent);
                        } else {
                            if (WalletNoEntActivity.this.walletModel == null ) {
                                ToastUtils.showToastOnUiThread(context, "获取数据失败，请退出重新进入");
                                return;
                            }
                            // Routing by the loaded flag: "1" opens SelectEnterpriseActivity, "0"
                            // opens TixianOrderActivity, and any other value only shows a toast.
                            // These are started without a request code, so only onResume refreshes
                            // the totals on return.
                            if (isEnterprise.equals("1")) {
                                startActivity(new Intent(context, SelectEnterpriseActivity.class));
                            } else if (isEnterprise.equals("0")) {
                                startActivity(new Intent(context, TixianOrderActivity.class));
                            } else {
                                ToastUtils.showToastOnUiThread(context, "获取数据失败，请退出本页面后重新进入");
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
        mWalletRechargeTimesLl.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Opens the recharge dialog. A reported purchase reloads the wallet so the new
                // totals show, while cancelling leaves the screen unchanged.
                RechargeSetAlertView view = new RechargeSetAlertView(context);
                view.show();
                view.setCallBack(new RechargeSetAlertView.BuySuccessCallBack() {
                    @Override
                    public void buySuccess() {
                        loadWallet();
                    }

                    @Override
                    public void buyCancel() {

                    }
                });

            }
        });

        //抽成提现
        wallet_choucheng_ll.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                //检测账户状态
                showProgress();
                OkGo.<UserStatusModel>post(ApiUrls.checkDriverStatusUrl).execute(new ApiCallback<UserStatusModel>(context, false) {
                    @Override
                    public void onSuccess(Response<UserStatusModel> response) {
                        if (context == null)
                            return;
                        if (Objects.equals((String) CacheUtils.get(context, "is_password", "0"), "0")) {
                            ToastUtils.showToastOnUiThread(context, "请先设置交易密码");
                            Intent intent = new Intent();
                            intent.setClass(context, SettingPwdActivity.class);
                            startActivity(intent);
                        } else {
                            String s = (String) CacheUtils.get(context, "bank_card", "");

                            // Passes the bonus total from the model given to bindClickListeners.
                            // That model cannot be null here, because a null body would fail at
                            // the first label update, before binding. The screen shares request
                            // code 25 with the main withdraw screen.
                            Intent intent = new Intent(context, ChouchengWithDrawActivity.class);
                            intent.putExtra("accountMoney", walletModel.getBonus_money());
                            intent.putExtra("bank_card",(String) CacheUtils.get(context, "bank_card", ""));
                            startActivityForResult(intent, 25);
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

        mWalletQuanInfo.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivity(new Intent(context, MyCouponActivity.class));
            }
        });

    }

    /**
     * Every exit reports RESULT_OK to the caller, whether or not a withdrawal or recharge
     * happened.
     */
    @Override
    public void finish() {
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind runs the generated WalletNoEntActivity_ViewBinding, so the annotated
        // view fields are null until this line has run.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_no_ent_wallet;
    }

    /**
     * No presenter is used, and every request is made directly from this activity.
     */
    @Override
    public BasePresenter createPresenter() {
        return null;
    }

}
