/*
 * Launch screen that gates entry to the app. On a first run, initData fetches a privacy policy and
 * shows it in a dialog that must be accepted. Acceptance caches a flag and reruns initData, which
 * then plays the splash GIF once with a sound. After the GIF's summed frame time, the shared
 * navigateRunnable routes to the guide, login or main screen, and onDestroy cancels it if the
 * activity is destroyed first. The choice between login and main depends only on whether a cached
 * token is non-empty.
 */
package sybeto.siji.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.lansabex.core.callback.ApiCallback;
import cn.lansabex.core.utils.CacheUtils;
import cn.lansabex.core.utils.DensityUtils;
import cn.lansabex.core.utils.DeviceUtils;
import cn.lansabex.core.utils.StringUtils;

import com.apkfuns.logutils.LogUtils;
import com.baidu.location.BDLocation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import sybeto.siji.R;
import sybeto.siji.base.AppGuideActivity;
import sybeto.siji.base.BasePresenter;
import sybeto.siji.base.BaseActivity;
import sybeto.siji.base.PushRegistrar;
import sybeto.siji.ui.login.LoginSiJiActivity;
import sybeto.siji.ui.main.MainSijiActivity;
import sybeto.siji.ui.map.BdLocationUtil;
import sybeto.siji.utils.ApiUrls;

public class SplashActivity extends BaseActivity {

