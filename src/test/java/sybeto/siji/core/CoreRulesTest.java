/*
 * Checks core library rules against the stub server and a real screen. It covers the AES envelope
 * and how a request's fields are packed into it, and confirms that a password stored via
 * SignUtils.encrypt logs in via SignUtils.sign. It also checks the text formats of StringUtils and
 * the swipe-back gesture. drag() sends a synthetic touch gesture, then advances and draws frames
 * so the gesture's animation can finish.
 */
package sybeto.siji.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import cn.lansabex.core.utils.AesUtils;
import cn.lansabex.core.utils.SignUtils;
import cn.lansabex.core.utils.StringUtils;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sybeto.siji.Backend;
import sybeto.siji.ui.setting.AboutActivity;
import sybeto.siji.utils.ApiUrls;

/** The core library's rules the protocol and the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    @Test
    public void envelopeAndPasswordsAgreeWithTheServer() throws Exception {
        String text = "{\"name\":\"张三\",\"money\":\"12.5\"}";
        assertEquals(text, AesUtils.decrypt(AesUtils.encrypt(text)));
        // Decrypt gives an empty string rather than throwing, for empty input and for input that
        // is not a cipher.
        assertEquals("", AesUtils.decrypt(""));
        assertEquals("", AesUtils.decrypt("not a cipher"));
        // a request's form goes into the one encrypted "data" field; its file parts stay beside it, each once
        com.lzy.okgo.request.PostRequest<String> upload = com.lzy.okgo.OkGo.<String>post(ApiUrls.loginUrl)
                .params("name", "x").params("photo", new java.io.File("receipt.jpg"));
        // onStart packs the request before sending: afterwards the only form key is data, and the
        // file part stays once under its own name.
        new cn.lansabex.core.callback.ApiCallback<String>(RuntimeEnvironment.getApplication(), false) {
        }.onStart(upload);
        assertEquals("[data]", upload.getParams().urlParamsMap.keySet().toString());
        assertEquals(1, upload.getParams().fileParamsMap.get("photo").size());

        // A login password set through encrypt (ForgetPwdActivity) logs in through sign (FragmentLogin).
        String mobile = "13900000601";
        // Backend.signIn posts its first request before it reaches the server accessor, so the
        // stub must already be running.
        Backend.server();
        Backend.signIn(mobile);
        // A fresh SMS code is needed for the password reset request.
        Backend.call(ApiUrls.validCodeUrl, "mobile", mobile);
        Backend.call(ApiUrls.forgetPasswordUrl, "mobile", mobile, "vcode", Backend.server().smsCode(mobile),
                "password", SignUtils.encrypt("abc123"));
        try {
            // A wrong password fails: call turns the non-200 answer into an IllegalStateException
            // whose message carries the server's answer.
            Backend.call(ApiUrls.loginUrl, "mobile", mobile, "type", "2", "password", SignUtils.sign("abc124"));
            throw new AssertionError("wrong password accepted");
        } catch (IllegalStateException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("账号或密码错误"));
        }
        JSONObject user = new JSONObject(Backend.call(ApiUrls.loginUrl, "mobile", mobile, "type", "2",
                "password", SignUtils.sign("abc123")));
        assertFalse(user.getString("token").isEmpty());
    }

    @Test
    public void formatsTheScreensShow() {
        // formatMoney drops trailing zeros: 105 stays "105" and 12.50 becomes "12.5".
        assertEquals("105", StringUtils.formatMoney(105));
        assertEquals("12.5", StringUtils.formatMoney(12.50));
        // The float sum is not exactly 100 but is rounded to "100".
        assertEquals("100", StringUtils.formatNumber(99.9f + 0.1f));
        assertEquals("105.00", StringUtils.formatPrice(105f));
        assertEquals("**** **** **** 0123", StringUtils.formatCardNumber("6222021234567890123"));
        // The literal text "null" and blank text count as empty; "0" does not.
        assertTrue(StringUtils.isEmpty("null") && StringUtils.isEmpty(" ") && !StringUtils.isEmpty("0"));
        // Ten digits are rejected, and so are eleven digits starting with 12.
        assertTrue(StringUtils.isMobile("13900000601") && !StringUtils.isMobile("1390000060") && !StringUtils.isMobile("12900000601"));
        // Seconds and milliseconds alike; a date text stays as it is; AddTripActivity's round trip.
        String seconds = StringUtils.dateToTimestamp("2024-05-06 07:08");
        assertEquals("2024-05-06 07:08", StringUtils.formatTimestamp(Long.parseLong(seconds)));
        assertEquals("2024-05-06 07:08", StringUtils.formatTime(Long.parseLong(seconds) * 1000L));
        assertEquals("05-06 07:08", StringUtils.formatDate(seconds, "MM-dd HH:mm"));
        assertEquals("2024-05-06 07:08", StringUtils.formatTime("2024-05-06 07:08"));
        // SpreadActivity's 30-day cycle counts whole days from a time in seconds.
        assertEquals(12, StringUtils.daysSince(System.currentTimeMillis() / 1000L - 12 * 86400L - 60));
        // MapPlanActivity's countdown over supei codes: hh:mm:ss until loading, else expired or a status text.
        assertEquals("01:02:05", StringUtils.formatLeftTime(3725, 20));
        assertEquals("已经过期", StringUtils.formatLeftTime(0, 20));
        // For statuses 40, 70 and 110 a fixed status text replaces the countdown, even with time
        // left.
        assertEquals("进行中", StringUtils.formatLeftTime(3725, 40));
        assertEquals("已完成", StringUtils.formatLeftTime(3725, 70));
        assertEquals("已取消", StringUtils.formatLeftTime(3725, 110));
    }

    /**
     * Presses at x = 10 near the left edge and moves in 20 px steps 100 ms apart; toX = 100 gives
     * moves at 30, 50, 70 and 90. It releases at toX, then idles and draws up to 60 frames until
     * the activity finishes, and returns whether it did.
     */
    private static boolean drag(Activity a, int toX) {
        View decor = a.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 200, 0));
        for (int x = 30; x <= toX; x += 20) {
            decor.dispatchTouchEvent(MotionEvent.obtain(t, t += 100, MotionEvent.ACTION_MOVE, x, 200, 0));
        }
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 200, 0));
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60 && !a.isFinishing(); i++) { // frames settle the content
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            decor.draw(canvas);
        }
        return a.isFinishing();
    }

    @Test
    public void swipeFromTheLeftEdgeClosesTheScreen() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        int width = about.getWindow().getDecorView().getWidth();
        assertFalse(drag(about, width / 5)); // a short drag springs back
        // After springing back, the content's left edge is at 0 again.
        assertEquals(0, about.getSwipeBackLayout().getChildAt(0).getLeft());
        // A drag to three fifths of the width closes the screen.
        assertTrue(drag(about, width * 3 / 5));
    }
}
