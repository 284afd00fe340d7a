/*
 * Runs the wallet screens under Robolectric against the backend the Backend class provides. Each
 * test signs a driver in, seeds money with Backend.server().credit, opens a screen with W.start or
 * Backend.start, and waits with Backend.await for the asynchronous load. It then checks the
 * rendered text or the Intent that the next tap asks for. Screens are never chained on their own:
 * an Intent captured with Backend.next or W.tap is started by hand. Payment checks depend on
 * PayTask.payV2 answering resultStatus 6001 while no result is set, and on WeChat entry screens
 * fed hand-built response extras.
 */
package sybeto.siji.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.lansabex.core.utils.CacheUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sybeto.siji.Backend;
import sybeto.siji.R;
import sybeto.siji.ui.main.MainSijiActivity;
import sybeto.siji.ui.main.me.MeFragment;
import sybeto.siji.ui.wallet.BalanceActivity;
import sybeto.siji.ui.wallet.MyBankActivity;
import sybeto.siji.ui.wallet.MyCouponActivity;
import sybeto.siji.ui.wallet.RechargeActivity;
import sybeto.siji.ui.wallet.WalletNoEntActivity;
import sybeto.siji.utils.ApiUrls;
import sybeto.siji.wxapi.WXEntryActivity;
import sybeto.siji.wxapi.WXPayEntryActivity;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @Before
    public void backend() {
        // Called before every test, ahead of any sign-in, credit or network call the test makes.
        Backend.server();
    }

    static TextView text(Activity a, int id) {
        // The TextView cast is inferred from the return type of the generic findViewById, so an id
        // on another view type fails with ClassCastException where the call is made.
        return a.findViewById(id);
    }

    /** 我的 -> 我的钱包 shows the three pots; each row opens its screen. */
    @Test
    public void walletFromMeShowsPotsAndRoutes() throws Exception {
        // Both flags are written before W.start, because setup() runs the main screen's whole
        // start-up at once.
        CacheUtils.put(RuntimeEnvironment.getApplication(), "index_policy_showed", true);
        CacheUtils.put(RuntimeEnvironment.getApplication(), "guide_showed", true);
        W.driver("13970000021", null);
        Backend.server().credit("13970000021", "bonus_money", 12.5);
        MainSijiActivity main = W.start(MainSijiActivity.class);
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.main_tabLayout)).getChildAt(0)).getChildAt(3).performClick();
        // A one-slot array lets the lambda hand the fragment out, since captured locals must be
        // effectively final.
        MeFragment[] me = new MeFragment[1];
        Backend.await(() -> {
            // A fragment counts only once its view exists, because the next step looks up a row
            // inside that view.
            for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof MeFragment && f.getView() != null) me[0] = (MeFragment) f;
            return me[0] != null;
        });
        me[0].getView().findViewById(R.id.me_account_ll).performClick();
        // Backend.next yields the Intent that the tap asked main to start; nothing is launched
        // until Backend.start is called.
        Intent open = Backend.next(main);
        assertEquals(WalletNoEntActivity.class.getName(), W.name(open));

        Activity w = Backend.start(open);
        Backend.await(() -> text(w, R.id.wallet_money_all).getText().length() > 0);
        // Only the bonus pot was credited, so 100.00 is the account's opening balance, and the
        // credited 12.5 is shown as 12.50.
        assertEquals("100.00", text(w, R.id.wallet_money_all).getText().toString());
        assertEquals("审核中：0.00元", text(w, R.id.wallet_audit_money).getText().toString());
        assertEquals("12.50", text(w, R.id.wallet_choucheng_all).getText().toString());
        assertEquals("0.00", text(w, R.id.wallet_ent_all).getText().toString());
        assertEquals(BalanceActivity.class.getName(), W.name(W.tap(w, R.id.wallet_balance_ll)));
        Intent bank = W.tap(w, R.id.wallet_bank_info);
        assertEquals(MyBankActivity.class.getName(), W.name(bank));
        // The default passed here is true, so the check passes only if the extra is present and
        // false.
        assertFalse(bank.getBooleanExtra("is_from_tixian", true));
        assertEquals(RechargeActivity.class.getName(), W.name(W.tap(w, R.id.wallet_recharge_ll)));
        assertEquals(MyCouponActivity.class.getName(), W.name(W.tap(w, R.id.wallet_quan_info)));
    }

    /** The balance list shows each movement with its sign and the balance after it. */
    @Test
    public void balanceTransactions() throws Exception {
        W.driver("13970000022", null);
        Backend.server().credit("13970000022", "money", 20);
        Activity a = W.start(BalanceActivity.class);
        // Waits until row 0 holds the desc view, so an empty or footer view is not taken for the
        // first movement.
        ViewGroup row = (ViewGroup) W.row(a.findViewById(R.id.balanceRecycler), 0, R.id.desc);
        assertEquals("平台入账", ((TextView) row.findViewById(R.id.desc)).getText().toString());
        assertEquals("+20.00", ((TextView) row.findViewById(R.id.money)).getText().toString());
        // The balance after the movement is the opening 100.00 plus the credited 20, which gives
        // 120.00.
        assertEquals("120.00", ((TextView) row.findViewById(R.id.balance)).getText().toString());
    }

    /** The 已领取 tab (status 2) lists the driver's unused coupons with their validity in days. */
    @Test
    public void couponTabs() throws Exception {
        W.driver("13970000023", null);
        MyCouponActivity a = W.start(MyCouponActivity.class);
        // There are three slots for the tab fragments' lists; the wait needs at least two with
        // views, and lists[0] is the first one found.
        ViewGroup[] lists = new ViewGroup[3];
        Backend.await(() -> {
            int n = 0;
            for (Fragment f : a.getSupportFragmentManager().getFragments())
                if (f.getView() != null) lists[n++] = f.getView().findViewById(R.id.order_recycler);
            return n >= 2;
        });
        // Row 1 of the first list is the one checked; W.row waits until it exists and holds
        // coupon_time.
        ViewGroup row = (ViewGroup) W.row(lists[0], 1, R.id.coupon_time);
        assertEquals("有效期30天", ((TextView) row.findViewById(R.id.coupon_time)).getText().toString());
        assertEquals("10", ((TextView) row.findViewById(R.id.coupon_money)).getText().toString());
    }

    /** An amount opens the pay popup; Alipay's stand-in leaves it unpaid, WeChat is not installed. */
    @Test
    public void rechargeStaysUnpaid() throws Exception {
        W.driver("13970000024", null);
        RechargeActivity a = W.start(RechargeActivity.class);
        // Row 1 of the price grid is the 100 option, asserted before it is tapped.
        ViewGroup row = (ViewGroup) W.row(a.findViewById(R.id.recycler_recharge), 1, R.id.item_tv_price);
        assertEquals("￥100", ((TextView) row.findViewById(R.id.item_tv_price)).getText().toString());
        row.performClick();
        Dialog pay = W.dialogWith(R.id.pay_popup_pay_btn);
        // WeChat is chosen first; with no WeChat app on the device, paying only shows a toast.
        pay.findViewById(R.id.pay_wx_rl).performClick();
        pay.findViewById(R.id.pay_popup_pay_btn).performClick();
        assertTrue(W.toast("您没有安装微信请安装微信"));
        // Then Alipay: payV2 answers resultStatus 6001, and the screen reports this as a failed
        // payment and stays open.
        pay.findViewById(R.id.pay_ali_rl).performClick();
        pay.findViewById(R.id.pay_popup_pay_btn).performClick();
        assertTrue(W.toast("支付失败，请重试"));
        assertFalse(a.isFinishing());
        // This is read from the server, not the screen, and the balance is still the opening
        // 100.00.
        assertEquals("100.00", new JSONObject(Backend.call(ApiUrls.myWalletUrl)).getString("money"));
    }

    /** WeChat's pay answer is relayed as a broadcast that closes the recharge screen; a cancel does not. */
    @Test
    public void wechatPayResultRelay() {
        // Only signs in, so no mobile or trade password is cached; the test never reaches the
        // wallet.
        Backend.signIn("13970000025");
        RechargeActivity a = W.start(RechargeActivity.class);
        // These are the response extras the entry screens read; errcode -2 leads to the cancel
        // toast, and 0 (set below) leads to the success toast.
        Intent cancel = new Intent().putExtra("_wxapi_command_type", 5).putExtra("_wxapi_baseresp_errcode", -2);
        // The entry screen handles the extras during start-up and finishes itself at once.
        assertTrue(Backend.start(new Intent(cancel).setClass(a, WXPayEntryActivity.class)).isFinishing());
        assertTrue(W.toast("支付已取消!"));
        assertFalse(a.isFinishing());
        // Copies the cancel extras and overwrites only the error code.
        Intent ok = new Intent(cancel).putExtra("_wxapi_baseresp_errcode", 0).setClass(a, WXPayEntryActivity.class);
        Backend.start(ok);
        assertTrue(W.toast("支付成功!"));
        // The success reaches the recharge screen by broadcast, so its closing happens later and
        // must be awaited.
        assertTrue(Backend.await(a::isFinishing));
        // WXEntryActivity takes the same extras and also finishes at once.
        assertTrue(Backend.start(new Intent(cancel).setClass(a, WXEntryActivity.class)).isFinishing());
    }
}
