/*
 * Shows a promotional dialog, either as a local HTML page in a WebView or as a tappable image. The
 * first constructor picks the page from kind and a progress flag. The second constructor uses kind
 * 4 to show an ActNoticeModel image and report closing to a listener. Pages call back through a
 * JavaScript bridge named android, whose methods store a result code, close the dialog, open
 * detail or coupon screens, and start a share whose outcome is reported to the server. show sizes
 * and centres the window after it appears.
 */
package sybeto.siji.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import cn.lansabex.core.callback.ApiCallback;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ShareUtils;
import cn.lansabex.core.utils.ImageUtils;
import cn.lansabex.core.utils.DensityUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

import sybeto.siji.R;
import sybeto.siji.model.ActNoticeModel;
import sybeto.siji.ui.setting.WebActivity;
import sybeto.siji.ui.wallet.MyCouponActivity;
import sybeto.siji.utils.ApiUrls;

/**
 *Act_dialog
 *
 */
public class MyActDialog extends Dialog {

    ActDismissListener actDismissListener;
    String urlDetail;
    WebView mWebView;
    Context context;
    private ImageView ivAdv;
    private ActDismissListener dismissListener;
    /**
     * 1 and 2 load a turnplate page and 4 shows the image. Any other value leaves the WebView
     * empty.
     */
    int kind;
    ActNoticeModel actNoticeModel;
    /**
     * Last code set by the page through result(). The share callback maps it to the type value
     * sent to the server.
     */
    String result;
    /**
     * Copied from jindu; the value 1 selects turnplateOne.html when kind is 1.
     */
    int isNew=0;

    public MyActDialog(@NonNull Context context,int kind,int jindu) {
        super(context, R.style.myTransparentActivity);
        this.kind = kind;
        this.context = context;
        // This constructor sets no dismiss listener, so the close button only dismisses the
        // dialog.
        dismissListener=null;
        isNew =jindu;
        // Left empty here, so toDetail returns without opening anything.
        urlDetail="";
    }

