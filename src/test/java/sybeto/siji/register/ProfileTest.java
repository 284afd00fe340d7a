/*
 * Tests for the Me tab and the profile hub, driven with Robolectric against the test backend. They
 * cover real-name certification for an uncertified driver, and the hub's statuses, avatar, photo
 * view and e-sign. They also cover the licence and vehicle certification screens, and photo
 * uploads whose answers arrive after their screen is destroyed. The static helpers meTab, open and
 * info are shared with MoreInfoTest. open chains a row click to the screen it starts, by building
 * that screen from the intent the click produced. info reads one string field from the server's
 * user record.
 */
package sybeto.siji.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import sybeto.siji.Backend;
import sybeto.siji.R;
import sybeto.siji.ui.main.MainSijiActivity;
import sybeto.siji.ui.register.CarTypeActivity;
import sybeto.siji.ui.userinfo.BigPicActivity;
import sybeto.siji.ui.userinfo.CarInfoActivity2;
import sybeto.siji.ui.userinfo.EnterpriseListActivity;
import sybeto.siji.ui.userinfo.JszInfoActivity;
import sybeto.siji.ui.userinfo.PersonInfoActivity2;
import sybeto.siji.ui.userinfo.PicInfoActivity;
import sybeto.siji.ui.userinfo.UserInfoIndexActivity;
import sybeto.siji.utils.ApiUrls;

