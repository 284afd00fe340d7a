package sybeto.siji.main;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.lansabex.core.utils.CacheUtils;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import sybeto.siji.Backend;
import sybeto.siji.R;
import sybeto.siji.ui.main.MainSijiActivity;

/** Helpers of the main-shell tests: a signed-in driver on the main screen, what it shows and opens. */
final class Home {
    static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** Signs the driver in (guide already seen, permissions granted) and opens the main screen as the login does. */
    static MainSijiActivity open(String mobile) {
        Application app = RuntimeEnvironment.getApplication();
        CacheUtils.put(app, "index_guide_showed", true);
        shadowOf(app).grantPermissions(PERMISSIONS);
        Backend.signIn(mobile);
        return Robolectric.buildActivity(MainSijiActivity.class).setup().get();
    }

    /** The titles of the bottom tabs. */
    static List<String> tabs(Activity a) {
        List<String> out = new ArrayList<>();
        for (TextView t : texts(a.findViewById(R.id.main_tabLayout))) if (t.getId() == R.id.title) out.add(t.getText().toString());
        return out;
    }

    static List<TextView> texts(View v) {
        List<TextView> out = new ArrayList<>();
        if (v instanceof TextView) out.add((TextView) v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    /** The next screen the activity (or the app) starts, waiting for network answers. */
    static Intent started(Activity a) {
        Intent[] i = new Intent[1];
        Backend.await(() -> (i[0] = shadowOf(a).getNextStartedActivity()) != null);
        return i[0];
    }

    /** The showing dialog of the given type, waiting for network answers (null when none comes). */
    static <T extends android.app.Dialog> T dialog(Class<T> type) {
        Object[] d = new Object[1];
        Backend.await(() -> {
            for (android.app.Dialog x : org.robolectric.shadows.ShadowDialog.getShownDialogs()) if (type.isInstance(x) && x.isShowing()) d[0] = x;
            return d[0] != null;
        });
        return type.cast(d[0]);
    }

    /** Runs the main looper for the given time of its clock. */
    static void idle(long ms) {
        long[] n = {0};
        Backend.await(() -> (n[0] += 50) >= ms);
    }
}
