/*
 * Robolectric tests that drive the account screens end to end against the shared Backend:
 * recovering and setting the login password, logging out, being sent back to login when a token is
 * refused, and the certification prompt. Each test starts from device(), signs in or logs in
 * through Backend, then checks the started-activity queue, toasts, dialogs and the CacheUtils
 * store. The screen helpers loginScreen, started, toastAfter and type come from LoginTest. The
 * local post helper sends a request through ApiCallback, so the session and certification handling
 * in that callback runs without any screen making the request.
 */
package sybeto.siji.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sybeto.siji.login.LoginTest.loginScreen;
import static sybeto.siji.login.LoginTest.started;
import static sybeto.siji.login.LoginTest.toastAfter;
import static sybeto.siji.login.LoginTest.type;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.lansabex.core.callback.ApiCallback;
import cn.lansabex.core.utils.AppUtils;
import cn.lansabex.core.utils.CacheUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import sybeto.siji.Backend;
import sybeto.siji.R;
import sybeto.siji.base.Chat;
import sybeto.siji.message.Msg;
import sybeto.siji.ui.login.ForgetPwdActivity;
import sybeto.siji.ui.login.LoginSiJiActivity;
import sybeto.siji.ui.main.MainSijiActivity;
import sybeto.siji.ui.register.RegisterActivity;
import sybeto.siji.ui.setting.SettingActivity;
import sybeto.siji.utils.ApiUrls;

