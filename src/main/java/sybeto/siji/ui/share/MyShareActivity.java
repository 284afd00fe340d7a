/*
 * Shows the user's share page in a WebView. initData configures the view, builds the page address
 * from a fixed server path plus the user_id read from CacheUtils, and loads it. It also installs a
 * client that keeps further links in the same view. Caching is turned off while loading, and the
 * cache is cleared again in onDestroy.
 */
package sybeto.siji.ui.share;

import android.annotation.SuppressLint;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import cn.lansabex.core.utils.CacheUtils;

import com.apkfuns.logutils.LogUtils;

import sybeto.siji.R;
import sybeto.siji.base.BaseActivity;
import sybeto.siji.base.BasePresenter;

/**
 * 我的分享
 */
public class MyShareActivity extends BaseActivity {


    @BindView(R.id.webView)
    WebView mWebView;
    /**
     * Ends with "id=" so the cached user id becomes the query value; for example, an id of 42
     * gives "...shareAndroid?id=42".
     */
    private static final String SHARE_URL_BASE = sybeto.siji.utils.ApiUrls.server + "app/public/index.php/driverapi/shareAndroid?id=";
    private String shareUrl;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_share;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mWebView.clearCache(true);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initData() {
        getCenterText().setText("我的分享");
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setAllowFileAccess(false);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        shareUrl = SHARE_URL_BASE + CacheUtils.get(context, "user_id", "");
        mWebView.loadUrl(shareUrl);
        // The client is set after loadUrl but already exists, because the field initializer runs
        // when the activity is constructed, before initData.
        mWebView.setWebViewClient(webViewClient);
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    // Keeps navigation to followed links inside this WebView
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.e("2URL---shouldOverrideUrlLoading>" + url);
            view.loadUrl(url);
            return true;
        }
    };
}
