/*
 * Drives the enterprise screens against the stub server and checks both what the screens show and
 * what the server holds afterwards. It covers accepted, lapsed and refused invitations, the hub's
 * order count and money, and assigning a fleet driver or failing to. It also covers cancelling an
 * order, adding, searching and deleting fleet drivers, and bounding an invited enterprise's tax
 * rate. Server state is read with Backend.call, which sends the session last stored by
 * Backend.signIn, so each lookup answers for the account signed in last. carrier() builds the
 * certified account with one fleet driver that most tests need.
 */
package sybeto.siji.ent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONArray;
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
import sybeto.siji.share.Me;
import sybeto.siji.ui.main.me.MeFragment;
import sybeto.siji.ui.newtype.EntInviteListActivity;
import sybeto.siji.ui.newtype.HyActivity;
import sybeto.siji.ui.newtype.InvitedEntActivity;
import sybeto.siji.ui.newtype.OrderDetailsActivity;
import sybeto.siji.ui.newtype.PluginAllOrderActivity;
import sybeto.siji.ui.newtype.SelectDriverActivity;
import sybeto.siji.ui.newtype.plugin_driver.OutMainActivity;
import sybeto.siji.utils.ApiUrls;

@RunWith(RobolectricTestRunner.class)
public class EntTest {
    @Before
    public void backend() {
        // Before each test the stub is running and statics left by earlier tests are reset.
        Backend.server();
    }

    /** About a second of main-looper time and network answers. */
    static void settle() {
        // Spends about 1.5 seconds of wall time while await idles the main looper, so pending
        // answers get handled.
        long end = System.currentTimeMillis() + 1500;
        Backend.await(() -> System.currentTimeMillis() > end);
    }

    static JSONArray invitations() throws Exception {
        // Lists the invitations of the account signed in last.
        return new JSONArray(Backend.call(ApiUrls.invitationListUrl));
    }

    /**
     * Throws ClassCastException if the id does not name a TextView.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A certified driver who joined an enterprise and has one fleet driver (by the endpoints the app calls). */
    static String carrier(String mobile, String driverMobile) throws Exception {
        // The fleet driver is signed in first and the carrier last, so the session stored for
        // every later call, here and in the calling test, is the carrier's.
        Backend.signIn(driverMobile);
        Backend.signIn(mobile);
        Backend.call(ApiUrls.driverBaseUrl + "personalAuth", "check_status", "1", "name", "张三", "identify", "110101199001011234");
        Backend.call(ApiUrls.driverBaseUrl + "driverLicenseAuth", "check_status", "1");
        Backend.call(ApiUrls.driverBaseUrl + "vehicleAuth", "check_status", "1", "owner", "张三", "road_transport_pic", "x");
        Backend.call(ApiUrls.agreeDriverUrl, "list_id", "501");
        Backend.call(ApiUrls.driverBaseUrl + "addDriver", "mobile", driverMobile, "type", "1");
        // Returns the stub's record id for the driver, the value later compared with an order's
        // allot_driver_id.
        return Backend.server().user(driverMobile).get("id").getAsString();
    }

