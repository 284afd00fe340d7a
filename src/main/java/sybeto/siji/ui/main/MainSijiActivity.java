/*
 * Hosts the main screen of the driver app: a bottom tab strip over a ViewPager of fragments, in
 * one of two layouts. Mode 0 has four tabs. Mode 1 has five tabs, with an invisible center slot
 * under a floating add-trip button. initData runs the startup sequence: messaging setup,
 * permissions with a network and location check, push-id upload, the update check, and region
 * switch queries that chain into promotional dialogs. State shared across methods includes the
 * fragments list, fragmentAdapter, navigationController, tabMode, selectedIndex, actDialog and
 * maskPop. showTripCount or switchTabMode must build the tabs and fragments before tabListener,
 * onResume or onSaveInstanceState use them. With no update pending, checkUpdate leads to
 * checkSwitchStatus(0), then requestActNotice, then showNextDialog, then requestGiftDialog.
 */
package sybeto.siji.ui.main;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lansabex.core.adapter.CoreFragmentAdapter;
import cn.lansabex.core.callback.ApiCallback;
import cn.lansabex.core.utils.AesUtils;
import cn.lansabex.core.utils.AppUtils;
import cn.lansabex.core.utils.CacheUtils;
import cn.lansabex.core.utils.DensityUtils;
import cn.lansabex.core.utils.NoDoubleClickListener;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.core.view.MaskActPop;
import cn.jpush.android.api.JPushInterface;

import com.apkfuns.logutils.LogUtils;
import com.baidu.location.BDLocation;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import me.majiajie.pagerbottomtabstrip.NavigationController;
import me.majiajie.pagerbottomtabstrip.PageNavigationView;
import me.majiajie.pagerbottomtabstrip.internal.CustomItemLayout;
import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;
import me.majiajie.pagerbottomtabstrip.listener.OnTabItemSelectedListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import sybeto.siji.R;
import sybeto.siji.base.BaseActivity;
import sybeto.siji.base.BaseFragment;
import sybeto.siji.base.BasePresenter;
import sybeto.siji.base.Chat;
import sybeto.siji.base.HttpClientHelper;
import sybeto.siji.base.ImHelper;
import sybeto.siji.base.MyApplication;
import sybeto.siji.base.PushRegistrar;
import sybeto.siji.base.ThirdPartyUploader;
import sybeto.siji.model.ActNoticeModel;
import sybeto.siji.model.CanGiftModel;
import sybeto.siji.model.Icon;
import sybeto.siji.model.LocationRefreshEvent;
import sybeto.siji.model.StatusColorEvent;
import sybeto.siji.model.SwitchModel;
import sybeto.siji.ui.main.graborder.GrabOrderFragment;
import sybeto.siji.ui.main.me.MeFragment;
import sybeto.siji.ui.main.message.FragmentMessage;
import sybeto.siji.ui.main.order.OrderFragment;
import sybeto.siji.ui.main.source.SourceFragment;
import sybeto.siji.ui.main.trip.AdFragment;
import sybeto.siji.ui.main.trip.AddTripActivity;
import sybeto.siji.ui.main.trip.FragmentTrip;
import sybeto.siji.ui.map.BdLocationUtil;
import sybeto.siji.utils.ApiUrls;
import sybeto.siji.utils.DialogUtils;
import sybeto.siji.utils.LauncherIconUtils;
import sybeto.siji.view.MyActDialog;
import sybeto.siji.view.MyTabView;
import sybeto.siji.view.UpdateDialog;

public class MainSijiActivity extends BaseActivity implements MainView {

    /**
     * Tab strip view; animateTab reads its first child as a CustomItemLayout whose children are
     * the individual tab views, in index order.
     */
    private PageNavigationView tabLayout;
    private ViewPager contentPager;
    /**
     * Wraps the same list object as fragments, so filling or clearing that list changes what this
     * adapter serves; switchTabMode replaces the adapter itself.
     */
    private CoreFragmentAdapter fragmentAdapter;

    /**
     * Page fragment references, reassigned whenever the tabs are rebuilt; messageFragment and
     * tripFragment are only assigned in mode 1, and sourceFragment only in showTripCount and the
     * mode 0 branch of switchTabMode.
     */
    private MeFragment meFragment;
    private SourceFragment sourceFragment;
    private GrabOrderFragment grabOrderFragment;
    private OrderFragment orderFragment;
    private FragmentMessage messageFragment;
    private FragmentTrip tripFragment;
    private ImageView bgImage;

    /**
     * Stays null until showTripCount or switchTabMode builds the tabs; onSaveInstanceState,
     * onRestoreInstanceState, setUnread and the guide dialog callback all dereference it.
     */
    private NavigationController navigationController = null;

    /**
     * Status bar color applied when tab 0 is selected; onStatusColorEvent replaces it, so
     * returning to the home tab restores the last color that was pushed.
     */
    private int tabColor = R.color.colorWhite;
    /**
     * Set the first time the battery exemption screen is launched, so later permission grants in
     * this activity instance do not open it again.
     */
    private boolean batteryRequested = false;

