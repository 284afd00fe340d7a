/*
 * Tests for the three-step registration wizard: the ID card, the driving licence and the vehicle.
 * The wizard's fragments are tagged step1 to step3, and each step is shown only after the previous
 * one is accepted. One test also proves that a lost first request for step one is sent again on
 * the next tap. It does this by wrapping OkGo's client in an interceptor, then restoring the
 * original client. A second test opens the wizard straight on step three from the server's auth
 * JSON. It then destroys the screen while a photo upload is still pending.
 */
package sybeto.siji.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.lzy.okgo.OkGo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import sybeto.siji.Backend;
import sybeto.siji.R;
import sybeto.siji.ui.register.CarTypeActivity;
import sybeto.siji.ui.register.FragmentRegisterStep1;
import sybeto.siji.ui.register.FragmentRegisterStep2;
import sybeto.siji.ui.register.FragmentRegisterStep3;
import sybeto.siji.ui.register.RegisterActivity;
import sybeto.siji.utils.ApiUrls;

@RunWith(RobolectricTestRunner.class)
public class RegisterWizardTest {

    /**
     * Runs before every test, so the backend is obtained before any screen sends a request.
     */
    @Before
    public void backend() {
        Backend.server();
    }

    static View in(RegisterActivity a, String tag, int id) {
        // Throws a NullPointerException if the tagged fragment is absent or its view is not yet
        // created, so callers wait for the fragment first.
        return a.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(id);
    }

    /** No request of the app's in flight and its answers handled. */
    static boolean idle() {
        okhttp3.Dispatcher net = OkGo.getInstance().getOkHttpClient().dispatcher();
        // Counts both running and queued calls. The looper check makes sure the answers' callbacks
        // have also run on the main thread.
        return net.runningCallsCount() + net.queuedCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle();
    }

    @Test
    public void threeStepsCertifyIdLicenceAndVehicle() throws Exception {
        Flow.signIn("13930000002");
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // All three fragments exist once step3 is found.
        Flow.await("fragments", () -> reg.getSupportFragmentManager().findFragmentByTag("step3") != null);
        FragmentRegisterStep1 s1 = (FragmentRegisterStep1) reg.getSupportFragmentManager().findFragmentByTag("step1");
        FragmentRegisterStep2 s2 = (FragmentRegisterStep2) reg.getSupportFragmentManager().findFragmentByTag("step2");
        FragmentRegisterStep3 s3 = (FragmentRegisterStep3) reg.getSupportFragmentManager().findFragmentByTag("step3");

        // step 1: name and number, then both ID sides; the last upload sends the check
        ((TextView) in(reg, "step1", R.id.step1_persion_name)).setText("张三");
        ((TextView) in(reg, "step1", R.id.step1_persion_id_num)).setText("110101199003071234");
        Flow.pickFromAlbum(reg, in(reg, "step1", R.id.up_id_f_iv));
        Flow.await("front", () -> !s1.getFrontUrl().isEmpty());
        assertNotNull(Flow.stored(s1.getFrontUrl()));
        // The back ID photo is the last upload of step one, and it sends the check whose answer
        // getAuthResponse holds.
        Flow.pickFromAlbum(reg, in(reg, "step1", R.id.up_id_b_iv));
        Flow.await("id check", () -> s1.getAuthResponse() != null);
        // the first send is lost on the way: step one stays, and the next tap sends it again
        okhttp3.OkHttpClient http = OkGo.getInstance().getOkHttpClient();
        int[] sent = {0};
        // Only the first request to personalAuthUrl fails. On that call sent goes from 0 to 1 and
        // throws, and on the next call it goes from 1 to 2 and proceeds.
        OkGo.getInstance().setOkHttpClient(http.newBuilder().addInterceptor(ch -> {
            if (ch.request().url().toString().equals(ApiUrls.personalAuthUrl) && sent[0]++ == 0) throw new java.io.IOException("offline");
            return ch.proceed(ch.request());
        }).build());
        reg.findViewById(R.id.register_next).performClick();
        // After the lost send the network must be idle, so the next tap is a fresh attempt rather
        // than one that overlaps.
        Flow.await("lost", () -> sent[0] == 1 && idle());
        Flow.tap(reg.findViewById(R.id.register_next));
        Flow.await("step one sent again", () -> sent[0] == 2);
        Flow.await("step 2", () -> s1.isHidden() && !s2.isHidden());
        // The original client is put back, so later steps do not go through the counting
        // interceptor.
        OkGo.getInstance().setOkHttpClient(http);

        // step 2: licence pages
        Flow.pickFromAlbum(reg, in(reg, "step2", R.id.up_jsz_f_iv));
        // buildCropOptions is non-empty once the licence front has been handled.
        Flow.await("licence front", () -> !s2.buildCropOptions().isEmpty());
        Flow.pickFromAlbum(reg, in(reg, "step2", R.id.up_jsz_b_iv));
        Flow.await("licence check", () -> s2.getAuthResponse() != null);
        Flow.tap(reg.findViewById(R.id.register_next));
        Flow.await("step 3", () -> s2.isHidden() && !s3.isHidden());

        // step 3: plate, colour, type, driving licence pages
        ((TextView) in(reg, "step3", R.id.step2_car_num_ber_txt)).setText("京A12345");
        in(reg, "step3", R.id.step2_car_color).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.car_color_yellow).performClick();
        in(reg, "step3", R.id.step2_car_type).performClick();
        Flow.pickRow(reg, CarTypeActivity.class, R.id.car_type_recycler, 5);
        // Car type row 5 shows 小型货车, and the server stores it as type "3".
        assertEquals("小型货车", s3.getCarTypeText().getText().toString());
        Flow.pickFromAlbum(reg, in(reg, "step3", R.id.car_xsz));
        Flow.await("car licence", () -> s3.getFrontLicenseUrl() != null && !s3.getFrontLicenseUrl().isEmpty());
        Flow.pickFromAlbum(reg, in(reg, "step3", R.id.car_xsz_b));
        Flow.await("vehicle check", () -> s3.getAuthResponse() != null);
        Flow.tap(reg.findViewById(R.id.register_next));
        // The next button disappears once the wizard is done. The server status is then 3, and the
        // yellow dialog choice is stored as colour "2".
        Flow.await("done", () -> reg.findViewById(R.id.register_next).getVisibility() == View.GONE);