    @Test
    public void invitedDriverAcceptsOneInvitationAndTheOthersLapse() throws Exception {
        MeFragment me = Me.open("13980000101");
        Activity list = Backend.start(Backend.tap(Me.main, me.getView().findViewById(R.id.l9)));
        assertEquals(EntInviteListActivity.class, list.getClass());
        RecyclerView rv = list.findViewById(R.id.recycler);
        assertEquals("华北示例物流有限公司", text(Me.row(rv, 0), R.id.department_name));
        Me.row(rv, 0).findViewById(R.id.ok).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Clicks the first TextView reading 确定; findFirst().get() throws if the dialog has none.
        Me.views(confirm.getWindow().getDecorView(), TextView.class).stream().filter(t -> "确定".contentEquals(t.getText())).findFirst().get().performClick();
        // Row texts change only after the server answers, so the check is polled.
        assertTrue(Backend.await(() -> "已同意".equals(text(Me.row(rv, 0), R.id.sta))));
        assertEquals("已失效", text(Me.row(rv, 1), R.id.sta));
        // On the server the accepted invitation has status 1 and the other one status 3.
        assertEquals("1", invitations().getJSONObject(0).getString("status"));
        assertEquals("3", invitations().getJSONObject(1).getString("status"));
        // back on Me: the driver is a member now, and 我的企业 opens the enterprise hub
        list.finish();
        // Robolectric does not deliver the list's result when it finishes, so RESULT_OK is handed
        // back for the intent started for a result; settle then lets the reload answers arrive.
        shadowOf(Me.main).receiveResult(shadowOf(Me.main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        settle();
        // With the membership in place, the same view now opens the hub instead of the invitation
        // list.
        assertEquals(HyActivity.class.getName(), Backend.tap(Me.main, me.getView().findViewById(R.id.l9)).getComponent().getClassName());
    }

    @Test
    public void refusingAnInvitationMarksItRefused() throws Exception {
        Backend.signIn("13980000102");
        Activity list = Robolectric.buildActivity(EntInviteListActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.recycler);
        // Row 1 is refused while row 0 keeps its buttons, so only the refused invitation changes.
        Me.row(rv, 1).findViewById(R.id.refuse).performClick();
        assertTrue(Backend.await(() -> "已拒绝".equals(text(Me.row(rv, 1), R.id.sta))));
        // Status 2 on the server marks the refusal.
        assertEquals("2", invitations().getJSONObject(1).getString("status"));
        assertEquals(View.VISIBLE, Me.row(rv, 0).findViewById(R.id.btn_layout).getVisibility());
    }

    @Test
    public void carrierAssignsAFleetDriverToAnOrderFromTheHub() throws Exception {
        String driver = carrier("13980000103", "13980000104");
        String code = Backend.server().newOrder("E20250001");
        Backend.call(ApiUrls.orderTakeUrl, "order_code", code);
        String cancelled = Backend.server().newOrder("E20250001"); // not counted in the hub
        Backend.call(ApiUrls.orderTakeUrl, "order_code", cancelled);
        Backend.call(ApiUrls.orderCancelUrl, "order_code", cancelled);
        MeFragment me = Me.open("13980000103");
        Activity hub = Backend.start(Backend.tap(Me.main, me.getView().findViewById(R.id.l9)));
        assertEquals(HyActivity.class, hub.getClass());
        // The hub loads its figures from the server; this waits until the order count reads 1, the
        // cancelled order left out.
        assertTrue(Backend.await(() -> "1".equals(Me.text(hub, R.id.all_order))));
        assertEquals("1200.00", Me.text(hub, R.id.all_money));

        Activity orders = Backend.start(Backend.tap(hub, hub.findViewById(R.id.my_order)));
        assertEquals(PluginAllOrderActivity.class, orders.getClass());
        RecyclerView rv = Me.views(orders.getWindow().getDecorView(), RecyclerView.class).get(0);
        // The first order row opens a detail for the order taken above, carried in the order_code
        // extra.
        Intent open = Backend.tap(orders, Me.row(rv, 0));
        assertEquals(code, open.getStringExtra("order_code"));
        Activity detail = Backend.start(open);
        assertEquals(OrderDetailsActivity.class, detail.getClass());
        assertTrue(Backend.await(() -> "重新分配司机".equals(Me.text(detail, R.id.fenpei_tv))));

        // The call button opens the driver picker for this order.
        Intent pick = Backend.tap(detail, detail.findViewById(R.id.order_detail_call));
        Activity select = Backend.start(pick);
        assertEquals(SelectDriverActivity.class, select.getClass());
        RecyclerView drivers = select.findViewById(R.id.recycler);
        // Picking the first driver sends the assignment. The picker finishes with RESULT_OK, and
        // the order's allot_driver_id then equals the fleet driver's id.
        Me.row(drivers, 0).performClick();
        assertTrue(Backend.await(select::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        assertEquals(driver, order(code).getString("allot_driver_id"));
    }

    @Test
    public void carrierCancelsAnOrderFromItsDetailAfterConfirming() throws Exception {
        carrier("13980000111", "13980000112");
        String code = Backend.server().newOrder("E20250001");
        Backend.call(ApiUrls.orderTakeUrl, "order_code", code);
        // An orientation sensor is added so the detail's map can register a listener. The counts
        // checked after loading and after destroy show one listener, then none.
        SensorManager sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
        ActivityController<OrderDetailsActivity> c = Robolectric.buildActivity(OrderDetailsActivity.class, new Intent()
                .putExtra("order_code", code).putExtra("from", "list").putExtra("is_ent", "1")).setup();
        Activity detail = c.get();
        // The cancel action appears on right_txt only after the detail has loaded.
        assertTrue(Backend.await(() -> "取消订单".equals(Me.text(detail, R.id.right_txt))));
        assertEquals(1, shadowOf(sensors).getListeners().size()); // the map's compass
        detail.findViewById(R.id.right_txt).performClick();
        android.app.AlertDialog confirm = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否确认取消订单?", shadowOf(confirm).getMessage().toString());
        // Confirming sends the cancel; the detail finishes with RESULT_OK and the order's status
        // on the server becomes 9.
        confirm.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(Backend.await(detail::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertEquals(9, order(code).getInt("status"));
        c.pause().stop().destroy();
        assertEquals(0, shadowOf(sensors).getListeners().size());
    }

    static JSONObject order(String code) throws Exception {
        // Reads the order detail as the account signed in last, here the carrier.
        return new JSONObject(Backend.call(ApiUrls.entOrderDetailUrl, "order_code", code));
    }

    @Test
    public void assigningADriverWhoLeftTheFleetIsRefused() throws Exception {
        String driver = carrier("13980000105", "13980000106");
        String code = Backend.server().newOrder("E20250001");
        Backend.call(ApiUrls.orderTakeUrl, "order_code", code);
        Activity select = Robolectric.buildActivity(SelectDriverActivity.class, new Intent().putExtra("order_code", code)).setup().get();
        RecyclerView drivers = select.findViewById(R.id.recycler);
        // The row is taken while the driver is still in the fleet; the deletion happens on the
        // server only, so the list still shows the driver when tapped.
        View row = Me.row(drivers, 0); // listed, then the driver leaves the fleet
        Backend.call(ApiUrls.driverBaseUrl + "delDriver", "driver_id", driver);
        row.performClick();
        // The server refuses: its message shows as a toast, the picker stays open, and optString
        // gives an empty allot_driver_id.
        assertTrue(Backend.await(() -> "司机不存在".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(!select.isFinishing());
        assertEquals("", order(code).optString("allot_driver_id"));
    }

    @Test
    public void fleetOwnerAddsFindsAndDeletesADriver() throws Exception {
        carrier("13980000107", "13980000109");
        Activity hub = Robolectric.buildActivity(HyActivity.class).setup().get();
        OutMainActivity fleet = Backend.start(Backend.tap(hub, hub.findViewById(R.id.mydriver)));
        fleet.findViewById(R.id.right_img).performClick();
        View add = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) add.findViewById(R.id.bumen_name)).setText("1398");
        add.findViewById(R.id.bumen_ok).performClick();
        assertTrue(Backend.await(() -> "请输入正确的手机号".equals(ShadowToast.getTextOfLatestToast())));
        fleet.findViewById(R.id.right_img).performClick();
        add = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) add.findViewById(R.id.bumen_name)).setText("13980000108");
        add.findViewById(R.id.bumen_ok).performClick();
        assertTrue(Backend.await(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast())));
        JSONArray mine = new JSONObject(Backend.call(ApiUrls.myDriverListUrl, "kind", "1", "type", "", "search", "")).getJSONArray("list");
        // Two drivers: the one carrier() added and the new one, which the list shows in row 1.
        assertEquals(2, mine.length());
        RecyclerView all = Me.views(fleet.getWindow().getDecorView(), RecyclerView.class).get(0);
        assertEquals("13980000108", text(Me.row(all, 1), R.id.name));

        Activity search = Backend.start(Backend.tap(fleet, fleet.findViewById(R.id.search_layout)));
        EditText key = search.findViewById(R.id.edittext);
        // A partial number: 0108 matches only the added driver, so the results hold one row.
        key.setText("0108");
        key.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = search.findViewById(R.id.recycler);
        assertTrue(Backend.await(() -> ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) found.getAdapter()).getData().size() == 1));
        assertEquals("13980000108", text(Me.row(found, 0), R.id.name));

        // A long press on row 0 opens the delete dialog, whose bumen_ok button confirms.
        Me.row(all, 0).performLongClick();
        View del = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        del.findViewById(R.id.bumen_ok).performClick();
        // Polls the server until one driver is left; a failing request counts as not yet.
        assertTrue(Backend.await(() -> {
            try {
                return new JSONObject(Backend.call(ApiUrls.myDriverListUrl, "kind", "1")).getJSONArray("list").length() == 1;
            } catch (Exception e) {
                return false;
            }
        }));
    }

    @Test
    public void taxRateOfAnInvitedEnterpriseStaysWithinItsBounds() throws Exception {
        Backend.signIn("13980000110");
        // Accepting invitation 501 puts its enterprise in the invited list, shown next with a 3%
        // rate.
        Backend.call(ApiUrls.agreeDriverUrl, "list_id", "501");
        Activity a = Robolectric.buildActivity(InvitedEntActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.recycler);
        assertEquals("税点:3%", text(Me.row(rv, 0), R.id.department_shuidian));
        Me.row(rv, 0).performClick();
        View d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) d.findViewById(R.id.bumen_name)).setText("9");
        d.findViewById(R.id.bumen_ok).performClick();
        assertTrue(Backend.await(() -> "请设置税点在1~6之间".equals(ShadowToast.getTextOfLatestToast())));
        ((EditText) d.findViewById(R.id.bumen_name)).setText("5");
        d.findViewById(R.id.bumen_ok).performClick();
        assertTrue(Backend.await(() -> "税点:5%".equals(text(Me.row(rv, 0), R.id.department_shuidian))));
    }
}
