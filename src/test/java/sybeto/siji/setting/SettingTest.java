/*
 * Tests for the settings screen, the FAQ centre and the feedback form. The settings and FAQ tests
 * reach their screen from a row of the 我的 tab through fromMe. The other tests sign in and build
 * their screen directly. Backend.tap returns the intent a click started, and Backend.start builds
 * that screen from it. Msg.toast returns the toast text produced by the action it runs. A last
 * test starts several screens by class name with a shared set of extras and checks that none of
 * them finishes at once.
 */
package sybeto.siji.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sybeto.siji.Backend.start;
import static sybeto.siji.Backend.tap;
import static sybeto.siji.message.Msg.toast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.lansabex.core.utils.CacheUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import sybeto.siji.Backend;
import sybeto.siji.R;
import sybeto.siji.message.Msg;
import sybeto.siji.ui.contactcenter.ContactCenterActivity;
import sybeto.siji.ui.contactcenter.QuesTicklingActivity;
import sybeto.siji.ui.main.MainSijiActivity;
import sybeto.siji.ui.main.me.MeFragment;
import sybeto.siji.ui.setting.AboutActivity;
import sybeto.siji.ui.setting.RuleActivity;
import sybeto.siji.ui.setting.SettingActivity;
import sybeto.siji.ui.setting.WebActivity;

