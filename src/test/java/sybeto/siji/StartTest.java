/*
 * Checks where the splash screen leads on start-up. Confirming the policy dialog stores a flag and
 * leads through the guide to login. Cancelling it finishes the splash with the flag unset. A
 * stored session with both first-launch flags set goes straight to the main screen. Each following
 * screen is checked as the next intent the splash queued, without running it.
 */
package sybeto.siji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import cn.lansabex.core.utils.CacheUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import sybeto.siji.base.AppGuideActivity;
import sybeto.siji.ui.SplashActivity;
import sybeto.siji.ui.login.LoginSiJiActivity;
import sybeto.siji.ui.main.MainSijiActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void backend() {
        // Before each test the stub is running and statics left by earlier tests are reset.
        Backend.server();
    }

    private static Intent started(Activity a) {
        Intent[] next = new Intent[1];
        // Idles the main looper until the activity queues a start; after 15 seconds it yields null
        // and the caller then fails on getComponent().
        Backend.await(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void firstLaunchShowsPolicyThenGuideThenLogin() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(Backend.await(() -> ShadowDialog.getLatestDialog() != null));
        Dialog policy = ShadowDialog.getLatestDialog();
        policy.findViewById(R.id.confirm_policy).performClick();
        assertEquals(true, CacheUtils.get(splash, "index_policy_showed", false));

        Intent guide = started(splash);
        assertEquals(AppGuideActivity.class.getName(), guide.getComponent().getClassName());
        // The guide is not run; handing its OK result to the splash is what makes it start login.
        shadowOf(splash).receiveResult(guide, Activity.RESULT_OK, null);
        assertEquals(LoginSiJiActivity.class.getName(), started(splash).getComponent().getClassName());
    }

    @Test
    public void cancellingThePolicyClosesTheAppAndAsksAgain() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(Backend.await(() -> ShadowDialog.getLatestDialog() != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_policy).performClick();
        assertTrue(splash.isFinishing());
        // The flag stays false, so the next launch shows the dialog again.
        assertEquals(false, CacheUtils.get(splash, "index_policy_showed", false));
    }

    @Test
    public void storedTokenGoesStraightToMain() {
        // Both first-launch flags are set and a session is stored, so neither the dialog nor the
        // guide appears.
        CacheUtils.put(RuntimeEnvironment.getApplication(), "index_policy_showed", true);
        CacheUtils.put(RuntimeEnvironment.getApplication(), "guide_showed", true);
        Backend.signIn("13800000001");
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainSijiActivity.class.getName(), started(splash).getComponent().getClassName());
    }
}
