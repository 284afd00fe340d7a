package sybeto.siji.register;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.lansabex.core.utils.CacheUtils;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import sybeto.siji.Backend;
import sybeto.siji.R;
import sybeto.siji.utils.ApiUrls;

/** Helpers for this area's tests: a signed-in driver, started screens, photos picked from the album. */
final class Flow {

    static void signIn(String mobile) {
        CacheUtils.put(RuntimeEnvironment.getApplication(), "index_policy_showed", true);
        CacheUtils.put(RuntimeEnvironment.getApplication(), "guide_showed", true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE);
        Backend.signIn(mobile);
    }

    static void await(String what, BooleanSupplier cond) {
        if (!Backend.await(cond)) throw new AssertionError("timed out: " + what);
    }

    /** Taps v once the one-second double-tap guard (NoDoubleClickListener reads the wall clock) has passed. */
    static void tap(View v) {
        long from = System.nanoTime();
        Backend.await(() -> System.nanoTime() - from > 1_100_000_000L);
        v.performClick();
    }

    /** The latest toast, once the main looper has shown what was posted (ToastUtils posts). */
    static String toast() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** Waits for a screen of the given class to be started from a, skipping other intents. */
    static Intent started(Activity a, Class<?> screen) {
        Intent[] next = new Intent[1];
        await("start " + screen.getSimpleName(), () -> {
            for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) next[0] = i;
            }
            return next[0] != null;
        });
        return next[0];
    }

    /** Taps a photo slot, chooses 相册 in the picker dialog and answers the gallery with a fresh JPEG. */
    static void pickFromAlbum(Activity host, View slot) {
        slot.performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(d).clickOnItem(0);
        Intent[] pick = new Intent[1];
        await("gallery", () -> {
            for (Intent i; (i = shadowOf(host).getNextStartedActivity()) != null; ) {
                if (i.getComponent() == null && i.getType() != null && i.getType().startsWith("image")) pick[0] = i;
            }
            return pick[0] != null;
        });
        shadowOf(host).receiveResult(pick[0], Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg())));
    }

    /** Taps a photo slot, chooses 相机 and answers the in-app camera (CameraActivity) with a fresh JPEG. */
    static void camera(Activity host, View slot) {
        slot.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent cam = started(host, sybeto.siji.utils.customcamera.camera.CameraActivity.class);
        shadowOf(host).receiveResult(cam, Activity.RESULT_OK, new Intent().putExtra("result", jpeg().getPath()));
    }

    /** Runs a picker screen started from host, taps its row, and hands its result back to host. */
    static void pickRow(Activity host, Class<? extends Activity> picker, int list, int row) {
        Intent asked = started(host, picker);
        Activity p = org.robolectric.Robolectric.buildActivity(picker, asked).setup().get();
        android.support.v7.widget.RecyclerView rv = p.findViewById(list);
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 4000);
        View item = rv.findViewHolderForAdapterPosition(row).itemView;
        View inner = item.findViewById(R.id.all_ll);
        (inner != null ? inner : item).performClick();
        shadowOf(host).receiveResult(asked, Activity.RESULT_OK, shadowOf(p).getResultIntent());
    }

    /** Passes all three certifications on the server, as a reviewer would. */
    static void certify() throws Exception {
        Backend.call(ApiUrls.personalAuthUrl, "personal_front", "f", "personal_back", "b", "name", "李四",
                "identify", "110101199003071234", "check_status", "1");
        Backend.call(ApiUrls.driverLicenseAuthUrl, "driver_front", "f", "driver_back", "b", "check_status", "1");
        Backend.call(ApiUrls.vehicleAuthUrl, "plate_number", "京B12345", "color", "1", "type", "3", "category", "1",
                "car_license_front", "f", "car_license_back", "b", "check_status", "1");
    }

    /** The first view of the given type under root (depth first). */
    static <V extends View> V find(View root, Class<V> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                V v = find(g.getChildAt(i), type);
                if (v != null) return v;
            }
        }
        return null;
    }

    static File jpeg() {
        try {
            File f = File.createTempFile("photo", ".jpg");
            ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "jpg", f);
            return f;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The bytes the stand-in's object store holds at an uploaded URL (null when absent). */
    static byte[] stored(String url) throws Exception {
        try (okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return r.code() == 200 ? r.body().bytes() : null;
        }
    }
}
