/*
 * Robolectric tests for the login screen and the helpers that AccountTest reuses. Each test builds
 * a fresh login screen through loginScreen, fills fields with type, clicks, then reads the outcome
 * through started or next, or through toastAfter. started waits and skips the runtime-permission
 * requests that the screen fires on start, while next only drains what is already queued. Together
 * they cover code and password login rules, the code countdown, one-key and third-party login
 * fallbacks, binding a phone, the agreement and policy pages, and opening the shipper app.
 */
package sybeto.siji.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import cn.lansabex.core.callback.ApiCallback;
import cn.lansabex.core.utils.CacheUtils;

import com.lzy.okgo.OkGo;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sybeto.siji.Backend;
import sybeto.siji.R;
import sybeto.siji.base.Chat;
import sybeto.siji.message.Msg;
import sybeto.siji.ui.login.BindPhoneActivity;
import sybeto.siji.ui.login.LoginSiJiActivity;
import sybeto.siji.ui.main.MainSijiActivity;
import sybeto.siji.ui.setting.SettingActivity;
import sybeto.siji.ui.setting.WebActivity;
import sybeto.siji.utils.ApiUrls;

/** Login screen: SMS code / password login, one-key, WeChat and binding, agreement, shipper app. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void device() {
        // The server must exist before the screen starts, because the screen talks to it during
        // setup.
        Backend.server();
        // a device has an ANDROID_ID: the JPush stand-in derives the registration id the login screen polls for
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
    }

    static Activity loginScreen() {
        // Each call builds a new activity, so a test that needs a clean screen, for example after
        // a refused login, calls this again.
        Activity a = Robolectric.buildActivity(LoginSiJiActivity.class).setup().get();
        Backend.await(() -> true);
        return a;
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The next screen the activity opened, past the runtime-permission request of the one-key helper. */
    static Intent started(Activity a) {
        // A one-element array lets the lambda store the intent it read.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so permission requests are
        // consumed while waiting. If the wait gives up, the last value read is returned, which can
        // be null or a permission request.
        Backend.await(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null
                && !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next[0].getAction()));
        return next[0];
    }

    static Intent next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // Returns at once without waiting: it skips queued permission requests recursively and
        // returns null when no other screen was started.
        return i != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(i.getAction()) ? next(a) : i;
    }

    /** Clicks "获取验证码" and waits for the countdown's first tick; returns the code the server sent. */
    static String sendCode(Activity a, String mobile) {
        // The code button reads the number from phone_num, which BindPhoneActivity also uses, so
        // this helper works on both screens.
        type(a, R.id.phone_num, mobile);
        TextView get = a.findViewById(R.id.getcode);
        get.performClick();
        assertTrue(Backend.await(() -> get.getText().toString().equals("89S")));
        // The code is read from the server, not the UI, because the screen never shows it.
        return Backend.server().smsCode(mobile);
    }

    static String toastAfter(Runnable click) {
        // Clearing old toasts first makes sure the text returned was raised by this click. If no
        // toast appears during the wait, null is returned.
        ShadowToast.reset();
        click.run();
        Backend.await(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void smsCodeLoginStoresSessionAndOpensMain() {
        Activity login = loginScreen();
        type(login, R.id.verification_code, sendCode(login, "13910000001"));
        login.findViewById(R.id.normal_login).performClick();
        assertEquals(MainSijiActivity.class.getName(), started(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertFalse(((String) CacheUtils.get(login, "token", "")).isEmpty());
        // The id is stored under both keys, and they must match.
        assertEquals(CacheUtils.get(login, "user_id", ""), CacheUtils.get(login, "userid", ""));
        assertEquals("13910000001", CacheUtils.get(login, "mobile", ""));
        // open_read is stored as a boolean, so the default false is returned only if login skipped
        // it.
        assertEquals(true, CacheUtils.get(login, "open_read", false));
    }

    @Test
    public void codeButtonChecksThePhoneAndCountsDown90Seconds() {
        Activity login = loginScreen();
        // Seven digits fail the phone-format check, so no code is requested.
        type(login, R.id.phone_num, "1391000");
        assertEquals("手机号格式不正确，请修改", toastAfter(() -> login.findViewById(R.id.getcode).performClick()));

        Activity again = loginScreen();
        sendCode(again, "13910000002");
        TextView get = again.findViewById(R.id.getcode);
        // 80 more seconds after the 89S tick leave the countdown still running, so the label ends
        // in S and the button stays unclickable.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(80));
        assertTrue(get.getText().toString().endsWith("S"));
        assertFalse(get.isClickable());
        // 80 + 15 = 95 seconds is past the 90-second countdown, so the label and clickability are
        // restored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals("获取验证码", get.getText().toString());
        assertTrue(get.isClickable());
    }

    @Test
    public void wrongOrUsedCodeIsRefusedAndStaysOnLogin() {
        Activity login = loginScreen();
        String code = sendCode(login, "13910000003");
        // Any code other than the real one will do. Swapping 000000 for 000001 when they would
        // collide keeps this one always wrong.
        type(login, R.id.verification_code, code.equals("000000") ? "000001" : "000000");
        assertEquals("验证码错误", toastAfter(() -> login.findViewById(R.id.normal_login).performClick()));
        // A refused code opens nothing apart from the skipped permission request.
        assertNull(next(login));

        // A fresh screen with the same real code succeeds once, and the third screen shows that
        // the code is used up.
        Activity second = loginScreen();
        type(second, R.id.phone_num, "13910000003");
        type(second, R.id.verification_code, code);
        second.findViewById(R.id.normal_login).performClick();
        assertEquals(MainSijiActivity.class.getName(), started(second).getComponent().getClassName());
        Activity third = loginScreen();
        type(third, R.id.phone_num, "13910000003");
        type(third, R.id.verification_code, code);
        assertEquals("验证码错误", toastAfter(() -> third.findViewById(R.id.normal_login).performClick()));
    }

    /** Password mode: the 6-20 chars, not only digits or letters rules, then the server's answer. */
    @Test
    public void passwordLoginRules() {
        // The cases run in rule order: empty, 4 characters (under 6), only digits, only letters.
        // abc123 passes every local rule, so its message is the server's refusal for an account
        // with no password.
        String[][] cases = {{"", "请输入密码"}, {"ab12", "请输入6-20位登录密码"}, {"123456", "登录密码不可以是纯数字"},
                {"abcdef", "登录密码不可以是纯字母"}, {"abc123", "账号或密码错误"}};
        for (String[] c : cases) {
            Activity login = loginScreen();
            // The same link switches to password mode, showing the password row and the forgot
            // link checked next.
            login.findViewById(R.id.tv_code_login).performClick();
            assertEquals(View.VISIBLE, login.findViewById(R.id.ll_pwd_login).getVisibility());
            assertEquals(View.VISIBLE, login.findViewById(R.id.tv_forget_pwd).getVisibility());
            type(login, R.id.phone_num, "13910000004");
            type(login, R.id.et_pwd_login, c[0]);
            // The input is the failure message, so a failing case names itself.
            assertEquals(c[0], c[1], toastAfter(() -> login.findViewById(R.id.normal_login).performClick()));
            assertNull(next(login));
        }
    }

    /** The carrier stand-in answers unavailable (no SIM here): its code's notice, the screen stays on its own login, nothing is posted. */
    @Test
    public void oneKeyLoginFallsBackToTheForm() {
        Activity login = loginScreen();
        // Starting the screen asks for READ_PHONE_STATE, and that request is the first intent
        // queued.
        Intent ask = shadowOf(login).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, ask.getAction());
        assertTrue(Arrays.asList(ask.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"))
                .contains(Manifest.permission.READ_PHONE_STATE));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(login.getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        // The notice is the returned code followed directly by its message, with no separator.
        assertEquals("-10005SIM 卡无法检测，请检查 SIM 卡后重试", toastAfter(() -> login.findViewById(R.id.wx_yijian).performClick()));
        // Any dialog shown during the attempt has been dismissed again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(next(login));
        assertFalse(login.isFinishing());
        // The code-login form is still shown after the failure.
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_code_login).getVisibility());
    }

    @Test
    public void weChatNotInstalledThenBindingThroughTheServer() {
        Activity login = loginScreen();
        View wx = login.findViewById(R.id.wx_login);
        wx.performClick();
        // With the app not installed, the button stays enabled and nothing opens, so the user can
        // try another login.
        assertTrue(wx.isEnabled());
        assertNull(next(login));

        // an openId the server doesn't know answers 606: ApiCallback opens the bind screen
        CacheUtils.put(login, "openId", "wx-13910000005");
        // This reproduces the request the screen would make after authorisation, since that path
        // cannot run here. The one-argument ApiCallback constructor is the one the screens use.
        OkGo.<List<String>>post(ApiUrls.weChatLoginUrl).params("openId", "wx-13910000005").params("device", "2")
                .execute(new ApiCallback<List<String>>(login) {});
        Intent bind = started(login);
        assertEquals(BindPhoneActivity.class.getName(), bind.getComponent().getClassName());
        Activity bindScreen = Robolectric.buildActivity(BindPhoneActivity.class, bind).setup().get();
        type(bindScreen, R.id.verification_code, sendCode(bindScreen, "13910000005"));
        bindScreen.findViewById(R.id.normal_login).performClick();
        Intent main = started(bindScreen);
        assertEquals(MainSijiActivity.class.getName(), main.getComponent().getClassName());
        // Binding also finishes the login screen that opened it, so neither is left on the back
        // stack.
        assertTrue(login.isFinishing());
        assertTrue(bindScreen.isFinishing());
        assertFalse(((String) CacheUtils.get(bindScreen, "token", "")).isEmpty());
        // the same session as the login screen leaves
        assertEquals("13910000005", CacheUtils.get(bindScreen, "mobile", ""));
        assertEquals(true, CacheUtils.get(bindScreen, "open_read", false));
        assertEquals("2", CacheUtils.get(bindScreen, "isWorkSupei", ""));
        assertEquals("0", CacheUtils.get(bindScreen, "is_password", ""));
        // and the main screen connects the chat: a shipper's message reaches the driver
        Robolectric.buildActivity(MainSijiActivity.class, main).setup();
        // The payload is built the same way as AccountTest.chat.
        new Msg.Shipper("13900000001").ws.send("{\"passive\":\"13910000005\",\"content\":\"" + Chat.strToUnicode("有货吗").replace("\\", "\\\\") + "\"}");
        assertTrue(Backend.await(() -> Chat.getInstance().getMessageList("13910000005").size() == 1));
    }

    @Test
    public void agreementOpensInWebActivity() {
        Activity login = loginScreen();
        login.findViewById(R.id.tv_protocolOwner_login).performClick();
        Intent web = started(login);
        // The screen passes the agreement address as the url extra, and WebActivity loads it as a
        // URL.
        assertEquals(ApiUrls.protocolDriverUrl, web.getStringExtra("url"));
        Activity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        assertEquals("用户协议", ((TextView) page.findViewById(R.id.center_txt)).getText().toString());
        assertEquals(ApiUrls.protocolDriverUrl, shadowOf((WebView) page.findViewById(R.id.mWebView)).getLastLoadedUrl());

        // Settings' privacy policy comes from the server as HTML
        Backend.signIn("13910000006");
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.setting_pri_policy).performClick();
        Intent policy = started(settings);
        Activity policyPage = Robolectric.buildActivity(WebActivity.class, policy).setup().get();
        assertEquals("隐私政策", ((TextView) policyPage.findViewById(R.id.center_txt)).getText().toString());
        // The policy goes the other way: the HTML in the htm_code extra is loaded as data, not
        // fetched from a URL.
        String html = shadowOf((WebView) policyPage.findViewById(R.id.mWebView)).getLastLoadDataWithBaseURL().data;
        assertFalse(html.isEmpty());
        assertEquals(policy.getStringExtra("htm_code"), html);
    }

    @Test
    public void shipperTabOpensTheShipperAppOrItsStorePage() {
        Activity login = loginScreen();
        login.findViewById(R.id.login_hz).performClick();
        // With the shipper app missing, the tab opens its market page.
        Intent market = started(login);
        assertEquals("market://details?id=sybeto.huozhu", market.getDataString());

        PackageInfo shipper = new PackageInfo();
        shipper.packageName = "sybeto.huozhu";
        // Installing the package alone is not enough: the launcher intent must also resolve, so
        // the second click launches the app instead of the store.
        shadowOf(login.getPackageManager()).installPackage(shipper);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("sybeto.huozhu");
        shadowOf(login.getPackageManager()).addResolveInfoForIntent(launch, new android.content.pm.ResolveInfo() {{
            activityInfo = new android.content.pm.ActivityInfo();
            activityInfo.packageName = "sybeto.huozhu";
            activityInfo.name = "sybeto.huozhu.Main";
        }});
        login.findViewById(R.id.login_hz).performClick();
        assertEquals("sybeto.huozhu", started(login).getComponent().getPackageName());
    }
}
