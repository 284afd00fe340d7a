/*
 * Robolectric tests that drive the driver app's order screens against the in-process test backend
 * from Backend. Each test seeds server state through direct Backend.call requests, opens real
 * activities, clicks through their views and dialogs, and then checks both the screen and the
 * server's order JSON or wallet balance. Static helpers share the application context in APP and
 * the mobile counter n, and they poll with Backend.await so that server answers in flight can
 * land. A test must run backend() first, because helpers read APP and sign-in needs the server
 * running.
 */
package sybeto.siji.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.lansabex.core.utils.CacheUtils;
import cn.lansabex.core.utils.SignUtils;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import sybeto.siji.Backend;
import sybeto.siji.R;
import sybeto.siji.ui.SplashActivity;
import sybeto.siji.ui.checktimes.CheckTimesActivity;
import sybeto.siji.ui.main.order.EvaluateActivity;
import sybeto.siji.ui.main.order.OrderDetailsActivity;
import sybeto.siji.ui.main.order.OrderPriceDetailsActivity;
import sybeto.siji.utils.ApiUrls;
import sybeto.siji.view.RechargeSetAlertView;

/** My orders, the order detail screen and its operations, fares, paid view counts. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    /**
     * Bumped before each sign-in so each driver in a run gets a new mobile. For example, n going
     * from 0 to 1 formats as 13950000001 under the %04d pattern.
     */
    static int n;
    static Context APP;

    /**
     * Runs before each test. It starts or gets the backend, sets APP for the static helpers, and
     * grants camera and storage permissions so photo and receipt flows do not stop at a permission
     * prompt.
     */
    @Before
    public void backend() {
        Backend.server();
        APP = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    // ---- helpers

    /** A certified driver of a fresh mobile who has taken his own copy of a seeded order; returns its code. */
    static String driverWithOrder(String seed) throws Exception {
        // Signing in first makes the three certification calls below act on this new driver rather
        // than on an earlier one.
        Backend.signIn(String.format("1395000%04d", ++n));
        Backend.call(ApiUrls.driverBaseUrl + "personalAuth", "check_status", "1", "name", "张三", "identify", "110101199001011234");
        Backend.call(ApiUrls.driverBaseUrl + "driverLicenseAuth", "check_status", "1");
        Backend.call(ApiUrls.driverBaseUrl + "vehicleAuth", "check_status", "1", "owner", "张三", "road_transport_pic", "x");
        // The seed picks which prepared order the server copies. Taking it right after ties the
        // copy to the driver who just signed in.
        String code = Backend.server().newOrder(seed);
        Backend.call(ApiUrls.orderTakeUrl, "order_code", code);
        return code;
    }

    /** An agent's order (information fee due) and a trade password 123456. */
    static String agentOrder() throws Exception {
        // The agent identity (identity 2) is what puts an information fee on the order. The trade
        // password is stored on the server encrypted, and is_password is set in the app's cache as
        // well.
        String code = driverWithOrder("K20250001");
        Backend.call(ApiUrls.identityUrl, "order_code", code, "identity", "2");
        Backend.call(ApiUrls.setPasswordUrl, "deal_password", SignUtils.encrypt("123456"));
        CacheUtils.put(APP, "is_password", "1");
        return code;
    }

    /** Moves an order on the server through the given endpoints (as earlier steps of the app would). */
    static void moved(String code, String... names) throws Exception {
        // Each endpoint name is appended to driverBaseUrl and posted with the same identity and a
        // fixed position near the one fix() reports. With no names nothing is sent, so moved(code)
        // alone changes nothing.
        for (String name : names) Backend.call(ApiUrls.driverBaseUrl + name, "order_code", code, "identity", "1", "lat", "39.5", "lng", "116.7");
    }

    static JSONObject order(String code) throws Exception {
        // Reads the server's current view of the order, so tests can assert on fields such as
        // status without going through the UI.
        return new JSONObject(Backend.call(ApiUrls.orderDetailsUrl, "order_code", code));
    }

    static String money() throws Exception {
        // The balance comes back as a two-decimal string, e.g. "70.00" after a 30 fee is paid from
        // 100.00.
        return new JSONObject(Backend.call(ApiUrls.myWalletUrl)).getString("money");
    }

    static void until(String what, BooleanSupplier cond) {
        // Turns a failed wait into a test failure that names what was awaited, instead of going on
        // with stale state.
        if (!Backend.await(cond)) throw new AssertionError("timed out: " + what);
    }

    /** Runs the main looper for about the given wall time (answers in flight arrive meanwhile). */
    static void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        // The condition only turns true once the deadline passes, so this spends the whole
        // interval inside Backend.await.
        Backend.await(() -> System.currentTimeMillis() > end);
    }

    static Intent next(Activity a, Predicate<Intent> p) {
        // A one-slot array lets the lambda store its result, since a captured local must be
        // effectively final.
        Intent[] found = new Intent[1];
        until("an intent", () -> {
            // Drains every activity started so far on each poll and keeps the last intent that
            // matches. Non-matching intents are used up and cannot be found by a later call.
            for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) if (p.test(i)) found[0] = i;
            return found[0] != null;
        });
        return found[0];
    }

    static Predicate<Intent> screen(Class<?> c) {
        // Matches explicit intents by target class. Implicit ones such as dial or camera intents
        // have a null component and never match here.
        return i -> i.getComponent() != null && i.getComponent().getClassName().equals(c.getName());
    }

    static <T extends Activity> T open(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    static View withText(View v, String text) {
        // Depth-first search for the first TextView whose whole text equals the given string and
        // that is shown. A hidden copy of the same label is skipped, and a partial match does not
        // count.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) return v;
        if (v instanceof ViewGroup) for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) {
            View r = withText(((ViewGroup) v).getChildAt(k), text);
            if (r != null) return r;
        }
        return null;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The bottom action of the detail screen (its first line). */
    static String action(Activity d) {
        // Reads only the first child of the order_detail_call group, which is the label the
        // order-flow tests check after each step.
        return ((TextView) ((ViewGroup) d.findViewById(R.id.order_detail_call)).getChildAt(0)).getText().toString();
    }

    static void waitAction(Activity d, String label) {
        // The failure message includes the label on screen at that moment, which shows where the
        // flow stopped.
        until(label + " (shows " + action(d) + ")", () -> label.equals(action(d)));
    }

    static OrderDetailsActivity detail(String code) {
        // Opens the detail as the order list does, then waits until the id field reads "#" plus
        // the code, which shows the order's data has loaded.
        OrderDetailsActivity d = open(OrderDetailsActivity.class, new Intent(APP, OrderDetailsActivity.class)
                .putExtra("order_code", code).putExtra("from", "list").putExtra("is_ent", "0"));
        until("detail", () -> text(d, R.id.order_detail_id).equals("#" + code));
        return d;
    }

    static ViewGroup laidOut(View v) {
        // Forces a 1000x1000 layout so that list views create their item children, which the tests
        // then click by index. The cast assumes v is a ViewGroup.
        v.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1000, 1000);
        return (ViewGroup) v;
    }

    static Dialog dialog() {
        // This is the most recently created dialog, which may already be dismissed. payFee
        // therefore compares instances to detect a new popup.
        return ShadowDialog.getLatestDialog();
    }

    static void press(int which) {
        // Assumes the latest dialog is an AlertDialog. The short idle lets the click's effects run
        // before the caller goes on.
        AlertDialog a = (AlertDialog) dialog();
        a.getButton(which).performClick();
        idle(100);
    }

    static void fix() {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(39.52);
        l.setLongitude(116.70);
        l.setTime(System.currentTimeMillis());
        // Sets a recent GPS fix close to the position moved() reports, so screens that read the
        // last known location get one for arrival steps.
        shadowOf((LocationManager) APP.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
    }

    /** How many overlays the screen's map holds (the map stand-in keeps them to itself). */
    static int overlays(Activity a) {
        try {
            // getDeclaredField looks only at the activity's own class. A baiduMap field declared
            // on a superclass would not be found and would end up as the IllegalStateException
            // below.
            java.lang.reflect.Field map = a.getClass().getDeclaredField("baiduMap");
            java.lang.reflect.Field list = com.baidu.mapapi.map.BaiduMap.class.getDeclaredField("overlays");
            map.setAccessible(true);
            list.setAccessible(true);
            return ((java.util.List<?>) list.get(map.get(a))).size();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] jpeg() throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        // Encodes a blank 60x40 RGB image as JPEG in memory, which gives a small but valid image
        // file.
        ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }

    /** Answers the camera the screen started with a fresh JPEG at the place it asked for. */
    static void answerCamera(Activity a) throws Exception {
        Intent cam = next(a, i -> MediaStore.ACTION_IMAGE_CAPTURE.equals(i.getAction()));
        // The photo must be in place at the requested output Uri before the result is delivered.
        // The screen reads it from there, which is why the result carries no data.
        try (OutputStream out = APP.getContentResolver().openOutputStream((Uri) cam.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(jpeg());
        }
        // Delivers RESULT_OK for the captured intent, as the camera app would on return.
        shadowOf(a).receiveResult(cam, Activity.RESULT_OK, null);
    }

    /** Answers the gallery the screen started with a fresh JPEG. */
    static void answerGallery(Activity a) throws Exception {
        // The gallery request is recognised as an implicit intent with an image MIME type. It
        // differs from the camera intent, which has an action and no type.
        Intent pick = next(a, i -> i.getComponent() == null && i.getType() != null && i.getType().startsWith("image"));
        File f = File.createTempFile("photo", ".jpg");
        java.nio.file.Files.write(f.toPath(), jpeg());
        // Unlike the camera, the picked file comes back as the result intent's data Uri.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
    }

    static void typePassword(String digits) {
        View pv = dialog().findViewById(R.id.passwordView);
        // Maps each digit to its key code by offset from KEYCODE_0. For example, '5' gives
        // KEYCODE_0 + 5, which is KEYCODE_5 because the digit codes are consecutive. A non-digit
        // would give an unrelated key.
        for (char ch : digits.toCharArray()) pv.onKeyDown(KeyEvent.KEYCODE_0 + ch - '0', null);
    }

    /** 支付信息费: enters the fee, then chooses a way in the pay popup (returns the popup). */
    static Dialog payFee(Activity d, String fee) {
        // On the fee step the bottom action opens the fee input dialog, and the idle lets that
        // dialog be created before it is fetched.
        d.findViewById(R.id.order_detail_call).performClick();
        idle(100);
        Dialog input = dialog();
        ((TextView) input.findViewById(R.id.input_fee_money)).setText(fee);
        input.findViewById(R.id.input_fee_confirm).performClick();
        // Waits for a dialog other than the input one whose balance field is filled, so the pay
        // popup is open and the balance has arrived.
        until("pay popup", () -> dialog() != input && ((TextView) dialog().findViewById(R.id.balance_money)).length() > 0);
        return dialog();
    }

    /** The program's start for a signed-in driver: splash, then the main screen. */
    static Activity mainScreen() {
        // Marks the policy and guide as already shown so the splash goes straight on instead of
        // stopping at them.
        CacheUtils.put(APP, "index_policy_showed", true);
        CacheUtils.put(APP, "guide_showed", true);
        Activity splash = open(SplashActivity.class, new Intent(APP, SplashActivity.class));
        // Takes whatever activity the splash started and opens it as the main screen. The
        // half-second idle lets its first loads come in.
        Activity main = open(sybeto.siji.ui.main.MainSijiActivity.class, next(splash, i -> true));
        idle(500);
        return main;
    }

    // ---- my orders list and the order detail

    @Test
    public void myOrdersTabListsTheTakenOrderAndOpensItsDetail() throws Exception {
        String code = driverWithOrder("K20250002");
        Activity main = mainScreen();
        ((View) withText(main.getWindow().getDecorView(), "订单").getParent()).performClick();
        View[] row = new View[1];
        // Polls until the list row with the order number appears, keeping the found view in the
        // array for use after the wait.
        until("row", () -> (row[0] = withText(main.getWindow().getDecorView(), "订单号：#" + code)) != null);
        ViewGroup item = (ViewGroup) row[0].getParent();
        assertNotNull(withText(item, "待装货"));
        // The time must be whole-hour and may fall on either of two days.
        assertTrue(((TextView) item.findViewById(R.id.order_time)).getText().toString().matches("2025-06-0[12] \\d\\d:00"));
        assertNotNull(withText(item, "(未支付)"));
        item.performClick();
        Intent i = next(main, screen(OrderDetailsActivity.class));
        assertEquals("list", i.getStringExtra("from"));

        // An orientation sensor is added before the detail opens so the map's compass has
        // something to register with; the counts checked below depend on it.
        shadowOf(APP.getSystemService(SensorManager.class)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
        ActivityController<OrderDetailsActivity> c = Robolectric.buildActivity(OrderDetailsActivity.class, i).setup();
        Activity d = c.get();
        until("detail", () -> text(d, R.id.order_detail_id).equals("#" + code));
        assertEquals("待装货", text(d, R.id.center_txt));
        assertEquals("致电客户", action(d));
        assertEquals("取消订单", text(d, R.id.right_txt));
        assertEquals("600元", text(d, R.id.order_detail_pay_money));
        // the map draws the driver and the order's addresses
        until("markers", () -> overlays(d) >= 3);
        // the map's compass listens while the screen is open, and no longer once it is gone
        assertEquals(1, shadowOf(APP.getSystemService(SensorManager.class)).getListeners().size());
        // Runs the screen through pause, stop and destroy, after which its sensor listener must be
        // gone.
        c.pause().stop().destroy();
        assertEquals(0, shadowOf(APP.getSystemService(SensorManager.class)).getListeners().size());
    }

    @Test
    public void anOrderTakenByAnotherDriverClosesTheDetail() throws Exception {
        String code = driverWithOrder("K20250002");
        // A second driver signs in, so the order now belongs to someone else from this screen's
        // point of view.
        Backend.signIn(String.format("1395000%04d", ++n));
        OrderDetailsActivity d = open(OrderDetailsActivity.class, new Intent(APP, OrderDetailsActivity.class)
                .putExtra("order_code", code).putExtra("from", "search").putExtra("is_ent", "0"));
        until("closed", d::isFinishing);
        // The screen closes by itself with result code 48 rather than showing the other driver's
        // order.
        assertEquals(48, shadowOf(d).getResultCode());
    }

    @Test
    public void aPushForTheOpenOrderReloadsIt() throws Exception {
        String code = driverWithOrder("K20250002");
        OrderDetailsActivity d = detail(code);
        moved(code, "orderPhone"); // the shipper's side moved it on
        // A push of type 4 for some other order must leave this screen as it was, even though the
        // server copy has changed.
        APP.sendBroadcast(new Intent("sybeto.siji.MESSAGE_RECEIVED_ACTION").putExtra("extra", "{\"pushtype\":\"4\",\"order_code\":\"x\"}"));
        idle(300);
        assertEquals("致电客户", action(d));
        // The same push naming this order makes the screen reload and pick up the server's move.
        APP.sendBroadcast(new Intent("sybeto.siji.MESSAGE_RECEIVED_ACTION").putExtra("extra", "{\"pushtype\":\"4\",\"order_code\":\"" + code + "\"}"));
        waitAction(d, "到达发货地");
        // Reloading after a push also sets RESULT_OK for whoever opened the detail.
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
    }

    // ---- contact the shipper, pay the fee, refund

    @Test
    public void contactShipperPayFeeFromBalanceThenApplyForRefund() throws Exception {
        String code = agentOrder();
        OrderDetailsActivity d = detail(code);
        d.findViewById(R.id.order_detail_call).performClick();
        until("call dialog", () -> dialog() instanceof AlertDialog && dialog().isShowing());
        // The call dialog shows the shipper's name and number, and confirming it starts a dial
        // intent to that number.
        assertEquals(" 王先生 13900000001", shadowOf((AlertDialog) dialog()).getMessage().toString());
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("tel:13900000001", next(d, i -> Intent.ACTION_DIAL.equals(i.getAction())).getDataString());
        waitAction(d, "支付信息费");
        // Calling the shipper moves the order on the server, and the screen then asks for the fee.
        assertEquals(12, order(code).getInt("status"));

        Dialog pop = payFee(d, "30");
        pop.findViewById(R.id.rl_balance).performClick();
        pop.findViewById(R.id.pay_popup_pay_btn).performClick();
        idle(100);
        typePassword("123456");
        waitAction(d, "到达发货地");
        assertEquals("￥30", text(d, R.id.order_detail_fee_content));
        // The wallet goes from 100.00 to 70.00, so exactly the 30 entered is taken.
        assertEquals("70.00", money());
        assertEquals(14, order(code).getInt("status"));

        d.findViewById(R.id.order_detail_fee_apply_return).performClick();
        idle(100);
        dialog().findViewById(R.id.pay_off_confirm).performClick();
        until("applied", () -> text(d, R.id.order_detail_fee_apply_return).equals("已申退"));
        // The refund request shows as "已申退" on screen and as fee_apply 1 on the server.
        assertEquals(1, order(code).getInt("fee_apply"));
    }

    @Test
    public void feeIsRefusedWhenShortOrWrongPasswordAndWechatStaysUnpaid() throws Exception {
        String code = agentOrder();
        moved(code);
        // Posts the phone step with identity 2 as the agent would, rather than through moved(),
        // which uses identity 1.
        Backend.call(ApiUrls.orderPhoneUrl, "order_code", code, "identity", "2");
        OrderDetailsActivity d = detail(code);
        waitAction(d, "支付信息费");

        Dialog pop = payFee(d, "150");
        // A fee of 150 is more than the 100.00 balance, so paying by balance is disabled.
        assertFalse(pop.findViewById(R.id.rl_balance).isEnabled());
        pop.dismiss();

        pop = payFee(d, "30");
        pop.findViewById(R.id.rl_balance).performClick();
        pop.findViewById(R.id.pay_popup_pay_btn).performClick();
        idle(100);
        typePassword("654321");
        until("refusal", () -> "交易密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After a wrong password the entered digits are cleared so that a new try starts empty.
        assertEquals("", ((sybeto.siji.view.PasswordView) dialog().findViewById(R.id.passwordView)).getPassword());
        dialog().findViewById(R.id.img_cancle_pay).performClick();

        pop.findViewById(R.id.pay_wx_rl).performClick();
        pop.findViewById(R.id.pay_popup_pay_btn).performClick();
        idle(1000);
        // Choosing WeChat pay closes the popup but pays nothing here: the balance, status and
        // action all stay as they were.
        assertFalse(pop.isShowing());
        assertEquals("100.00", money());
        assertEquals(12, order(code).getInt("status"));
        assertEquals("支付信息费", action(d));
    }

    // ---- pickup, loading and arrival

    @Test
    public void arriveAtPickupLoadWithCargoPhotoAndArriveAtDestination() throws Exception {
        String code = driverWithOrder("K20250001");
        moved(code, "orderPhone");
        fix();
        OrderDetailsActivity d = detail(code);
        waitAction(d, "到达发货地");
        d.findViewById(R.id.order_detail_call).performClick();
        waitAction(d, "完成装货");
        // Each press of the bottom action posts the next step. The server status is checked after
        // each label change to be sure the move reached it.
        assertEquals(2, order(code).getInt("status"));

        d.findViewById(R.id.order_detail_call).performClick();
        idle(100);
        Dialog cargo = dialog();
        cargo.findViewById(R.id.camera).performClick();
        answerCamera(d);
        // ok_layout appears only once the captured photo has been taken in, and then the step can
        // be confirmed.
        until("photo", () -> cargo.findViewById(R.id.ok_layout).getVisibility() == View.VISIBLE);
        cargo.findViewById(R.id.ok).performClick();
        waitAction(d, "到达收货地");
        JSONObject o = order(code);
        assertEquals(15, o.getInt("status"));
        // The loading photo is uploaded, and the order's pic field holds a path containing /oss/.
        assertTrue(o.getString("pic").contains("/oss/"));

        d.findViewById(R.id.order_detail_call).performClick();
        waitAction(d, "完成卸货");
        assertEquals(10, order(code).getInt("status"));
    }

    @Test
    public void aMoveTheServerRefusesIsShownAndTheScreenStays() throws Exception {
        String code = driverWithOrder("K20250001");
        moved(code, "orderPhone");
        fix();
        OrderDetailsActivity d = detail(code);
        // The order is cancelled on the server after the detail loaded, so the screen still offers
        // the old next step.
        moved(code, "orderCancel"); // cancelled meanwhile from another device
        d.findViewById(R.id.order_detail_call).performClick();
        until("refusal", () -> "订单状态已变化，请刷新".equals(ShadowToast.getTextOfLatestToast()));
        // A refused move leaves the label and the server status unchanged, with only a toast
        // shown.
        assertEquals("到达发货地", action(d));
        assertEquals(9, order(code).getInt("status"));
    }

    // ---- delivery, return receipt and settlement

    @Test
    public void completeDeliveryUploadReturnReceiptAndConfirmSettlement() throws Exception {
        String code = driverWithOrder("K20250001");
        // Puts the order straight to the unloading step by posting each earlier step in order.
        moved(code, "orderPhone", "arriveSendPlace", "makeShip", "arriveReceivePlace");
        fix();
        OrderDetailsActivity d = detail(code);
        waitAction(d, "完成卸货");
        d.findViewById(R.id.order_detail_call).performClick();
        idle(100);
        dialog().findViewById(R.id.pay_off_confirm).performClick();
        waitAction(d, "确认结清货款");
        assertEquals(3, order(code).getInt("status"));

        d.findViewById(R.id.order_detail_upload_iv).performClick();
        idle(100);
        // The first item of the upload choice dialog leads to the gallery picker answered below.
        shadowOf((AlertDialog) dialog()).clickOnItem(0);
        answerGallery(d);
        until("receipt", () -> d.findViewById(R.id.upload_ok).getVisibility() == View.VISIBLE);
        d.findViewById(R.id.upload_ok).performClick();
        // Polls the server until one return picture is recorded. A failed read counts as not yet
        // rather than ending the wait.
        until("uploaded", () -> {
            try {
                return order(code).getJSONArray("return_pic").length() == 1;
            } catch (Exception e) {
                return false;
            }
        });

        d.findViewById(R.id.order_detail_call).performClick();
        idle(100);
        dialog().findViewById(R.id.pay_off_confirm).performClick();
        waitAction(d, "评价");
        assertEquals(4, order(code).getInt("status"));
    }

    // ---- evaluation

    @Test
    public void evaluateTheShipperThenViewTheEvaluation() throws Exception {
        String code = driverWithOrder("K20250002");
        moved(code, "orderPhone", "arriveSendPlace", "makeShip", "arriveReceivePlace", "orderComplete", "moneyFinish");
        OrderDetailsActivity d = detail(code);
        waitAction(d, "评价");
        d.findViewById(R.id.order_detail_call).performClick();
        Intent i = next(d, screen(EvaluateActivity.class));
        EvaluateActivity e = open(EvaluateActivity.class, i);
        // Both lists are laid out by hand so their star and tag items exist as children to click.
        ViewGroup stars = laidOut(e.findViewById(R.id.recycler_assess)), tags = laidOut(e.findViewById(R.id.recycler_tag));
        ((TextView) e.findViewById(R.id.ev_content)).setText("装卸顺利");
        idle(1000);
        e.findViewById(R.id.submit).performClick();
        idle(100);
        // Submitting with no star chosen is refused with a toast.
        assertEquals("至少一颗星", ShadowToast.getTextOfLatestToast());
        // Child index 3 is the fourth star, which the server records as assess "4".
        stars.getChildAt(3).performClick();
        tags.getChildAt(0).performClick();
        // Tags at indexes 0 and 2 are stored 1-based, which gives label "1,3".
        tags.getChildAt(2).performClick();
        idle(1000);
        e.findViewById(R.id.submit).performClick();
        until("submitted", e::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(e).getResultCode());
        JSONObject o = order(code);
        assertEquals(5, o.getInt("status"));
        assertEquals("1,3", o.getJSONObject("assess").getString("label"));
        assertEquals("4", o.getJSONObject("assess").getString("assess"));

        OrderDetailsActivity again = detail(code);
        // A fresh detail of the evaluated order shows that it has been evaluated, and tapping it
        // opens the evaluation with the saved text.
        until("evaluated", () -> text(again, R.id.order_detail_evaluate).equals("您已进行评价"));
        again.findViewById(R.id.order_detail_evaluate).performClick();
        EvaluateActivity show = open(EvaluateActivity.class, next(again, screen(EvaluateActivity.class)));
        until("shown", () -> text(show, R.id.ev_content).equals("装卸顺利"));
    }

    // ---- cancelling a paid order

    @Test
    public void cancellingAPaidOrderReturnsTheFee() throws Exception {
        String code = agentOrder();
        Backend.call(ApiUrls.orderPhoneUrl, "order_code", code, "identity", "2");
        // Pays a fee of 20 straight to the server, which takes the balance from 100.00 to 80.00
        // before the screen opens.
        Backend.call(ApiUrls.payFeeUrl, "orderCode", code, "deal_password", SignUtils.encrypt("123456"), "fee", "20");
        assertEquals("80.00", money());
        OrderDetailsActivity d = detail(code);
        waitAction(d, "到达发货地");
        d.findViewById(R.id.right_txt).performClick();
        idle(100);
        press(AlertDialog.BUTTON_POSITIVE);
        until("closed", d::isFinishing);
        // The closed detail hands back the cancelled order's code in its result intent.
        assertEquals(code, shadowOf(d).getResultIntent().getStringExtra("order_code"));
        assertEquals(9, order(code).getInt("status"));
        // Cancelling returns the 20 fee, which brings the balance back to 100.00.
        assertEquals("100.00", money());
        // the shipper had been called: the app tells him of the cancel
        until("shipper told", () -> { try { return order(code).has("shipper_notified"); } catch (Exception e) { return false; } });
    }

    // ---- fare breakdown

    @Test
    public void fareBreakdownSumsFreightAndTip() throws Exception {
        String code = driverWithOrder("K20250001");
        OrderDetailsActivity d = detail(code);
        d.findViewById(R.id.order_detail_price_more).performClick();
        OrderPriceDetailsActivity p = open(OrderPriceDetailsActivity.class, next(d, screen(OrderPriceDetailsActivity.class)));
        until("sections", () -> withText(p.getWindow().getDecorView(), "小费") != null);
        assertNotNull(withText(p.getWindow().getDecorView(), "800.00"));
        assertNotNull(withText(p.getWindow().getDecorView(), "50.00"));
        // The total is freight plus tip: 800.00 + 50.00 = 850.00.
        assertEquals("850.00", text(p, R.id.price_total));
        assertEquals("(总里程62公里)", text(p, R.id.price_distance));
    }

    // ---- paid view counts

    @Test
    public void viewCountsAreBoughtWithBalanceAndListed() throws Exception {
        // Only a signed-in, certified driver is needed here, so the order code is not used.
        driverWithOrder("K20250002");
        Backend.call(ApiUrls.setPasswordUrl, "deal_password", SignUtils.encrypt("123456"));
        CacheUtils.put(APP, "is_password", "1");
        Activity main = mainScreen();
        ((View) withText(main.getWindow().getDecorView(), "我的").getParent()).performClick();
        // l6 on the "我的" tab opens the view count screen.
        main.findViewById(R.id.l6).performClick();
        CheckTimesActivity c = open(CheckTimesActivity.class, next(main, screen(CheckTimesActivity.class)));
        assertEquals("查看次数", text(c, R.id.center_txt));
        idle(300);
        // The purchase view is built directly instead of waiting for the server to demand it.
        RechargeSetAlertView buy = new RechargeSetAlertView(c); // as a 609 ("请购买次数") answer opens it
        boolean[] bought = new boolean[1];
        buy.setCallBack(new RechargeSetAlertView.BuySuccessCallBack() {
            @Override
            public void buySuccess() {
                bought[0] = true;
            }

            @Override
            public void buyCancel() {
            }
        });
        buy.show();
        buy.findViewById(R.id.recharge_set_recharge).performClick();
        until("pay popup", () -> ((TextView) dialog().findViewById(R.id.balance_money)).length() > 0);
        Dialog pop = dialog();
        pop.findViewById(R.id.rl_balance).performClick();
        pop.findViewById(R.id.pay_popup_pay_btn).performClick();
        idle(100);
        typePassword("123456");
        until("bought", () -> bought[0]);
        // Paying from the 100.00 balance leaves 1.00, so the package cost 99.00.
        assertEquals("1.00", money());

        CheckTimesActivity list = open(CheckTimesActivity.class, new Intent(APP, CheckTimesActivity.class));
        // Reopening the list shows the bought package with its remaining counts and validity
        // period.
        until("package", () -> withText(list.getWindow().getDecorView(), "剩余45次    有效期30天") != null);
    }
}
