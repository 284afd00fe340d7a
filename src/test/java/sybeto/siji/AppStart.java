/*
 * Walks the app's first launch end to end and prints each screen's visible text. The backend stub
 * is started first. The launcher intent is resolved to its activity class, and the policy dialog's
 * web text is printed and confirmed. The guide is moved to its third page, its shown buttons are
 * tapped, and its result is handed back to the splash. Finally a phone number and the SMS code the
 * stub recorded are entered to log in. next() and settle() lean on Backend.await to advance the
 * main looper so queued network answers land, while show() and collect() gather the visible texts.
 */
package sybeto.siji;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command, not part of the test run: starts the backend stand-in and the app as Android
 * starts it (its Application class, then the launcher intent), walks the first-launch path and a login, and
 * prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Must come first: it resets static state left by an earlier test and starts the stub
        // server that the app's requests go to.
        Backend.server();
        // The class comes from the manifest's launcher entry rather than a fixed name, so
        // whichever activity is declared the launcher is the one started.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("sybeto.siji");
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // The dialog does not exist right after setup; await idles the main looper in 50 ms steps
        // for up to 15 seconds until one shows.
        Backend.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog policy = ShadowDialog.getLatestDialog();
        android.webkit.WebView web = policy.findViewById(R.id.policyWebView);
        // The two regexes flatten the HTML to one line: each tag becomes a space, then whitespace
        // runs collapse, so "<p>A</p>\n<b>B</b>" prints as "A B".
        System.out.println("== " + splash.getClass().getSimpleName() + " (policy dialog)\n"
                + shadowOf(web).getLastLoadDataWithBaseURL().data.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim());
        show("buttons", policy.getWindow().getDecorView());
        policy.findViewById(R.id.confirm_policy).performClick();

        Activity guide = next(splash);
        // Index 2 is the third page; every ViewPager found in the tree is moved.
        for (View page : views(guide.getWindow().getDecorView(), android.support.v4.view.ViewPager.class)) {
            ((android.support.v4.view.ViewPager) page).setCurrentItem(2);
        }
        settle();
        show(guide.getClass().getSimpleName() + " (last page)", guide.getWindow().getDecorView());
        // Only shown buttons are tapped, so buttons on pages off screen are skipped.
        for (View b : views(guide.getWindow().getDecorView(), android.widget.Button.class)) if (b.isShown()) b.performClick();
        // Robolectric does not route the guide's result back by itself, so the splash receives the
        // guide's result code as if the guide had returned.
        shadowOf(splash).receiveResult(guide.getIntent(), shadowOf(guide).getResultCode(), null);

        Activity login = next(splash);
        ((TextView) login.findViewById(R.id.phone_num)).setText("13800138000");
        login.findViewById(R.id.getcode).performClick();
        // The code is produced by the stub, not typed, so this waits until the stub holds one for
        // this number before reading it.
        Backend.await(() -> Backend.server().smsCode("13800138000") != null);
        ((TextView) login.findViewById(R.id.verification_code)).setText(Backend.server().smsCode("13800138000"));
        login.findViewById(R.id.normal_login).performClick();
        // Only prints the screen the login opens; the returned activity is not used.
        next(login);
    }

    /** Lets the screen finish its start-up: about a second of main-looper time and network answers. */
    private static void settle() {
        long end = System.currentTimeMillis() + 1500;
        Backend.await(() -> System.currentTimeMillis() > end);
    }

    /**
     * Depth-first, parent before children; the root itself is included when it matches.
     */
    private static <T> java.util.List<View> views(View v, Class<T> type) {
        java.util.List<View> out = new java.util.ArrayList<>();
        if (type.isInstance(v)) out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(views(((ViewGroup) v).getChildAt(i), type));
        return out;
    }

    /** The screen the given one opens next, created as Android would. */
    private static Activity next(Activity from) throws Exception {
        // A one-element array, because the lambda cannot assign a local variable.
        Intent[] i = new Intent[1];
        Backend.await(() -> { // skips what is not a screen of the app (a permission request)
            while ((i[0] = shadowOf(from).getNextStartedActivity()) != null && i[0].getComponent() == null) ;
            return i[0] != null;
        });
        Activity a = Robolectric.buildActivity(Class.forName(i[0].getComponent().getClassName()).asSubclass(Activity.class), i[0]).setup().get();
        settle();
        show(a.getClass().getSimpleName(), a.getWindow().getDecorView());
        return a;
    }

    private static void show(String title, View root) {
        StringBuilder text = new StringBuilder();
        collect(root, text);
        System.out.println("== " + title + "\n" + text.toString().trim());
    }

    private static void collect(View v, StringBuilder out) {
        // A hidden view ends the walk there, so nothing below an invisible or gone parent is
        // printed.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.append(((TextView) v).getText()).append(" | ");
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }
}
