package sybeto.siji.share;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import cn.lansabex.core.utils.CacheUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import sybeto.siji.Backend;
import sybeto.siji.R;
import sybeto.siji.ui.main.MainSijiActivity;
import sybeto.siji.ui.main.me.MeFragment;

/** Area helper: a signed-in driver on the 我的 tab, and the screen a tap opens. */
public final class Me {
    public static MainSijiActivity main;

    /** Signs the driver in, starts the main screen and taps the 我的 tab; returns its fragment once loaded. */
    public static MeFragment open(String mobile) {
        locate("廊坊市", "131000");
        CacheUtils.put(RuntimeEnvironment.getApplication(), "index_policy_showed", true);
        CacheUtils.put(RuntimeEnvironment.getApplication(), "guide_showed", true);
        Backend.signIn(mobile);
        main = Robolectric.buildActivity(MainSijiActivity.class).setup().get();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.main_tabLayout)).getChildAt(0);
        tabs.getChildAt(3).performClick();
        MeFragment me = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof MeFragment) me = (MeFragment) f;
        MeFragment m = me;
        Backend.await(() -> m.getView() != null && ((android.widget.TextView) m.getView().findViewById(R.id.me_phone)).getText().length() > 0
                && !"".equals(CacheUtils.get(main, "driverType", ""))); // and the rows' switches (driver type) have answered
        return me;
    }

    /** Gives the device a GPS fix in the city (the Baidu stand-in reads it). */
    public static void locate(String city, String adcode) {
        android.location.Location l = new android.location.Location("gps");
        l.setLatitude(39.52);
        l.setLongitude(116.70);
        l.setTime(System.currentTimeMillis());
        android.os.Bundle x = new android.os.Bundle();
        x.putString("city", city);
        x.putString("adcode", adcode);
        l.setExtras(x);
        android.location.LocationManager lm = (android.location.LocationManager) RuntimeEnvironment.getApplication().getSystemService("location");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        shadowOf(lm).setLastKnownLocation("gps", l);
    }

    /** The views of a type under a root, in layout order. */
    public static <T extends View> java.util.List<T> views(View v, Class<T> type) {
        java.util.List<T> out = new java.util.ArrayList<>();
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(views(((ViewGroup) v).getChildAt(i), type));
        return out;
    }

    /** The shown text of a view of a screen. */
    public static String text(Activity a, int id) {
        return ((android.widget.TextView) a.findViewById(id)).getText().toString();
    }

    /** Row pos of a list, laid out as shown. */
    public static View row(android.support.v7.widget.RecyclerView rv, int pos) {
        Backend.await(() -> rv.getAdapter() instanceof com.chad.library.adapter.base.BaseQuickAdapter
                && ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size() > pos);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }
}