    /**
     * Checks connectivity first and location services second, so at most one of the two dialogs
     * appears per run; neither dialog can be dismissed by tapping outside it.
     */
    private Runnable networkCheckTask = new Runnable() {
        @Override
        public void run() {
            if (!HttpClientHelper.isNetworkAvailable(context)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("提示");
                builder.setMessage("网络链接不可用");
                builder.setCancelable(false);
                builder.setPositiveButton("去打开网络", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Opens the general settings screen, not a network-specific page; the user
                        // must find the network switch there.
                        startActivity(new Intent(Settings.ACTION_SETTINGS));
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Declining network access closes this activity.
                        finish();
                    }
                });
                builder.create().show();
            } else if (!AppUtils.isLocationEnabled(context)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("提示");
                builder.setMessage("请开启系统定位服务,获得精准服务信息");
                builder.setCancelable(false);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Declining location replaces the app-wide location with a new empty
                        // BDLocation, so readers of MyApplication.getLocation() see an object
                        // without an ad code.
                        MyApplication.setLocation(new BDLocation());
                    }
                });
                builder.create().show();
            }
        }
    };
    /**
     * Created while the activity is constructed on the main thread, so posted tasks run on the UI
     * thread; onDestroy removes every pending task and message.
     */
    Handler handler = new Handler();

    /**
     * Delegates to newPresenter, which builds a MainPresenter; initData relies on that when it
     * casts presenter.
     */
    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Page fragments in tab order; the list index equals the tab index and the pager page.
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Last selected tab; the gift dialog and the mask popup are only shown while it is 0.
     */
    private int selectedIndex = 0;
    /**
     * 0 selects the four-tab layout, 1 the five-tab layout; switchTabMode returns early when asked
     * for the current value.
     */
    private int tabMode = 0;
    /**
     * Created lazily on the first denial, then reused; the granted branch dismisses it if it is
     * still showing.
     */
    AlertDialog permissionDialog;

    @Override
    public void onBackPressed() {
        // Moves the whole task to the background instead of finishing, so the main screen and its
        // fragments survive the back key.
        moveTaskToBack(true);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (maskPop != null) {
            maskPop.restart();
        }
        // Re-asks on every return to the activity, so permissions granted in system settings lead
        // straight into the granted branch.
        requestPermissions();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards resume to the home fragment by hand; grabOrderFragment must already have been
        // assigned by showTripCount or switchTabMode.
        grabOrderFragment.onResume();

        if (maskPop != null) {
            maskPop.restart();
        }
    }

    /**
     * Asks the system to exempt this package from battery optimization when it is not exempt yet,
     * at most once per instance through batteryRequested. The activity argument only supplies the
     * package name. Requires API 23.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void showLoadingDialog(final Activity activity) throws Exception {
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        boolean flag = powerManager.isIgnoringBatteryOptimizations(activity.getPackageName());
        if (!flag && !batteryRequested) {
            batteryRequested = true;
            Intent requestIntent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            requestIntent.setData(Uri.parse("package:" + activity.getPackageName()));
            startActivity(requestIntent);
        }
    }

    /**
     * Requests all five permissions together. RxPermissions emits true only when every one is
     * granted, and false if any is denied.
     */
    private void requestPermissions() {
        LogUtils.e("permission==");
        RxPermissions per = RxPermissions.getInstance(this);
        LogUtils.e("per=======" + per.isGranted(Manifest.permission.READ_PHONE_STATE));
        per.request(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        // Removing before posting keeps a single queued check, even when this
                        // method runs repeatedly from onRestart and connectivity broadcasts.
                        handler.removeCallbacks(networkCheckTask);
                        handler.post(networkCheckTask);
                        if (permissionDialog != null) {
                            if (permissionDialog.isShowing()) {
                                permissionDialog.dismiss();
                            }
                        }
                        BdLocationUtil.requestLocationJustOne(context, new BdLocationUtil.LocationCallback() {
                            @Override
                            public void myLocation(BDLocation location) {
                                // The ad code is cached before the validity test, so even a fix
                                // without coordinates updates it.
                                CacheUtils.put(context, "AdCode", location.getAdCode());
                                // Double.MIN_VALUE prints as "4.9E-324". Fixes whose latitude
                                // equals it are not stored or broadcast; any other latitude
                                // replaces the app location and posts a LocationRefreshEvent.
                                if (!String.valueOf(location.getLatitude()).equals("4.9E-324")) {
                                    MyApplication.setLocation(location);
                                    EventBus.getDefault().post(new LocationRefreshEvent(location));
                                }

                            }
                        });

                        // The battery check needs API 23. The cast assumes context is this
                        // activity; the try block swallows whatever that call throws.
                        if (Build.VERSION.SDK_INT >= 23) {
                            try {
                                showLoadingDialog((Activity) context);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    } else {
                        // Oups permission denied
                        if (permissionDialog == null) {
                            // Built only once. Each later denial calls show on the same instance.
                            permissionDialog = new AlertDialog.Builder(this).create();
                            permissionDialog.setMessage("获取手机状态/定位/相机/读写权限");
                            permissionDialog.setCancelable(false);
                            // The dialog is not cancelable, so this button is its only control; it
                            // opens this app's details page in system settings.
                            permissionDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确认", (dialog, which) -> openAppSettings(this));
                            permissionDialog.setTitle("请赋予示例应用权限");
                        }
                        permissionDialog.show();
                    }
                });
    }

    @Override
    protected void onActionReceived(Context context, Intent intent) {
        super.onActionReceived(context, intent);

        // For a push message, the JSON in the "extra" string must carry "pushtype". A value of "2"
        // re-broadcasts the user-info refresh, which comes back into this method's second branch.
        // Malformed JSON or a missing key is caught and only logged.
        if (Objects.equals("sybeto.siji.MESSAGE_RECEIVED_ACTION", intent.getAction())) {
            String message = intent.getStringExtra("alert");
            String data = intent.getStringExtra("extra");
            try {
                JSONObject json = new JSONObject(data);
                String pushType = json.getString("pushtype");
                if (pushType.equals("2")) {
                    sendBroadcast(new Intent("sybeto.siji.refresh.userinfo"));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        if (Objects.equals("sybeto.siji.refresh.userinfo", intent.getAction())) {
            try {
                // meFragment can be unset or not yet attached when this arrives; any resulting
                // exception is caught and logged.
                meFragment.loadUserInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            if (HttpClientHelper.isNetworkAvailable(context)) {
                this.requestPermissions();
            }
        } else if (Objects.equals(intent.getAction(), LocationManager.PROVIDERS_CHANGED_ACTION)) {
            // A location provider change triggers a one-shot location request whose callback does
            // nothing here.
            BdLocationUtil.requestLocationJustOne(context, new BdLocationUtil.LocationCallback() {
                @Override
                public void myLocation(BDLocation location) {
                }
            });
        }
    }

    /**
     * Opens the system details page for the given context's package, where the user can grant the
     * denied permissions by hand.
     */
    public void openAppSettings(Context context) {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }

    /**
     * Runs the startup sequence. Permissions and the launcher icon query are requested before any
     * views are set up, and the pager gets an empty adapter that showTripCount or switchTabMode
     * fills later.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void initData() {
        LogUtils.e("mina===");
        Chat.getInstance().init(getApplicationContext());
        ImHelper.getInstance().connect(getApplicationContext());
        ThirdPartyUploader.initUpload(this);
        requestPermissions();
        requestIcon();

        // Retry every 5 minutes until JPush has a registration id, then upload it
        handler.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("--->11111=======");
                String rid = JPushInterface.getRegistrationID(MainSijiActivity.this);
                LogUtils.e("--->22222=======");
                if (rid.length() != 0) {
                    LogUtils.e("--->333333=======");
                    CacheUtils.put(MainSijiActivity.this, "rid", rid);
                    handler.removeCallbacks(this);
                    // The anonymous ApiCallback overrides nothing, so the upload's result is left
                    // to the base callback.
                    OkGo.<String>post(ApiUrls.saveJpushRegidUrl).params("registration_id", rid).execute(new ApiCallback<String>(MainSijiActivity.this, false) {
                    });

                } else {
                    LogUtils.e("--->5555555=======");
                    handler.postDelayed(this, 300000);
                }
            }
        });

        // The "open_light" preference defaults to true, so the screen stays on unless the user has
        // turned the preference off.
        if ((boolean) CacheUtils.get(this, "open_light", true)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }


        bgImage = (ImageView) findViewById(R.id.main_bg);
        // Doubles keep the ratio in floating point. For example, 2340/1080 ≈ 2.17 exceeds 16/9 ≈
        // 1.78 and picks the tall background, while 1920/1080 equals 16/9 exactly and picks the
        // standard one.
        double height = DensityUtils.getScreenHeight(this),
                width = DensityUtils.getScreenWidth(this);

        if (height * 1.0 / width > 16.0 / 9.0) {
            Glide.with(this).load(R.drawable.main_kuaiyun_bg_iv_21).into(bgImage);
        } else {
            Glide.with(this).load(R.drawable.main_kuaiyun_bg_iv).into(bgImage);
        }

        setSwipeBackEnable(false);
        hideTitleBar();

        setStatusBarColor2(R.color.colorWhite);

        tabLayout = (PageNavigationView) findViewById(R.id.main_tabLayout);
        contentPager = (ViewPager) findViewById(R.id.main_content);
        // A limit of 4 on each side keeps every page alive in both layouts; from page 0 of the
        // five-tab layout, pages 1 to 4 are all retained.
        contentPager.setOffscreenPageLimit(4);
        // Built over the still-empty fragments list; showTripCount fills the list and calls
        // notifyDataSetChanged.
        fragmentAdapter = new CoreFragmentAdapter(getSupportFragmentManager(), fragments);
        contentPager.setAdapter(fragmentAdapter);

        ((MainPresenter) presenter).refreshLocation(this);

        // Only some of these actions are handled in onActionReceived; the chat list and
        // message-dot actions are passed to the base implementation by its super call.
        registerActionReceiver(new String[]{"android.net.conn.CONNECTIVITY_CHANGE", "sybeto.siji.MESSAGE_RECEIVED_ACTION",
                "sybeto.siji.refresh.userinfo", "com.lansabex.chat.notifyList", "lansabex.siji.update.messagedot",
                "android.net.conn.CONNECTIVITY_CHANGE", "android.location.PROVIDERS_CHANGED"});
        // On first launch the guide dialog runs first. Choice 0 selects tab 1 and skips the update
        // check; any other choice selects tab 0 and then runs the update check, which leads into
        // the promotional dialog chain. After the guide has been seen, the update check runs
        // directly.
        if (!(boolean) CacheUtils.get(context, "index_guide_showed", false)) {
            DialogUtils.showSourceGuideDialog(this, true, new DialogUtils.SelectCallback() {
                @Override
                public void onSelect(int type) {
                    LogUtils.e("+====0===" + type);
                    if (type == 0) {
                        navigationController.setSelect(1);
                    } else {
                        navigationController.setSelect(0);
                        //检查更新
                        try {
                            checkUpdate();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else {
            //检查更新
            try {
                checkUpdate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Push registration upload, the heartbeat service and the chat helper's onStop call follow
        // the tab setup.
        PushRegistrar.getInstance().uploadRegisterId(context);
        PushRegistrar.getInstance().startHeartBeatService(context);
        ImHelper.getInstance().onStop(context);


    }

    /**
     * Creates the presenter bound to this view; createPresenter calls it.
     */
    public MainPresenter newPresenter() {
        return new MainPresenter(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Reads the current tab from navigationController, so tabs must have been built before
        // state is saved.
        selectedIndex = navigationController.getSelected();
        // Both the layout mode and the selected tab are saved, because the tab index alone means
        // different pages in the two layouts.
        outState.putInt("tab", tabMode);
        outState.putInt("index", selectedIndex);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        int tab = savedInstanceState.getInt("tab", 0);
        // Sets tabMode to the opposite of the saved value, so switchTabMode's early return does
        // not fire and the layout is rebuilt. For example, saved tab 1 makes tabMode 0, and
        // switchTabMode(1) then builds the five-tab layout.
        tabMode = 1 - tab;
        LogUtils.e("onRestoreInstanceState pager " + contentPager.hashCode());
        LogUtils.e("onRestoreInstanceState navigationController " + navigationController.hashCode());
        this.switchTabMode(tab);
        int index = savedInstanceState.getInt("index", 0);
        navigationController.setSelect(index);

        // The rebuilt home fragment is new, so its location-open state is set again from the
        // restored mode: true for mode 1, false for mode 0.
        if (tab == 1) {
            grabOrderFragment.setLocationOpenState(true);
        } else {
            grabOrderFragment.setLocationOpenState(false);
        }
        // Re-queries the home region switch (type "11") when the restored tab is home.
        if (index == 0) {
            checkSwitchStatus(0, null);
        }
    }

    /**
     * The single promotional dialog; every place that shows one dismisses and nulls the previous
     * instance first.
     */
    MyActDialog actDialog;

    /**
     * Sends the current ad code, or an empty string when none is cached. is_have 0 moves straight
     * on to showNextDialog; any other value shows the activity dialog and moves on only after it
     * is dismissed.
     */
    private void requestActNotice() {
        String ad = MyApplication.getLocation().getAdCode();
        if (StringUtils.isEmpty(ad)) {
            ad = "";
        }
        OkGo.<ActNoticeModel>post(ApiUrls.getAdvUrl)
                .params("adcode", ad)
                .execute(new ApiCallback<ActNoticeModel>(context, false) {
                    @Override
                    public void onSuccess(Response<ActNoticeModel> response) {
                        super.onSuccess(response);
                        if (response.body().getIs_have() == 0) {
                            showNextDialog();
                        } else {
                            if (actDialog != null) {
                                actDialog.dismiss();
                                actDialog = null;
                            }
                            actDialog = new MyActDialog(context, response.body(), new MyActDialog.ActDismissListener() {
                                @Override
                                public void dismiss() {
                                    showNextDialog();
                                }
                            });
                            actDialog.show();
                        }
                    }
                });
    }

    /**
     * Mask popup on the home tab; onRestart and onResume call restart on it, and showNextDialog
     * replaces it.
     */
    private MaskActPop maskPop;

    /**
     * Queries switch type 13. Only when that switch is open, MyApplication.isSwitchOpen (set by
     * the type "11" check) is true, and the home tab is selected does the mask popup appear, with
     * the gift request after it closes. Every other case requests the gift dialog with source 1
     * directly.
     */
    private void showNextDialog() {

        checkSwitchStatus(13, new SwitchCallback() {
            @Override
            public void onResult(boolean open) {
                if (open && MyApplication.isSwitchOpen) {
                    if (selectedIndex == 0) {
                        if (maskPop != null) {
                            maskPop.dismiss();
                            maskPop = null;
                        }
                        // The popup is anchored to the R.id.main_rb_supei view.
                        maskPop = new MaskActPop(context, findViewById(R.id.main_rb_supei), R.drawable.ic_act_pop_driver);
                        maskPop.setListener(new MaskActPop.OnCloseListener() {
                            @Override
                            public void close() {
                                requestGiftDialog(1);

                            }
                        });
                    } else {
                        requestGiftDialog(1);
                    }
                } else {
                    requestGiftDialog(1);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * onResult runs only on a successful response, before the per-type updates; onComplete runs
     * from onFinish, and is never called when checkSwitchStatus returns early for an unmapped
     * type.
     */
    private interface SwitchCallback {
        void onResult(boolean open);

        void onComplete();
    }

    /**
     * Shows the gift dialog only when the server reports is_ok 1 and the home tab is still
     * selected at response time. source is passed to MyActDialog together with is_surpr.
     */
    public void requestGiftDialog(int source) {
        String ad = MyApplication.getLocation().getAdCode();
        if (StringUtils.isEmpty(ad)) {
            ad = "";
        }
        OkGo.<CanGiftModel>post(ApiUrls.isShareVoucherUrl)
                .params("adcode", ad)
                .execute(new ApiCallback<CanGiftModel>(context, false, false) {
                    @Override
                    public void onSuccess(Response<CanGiftModel> response) {
                        super.onSuccess(response);
                        if (response.body().getIs_ok() == 1 && selectedIndex == 0) {
                            if (actDialog != null) {
                                actDialog.dismiss();
                                actDialog = null;
                            }
                            actDialog = new MyActDialog(context, source, response.body().getIs_surpr());
                            actDialog.show();
                        }
                    }
                });
    }


    /**
     * 显示默认进入的tab
     */
    @Override
    public void showTripCount(int tabType) {

        // Resets to the four-tab layout. It does not remove fragments from the fragment manager
        // the way switchTabMode does, only clears and refills the list. The pager and tab
        // selection move to tabType before the listener is attached; a "refresh" extra on the
        // launch intent overrides this with page 3 and reloads user info.
        tabMode = 0;
        fragments.clear();

        navigationController = tabLayout.custom().addItem(createTabItem(R.drawable.ic_tab_qiangdan, R.drawable.ic_tab_qiangdan_checked, "首页"))
                .addItem(createTabItem(R.drawable.ic_tab_order_source, R.drawable.ic_tab_order_source_checked, "货源"))
                .addItem(createTabItem(R.drawable.ic_tab_order, R.drawable.ic_tab_order_checked, "订单"))
                .addItem(createTabItem(R.drawable.ic_tab_mine, R.drawable.ic_tab_mine_checked, "我的"))
                .build();

        grabOrderFragment = GrabOrderFragment.newInstance(0);

        sourceFragment = SourceFragment.newInstance();
        meFragment = MeFragment.newInstance();
        orderFragment = OrderFragment.newInstance();

        fragments.add(grabOrderFragment);
        fragments.add(sourceFragment);
        fragments.add(orderFragment);
        fragments.add(meFragment);

        // The list was just refilled; notifyDataSetChanged lets the shared adapter report the four
        // pages.
        contentPager.setCurrentItem(tabType);
        fragmentAdapter.notifyDataSetChanged();

        navigationController.setSelect(tabType);

        if (getIntent().hasExtra("refresh")) {
            try {
                contentPager.setCurrentItem(3);
                navigationController.setSelect(3);
                setStatusBarColor2(R.color.colorPrimary);
                meFragment.loadUserInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Attached last, so the setSelect calls above happen before tabListener is registered.
        navigationController.setupWithViewPager(contentPager);
        navigationController.addTabItemSelectedListener(tabListener);
    }


    /**
     * 切换底部导航模式
     */
    public void switchTabMode(int mode) {

        // Repeated calls with the current mode do nothing; onRestoreInstanceState flips tabMode
        // first to get past this.
        if (tabMode == mode) {
            return;
        }
        tabMode = mode;

        if (tabMode == 0) {

            // The add-trip button exists only in the five-tab layout.
            mMainAddTrip.setVisibility(View.GONE);

            navigationController = tabLayout.custom().addItem(createTabItem(R.drawable.ic_tab_qiangdan, R.drawable.ic_tab_qiangdan_checked, "首页"))
                    .addItem(createTabItem(R.drawable.ic_tab_order_source, R.drawable.ic_tab_order_source_checked, "货源"))
                    .addItem(createTabItem(R.drawable.ic_tab_order, R.drawable.ic_tab_order_checked, "订单"))
                    .addItem(createTabItem(R.drawable.ic_tab_mine, R.drawable.ic_tab_mine_checked, "我的"))
                    .build();

            // Removes every current page fragment from the fragment manager and calls
            // onDestroyView on each before the list is cleared. The commit runs synchronously, and
            // its allow-state-loss form lets it run even after state has been saved, as during a
            // restore.
            FragmentTransaction transaction = fragmentAdapter.getFragmentManager().beginTransaction();
            for (int i = 0; i < fragments.size(); i++) {
                transaction.remove(fragmentAdapter.getItem(i));
                ((BaseFragment) fragmentAdapter.getItem(i)).onDestroyView();
            }
            transaction.commitNowAllowingStateLoss();

            fragments.clear();
            meFragment = MeFragment.newInstance();
            orderFragment = OrderFragment.newInstance();
            sourceFragment = SourceFragment.newInstance();
            grabOrderFragment = GrabOrderFragment.newInstance(0);

            fragments.add(grabOrderFragment);
            fragments.add(sourceFragment);
            fragments.add(orderFragment);
            fragments.add(meFragment);

            // Clears the number badge on tab 1, which in this layout is the source tab.
            navigationController.setMessageNumber(1, 0);

        } else {

            mMainAddTrip.setVisibility(View.VISIBLE);
            mMainAddTrip.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    startActivity(new Intent(context, AddTripActivity.class));
                }
            });

            // A blank, invisible item fills slot 2 so the floating add-trip button sits over it.
            // Its page is an AdFragment, and tabListener moves the pager off it.
            BaseTabItem centerTabItem = createTabItem(0, 0, "发布行程");
            centerTabItem.setVisibility(View.INVISIBLE);

            navigationController = tabLayout.custom().addItem(createTabItem(R.drawable.ic_tab_qiangdan, R.drawable.ic_tab_qiangdan_checked, "首页"))
                    .addItem(createTabItem(R.drawable.ic_main_supei_message_unchecked, R.drawable.ic_main_supei_message_checked, "消息"))
                    .addItem(centerTabItem)
                    .addItem(createTabItem(R.drawable.ic_main_supei_trip_unchecked, R.drawable.ic_main_supei_trip_checked, "行程"))
                    .addItem(createTabItem(R.drawable.ic_tab_mine, R.drawable.ic_tab_mine_checked, "我的"))
                    .build();

            // Same removal as in the mode 0 branch, through the activity's support fragment
            // manager directly.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (int i = 0; i < fragments.size(); i++) {
                transaction.remove(fragmentAdapter.getItem(i));
                ((BaseFragment) fragmentAdapter.getItem(i)).onDestroyView();
            }
            transaction.commitNowAllowingStateLoss();

            fragments.clear();
            meFragment = MeFragment.newInstance();
            grabOrderFragment = GrabOrderFragment.newInstance(1);
            messageFragment = FragmentMessage.newInstance();
            tripFragment = FragmentTrip.tryLazyLoad();
            fragments.add(grabOrderFragment);
            fragments.add(messageFragment);
            fragments.add(new AdFragment());
            fragments.add(tripFragment);
            fragments.add(meFragment);
        }

        // Each switch gets a new adapter over the refilled list, and the new navigation controller
        // is bound to the pager and listener again.
        fragmentAdapter = new CoreFragmentAdapter(getSupportFragmentManager(), fragments);
        contentPager.setAdapter(fragmentAdapter);

        navigationController.setupWithViewPager(contentPager);
        navigationController.addTabItemSelectedListener(tabListener);

    }

    /**
     * 更新消息tab的未读数和红点
     */
    public void setUnread(int systemMsgNum, int unreadMessageNum) {
        LogUtils.e("setUnread  currentTab=" + tabMode + ",sysNum=" + systemMsgNum + ",chatNum=" + unreadMessageNum);

        // Badges are only updated in the five-tab layout, where tab 1 is messages. Tab 1 shows the
        // chat count, and a dot appears only when there are no unread chats but system messages
        // exist. For example, (3, 0) shows just the dot; (3, 2) shows 2 and no dot; (0, 0) shows
        // neither.
        if (tabMode == 1) {
            navigationController.setMessageNumber(1, unreadMessageNum);
            if (unreadMessageNum <= 0) {
                if (systemMsgNum > 0) {
                    navigationController.setHasMessage(1, true);
                } else {
                    navigationController.setHasMessage(1, false);
                }
            } else {
                navigationController.setHasMessage(1, false);
            }
        }
    }

    /**
     * Runs on every tab change and applies per-tab side effects. The same index means different
     * pages in the two layouts.
     */
    OnTabItemSelectedListener tabListener = new OnTabItemSelectedListener() {
        @Override
        public void onSelected(int index, int old) {

            // Keep-screen-on is cleared on every change and added back only for tabs 0 and 1 in
            // mode 0, and only while the preference allows it.
            if ((boolean) CacheUtils.get(MainSijiActivity.this, "open_light", true)) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }

            selectedIndex = index;
            // sourceFragment is reset on every selection, in both layouts.
            sourceFragment.reset();
            animateTab(index);
            LogUtils.e("index==" + index);

            switch (index) {
                case 0:
                    // Home gets a second animateTab call on top of the one above.
                    animateTab(index);
                    setStatusBarColor2(tabColor);
                    setStatusBarVisible(true);
                    if (tabMode == 0) {
                        if ((boolean) CacheUtils.get(MainSijiActivity.this, "open_light", true)) {
                            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        }
                    }
                    break;
                case 1:


                    if (tabMode == 0) {
                        if ((boolean) CacheUtils.get(MainSijiActivity.this, "open_light", true)) {
                            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        }
                        // In mode 0, tab 1 also requests the voucher dialog through
                        // createNoCropOptions.
                        createNoCropOptions();
                    }

                    setStatusBarColor2(R.color.colorWhite);
                    break;
                case 2:

                    setStatusBarColor2(R.color.colorWhite);

                    // In mode 1, selecting the blank center slot moves the pager away from page 2.
                    // Coming from 1 goes to page 3, coming from 3 goes to page 1, and any other
                    // old index goes back to that page; for example, from 0 it returns to 0.
                    if (tabMode == 1) {

                        if (old == 1) {
                            contentPager.setCurrentItem(3);
                        } else if (old == 3) {
                            contentPager.setCurrentItem(1);
                        } else {
                            contentPager.setCurrentItem(old);
                        }

                    }
                    break;
                case 3:
                    // Index 3 is the "我的" page in mode 0 and the trip page in mode 1, so different
                    // fragments are refreshed.
                    if (tabMode == 0) {
                        LogUtils.e("==========" + R.color.colorWhite);
                        setStatusBarColor2(R.color.colorWhite);

                        meFragment.loadUserInfo();
                        meFragment.refreshData();
                    } else {

                        setStatusBarColor2(R.color.colorWhite);
                        tripFragment.refreshCurrentList();
                    }
                    break;
                case 4:

                    // Index 4 exists only in mode 1, where it is "我的".
                    setStatusBarColor2(R.color.colorPrimary);

                    meFragment.loadUserInfo();
                    meFragment.refreshData();
                    break;
                default:
                    break;
            }

            // The region switch is queried for the new index; checkSwitchStatus maps only 0, 1 and
            // 3 and ignores every other index.
            checkSwitchStatus(index, null);
        }

        @Override
        public void onRepeat(int index) {

        }
    };


    /**
     * Scales the tab's icon from its center between 1 and 1.2. The cycle interpolator makes it
     * oscillate 2.2 times over 600 ms; without fill-after, the icon returns to normal size when
     * the animation ends.
     */
    private void animateTab(int index) {
        View cusView = ((CustomItemLayout) tabLayout.getChildAt(0)).getChildAt(index);
        ImageView img = (ImageView) cusView.findViewById(R.id.icon);
        ScaleAnimation animation = new ScaleAnimation(1, 1.2f, 1, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new CycleInterpolator(2.2f));
        animation.setDuration(600);
        img.startAnimation(animation);
    }

    public void createNoCropOptions() {

        // Does nothing before the guide has been shown; this check runs before the null test on
        // context.
        if (!(boolean) CacheUtils.get(context, "index_guide_showed", false))
            return;

        if (context == null) return;


        String ad = MyApplication.getLocation().getAdCode();
        if (StringUtils.isEmpty(ad)) {
            ad = "";
        }
        OkGo.<CanGiftModel>post(ApiUrls.isOverVoucherUrl)
                .params("adcode", ad)
                .execute(new ApiCallback<CanGiftModel>(context, false) {
                    @Override
                    public void onSuccess(Response<CanGiftModel> response) {
                        super.onSuccess(response);
                        // is_ok 1 shows the voucher dialog with source 2, replacing any dialog
                        // already showing.
                        if (response.body().getIs_ok() == 1) {

                            if (actDialog != null) {
                                actDialog.dismiss();
                                actDialog = null;
                            }
                            actDialog = new MyActDialog(context, 2, response.body().getIs_surpr());
                            actDialog.show();
                        }
                    }
                });

    }

    /**
     * 检查地区开关状态
     */
    private void checkSwitchStatus(int dataType, SwitchCallback switchCallback) {

        // Maps the caller's index to a server switch type: 0→"11", 1→"4", 3→"3", 13→"13". Any
        // other value returns before the request and never calls the callback; for example, tab 2
        // or 4 sends nothing.
        if (context == null) return;
        LogUtils.e("checkSwitchStatus--->" + tabMode);

        String type;

        if (dataType == 0) {
            type = "11";
        } else if (dataType == 1) {
            type = "4";
        } else if (dataType == 3) {
            type = "3";
        } else if (dataType == 13) {
            type = 13 + "";
        } else {
            return;
        }

        String ad = MyApplication.getLocation().getAdCode();
        if (StringUtils.isEmpty(ad)) {
            ad = "";
        }
        // Type "3" also sends is_ios "1" and, on success, reads is_show_activity to toggle
        // meFragment's rate view. The other branch handles the same types without that field.
        if (type.equals("3")) {
            OkGo.<SwitchModel>post(ApiUrls.driverSwitchRightUrl)
                    .params("type", type)
                    .params("is_ios", "1")
                    .params("adcode", ad)
                    .execute(new ApiCallback<SwitchModel>(context, false) {
                        @Override
                        public void onSuccess(Response<SwitchModel> response) {
                            super.onSuccess(response);

                            // Status "1" counts as open; any other string counts as closed.
                            if (switchCallback != null) {
                                switchCallback.onResult(response.body().getStatus().equals("1"));
                            }

                            // The home switch also sets the app-wide isSwitchOpen flag that
                            // showNextDialog reads later.
                            if (dataType == 0) {
                                if (response.body().getStatus().equals("1")) {
                                    MyApplication.isSwitchOpen = true;
                                    grabOrderFragment.setLocationOpenState(true);
                                } else {
                                    MyApplication.isSwitchOpen = false;
                                    grabOrderFragment.setLocationOpenState(false);
                                }

                            } else if (dataType == 1) {
                                if (response.body().getStatus().equals("1")) {
                                    sourceFragment.setTabMode(true);
                                } else {
                                    sourceFragment.setTabMode(false);
                                }

                            } else if (dataType == 3) {
                                if (response.body().getStatus().equals("1")) {
                                    meFragment.setCheckTimesVisible(true);
                                } else {
                                    meFragment.setCheckTimesVisible(false);
                                }

                                if (response.body().getIs_show_activity().equals("1")) {
                                    meFragment.setRateVisible(true);
                                } else {
                                    meFragment.setRateVisible(false);
                                }
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();

                            // onFinish follows both success and error, so onComplete lets the
                            // caller keep the dialog chain going even when the request fails.
                            if (switchCallback != null) {
                                switchCallback.onComplete();
                            }
                        }
                    });

        } else {
            OkGo.<SwitchModel>post(ApiUrls.driverSwitchRightUrl)
                    .params("type", type)
                    .params("adcode", ad)
                    .execute(new ApiCallback<SwitchModel>(context, false) {
                        @Override
                        public void onSuccess(Response<SwitchModel> response) {
                            super.onSuccess(response);

                            if (switchCallback != null) {
                                switchCallback.onResult(response.body().getStatus().equals("1"));
                            }

                            if (dataType == 0) {
                                if (response.body().getStatus().equals("1")) {
                                    MyApplication.isSwitchOpen = true;
                                    grabOrderFragment.setLocationOpenState(true);
                                } else {
                                    MyApplication.isSwitchOpen = false;
                                    grabOrderFragment.setLocationOpenState(false);
                                }

                            } else if (dataType == 1) {
                                if (response.body().getStatus().equals("1")) {
                                    sourceFragment.setTabMode(true);
                                } else {
                                    sourceFragment.setTabMode(false);
                                }

                            } else if (dataType == 3) {
                                if (response.body().getStatus().equals("1")) {
                                    meFragment.setCheckTimesVisible(true);
                                } else {
                                    meFragment.setCheckTimesVisible(false);
                                }
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();

                            if (switchCallback != null) {
                                switchCallback.onComplete();
                            }
                        }
                    });

        }
    }


    /**
     * Sends the app version, type "3" and the app key as JSON, AES-encrypted under the "data"
     * parameter. A progress indicator is shown until the request finishes.
     */
    private void checkUpdate() throws JSONException {

        showProgress();
        JSONObject object = new JSONObject();
        object.put("version", AppUtils.getVersionName(this));
        object.put("type", "3");
        object.put("sign", ApiCallback.getAppKey(context));
        HttpParams params = new HttpParams();
        params.put("data", AesUtils.encrypt(String.valueOf(object)), new boolean[0]);
        OkGo.<String>post(ApiUrls.checkVersionUrl).params(params).execute(new StringCallback() {
            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);

            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgress();
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {

                // The progress indicator is dismissed both here and in onFinish.
                dismissProgress();
                if (context == null) return;

                String body = response.body();

                try {
                    JSONObject jsonObject = new JSONObject(body);

                    //200 请求正常, 603 网络繁忙
                    if (jsonObject.optString("code").equals("200")) {

                        String decode = AesUtils.decrypt(jsonObject.optString("data"));
                        // A decrypted "[]" means no update. The chain then goes through the home
                        // switch check, whose onComplete starts requestActNotice whether the check
                        // succeeds or fails.
                        if ("[]".equals(decode)) {
                            checkSwitchStatus(0, new SwitchCallback() {
                                @Override
                                public void onResult(boolean open) {

                                }

                                @Override
                                public void onComplete() {
                                    requestActNotice();
                                }
                            });
                        } else {

                            JSONObject object = new JSONObject(decode);

                            // Missing fields fall back to the default notice, the fixed download
                            // page and is_force "2"; a missing version throws, and the catch below
                            // only logs it.
                            String tips = object.optString("notice", "有版本更新");
                            String version = object.getString("version");
                            String url = object.optString("apk_url", "http://www.app-download.example/download.html");
                            String force = object.optString("is_force", "2");

                            if (force.equals("暂时去掉流氓更新")) {
                                downloadApk(url, force.equals("1"));
                            } else {
                                // The dialog receives version, url, force flag and notice;
                                // choosing update downloads through UpdateDialog.downloadApk.
                                new UpdateDialog(context, version, url, force, tips, new UpdateDialog.UpdateListener() {
                                    @Override
                                    public void update(String url, boolean force) {
                                        UpdateDialog.downloadApk(context, url, force);
                                    }

                                    @Override
                                    public void isNew() {
                                        ToastUtils.showToastOnUiThread(context, "当前是最新版本");
                                    }

                                    @Override
                                    public void cancel() {
                                    }
                                });
                            }
                        }

                    } else if (jsonObject.optString("code").equals("603")) {
                        // Code 603 only shows a busy toast. Neither this nor any other
                        // unrecognized code reaches the switch check or the promotional dialogs.
                        ToastUtils.showToastOnUiThread(context, "网络繁忙");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * The server's icon field chooses the launcher icon: 1 passes true to switchLauncherIcon, and
     * any other value passes false.
     */
    private void requestIcon() {
        OkGo.<Icon>post(ApiUrls.changeIconUrl).execute(new ApiCallback<Icon>(context, false) {
            @Override
            public void onSuccess(Response<Icon> response) {
                LogUtils.e("initIcon:" + response.body().icon);
                LauncherIconUtils.switchLauncherIcon(context, response.body().icon == 1);
            }
        });
    }

    /**
     * Downloads into a "temp" folder in the external cache, created when missing. A non-empty file
     * is handed to the installer and the activity finishes; a failed download closes the dialog
     * and opens the URL in a browser instead.
     */
    private void downloadApk(final String url, final boolean force) {

        File file = new File(getExternalCacheDir(), "temp");
        if (!file.exists()) file.mkdirs();

        OkGo.<File>get(url)
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .execute(new FileCallback(file.getAbsolutePath(), "example_app.apk") {

                    ProgressDialog progressDialog;

                    @Override
                    public void onSuccess(Response<File> response) {
                        if (response.body() != null && response.body().length() > 0) {
                            AppUtils.installApk(response.body().getAbsolutePath(), context);
                            finish();
                        }
                    }

                    @Override
                    public void onStart(Request<File, ? extends Request> request) {
                        super.onStart(request);
                        progressDialog = new ProgressDialog(context);
                        progressDialog.setMax(100);
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        // The progress dialog can be cancelled only when the update is not forced.
                        progressDialog.setCancelable(!force);
                        progressDialog.setIcon(R.mipmap.ic_lancher_mi_driver);
                        progressDialog.setTitle("下载中...");
                        progressDialog.show();
                    }

                    @Override
                    public void onError(Response<File> response) {
                        super.onError(response);
                        if (progressDialog != null) progressDialog.dismiss();
                        AppUtils.openUrlInBrowser(context, url);
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        super.downloadProgress(progress);
                        // The totalSize check skips unknown lengths and avoids dividing by zero.
                        // The product is taken in long before the cast; for example, 512 of 2048
                        // bytes gives 25.
                        if (progress.totalSize > 0) progressDialog.setProgress((int) (progress.currentSize * 100 / progress.totalSize));
                    }
                });

    }

    /**
     * d is the normal icon and s the selected icon; the center placeholder passes 0 for both.
     */
    private BaseTabItem createTabItem(int d, int s, String name) {
        MyTabView tab = new MyTabView(this);
        tab.initialize(d, s, name);
        return tab;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_siji;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the base class's photo helper first. Request code 32 with
        // RESULT_OK then reloads user info.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && requestCode == 32) {
            meFragment.loadUserInfo();
        }
    }

    /**
     * Bound by ButterKnife in onCreate; switchTabMode shows it in mode 1 and hides it in mode 0.
     */
    @BindView(R.id.main_add_trip)
    LinearLayout mMainAddTrip;

    /**
     * Binds views and registers for EventBus events once the base setup has run; onDestroy
     * unregisters.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
    }

    /**
     * Only events with code 1 change the status bar; the color is also stored in tabColor, so
     * reselecting tab 0 reapplies it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStatusColorEvent(StatusColorEvent event) {
        if (event.getCode() == 1) {
            LogUtils.e("color==" + event.getColor());
            tabColor = event.getColor();
            setStatusBarColor2(event.getColor());
            setStatusBarVisible(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the network check and the push id retry loop, so neither runs after destruction.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }
}
