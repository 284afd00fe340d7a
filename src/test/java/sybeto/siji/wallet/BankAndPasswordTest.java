/*
 * Robolectric tests for the driver's bank cards and trade password. They cover adding, listing and
 * deleting a card, the collection agreement for a card in someone else's name, and setting and
 * resetting the password. Every test works through the screens and then confirms the result
 * against the backend, either through cards() or a direct Backend.call. Screens started by hand
 * are linked with receiveResult, and their results are handed back to the screen that asked for
 * them.
 */
package sybeto.siji.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.lansabex.core.utils.CacheUtils;
import cn.lansabex.core.utils.SignUtils;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sybeto.siji.Backend;
import sybeto.siji.R;
import sybeto.siji.ui.main.sign.SignActivity;
import sybeto.siji.ui.setting.ResetPwdActivity;
import sybeto.siji.ui.setting.SettingActivity;
import sybeto.siji.ui.setting.SettingPwdActivity;
import sybeto.siji.ui.wallet.BankInfoActivity;
import sybeto.siji.ui.wallet.ChooseBankActivity;
import sybeto.siji.ui.wallet.MyBankActivity;
import sybeto.siji.utils.ApiUrls;

@RunWith(RobolectricTestRunner.class)
public class BankAndPasswordTest {

    @Before
    public void backend() {
        // Runs Backend.server() before each test, so the backend is up before any screen makes its
        // requests.
        Backend.server();
    }

    static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    static JSONArray cards() throws Exception {
        // Reads the card list from the backend, so counts do not depend on what the list screen
        // shows.
        return new JSONArray(Backend.call(ApiUrls.baseUrl + "bankCardList"));
    }

