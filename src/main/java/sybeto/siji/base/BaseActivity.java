/*
 * Base for the app's screens. onCreate sets up a transparent status bar, inflates the layout from
 * getLayoutId, binds ButterKnife views, wires the title bar and swipe-back edge, then calls
 * createPresenter before initData. It also builds a loading dialog that showProgress and
 * dismissProgress drive. Gallery and camera picks go through a lazily built TakePhoto, whose first
 * compressed image reaches onPhotoFile, and broadcasts are relayed to onActionReceived. onDestroy
 * cancels OkGo requests tagged with the activity, unregisters the receiver and removes the
 * activity from AppUtils.activityStack.
 */
package sybeto.siji.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.lansabex.core.me.imid.swipebacklayout.lib.SwipeBackLayout;
import cn.lansabex.core.me.imid.swipebacklayout.lib.app.SwipeBackActivity;
import cn.lansabex.core.utils.AppUtils;
import cn.lansabex.core.utils.CrashHandler;
import cn.lansabex.core.utils.DensityUtils;
import cn.lansabex.core.utils.NoDoubleClickListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.lzy.okgo.OkGo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.io.File;

import sybeto.siji.R;
import sybeto.siji.ui.main.MainSijiActivity;
import sybeto.siji.utils.MeizuStatusBarUtils;

/**
 * 基础 Activity：状态栏、标题栏、加载框、拍照选图、权限处理和广播接收
 */
