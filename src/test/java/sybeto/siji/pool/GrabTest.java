/*
 * Drives the order-detail screen's slide-to-take control against Backend and checks both an
 * accepted take and its refusals. detail builds the screen with the extras a pool row sends and
 * waits for the slider. slide fires the release callback, and grab then dismisses the voucher
 * dialog and accepts the fee notice through confirm. Each test first signs in drivers with
 * Pool.driver and sets their certifications, since the server decides the outcome from whichever
 * session is current.
 */
package sybeto.siji.pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.SeekBar;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import sybeto.siji.Backend;
import sybeto.siji.R;
import sybeto.siji.base.BaseActivity;
import sybeto.siji.ui.main.me.AddInfoActivity;
import sybeto.siji.ui.main.order.OrderDetailsActivity;
import sybeto.siji.ui.main.sign.SignActivity;
import sybeto.siji.utils.ApiUrls;

@RunWith(RobolectricTestRunner.class)
public class GrabTest {

    @Before
    public void backend() {
        Backend.server();
    }

    /** The detail screen as a pool row opens it, waiting for its slider. */
    static Activity detail(String code, String isEnt) {
        // These are the same three extras PoolTest checks the home list passes. The tests use "0"
        // with K orders and "1" with the E order that meets the enterprise-contract refusal.
        Intent i = new Intent().putExtra("order_code", code).putExtra("from2", "1").putExtra("is_ent", isEnt);
        Activity a = Robolectric.buildActivity(OrderDetailsActivity.class, i).setup().get();
        // The progress row shows only once the screen has loaded the order, so the slider is never
        // touched before that. Asserting the await result makes a screen that never shows it fail
        // here.
        assertTrue(Backend.await(() -> a.findViewById(R.id.order_details_progress_ll).isShown()));
        return a;
    }

    /** Slides the control to its end and lets go, as the driver does. */
    static void slide(Activity a) {
        SeekBar bar = a.findViewById(R.id.order_details_progress);
        // setProgress alone never calls onStopTrackingTouch. So the listener the screen registered
        // is taken from the shadow and called directly with the bar at its maximum, as a finger
        // release would.
        bar.setProgress(bar.getMax());
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    static AlertDialog confirm(String message) {
        // This is a one-element array because the lambda cannot assign a local; it keeps the
        // dialog seen on the poll that passed.
        AlertDialog[] d = new AlertDialog[1];
        // Each poll re-reads the latest dialog, so an earlier dialog with a different message is
        // waited past until the expected one is showing.
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && (d[0] = (AlertDialog) ShadowDialog.getLatestDialog()).isShowing()
                && message.equals(shadowOf(d[0]).getMessage().toString()));
        return d[0];
    }

    /** Slide, pick a voucher, confirm the first-hand notice; the order becomes the driver's (待致电). */
    @Test
    public void slideToGrabTakesTheOrderWithAVoucher() throws Exception {
        Pool.driver();
        // The vehicle info is complete, so this take is not refused with 705.
        Pool.certify(true);
        String code = Backend.server().newOrder("K20250001");
        Activity a = detail(code, "0");
        slide(a);
        // The voucher dialog is found by the view it holds, not by its class.
        assertTrue(Backend.await(() -> Pool.shown(R.id.five_ll) != null));
        Dialog vouchers = Pool.shown(R.id.five_ll);
        assertEquals("X1", Pool.text(vouchers.findViewById(R.id.five_num)));
        // Clicking the voucher row chooses it, whereas grab clicks cancel to take the order
        // without one.
        vouchers.findViewById(R.id.five_ll).performClick();
        confirm("该订单为一手货源，免收信息费").getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The screen reports the take to its caller with result code 48 and the order code;
        // PoolTest feeds the same result back to drop the row.
        assertTrue(Backend.await(() -> shadowOf(a).getResultCode() == 48));
        assertEquals(code, shadowOf(a).getResultIntent().getStringExtra("order_code"));
        // The order is read back from the server, so the assertions cover what was stored as well
        // as what the screen shows.
        JSONObject order = new JSONObject(Backend.call(ApiUrls.orderDetailsUrl, "order_code", code));
        assertEquals(8, order.getInt("status"));
        assertEquals("5", order.getString("voucher_price"));
        assertTrue(Backend.await(() -> "待装货".equals(((BaseActivity) a).getCenterText().getText().toString())));
    }

    /** Slides and takes it without a voucher, past the fee notice. */
    static void grab(Activity a) {
        slide(a);
        assertTrue(Backend.await(() -> Pool.shown(R.id.five_ll) != null));
        Pool.shown(R.id.five_ll).findViewById(R.id.cancel).performClick();
        confirm("该订单为一手货源，免收信息费").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Refusals of the take: 705 incomplete vehicle info, 706 unsigned enterprise contract, 621 taken meanwhile. */
    @Test
    public void refusalsOpenTheirRemedyOrCloseTheScreen() throws Exception {
        // The first driver is fully certified and kept for the third case. The second driver,
        // signed in later, becomes the current session; it lacks the vehicle owner, which gives
        // 705.
        JSONObject other = Pool.driver();
        Pool.certify(true);
        Pool.driver();
        Pool.certify(false);
        Activity a = detail(Backend.server().newOrder("K20250002"), "0");
        grab(a);
        assertTrue(Backend.await(() -> Pool.shown(R.id.bumen_ok) != null));
        Pool.shown(R.id.bumen_ok).findViewById(R.id.bumen_ok).performClick();
        // Pool.opened skips any other intents the screen started before AddInfoActivity.
        Intent info = Pool.opened(a, AddInfoActivity.class.getName());
        assertEquals("1", info.getStringExtra("is_show_info"));

        Activity e = detail(Backend.server().newOrder("E20250001"), "1");
        grab(e);
        assertTrue(Backend.await(() -> Pool.shown(R.id.i_know) != null));
        assertEquals("签约成功后即可抢企业订单", Pool.text(Pool.shown(R.id.i_know).findViewById(R.id.rule_info)));
        Pool.shown(R.id.i_know).findViewById(R.id.i_know).performClick();
        assertTrue(Pool.opened(e, SignActivity.class.getName()).getStringExtra("url").contains("page/sign"));

        String code = Backend.server().newOrder("K20250001");
        Activity k = detail(code, "0");
        // The other driver takes the order after this screen has loaded, so the current driver's
        // slide meets an order that is already taken (621). Pool.as restores the current session
        // afterwards.
        Pool.as(other, () -> Backend.call(ApiUrls.orderTakeUrl, "order_code", code));
        grab(k);
        // On 621 the screen closes itself with the same result code 48 that a successful take
        // uses.
        assertTrue(Backend.await(k::isFinishing));
        assertEquals(48, shadowOf(k).getResultCode());
    }
}
