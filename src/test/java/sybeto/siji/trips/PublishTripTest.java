/*
 * Checks the supei driver flow on a tall 360x1600dp screen: the home list of nearby orders and the
 * work switch, the match filter with no trips, publishing a trip, refusing one that is too short,
 * and the map address picker with search. Address choices are returned to AddTripActivity as
 * activity results built by picked, in the extras layout that screen reads. The results are
 * checked both on screen and through Backend.call.
 */
package sybeto.siji.trips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import cn.lansabex.core.utils.CacheUtils;


import org.json.JSONArray;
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
import sybeto.siji.ui.main.trip.AddTripActivity;
import sybeto.siji.ui.main.trip.OrderDetailSupeiNoMapActivity;
import sybeto.siji.ui.map.MapSelectAddressActivity;
import sybeto.siji.ui.trip.MapPlanFirstActivity;
import sybeto.siji.utils.ApiUrls;

/** Supei home, publish a trip, pick an address on the map, saved routes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class PublishTripTest {

    @Test
    public void supeiHomeListsNearbyOrdersSwitchesWorkAndOpensAnOrder() throws Exception {
        // This driver's home list must show a furniture order priced ￥160.00.
        Supei.login("13960000001");
        MainSijiActivity main = Supei.supeiHome();
        assertTrue(Supei.shows(main, "货物类型:家具"));
        assertTrue(Supei.shows(main, "￥160.00"));

        // The status frame turns work on; the cached isWorkSupei flag becomes "1" and a 开始接单 toast
        // appears.
        Supei.tap(main.findViewById(R.id.grab_top_status_supei_fl));
        assertTrue(Backend.await(() -> "1".equals(CacheUtils.get(main, "isWorkSupei", ""))));
        assertEquals("开始接单", ShadowToast.getTextOfLatestToast());

        Supei.clickRow(main.findViewById(R.id.supeiRecycler), "货物类型:家具");
        Intent detail = Supei.next(main);
        assertEquals(OrderDetailSupeiNoMapActivity.class.getName(), detail.getComponent().getClassName());
        // Supei order codes start with S, and the detail screen receives the code in order_code.
        assertTrue(detail.getStringExtra("order_code").startsWith("S"));
    }

    @Test
    public void matchFilterWithoutTripsOffersToPublishOne() {
        Supei.login("13960000002");
        MainSijiActivity main = Supei.supeiHome();
        // With no trips published, the match filter shows a dialog instead of filtering; its
        // positive button leads to AddTripActivity.
        Supei.tap(main.findViewById(R.id.supei_similar));
        assertTrue(Backend.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您还没有可接单的行程", shadowOf(d).getMessage());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(AddTripActivity.class.getName(), Supei.next(main).getComponent().getClassName());
    }

    /**
     * Builds the extras an address picker returns. title is the city and content the street.
     * position is "0" for the start and "1" for the end. lat and lng are strings. codePath is
     * fixed at 131003 and province at 河北省 whatever the city; address is left empty.
     */
    static Intent picked(String position, String city, String county, String address, double lat, double lng) {
        return new Intent().putExtra("title", city).putExtra("content", address).putExtra("position", position)
                .putExtra("lat", "" + lat).putExtra("lng", "" + lng).putExtra("codePath", "131003")
                .putExtra("province", "河北省").putExtra("city", city).putExtra("country", county).putExtra("address", "");
    }

    @Test
    public void publishTripNeedsBothAddressesAndATimeThenOpensItsMap() throws Exception {
        Supei.login("13960000003");
        MainSijiActivity main = Supei.supeiHome();
        Supei.tap(main.findViewById(R.id.main_add_trip));
        AddTripActivity add = Supei.open(AddTripActivity.class, Supei.next(main));

        // With no addresses chosen, the next button only shows a toast and opens nothing.
        Supei.tap(add.findViewById(R.id.supei_next));
        assertTrue(Backend.await(() -> "请完善地址信息".equals(ShadowToast.getTextOfLatestToast())));

        Supei.tap(add.findViewById(R.id.supei_info_start_city_ll));
        // The start row launches the picker with extra_flag "start"; the same intent is used to
        // deliver its result.
        Intent pick = Supei.next(add);
        assertEquals("start", pick.getStringExtra("extra_flag"));
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, picked("0", "廊坊市", "广阳区", "广阳区新开路88号", 39.52, 116.70));
        Supei.tap(add.findViewById(R.id.supei_info_end_city_ll));
        shadowOf(add).receiveResult(Supei.next(add), Activity.RESULT_OK, picked("1", "天津市", "武清区", "武清区京津路1号", 39.38, 117.04));
        assertTrue(Supei.shows(add, "天津市"));

        // Both addresses are set but no time yet, so this tap shows the time toast.
        Supei.tap(add.findViewById(R.id.supei_next));
        assertTrue(Backend.await(() -> "请选择发车时间".equals(ShadowToast.getTextOfLatestToast())));
        Supei.tap(add.findViewById(R.id.chooseTime));
        // Confirming the time dialog unchanged accepts its preselected time.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();

        // Once addresses and time are set, the tap publishes the trip. It opens
        // MapPlanFirstActivity with trip_status 10 and finishes AddTripActivity.
        Supei.tap(add.findViewById(R.id.supei_next));
        Intent map = Supei.next(add);
        assertEquals(MapPlanFirstActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("10", map.getStringExtra("trip_status"));
        assertTrue(add.isFinishing());
        MapPlanFirstActivity plan = Supei.open(MapPlanFirstActivity.class, map);
        assertTrue(Supei.shows(plan, "行程详情"));
        // The newest trip comes first in the type 1 list; its city array holds start then end, so
        // index 1 is 天津市.
        JSONArray trips = new JSONArray(Backend.call(ApiUrls.TRIP_LIST, "type", "1"));
        assertEquals(map.getStringExtra("trip_code"), trips.getJSONObject(0).getString("trip_code"));
        assertEquals("天津市", trips.getJSONObject(0).getJSONArray("city").getString(1));
        // the route is kept for 常用路线
        assertTrue(Backend.await(() -> {
            try {
                return new JSONArray(Backend.call(ApiUrls.allotRouteListUrl)).length() == 1;
            } catch (Exception e) {
                return false;
            }
        }));
    }

    @Test
    public void tooShortATripIsRefused() {
        Supei.login("13960000004");
        AddTripActivity add = Supei.open(AddTripActivity.class, new Intent());
        Supei.tap(add.findViewById(R.id.supei_info_start_city_ll));
        shadowOf(add).receiveResult(Supei.next(add), Activity.RESULT_OK, picked("0", "廊坊市", "广阳区", "a", 39.52, 116.70));
        Supei.tap(add.findViewById(R.id.supei_info_end_city_ll));
        // The end lies 0.00001° of longitude from the start, under a metre at latitude 39.52, so
        // the publish is refused as too close.
        shadowOf(add).receiveResult(Supei.next(add), Activity.RESULT_OK, picked("1", "廊坊市", "广阳区", "b", 39.52, 116.70001));
        Supei.tap(add.findViewById(R.id.chooseTime));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        Supei.tap(add.findViewById(R.id.supei_next));
        // The result of await isn't checked here; the assertion on the next line fails if the
        // toast never appeared.
        Backend.await(() -> "距离太近请重新选择地址".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("距离太近请重新选择地址", ShadowToast.getTextOfLatestToast());
        // The refusal keeps AddTripActivity open for new addresses.
        assertFalse(add.isFinishing());
    }

    @Test
    public void mapPickerCentresOnTheFixAndSearchesThroughTheBackend() {
        Supei.login("13960000005");
        AddTripActivity add = Supei.open(AddTripActivity.class, new Intent());
        Supei.tap(add.findViewById(R.id.supei_info_end_city_ll));
        Intent pick = Supei.next(add);
        MapSelectAddressActivity map = Supei.open(MapSelectAddressActivity.class, pick);
        // Opened from the end row, the picker labels its button 确认目的地.
        assertEquals("确认目的地", ((android.widget.Button) map.findViewById(R.id.button_sure)).getText().toString());
        // Reads the activity's searchPopup field, which the next steps open and close.
        android.widget.PopupWindow popup = Supei.field(map, "searchPopup");

        EditText search = map.findViewById(R.id.map_et_search);
        search.setText("廊坊");
        // A touch-down at (1,1) on the search box, not the typed text, opens the popup.
        search.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(popup.isShowing());
        // Results come from the backend, so this waits until a 廊坊站 row shows; choosing it closes
        // the popup.
        assertTrue(Backend.await(() -> Supei.text(popup.getContentView(), "廊坊站") != null));
        Supei.clickRow(popup.getContentView(), "廊坊站");
        assertFalse(popup.isShowing());
        // the geocoder answers the point with the nearest city of the app's city list
        assertTrue(Backend.await(() -> Supei.shows(map, "廊坊市")));
        Supei.tap(map.findViewById(R.id.button_sure));
        assertTrue(map.isFinishing());
        // Hands the picker's result back to AddTripActivity under the intent that launched the
        // picker.
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, shadowOf(map).getResultIntent());
        assertTrue(Supei.shows(add, "廊坊市"));
        // Index 1 of addressList is the end address. Its codePath 131000 and province come from
        // the geocoder, unlike the fixed 131003 that picked supplies.
        AddressModel end = Supei.<java.util.List<AddressModel>>field(add, "addressList").get(1);
        assertEquals("131000", end.getCodePath());
        assertEquals("河北省", end.getProvince());
    }
}
