/*
 * Robolectric tests that drive the driver app's supei order screens against the Backend helper.
 * Each test signs a driver in through Supei.login and usually certifies the driver and publishes a
 * trip. It then opens screens, taps views and polls Backend.await until the UI or the server-side
 * state moves on. Order state is always checked twice: through the views, and through status(),
 * which asks the backend directly. The helpers detail(), status() and act() are shared by the
 * tests that walk an order through its status codes. The w360dp-h1600dp qualifier gives every test
 * a tall window.
 */
package sybeto.siji.trips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sybeto.siji.Backend;
import sybeto.siji.R;
import sybeto.siji.model.AddressModel;
import sybeto.siji.ui.main.MainSijiActivity;
import sybeto.siji.ui.main.trip.OrderDetailSupeiNoMapActivity;
import sybeto.siji.ui.map.MapTestActivity;
import sybeto.siji.ui.standar.PriceDetailsSupeiActivity;
import sybeto.siji.ui.trip.EvaluateActivity;
import sybeto.siji.ui.trip.MapPlanActivity;
import sybeto.siji.utils.ApiUrls;
import sybeto.siji.view.SlideToGrabView;

/** Trips list and cancel, trip map, order status actions, contact, evaluate, freight. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class TripOrderTest {

    static OrderDetailSupeiNoMapActivity detail(String order, String trip) {
        Intent i = new Intent().putExtra("order_code", order).putExtra("trip_code", trip);
        OrderDetailSupeiNoMapActivity d = Supei.open(OrderDetailSupeiNoMapActivity.class, i);
        // Non-empty contact text is the sign that the detail answer has been bound to the views.
        // Returning before it would let callers read labels and buttons still showing their layout
        // defaults.
        assertTrue(Backend.await(() -> ((TextView) d.findViewById(R.id.supei_order_contacter)).length() > 0));
        return d;
    }

    static String status(String order) throws Exception {
        // Reads the order's status from the backend rather than from the screen, so a screen
        // showing a stale label cannot make an assertion pass. It throws if the answer has no
        // "status" field.
        return new JSONObject(Backend.call(ApiUrls.allotOrderDetailUrl, "order_code", order)).getString("status");
    }

    /** Taps the bottom action and waits for the order to move on. */
    static void act(OrderDetailSupeiNoMapActivity d, String label, String order, String next) throws Exception {
        // The label is checked before tapping, so a step that lands on the wrong action fails here
        // and not later as a timeout.
        assertEquals(label, ((TextView) ((android.view.ViewGroup) d.findViewById(R.id.supei_btn)).getChildAt(0)).getText().toString());
        // Supei.tap waits a second before clicking. Without that, the back-to-back act() calls
        // would be dropped by the app as repeated taps.
        Supei.tap(d.findViewById(R.id.supei_btn));
        assertTrue(Backend.await(() -> {
            try {
                // Any failing backend call counts as "not yet", so one failed poll keeps the wait
                // going instead of ending the test.
                return next.equals(status(order));
            } catch (Exception e) {
                return false;
            }
        }));
        // Gives the screen time to reload with the new status, so the next act() reads the new
        // label and not the old one.
        Supei.settle();
    }

    @Test
    public void tripsTabListsTripsCancelsOneAndOpensItsMap() throws Exception {
        Supei.login("13960000011");
        String trip = Supei.trip();
        MainSijiActivity main = Supei.supeiHome();
        View tab = Supei.text(main.findViewById(R.id.main_tabLayout), "行程");
        while (!(tab.getParent() instanceof me.majiajie.pagerbottomtabstrip.internal.CustomItemLayout)) tab = (View) tab.getParent();
        tab.performClick();
        // Trip rows show their code with a leading "#".
        assertTrue(Backend.await(() -> Supei.shows(main, "#" + trip)));
        assertTrue(Supei.shows(main, "廊坊市广阳区"));

        Supei.clickRow(main.getWindow().getDecorView(), "#" + trip);
        Intent map = Supei.next(main);
        assertEquals(MapPlanActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(trip, map.getStringExtra("trip_code"));

        Supei.text(main.getWindow().getDecorView(), "取消行程").performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定取消该行程吗", shadowOf(confirm).getMessage());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Backend.await(() -> !Supei.shows(main, "#" + trip)));
        // After the cancel, the type "1" list is empty and the type "3" list holds exactly the one
        // trip.
        assertEquals(0, new JSONArray(Backend.call(ApiUrls.TRIP_LIST, "type", "1")).length());
        assertEquals(1, new JSONArray(Backend.call(ApiUrls.TRIP_LIST, "type", "3")).length());
    }

    @Test
    public void grabbedOrderRunsThroughItsStatusActionsOnTheTrip() throws Exception {
        Supei.login("13960000012");
        Supei.certify();
        String trip = Supei.trip();
        OrderDetailSupeiNoMapActivity d = detail("S13960002", "");
        SlideToGrabView slide = d.findViewById(R.id.slide_to_grab);
        assertTrue(slide.isShown());
        // Setting full progress and then calling onStopTrackingTouch by hand stands in for a
        // finished swipe. Robolectric does not play a drag gesture through the seek bar.
        slide.setProgress(100);
        shadowOf(slide).getOnSeekBarChangeListener().onStopTrackingTouch(slide);
        // The grab asks which trip to add the order to. The dialog is awaited until it lists the
        // trip published above, found by its origin "廊坊市广阳区".
        assertTrue(Backend.await(() -> Supei.dialog("创建行程") != null && Supei.text(Supei.dialog("创建行程"), "廊坊市广阳区") != null));
        Supei.clickRow(Supei.dialog("创建行程"), "廊坊市广阳区");
        // the new driver holds coupons: the sheet offers them, 取消 takes the order without one
        assertTrue(Backend.await(() -> Supei.dialog("X1") != null));
        Supei.dialog("X1").findViewById(R.id.cancel).performClick();
        assertTrue(Backend.await(() -> Supei.shows(d, "联系货主")));
        // A grabbed order is at status "20", and its slider is gone.
        assertEquals("20", status("S13960002"));
        assertFalse(slide.isShown());

        // Each step moves the status by 10, from 20 to 70. "确认完成" is the label for two steps in a
        // row, from 50 to 60 and from 60 to 70.
        act(d, "联系货主", "S13960002", "30");
        act(d, "确认装货", "S13960002", "40");
        act(d, "确认送达", "S13960002", "50");
        act(d, "确认完成", "S13960002", "60");
        act(d, "确认完成", "S13960002", "70");
        assertTrue(Supei.shows(d, "去评价"));
        Supei.tap(d.findViewById(R.id.supei_btn));
        Intent eval = Supei.next(d);
        while (!EvaluateActivity.class.getName().equals(eval.getComponent().getClassName())) eval = Supei.next(d);
        assertEquals("S13960002", eval.getStringExtra("EVALUATE_ORDER_CODE"));

        // the trip map lists the order and opens it
        org.robolectric.android.controller.ActivityController<MapPlanActivity> mapScreen = org.robolectric.Robolectric.buildActivity(MapPlanActivity.class,
                new Intent().putExtra("trip_code", trip).putExtra("trip_status", "1")).create();
        // The controller has only run create(), so the broadcast below arrives before the map
        // screen has started or loaded anything. The rest of the test checks that the screen still
        // works afterwards.
        MapPlanActivity map = mapScreen.get();
        // a list update that comes before the map has loaded is let go
        map.sendBroadcast(new Intent("sybeto.siji.SUPEI_UPDATE_MAIN_LIST_ACTION"));
        Supei.settle();
        mapScreen.start().postCreate(null).resume().visible();
        assertTrue(Backend.await(() -> Supei.shows(map, "#S13960002")));
        // one whose reload fails leaves no row of the cleared list behind
        okhttp3.OkHttpClient http = com.lzy.okgo.OkGo.getInstance().getOkHttpClient();
        // The interceptor fails just the trip-detail request with an IOException, so only the
        // reload breaks. The original client is put back right after.
        com.lzy.okgo.OkGo.getInstance().setOkHttpClient(http.newBuilder().addInterceptor(ch -> {
            if (ch.request().url().toString().equals(ApiUrls.allotTripDetailUrl)) throw new java.io.IOException("offline");
            return ch.proceed(ch.request());
        }).build());
        map.sendBroadcast(new Intent("sybeto.siji.SUPEI_UPDATE_MAIN_LIST_ACTION"));
        Supei.settle();
        com.lzy.okgo.OkGo.getInstance().setOkHttpClient(http);
        // The failed reload must leave the list empty rather than showing the rows from before it
        // was cleared.
        assertFalse(Supei.shows(map, "#S13960002"));
        map.sendBroadcast(new Intent("sybeto.siji.SUPEI_UPDATE_MAIN_LIST_ACTION"));
        assertTrue(Backend.await(() -> Supei.shows(map, "#S13960002")));
        // and one while a navigation target is being chosen keeps the gray layer
        Supei.tap(map.findViewById(R.id.chooseDirection));
        // The gray layer is read by reflection while the chooser is open, so it can be looked for
        // by identity after the reload.
        Object gray = Supei.field(map, "grayOverlay");
        map.sendBroadcast(new Intent("sybeto.siji.SUPEI_UPDATE_MAIN_LIST_ACTION"));
        Supei.settle();
        assertTrue(((java.util.List<?>) Supei.field(Supei.field(map, "baiduMap"), "overlays")).contains(gray));
        // Tapping the outer layout closes the chooser before the marker check.
        Supei.tap(map.findViewById(R.id.out_layout));
        // its markers are drawn: the trip's ends and the order's
        assertTrue(Backend.await(() -> ((java.util.List<?>) Supei.field(Supei.field(map, "baiduMap"), "overlays")).size() >= 4));
        Supei.clickRow(map.findViewById(R.id.supei_order_list), "#S13960002");
        Intent open = Supei.next(map);
        assertEquals("S13960002", open.getStringExtra("order_code"));
        assertEquals(trip, open.getStringExtra("trip_code"));
        // closing the map stops its orders' countdowns
        sybeto.siji.model.TripListDetailModel.OrderBean row = (sybeto.siji.model.TripListDetailModel.OrderBean)
                ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) ((android.support.v7.widget.RecyclerView) map.findViewById(R.id.supei_order_list)).getAdapter()).getData().get(0);
        mapScreen.pause().stop().destroy();
        // The value is read after destroy(), so a tick during teardown cannot upset the
        // comparison. Settling for about a second with no change shows that the countdown has
        // stopped.
        long left = row.getDiffer_time();
        Supei.settle();
        assertEquals(left, row.getDiffer_time());
    }

    @Test
    public void cancellingAnOrderAndRefusals() throws Exception {
        Supei.login("13960000013");
        Supei.certify();
        String trip = Supei.trip();
        // The order is taken straight through the backend, skipping the grab screens, so the trip
        // has an order under way.
        Backend.call(ApiUrls.allotOrderTakeUrl, "order_code", "S13960003", "trip_code", trip, "lat", "39.5", "lng", "116.7", "take_address", "a");
        // a trip with an order under way cannot be cancelled
        try {
            Backend.call(ApiUrls.CANCEL_TRIP, "trip_code", trip);
            // AssertionError is not an IllegalStateException, so it escapes the catch. This makes
            // the test fail if the cancel call is accepted.
            throw new AssertionError("cancelled");
        } catch (IllegalStateException e) {
            assertTrue(e.getMessage().contains("行程中还有未完成的订单"));
        }

        OrderDetailSupeiNoMapActivity d = detail("S13960003", trip);
        assertEquals("取消订单", d.getRightText().getText().toString());
        Supei.tap(d.getRightText());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Backend.await(() -> d.findViewById(R.id.cancel_status).isShown()));
        // A cancelled order is at status "110".
        assertEquals("110", status("S13960003"));

        // another driver opening it is told it is taken, and the screen closes
        Supei.login("13960000014");
        OrderDetailSupeiNoMapActivity other = Supei.open(OrderDetailSupeiNoMapActivity.class, new Intent().putExtra("order_code", "S13960003"));
        assertTrue(Backend.await(other::isFinishing));
    }

    @Test
    public void evaluateNeedsAStarThenShowsTheStoredEvaluation() throws Exception {
        Supei.login("13960000015");
        Supei.certify();
        String trip = Supei.trip();
        Backend.call(ApiUrls.allotOrderTakeUrl, "order_code", "S13960001", "trip_code", trip, "lat", "39.5", "lng", "116.7", "take_address", "a");
        // These five calls walk the order from status 20 to 70, as the five act() steps in the
        // grab test do. allotOrderFinishUrl is called twice, for the two "确认完成" steps.
        for (String url : new String[]{ApiUrls.callShipperUrl, ApiUrls.makeAllotOrderUrl, ApiUrls.allotOrderCompleteUrl, ApiUrls.allotOrderFinishUrl, ApiUrls.allotOrderFinishUrl})
            Backend.call(url, "order_code", "S13960001", "trip_code", trip);
        Intent i = new Intent().putExtra("EVALUATE_ORDER_CODE", "S13960001").putExtra("EVALUATE_NAME", "陈先生");
        EvaluateActivity e = Supei.open(EvaluateActivity.class, i);
        Supei.tap(e.findViewById(R.id.submit));
        // With no star chosen, submitting only raises a toast and the screen stays open.
        assertTrue(Backend.await(() -> "至少一颗星".equals(ShadowToast.getTextOfLatestToast())));

        Supei.clickRow(e.findViewById(R.id.recycler_assess), "满意");
        Supei.clickRow(e.findViewById(R.id.recycler_tag), "付款快");
        ((TextView) e.findViewById(R.id.ev_content)).setText("准时");
        Supei.tap(e.findViewById(R.id.submit));
        assertTrue(Backend.await(e::isFinishing));
        // A stored evaluation moves the order to status "90".
        assertEquals("90", status("S13960001"));

        // the detail now links to the evaluation, shown read-only
        OrderDetailSupeiNoMapActivity d = detail("S13960001", trip);
        Supei.tap(d.findViewById(R.id.rating_bar_text));
        // The intent started by the rating text is opened as it is, so the screen loads the
        // evaluation the way the app requests it.
        EvaluateActivity shown = Supei.open(EvaluateActivity.class, Supei.next(d));
        assertTrue(Backend.await(() -> "准时".equals(((TextView) shown.findViewById(R.id.ev_content)).getText().toString())));
        assertFalse(shown.findViewById(R.id.submit).isShown());
    }

    @Test
    public void freightBreakdownAndItsFeeStandard() {
        Supei.login("13960000016");
        OrderDetailSupeiNoMapActivity d = detail("S20250001", "");
        Supei.tap(d.findViewById(R.id.supei_order_price));
        assertTrue(Backend.await(() -> Supei.shows(d, "起步价")));
        // The order is 62 km. 10 km are covered by the start price of 60.00, and the 52 km over
        // cost 52 × 1.5 = 78.00.
        assertTrue(Supei.shows(d, "60.00")); // 廊坊's standard: 60 for 10 km, 1.5 a km over, of the order's 62 km
        assertTrue(Supei.shows(d, "超过里程"));
        assertTrue(Supei.shows(d, "78.00"));
        Supei.tap(d.findViewById(R.id.supei_to_standar));
        Intent std = Supei.next(d);
        assertEquals(PriceDetailsSupeiActivity.class.getName(), std.getComponent().getClassName());
        PriceDetailsSupeiActivity p = Supei.open(PriceDetailsSupeiActivity.class, std);
        assertEquals("收费标准-廊坊", ((TextView) p.findViewById(R.id.center_txt_price)).getText().toString());
        // The adcode comes from the location extras that Supei.login places on the device fix.
        assertEquals(ApiUrls.allotRatesUrl + "?adcode=131003", shadowOf((android.webkit.WebView) p.findViewById(R.id.priceWebView)).getLastLoadedUrl());

        // the shipper's number dials
        Supei.tap(d.findViewById(R.id.supei_order_mobile));
        Intent dial = Supei.next(d);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000001", dial.getDataString());
        // the route preview from the device's fix to a stop tells the driving time (60 km/h over the distance)
        AddressModel stop = new AddressModel("110105", "北京市", "建国路1号");
        stop.setLat(39.91);
        stop.setLng(116.46);
        MapTestActivity map = Supei.open(MapTestActivity.class, new Intent().putExtra("model", stop).putExtra("index", 1));
        TextView time = map.findViewById(R.id.map_route_distance_time);
        assertTrue(Backend.await(() -> time.getText().toString().contains("预计需要")));
        // The fix at 39.52, 116.70 lies a little over 40 km from the stop. At 60 km/h the minutes
        // equal the kilometres, so the pattern accepts 40–49 km and 40–49 minutes.
        assertTrue(time.getText().toString(), time.getText().toString().matches("全程大约4\\d\\.\\d\\d公里，预计需要4\\d分钟"));
    }
}
