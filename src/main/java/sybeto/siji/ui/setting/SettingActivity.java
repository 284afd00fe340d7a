/*
 * Runs the driver's settings screen. initData looks up each row, points their clicks at one
 * onClick switch, and mirrors three checkboxes into cached preferences. onClick drops rapid repeat
 * taps, then either opens another screen, fetches data first (privacy policy text, or a switch
 * flag that picks which price screen opens), checks for an update, or logs out. checkVersion posts
 * an AES-encrypted request and, when an update exists, shows an UpdateDialog; downloadApk saves a
 * package under the external cache and installs it. logout clears the cached user id, token and
 * mobile only after the server call succeeds.
 */
package sybeto.siji.ui.setting;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.lansabex.core.callback.ApiCallback;
import cn.lansabex.core.utils.AesUtils;
import cn.lansabex.core.utils.AppUtils;
import cn.lansabex.core.utils.CacheUtils;
import cn.lansabex.core.utils.ClickUtils;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.io.Serializable;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import sybeto.siji.R;
import sybeto.siji.base.BasePresenter;
import sybeto.siji.base.BaseActivity;
import sybeto.siji.base.Chat;
import sybeto.siji.base.MyApplication;
import sybeto.siji.model.SwitchModel;
import sybeto.siji.ui.login.ForgetPwdActivity;
import sybeto.siji.ui.login.LoginSiJiActivity;
import sybeto.siji.ui.standar.PriceDetailsActivity;
import sybeto.siji.utils.ApiUrls;
import sybeto.siji.view.UpdateDialog;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    RelativeLayout shareLayout;
    RelativeLayout ruleLayout;
    RelativeLayout priceDetailsLayout;
    RelativeLayout aboutLayout;
    Button exitButton;
    RelativeLayout updateLayout;

    CheckBox playSoundCheck;
    CheckBox screenLightCheck;
    RelativeLayout pwdLayout;
    RelativeLayout loginPwdLayout;
    TextView pwdText;
    TextView versionText;
    private CheckBox detailFormNotifCheck;
    RelativeLayout privacyPolicyLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    /**
     * This is the only view bound by annotation; every other row is looked up with findViewById in
     * initData.
     */
    @BindView(R.id.kefudianhua)
    TextView kefudianhua;

    @Override
    public void initData() {
        showLeftBackButton(true);
        getCenterText().setText("更多设置");
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call, so no call permission is used.
        kefudianhua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:400-000-0000");
                intent.setData(data);
                startActivity(intent);
            }
        });

        // These lookups must run before the listener and checkbox setup below, which dereferences
        // every one of these fields.
        loginPwdLayout = findViewById(R.id.setting_login_pwd);
        privacyPolicyLayout = findViewById(R.id.setting_pri_policy);
        updateLayout = findViewById(R.id.rv_setting_update);
        detailFormNotifCheck = findViewById(R.id.setting_to_detail_form_notif);
        versionText = findViewById(R.id.setting_version);
        aboutLayout = findViewById(R.id.setting_about);
        ruleLayout = (RelativeLayout) findViewById(R.id.setting_rule);
        exitButton = (Button) findViewById(R.id.setting_exit);
        priceDetailsLayout = findViewById(R.id.setting_price_details);
        shareLayout = findViewById(R.id.setting_share);
        playSoundCheck = findViewById(R.id.setting_play_sound);
        pwdLayout = findViewById(R.id.setting_pwd);
        screenLightCheck = findViewById(R.id.setting_screen_light);

        updateLayout.setOnClickListener(this);
        screenLightCheck.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        ruleLayout.setOnClickListener(this);
        priceDetailsLayout.setOnClickListener(this);
        pwdLayout.setOnClickListener(this);
        loginPwdLayout.setOnClickListener(this);
        privacyPolicyLayout.setOnClickListener(this);
        // The notification row has no field and gets its listener directly.
        findViewById(R.id.setting_notify).setOnClickListener(this);

        // Each checkbox is set from the cache before its change listener is attached, so restoring
        // the stored state does not write it back; after that, every toggle is stored at once.
        // open_light defaults to true, while open_read and go_detail default to false.
        boolean open_light = (boolean) CacheUtils.get(context, "open_light", true);
        screenLightCheck.setChecked(open_light);
        screenLightCheck.setOnCheckedChangeListener((v, b) -> CacheUtils.put(context, "open_light", b));

        boolean open_read = (boolean) CacheUtils.get(context, "open_read", false);
        playSoundCheck.setChecked(open_read);
        playSoundCheck.setOnCheckedChangeListener((v, b) -> CacheUtils.put(context, "open_read", b));

        boolean go_detail = (boolean) CacheUtils.get(context, "go_detail", false);
        detailFormNotifCheck.setChecked(go_detail);
        detailFormNotifCheck.setOnCheckedChangeListener((v, b) -> CacheUtils.put(context, "go_detail", b));

        //判断设置交易密码
        String isPassword = (String) CacheUtils.get(context, "is_password", "0");
        // "0", which is also the default when nothing is cached, picks the "set" label; any other
        // cached value picks the "reset" label.
        pwdText = findViewById(R.id.setting_pwd_txt);
        pwdText.setText(Objects.equals(isPassword, "0") ? "设置交易密码" : "重置交易密码");
        // A version name of 1.2.3 is shown as "v1.2.3".
        versionText.setText(String.format("v%s", AppUtils.getVersionName(this)));

        // Returning true consumes the long press, so it does not also trigger the row's normal
        // click.
        aboutLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    /**
     * Opens this package's store page through a market URI. If no app can handle the URI,
     * ActivityNotFoundException is caught and a toast says no app store is installed.
     */
    public static void openAppStore(Context context, String appPkg) {
        Uri uri = Uri.parse("market://details?id=" + appPkg);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            ToastUtils.showToastOnUiThread(context, "您没有安装应用商店");
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickUtils.isFastClick flags for this view id are dropped before any action
        // runs.
        if (ClickUtils.isFastClick(v.getId())) {
            return;
        }
        switch (v.getId()) {
            case R.id.rv_setting_update:
                // A JSONException while building the request body is printed and swallowed, and
                // the tap does nothing more.
                try {
                    checkVersion();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.setting_about:
                Intent about = new Intent(context, AboutActivity.class);
                startActivity(about);
                break;
            case R.id.setting_exit:
                logout();
                break;
            case R.id.setting_login_pwd:
                startActivity(new Intent(this, ForgetPwdActivity.class));
                break;
            case R.id.setting_notify:
                // The app notification settings page is tried first, with the package and uid
                // passed under both the platform keys and the "app_package"/"app_uid" keys. If
                // starting it throws, the code falls back to the app details settings page.
                try {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                    intent.putExtra("android.intent.extra.CHANNEL_ID", context.getApplicationInfo().uid);
                    intent.putExtra("app_package", getPackageName());
                    intent.putExtra("app_uid", context.getApplicationInfo().uid);
                    context.startActivity(intent);

                } catch (Exception e) {
                    e.printStackTrace();
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                    context.startActivity(intent);
                }
                break;
            case R.id.setting_pri_policy:
                // The policy is fetched on every tap. Only after a successful response is its
                // content field passed to WebActivity as "htm_code".
                OkGo.<PrivacyPolicy>post(ApiUrls.driverBaseUrl + "privacyPolicy")
                        .execute(new ApiCallback<PrivacyPolicy>(context, false) {
                            @Override
                            public void onSuccess(Response<PrivacyPolicy> response) {
                                super.onSuccess(response);
                                startActivity(new Intent(context, WebActivity.class)
                                        .putExtra("title", "隐私政策")
                                        .putExtra("htm_code", response.body().content));
                            }
                        });
                break;
            case R.id.setting_price_details:
                // When StringUtils.isEmpty reports the adcode as empty, an empty string is sent in
                // its place so the parameter is still present.
                String adcode = MyApplication.getLocation().getAdCode();
                if (StringUtils.isEmpty(adcode)) {
                    adcode = "";
                }
                OkGo.<SwitchModel>post(ApiUrls.driverSwitchRightUrl)
                        .params("type", "11")
                        .params("adcode", adcode)
                        .execute(new ApiCallback<SwitchModel>(context, false) {
                            @Override
                            public void onSuccess(Response<SwitchModel> response) {
                                super.onSuccess(response);
                                // The type "11" switch response is written into the shared static
                                // MyApplication.debugMode. Status "1" opens StanderListActivity;
                                // any other status opens PriceDetailsActivity with the current
                                // location's adcode and city.
                                MyApplication.debugMode = response.body().getStatus().equals("1");
                                if (MyApplication.debugMode) {
                                    Intent saf = new Intent(context, StanderListActivity.class);
                                    startActivity(saf);
                                } else {
                                    Intent sp = new Intent(context, PriceDetailsActivity.class);
                                    sp.putExtra("adcode", MyApplication.getLocation().getAdCode());
                                    sp.putExtra("name", MyApplication.getLocation().getCity());
                                    startActivity(sp);
                                }
                            }
                        });
                break;
            case R.id.setting_share:
                // The share row opens this app's own store listing rather than a share sheet.
                openAppStore(context, context.getPackageName());
                break;
            case R.id.setting_pwd:
                // is_password is read again at tap time, so the screen chosen follows the cache
                // even if the value changed after initData drew the label.
                Intent intent = new Intent();
                String isPwd = (String) CacheUtils.get(context, "is_password", "0");
                //是否设置了交易密码
                if (Objects.equals(isPwd, "0")) {
                    intent.setClass(context, SettingPwdActivity.class);
                    startActivity(intent);
                } else {
                    intent.setClass(context, ResetPwdActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.setting_rule:
                Intent rule = new Intent(context, RuleActivity.class);
                startActivity(rule);
                break;
            default:
                break;
        }
    }


    //检查版本更新
    private void checkVersion() throws JSONException {

        // onFinish also dismisses the progress indicator, so it closes whether the request
        // succeeds or fails.
        showProgress();
        // The request is a JSON object holding the current version name, type "3" and the sign
        // from ApiCallback.getAppKey. Its string form is AES-encrypted and posted as the single
        // "data" parameter.
        JSONObject data = new JSONObject();
        data.put("version", AppUtils.getVersionName(this));
        data.put("type", "3");
        data.put("sign", ApiCallback.getAppKey(context));

        HttpParams params = new HttpParams();
        params.put("data", AesUtils.encrypt(String.valueOf(data)));
        OkGo.<String>post(ApiUrls.checkVersionUrl).params(params).execute(new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgress();
            }
            @Override
            public void onSuccess(Response<String> response) {
                dismissProgress();
                if (context == null) return;
                String body = response.body();
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(body);

                    // Only code "200" carries an encrypted data field. "603" shows a busy toast,
                    // and any other code is ignored without feedback.
                    if (jsonObject.optString("code").equals("200")) {
                        String decrypted = AesUtils.decrypt(jsonObject.optString("data"));
                        // A decrypted payload of exactly "[]" means no newer version exists.
                        if ("[]".equals(decrypted)) {
                            ToastUtils.showToastOnUiThread(context, "当前已经是最新版本了");
                            return;
                        }
                        JSONObject dataObj = new JSONObject(decrypted);

                        // notice defaults to a generic update message and is_force to "2". version
                        // is read with getString, so a missing version throws and is handled by
                        // the catch below.
                        String notice = dataObj.optString("notice", "有版本更新");
                        String version = dataObj.getString("version");
                        String apkUrl = dataObj.optString("apk_url",
                                "http://www.app.example/download.html");
                        String is_force = dataObj.optString("is_force", "2");

                        if (is_force.equals("暂时去掉流氓更新")) {
                            downloadApk(apkUrl, is_force.equals("1"));
                        } else {
                            // The dialog receives is_force unchanged. Its listener downloads
                            // through UpdateDialog.downloadApk, shows a toast when isNew is
                            // called, and does nothing on cancel.
                            new UpdateDialog(context,
                                    version,
                                    apkUrl,
                                    is_force,
                                    notice,
                                    new UpdateDialog.UpdateListener() {
                                        @Override
                                        public void update(String url, boolean force) {
                                            UpdateDialog.downloadApk(context,
                                                    url,
                                                    force);
                                        }
                                        @Override
                                        public void cancel() {
                                        }
                                        @Override
                                        public void isNew() {
                                            ToastUtils.showToastOnUiThread(context,
                                                    "当前是最新版本");
                                        }
                                    });
                        }
                    } else if (jsonObject.optString("code").equals("603")) {
                        ToastUtils.showToastOnUiThread(context, "网络繁忙");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToastOnUiThread(context, "检查更新失败，请稍后重试");
                }
            }
        });
    }

    /**
     * Downloads the package into a "temp" folder under the external cache as a fixed file name,
     * showing a horizontal progress dialog that cannot be cancelled when forceUpdate is true. A
     * non-empty file is installed and the activity finishes. On error the dialog closes and the
     * URL opens in the browser instead.
     */
    private void downloadApk(String apkUrl, final boolean forceUpdate) {

        File file = new File(getExternalCacheDir(), "temp");
        if (!file.exists()) {
            file.mkdirs();
        }
        // REQUEST_FAILED_READ_CACHE falls back to a cached copy only when the network request
        // fails.
        OkGo.<File>get(apkUrl).cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE).execute(new FileCallback(
                file.getAbsolutePath(), "huounbao.apk") {
            // The dialog is created in onStart; onError null-checks it before dismissing.
            ProgressDialog progressDialog;
            @Override
            public void onSuccess(Response<File> response) {
                // A missing or zero-length file is not installed, and the activity stays open.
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
                progressDialog.setCancelable(!forceUpdate);
                progressDialog.setIcon(R.mipmap.ic_lancher_mi_driver);
                progressDialog.setTitle("下载中...");
                progressDialog.show();
            }
            @Override
            public void onError(Response<File> response) {
                super.onError(response);
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                AppUtils.openUrlInBrowser(context, apkUrl);
            }
            @Override
            public void downloadProgress(Progress progress) {
                super.downloadProgress(progress);
                // The percentage is computed in long before the cast: 512 of 2048 bytes gives
                // 51200 / 2048 = 25. A total of zero or less skips the update, which avoids
                // dividing by zero.
                if (progress.totalSize > 0) progressDialog.setProgress((int) (progress.currentSize * 100 / progress.totalSize));
            }
        });
    }


    /**
     * 友盟分享回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the share SDK (UMShareAPI) so that share flows started from
        // this screen receive their callback.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Local sign-out happens only in onSuccess: it finishes all activities, sets the chat
     * connection offline, blanks the cached userid, token and mobile, and opens the login screen.
     * When Build.BRAND matches the checked brand, it also resets the launcher badge to 0. A failed
     * request leaves everything as it was.
     */
    private void logout() {
        OkGo.<List<String>>post(ApiUrls.logoutUrl).execute(new ApiCallback<List<String>>(context,
                false) {
            @Override
            public void onSuccess(Response<List<String>> response) {
                AppUtils.finishAllActivities(context);
                Chat.getInstance().setOffline();
                // The keys are set to empty strings rather than removed, so later reads of
                // "mobile", such as the reset-password check, see an empty value.
                CacheUtils.put(context, "userid", "");
                CacheUtils.put(context, "token", "");
                CacheUtils.put(context, "mobile", "");
                startActivity(new Intent(context, LoginSiJiActivity.class));
                if (Build.BRAND.equalsIgnoreCase("HUAWEI")) {
                    AppUtils.setBadgeNumber(0, context);
                }
            }
        });
    }

    /**
     * Holds only the HTML content field read from the privacy policy response.
     */
    private class PrivacyPolicy implements Serializable {
        String content;
    }
}
