/*
 * Drives the freight-platform location upload end to end under Robolectric. A one-shot location
 * request must fail at once, and an SDK start without app ids must stay silent. A start with keys
 * must then fetch its configuration and schedule an idle-allowed alarm. Shipping records are
 * registered and finished through ThirdPartyUploader, and each fired alarm is checked against the
 * location calls the Backend server logs. The calls helper and the static RESULT listener share
 * state with the one test: the server's call log and the results list it waits on.
 */
package sybeto.siji.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.FragmentActivity;

import com.amap.api.location.AMapLocation;
import com.hdgq.locationlib.LocationOpenApi;
import com.hdgq.locationlib.entity.ShippingRecord;
import com.hdgq.locationlib.listener.LocationListener;
import com.hdgq.locationlib.receive.AlarmReceive;
import com.hdgq.locationlib.util.LocationService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import stubserver.StubServer;
import sybeto.siji.Backend;
import sybeto.siji.base.ThirdPartyUploader;

/** The national freight-platform location upload, its one-shot AMap fix and its alarm. */
@RunWith(RobolectricTestRunner.class)
public class FreightPlatformUploadTest {

    /**
     * Keeps the logged calls of one endpoint by its name plus "?", so calls("start") matches a
     * logged "start?..." entry but not "startAll?...".
     */
    private static List<String> calls(String call) {
        List<String> out = new ArrayList<>();
        for (String c : Backend.server().locationCalls) if (c.startsWith(call + "?")) out.add(c);
        return out;
    }

    /**
     * Static so the SDK callback below can append to it; the test only waits for the "ok" entry,
     * while failures land as "code message" strings.
     */
    private static final List<String> results = new ArrayList<>();
    private static final com.hdgq.locationlib.listener.OnResultListener RESULT = new com.hdgq.locationlib.listener.OnResultListener() {
        @Override
        public void onSuccess() {
            results.add("ok");
        }

        @Override
        public void onFailure(String code, String msg) {
            results.add(code + " " + msg);
        }
    };

    @Test
    public void recordsAreReportedOnEachAlarmOnlyOnceTheSdkHasItsKeysAndUntilTheyFinish() throws Exception {
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
        // One-element array so the anonymous listener can hand the error code back; the assertion
        // right after locate() needs it set before locate() returns, with no idling in between.
        String[] error = new String[1];
        LocationService.locate(true, new LocationListener() {
            @Override
            public void onLocation(AMapLocation location) {
            }

            @Override
            public void onError(String code, String msg) {
                error[0] = code;
            }
        });
        assertEquals("888888", error[0]);

        // the app's own start keeps the process alive with the SDK's ongoing notification
        assertTrue(shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().stream()
                .anyMatch(n -> "keep_live".equals(n.getChannelId()) && (n.flags & Notification.FLAG_ONGOING_EVENT) != 0));
        // the app's own start: its three app ids are blank, so the SDK refuses before asking its host
        ThirdPartyUploader.initUpload(main);
        // Idles so that a configuration request, had the blank-id start made one, would already be
        // in the server log when it is checked.
        Home.idle(200);
        assertTrue(calls("config").isEmpty());
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());

        // with keys the SDK takes its configuration from its host and sets its alarm
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // A fresh GPS fix as the last known location; the first alarm's report must carry exactly
        // these coordinates, lat=30.5 and lng=114.3.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.5);
        fix.setLongitude(114.3);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        ThirdPartyUploader.initWithKeys(main, "id1", "id2", "id3", "release", RESULT);
        // Success of initWithKeys arrives asynchronously through RESULT, so the alarm is only
        // looked up once "ok" is in results.
        assertTrue(Backend.await(() -> results.contains("ok")));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertTrue(alarm.allowWhileIdle);

        // The record's name DD001 is what both the start call and the later location report are
        // matched on.
        ShippingRecord record = ThirdPartyUploader.buildUploadInfo("DD001", "420102", "420106");
        ThirdPartyUploader.startUpload(main, new ShippingRecord[]{record});
        assertTrue(Backend.await(() -> LocationOpenApi.records.size() == 1));
        assertTrue(calls("start").get(0).contains("\"name\":\"DD001\""));

        shadowOf(alarms).fireAlarm(alarm);
        assertTrue(Backend.await(() -> calls("location").size() == 1));
        String report = calls("location").get(0);
        assertTrue(report, report.contains("lat=30.5") && report.contains("lng=114.3") && report.contains("DD001") && report.contains("session="));
        // an alarm without a fix reports nothing: the failed fix goes to the listener as an error
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
        Home.idle(200);
        assertEquals(1, calls("location").size());

        // After the finish the record list empties, a further alarm adds no report, and no alarm
        // stays scheduled.
        ThirdPartyUploader.finishUpload(main, new ShippingRecord[]{record});
        assertTrue(Backend.await(() -> LocationOpenApi.records.isEmpty()));
        shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
        Home.idle(200);
        assertEquals(1, calls("location").size());
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());
    }
}
