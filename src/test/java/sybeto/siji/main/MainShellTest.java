/*
 * Checks the main screen a signed-in driver lands on: its bottom tabs and the pill that swaps
 * them, the permission and battery prompts, and the offline and location-off alerts. It also
 * covers the first-run guide, the promotional wheel and the update download. Most tests sign in
 * through Home.open, which also marks the guide seen and grants the permissions. The permission
 * and guide tests build the activity themselves to leave one of those out. Screens the app starts
 * are read with Home.started and dialogs are found through ShadowDialog, both waiting on Backend
 * for network answers.
 */
package sybeto.siji.main;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import cn.lansabex.core.utils.CacheUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import sybeto.siji.Backend;
import sybeto.siji.R;
import sybeto.siji.base.MyApplication;
import sybeto.siji.ui.main.MainSijiActivity;
import sybeto.siji.ui.main.trip.AddTripActivity;
import sybeto.siji.view.MyActDialog;
import sybeto.siji.view.UpdateDialog;

@RunWith(RobolectricTestRunner.class)
public class MainShellTest {

    /**
     * Obtains the Backend server before each test, ahead of any request the activity makes.
     */
    @Before
    public void backend() {
        Backend.server();
    }

    @Test
    public void mainShowsKuaiyunTabsAndTheSupeiPillSwitchesToTripTabs() {
        MainSijiActivity main = Home.open("13920000001");
        assertEquals(asList("首页", "货源", "订单", "我的"), Home.tabs(main));
        // the regional switch 11 is open in the seed: the home tab shows the two pills
        assertTrue(Backend.await(() -> main.findViewById(R.id.main_rb_supei).isShown()));
        assertTrue(MyApplication.isSwitchOpen);
        // Lets the home tab's network answers arrive before the switch; MessageTest.supeiChats
        // waits the same way because late callbacks of the dropped home tab crash when the switch
        // comes first.
        Home.idle(1000);

        main.findViewById(R.id.main_rb_supei).performClick();
        assertEquals(asList("首页", "消息", "发布行程", "行程", "我的"), Home.tabs(main));
        main.findViewById(R.id.main_add_trip).performClick();
        assertEquals(AddTripActivity.class.getName(), Home.started(main).getComponent().getClassName());

        main.onBackPressed();
        assertFalse(main.isFinishing());
    }

    @Test
    public void refusedPermissionsBlockWithADialogToTheAppSettings() {
        // Marks the guide seen but grants no permission, so the RxPermissions request is still
        // pending when the activity starts.
        CacheUtils.put(RuntimeEnvironment.getApplication(), "index_guide_showed", true);
        Backend.signIn("13920000002");
        MainSijiActivity main = Robolectric.buildActivity(MainSijiActivity.class).setup().get();
        Home.idle(200);
        Fragment asker = main.getSupportFragmentManager().findFragmentByTag("RxPermissions");
        int[] refused = new int[Home.PERMISSIONS.length];
        java.util.Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        // Delivers a denial of every permission straight to the RxPermissions fragment, bypassing
        // the system dialog.
        asker.onRequestPermissionsResult(42, Home.PERMISSIONS, refused);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("请赋予示例应用权限", shadowOf(dialog).getTitle());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent settings;
        while (!"android.settings.APPLICATION_DETAILS_SETTINGS".equals((settings = Home.started(main)).getAction())) ;
        assertEquals("package:sybeto.siji", settings.getDataString());
    }