public abstract class BaseActivity<P extends BasePresenter> extends SwipeBackActivity
        implements TakePhoto.TakeResultListener, InvokeListener, LoadingView {
    /**
     * Set to this in onCreate and nulled in onDestroy. It is also the OkGo tag cancelled in
     * onDestroy and when the loading dialog is cancelled.
     */
    public Context context;
    public View contentView;
    protected P presenter;
    View statusBarView;
    private SwipeBackLayout swipeBackLayout;
    private RelativeLayout titleLayout;
    private ImageView leftImage, centerImage, rightImage;
    private TextView centerText, rightText;
    /**
     * Set by initStatusBar or setStatusBarColor2 only on API 21 and later. While it is false,
     * initTitleBar hides the status bar spacer view.
     */
    private boolean statusBarInited = false;
    private Dialog loadingDialog;
    /**
     * Created on the first registerActionReceiver call. onDestroy unregisters it only if it
     * exists.
     */
    private BaseActivity.ActionReceiver receiver;

    private TakePhoto takePhoto;
    /**
     * Holds a TakePhoto call that is waiting for a permission answer, so that
     * onRequestPermissionsResult can hand it back to PermissionManager.
     */
    private InvokeParam invokeParam;

    public RelativeLayout getTitleLayout() {
        return titleLayout;
    }

    final int requestCode = 0x10;

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(context);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(context);
    }

    /**
     * Makes the left title image visible and returns it. A click finishes the activity only when
     * finish is true, and NoDoubleClickListener filters repeated taps.
     */
    public ImageView showLeftBackButton(final boolean finish) {
        leftImage.setVisibility(View.VISIBLE);
        leftImage.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (finish)
                    finish();
            }
        });
        return leftImage;
    }

    /**
     * These getters make their title view visible as a side effect, so calling one is enough to
     * show it. They return null if initTitleBar could not find the views.
     */
    public ImageView getCenterImage() {
        centerImage.setVisibility(View.VISIBLE);
        return centerImage;
    }

    public ImageView getRightImage() {
        rightImage.setVisibility(View.VISIBLE);
        return rightImage;
    }

    public TextView getRightText() {
        rightText.setVisibility(View.VISIBLE);
        return rightText;
    }

    public TextView getCenterText() {
        centerText.setVisibility(View.VISIBLE);
        return centerText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // TakePhoto restores its saved state before super.onCreate. This mirrors
        // onSaveInstanceState, where TakePhoto saves before super.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        // context must be set before initStatusBar, which calls context.getColor on API 23 and
        // later.
        context = this;
        AppUtils.activityStack.add(this);
        initStatusBar();
        // ButterKnife binds only after setContentView, so that the views it looks up already exist
        // in the window.
        contentView = View.inflate(context, getLayoutId(), null);
        setContentView(contentView);
        ButterKnife.bind(this);

        // Runs after setContentView because it looks up the status bar spacer and the title views
        // in the inflated layout.
        initTitleBar();
        swipeBackLayout = getSwipeBackLayout();
        swipeBackLayout.setEdgeSize(50);
        swipeBackLayout.setShadow(R.drawable.shadow_left, 1);

        swipeBackLayout.addSwipeListener(new SwipeBackLayout.SwipeListener() {
            @Override
            public void onScrollStateChange(int state, float scrollPercent) {

            }

            @Override
            public void onEdgeTouch(int edgeFlag) {

            }

            @Override
            public void onScrollOverThreshold() {

            }
        });

        swipeBackLayout.setEdgeTrackingEnabled(1);

        // The presenter is created before initData, so subclasses can already use it there.
        presenter = createPresenter();
        initData();

        // Only builds the loading dialog. showProgress displays it later.
        showLoadingDialog(this);
        //异常捕获
        CrashHandler.getInstance().init(this);

    }

    public abstract int getLayoutId();

    public abstract void initData();

    public abstract P createPresenter();

    /**
     * Built once and then reused. The invocation handler wraps TakePhotoImpl, so calls first pass
     * through invoke for the permission check. This activity is both the context and the result
     * listener.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this)
                    .bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    /**
     * 相册
     *
     * @param crop 是否裁剪
     * @param size 选择模式，1 和 2 以外的值直接传给 takePhoto
     */
    public void pickFromGallery(boolean crop, int size) {
        // The target file sits in a temp folder on external storage, named by the current time in
        // milliseconds. Its parent directory is created if missing.
        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        Uri imageUri = Uri.fromFile(file);

        // Compression and options are applied again on every pick, so each call uses the same
        // settings.
        configureCompress(getTakePhoto());//压缩配置
        configureOptions(getTakePhoto());//拍照相册配置
        // size selects the mode. 1 picks one image, with or without crop. 2 picks one image
        // without crop. Any other value, for example 5, is passed as the maximum count to the
        // multi-pick calls.
        if (size == 1) {
            if (crop) {
                getTakePhoto().onPickFromGalleryWithCrop(imageUri, createCropOptions());
            } else {
                getTakePhoto().onPickFromGallery();
            }
        } else if (size == 2) {
            getTakePhoto().onPickFromGallery();
        } else {
            if (crop) {
                getTakePhoto().onPickMultipleWithCrop(size, createCropOptions());
            } else {
                getTakePhoto().onPickMultiple(size);
            }
        }
    }

    /**
     * 拍照
     *
     * @param crop 是否裁剪
     */
    public void pickFromCapture(boolean crop) {
        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        Uri imageUri = Uri.fromFile(file);

        configureCompress(getTakePhoto());//压缩配置
        configureOptions(getTakePhoto());//拍照相册配置
        // Both branches write the captured photo to imageUri. Only the crop branch applies the
        // square crop options.
        if (crop) {
            getTakePhoto().onPickFromCaptureWithCrop(imageUri, createCropOptions());
        } else {
            getTakePhoto().onPickFromCapture(imageUri);
        }
    }

    /**
     * 裁剪为200*200
     */
    private CropOptions createCropOptions() {
        // An aspect of 200 by 200 is a 1:1 ratio, so the crop is square. These values set the
        // ratio and not an output size.
        CropOptions.Builder builder = new CropOptions.Builder();
        builder.setAspectX(200).setAspectY(200);
        return builder.create();
    }

    /**
     * 另一种裁剪配置（当前未使用）
     */
    private CropOptions createNoCropOptions() {
        CropOptions.Builder builder = new CropOptions.Builder();
        builder.setWithOwnCrop(false);
        return builder.create();
    }

    /**
     * 拍照相册配置
     */
    private void configureOptions(TakePhoto takePhoto) {
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        builder.setCorrectImage(true);
        takePhoto.setTakePhotoOptions(builder.create());
    }

    /**
     * 拍照相册压缩配置
     */
    private void configureCompress(TakePhoto takePhoto) {
        // Caps compressed output at 300 * 1024 = 307200 bytes, and enableReserveRaw keeps the
        // uncompressed original as well.
        takePhoto.onEnableCompress(
                new CompressConfig.Builder()
                        .setMaxSize(300 * 1024)
                        .enableReserveRaw(true)
                        .create()
                , true);
    }

    @Override
    public void takeSuccess(TResult result) {
        // Only the first image's compressed path is passed on, so a multi-pick result reaches
        // onPhotoFile as a single file.
        onPhotoFile(new File(result.getImages().get(0).getCompressPath()));
    }

    @Override
    public void takeCancel() {
        Toast.makeText(context, "您取消了操作", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // TakePhoto saves its state before super, so that onCreate can restore it when the
        // activity is recreated.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to both Umeng share and TakePhoto after the default handling.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * takephoto 权限处理
     */
    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // checkPermission reports whether the method may run now. WAIT means a runtime request is
        // pending, so the call is kept for onRequestPermissionsResult.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the parsed grant results and the stored invokeParam back to PermissionManager,
        // with this activity as the listener.
        PermissionManager.handlePermissionsResult(this, PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults), invokeParam, this);
    }

    @Override
    protected void onDestroy() {
        // Cancelled first, while context still holds the tag that the requests were made with.
        OkGo.getInstance().cancelTag(context);

        if (presenter != null) {
            presenter = null;
        }

        // A dialog that is still showing is dismissed before the window goes away, and then the
        // references are cleared.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
        swipeBackLayout = null;
        // Unregisters only when a receiver was created, because Android throws when asked to
        // unregister a receiver that was never registered.
        if (null != receiver) unregisterReceiver(receiver);
        AppUtils.activityStack.remove(this);
        contentView = null;
        titleLayout = null;
        context = null;
        super.onDestroy();
    }

    /**
     * 隐藏标题栏
     */
    protected void hideTitleBar() {
        // Hides both the title bar and the divider below it. getTitleLayout is null if
        // initTitleBar failed.
        getTitleLayout().setVisibility(View.GONE);
        findViewById(R.id.title_divider).setVisibility(View.GONE);
    }

    /**
     * 初始化标题栏
     */
    protected void initTitleBar() {
        // Any exception, such as one from a layout without these ids, is swallowed, leaving the
        // fields assigned after it null.
        try {
            statusBarView = findViewById(R.id.statusBar);
            // The spacer's height is set to the system status bar height, so the title sits below
            // the status bar that the content is laid out under.
            statusBarView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, DensityUtils.getStatusBarHeight(context)));
            titleLayout = findViewById(R.id.title_layout);
            // Below API 21 statusBarInited stays false and the spacer is hidden, since there the
            // window is not set to draw behind the status bar.
            if (!statusBarInited)
                statusBarView.setVisibility(View.GONE);
            centerImage = titleLayout.findViewById(R.id.center_img);
            leftImage = titleLayout.findViewById(R.id.left_img);
            rightImage = titleLayout.findViewById(R.id.right_img);
            centerText = titleLayout.findViewById(R.id.center_txt);
            rightText = titleLayout.findViewById(R.id.right_txt);
            // The back arrow is shown by default and finishes the activity. Subclasses can call
            // showLeftBackButton(false) to keep it without finishing.
            showLeftBackButton(true);
        } catch (Exception e) {
        }
    }

    /**
     * 设置状态栏颜色
     */
    public void setStatusBarColor2(int color) {
        // color is a color resource id. It is compared against R.color ids below and resolved with
        // getResources().getColor.
        if (Build.VERSION.SDK_INT >= 21) {
            findViewById(R.id.statusBar).setBackgroundColor(getResources().getColor(color));
            findViewById(R.id.statusBar).setVisibility(View.VISIBLE);
            getWindow().setStatusBarColor(getResources().getColor(color));

            Window window = getWindow();
            //沉浸式状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); //清除透明
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS); //设置支持显示全透明状态栏
            //底部导航栏颜色
            if (Build.VERSION.SDK_INT >= 23) {
                window.setNavigationBarColor(context.getColor(R.color.colorPrimary));
                if (color == R.color.colorWhite || color == R.color.transparent) {
                    // setSystemUiVisibility replaces the whole flag set, so the result holds only
                    // these flags. White or transparent gets LIGHT_STATUS_BAR for dark status
                    // text.
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);//浅色背景使用深色状态栏文字
                } else {
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                }
            } else {
                // Below API 23 the light status bar flag is not available, so vendor branches
                // apply. On vivo, white becomes transparent_dialog_color, and on oppo
                // setStatusBarLightMode is on only for white.
                if (Build.MANUFACTURER.equalsIgnoreCase("vivo")) {
                    if (color == R.color.colorWhite)
                        color = R.color.transparent_dialog_color;
                    findViewById(R.id.statusBar).setBackgroundColor(getResources().getColor(color));
                    getWindow().setStatusBarColor(getResources().getColor(color));
                }
                if (Build.MANUFACTURER.equalsIgnoreCase("oppo")) {
                    setStatusBarLightMode(color == R.color.colorWhite);
                }
                if (Build.MANUFACTURER.equalsIgnoreCase("meizu")) {
                    boolean isFontColorDark = color != R.color.colorWhite;
                    MeizuStatusBarUtils.setStatusBarDarkIcon(this, isFontColorDark);
                }
            }
            // Set only inside the API 21 check. Below that, this method changes nothing.
            statusBarInited = true;
        }
    }

    public void setStatusBarVisible(boolean visible) {
        if (visible)
            findViewById(R.id.statusBar).setVisibility(View.VISIBLE);
        else
            findViewById(R.id.statusBar).setVisibility(View.GONE);
    }

    public void setTranslucentStatusBar() {
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                // Only the layout-fullscreen flag is written, replacing the others, so content
                // draws under the status bar.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                if (Build.MANUFACTURER.equalsIgnoreCase("vivo")) {
                    findViewById(R.id.statusBar).setBackgroundColor(getResources().getColor(R.color.transparent_dialog_color));
                }
                if (Build.MANUFACTURER.equalsIgnoreCase("oppo")) {
                    setStatusBarLightMode(true);
                }
                if (Build.MANUFACTURER.equalsIgnoreCase("meizu")) {
                    boolean isFontColorDark = false;
                    MeizuStatusBarUtils.setStatusBarDarkIcon(this, isFontColorDark);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化状态栏，使布局处于状态栏下方
     */
    protected void initStatusBar() {
        // On API 21 and later, this clears translucency, lays content out under the status bar and
        // paints the bar transparent. The spacer view sized in initTitleBar then fills that space.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            //沉浸式状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); //清除透明
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS); //设置支持显示全透明状态栏
            window.setStatusBarColor(Color.TRANSPARENT); //设置透明

            //底部导航栏颜色
            if (Build.VERSION.SDK_INT >= 23) {
                window.setNavigationBarColor(context.getColor(R.color.colorPrimary));
                // Replaces the flags set above with light status bar, which gives dark text, plus
                // layout fullscreen.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);//深色状态栏文字
            } else {
                if (Build.MANUFACTURER.equalsIgnoreCase("vivo")) {
                    window.setStatusBarColor(getResources().getColor(R.color.transparent_dialog_color));
                }
                if (Build.MANUFACTURER.equalsIgnoreCase("oppo")) {
                    setStatusBarLightMode(true);
                }
            }
            statusBarInited = true;
        }
    }

    /**
     * Changes one bit of the current flags and keeps the rest. Example on API 23 and later: flags
     * 0x400 (LAYOUT_FULLSCREEN) with isFontColorDark true become 0x400 | 0x2000 = 0x2400, and
     * false clears 0x2000 again. Below API 21 the flags are written back unchanged.
     */
    public void setStatusBarLightMode(boolean isFontColorDark) {

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS); //设置支持显示全透明状态栏
        int oldSysUiFlags = window.getDecorView().getSystemUiVisibility();
        int newSysUiFlags = oldSysUiFlags;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isFontColorDark) {
                newSysUiFlags = oldSysUiFlags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                newSysUiFlags = oldSysUiFlags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (isFontColorDark) {
                //深色文字
                newSysUiFlags = oldSysUiFlags | 0x00000010;

            } else {
                //亮色文字
                newSysUiFlags = oldSysUiFlags & ~0x00000010;
            }
        }
        window.getDecorView().setSystemUiVisibility(newSysUiFlags);
    }

    /**
     * Creates the dialog without showing it. It has no title, is not cancelled by outside taps,
     * has no dim and has a transparent background, with the loading image loaded by Glide using
     * source disk caching.
     */
    private void showLoadingDialog(Activity activity) {
        loadingDialog = new Dialog(activity);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = View.inflate(context, R.layout.view_loading, null);
        ImageView loading = view.findViewById(R.id.loading);
        Glide.with(this)
                .load(R.mipmap.loading)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(loading);
        loadingDialog.setContentView(view);
        // Pressing back cancels the dialog. On MainSijiActivity this only logs. On any other
        // screen it cancels that screen's OkGo requests and finishes it.
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (context instanceof MainSijiActivity) {
                    com.apkfuns.logutils.LogUtils.e("MainSijiActivity context:" + context.getClass().getName());
                } else {
                    com.apkfuns.logutils.LogUtils.e("context:" + context.getClass().getName());
                    OkGo.getInstance().cancelTag(context);
                    finish();
                }
            }
        });
    }

    @Override
    public void showProgress() {
        // Does nothing before the dialog exists or while it is showing, so repeated calls do not
        // show it twice.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void dismissProgress() {
        // After destroy, context is null and the dialog reference is cleared, so returning early
        // keeps the log line below from using them.
        if (isDestroyed()) {
            return;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        com.apkfuns.logutils.LogUtils.d("onProgressEnd--in-activity " + context.getClass().getName());
    }

    /**
     * 动作广播接收器
     */
    private class ActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents that are null or have no action are dropped before the hook is called.
            if (null == intent || null == intent.getAction()) {
                return;
            }

            com.apkfuns.logutils.LogUtils.e("action" + intent.getAction());
            onActionReceived(context, intent);
        }
    }

    /**
     * 接收动作广播
     *
     * @param context 上下文
     * @param intent  广播intent
     */
    protected void onActionReceived(Context context, Intent intent) {
    }

    /**
     * 接收图片拍照
     *
     * @param file 压缩后的图片文件
     */
    protected void onPhotoFile(File file) {
    }

    /**
     * 注册广播
     *
     * @param actions 要接收的广播动作
     */
    protected final void registerActionReceiver(String[] actions) {
        // Null actions register nothing. A single receiver instance is reused, and each call
        // registers it again with a new filter built from the given actions.
        if (null == actions) {
            return;
        }

        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }

        if (null == receiver)
            receiver = new ActionReceiver();
        registerReceiver(receiver, filter);
    }
}
