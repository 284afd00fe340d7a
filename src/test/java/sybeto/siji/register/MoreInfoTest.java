/*
 * Robolectric tests that drive the driver app's screens against the test backend and then read the
 * backend's records to check what was sent. The scenarios are a refused order take that leads to
 * registration, completing the emergency contact and vehicle, the vehicle-owner and road-permit
 * rows, the personal carrier application with its city picker, and the two province lists. Each
 * test signs in its own phone number through Flow and clicks views directly. Because replies
 * arrive asynchronously, each test waits on conditions with Flow.await before asserting.
 */
package sybeto.siji.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.lansabex.core.callback.ApiCallback;
import cn.lansabex.core.utils.CacheUtils;

import com.lzy.okgo.OkGo;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import sybeto.siji.Backend;
import sybeto.siji.R;
import sybeto.siji.model.ChooseProvinceModel;
import sybeto.siji.ui.main.MainSijiActivity;
import sybeto.siji.ui.main.me.AddInfoActivity;
import sybeto.siji.ui.main.me.ApplyActivity;
import sybeto.siji.ui.register.CarTypeActivity;
import sybeto.siji.ui.register.CompletePersonInfoActivity;
import sybeto.siji.ui.register.RegisterActivity;
import sybeto.siji.utils.ApiUrls;

/** Completing the driver and vehicle info, the personal carrier application, and the 605/607/608 answers that send a driver to certification. */
@RunWith(RobolectricTestRunner.class)
public class MoreInfoTest {

    /**
     * Runs before every test, so the backend is obtained before any screen sends a request. The
     * returned object is ignored here, and tests that need it call Backend.server() again.
     */
    @Before
    public void backend() {
        Backend.server();
    }

