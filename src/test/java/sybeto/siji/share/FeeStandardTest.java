/*
 * Checks that the fee-standard page loads the rates page for 廊坊 (adcode 131000) and shows the
 * title 收费标准-廊坊. It is reached two ways: from the 我的 tab after a GPS fix in 廊坊市, and directly with
 * 天津市's adcode 120100. The helper loaded waits until the page's WebView has loaded a URL and
 * returns that URL for comparison.
 */
package sybeto.siji.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sybeto.siji.Backend;
import sybeto.siji.R;
import sybeto.siji.ui.main.me.MeFragment;
import sybeto.siji.ui.setting.StanderListActivity;
import sybeto.siji.ui.standar.PriceDetailsActivity;
import sybeto.siji.utils.ApiUrls;

@RunWith(RobolectricTestRunner.class)
public class FeeStandardTest {
    @Before
    public void backend() {
        Backend.server();
    }

    /**
     * The page loads its URL after setup, so this polls until the WebView reports any loaded URL
     * before returning it.
     */
    private static String loaded(Activity p) {
        WebView web = p.findViewById(R.id.priceWebView);
        Backend.await(() -> shadowOf(web).getLastLoadedUrl() != null);
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void meRowOpensFeeStandardOfTheLocatedCity() {
        MeFragment me = Me.open("13980000001");
        Intent list = Backend.tap(Me.main, me.getView().findViewById(R.id.l1));
        assertEquals(StanderListActivity.class.getName(), list.getComponent().getClassName());
        Activity stander = Backend.start(list);
        Intent i = Backend.tap(stander, stander.findViewById(R.id.toKuaiYun));
        assertEquals(PriceDetailsActivity.class.getName(), i.getComponent().getClassName());
        Activity p = Backend.start(i);
        // 131000 is the adcode that Me.open put on the GPS fix, so the URL carries the located
        // city.
        assertEquals(ApiUrls.ratesUrl + "?adcode=131000", loaded(p));
        assertEquals("收费标准-廊坊", ((TextView) p.findViewById(R.id.center_txt_price)).getText().toString());
    }

    @Test
    public void cityWithoutPriceFallsBackToLangfang() {
        // Signing in without Me.open sets no GPS fix, so the only city input is the intent's
        // adcode and name.
        Backend.signIn("13980000002");
        Activity p = Robolectric.buildActivity(PriceDetailsActivity.class, new Intent()
                .putExtra("adcode", "120100").putExtra("name", "天津市")).setup().get();
        // The intent asked for 120100, yet the URL still carries 131000, so the page has fallen
        // back to 廊坊.
        assertEquals(ApiUrls.ratesUrl + "?adcode=131000", loaded(p));
        assertEquals("收费标准-廊坊", ((TextView) p.findViewById(R.id.center_txt_price)).getText().toString());
    }
}