    @Test
    public void grantedPermissionsAskToIgnoreBatteryOptimisation() {
        MainSijiActivity main = Home.open("13920000003");
        // With every permission granted, the first screen started is the system request to ignore
        // battery optimisation.
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Home.started(main).getAction());
    }

    /** The showing alert dialog with the given message, waiting for it (null when none comes). */
    private static AlertDialog alert(String message) {
        AlertDialog[] a = new AlertDialog[1];
        Backend.await(() -> {
            // String.valueOf turns a missing message into "null" instead of failing, and when
            // several showing alerts match, the last one in the shown list is kept.
            for (Dialog d : ShadowDialog.getShownDialogs())
                if (d instanceof AlertDialog && d.isShowing() && message.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) a[0] = (AlertDialog) d;
            return a[0] != null;
        });
        return a[0];
    }

    @Test
    public void withoutNetworkOrLocationTheMainScreenAsksToTurnThemOn() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // Keeps the active network so it can be restored later, then clears it so the main screen
        // opens offline.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        MainSijiActivity main = Home.open("13920000007");
        AlertDialog offline = alert("网络链接不可用");
        while (shadowOf(main).getNextStartedActivity() != null) ;
        offline.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(Settings.ACTION_SETTINGS, Home.started(main).getAction());

        // the network comes back while location is off
        LocationManager lm = (LocationManager) main.getSystemService(android.content.Context.LOCATION_SERVICE);
        // Both providers are off, so the location check fails once the network returns.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        shadowOf(cm).setActiveNetworkInfo(online);
        // Announces the change to the main screen, which then shows the location alert awaited
        // below.
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        alert("请开启系统定位服务,获得精准服务信息").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, Home.started(main).getAction());
    }

    @Test
    public void theFirstRunGuidePointsAtTheSourceTabThenReturnsHomeAndChecksForUpdates() {
        // Grants permissions but leaves index_guide_showed unset, so the first-run guide dialog
        // shows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Home.PERMISSIONS);
        Backend.signIn("13920000006");
        MainSijiActivity main = Robolectric.buildActivity(MainSijiActivity.class).setup().get();
        Dialog guide = null;
        // The guide is told apart from the other shown dialogs by its tv_btn1 view.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.findViewById(R.id.tv_btn1) != null) guide = d;
        // The first button moves the pager to page 1, the source tab, and the second moves it back
        // to page 0, after which the guide is recorded as seen.
        guide.findViewById(R.id.tv_btn1).performClick();
        assertEquals(1, ((android.support.v4.view.ViewPager) main.findViewById(R.id.main_content)).getCurrentItem());
        guide.findViewById(R.id.tv_btn2).performClick();
        assertEquals(0, ((android.support.v4.view.ViewPager) main.findViewById(R.id.main_content)).getCurrentItem());
        assertEquals(true, CacheUtils.get(main, "index_guide_showed", false));
        // With the guide done, the wheel dialog follows.
        assertTrue(Home.dialog(MyActDialog.class) != null);
    }

    @Test
    public void anUpToDateAppShowsTheLuckyWheelWhileTheDriverHasNotShared() {
        MainSijiActivity main = Home.open("13920000004");
        MyActDialog wheel = Home.dialog(MyActDialog.class);
        // The wheel is a web view loading a page bundled in the app's assets.
        assertEquals("file:///android_asset/turnplateDriver/turnplate.html",
                shadowOf((android.webkit.WebView) wheel.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void aNewerVersionOffersTheUpdateAndInstallsTheDownloadedPackage() throws Exception {
        // Sets the installed version to 5.2.0 so that the backend's 5.3.1 counts as newer.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("sybeto.siji").versionName = "5.2.0";
        // Puts a tiny package body at the backend's oss/apk/siji.apk path so the download started
        // by the update button has content to fetch.
        okhttp3.Request put = new okhttp3.Request.Builder().url(Backend.server().baseUrl() + "oss/apk/siji.apk")
                .put(okhttp3.RequestBody.create(null, new byte[]{'P', 'K', 3, 4})).build();
        new okhttp3.OkHttpClient().newCall(put).execute().close();

        MainSijiActivity main = Home.open("13920000005");
        Dialog update = Home.dialog(UpdateDialog.class);
        assertEquals("v5.3.1", ((TextView) update.findViewById(R.id.update_new_version)).getText().toString());
        update.findViewById(R.id.btn_update).performClick();

        Intent install;
        while ((install = Home.started(main)) != null && !Intent.ACTION_VIEW.equals(install.getAction())) ;
        assertEquals("application/vnd.android.package-archive", install.getType());
        // the package is kept in the app's own cache, not in shared storage that other apps can write
        assertTrue(install.getData().toString(), install.getData().getPath().startsWith("/external_cache/"));
    }
}
