package sybeto.siji.wallet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.lansabex.core.utils.CacheUtils;
import cn.lansabex.core.utils.SignUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sybeto.siji.Backend;
import sybeto.siji.R;
import sybeto.siji.utils.ApiUrls;

import sybeto.siji.view.PasswordView;

/** Wallet-area helpers: a driver with a trade password, screens opened as the app opens them. */
final class W {
    /** Signs the driver in; with a trade password set as SettingPwdActivity leaves it. */
    static void driver(String mobile, String pwd) throws Exception {
        Backend.signIn(mobile);
        // as FragmentLogin stores it: after the user id, so under the user's key prefix
        CacheUtils.put(RuntimeEnvironment.getApplication(), "mobile", mobile);
        if (pwd == null) return;
        Backend.call(ApiUrls.setPasswordUrl, "deal_password", SignUtils.encrypt(pwd));
        CacheUtils.put(RuntimeEnvironment.getApplication(), "is_password", "1");
    }

    static Intent tap(Activity host, int id) {
        host.findViewById(id).performClick();
        return Backend.next(host);
    }

    static <T extends Activity> T start(Class<T> c) {
        return Robolectric.buildActivity(c).setup().get();
    }

    static String name(Intent i) {
        return i == null ? null : i.getComponent().getClassName();
    }

    /** Types the digits into the trade-password dialog on screen. */
    static Dialog typePassword(String digits) {
        Dialog d = dialogWith(R.id.passwordView);
        PasswordView v = d.findViewById(R.id.passwordView);
        Backend.await(() -> v.getPassword().isEmpty());
        for (char c : digits.toCharArray()) v.onKeyDown(KeyEvent.KEYCODE_0 + c - '0', new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + c - '0'));
        return d;
    }

    /** Waits for a toast with this text. */
    static boolean toast(String text) {
        return Backend.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The newest dialog on screen that holds the view id (waiting for it). */
    static Dialog dialogWith(int id) {
        Dialog[] d = new Dialog[1];
        Backend.await(() -> {
            for (Dialog x : ShadowDialog.getShownDialogs()) if (x.isShowing() && x.findViewById(id) != null) d[0] = x;
            return d[0] != null;
        });
        return d[0];
    }

    /** Taps the confirm button of the newest info dialog (bumen_ok) or warning dialog (i_know). */
    static void confirmDialog(int id) {
        dialogWith(id).findViewById(id).performClick();
    }

    /** Row i of a RecyclerView once it is filled with rows holding the view id (not an empty or footer view). */
    static View row(ViewGroup list, int i, int id) {
        Backend.await(() -> { list.measure(0, 0); list.layout(0, 0, 1080, 1920); return list.getChildCount() > i && list.getChildAt(i).findViewById(id) != null; });
        return list.getChildAt(i);
    }

    /** Picks the first card of the card list opened for a withdrawal and hands it back to the withdraw screen. */
    static void pickCard(Activity w) {
        Intent pick = tap(w, R.id.card_Layout);
        Activity bank = Backend.start(pick);
        row(bank.findViewById(R.id.recycler_my_bank), 0, R.id.item_card_num).performClick();
        shadowOf(w).receiveResult(pick, Activity.RESULT_OK, shadowOf(bank).getResultIntent());
    }
}
