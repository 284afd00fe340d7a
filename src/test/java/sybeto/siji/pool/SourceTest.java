/*
 * Exercises the 货源 tab of the main screen. The first test narrows the platform cargo list by car
 * type, and the second walks the start-city picker between provinces. The third filters quick
 * orders by date, buys a view package so the call button works, dials, carries the order, and then
 * finds the view recorded in the package details. source() opens the tab through Pool.tap, and
 * codes and quick read order codes straight from the adapters' data.
 */
package sybeto.siji.pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.lansabex.core.utils.SignUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import sybeto.siji.Backend;
import sybeto.siji.R;
import sybeto.siji.model.OrderModel;
import sybeto.siji.model.QuickOrderModel;
import sybeto.siji.ui.checktimes.CheckTimeDetailsActivity;
import sybeto.siji.ui.main.MainSijiActivity;
import sybeto.siji.ui.main.order.OrderDetailsActivity;
import sybeto.siji.ui.main.source.PlatOrderFragment;
import sybeto.siji.ui.main.source.QuickOrderFragment;
import sybeto.siji.ui.main.source.SourceFragment;
import sybeto.siji.utils.ApiUrls;
import sybeto.siji.view.RechargeSetAlertView;

@RunWith(RobolectricTestRunner.class)
public class SourceTest {

    @Before
    public void backend() {
        Backend.server();
    }

    /** The main screen on its 货源 tab. */
    static MainSijiActivity source() {
        MainSijiActivity main = Pool.main();
        // The tab's label itself may have no click listener, so Pool.tap climbs to the nearest
        // ancestor that has one.
        Pool.tap(main.findViewById(R.id.main_tabLayout), "货源");
        return main;
    }

    /**
     * Reading the adapter data lists every loaded order, including rows not laid out. The cast to
     * OrderModel assumes the platform list's model type.
     */
    static List<String> codes(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (Object o : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) out.add(((OrderModel) o).getOrder_code());
        return out;
    }

    /**
     * The quick list holds QuickOrderModel items, so it needs its own reader.
     */
    static List<String> quick(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (Object o : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) out.add(((QuickOrderModel) o).getOrder_code());
        return out;
    }