    public MyActDialog(@NonNull Context context,  ActNoticeModel actNoticeModel, ActDismissListener dismissListener) {
        super(context, R.style.myTransparentActivity);
        kind = 4;
        this.actNoticeModel = actNoticeModel;
        this.dismissListener=dismissListener;
        this.context = context;
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_act);
        // Back presses and outside taps do not close the dialog. Only the close button or the
        // page's close() call can.
        setCancelable(false);
        //初始化webView
        mWebView = (WebView) findViewById(R.id.webView);
        //close
        ImageView colse = (ImageView) findViewById(R.id.close);
        //image
        ivAdv = (ImageView) findViewById(R.id.iv_adv);
        colse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (dismissListener != null) {
                    dismissListener.dismiss();
                }
            }
        });
        if (kind == 1) {
            if (isNew == 1) {
                mWebView.loadUrl("file:///android_asset/turnplateDriver/turnplateOne.html");
            } else {
                mWebView.loadUrl("file:///android_asset/turnplateDriver/turnplate.html");
            }
        }
        // This is a separate if, not an else-if of the kind 1 check above. Kind 1 matches neither
        // of these branches and keeps the page it already loaded.
        if (kind == 2) {
            mWebView.loadUrl("file:///android_asset/turnplateDriver/turnplate.html");
        } else if (kind == 4) {
            mWebView.setVisibility(View.GONE);
            ivAdv.setVisibility(View.VISIBLE);
            ImageUtils.loadImage(context, actNoticeModel.getImg(), ivAdv);
            colse.setVisibility(View.VISIBLE);
            ivAdv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only notice type 2 opens its URL, through any app that handles ACTION_VIEW.
                    // If no app can, the tap is only logged; other types ignore the tap.
                    if (actNoticeModel.getType() == 2) {
                        Uri uri = Uri.parse(actNoticeModel.getUrl());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Log.d("java", "no activity for url");
                        }
                    }

                }
            });
        }
        // These settings and the bridge are applied for every kind, including kind 4, where the
        // WebView is hidden.
        mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.addJavascriptInterface(new JSHook(), "android");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (isAssetUrl(url)) {
                    mWebView.loadUrl(url);
                } else {
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        Log.d("java", "no activity for url");
                    }
                }
                return true;
            }
        });
    }

    private static boolean isAssetUrl(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        String authority = uri.getAuthority();
        return "file".equalsIgnoreCase(uri.getScheme())
                && (authority == null || authority.isEmpty())
                && path != null && path.startsWith("/android_asset/") && !path.contains("..");
    }

    @Override
    public void setOnDismissListener(@Nullable OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }

    @Override
    public void show() {
        super.show();
        // The attributes are changed after super.show, once the window exists. On a 1080 px wide
        // screen, width is 972 and height is (972 - 20) * 16 / 9 = 1692 after truncation. The 20
        // equals the 10 px padding set on the left and right.
        WindowManager.LayoutParams window = getWindow().getAttributes();
        window.gravity = Gravity.CENTER;
        window.width = (int) (DensityUtils.getScreenWidth(getContext()) * .9);
        window.height = (int) ((DensityUtils.getScreenWidth(getContext()) * .9 - 20) * 16 / 9);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().getDecorView().setPadding(10, 10, 10, 10);
        getWindow().setAttributes(window);
    }

    public interface shareListener {
        void share(String position);
    }

    public class JSHook {
        @JavascriptInterface
        public void result(String ms) {
            // share() reads this value later, so the page must call result before sharing for a
            // report to be sent.
            result = ms;
         }

        @JavascriptInterface
        public void close() {
            dismiss();
        }

        @JavascriptInterface
        public void toDetail() {
            if (StringUtils.isEmpty(urlDetail)) {
                return;
            }
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("url", urlDetail);
            intent.putExtra("title", "活动详情");
            context.startActivity(intent);
            dismiss();
        }

        @JavascriptInterface
        public void share() {
            ShareUtils.share(context, new ShareUtils.ShareListener() {
                @Override
                public void onResult(SHARE_MEDIA platform) {
                    // Only codes 8 and 7 are reported, as 50 and 30; any other code returns here
                    // without a request. The mapped value overwrites result, so a second share
                    // sends nothing unless the page calls result again.
                    switch (result) {
                        case "8":
                            result = "50";
                            break;
                        case "7":
                            result = "30";
                            break;
                        default: return;
                    }
                    OkGo.<List<String>>post(ApiUrls.ACT_SHARE)
                            .params("kind", kind)
                            .params("type", result)
                            .execute(new ApiCallback<List<String>>(context, false) {
                                @Override
                                public void onSuccess(Response<List<String>> response) {
                                    super.onSuccess(response);
                                    // Calls the page's script function so it can show its
                                    // share-success state.
                                    mWebView.loadUrl("javascript:showShareSuccess()");
                                }

                                @Override
                                public void onError(Response<List<String>> response) {
                                    super.onError(response);
                                    // A failed report closes the dialog, through the outer
                                    // instance since this code runs inside the callback.
                                    MyActDialog.this.dismiss();
                                }
                            });
                }
                @Override
                public void onCancel(SHARE_MEDIA platform) {

                }

                @Override
                public void onStart(SHARE_MEDIA platform) {

                }

                @Override
                public void onError(SHARE_MEDIA platform, Throwable t) {

                }
            });
        }
        @JavascriptInterface
        public void check(){
            Log.d("java", "JSHook.JavaMethod() called! + share");
            // Opens the coupon list without dismissing the dialog, unlike toDetail.
            context.startActivity(new Intent(context, MyCouponActivity.class));
        }
        @JavascriptInterface
        public void activity(){
        }
    }

    public interface ActDismissListener {
        void dismiss();
    }
}
