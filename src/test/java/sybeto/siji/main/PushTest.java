/*
 * Feeds push messages to the app the way JPush, Xiaomi and Vivo deliver them, then checks what
 * follows: the posted notification, the in-app broadcast, the spoken text and the screen opened.
 * JPush intents go through the jpush helper, which broadcasts them to the app's receiver and idles
 * so the receiver's work finishes. Xiaomi messages are broadcast inside a MiPushMessage, and the
 * Vivo receiver is called directly. Started screens and services are read from the application's
 * shadow, so those started from receivers are caught too. Before the push, each test sets the
 * sign-in state and, where needed, the go_detail or open_read setting.
 */
package sybeto.siji.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;

import cn.jpush.android.api.JPushInterface;
import cn.lansabex.core.utils.CacheUtils;

import com.vivo.push.model.UPSNotificationMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

import sybeto.siji.Backend;
import sybeto.siji.ui.login.LoginSiJiActivity;
import sybeto.siji.ui.main.order.OrderDetailsActivity;
import sybeto.siji.ui.main.trip.OrderDetailSupeiNoMapActivity;
import sybeto.siji.ui.message.MessageActivity;
import sybeto.siji.ui.wallet.BalanceActivity;
import sybeto.siji.utils.MyService;
import sybeto.siji.utils.VivoPushReceiver;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void backend() {
        Backend.server();
    }

    /** JPush hands a notification to the app's receiver as its manifest declares it. */
    private void jpush(String action, String extra, String alert) {
        // Category and package are both "sybeto.siji" so the broadcast reaches the
        // manifest-declared receiver; notification id 7 is the one read back with
        // getNotification(7).
        app.sendBroadcast(new Intent(action).addCategory("sybeto.siji").setPackage("sybeto.siji")
                .putExtra(JPushInterface.EXTRA_EXTRA, extra).putExtra(JPushInterface.EXTRA_ALERT, alert)
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "通知").putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7));
        Home.idle(100);
    }

    private Intent nextScreen() {
        // Read from the application rather than an activity, because receivers start these
        // screens; it gives null once none is left.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aJPushNotificationIsPostedBroadcastInTheAppSpokenAndOpensItsScreen() {
        Backend.signIn("13920000101");
        // open_read is set before the push; the speech service started below is expected with it.
        CacheUtils.put(app, "open_read", true);
        // Collects the app's own in-app broadcast of the message.
        List<Intent> inApp = new ArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                inApp.add(i);
            }
        }, new IntentFilter("sybeto.siji.MESSAGE_RECEIVED_ACTION"));

        // Pushtype 6 posts notification 7 with the alert as its text and a content intent for the
        // message list.
        jpush(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"pushtype\":\"6\"}", "您有新的消息");
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(7);
        assertEquals("您有新的消息", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(MessageActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals("您有新的消息", inApp.get(0).getStringExtra("alert"));

        Intent speak = shadowOf(app).getNextStartedService();
        assertEquals(MyService.class.getName(), speak.getComponent().getClassName());
        // The recorded service intent is replayed into a built MyService, since Robolectric
        // records the start without running the service.
        Robolectric.buildService(MyService.class, speak).create().startCommand(0, 1);
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS); // the speech engine is ready
        // The spoken line is a fixed prefix followed by the alert text.
        assertEquals(Collections.singletonList("货运宝提示:您有新的消息"), tts.getSpokenTextList());

        // Opening a pushtype 7 notification leads to the balance screen.
        jpush(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"pushtype\":\"7\"}", "");
        assertEquals(BalanceActivity.class.getName(), nextScreen().getComponent().getClassName());
    }

    @Test
    public void aProfilePushReachesTheOpenMainScreenWhichRefreshesTheDriversInfo() {
        Home.open("13920000105");
        jpush(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"pushtype\":\"2\"}", "资料已审核");
        // Polls the broadcasts sent so far until the user-info refresh shows up among them.
        assertTrue(Backend.await(() -> {
            for (Intent i : shadowOf(app).getBroadcastIntents()) if ("sybeto.siji.refresh.userinfo".equals(i.getAction())) return true;
            return false;
        }));
    }

    @Test
    public void aNewOrderOpensItsDetailsOnArrivalWhenGoDetailIsOnAndSpeaksItsMessage() {
        Backend.signIn("13920000102");
        CacheUtils.put(app, "go_detail", true);
        // A running task with MainSijiActivity on top, so the push arrives as if the app were open
        // in front.
        android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
        task.topActivity = new android.content.ComponentName(app, sybeto.siji.ui.main.MainSijiActivity.class);
        shadowOf((android.app.ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        // The order code D1 goes into the details intent, and the speech alert comes from the
        // message field, "新订单", not from the notification alert "订单".
        jpush(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"pushtype\":\"1\",\"order_code\":\"D1\",\"is_ent\":\"1\",\"message\":\"新订单\"}", "订单");
        Intent details = nextScreen();
        assertEquals(OrderDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("D1", details.getStringExtra("order_code"));
        assertEquals("新订单", shadowOf(app).getNextStartedService().getStringExtra("alert"));
    }

    @Test
    public void aNewOrderWithNoTaskOpenStillOpensItsDetails() {
        // The same push without any running task set up: the details still open, here for order
        // D2.
        Backend.signIn("13920000103");
        CacheUtils.put(app, "go_detail", true);
        jpush(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"pushtype\":\"1\",\"order_code\":\"D2\",\"is_ent\":\"1\",\"message\":\"新订单\"}", "订单");
        Intent details = nextScreen();
        assertEquals(OrderDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("D2", details.getStringExtra("order_code"));
    }

    @Test
    public void aSignedOutDriverIsSentToTheLoginAndAnnouncementsAreSilent() {
        // No sign-in in this test: opening a pushtype 7 notification lands on the login screen
        // instead of the balance screen.
        jpush(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"pushtype\":\"7\"}", "");
        assertEquals(LoginSiJiActivity.class.getName(), nextScreen().getComponent().getClassName());
        // A pushtype 40 announcement starts no speech service.
        jpush(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"pushtype\":\"40\"}", "公告");
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void aClickedXiaomiMessageOpensItsScreenMarkedFromPush() {
        cn.lansabex.core.utils.AppUtils.activityStack.clear(); // no screen open: earlier tests' screens are never destroyed
        Backend.signIn("13920000103");
        Bundle b = new Bundle();
        // The content is handed over percent-encoded; the assertions below need the order code S9
        // read out of it.
        b.putString("content", "%7B%22pushtype%22%3A%2230%22%2C%22order_code%22%3A%22S9%22%7D");
        b.putBoolean("isNotified", true);
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage("sybeto.siji")
                .putExtra(PushMessageReceiver.KEY_MESSAGE, MiPushMessage.fromBundle(b)));
        Home.idle(100);
        Intent detail = nextScreen();
        assertEquals(OrderDetailSupeiNoMapActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("S9", detail.getStringExtra("order_code"));
        assertTrue(detail.getBooleanExtra("from_push", false));
    }

    @Test
    public void aVivoClickOpensTheSupeiOrOrderDetails() {
        Backend.signIn("13920000104");
        UPSNotificationMessage m = new UPSNotificationMessage();
        // A mutable copy, because order_code is added and pushtype is changed through getParams()
        // afterwards.
        m.setParams(new java.util.HashMap<>(Collections.singletonMap("pushtype", "3")));
        m.getParams().put("order_code", "K1");
        // The receiver is called directly, as the Vivo client would call it on a click; pushtype 3
        // leads to the order details for order K1.
        new VivoPushReceiver().onNotificationMessageClicked(app, m);
        Intent detail = nextScreen();
        assertEquals(OrderDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("K1", detail.getStringExtra("order_code"));
        // The same message with pushtype 30 opens the supei details screen instead.
        m.getParams().put("pushtype", "30");
        new VivoPushReceiver().onNotificationMessageClicked(app, m);
        assertEquals(OrderDetailSupeiNoMapActivity.class.getName(), nextScreen().getComponent().getClassName());
    }
}
