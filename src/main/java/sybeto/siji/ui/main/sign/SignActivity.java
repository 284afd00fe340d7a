/*
 * Loads a signing page in a WebView and watches its navigation. The first finished load of the
 * start URL changes nothing; any later page with a different URL marks signing as done and sets
 * RESULT_OK. Once signed, back leaves the screen at once instead of walking the web history.
 */
package sybeto.siji.ui.main.sign;

import android.app.Activity;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.lansabex.core.utils.StringUtils;

import sybeto.siji.R;
import sybeto.siji.base.BaseActivity;
import sybeto.siji.base.BasePresenter;

/**
 * 电子合同签署页：打开后台给的签署地址（extra "url"）。签署页跳转到别的地址后视为签署流程走完，
 * 返回时给 RESULT_OK，调用方据此重新查询签约状态
 */
public class SignActivity extends BaseActivity {
    WebView mWebView;
    /**
     * Kept so onPageFinished can tell the initial page from a later one.
     */
    private String startUrl;
    /**
     * Turns true only after the page leaves startUrl; it switches the back button from history
     * navigation to closing.
     */
    private boolean signed = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initData() {
        setStatusBarColor2(R.color.colorPrimary);
        getCenterText().setText("电子合同签署");
        mWebView = findViewById(R.id.mWebView);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // For example, start "a" then load "b": the "a" load matches and is ignored, the
                // "b" load differs, so the result becomes OK. A page that redirects before
                // finishing counts as signed too.
                if (startUrl != null && url != null && !url.equals(startUrl)) {
                    signed = true;
                    setResult(Activity.RESULT_OK);
                }
            }
        });
        // Read after the client is attached and before loadUrl, so the very first onPageFinished
        // already compares against it. With an empty URL nothing loads and the result stays unset.
        startUrl = getIntent().getStringExtra("url");
        if (!StringUtils.isEmpty(startUrl)) mWebView.loadUrl(startUrl);
    }

    @Override
    public void onBackPressed() {
        // Before signing, back walks the web pages; after signing, it closes so the caller
        // receives the RESULT_OK set earlier.
        if (!signed && mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Destroys the WebView with the activity to release its resources.
        if (mWebView != null) mWebView.destroy();
        super.onDestroy();
    }
}