    /** The platform cargo list, narrowed by the car-type filter; a row opens its detail. */
    @Test
    public void cargoListFiltersByCarTypeAndOpensAnOrder() throws Exception {
        Pool.driver();
        // The server's list for the same page and type gives the count the unfiltered screen list
        // must reach.
        JSONArray all = new JSONArray(Backend.call(ApiUrls.orderShowUrl, "page", "1", "pageSize", "10", "type", "2"));
        MainSijiActivity main = source();
        View plat = Pool.fragment(main, PlatOrderFragment.class).getView();
        RecyclerView list = plat.findViewById(R.id.recycler);
        assertTrue(Backend.await(() -> codes(list).size() == all.length()));

        main.findViewById(R.id.source_choose_car_type).performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup is measured and laid out at a fixed 480×800, so any child views that appear
        // only on layout exist before Pool.tap searches for the text.
        pop.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        pop.layout(0, 0, 480, 800);
        Pool.tap(pop, "中面包");
        pop.findViewById(R.id.pop_confirm).performClick();
        assertEquals("中面包", Pool.text(main.findViewById(R.id.source_choose_car_type)));
        // Only K20250002 has the chosen car type, so the filtered list must hold exactly that
        // order.
        assertTrue(Backend.await(() -> codes(list).equals(java.util.Collections.singletonList("K20250002"))));

        // The filter reloads the list, so this waits for a row to exist before clicking it.
        Backend.await(() -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        Intent detail = Pool.opened(main, OrderDetailsActivity.class.getName());
        assertEquals("K20250002", detail.getStringExtra("order_code"));
        assertEquals("0", detail.getStringExtra("is_ent"));
    }

    /** The start-city picker: picking another province keeps the districts of a city opened before. */
    @Test
    public void cityPickerKeepsACitysDistrictsAfterAnotherProvinceIsPicked() {
        Pool.driver();
        MainSijiActivity main = source();
        main.findViewById(R.id.source_choose_start_city).performClick();
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View pop = popup.getContentView();
        // Every tap changes the popup's content, so layout runs again before each step to bring
        // the new entries into the tree.
        Runnable lay = () -> {
            pop.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            pop.layout(0, 0, 480, 800);
        };
        // The sequence opens 石家庄市 under 河北省, goes back to pick 山西省, then returns to 河北省 and opens
        // 石家庄市 a second time.
        for (String step : new String[]{"河北省", "石家庄市", null, "山西省", null, "河北省", "石家庄市"}) { // null: the province tab
            lay.run();
            if (step == null) pop.findViewById(R.id.rb_province).performClick();
            else Pool.tap(pop, step);
        }
        lay.run();
        assertTrue(popup.isShowing()); // 石家庄市 opens its districts again instead of being taken as the choice
        assertTrue(Pool.withText(pop, "长安区") != null);
    }

    /** 联系 on a quick order: no views left (609) offers the package; with one it dials, then 是 carries it. */
    @Test
    public void quickOrderCallsTheShipperAndCarriesIt() throws Exception {
        Pool.driver();
        MainSijiActivity main = source();
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        assertTrue(Backend.await(() -> tabs.isShown()));
        // Tab index 1 is the quick-order list.
        tabs.getTabAt(1).select();
        RecyclerView list = Pool.fragment(main, QuickOrderFragment.class).getView().findViewById(R.id.recycler);
        assertTrue(Backend.await(() -> list.getChildCount() > 0 && Pool.withText(list, "廊坊市广阳区") != null));
        SourceFragment dates = Pool.fragment(main, SourceFragment.class); // the date dialog's 确定
        // SourceFragment.confirm stands in for the date dialog's button and takes a start and an
        // end date, each of which may be empty. A start date alone leaves only Q20250002, and an
        // end date alone leaves only Q20250001.
        dates.confirm("2025-06-02", "");
        assertTrue(Backend.await(() -> quick(list).equals(List.of("Q20250002"))));
        dates.confirm("", "2025-06-01");
        assertTrue(Backend.await(() -> quick(list).equals(List.of("Q20250001"))));
        View row = list.getChildAt(0);

        // With no views bought yet, the call button shows the package offer dialog, which this
        // test only dismisses.
        row.findViewById(R.id.order_call).performClick();
        assertTrue(Backend.await(() -> ShadowDialog.getLatestDialog() instanceof RechargeSetAlertView));
        ShadowDialog.getLatestDialog().dismiss();

        // A deal password is set first, because buying the view package is sent with the same
        // encrypted password.
        Backend.call(ApiUrls.setPasswordUrl, "deal_password", SignUtils.encrypt("123456"));
        Backend.call(ApiUrls.buyViewOrderNumUrl, "money", "99", "orderPwd", SignUtils.encrypt("123456"));
        long later = System.currentTimeMillis() + 1100; // the button takes one tap a second
        Backend.await(() -> System.currentTimeMillis() > later);
        // The second tap waits past the button's one-second guard; with a view available, it shows
        // the shipper's contact in an AlertDialog.
        row.findViewById(R.id.order_call).performClick();
        assertTrue(Backend.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()));
        AlertDialog call = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("孙先生 13900000006", shadowOf(call).getMessage().toString());
        call.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dial intent's tel: URI carries the number that the contact dialog showed.
        assertEquals("tel:13900000006", Pool.opened(main, Intent.ACTION_DIAL).getDataString());

        // The carry question is a separate dialog opened after dialing, so the wait checks that
        // the latest dialog is no longer the contact dialog.
        assertTrue(Backend.await(() -> ShadowDialog.getLatestDialog() != call && ShadowDialog.getLatestDialog().isShowing()));
        AlertDialog carry = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否承运此单？", shadowOf(carry).getMessage().toString());
        carry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // With the end-date filter still set, carrying the only matching order leaves the list
        // empty.
        assertTrue(Backend.await(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().isEmpty()));
        // Clearing both dates reloads the full list. Only Q20250002 comes back, which shows the
        // carried order was removed on the server.
        dates.confirm("", "");
        assertTrue(Backend.await(() -> quick(list).equals(List.of("Q20250002")))); // the carried order stays gone

        JSONArray packs = new JSONArray(Backend.call(ApiUrls.getViewOrderInfoUrl)); // the view counts as a phone lookup
        // The package id from the server opens its details screen, where the lookup just made
        // should be listed as 查看电话.
        Activity views = Robolectric.buildActivity(CheckTimeDetailsActivity.class,
                new Intent().putExtra("id", packs.getJSONObject(0).getString("id"))).setup().get();
        assertTrue(Backend.await(() -> Pool.withText(views.getWindow().getDecorView(), "查看电话") != null));
    }
}
