/*
 * Shows a titled web page configured entirely by the launching intent: initData puts the "title"
 * extra in the header, enables JavaScript and DOM storage, then loads either an inline HTML string
 * or a URL. Back presses step through the WebView history before closing the activity, and
 * onDestroy destroys the WebView.
 */
package sybeto.siji.ui.setting;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import cn.lansabex.core.utils.StringUtils;

import sybeto.siji.R;
import sybeto.siji.base.BaseActivity;
import sybeto.siji.base.BasePresenter;

/**
 * 带标题的网页：extra "title" 为标题，"url" 为地址，或 "htm_code" 为直接显示的 HTML 片段
 */
public class WebActivity extends BaseActivity {
    @BindView(R.id.mWebView)
    WebView mWebView;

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
        String title = getIntent().getStringExtra("title");
        getCenterText().setText(title == null ? "" : title);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
        String html = getIntent().getStringExtra("htm_code");
        // htm_code takes precedence when both extras are set; url is read only when htm_code is
        // null or empty, and with neither extra the page stays blank.
        if (!StringUtils.isEmpty(html)) {
            mWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        } else {
            String url = getIntent().getStringExtra("url");
            if (!StringUtils.isEmpty(url)) mWebView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) mWebView.destroy();
        super.onDestroy();
    }
}
