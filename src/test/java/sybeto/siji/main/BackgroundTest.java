/*
 * Robolectric tests for the main screen's background work: uploading push ids, the heartbeat
 * service, location reports, the scheduled job's notification and the launcher entry. Tests reach
 * the main screen through Home and check results on the server's user record through at, or in the
 * CacheUtils store. Static push-registrar state and the device's ANDROID_ID are set per test,
 * because registration depends on both.
 */
package sybeto.siji.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import cn.jpush.android.api.JPushInterface;
import cn.lansabex.core.utils.CacheUtils;

import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import sybeto.siji.Backend;
import sybeto.siji.MyJobService;
import sybeto.siji.base.MyApplication;
import sybeto.siji.base.PushRegistrar;
import sybeto.siji.utils.HeartBeatService;
import sybeto.siji.utils.LauncherIconUtils;

/** What the app does in the background once the driver is on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void backend() {
        Backend.server();
    }

    /**
     * Walks path through nested objects of the server's user record and reads the last key as a
     * string, returning "" when that key is absent. Each key before the last must name an object.
     */
    private static String at(String mobile, String... path) {
        JsonObject o = Backend.server().user(mobile);
        for (int i = 0; i < path.length - 1; i++) o = o.getAsJsonObject(path[i]);
        return o.has(path[path.length - 1]) ? o.get(path[path.length - 1]).getAsString() : "";
    }

    @Test
    public void onAXiaomiPhoneTheMainScreenUploadsBothPushIdsAndStartsTheHeartbeat() {
        // Each push test uses its own ANDROID_ID, so the registration ids from different tests
        // don't match.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "8f0e1d2c3b4a5968");
        ShadowBuild.setManufacturer("Xiaomi");
        // Called directly because on this manufacturer the registrar starts with the application,
        // before any screen.
        PushRegistrar.init(MyApplication.getInstance()); // the application's start on this phone
        Home.idle(100);
        Home.open("13920000201");

        assertTrue(Backend.await(() -> !at("13920000201", "registration_id").isEmpty()));
        // The same JPush id goes to the server's record and to the local rid cache.
        assertEquals(JPushInterface.getRegistrationID(app), at("13920000201", "registration_id"));
        assertEquals(JPushInterface.getRegistrationID(app), CacheUtils.get(app, "rid", ""));
        // The second id from the registrar is stored under offline.1 once it arrives.
        assertTrue(Backend.await(() -> !at("13920000201", "offline", "1").isEmpty()));
        assertEquals(PushRegistrar.regId, at("13920000201", "offline", "1"));
        Intent service;
        while ((service = shadowOf(app).getNextStartedService()) != null && !service.getComponent().getClassName().equals(HeartBeatService.class.getName())) ;
        assertTrue(service != null);
    }

    @Test
    public void aPushIdThatComesAfterTheMainScreenAskedForItIsStillUploaded() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "7e0f1d2c3b4a5968");
        ShadowBuild.setManufacturer("Xiaomi");
        // Clearing both statics makes the id arrive only after the main screen asks for it. The
        // upload must still follow.
        PushRegistrar.instance = null;
        PushRegistrar.regId = ""; // registration starts only when the main screen asks for the id
        Home.open("13920000202");
        assertTrue(Backend.await(() -> Backend.server().user("13920000202").has("offline")));
        assertEquals(PushRegistrar.regId, at("13920000202", "offline", "1"));
    }

    private void fixAt(double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        // The current time is used so the fix counts as recent.
        fix.setTime(System.currentTimeMillis());
        // The address fields travel in the location extras. The screen copies city to the server
        // and adcode into the AdCode cache.
        Bundle address = new Bundle();
        address.putString("city", "武汉市");
        address.putString("address", "湖北省武汉市江汉区");
        address.putString("adcode", "420103");
        fix.setExtras(address);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    @Test
    public void theMainScreenReportsEachFixThatMovedAndOnlyWhileSignedIn() {
        fixAt(30.59, 114.30);
        Home.open("13920000202");
        Home.idle(1500);
        // The value is compared as a string, so 30.59 must round-trip unchanged.
        assertTrue(Backend.await(() -> at("13920000202", "location", "lat").equals("30.59")));
        assertEquals("武汉市", at("13920000202", "location", "city"));
        assertEquals("420103", CacheUtils.get(app, "AdCode", ""));

        fixAt(30.60, 114.30); // about 1.1 km further
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // 30.60 comes back as "30.6" because the double is converted to a string.
        assertTrue(Backend.await(() -> at("13920000202", "location", "lat").equals("30.6")));

        // An empty token counts as signed out.
        CacheUtils.put(app, "token", "");
        fixAt(30.70, 114.30);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        Home.idle(500);
        // After sign-out the new fix is still cached locally as 30.7, but the server keeps 30.6,
        // so reports are only sent while signed in.
        assertEquals("30.7", CacheUtils.get(app, "lat", ""));
        assertEquals("30.6", at("13920000202", "location", "lat"));
    }

    @Test
    public void theBackgroundJobShowsWhetherTheDriverIsTakingOrders() {
        // the app's start schedules the job
        assertEquals(MyJobService.class.getName(), ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE))
                .getAllPendingJobs().get(0).getService().getClassName());
        CacheUtils.put(app, "isWork", "1");
        MyJobService job = Robolectric.buildService(MyJobService.class).create().get();
        // With isWork set to "1", the notification shows the taking-orders text, under id 1001, as
        // an ongoing notification the user cannot swipe away.
        job.showNotification(job);
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1001);
        assertEquals("司机端后台接单中...", n.extras.getString(Notification.EXTRA_TEXT));
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
    }

    @Test
    public void theMainScreenSwitchesTheLauncherEntryAsThePlatformSays() {
        // Switching to the home alias first makes the later switch to the splash entry observable.
        LauncherIconUtils.switchLauncherIcon(app, true);
        assertEquals(LauncherIconUtils.HOME_ALIAS_NAME, app.getPackageManager().getLaunchIntentForPackage("sybeto.siji").getComponent().getClassName());
        // the main screen switches it as the platform's icon setting says (here the splash entry)
        Home.open("13920000203");
        assertTrue(Backend.await(() -> LauncherIconUtils.SPLASH_ACTIVITY_NAME.equals(
                app.getPackageManager().getLaunchIntentForPackage("sybeto.siji").getComponent().getClassName())));
    }
}