        JSONObject auth = new JSONObject(Backend.call(ApiUrls.getAuthInfoUrl));
        assertEquals(3, auth.getInt("status"));
        assertEquals("张三", auth.getJSONObject("personal_info").getString("name"));
        assertEquals("京A12345", auth.getJSONObject("vehicle_info").getString("plate_number"));
        assertEquals("2", auth.getJSONObject("vehicle_info").getString("color"));
        assertEquals("3", auth.getJSONObject("vehicle_info").getString("type"));
    }

    @Test
    public void vehicleLicenceUploadEndingAfterTheScreenIsGoneIsDropped() throws Exception {
        Flow.signIn("13930000003");
        // The personal and licence steps are passed on the server first.
        Backend.call(ApiUrls.personalAuthUrl, "name", "张三", "check_status", "1");
        Backend.call(ApiUrls.driverLicenseAuthUrl, "check_status", "1");
        // opened on the step the server names: 3, the vehicle
        ActivityController<RegisterActivity> c = Robolectric.buildActivity(RegisterActivity.class,
                new Intent().putExtra("json", Backend.call(ApiUrls.getAuthInfoUrl))).setup();
        RegisterActivity reg = c.get();
        Flow.await("step 3", () -> reg.getSupportFragmentManager().findFragmentByTag("step3") != null
                && in(reg, "step3", R.id.car_xsz).isShown());
        FragmentRegisterStep3 s3 = (FragmentRegisterStep3) reg.getSupportFragmentManager().findFragmentByTag("step3");
        Flow.pickFromAlbum(reg, in(reg, "step3", R.id.car_xsz));
        // The front photo file is set and nothing is in flight before the screen is closed.
        Flow.await("uploading", () -> s3.getFrontPhotoFile() != null && idle());
        c.pause().stop().destroy(); // the user leaves while the photo is on its way
        long from = System.nanoTime();
        // The test has no assertion: it passes only if handling the late answer throws nothing.
        Flow.await("upload", () -> System.nanoTime() - from > 3_000_000_000L); // its answer comes to a closed screen
    }
}