/** The Me page, the profile hub and the certification screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Runs before every test, so the backend is obtained before any screen sends a request.
     */
    @Before
    public void backend() {
        Backend.server();
    }

    /** Main screen, tab 我的, and the user block once the summary has loaded. */
    static MainSijiActivity meTab(String phone) {
        MainSijiActivity main = Robolectric.buildActivity(MainSijiActivity.class).setup().get();
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.main_tabLayout)).getChildAt(0)).getChildAt(3).performClick();
        TextView shown = main.findViewById(R.id.me_phone);
        // The phone shown on the page is the sign that the summary has loaded. Returning earlier
        // would let callers read empty views.
        Flow.await("me", () -> phone.equals(shown.getText().toString()));
        return main;
    }

    /**
     * The target screen is built from the intent the row click started, so it receives the same
     * extras the app put there. Flow.started checks that the intent targets that screen.
     */
    static <T extends Activity> T open(Activity from, int row, Class<T> screen) {
        from.findViewById(row).performClick();
        return Robolectric.buildActivity(screen, Flow.started(from, screen)).setup().get();
    }

    /**
     * Reads the server's user record. getString throws a JSONException if the key is absent, which
     * fails the test.
     */
    static String info(String key) throws Exception {
        return new JSONObject(Backend.call(ApiUrls.infoUrl)).getString(key);
    }

    @Test
    public void mePageOpensRealNameCertificationForUncertifiedDriver() throws Exception {
        Flow.signIn("13930000011");
        MainSijiActivity main = meTab("13930000011");
        // An uncertified driver sees the status 待完善.
        assertEquals("待完善", ((TextView) main.findViewById(R.id.me_status)).getText().toString());
        // Once the rows have settled, l11 is hidden and l10 stays visible for this driver.
        Flow.await("rows", () -> main.findViewById(R.id.l11).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, main.findViewById(R.id.l10).getVisibility());
        // For an uncertified driver, the user block opens PersonInfoActivity2 rather than the hub.
        PersonInfoActivity2 id = open(main, R.id.me_user_info, PersonInfoActivity2.class);

        // required fields, in order
        id.findViewById(R.id.register_next).performClick();
        // The front ID photo is the first required field, checked before the name.
        assertEquals("请上传身份证正面", Flow.toast());
        Flow.camera(id, id.findViewById(R.id.up_id_f_iv));
        // getPersonalFront holds the uploaded path once the camera photo has been sent.
        Flow.await("front", () -> !id.getPersonalFront().isEmpty());
        assertNotNull(Flow.stored(id.getPersonalFront()));
        id.findViewById(R.id.register_next).performClick();
        assertEquals("请输入姓名", Flow.toast());

        // the check refuses a missing back side: remark and tips shown, the user submits anyway -> manual review
        ((TextView) id.findViewById(R.id.step1_persion_name)).setText("王五");
        ((TextView) id.findViewById(R.id.step1_persion_id_num)).setText("110101199003071234");
        id.findViewById(R.id.register_next).performClick();
        TextView remark = id.findViewById(R.id.remark1);
        // The server's refusal shows both in remark1 and in a tips dialog with the same text.
        Flow.await("refusal", () -> "请上传身份证正反面".equals(remark.getText().toString()));
        android.app.Dialog tips = ShadowAlertDialog.getLatestDialog();
        assertEquals("请上传身份证正反面", ((TextView) tips.findViewById(R.id.bumen_name)).getText().toString());
        tips.findViewById(R.id.bumen_ok).performClick();
        TextView top = id.findViewById(R.id.remark_top);
        Flow.await("review", () -> "人工审核中，请耐心等待......".equals(top.getText().toString()));
        // After manual review starts, the next button is hidden and the server's personal_status
        // is "1".
        assertEquals(View.GONE, id.findViewById(R.id.register_next).getVisibility());
        assertEquals("1", info("personal_status"));
    }

    @Test
    public void hubShowsStatusesChangesAvatarAndOpensViews() throws Exception {
        Flow.signIn("13930000012");
        // A certified driver's user block opens the hub, where the vehicle already reads 已完善.
        Flow.certify();
        MainSijiActivity main = meTab("13930000012");
        UserInfoIndexActivity hub = open(main, R.id.me_user_info, UserInfoIndexActivity.class);
        assertEquals("李四", ((TextView) hub.findViewById(R.id.user_name)).getText().toString());
        assertEquals("已完善", ((TextView) hub.findViewById(R.id.car_state)).getText().toString());

        Flow.pickFromAlbum(hub, hub.findViewById(R.id.userinfo_img));
        // The hub sets RESULT_OK after the avatar upload, and the server's pic field then points
        // to a stored file.
        Flow.await("avatar", () -> shadowOf(hub).getResultCode() == Activity.RESULT_OK);
        assertNotNull(Flow.stored(info("pic")));

        PicInfoActivity pics = open(hub, R.id.ll_pic_info, PicInfoActivity.class);
        pics.findViewById(R.id.car_xingshizheng).performClick();
        Intent big = Flow.started(pics, BigPicActivity.class);
        // The photo page passes the licence image path under the extra pic. The next line opens
        // BigPicActivity with that intent.
        assertEquals("f", big.getStringExtra("pic"));
        Robolectric.buildActivity(BigPicActivity.class, big).setup();

        // e-sign: the contract page, then the hub asks the server again
        TextView sign = hub.findViewById(R.id.qianyue_statue);
        assertEquals("未签约", sign.getText().toString());
        hub.findViewById(R.id.ll_qianyue_now).performClick();
        Intent page = Flow.started(hub, sybeto.siji.ui.main.sign.SignActivity.class);
        assertTrue(page.getStringExtra("url").contains("page/sign?type=1"));
        // A RESULT_OK from the sign page makes the hub ask the server again, and the label turns
        // to 已签约.
        shadowOf(hub).receiveResult(page, Activity.RESULT_OK, null);
        Flow.await("signed", () -> "已签约".equals(sign.getText().toString()));
    }

    @Test
    public void licenceCertificationFromHub() throws Exception {
        Flow.signIn("13930000013");
        // The personal step is marked passed on the server, so the hub shows the licence as 待完善
        // and opens JszInfoActivity.
        Backend.call(ApiUrls.personalAuthUrl, "name", "赵六", "check_status", "1");
        UserInfoIndexActivity hub = Robolectric.buildActivity(UserInfoIndexActivity.class).setup().get();
        Flow.await("hub", () -> "待完善".equals(((TextView) hub.findViewById(R.id.jsz_state)).getText().toString()));
        JszInfoActivity jsz = open(hub, R.id.ll_jsz_info, JszInfoActivity.class);
        Flow.camera(jsz, jsz.findViewById(R.id.up_jsz_f_iv));
        Flow.camera(jsz, jsz.findViewById(R.id.up_jsz_b_iv));
        // Next is clicked on every poll until the refusal moves on to the certificate number. That
        // toast appears only once both licence pages have uploaded.
        Flow.await("uploads", () -> {
            jsz.findViewById(R.id.register_next).performClick();
            return "请输入资格证号".equals(Flow.toast());
        });
        ((TextView) jsz.findViewById(R.id.cyzgz_num)).setText("Q123456");
        jsz.findViewById(R.id.register_next).performClick();
        Flow.await("passed", () -> jsz.findViewById(R.id.register_next).getVisibility() == View.GONE);
        // Status "3" is what the server records once the licence step passes.
        assertEquals("3", info("driver_license_status"));
    }

    @Test
    public void licencePhotoUploadEndingAfterTheScreenIsGoneIsDropped() {
        Flow.signIn("13930000015");
        ActivityController<JszInfoActivity> c = Robolectric.buildActivity(JszInfoActivity.class).setup();
        Flow.camera(c.get(), c.get().findViewById(R.id.up_jsz_f_iv));
        // The test waits until no request is in flight and the main looper is idle before closing
        // the screen.
        Flow.await("uploading", RegisterWizardTest::idle);
        c.pause().stop().destroy(); // the user leaves while the photo is on its way
        long from = System.nanoTime();
        // Three seconds of wall time pass so any late answer is handled. The test has no
        // assertion: it passes only if handling that answer throws nothing.
        Flow.await("upload", () -> System.nanoTime() - from > 3_000_000_000L); // its answer comes to a closed screen
    }

    @Test
    public void vehicleCertificationWithColourAndTypePickers() throws Exception {
        Flow.signIn("13930000014");
        // Only the personal step is passed on the server, so the hub leaves the vehicle as 待完善.
        Backend.call(ApiUrls.personalAuthUrl, "name", "钱七", "check_status", "1");
        UserInfoIndexActivity hub = Robolectric.buildActivity(UserInfoIndexActivity.class).setup().get();
        Flow.await("hub", () -> "待完善".equals(((TextView) hub.findViewById(R.id.car_state)).getText().toString()));
        CarInfoActivity2 car = open(hub, R.id.ll_car_info, CarInfoActivity2.class);
        ((TextView) car.findViewById(R.id.step2_car_num_ber_txt)).setText("沪C54321");
        ((TextView) car.findViewById(R.id.step2_car_syr_txt)).setText("钱七");
        car.findViewById(R.id.step2_car_color).performClick();
        // Colour row 1 is stored as "2", and type row 0 as "1".
        Flow.pickRow(car, EnterpriseListActivity.class, R.id.invoice_list_recycler, 1);
        car.findViewById(R.id.step2_car_type).performClick();
        Flow.pickRow(car, CarTypeActivity.class, R.id.car_type_recycler, 0);
        car.findViewById(R.id.register_next).performClick();
        // The main page of the driving licence is required before submit.
        assertEquals("请上传行驶证主页", Flow.toast());
        Flow.camera(car, car.findViewById(R.id.car_xsz));
        Flow.camera(car, car.findViewById(R.id.car_xsz_b));
        // Next is clicked on each poll while it is still visible, because early clicks can be
        // refused while uploads finish. The loop stops once the button is gone.
        Flow.await("passed", () -> {
            if (car.findViewById(R.id.register_next).getVisibility() == View.VISIBLE) car.findViewById(R.id.register_next).performClick();
            return car.findViewById(R.id.register_next).getVisibility() == View.GONE;
        });
        JSONObject v = new JSONObject(Backend.call(ApiUrls.getAuthInfoUrl)).getJSONObject("vehicle_info");
        assertEquals("沪C54321", v.getString("plate_number"));
        assertEquals("2", v.getString("color"));
        assertEquals("1", v.getString("type"));
        // Status 3 is recorded after the vehicle passes.
        assertEquals(3, v.getInt("status"));
    }
}