/** Forgot / set login password, logout, the session and certification guard. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void device() {
        // Called first so the server exists before any screen or request in the test reaches it.
        Backend.server();
        // Gives the device an ANDROID_ID, as LoginTest does, so screens that read it behave as
        // they do on a real phone.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // The flag stays set after a redirect, so an earlier test in the same process could
        // otherwise block this test's redirect to login.
        AppUtils.loginRedirecting = false; // a static: false when the process starts
    }

    /** A request from a screen through the app's callback, as every caller makes it. */
    static void post(Activity from, String url, String... kv) {
        PostRequest<List<String>> r = OkGo.<List<String>>post(url);
        // kv holds name and value pairs, such as ("order_code", code). An odd-length kv reads past
        // the end of the array at kv[i + 1].
        for (int i = 0; i < kv.length; i += 2) r.params(kv[i], kv[i + 1]);
        r.execute(new ApiCallback<List<String>>(from, false) {});
    }

    @Test
    public void forgotPasswordFromLoginThenPasswordLogin() throws Exception {
        // Signs this mobile up by code login before the UI runs, so the forgot-password flow works
        // on an existing account.
        Backend.call(ApiUrls.validCodeUrl, "mobile", "13910000011");
        Backend.call(ApiUrls.loginUrl, "mobile", "13910000011", "type", "1", "vcode", Backend.server().smsCode("13910000011"));
        Activity login = loginScreen();
        // Switches the screen to password mode first, because the forgot-password link is shown
        // only in that mode (see LoginTest.passwordLoginRules).
        login.findViewById(R.id.tv_code_login).performClick();
        login.findViewById(R.id.tv_forget_pwd).performClick();
        Intent forget = started(login);
        assertTrue(forget.hasExtra("is_from_login"));

        Activity page = Robolectric.buildActivity(ForgetPwdActivity.class, forget).setup().get();
        assertEquals("忘记密码", ((TextView) page.findViewById(R.id.center_txt)).getText().toString());
        type(page, R.id.et_mobile_forget, "13910000011");
        TextView send = page.findViewById(R.id.tv_code_send);
        send.performClick();
        // A label of 89S is the first tick of the 90-second countdown, so the server has already
        // sent the code that the next line reads.
        assertTrue(Backend.await(() -> send.getText().toString().equals("89S")));
        type(page, R.id.et_code_forget, Backend.server().smsCode("13910000011"));
        // " abc12 " has 7 characters but only 5 after trimming, which is under the 6 minimum, so
        // the length toast appears before the mismatch check runs.
        type(page, R.id.re_pwd, " abc12 "); // the password is sent trimmed: 5 characters
        assertEquals("请设置6-20位登录密码", toastAfter(() -> page.findViewById(R.id.btn_forget).performClick()));
        type(page, R.id.re_pwd, "abc123");
        type(page, R.id.re_re_pwd, "abc124");
        assertEquals("两次密码输入不一致", toastAfter(() -> page.findViewById(R.id.btn_forget).performClick()));
        // The tip shows only while the two fields differ.
        assertEquals(View.VISIBLE, page.findViewById(R.id.re_tip).getVisibility());
        type(page, R.id.re_re_pwd, "abc123");
        // This is checked right after typing with no click, so the tip follows the text as it
        // changes.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.re_tip).getVisibility());
        page.findViewById(R.id.btn_forget).performClick();
        // The screen closes only after the server accepts the new password. The login that follows
        // proves the password was stored.
        assertTrue(Backend.await(page::isFinishing));

        Activity again = loginScreen();
        again.findViewById(R.id.tv_code_login).performClick();
        type(again, R.id.phone_num, "13910000011");
        type(again, R.id.et_pwd_login, "abc123");
        again.findViewById(R.id.normal_login).performClick();
        assertEquals(MainSijiActivity.class.getName(), started(again).getComponent().getClassName());
    }

    @Test
    public void settingsLoginPasswordKeepsTheSignedInMobile() {
        Backend.signIn("13910000012");
        // the login screen stores the mobile after the user id, i.e. under the user's key
        CacheUtils.put(RuntimeEnvironment.getApplication(), "mobile", "13910000012");
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.setting_login_pwd).performClick();
        Activity page = Robolectric.buildActivity(ForgetPwdActivity.class, started(settings)).setup().get();
        assertEquals("设置密码", ((TextView) page.findViewById(R.id.center_txt)).getText().toString());
        EditText phone = page.findViewById(R.id.et_mobile_forget);
        assertEquals("13910000012", phone.getText().toString());
        // The mobile field is filled in and locked, so the password can be set only for the
        // signed-in account.
        assertFalse(phone.isEnabled());
    }

    /** A shipper's chat frame to the driver, the text \\u-escaped as the apps send it. */
    static String chat(String to, String text) {
        // strToUnicode turns the text into backslash escapes, and doubling each backslash keeps
        // those escapes literal inside the JSON string, so the driver receives the text still
        // escaped.
        return "{\"passive\":\"" + to + "\",\"content\":\"" + Chat.strToUnicode(text).replace("\\", "\\\\") + "\"}";
    }

    @Test
    public void logoutClearsTheSessionAndOpensLogin() {
        // The token and id are kept so they can be put back after logout, to ask the server about
        // the old session.
        String token = Backend.signIn("13910000013").optString("token");
        String id = (String) CacheUtils.get(RuntimeEnvironment.getApplication(), "userid", "");
        Robolectric.buildActivity(MainSijiActivity.class).setup(); // the main screen connects the chat
        Msg.Shipper shipper = new Msg.Shipper("13900000001");
        shipper.ws.send(chat("13910000013", "在吗"));
        // One delivered message shows the chat is connected before logout.
        assertTrue(Backend.await(() -> Chat.getInstance().getMessageList("13910000013").size() == 1));
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.setting_exit).performClick();
        assertEquals(LoginSiJiActivity.class.getName(), started(settings).getComponent().getClassName());
        // the chat is offline: the next message waits for the driver's next connection
        long[] n = {0};
        // The condition first becomes true on its 20th evaluation (20 × 50 = 1000), so await runs
        // that many rounds before the second message is sent.
        Backend.await(() -> (n[0] += 50) >= 1000);
        shipper.ws.send(chat("13910000013", "还在吗"));
        // Connecting as the driver's mobile picks up the queued message, which proves it waited
        // and was not delivered or lost.
        Msg.Shipper next = new Msg.Shipper("13910000013");
        assertTrue(Backend.await(() -> next.got.size() == 1));
        assertTrue(next.got.poll().contains(Chat.strToUnicode("还在吗").replace("\\", "\\\\")));
        assertTrue(settings.isFinishing());
        // Each key reads back as an empty string, not as the "x" default, so logout empties these
        // keys rather than removing them.
        assertEquals("", CacheUtils.get(settings, "token", "x"));
        assertEquals("", CacheUtils.get(settings, "userid", "x"));
        assertEquals("", CacheUtils.get(settings, "mobile", "x"));
        // the server no longer takes the old token
        CacheUtils.put(settings, "userid", id);
        CacheUtils.put(settings, "token", token);
        // Backend.call is expected to throw, with a message that carries the server's JSON answer.
        try {
            Backend.call(ApiUrls.infoUrl);
            throw new AssertionError("old token still accepted");
        } catch (Exception e) {
            assertTrue(e.getMessage(), e.getMessage().contains("\"code\":604"));
        }
    }

    @Test
    public void expiredTokenSendsTheUserBackToLoginOnce() {
        Backend.signIn("13910000014");
        // A token the server doesn't know makes the next request come back as an expired session.
        CacheUtils.put(RuntimeEnvironment.getApplication(), "token", "stale");
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("登录已失效，请重新登录", toastAfter(() -> post(settings, ApiUrls.infoUrl)));
        Intent login = started(settings);
        assertEquals(LoginSiJiActivity.class.getName(), login.getComponent().getClassName());
        // CLEAR_TASK drops the back stack, so Back from login cannot return to the signed-in
        // screens.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("", CacheUtils.get(settings, "userid", "x"));

        // A second refused request still gets its toast, but while the first redirect is in
        // progress it opens no second login screen.
        toastAfter(() -> post(settings, ApiUrls.infoUrl));
        assertNull(shadowOf(settings).getNextStartedActivity());
        // the login screen opened, once gone, lets the next redirect through
        Robolectric.buildActivity(LoginSiJiActivity.class, login).setup().destroy();
        assertFalse(AppUtils.loginRedirecting);
    }

    @Test
    public void uncertifiedDriverIsAskedToCertify() {
        Backend.signIn("13910000015");
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The driver is signed in but not certified, so taking an order makes the callback show
        // the certification dialog instead of a result.
        post(settings, ApiUrls.orderTakeUrl, "order_code", Backend.server().newOrder("K20250001"));
        assertTrue(Backend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您还未完成认证，请先完成认证", shadowOf(dialog).getMessage().toString());
        // The dialog's confirm button leads to the certification (register) screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(RegisterActivity.class.getName(), started(settings).getComponent().getClassName());
    }
}
