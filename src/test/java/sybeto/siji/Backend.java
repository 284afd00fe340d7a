package sybeto.siji;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import cn.lansabex.core.callback.ApiCallback;
import cn.lansabex.core.utils.AesUtils;
import cn.lansabex.core.utils.CacheUtils;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;
import sybeto.siji.base.MyApplication;
import sybeto.siji.utils.ApiUrls;

/** The backend stand-in, started once per test run on the port the build reserved (siji.server), and the device id. */
public final class Backend {
    private static StubServer server;
    private static Object app;

    public static synchronized StubServer server() {
        if (app != RuntimeEnvironment.getApplication()) newProcess();
        // The push stand-ins derive their ids from the device id, which Robolectric leaves unset.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric0001");
        // FileProvider keeps its roots in a static cache, but each test has new storage folders.
        try {
            java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
            // The double-tap guards are static too: a tap at the end of the previous test must not count.
            java.lang.reflect.Field f = cn.lansabex.core.utils.ClickUtils.class.getDeclaredField("lastId");
            f.setAccessible(true);
            f.setInt(null, -1);
            f = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            f.setAccessible(true);
            f.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        if (server == null) {
            try {
                server = StubServer.start(Integer.getInteger("siji.server.port", 18080), "stubs/server/seed.json");
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /**
     * Each test is a new process to the app (new Application, storage, screens), but the JVM keeps its statics:
     * resets what an earlier test leaves there (its screens on the event buses, one-shot flags, the last fix).
     */
    private static void newProcess() {
        app = RuntimeEnvironment.getApplication();
        try {
            set(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
            java.lang.reflect.Field subscribers = io.rong.eventbus.EventBus.class.getDeclaredField("subscribers");
            subscribers.setAccessible(true);
            ((java.util.List<?>) subscribers.get(io.rong.eventbus.EventBus.getDefault())).clear();
            set(sybeto.siji.base.ImHelper.class, "instance", null); // unread count, once fetched, until the notices are read
            io.rong.imlib.RongIMClient.getInstance().logout(); // the IM connection ends with the process
            set(com.baidu.trace.LBSTraceClient.class, "serviceStarted", false); // the trace service, off on a fresh device
            set(com.baidu.trace.LBSTraceClient.class, "gathering", false);
            set(com.vivo.push.PushClient.class, "instance", null); // these two keep the Application they were made with
            set(com.mobile.auth.gatewayauth.PhoneNumberAuthHelper.class, "instance", null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        MyApplication.debugMode = MyApplication.isSwitchOpen = MyApplication.isForeground = false;
        MyApplication.locationEnabled = MyApplication.noticeShowing = false;
        MyApplication.loggedIn = MyApplication.updateShown = true;
        MyApplication.setLocation(null);
    }

    private static void set(Class<?> c, String field, Object value) throws ReflectiveOperationException {
        java.lang.reflect.Field f = c.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    /**
     * Signs a driver in as the login screen does (SMS code, then login), through the app's own envelope,
     * and stores the session the way LoginSiJiActivity does. Returns the login answer.
     */
    public static JSONObject signIn(String mobile) {
        try {
            call(ApiUrls.validCodeUrl, "mobile", mobile);
            JSONObject user = new JSONObject(call(ApiUrls.loginUrl, "mobile", mobile, "type", "1",
                    "vcode", server().smsCode(mobile)));
            Context app = RuntimeEnvironment.getApplication();
            CacheUtils.put(app, "user_id", user.getString("user_id"));
            CacheUtils.put(app, "userid", user.getString("user_id"));
            CacheUtils.put(app, "mobile", mobile);
            CacheUtils.put(app, "token", user.getString("token"));
            return user;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Posts one request in the app's envelope (sign, session, AES data) and returns the decrypted data. */
    public static String call(String url, String... params) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        JSONObject json = new JSONObject().put("sign", ApiCallback.getAppKey(app));
        String id = (String) CacheUtils.get(app, "userid", "");
        if (!id.isEmpty()) json.put("id", id).put("user_id", id).put("token", CacheUtils.get(app, "token", ""));
        for (int i = 0; i < params.length; i += 2) json.put(params[i], params[i + 1]);
        RequestBody body = new FormBody.Builder().add("data", AesUtils.encrypt(json.toString())).build();
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(url).post(body).build()).execute()) {
            JSONObject answer = new JSONObject(r.body().string());
            if (answer.optInt("code") != 200) throw new IllegalStateException(url + ": " + answer);
            return AesUtils.decrypt(answer.optString("data"));
        }
    }

    /** Runs the main looper (and its clock) until the condition holds: network answers arrive on it. */
    public static boolean await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /** Taps a view and returns the screen it starts (waiting for the server's answer). */
    public static Intent tap(Activity host, View v) {
        while (shadowOf(host).getNextStartedActivity() != null) ; // drop what the screen started before
        v.performClick();
        return next(host);
    }

    /** The screen the host starts next (waiting for server answers). */
    public static Intent next(Activity host) {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(host).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Starts the activity an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent i) {
        try {
            return (T) Robolectric.buildActivity((Class<T>) Class.forName(i.getComponent().getClassName()), i).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
