/*
 * Exercises the home tab of the main screen, the GrabOrderFragment, against Backend with a freshly
 * signed-in driver. The first test compares the list with the server's pool, pushes an order by
 * broadcast, opens a row and feeds the detail screen's result back. The second test toggles the
 * taking-orders label and follows the notification prompt. The third checks the activity, title,
 * location and shortcut areas after a device fix is set.
 */
package sybeto.siji.pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.lansabex.core.utils.CacheUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sybeto.siji.Backend;
import sybeto.siji.R;
import sybeto.siji.base.MyApplication;
import sybeto.siji.model.OrderModel;
import sybeto.siji.ui.main.MainSijiActivity;
import sybeto.siji.ui.main.graborder.GrabOrderFragment;
import sybeto.siji.ui.main.order.OrderDetailsActivity;
import sybeto.siji.ui.message.MessageActivity;
import sybeto.siji.ui.route.MyRouteActivity;
import sybeto.siji.utils.ApiUrls;

@RunWith(RobolectricTestRunner.class)
public class PoolTest {

    @Before
    public void backend() {
        Backend.server();
    }

    /**
     * This scans the adapter's data instead of the visible rows, so orders scrolled out of view
     * still count. It returns false on an empty list.
     */
    static boolean listed(RecyclerView list, String code) {
        for (Object o : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData())
            if (((OrderModel) o).getOrder_code().equals(code)) return true;
        return false;
    }

    /** The home tab lists the pushed pool, a pushed order goes on top, a row opens its detail, a taken one leaves. */
    @Test
    public void homeListsThePoolAndOpensAnOrder() throws Exception {
        Pool.driver();
        MainSijiActivity main = Pool.main();
        View home = Pool.fragment(main, GrabOrderFragment.class).getView();
        RecyclerView list = home.findViewById(R.id.grab_recycler);
        assertTrue(Backend.await(() -> list.getChildCount() > 0));
        // The server's own list is fetched with a large page, so its first entry can be compared
        // with the first row shown.
        JSONObject first = new JSONArray(Backend.call(ApiUrls.PUSH_ORDER_LIST, "page", "1", "pageSize", "100")).getJSONObject(0);
        // The start label joins city and county with no separator.
        assertEquals(first.getString("send_city") + first.getString("send_county"), Pool.text(list.getChildAt(0).findViewById(R.id.start_city)));
        String code = first.getString("order_code");

        // The pushed payload reuses the first order's fields, marks them with pushtype "1" and
        // changes the code and destination. The new end city is what identifies the pushed order
        // once it sits on top.
        String pushed = first.put("pushtype", "1").put("order_code", "P1").put("take_city", "保定市").put("take_county", "莲池区").toString();
        main.sendBroadcast(new Intent("sybeto.siji.MESSAGE_RECEIVED_ACTION").putExtra("extra", pushed));
        // Polling the top row's end label proves the pushed order was inserted first rather than
        // appended.
        assertTrue(Backend.await(() -> "保定市莲池区".equals(Pool.text(list.getChildAt(0).findViewById(R.id.end_city)))));

        list.getChildAt(0).performClick();
        Intent detail = Pool.opened(main, OrderDetailsActivity.class.getName());
        assertEquals("P1", detail.getStringExtra("order_code"));
        assertEquals("1", detail.getStringExtra("from2"));
        // is_ent is untouched by the puts above, so it still holds the pool order's value.
        assertEquals(first.getString("is_ent"), detail.getStringExtra("is_ent"));
        // Result code 48 with the order code, as the detail screen sends after a take, removes
        // that order from the list. The order fetched from the server stays in it.
        shadowOf(main).receiveResult(detail, 48, new Intent().putExtra("order_code", "P1"));
        assertFalse(listed(list, "P1"));
        assertTrue(listed(list, code));
    }

    /** The status label starts and stops taking orders, with the notification prompt and background tracing. */
    @Test
    public void statusLabelStartsAndStopsTakingOrders() {
        Pool.driver();
        MainSijiActivity main = Pool.main();
        View home = Pool.fragment(main, GrabOrderFragment.class).getView();
        // Waiting for the stop label confirms that the home tab finished loading before it is
        // tapped.
        assertTrue(Backend.await(() -> home.findViewById(R.id.grab_top_status_stop).isShown())); // the home has loaded
        assertEquals("停接单", Pool.text(home.findViewById(R.id.grab_top_status_stop)));
        home.findViewById(R.id.grab_top_status_fl).performClick();
        assertTrue(Backend.await(() -> home.findViewById(R.id.grab_top_status).isShown()));
        assertEquals("接单中", Pool.text(home.findViewById(R.id.grab_top_status)));
        // The cached isWork flag records the state: "1" while taking orders, "2" after stopping.
        assertEquals("1", CacheUtils.get(main, "isWork", ""));
        assertTrue(Backend.await(() -> MyApplication.noticeShowing));
        // The prompt's confirm button leads to the system notification settings screen, which
        // Pool.opened matches by intent action.
        Pool.shown(R.id.bumen_ok).findViewById(R.id.bumen_ok).performClick();
        assertTrue(Pool.opened(main, "android.settings.APP_NOTIFICATION_SETTINGS") != null);

        long later = System.currentTimeMillis() + 1100; // the label takes one tap a second
        // The await result is ignored here; the wait only spends the time.
        Backend.await(() -> System.currentTimeMillis() > later);
        home.findViewById(R.id.grab_top_status_fl).performClick();
        assertTrue(Backend.await(() -> home.findViewById(R.id.grab_top_status_stop).isShown()));
        assertEquals("2", CacheUtils.get(main, "isWork", ""));
        assertTrue(Backend.await(() -> !MyApplication.noticeShowing));
    }

    /** Subsidy activities, promo text, address refresh, route and message shortcuts of the home tab. */
    @Test
    public void homeExtras() {
        Pool.driver();
        // The fix carries the city, district and address strings that the address label is
        // expected to start with after a refresh.
        Pool.fix(39.52, 116.70, "廊坊市", "广阳区", "河北省廊坊市广阳区新开路88号");
        MainSijiActivity main = Pool.main();
        View home = Pool.fragment(main, GrabOrderFragment.class).getView();
        assertTrue(Backend.await(() -> Pool.withText(home.findViewById(R.id.act_progress_ll), "新司机接单奖励") != null));
        // The title may load after the activity row, so this waits for any text before asserting
        // the exact one.
        Backend.await(() -> !Pool.text(home.findViewById(R.id.grab_order_title)).isEmpty());
        assertEquals("安全驾驶，文明装卸", Pool.text(home.findViewById(R.id.grab_order_title)));
        home.findViewById(R.id.address_refresh).performClick();
        assertTrue(Backend.await(() -> Pool.text(home.findViewById(R.id.address)).startsWith("廊坊市广阳区")));

        home.findViewById(R.id.grab_order_route).performClick();
        assertTrue(Pool.opened(main, MyRouteActivity.class.getName()) != null);
        home.findViewById(R.id.grab_order_message).performClick();
        assertTrue(Pool.opened(main, MessageActivity.class.getName()) != null);
    }
}
