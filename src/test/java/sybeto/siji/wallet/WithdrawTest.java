/*
 * Drives each withdrawal path through the wallet screens and checks the outcome on the server
 * through wallet(). A test signs a driver in with a trade password via W.driver, binds a card
 * through bandBankUrl, opens WalletNoEntActivity and waits for its totals. It then follows each
 * tapped Intent by hand. W.pickCard hands the chosen card back to the withdraw screen with
 * receiveResult, and W.typePassword keys digits into the password dialog. The shared set-up steps
 * withCard and settledEntOrder are always called after W.driver.
 */
package sybeto.siji.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import sybeto.siji.Backend;
import sybeto.siji.R;
import sybeto.siji.ui.setting.ResetPwdActivity;
import sybeto.siji.ui.wallet.ChouchengWithDrawActivity;
import sybeto.siji.ui.wallet.EnterpriseWithDrawActivity;
import sybeto.siji.ui.wallet.MyBankActivity;
import sybeto.siji.ui.wallet.SelectEnterpriseActivity;
import sybeto.siji.ui.wallet.TixianOrderActivity;
import sybeto.siji.ui.wallet.WalletNoEntActivity;
import sybeto.siji.ui.wallet.WithDrawActivity;
import sybeto.siji.utils.ApiUrls;

@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {

    @Before
    public void backend() {
        // Called before every test, ahead of any sign-in or backend call.
        Backend.server();
    }

    static JSONObject wallet() throws Exception {
        // Reads the wallet from the server rather than from the screens, so assertions see what a
        // request changed; every call makes a fresh request.
        return new JSONObject(Backend.call(ApiUrls.myWalletUrl));
    }

    /** Wallet 提现 -> pick a bank card -> amount -> trade password -> request under review. */
    @Test
    public void balanceGoesToABankCard() throws Exception {
        W.driver("13970000011", "135790");
        // Binds a card whose number ends in 1234, which the withdraw screen later shows after the
        // bank name.
        Backend.call(ApiUrls.bandBankUrl, "bank_name", "中国银行", "bank_branch", "廊坊支行", "bank_account", "",
                "bank_card", "6216610000000001234", "identify", "");
        Activity wallet = W.start(WalletNoEntActivity.class);
        // Waits until the total has been filled in from the server before any of the wallet's rows
        // is tapped.
        Backend.await(() -> ((TextView) wallet.findViewById(R.id.wallet_money_all)).getText().length() > 0);
        Intent open = W.tap(wallet, R.id.wallet_withdraw_ll);
        assertEquals(WithDrawActivity.class.getName(), W.name(open));
        WithDrawActivity w = Backend.start(open);
        // The opening 100.00 balance reaches the withdraw screen and is shown as a whole number of
        // yuan.
        assertEquals("100元", ((TextView) w.findViewById(R.id.current_money)).getText().toString());

        Intent pick = W.tap(w, R.id.card_Layout);
        assertEquals(MyBankActivity.class.getName(), W.name(pick));
        MyBankActivity bank = Backend.start(pick);
        W.row(bank.findViewById(R.id.recycler_my_bank), 0, R.id.item_card_num).performClick();
        // Tapping a card finishes the list, with that card as its result.
        assertTrue(bank.isFinishing());
        // Robolectric does not route results between activities, so the list's result Intent is
        // handed to the withdraw screen by hand.
        shadowOf(w).receiveResult(pick, Activity.RESULT_OK, shadowOf(bank).getResultIntent());
        assertEquals("中国银行(1234)", ((TextView) w.findViewById(R.id.bank_account_info)).getText().toString());

        ((TextView) w.findViewById(R.id.input_money)).setText("100");
        // 100 is both the minimum and the whole balance, so confirm is enabled.
        assertTrue(w.findViewById(R.id.confirm).isEnabled());
        w.findViewById(R.id.confirm).performClick();
        // typePassword first waits for an empty field, then keys the six digits into the dialog's
        // PasswordView.
        W.typePassword("135790");
        assertTrue(Backend.await(w::isFinishing));
        // The withdraw screen closes with RESULT_OK for the screen that opened it.
        assertEquals(Activity.RESULT_OK, shadowOf(w).getResultCode());
        // The whole 100.00 moves from money to audit_money, giving 0.00 and 100.00.
        assertEquals("0.00", wallet().getString("money"));
        assertEquals("100.00", wallet().getString("audit_money"));
    }

    /** A card on the account and the withdraw screen opened on it with the amount typed in. */
    static WithDrawActivity withCard(String money) throws Exception {
        // Precondition: a driver is already signed in. The returned screen has a card picked and
        // the amount typed, but confirm is not yet tapped.
        Backend.call(ApiUrls.bandBankUrl, "bank_name", "工商银行", "bank_branch", "", "bank_account", "",
                "bank_card", "6222020000000005678", "identify", "");
        Activity wallet = W.start(WalletNoEntActivity.class);
        Backend.await(() -> ((TextView) wallet.findViewById(R.id.wallet_money_all)).getText().length() > 0);
        // The withdraw screen is opened from the wallet's own Intent, so it gets whatever extras
        // the wallet passes, such as the balance.
        WithDrawActivity w = Backend.start(W.tap(wallet, R.id.wallet_withdraw_ll));
        W.pickCard(w);
        ((TextView) w.findViewById(R.id.input_money)).setText(money);
        return w;
    }

    /** Client limits: a card takes at least 100, no more than the balance; a payout must be chosen. */
    @Test
    public void amountLimits() throws Exception {
        W.driver("13970000012", "135790");
        // A credit of 100 on top of the opening 100.00 gives a balance of 200, the ceiling tested
        // below.
        Backend.server().credit("13970000012", "money", 100);
        WithDrawActivity w = withCard("99");
        w.findViewById(R.id.confirm).performClick();
        // 99 is below the 100 minimum, so confirm only shows a toast.
        assertTrue(W.toast("最低提现金额为100元"));
        ((TextView) w.findViewById(R.id.input_money)).setText("200.01");
        // 200.01 is one cent over the 200 balance, so confirm is disabled outright.
        assertFalse(w.findViewById(R.id.confirm).isEnabled());
        ((TextView) w.findViewById(R.id.input_money)).setText("1.234");
        // Input keeps at most two decimals, so 1.234 becomes 1.23.
        assertEquals("1.23", ((TextView) w.findViewById(R.id.input_money)).getText().toString());

        // Opened directly with a balance extra and no card picked. 50 is also under the minimum,
        // yet the missing payout is reported, so that check comes first.
        WithDrawActivity none = Backend.start(new Intent(w, WithDrawActivity.class).putExtra("accountMoney", "200.00"));
        ((TextView) none.findViewById(R.id.input_money)).setText("50");
        none.findViewById(R.id.confirm).performClick();
        assertTrue(W.toast("请选择提现方式"));
    }

    /** A wrong trade password is refused and keeps the money; the fifth locks the dialog, which offers the reset. */
    @Test
    public void wrongPasswordThenLocked() throws Exception {
        W.driver("13970000013", "135790");
        WithDrawActivity w = withCard("100");
        w.findViewById(R.id.confirm).performClick();
        // Keeps this dialog so its tip and views can be read after the later attempts.
        android.app.Dialog d = W.typePassword("111111");
        assertTrue(W.toast("交易密码错误"));
        // Four more wrong entries make five in all; each typePassword waits for an empty field, so
        // an attempt starts only after the previous one was refused.
        for (int i = 0; i < 4; i++) W.typePassword("111111");
        TextView tip = d.findViewById(R.id.tv_tip);
        // The lock appears in the dialog's tip text some time after the fifth refusal.
        assertTrue(Backend.await(() -> tip.getText().toString().contains("已锁定")));
        assertFalse(d.findViewById(R.id.passwordView).isEnabled());
        d.findViewById(R.id.tv_forget_pay_pwd).performClick();
        // The forget link asks for the reset screen while the withdrawal stays open.
        assertEquals(ResetPwdActivity.class.getName(), W.name(Backend.next(w)));
        assertFalse(w.isFinishing());
        // No money moved, and the server records the lock as is_lock 1.
        assertEquals("100.00", wallet().getString("money"));
        assertEquals("1", new JSONObject(Backend.call(ApiUrls.passwordStatusUrl)).getString("is_lock"));
    }

    /** Without a trade password the wallet's withdraw row sends the driver to set one. */
    @Test
    public void noTradePasswordOpensSetting() throws Exception {
        // No trade password is set, so is_password is never cached.
        W.driver("13970000014", null);
        Activity wallet = W.start(WalletNoEntActivity.class);
        Backend.await(() -> ((TextView) wallet.findViewById(R.id.wallet_money_all)).getText().length() > 0);
        // Only the Intent's target class name is checked; the settings screen is never started.
        assertEquals("sybeto.siji.ui.setting.SettingPwdActivity", W.name(W.tap(wallet, R.id.wallet_withdraw_ll)));
        assertTrue(W.toast("请先设置交易密码"));
    }

    /** Alipay binding runs to the verification stand-in; the app reopened by it asks the server, which says not verified. */
    @Test
    public void alipayBindingStopsAtVerification() throws Exception {
        W.driver("13970000015", "135790");
        // Built through a controller so that a new Intent can later be delivered to this same
        // instance; the balance goes in as the accountMoney extra, so no wallet screen is needed.
        ActivityController<WithDrawActivity> c = Robolectric.buildActivity(WithDrawActivity.class,
                new Intent().putExtra("accountMoney", "100.00")).setup();
        WithDrawActivity w = c.get();
        assertEquals("点击绑定", ((TextView) w.findViewById(R.id.zfb_nickname)).getText().toString());
        w.findViewById(R.id.zfb_nickname).performClick();
        // Confirms the warning dialog raised by the tap, through its i_know button.
        W.confirmDialog(R.id.i_know);
        // OkGo's OkHttp dispatcher counts requests in flight, so the wait can tell when the
        // binding's requests have returned.
        okhttp3.Dispatcher net = com.lzy.okgo.OkGo.getInstance().getOkHttpClient().dispatcher();
        assertTrue(Backend.await(() -> net.runningCallsCount() + net.queuedCallsCount() == 0
                && shadowOf(android.os.Looper.getMainLooper()).isIdle())); // the verification answered and was opened
        // Delivered through onNewIntent to the kept instance with queryResult=true; the screen
        // still reports the verification as failed.
        c.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("alpverify://main1?queryResult=true")));
        assertTrue(W.toast("实名校验失败"));
        assertEquals("点击绑定", ((TextView) w.findViewById(R.id.zfb_nickname)).getText().toString());
        // Nothing is bound: the label, the hidden check mark and the server flag all stay in their
        // unbound state.
        assertEquals(View.INVISIBLE, w.findViewById(R.id.zfb_checked).getVisibility());
        assertEquals("0", wallet().getString("alipay_is_bind"));
    }

    /** WeChat binding asks Umeng for the WeChat profile; with no WeChat here nothing is bound. */
    @Test
    public void wechatBindingNeedsWeChat() throws Exception {
        W.driver("13970000016", "135790");
        // Started from an application-context Intent; the balance extra is all the screen is
        // given.
        WithDrawActivity w = Backend.start(new Intent(RuntimeEnvironment.getApplication(), WithDrawActivity.class).putExtra("accountMoney", "100.00"));
        w.findViewById(R.id.wx_layout).performClick();
        W.confirmDialog(R.id.i_know);
        assertEquals("点击绑定", ((TextView) w.findViewById(R.id.wx_nickname)).getText().toString());
        // Checked on the server as well as on the label.
        assertEquals("0", wallet().getString("wechat_is_bind"));
    }

    /** 抽成提现 takes the commission pot to the card. */
    @Test
    public void commissionWithdrawal() throws Exception {
        W.driver("13970000017", "135790");
        // The commission pot gets 30, while money keeps its opening 100.00, which is checked at
        // the end.
        Backend.server().credit("13970000017", "bonus_money", 30);
        Backend.call(ApiUrls.bandBankUrl, "bank_name", "建设银行", "bank_branch", "", "bank_account", "",
                "bank_card", "6227000000000004321", "identify", "");
        Activity wallet = W.start(WalletNoEntActivity.class);
        // Waits on the commission total, because that is the row tapped next.
        Backend.await(() -> ((TextView) wallet.findViewById(R.id.wallet_choucheng_all)).getText().length() > 0);
        assertEquals("30.00", ((TextView) wallet.findViewById(R.id.wallet_choucheng_all)).getText().toString());
        Intent open = W.tap(wallet, R.id.wallet_choucheng_ll);
        assertEquals(ChouchengWithDrawActivity.class.getName(), W.name(open));
        Activity w = Backend.start(open);
        W.pickCard(w);
        ((TextView) w.findViewById(R.id.input_money)).setText("30");
        w.findViewById(R.id.confirm).performClick();
        W.typePassword("135790");
        assertTrue(Backend.await(w::isFinishing));
        // Only the commission pot moves: 30 goes from bonus_money to bonus_audit_money, and money
        // stays at 100.00.
        assertEquals("0.00", wallet().getString("bonus_money"));
        assertEquals("30.00", wallet().getString("bonus_audit_money"));
        assertEquals("100.00", wallet().getString("money"));
    }

    /** An enterprise order run to settlement through the order endpoints: its money becomes withdrawable. */
    static String settledEntOrder() throws Exception {
        // The personal, licence and vehicle checks are all set to check_status 1 before any order
        // is made.
        Backend.call(ApiUrls.personalAuthUrl, "check_status", "1", "name", "", "identify", "");
        Backend.call(ApiUrls.driverLicenseAuthUrl, "check_status", "1");
        Backend.call(ApiUrls.vehicleAuthUrl, "check_status", "1", "owner", "本人", "road_transport_pic", "p");
        // newOrder returns the order's code, which every order endpoint below takes as order_code.
        String code = Backend.server().newOrder("E20250001");
        // The endpoints are called in array order, from taking the order through shipping and both
        // arrivals to completion and the money step; reordering them changes the state each call
        // meets.
        for (String url : new String[]{ApiUrls.orderTakeUrl, ApiUrls.orderPhoneUrl, ApiUrls.arriveSendPlaceUrl, ApiUrls.makeShipUrl,
                ApiUrls.arriveReceivePlaceUrl, ApiUrls.orderCompleteUrl, ApiUrls.moneyFinishUrl}) Backend.call(url, "order_code", code);
        return code;
    }

    /** An enterprise driver's 运费提现 -> pick the payer -> pick the settled order -> withdraw its freight to the card. */
    @Test
    public void freightWithdrawal() throws Exception {
        W.driver("13970000018", "135790");
        // The settled order is what fills the enterprise pot that the wallet shows.
        String code = settledEntOrder();
        Backend.call(ApiUrls.bandBankUrl, "bank_name", "农业银行", "bank_branch", "", "bank_account", "",
                "bank_card", "6228480000000008765", "identify", "");
        // Calls agreeDriverUrl with list_id 501 before the wallet is opened.
        Backend.call(ApiUrls.agreeDriverUrl, "list_id", "501");
        Activity wallet = W.start(WalletNoEntActivity.class);
        // Waits for exactly 1200.00 rather than for any text, since the pot first has to count the
        // settled order.
        Backend.await(() -> "1200.00".equals(((TextView) wallet.findViewById(R.id.wallet_ent_all)).getText().toString()));
        Intent open = W.tap(wallet, R.id.wallet_ent_ll);
        assertEquals(SelectEnterpriseActivity.class.getName(), W.name(open));
        Activity payers = Backend.start(open);
        View payer = W.row(payers.findViewById(R.id.recycler), 0, R.id.money);
        assertEquals("1200.00元", ((TextView) payer.findViewById(R.id.money)).getText().toString());
        payer.performClick();
        // Tapping a payer asks for the order picker, and its shipment_id extra is asserted as 301.
        Intent pickOrders = Backend.next(payers);
        assertEquals(TixianOrderActivity.class.getName(), W.name(pickOrders));
        assertEquals("301", pickOrders.getStringExtra("shipment_id"));
        Activity orders = Backend.start(pickOrders);
        ViewGroup list = orders.findViewById(R.id.order_list_recycler);
        // The checkbox in row 0 is clicked, not the row; the next button counts checked orders, so
        // one order gives (1).
        W.row(list, 0, R.id.invoice_order_cb).findViewById(R.id.invoice_order_cb).performClick();
        assertEquals("下一步(1)", ((TextView) orders.findViewById(R.id.invoice_order_nex)).getText().toString());
        Intent next = W.tap(orders, R.id.invoice_order_nex);
        assertEquals(EnterpriseWithDrawActivity.class.getName(), W.name(next));
        Activity w = Backend.start(next);
        W.pickCard(w);
        // No amount is typed here; the 1200.00 that moves below is the chosen order's freight.
        w.findViewById(R.id.confirm).performClick();
        W.typePassword("135790");
        assertTrue(Backend.await(w::isFinishing));
        // The whole 1200.00 moves from order_money to order_audit_money.
        assertEquals("0.00", wallet().getString("order_money"));
        assertEquals("1200.00", wallet().getString("order_audit_money"));
    }
}