/** Settings, the FAQ centre and the feedback form, reached from the 我的 tab. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    /**
     * Runs before every test, so the backend is obtained before any screen sends a request.
     */
    @Before
    public void backend() {
        Backend.server();
    }

    /** The screen a row of the 我的 tab opens. */
    static Activity fromMe(String mobile, int row) {
        MainSijiActivity main = Msg.main(mobile);
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.main_tabLayout)).getChildAt(0)).getChildAt(3).performClick();
        // A one-element array carries the fragment out of the lambda. The loop keeps a MeFragment
        // only once its view exists, because the row is looked up in that view.
        MeFragment[] me = new MeFragment[1];
        Backend.await(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof MeFragment && f.getView() != null) me[0] = (MeFragment) f;
            return me[0] != null;
        });
        // The row click must start a screen, which is then built from that intent and returned.
        return start(tap(main, me[0].getView().findViewById(row)));
    }

    private static boolean checked(Activity a, int id) {
        // Throws a ClassCastException if the view is not a CheckBox.
        return ((CheckBox) a.findViewById(id)).isChecked();
    }

    @Test
    public void settingsSwitchesAreKeptAcrossRestarts() {
        Activity s = fromMe("13990000101", R.id.l7);
        assertTrue(s instanceof SettingActivity);
        assertEquals("v5.3.1", ((TextView) s.findViewById(R.id.setting_version)).getText().toString());
        // The defaults are screen light on, with sound and the open-on-notification switch off.
        assertTrue(checked(s, R.id.setting_screen_light));
        assertFalse(checked(s, R.id.setting_play_sound));
        assertFalse(checked(s, R.id.setting_to_detail_form_notif));
        s.findViewById(R.id.setting_screen_light).performClick();
        s.findViewById(R.id.setting_play_sound).performClick();
        s.findViewById(R.id.setting_to_detail_form_notif).performClick();
        // Each default passed to CacheUtils.get is the opposite of the expected value. So each
        // assertion proves that the click wrote the cache, and not merely that a default was read.
        assertEquals(false, CacheUtils.get(s, "open_light", true));
        assertEquals(true, CacheUtils.get(s, "open_read", false));
        assertEquals(true, CacheUtils.get(s, "go_detail", false));

        // A new instance shows the flipped values, so the screen reads its switches from the cache
        // on creation.
        Activity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertFalse(checked(again, R.id.setting_screen_light));
        assertTrue(checked(again, R.id.setting_play_sound));
        assertTrue(checked(again, R.id.setting_to_detail_form_notif));
    }

    @Test
    public void settingsRowsOpenTheirScreens() {
        Backend.signIn("13990000102");
        Activity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The update row answers with a toast saying the app is already up to date.
        assertEquals("当前已经是最新版本了", toast(() -> s.findViewById(R.id.rv_setting_update).performClick()));
        Activity about = start(tap(s, s.findViewById(R.id.setting_about)));
        assertTrue(about instanceof AboutActivity);
        assertTrue(((TextView) about.findViewById(R.id.app_name)).getText().toString().endsWith("v5.3.1"));
        assertTrue(start(tap(s, s.findViewById(R.id.setting_rule))) instanceof RuleActivity);
        Intent web = tap(s, s.findViewById(R.id.setting_pri_policy));
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The privacy policy opens WebActivity with non-empty HTML passed in htm_code.
        assertFalse(web.getStringExtra("htm_code").isEmpty());
        start(web);
        // The share row's intent points to the app's store listing. The support row dials the same
        // number that the FAQ centre shows.
        assertEquals("market://details?id=sybeto.siji", tap(s, s.findViewById(R.id.setting_share)).getDataString());
        assertEquals("tel:400-000-0000", tap(s, s.findViewById(R.id.kefudianhua)).getDataString());
    }

    @Test
    public void faqAnswersExpandAndTheCentreDialsSupport() {
        Activity c = fromMe("13990000103", R.id.l5);
        assertTrue(c instanceof ContactCenterActivity);
        RecyclerView list = c.findViewById(R.id.recycler_ques);
        View first = Msg.row(list, 0);
        assertEquals("如何接单？", Msg.text(first, R.id.item_tv_content_ques));
        // The list starts with two questions.
        assertEquals(2, list.getAdapter().getItemCount());
        first.performClick();
        // Clicking the first question inserts its answer as a third row at position 1, with view
        // type 1.
        assertTrue(Backend.await(() -> list.getAdapter().getItemCount() == 3));
        assertEquals(1, list.getAdapter().getItemViewType(1));

        c.findViewById(R.id.ll_contact_customer).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("400-000-0000", shadowOf(d).getMessage().toString());
        // The dialog's positive button starts an ACTION_DIAL intent for the support number.
        Intent dial = tap(c, d.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
        assertEquals(QuesTicklingActivity.class.getName(), tap(c, c.findViewById(R.id.right_txt)).getComponent().getClassName());
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    @Test
    public void feedbackIsCheckedThenSent() {
        Backend.signIn("13990000104");
        Activity f = Robolectric.buildActivity(QuesTicklingActivity.class).setup().get();
        View submit = f.findViewById(R.id.feed_submit);
        // The checks run in order: question type, content, phone present, phone well formed. Each
        // one refuses with its own toast before any request.
        assertEquals("请选择问题类型", toast(submit::performClick));
        f.findViewById(R.id.tv_order_feed).performClick();
        assertEquals("请填写您宝贵的意见", toast(submit::performClick));
        type(f, R.id.et_content_feed, "装货地址不准");
        assertEquals("请填写您的手机号码", toast(submit::performClick));
        // A seven-digit number fails the format check.
        type(f, R.id.et_mobile_feed, "1399000");
        assertEquals("请输入正确的手机号", toast(submit::performClick));
        type(f, R.id.et_mobile_feed, "13990000104");
        submit.performClick();
        assertTrue(Backend.await(f::isFinishing));
        JsonArray sent = Backend.server().user("13990000104").getAsJsonArray("feedback");
        JsonObject one = sent.get(0).getAsJsonObject();
        assertEquals("装货地址不准", one.get("content").getAsString());
        // The tv_order_feed choice is stored as type "2" in the server's feedback list.
        assertEquals("2", one.get("type").getAsString());
    }

    /** Screens no code starts open as the system would start them; the FAQ detail shows its answer. */
    @Test
    public void screensWithoutCallersOpen() {
        Backend.signIn("13990000105");
        String[] screens = {"setting.TestActivity", "ChooseIconActivity", "act.AgreementActivity", "newtype.MyEntActivity",
                "main.graborder.siji.GatherPointActivity", "main.message.AllUserActivity", "map.MapTestActivity", "contactcenter.QuesDetailActivity"};
        Activity a = null;
        for (String n : screens) {
            // Every screen gets the same data, model and extra_id extras, so whichever of them a
            // screen reads is present.
            a = start(new Intent().setClassName("sybeto.siji", "sybeto.siji.ui." + n).putExtra("data", new java.util.ArrayList<>())
                    .putExtra("model", new sybeto.siji.model.AddressModel("130000,131000", "廊坊市", "广阳区")).putExtra("extra_id", "3"));
            // The class name is the assertion message, so a failure names the screen that closed.
            assertFalse(n, a.isFinishing());
        }
        // After the loop, a is the last screen started, the FAQ detail. With extra_id "3", its
        // title becomes 如何提现？.
        TextView title = a.findViewById(R.id.show_title);
        assertTrue(Backend.await(() -> title.getText().toString().equals("如何提现？")));
    }
}