    @Test
    public void uncertifiedDriverTakingAnOrderIsSentToCertification() throws Exception {
        Flow.signIn("13930000021");
        Activity main = Robolectric.buildActivity(MainSijiActivity.class).setup().get();
        // The server creates an order, and the test keeps its code so the take request can name
        // it.
        String code = Backend.server().newOrder("K20250001");
        // A one-element array lets the anonymous callback hand the error back, because a lambda or
        // inner class may capture only effectively final locals.
        Exception[] refused = new Exception[1];
        // The take request is posted straight through OkGo, with the main screen as the callback's
        // activity, rather than through an order screen.
        OkGo.<List<String>>post(ApiUrls.orderTakeUrl).params("order_code", code)
                .execute(new ApiCallback<List<String>>(main, false) {
                    @Override
                    public void onError(com.lzy.okgo.model.Response<List<String>> response) {
                        refused[0] = (Exception) response.getException();
                    }
                });
        // Both the error and an alert dialog must exist before the message is checked and the
        // dialog's button is pressed.
        Flow.await("605", () -> refused[0] != null && ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("请先完成实名认证", refused[0].getMessage());
        // The positive button of that alert must start RegisterActivity from the main screen,
        // which Flow.started asserts.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Flow.started(main, RegisterActivity.class);
    }

    @Test
    public void completePersonInfoSendsContactAndVehicle() throws Exception {
        Flow.signIn("13930000022");
        CompletePersonInfoActivity a = Robolectric.buildActivity(CompletePersonInfoActivity.class).setup().get();
        // The colour is chosen in a dialog, and its green button is the choice stored below.
        a.findViewById(R.id.step2_car_color).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.car_color_green).performClick();
        a.findViewById(R.id.step2_car_type).performClick();
        // Picks row 1 of the car type list, which the server later reports as type 2.
        Flow.pickRow(a, CarTypeActivity.class, R.id.car_type_recycler, 1);
        // With no contact name, confirm is refused by a toast, so nothing reaches the server yet.
        a.findViewById(R.id.confirm).performClick();
        assertEquals("请输入紧急联系人姓名", Flow.toast());
        ((TextView) a.findViewById(R.id.step1_contact_name)).setText("孙八");
        ((TextView) a.findViewById(R.id.step1_contact_phone)).setText("13930000022");
        // A contact phone equal to the signed-in number is refused.
        a.findViewById(R.id.confirm).performClick();
        assertEquals("不能填写自己的手机号，请修改", Flow.toast());
        ((TextView) a.findViewById(R.id.step1_contact_phone)).setText("13930000099");
        a.findViewById(R.id.confirm).performClick();
        // A valid submit ends in the screen finishing, with RESULT_OK and a refresh broadcast
        // checked next.
        Flow.await("done", a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "sybeto.siji.refresh.userinfo".equals(i.getAction())));
        JSONObject info = new JSONObject(Backend.call(ApiUrls.infoUrl));
        assertEquals("13930000099", info.getString("emergency_mobile"));
        // The green dialog choice is stored as colour 3, and car-type row 1 is stored as type 2.
        assertEquals(3, info.getInt("color"));
        assertEquals(2, info.getInt("type"));
    }

    @Test
    public void meRowCompletesVehicleOwnerThenPermitPhoto() throws Exception {
        Flow.signIn("13930000023");
        // The driver is certified first, so the Me page shows the rows that a certified driver
        // gets.
        Flow.certify();
        MainSijiActivity main = ProfileTest.meTab("13930000023");
        Flow.await("row", () -> main.findViewById(R.id.l11).getVisibility() == View.VISIBLE
                && !"".equals(CacheUtils.get(main, "driverType", ""))); // the rows' switches have answered
        main.findViewById(R.id.l11).performClick();
        Intent owner = Flow.started(main, AddInfoActivity.class);
        // The owner row opens AddInfoActivity with is_show_info "1". The same activity with "2" is
        // reused below for the permit photo.
        assertEquals("1", owner.getStringExtra("is_show_info"));
        AddInfoActivity a = Robolectric.buildActivity(AddInfoActivity.class, owner).setup().get();
        a.findViewById(R.id.submit).performClick();
        // An empty company name is refused before any request.
        assertEquals("请输入公司名称", Flow.toast());
        ((TextView) a.findViewById(R.id.suoyouren_et)).setText("某某物流有限公司");
        a.findViewById(R.id.submit).performClick();
        Flow.await("owner", a::isFinishing);

        AddInfoActivity p = Robolectric.buildActivity(AddInfoActivity.class,
                new Intent().putExtra("is_show_info", "2")).setup().get();
        // Picking from the album fills the permit image, and up_del turns visible once the photo
        // is in place.
        Flow.pickFromAlbum(p, p.findViewById(R.id.daolu_iv));
        Flow.await("photo", () -> p.findViewById(R.id.up_del).getVisibility() == View.VISIBLE);
        p.findViewById(R.id.submit).performClick();
        Flow.await("permit", p::isFinishing);
        JSONObject info = new JSONObject(Backend.call(ApiUrls.infoUrl));
        assertEquals("某某物流有限公司", info.getString("owner"));
        // Flow.stored must find the uploaded file that the server's record points to.
        assertNotNull(Flow.stored(info.getJSONObject("image").getString("road_transport_pic")));
    }

    @Test
    public void personalCarrierApplicationFromMeRow() throws Exception {
        Flow.signIn("13930000024");
        Flow.certify();
        MainSijiActivity main = ProfileTest.meTab("13930000024");
        // The l10 row opens ApplyActivity, which is built from the very intent the click started.
        main.findViewById(R.id.l10).performClick();
        ApplyActivity a = Robolectric.buildActivity(ApplyActivity.class, Flow.started(main, ApplyActivity.class)).setup().get();
        TextView submit = a.findViewById(R.id.up_comit);
        // The submit button reads 提交申请 only after the form has loaded. At that point the name
        // field already holds the certified driver's name.
        Flow.await("application", () -> "提交申请".equals(submit.getText().toString()));
        assertEquals("李四", ((TextView) a.findViewById(R.id.putong_name)).getText().toString());
        ((TextView) a.findViewById(R.id.putong_dlys_number)).setText("RP20260001");
        submit.performClick();
        // With a permit number but no city, submit is refused.
        assertEquals("请选择所在城市", Flow.toast());

        a.findViewById(R.id.putong_citi_name).performClick();
        // The city picker is a DialogFragment tagged CityPicker that appears later, so the test
        // waits for it before reaching into its dialog window.
        Flow.await("city picker", () -> a.getSupportFragmentManager().findFragmentByTag("CityPicker") != null);
        View picker = ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("CityPicker")).getDialog()
                .getWindow().getDecorView();
        // Typing into the picker's search field narrows the list.
        Flow.find(picker, EditText.class).setText("济南");
        RecyclerView list = Flow.find(picker, RecyclerView.class);
        // Measuring and laying out the list gives it a size, so it binds view holders. The height
        // must fit every row, since the loop dereferences the holder of each adapter position.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            // Each row's item view is itself the TextView, and clicking the matching row fills the
            // city field.
            if ("济南".equals(((TextView) row).getText().toString())) row.performClick();
        }
        assertEquals("济南", ((TextView) a.findViewById(R.id.putong_citi_name)).getText().toString());
        Flow.camera(a, a.findViewById(R.id.up_id_iv));
        Flow.tap(submit);
        // Submit shows a confirm dialog, and its bumen_ok button sends the application.
        ShadowDialog.getLatestDialog().findViewById(R.id.bumen_ok).performClick();
        // Under review, the submit button is gone and the title reads 申请中.
        Flow.await("under review", () -> submit.getVisibility() == View.GONE);
        assertEquals("申请中", a.getCenterText().getText().toString());
        JSONObject apply = new JSONObject(Backend.call(ApiUrls.getApplyInfoUrl));
        assertEquals("RP20260001", apply.getString("road_operating_permit_num"));
        assertNotNull(Flow.stored(apply.getString("license")));
    }

    @Test
    public void applyProvinceListHasNoNationwideEntryWhateverLoadedFirst() {
        android.content.Context c = RuntimeEnvironment.getApplication();
        // The first list starts with the nationwide entry. The second list, read afterwards in the
        // same process, must not contain it, whatever the first load did.
        assertEquals("全国", ChooseProvinceModel.getAllCity(c).get(0).getName());
        assertTrue(ChooseProvinceModel.getAllCity2(c).stream().noneMatch(p -> "全国".equals(p.getName())));
    }
}