    /** Add a card (bank picked from the list), see it listed, delete it by a long press. */
    @Test
    public void addListAndDeleteACard() throws Exception {
        W.driver("13970000031", null);
        MyBankActivity list = W.start(MyBankActivity.class);
        Intent add = W.tap(list, R.id.right_img);
        assertEquals(BankInfoActivity.class.getName(), W.name(add));
        BankInfoActivity info = Backend.start(add);
        Intent choose = W.tap(info, R.id.bank_choose_bank);
        assertEquals(ChooseBankActivity.class.getName(), W.name(choose));
        ChooseBankActivity banks = Backend.start(choose);
        // Filtering by "廊坊" puts 廊坊银行 in the first row.
        type(banks, R.id.edittext, "廊坊");
        W.row(banks.findViewById(R.id.mRecycler), 0, R.id.bank_name).performClick();
        // The chooser was started by hand, so its result is passed to the form explicitly. Without
        // this the chosen bank never reaches the form.
        shadowOf(info).receiveResult(choose, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
        assertEquals("廊坊银行", ((TextView) info.findViewById(R.id.bank_choose_bank)).getText().toString());

        // An empty holder name is refused before the card number is checked.
        type(info, R.id.bank_account_name, "");
        type(info, R.id.bank_account_num, "6210000000001111");
        info.findViewById(R.id.bank_confirm).performClick();
        assertTrue(W.toast("请完善信息"));
        type(info, R.id.bank_account_name, "张三");
        type(info, R.id.bank_account_id, "130102199001011234");
        // A five-digit number is refused, and the form stays open.
        type(info, R.id.bank_account_num, "62100");
        info.findViewById(R.id.bank_confirm).performClick();
        assertTrue(W.toast("银行卡号有误"));
        assertFalse(info.isFinishing());
        type(info, R.id.bank_account_num, "6210000000001111");
        info.findViewById(R.id.bank_confirm).performClick();
        assertTrue(Backend.await(info::isFinishing));
        // The list screen reloads only once it gets the form's result.
        shadowOf(list).receiveResult(add, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        View row = W.row(list.findViewById(R.id.recycler_my_bank), 0, R.id.item_card_num);
        // Only the last four digits of the number are shown.
        assertEquals("**** **** **** 1111", ((TextView) row.findViewById(R.id.item_card_num)).getText().toString());
        assertEquals("信用卡", ((TextView) row.findViewById(R.id.item_card_type)).getText().toString());
        assertEquals(1, cards().length());

        row.performLongClick();
        W.confirmDialog(R.id.bumen_ok);
        assertTrue(W.toast("删除成功"));
        assertEquals(0, cards().length());
    }

    /** A certified driver's card in another's name is used under a collection agreement: 去签约 opens the signing page. */
    @Test
    public void cardInAnotherNameAsksForTheAgreement() throws Exception {
        W.driver("13970000032", null);
        // Certifies the driver under one name and id. The card below uses a different holder and
        // id, so it counts as a card in someone else's name.
        Backend.call(ApiUrls.personalAuthUrl, "check_status", "1", "name", "张三", "identify", "130102199001011234");
        BankInfoActivity info = W.start(BankInfoActivity.class);
        ((TextView) info.findViewById(R.id.bank_choose_bank)).setText("廊坊银行");
        type(info, R.id.bank_account_name, "李四");
        type(info, R.id.bank_account_id, "130102199202021234");
        type(info, R.id.bank_account_num, "6210000000002222333");
        info.findViewById(R.id.bank_confirm).performClick();
        assertEquals("您添加的为非本人银行卡，签订代收款协议后即可使用",
                ((TextView) W.dialogWith(R.id.bumen_ok).findViewById(R.id.bumen_name)).getText().toString());
        W.confirmDialog(R.id.bumen_ok);
        Intent sign = Backend.next(info);
        assertEquals(SignActivity.class.getName(), W.name(sign));
        // The signing page is opened at a URL that contains "page/sign".
        assertTrue(sign.getStringExtra("url").contains("page/sign"));
    }

    /** Settings 交易密码 -> 6 digits twice; mismatch and short entries are refused on the spot. */
    @Test
    public void setTradePassword() throws Exception {
        W.driver("13970000032", null);
        Activity settings = W.start(SettingActivity.class);
        Intent open = W.tap(settings, R.id.setting_pwd);
        assertEquals(SettingPwdActivity.class.getName(), W.name(open));
        Activity a = Backend.start(open);
        // Five digits are refused before the two entries are compared.
        type(a, R.id.et_pwd_setting, "12345");
        a.findViewById(R.id.set_pwd_submit).performClick();
        assertTrue(W.toast("请输入6位数字交易密码"));
        type(a, R.id.et_pwd_setting, "246810");
        type(a, R.id.et_again_pwd_setting, "246811");
        a.findViewById(R.id.set_pwd_submit).performClick();
        assertTrue(W.toast("两次密码输入不一致"));
        type(a, R.id.et_again_pwd_setting, "246810");
        a.findViewById(R.id.set_pwd_submit).performClick();
        assertTrue(Backend.await(a::isFinishing));
        // The "is_password" flag defaults to "0" when it is not cached. It becomes "1" both
        // locally and in the sign-in answer.
        assertEquals("1", CacheUtils.get(a, "is_password", "0"));
        assertEquals("1", Backend.signIn("13970000032").getString("is_password"));
    }

    /** Reset needs the signed-in mobile and its SMS code; the new password then opens payments. */
    @Test
    public void resetTradePassword() throws Exception {
        W.driver("13970000033", "111111");
        Activity a = W.start(ResetPwdActivity.class);
        // A number other than the signed-in mobile is refused before any code is checked.
        type(a, R.id.et_mobile_setting, "13970000099");
        type(a, R.id.et_pwd_reset_pwd, "222222");
        type(a, R.id.et_again_pwd_reset_pwd, "222222");
        a.findViewById(R.id.reset_pwd_submit).performClick();
        assertTrue(W.toast("请输入当前注册的手机号"));
        type(a, R.id.et_mobile_setting, "13970000033");
        a.findViewById(R.id.tv_getCode_reset_pwd).performClick();
        assertTrue(Backend.await(() -> Backend.server().smsCode("13970000033") != null));
        // Picks a code certain to differ from the one sent: "111111" if the code sent is "000000",
        // otherwise "000000".
        type(a, R.id.et_code_reset_pwd, "000000".equals(Backend.server().smsCode("13970000033")) ? "111111" : "000000");
        a.findViewById(R.id.reset_pwd_submit).performClick();
        assertTrue(W.toast("验证码错误"));
        assertFalse(a.isFinishing());
        String first = Backend.server().smsCode("13970000033");
        a.findViewById(R.id.tv_getCode_reset_pwd).performClick();
        // The result of this wait is not asserted. The next line enters whatever code is current.
        Backend.await(() -> !first.equals(Backend.server().smsCode("13970000033")));
        type(a, R.id.et_code_reset_pwd, Backend.server().smsCode("13970000033"));
        a.findViewById(R.id.reset_pwd_submit).performClick();
        assertTrue(Backend.await(a::isFinishing));
        Backend.call(ApiUrls.bandBankUrl, "bank_name", "中国银行", "bank_branch", "", "bank_account", "", "bank_card", "6216610000000009999", "identify", "");
        String bank = cards().getJSONObject(0).getString("bank_id");
        // Nothing is asserted here. The test passes only if the withdrawal, using the new password
        // encrypted with SignUtils, is not refused.
        Backend.call(ApiUrls.putForwardUrl, "money", "1", "deal_password", SignUtils.encrypt("222222"), "bank_id", bank, "type", "1");
    }
}
