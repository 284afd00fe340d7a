/*
 * Checks saved routes and the actions on the supei list, on a tall 360x1600dp screen. A frequent
 * route is added and deleted from 我的; saved routes are chosen and deleted from AddTripActivity;
 * the supei list is filtered by a saved route and by open trips; a row's call and chat buttons are
 * tapped. Routes are seeded and checked through Backend.call. The helpers pickCity, find and codes
 * work on the view tree and adapter data.
 */
package sybeto.siji.trips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import sybeto.siji.Backend;
import sybeto.siji.R;
import sybeto.siji.model.AddressModel;
import sybeto.siji.model.SupeiOrderModel;
import sybeto.siji.ui.main.MainSijiActivity;
import sybeto.siji.ui.main.trip.AddTripActivity;
import sybeto.siji.ui.route.AddRouteActivity;
import sybeto.siji.ui.route.MyRouteActivity;
import sybeto.siji.ui.route.SupeiRouteList;
import sybeto.siji.utils.ApiUrls;
import sybeto.siji.view.SupeiView;

/** My frequent routes, supei saved routes, calling / chatting from the supei list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class RoutesTest {

    /** Picks a city in the open city picker of a. */
    static void pickCity(AppCompatActivity a, String city) {
        // The tap only queues the CityPicker transaction; running pending transactions first lets
        // findFragmentByTag find the dialog rather than return null.
        a.getSupportFragmentManager().executePendingTransactions();
        DialogFragment picker = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("CityPicker");
        View root = picker.getDialog().getWindow().getDecorView();
        // the list holds every city of the country: type the name into the search box, as a user does
        find(root, android.widget.EditText.class).setText(city);
        // The city row appears only after the search text filters the list, so this waits for it
        // before clicking; settle then lets the pick take effect.
        View list = find(root, android.support.v7.widget.RecyclerView.class);
        assertTrue(Backend.await(() -> Supei.text(list, city) != null));
        Supei.text(list, city).performClick();
        Supei.settle();
    }

    /**
     * Depth-first, checking the root before its children, and returns the first view of the type
     * or null if none matches.
     */
    static <V extends View> V find(View v, Class<V> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            V e = find(((android.view.ViewGroup) v).getChildAt(i), type);
            if (e != null) return e;
        }
        return null;
    }

    @Test
    public void addAFrequentRouteFromMeThenDeleteIt() throws Exception {
        Supei.login("13960000021");
        MainSijiActivity main = Supei.open(MainSijiActivity.class, new Intent());
        // Climbs from the 我的 label to the view whose parent is a CustomItemLayout, the tab item
        // that takes the click.
        View tab = Supei.text(main.findViewById(R.id.main_tabLayout), "我的");
        while (!(tab.getParent() instanceof me.majiajie.pagerbottomtabstrip.internal.CustomItemLayout)) tab = (View) tab.getParent();
        tab.performClick();
        Supei.settle();
        Supei.tap(main.findViewById(R.id.me_route_ll));
        MyRouteActivity routes = Supei.open(MyRouteActivity.class, Supei.next(main));

        Supei.tap(routes.findViewById(R.id.add_route));
        Intent addIntent = Supei.next(routes);
        AddRouteActivity add = Supei.open(AddRouteActivity.class, addIntent);
        View confirm = add.findViewById(R.id.route_confirm);
        // Confirm stays disabled until the name and both cities are set; a name alone is not
        // enough.
        assertFalse(confirm.isEnabled());
        ((TextView) add.findViewById(R.id.route_name)).setText("跑北京");
        assertFalse(confirm.isEnabled());
        // stepView's first child sets the start city and its second the end city.
        Supei.tap(((android.view.ViewGroup) add.findViewById(R.id.stepView)).getChildAt(0));
        pickCity(add, "北京");
        Supei.tap(((android.view.ViewGroup) add.findViewById(R.id.stepView)).getChildAt(1));
        pickCity(add, "杭州");
        assertTrue(confirm.isEnabled());
        Supei.tap(confirm);
        // Saving ends AddRouteActivity with RESULT_OK, which is what MyRouteActivity waits for.
        assertTrue(Backend.await(add::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        // Feeds that result to MyRouteActivity under the intent that started AddRouteActivity; the
        // list refresh is awaited next.
        shadowOf(routes).receiveResult(addIntent, Activity.RESULT_OK, null);
        assertTrue(Backend.await(() -> Supei.shows(routes, "跑北京")));
        assertTrue(Supei.shows(routes, "杭州"));
        // 管理 switches the list into delete mode, and the button then reads 完成.
        Supei.tap(routes.getRightText());
        assertEquals("完成", routes.getRightText().getText().toString());
        // The click goes to the parent of the 删除 label, which holds the listener.
        Supei.tap((View) Supei.text(routes.findViewById(R.id.route_recycler), "删除").getParent());
        assertTrue(Backend.await(() -> !Supei.shows(routes, "跑北京")));
        // The backend's route list must be empty after the delete, not just the screen.
        assertEquals(0, new JSONArray(Backend.call(ApiUrls.pathListUrl)).length());
        Supei.tap(routes.getRightText()); // with every route deleted, 完成 still leaves delete mode
        assertEquals("管理", routes.getRightText().getText().toString());
        assertTrue(routes.findViewById(R.id.add_route).isShown());
    }

    @Test
    public void savedRouteFillsTheTripAndCanBeDeleted() throws Exception {
        Supei.login("13960000022");
        // Both routes run 廊坊 to 天津 and differ only in name, so the test can delete one and pick
        // the other.
        String route = "[{\"city\":\"廊坊市\",\"county\":\"广阳区\",\"address\":\"新开路88号\",\"lat\":39.52,\"lng\":116.70},"
                + "{\"city\":\"天津市\",\"county\":\"武清区\",\"address\":\"京津路1号\",\"lat\":39.38,\"lng\":117.04}]";
        Backend.call(ApiUrls.allotRouteUrl, "route_name", "廊坊-天津", "route", route);
        Backend.call(ApiUrls.allotRouteUrl, "route_name", "备用", "route", route);
        AddTripActivity add = Supei.open(AddTripActivity.class, new Intent());
        Supei.tap(add.findViewById(R.id.supei_info_logistics));
        Intent listIntent = Supei.next(add);
        SupeiRouteList list = Supei.open(SupeiRouteList.class, listIntent);
        assertTrue(Backend.await(() -> Supei.shows(list, "备用")));

        Supei.tap(list.getRightText());
        assertEquals("完成", list.getRightText().getText().toString());
        android.view.ViewGroup rows = list.findViewById(R.id.recycler_routeList);
        // The second child row is taken to be 备用, the route seeded second; the await below
        // confirms that 备用 is the one removed.
        Supei.tap(Supei.text(rows.getChildAt(1), "删除"));
        assertTrue(Backend.await(() -> !Supei.shows(list, "备用")));
        // One of the two seeded routes remains on the backend.
        assertEquals(1, new JSONArray(Backend.call(ApiUrls.allotRouteListUrl)).length());

        Supei.tap(list.getRightText());
        assertTrue(list.findViewById(R.id.tv_add_route).isShown()); // 完成 brings 添加 back
        // Clicking a route row outside delete mode finishes the list with the route's addresses
        // under ROUTE_RESULT.
        Supei.clickRow(list.findViewById(R.id.recycler_routeList), "廊坊-天津");
        assertTrue(list.isFinishing());
        @SuppressWarnings("unchecked")
        List<AddressModel> picked = (List<AddressModel>) shadowOf(list).getResultIntent().getSerializableExtra("ROUTE_RESULT");
        // The stops keep their seeded order, so index 1 is the end city.
        assertEquals("天津市", picked.get(1).getCity());
        // Returning the result fills AddTripActivity's start city and end address from the chosen
        // route.
        shadowOf(add).receiveResult(listIntent, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        assertEquals("京津路1号", ((TextView) add.findViewById(R.id.supei_info_end_address)).getText().toString());
        assertEquals("廊坊市", ((TextView) add.findViewById(R.id.supei_info_start_city)).getText().toString());
    }

    /**
     * Lists the order codes in adapter order; every data item must be a SupeiOrderModel.ListData
     * or the cast fails.
     */
    static List<String> codes(View recycler) {
        List<String> out = new java.util.ArrayList<>();
        for (Object o : ((BaseQuickAdapter<?, ?>) ((RecyclerView) recycler).getAdapter()).getData()) out.add(((SupeiOrderModel.ListData) o).getOrder_code());
        return out;
    }

    /** A saved route in the area filter's route section narrows the list to its cities; 匹配货源 to my open trips. */
    @Test
    public void savedRouteAndMyTripsFilterTheSupeiList() throws Exception {
        Supei.login("13960000024");
        // The route is saved with an empty name; the area filter lists it as 廊坊市到北京市.
        Backend.call(ApiUrls.allotRouteUrl, "route_name", "", "route", "[{\"city\":\"廊坊市\",\"county\":\"广阳区\",\"codePath\":\"131003\"},"
                + "{\"city\":\"北京市\",\"county\":\"朝阳区\",\"codePath\":\"110105\"}]");
        MainSijiActivity main = Supei.supeiHome();
        View list = main.findViewById(R.id.supeiRecycler);
        assertTrue(codes(list).containsAll(List.of("S20250001", "S13960001")));
        Supei.tap(main.findViewById(R.id.supei_start_address));
        // Climbs to the enclosing SupeiView to read its popupWindow field, which holds the area
        // filter's content.
        View v = list;
        while (!(v instanceof SupeiView)) v = (View) v.getParent();
        View pop = Supei.<PopupWindow>field(v, "popupWindow").getContentView();
        assertTrue(Backend.await(() -> Supei.text(pop, "廊坊市到北京市") != null));
        Supei.tap(Supei.text(pop, "廊坊市到北京市"));
        // Choosing the route narrows the list from both orders to S20250001 only.
        assertTrue(Backend.await(() -> codes(list).equals(List.of("S20250001"))));

        Supei.trip(); // 廊坊 → 天津
        Supei.tap(main.findViewById(R.id.supei_similar));
        // 匹配货源 must show exactly these four orders, in this order, for the 廊坊 to 天津 trip.
        assertTrue(Backend.await(() -> codes(list).equals(List.of("S13960001", "S13960002", "S13960003", "S13960004"))));
    }

    @Test
    public void supeiRowsCallAndChatWithTheShipper() {
        Supei.login("13960000023");
        MainSijiActivity main = Supei.supeiHome();
        // the row of one of 陈先生's orders
        View row = Supei.text(main.findViewById(R.id.supeiRecycler), "备注:轻拿轻放");
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) row = (View) row.getParent();
        // The 电话 label's parent takes the click and starts a dial intent with the shipper's
        // number.
        Supei.tap((View) Supei.text(row, "电话").getParent());
        Intent dial = Supei.next(main);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000008", dial.getDataString());
        // The chat intent uses a rong: Uri whose targetId is 202.
        Supei.tap(Supei.text(row, "聊天"));
        Intent chat = Supei.next(main);
        assertEquals("rong", chat.getData().getScheme());
        assertEquals("202", chat.getData().getQueryParameter("targetId"));
    }
}