    private static final int REQUEST_CODE = 3460;
    /**
     * Created on the thread that constructs the activity, so the delayed navigation runs on the
     * main thread.
     */
    Handler handler = new Handler();
    AlertDialog alertDialog;
    Dialog policyDialog;

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
    }

    /**
     * Logged in means the cached token is non-empty; the log prints *** rather than the token
     * itself.
     */
    public boolean isLoggedIn() {
        LogUtils.e("token==" + (StringUtils.isEmpty((String) CacheUtils.get(this, "token", "")) ? "" : "***"));
        return !StringUtils.isEmpty((String) CacheUtils.get(this, "token", ""));
    }

    private void navigate() {
        // A fresh install reads false here and goes to AppGuideActivity first.
        boolean isLoad = (boolean) CacheUtils.get(this, "guide_showed", false);
        LogUtils.e("isLoad:" + isLoad);
        if (isLoad) {
            if (!isLoggedIn()) {
                LogUtils.e("intent-->LoginSiJiActivity");
                startActivity(new Intent(this, LoginSiJiActivity.class));
            } else {
                LogUtils.e("intent-->MainSijiActivity");
                startActivity(new Intent(this, MainSijiActivity.class));
            }
            finish();
        } else {
            // onActivityResult checks for request code 1; the splash stays in the back stack until
            // the guide returns.
            startActivityForResult(new Intent(context, AppGuideActivity.class), 1);
        }
    }

    private Runnable navigateRunnable = new Runnable() {
        @Override
        public void run() {
            navigate();
        }
    };
    private ImageView splashImage;
    /**
     * Allows at most two simultaneous streams on the music stream; the pool is released in
     * onDestroy.
     */
    private SoundPool soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
    private Map<Integer, Integer> soundIds = new HashMap<>();
    /**
     * Set by initSound: volume = volumeUnit / volumeScale = 1.0 / 10 = 0.1 for both channels.
     */
    float volume,volumeScale,volumeUnit;
    /**
     * Id of the playing splash sound, for onDestroy to stop; it stays 0 when the sound never
     * started.
     */
    private int streamId;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending navigation keeps a destroyed splash from opening login or main
        // later; the sound is stopped and the pool released too.
        handler.removeCallbacks(navigateRunnable);
        soundPool.stop(streamId);
        soundPool.release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request 1 moves on, using the same login-or-main choice as navigate.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            if (!isLoggedIn()) {
                startActivity(new Intent(this, LoginSiJiActivity.class));
            } else {
                startActivity(new Intent(this, MainSijiActivity.class));
            }
            finish();
        }
    }

    @Override
    public void initData() {
        // A splash that is not its task's root, such as one started again over a running task,
        // finishes without doing anything.
        if (!isTaskRoot()) {
            finish();
            return;
        }

        // Until index_policy_showed is true, each launch fetches the policy instead of showing the
        // splash.
        boolean isPolicyShowed = (boolean) CacheUtils.get(context, "index_policy_showed", false);
        if (!isPolicyShowed) {
            OkGo.<PolicyInfo>post(ApiUrls.driverBaseUrl + "privacyPolicy").execute(new ApiCallback<PolicyInfo>(context,false) {
                @Override
                public void onSuccess(Response<PolicyInfo> response) {
                    super.onSuccess(response);
                    // Dismissing a dialog that is still showing stops a repeated response from
                    // stacking a second one.
                    if (policyDialog != null && policyDialog.isShowing()) {
                        policyDialog.dismiss();
                    }
                    policyDialog = new Dialog(context);
                    // The dialog is not cancelable, so only the confirm and cancel buttons close
                    // it.
                    policyDialog.setCancelable(false);
                    View host_policy = View.inflate(context, R.layout.host_sercet_policy, null);
                    policyDialog.setContentView(host_policy);
                    policyDialog.show();

                    WindowManager.LayoutParams attributes = policyDialog.getWindow().getAttributes();
                    // Screen width less 50 dp: a 1080 px screen at density 3 gives 1080 - 150 =
                    // 930 px.
                    attributes.width = DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 50);
                    attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    policyDialog.getWindow().setAttributes(attributes);
                    policyDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                    final WebView webView = policyDialog.findViewById(R.id.policyWebView);

                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) webView.getLayoutParams();
                    // Half the screen height, e.g. 1920 px gives 960. The cast needs the WebView's
                    // parent in host_sercet_policy to be a LinearLayout.
                    params.height = (int) (DensityUtils.getScreenHeight(context) * 0.5);
                    webView.setLayoutParams(params);
                    //创建WebSettings对象
                    WebSettings webSettings = webView.getSettings();
                    //设置属性---自适应
                    webSettings.setUseWideViewPort(true);
                    webSettings.setLoadWithOverviewMode(true);
                    webSettings.setLoadsImagesAutomatically(true);
                    webSettings.setDefaultTextEncodingName("utf-8");
                    webSettings.setJavaScriptEnabled(true);
                    webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                    // The fetched content is an HTML fragment, placed in a page with a
                    // device-width, non-zoomable viewport and a UTF-8 charset.
                    String bodyString = "<html><header><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no\"/><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"/>"
                            + "</header><body>" + response.body().content + "</body></html>";
                    webView.loadDataWithBaseURL(null, bodyString, "text/html", "utf-8", null);
                    policyDialog.findViewById(R.id.confirm_policy).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The flag is stored before initData runs again, so the second pass
                            // takes the else branch and starts the splash.
                            CacheUtils.put(context, "index_policy_showed", true);
                            policyDialog.dismiss();
                            initData();
                        }
                    });

                    policyDialog.findViewById(R.id.cancel_policy).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            policyDialog.dismiss();
                            // Cancelling leaves the flag false, so the next launch shows the
                            // policy again.
                            finish();
                        }
                    });
                }
            });
        } else {
            // Push registration runs only on this path, after the policy is accepted, and only
            // when the device check passes.
            if (DeviceUtils.isHuawei()) {
                PushRegistrar.connectHuaweiPush(this);
            }
            ButterKnife.bind(this);
            splashImage = findViewById(R.id.splash);
            // Full-screen is applied only on this path; the policy dialog is shown in the normal
            // window.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            loadSplashImage();
        }
    }

    private void loadSplashImage() {
        // A single location request starts alongside the splash; its callback ignores the result.
        BdLocationUtil.requestLocationJustOne(context, new BdLocationUtil.LocationCallback() {
            @Override
            public void myLocation(BDLocation location) {

            }
        });
        Glide.with(this).load(R.mipmap.splash).listener(new RequestListener<Integer, GlideDrawable>() {
            @Override
            public boolean onResourceReady(GlideDrawable resource, Integer model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                // The cast requires R.mipmap.splash to decode as a GIF.
                GifDrawable gifDrawable = (GifDrawable) resource;
                GifDecoder gifDecoder = gifDrawable.getDecoder();
                // total playback time of the animation
                int duration = 0;
                // Sums the per-frame delays in ms: 20 frames of 100 ms give 2000 ms before
                // navigate runs.
                for (int i = 0; i < gifDrawable.getFrameCount(); i++) {
                    duration += gifDecoder.getDelay(i);
                }
                playSplashSound();
                handler.postDelayed(navigateRunnable, duration);

                // Returning false lets Glide put the drawable into the target itself.
                return false;
            }

            @Override
            public boolean onException(Exception e, Integer model, Target<GlideDrawable> target, boolean isFirstResource) {
                return false;
            }
        }).into(new GlideDrawableImageViewTarget(splashImage, 1));
    }

    private void initSound() {
        volumeScale=10f;
        volumeUnit=1.0f;
        volume=volumeUnit/volumeScale;
        // load is asynchronous and returns the sample id at once; the load-complete listener plays
        // the id stored under key 0.
        soundIds.put(0, soundPool.load(this, R.raw.splash_sound, 1));
    }

    private void playSplashSound() {
        initSound();
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // Plays at volume 0.1 with priority 1, no loop and rate 1.0, keeping the id for
                // onDestroy.
                streamId=soundPool.play(soundIds.get(0), volume, volume,
                        1, 0, 1.0f);
            }
        });

    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    private class PolicyInfo implements Serializable {
        /**
         * HTML fragment placed between the body tags of the policy page.
         */
        String content;
    }
}
