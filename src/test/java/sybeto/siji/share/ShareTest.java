/*
 * Checks the promotion features reached from the 我的 tab: the subsidy activities, the share popup,
 * the car-sticker photo upload, the two promotion pages with earnings and an invite QR, the legacy
 * share web page, and the enterprise invite. Each test signs in its own mobile number and drives
 * the screens. It then asks the backend through Backend.call what was stored, so UI steps and
 * server state are checked together. The helper qr decodes a QR bitmap from an ImageView with
 * ZXing, so the link it encodes can be compared with ApiUrls values.
 */
package sybeto.siji.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sybeto.siji.Backend;
import sybeto.siji.R;
import sybeto.siji.ui.act.SpreadActivity;
import sybeto.siji.ui.main.me.MeFragment;
import sybeto.siji.ui.main.me.RateOfProgress2;
import sybeto.siji.ui.main.me.ShareActivity;
import sybeto.siji.ui.main.me.ShareActivity1;
import sybeto.siji.ui.main.me.ShareMingXiActivity;
import sybeto.siji.ui.newtype.InviteEntActivity;
import sybeto.siji.ui.share.MyShareActivity;
import sybeto.siji.utils.ApiUrls;
import sybeto.siji.view.ShowCompleteSpreadInfo;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    @Before
    public void backend() {
        Backend.server();
    }

    /**
     * Assumes the view holds a BitmapDrawable. It copies the bitmap's ARGB pixels row by row, with
     * stride equal to the width, into one array, then hands them to ZXing. decode throws if no
     * code is found, which fails the calling test.
     */
    static String qr(ImageView v) throws Exception {
        Bitmap b = ((BitmapDrawable) v.getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px))),
                java.util.Collections.singletonMap(com.google.zxing.DecodeHintType.PURE_BARCODE, true)).getText(); // the bitmap is the bare code (the finder misses some)
    }

    @Test
    public void subsidyRowShowsTheActivities() {
        MeFragment me = Me.open("13980000011");
        // The one-element array lets the lambda below store the intent it finds, since a lambda
        // can't assign a captured local.
        Intent[] i = new Intent[1]; // until the activities have loaded the row asks to fetch again: the driver taps again
        assertTrue(Backend.await(() -> {
            me.getView().findViewById(R.id.l8).performClick();
            // Drains every started intent and keeps the last one that names a component, skipping
            // implicit ones.
            for (Intent x; (x = shadowOf(Me.main).getNextStartedActivity()) != null; ) if (x.getComponent() != null) i[0] = x;
            return i[0] != null;
        }));
        Activity p = Backend.start(i[0]);
        assertEquals(RateOfProgress2.class, p.getClass());
        assertEquals("新司机接单奖励", Me.text(p, R.id.txt_jiedanmubiao));
        // The text is the orders so far (0单) followed by the activity's date range from the
        // backend.
        assertEquals("0单/2025-01-01至2025-12-31", Me.text(p, R.id.act_unit1));
    }

    @Test
    public void shareIconReportsOnlyAShareThePlatformConfirms() throws Exception {
        MeFragment me = Me.open("13980000012");
        me.getView().findViewById(R.id.me_share).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.share_wx).performClick();
        // is_ok is read here and again after the Moments attempt; both reads must give 1, so the
        // unconfirmed share below must not change it.
        Backend.await(() -> !pop.isShowing());
        assertEquals("1", new org.json.JSONObject(Backend.call(ApiUrls.isShareVoucherUrl)).getString("is_ok"));
        // Registers a package named com.tencent.mm, so the app sees WeChat as installed and sends
        // the picture on to the share platform.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pkg("com.tencent.mm"));
        me.getView().findViewById(R.id.me_share).performClick();
        PopupWindow pyq = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pyq.getContentView().findViewById(R.id.share_pyq).performClick();
        // the picture goes to the share platform, whose stand-in answers that WeChat can't be reached here
        assertTrue(Backend.await(() -> !pyq.isShowing()));
        // Each poll adds 50 and the wait ends at 1000, so it runs 20 polls, giving a late share
        // callback time to show a toast.
        long[] n = {0};
        Backend.await(() -> (n[0] += 50) >= 1000);
        // Passes when no toast has been shown or when the latest one doesn't say 分享成功.
        assertTrue(ShadowToast.getTextOfLatestToast() == null || !ShadowToast.getTextOfLatestToast().contains("分享成功"));
        assertEquals("1", new org.json.JSONObject(Backend.call(ApiUrls.isShareVoucherUrl)).getString("is_ok"));
    }

    /**
     * Fills in only the package name, which is all the shadow package manager needs here to list
     * the package.
     */
    static android.content.pm.PackageInfo pkg(String name) {
        android.content.pm.PackageInfo i = new android.content.pm.PackageInfo();
        i.packageName = name;
        return i;
    }

    @Test
    public void carStickerAsksNameThenUploadsPhotoAndListsIt() throws Exception {
        MeFragment me = Me.open("13980000013");
        // Grants camera and storage permissions up front, so tapping a photo slot goes straight to
        // the camera intent read below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        me.getView().findViewById(R.id.l2).performClick();
        // This driver has no name yet, so the l2 row first shows the ShowCompleteSpreadInfo dialog
        // asking for one.
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof ShowCompleteSpreadInfo);
        android.view.View d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The dialog's first EditText takes the name; tapping its first Button yields the intent
        // to SpreadActivity.
        Me.views(d, EditText.class).get(0).setText("张三");
        Activity spread = Backend.start(Backend.tap(Me.main, Me.views(d, Button.class).get(0)));
        assertEquals(SpreadActivity.class, spread.getClass());

        spread.findViewById(R.id.spread_pic_1).performClick();
        Intent camera = Backend.next(spread);
        // Writes a 60x40 JPEG to the Uri in EXTRA_OUTPUT, where the camera would write the photo;
        // RESULT_OK then makes the activity read that file.
        try (java.io.OutputStream out = spread.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(60, 40, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", out);
        }
        shadowOf(spread).receiveResult(camera, Activity.RESULT_OK, null);
        // A ProgressDialog that has shown and then closed marks the upload as done, so the commit
        // below has a picture to send.
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog && !ShadowDialog.getLatestDialog().isShowing());
        spread.findViewById(R.id.spread_commit).performClick();
        assertTrue(Backend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "保存成功！".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString())));
        // Page 1 with 15 per page must hold exactly the one committed entry, and its firstPic must
        // be a URL on the server.
        org.json.JSONArray list = new org.json.JSONArray(Backend.call(ApiUrls.spreadListUrl, "page", "1", "pageSize", "15"));
        assertEquals(1, list.length());
        assertTrue(list.getJSONObject(0).getString("firstPic").startsWith(ApiUrls.server));
        // back on Me: the name is known now, and the second photo waits 30 days
        Activity again = Backend.start(Backend.tap(Me.main, me.getView().findViewById(R.id.l2)));
        // With the name now known, the second visit skips the name dialog and shows the 30-day
        // wait instead.
        assertEquals("您的周期还差30天才能继续上传", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(android.view.View.GONE, again.findViewById(R.id.spread_pic_2).getVisibility());
    }

    @Test
    public void myPromotionShowsEarningsAndTheInviteQr() throws Exception {
        MeFragment me = Me.open("13980000014");
        // The l3 row leads to ShareActivity1.
        Activity p = Backend.start(Backend.tap(Me.main, me.getView().findViewById(R.id.l3)));
        assertEquals(ShareActivity1.class, p.getClass());
        // A price ending in 元 shows that the earnings request has answered, so the assertions
        // below read final values.
        Backend.await(() -> Me.text(p, R.id.price).endsWith("元"));
        assertEquals("1人", Me.text(p, R.id.sum));
        assertEquals("8.00元", Me.text(p, R.id.price));
        // Signing in again with the same number only returns its user_id; the QR must encode
        // editShareUrl with ?id= that id.
        assertEquals(ApiUrls.editShareUrl + "?id=" + Backend.signIn("13980000014").getString("user_id"), qr(p.findViewById(R.id.QRCode)));
    }

    @Test
    public void commissionPromotionListsShippersAndTheirBonuses() throws Exception {
        // Signs in before Me.open so that the getEqbUrl call with type 1 is made as this driver.
        Backend.signIn("13980000015");
        Backend.call(ApiUrls.getEqbUrl, "type", "1"); // signed: the invite QR shows, not its placeholder
        MeFragment me = Me.open("13980000015");
        Activity p = Backend.start(Backend.tap(Me.main, me.getView().findViewById(R.id.l4)));
        assertEquals(ShareActivity.class, p.getClass());
        Backend.await(() -> Me.text(p, R.id.price).endsWith("元"));
        assertEquals("1人", Me.text(p, R.id.sum));
        assertEquals("12.00元", Me.text(p, R.id.price));
        assertEquals(android.view.View.VISIBLE, p.findViewById(R.id.QRCode).getVisibility());
        // Me.row lays out the earnings list first, so the first row exists and can be tapped to
        // open its details.
        Activity m = Backend.start(Backend.tap(p, Me.row(p.findViewById(R.id.earnList), 0)));
        assertEquals(ShareMingXiActivity.class, m.getClass());
        RecyclerView list = m.findViewById(R.id.recycler);
        // The details row may exist before its total view is bound, so this polls until the view
        // is found.
        assertTrue(Backend.await(() -> Me.row(list, 0).findViewById(R.id.total) != null));
        assertEquals("800.00", ((TextView) Me.row(list, 0).findViewById(R.id.total)).getText().toString());
    }

    @Test
    public void legacySharePageOpensForTheUser() throws Exception {
        String id = Backend.signIn("13980000016").getString("user_id");
        // The legacy page builds its URL from ApiUrls.server and the signed-in user's id, and
        // loads it in its WebView during setup.
        Activity p = Robolectric.buildActivity(MyShareActivity.class).setup().get();
        assertEquals(ApiUrls.server + "app/public/index.php/driverapi/shareAndroid?id=" + id,
                shadowOf((android.webkit.WebView) p.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void inviteEnterpriseQrAndShareCarryTheInviteLink() throws Exception {
        String id = Backend.signIn("13980000017").getString("user_id");
        Activity p = Robolectric.buildActivity(InviteEntActivity.class).setup().get();
        // The invite QR must encode inviteShareUrl with ?id= the signed-in user's id.
        assertEquals(ApiUrls.inviteShareUrl + "?id=" + id, qr(p.findViewById(R.id.erweima)));
        p.findViewById(R.id.shareEarn).performClick();
        // The share button starts a chooser; the wrapped send intent is read from its
        // EXTRA_INTENT, and its text must end with the same invite link.
        Intent send = shadowOf(p).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(ApiUrls.inviteShareUrl + "?id=" + id));
    }
}
