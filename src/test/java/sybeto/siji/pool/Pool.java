package sybeto.siji.pool;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.lansabex.core.utils.CacheUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import sybeto.siji.Backend;
import sybeto.siji.ui.main.MainSijiActivity;
import sybeto.siji.utils.ApiUrls;

/** Helpers of the order-pool tests: a driver on the main screen, its fragments, what it opens. */
final class Pool {
    static int n;

    /** A fresh driver (1394000xxxx) signed in as the login does, guide seen, permissions granted. */
    static org.json.JSONObject driver() {
        Application app = RuntimeEnvironment.getApplication();
        CacheUtils.put(app, "index_guide_showed", true);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Backend.signIn(String.format("1394000%04d", ++n));
    }

    interface Call { void run() throws Exception; }

    /** Runs the calls in another driver's session, then restores the current one. */
    static void as(org.json.JSONObject driver, Call call) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Object id = CacheUtils.get(app, "userid", ""), token = CacheUtils.get(app, "token", "");
        CacheUtils.put(app, "userid", driver.getString("user_id"));
        CacheUtils.put(app, "token", driver.getString("token"));
        try {
            call.run();
        } finally {
            CacheUtils.put(app, "userid", id);
            CacheUtils.put(app, "token", token);
        }
    }

    /** Passes the three certifications; without the owner the vehicle info is incomplete (705), an ordinary vehicle needs no permit. */
    static void certify(boolean fullVehicle) throws Exception {
        Backend.call(ApiUrls.driverBaseUrl + "personalAuth", "check_status", "1", "name", "张三", "identify", "110101199001011234");
        Backend.call(ApiUrls.driverBaseUrl + "driverLicenseAuth", "check_status", "1");
        if (fullVehicle) Backend.call(ApiUrls.driverBaseUrl + "vehicleAuth", "check_status", "1", "owner", "张三");
        else Backend.call(ApiUrls.driverBaseUrl + "vehicleAuth", "check_status", "1");
    }

    /** Sets the device's fix that the Baidu location stand-in reads. */
    static void fix(double lat, double lng, String city, String district, String address) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        Bundle x = new Bundle();
        x.putString("city", city);
        x.putString("district", district);
        x.putString("address", address);
        x.putString("adcode", "131003");
        l.setExtras(x);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
    }

    static MainSijiActivity main() {
        return Robolectric.buildActivity(MainSijiActivity.class).setup().get();
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return (T) f;
            for (Fragment c : f.getChildFragmentManager().getFragments()) if (type.isInstance(c)) return (T) c;
        }
        return null;
    }

    /** The showing dialog that holds the view (null when none). */
    static android.app.Dialog shown(int id) {
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs())
            if (d.isShowing() && d.findViewById(id) != null) return d;
        return null;
    }

    /** The next screen the activity starts of the given class name or action (others are skipped). */
    static Intent opened(Activity a, String what) {
        Intent[] i = new Intent[1];
        Backend.await(() -> {
            while ((i[0] = shadowOf(a).getNextStartedActivity()) != null)
                if (what.equals(i[0].getAction()) || i[0].getComponent() != null && i[0].getComponent().getClassName().equals(what)) return true;
            return false;
        });
        return i[0];
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** Taps the text as a finger does: the nearest enclosing view that handles clicks gets it. */
    static void tap(View root, String text) {
        View v = withText(root, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    static TextView withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup) for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) {
            TextView r = withText(((ViewGroup) v).getChildAt(k), text);
            if (r != null) return r;
        }
        return null;
    }
}
