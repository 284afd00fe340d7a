package sybeto.siji.trips;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.lansabex.core.utils.CacheUtils;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import sybeto.siji.Backend;
import sybeto.siji.R;
import sybeto.siji.ui.main.MainSijiActivity;
import sybeto.siji.utils.ApiUrls;

/** Helpers of the supei tests: a located, signed-in driver, the supei home, screens and views. */
final class Supei {
    /** Signs a driver in with a device fix at 廊坊 (address included, as the Baidu stand-in reads it). */
    static void login(String mobile) {
        Context app = RuntimeEnvironment.getApplication();
        CacheUtils.put(app, "index_policy_showed", true);
        CacheUtils.put(app, "guide_showed", true);
        CacheUtils.put(app, "index_guide_showed", true);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(39.52);
        l.setLongitude(116.70);
        l.setTime(System.currentTimeMillis());
        Bundle x = new Bundle();
        x.putString("province", "河北省");
        x.putString("city", "廊坊市");
        x.putString("district", "广阳区");
        x.putString("adcode", "131003");
        x.putString("address", "河北省廊坊市广阳区新开路88号");
        l.setExtras(x);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
        Backend.server();
        Backend.signIn(mobile);
    }

    /** Passes the driver's certification (the review answers pass for these fields). */
    static void certify() throws Exception {
        Backend.call(ApiUrls.personalAuthUrl, "check_status", "1", "name", "张三", "identify", "110101199001011234");
        Backend.call(ApiUrls.driverLicenseAuthUrl, "check_status", "1");
        Backend.call(ApiUrls.vehicleAuthUrl, "check_status", "1", "owner", "张三", "plate_number", "冀R12345");
        Backend.call(ApiUrls.perfectTruckInfoUrl, "owner", "张三", "road_transport_pic", "driver/r.jpg");
    }

    /** Publishes a trip 廊坊 → 天津 as AddTripActivity posts it; returns its code. */
    static String trip() throws Exception {
        String route = "[{\"city\":\"廊坊市\",\"county\":\"广阳区\",\"lat\":39.52,\"lng\":116.70},"
                + "{\"city\":\"天津市\",\"county\":\"武清区\",\"lat\":39.38,\"lng\":117.04}]";
        return new JSONObject(Backend.call(ApiUrls.allotTripUrl, "send_time", "1767225600", "distance", "40", "route", route))
                .getString("trip_code");
    }

    /** Main screen switched to supei mode by its pill, as a user does after login. */
    static MainSijiActivity supeiHome() {
        MainSijiActivity main = Robolectric.buildActivity(MainSijiActivity.class).setup().get();
        // the pill shows once the switch answer (type 11) is in
        assertTrue(Backend.await(() -> main.findViewById(R.id.main_rg).isShown()));
        settle(); // the home tab's answers first: the switch drops that fragment, whose late callbacks would crash
        main.findViewById(R.id.main_rb_supei).performClick();
        Backend.await(() -> text(main.getWindow().getDecorView(), "#S13960001") != null
                || text(main.getWindow().getDecorView(), "家具") != null);
        return main;
    }

    /** Taps v as a user does, a second after the previous tap (the app drops faster repeats). */
    static void tap(View v) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        v.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        T a = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return a;
    }

    /** Lets answers of the loopback stand-in arrive (about a second). */
    static void settle() {
        int[] n = {0};
        Backend.await(() -> ++n[0] > 40);
    }

    /** The next screen a started (waits for it). */
    static Intent next(Activity a) {
        Intent[] i = new Intent[1];
        // (the main screen's permission request is not a screen)
        assertTrue(Backend.await(() -> (i[0] = shadowOf(a).getNextStartedActivity()) != null
                && !"android.content.pm.action.REQUEST_PERMISSIONS".equals(i[0].getAction())));
        return i[0];
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object o, String name) {
        try {
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** First shown TextView under root whose text contains s, or null. */
    static TextView text(View root, String s) {
        if (root == null || !root.isShown()) return null;
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(s)) return (TextView) root;
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
            TextView t = text(((ViewGroup) root).getChildAt(i), s);
            if (t != null) return t;
        }
        return null;
    }

    /** The root of the newest shown dialog that shows s, or null. */
    static View dialog(String s) {
        java.util.List<android.app.Dialog> all = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = all.size() - 1; i >= 0; i--) {
            View root = all.get(i).getWindow().getDecorView();
            if (all.get(i).isShowing() && text(root, s) != null) return root;
        }
        return null;
    }

    static boolean shows(Activity a, String s) {
        return text(a.getWindow().getDecorView(), s) != null;
    }

    /** Clicks the row (item view of a list) that shows s. */
    static void clickRow(View root, String s) {
        View v = text(root, s);
        while (!(v.getParent() instanceof android.support.v7.widget.RecyclerView)) v = (View) v.getParent();
        v.performClick();
    }
}
