package sybeto.siji.message;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.lansabex.core.utils.CacheUtils;

import java.util.concurrent.LinkedBlockingQueue;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import sybeto.siji.Backend;
import sybeto.siji.ui.main.MainSijiActivity;
import sybeto.siji.utils.ApiUrls;

/** Helpers of the message and settings tests: a signed-in driver on the main screen, screens it opens, a shipper's chat socket. */
public final class Msg {
    /** Signs the driver in (policy, guide and permissions done) and opens the main screen as the login does. */
    public static MainSijiActivity main(String mobile) {
        Application app = RuntimeEnvironment.getApplication();
        CacheUtils.put(app, "index_policy_showed", true);
        CacheUtils.put(app, "index_guide_showed", true);
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE", "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        Backend.signIn(mobile);
        return Robolectric.buildActivity(MainSijiActivity.class).setup().get();
    }

    /** Row pos of a list, laid out as shown (waiting for it). */
    public static View row(RecyclerView rv, int pos) {
        Backend.await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > pos
                && rv.getAdapter().getItemViewType(pos) != 0x555); // not the empty view
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** Whether a list shows a row reading s (laid out as shown). */
    public static boolean shows(ListView l, String s) {
        View root = l.getRootView(); // the whole screen laid out, so a list squeezed to nothing shows no row
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        for (int i = 0; i < l.getChildCount(); i++)
            if (l.getChildAt(i).getHeight() > 0 && s.equals(((TextView) l.getChildAt(i)).getText().toString())) return true;
        return false;
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The toast an action shows (waiting for the server's answer). */
    public static String toast(Runnable action) {
        ShadowToast.reset();
        action.run();
        Backend.await(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** A shipper's app on the chat host: its socket under the shipper's mobile and the frames it gets. */
    public static final class Shipper extends WebSocketListener {
        public final LinkedBlockingQueue<String> got = new LinkedBlockingQueue<>();
        public final WebSocket ws;

        public Shipper(String mobile) {
            ws = new OkHttpClient().newWebSocket(new Request.Builder().url(ApiUrls.server.replaceFirst("^http", "ws") + "chat/tss").build(), this);
            ws.send("{\"mobile\":\"" + mobile + "\",\"identify\":\"2\",\"device_number\":\"shipper-" + mobile + "\"}");
        }

        @Override
        public void onMessage(WebSocket w, String text) {
            got.add(text);
        }
    }

    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
            T t = find(((ViewGroup) root).getChildAt(i), type);
            if (t != null) return t;
        }
        return null;
    }
}
