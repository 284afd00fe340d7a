/*
 * Shows a centered version-update prompt and downloads an APK behind a progress dialog. The
 * constructor takes the version, link, force flag and notice text and shows the prompt at once,
 * unless a download is already running. checkUpdate can instead fetch those fields from the server
 * and show the prompt with them. The prompt's buttons only report cancel or update to the
 * UpdateListener; downloading is done by the separate static downloadApk. A static flag and a
 * static progress dialog are shared across instances, so downloadApk runs one request at a time.
 */
package sybeto.siji.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.lansabex.core.callback.ApiCallback;
import cn.lansabex.core.utils.AppUtils;
import cn.lansabex.core.utils.DensityUtils;
import cn.lansabex.core.utils.ToastUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.io.Serializable;

import sybeto.siji.R;
import sybeto.siji.utils.ApiUrls;

public class UpdateDialog extends Dialog {
    
    /**
     * Static and replaceable through setUrlCheckVersion, so a change applies to every later
     * checkUpdate call.
     */
    public static String URL_CHECK_VERSION = ApiUrls.driverBaseUrl + "checkVersion";
    /**
     * Extra form fields sent by checkUpdate; version and type are put into this map on each check.
     */
    public HttpParams params = new HttpParams();
    private Context context;
    private String url = "";
    private boolean isForce = false;
    private String notice = "版本更新";
    private String version = "";
    private static ProgressDialog progressDialog;
    /**
     * Static so the constructor and downloadApk read one flag across all dialogs. It is set while
     * a download runs and cleared on success or error.
     */
    private static boolean isLDownLoading = false;
    private UpdateListener updateListener;
    
    public static void setUrlCheckVersion(String urlCheckVersion) {
        UpdateDialog.URL_CHECK_VERSION = urlCheckVersion;
    }
    
    public void setParams(HttpParams params) {
        this.params = params;
    }
    
    public interface UpdateListener {
        
        public void update(String url, boolean isForce);
        
        public void cancel();
        
        void isNew();
    }
    
    public UpdateDialog(@NonNull Context context, String version, String url, String isForce, String notice, UpdateListener updateListener) {
        super(context);
        this.context = context;
        this.version = version;
        this.url = url;
        // Only the exact string "1" forces the update; null or any other value leaves it optional.
        this.isForce = "1".equals(isForce);
        this.notice = notice;
        this.updateListener = updateListener;
        // The window background is made transparent. The no-title feature is requested before
        // setContentView, because Android accepts feature requests only before content is added.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // While a download runs, the prompt is not shown; only a toast appears.
        if (IsLDownLoading()) {
            ToastUtils.showToastOnUiThread(context, "正在下载..");
        } else {
            // Non-cancelable, so the back key cannot close it; the close button is the only exit,
            // and a forced update hides it.
            setCancelable(false);
            this.setContentView(R.layout.view_update);
            show();
        }
    }
    
    private void checkUpdate() {
        // Sends the installed version name with type 5. On success the response replaces the four
        // display fields and show() redraws the prompt with them.
        params.put("version", AppUtils.getVersionName(getContext()));
        params.put("type", "5");
        OkGo.<UpdateModel>post(URL_CHECK_VERSION)
                .params(params)
                .execute(new ApiCallback<UpdateModel>(getContext(), false, false) {
                    @Override
                    public void onSuccess(Response<UpdateModel> response) {
                        super.onSuccess(response);
                        if (UpdateDialog.this.context == null) return;
                        UpdateDialog.this.notice = response.body().getNotice();
                        UpdateDialog.this.version = response.body().getVersion();
                        UpdateDialog.this.url = response.body().getApk_url();
                        UpdateDialog.this.isForce = "1".equals(response.body().getIs_force());
                        UpdateDialog.this.show();
                    }
                    
                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                    
                    @Override
                    public void onError(Response<UpdateModel> response) {
                        super.onError(response);
                        // A failure whose exception message begins with 602 is reported through
                        // isNew; every other error is left to ApiCallback's own handling.
                        if (response != null &&
                                response.getException() != null &&
                                response.getException().getMessage() != null &&
                                response.getException().getMessage().startsWith("602")) {
                            UpdateDialog.this.updateListener.isNew();
                        }
                    }
                });
    }
    
    public static boolean IsLDownLoading() {
        return isLDownLoading;
    }
    
    public static void downloadApk(final Context context, final String url, final boolean isForce) {
        // Returns at once if a download is already running, so repeated calls start only one
        // request.
        if (isLDownLoading) return;
        isLDownLoading = true;
        // The file is saved under temp in the external cache directory with a fixed name; the
        // directory is created when absent.
        File dir = new File(context.getExternalCacheDir(), "temp");
        if (!dir.exists())
            dir.mkdirs();
        OkGo.<File>get(url)
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .execute(new FileCallback(dir.getAbsolutePath(), "huounbao_ep.apk") {
                    @Override
                    public void onStart(Request<File, ? extends Request> request) {
                        super.onStart(request);
                        progressDialog = new ProgressDialog(context);
                        progressDialog.setMax(100);
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        // The progress dialog can be cancelled only for optional updates; for a
                        // forced update it stays up until success or error.
                        progressDialog.setCancelable(!isForce);
                        progressDialog.setIcon(R.mipmap.ic_launcher);
                        progressDialog.setTitle("下载中...");
                        progressDialog.show();
                    }
                    
                    @Override
                    public void onSuccess(Response<File> response) {
                        isLDownLoading = false;
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                        // Installs only when a non-empty file came back; an empty or missing body
                        // just ends the download.
                        if (response.body() != null && response.body().length() > 0) {
                            AppUtils.installApk(response.body().getAbsolutePath(), context);
                        }
                    }
                    
                    @Override
                    public void onError(Response<File> response) {
                        super.onError(response);
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        // On failure the link is opened in the browser instead, and the flag is
                        // cleared so a new download can start.
                        AppUtils.openUrlInBrowser(context, url);
                        isLDownLoading = false;
                    }
                    
                    @Override
                    public void downloadProgress(Progress progress) {
                        super.downloadProgress(progress);
                        isLDownLoading = true;
                        if (progress.totalSize > 0) {
                            // The percentage is computed in long arithmetic before the cast, e.g.
                            // 3,000,000 of 12,000,000 bytes gives 25. The totalSize check skips
                            // updates when the size is zero or less.
                            progressDialog.setProgress((int) (progress.currentSize * 100 / progress.totalSize));
                        }
                    }
                });
    }
    
    @Override
    public void show() {
        // Views are looked up after super.show(). Each call rebinds listeners and texts from the
        // current fields, which is how checkUpdate's refreshed values reach the screen.
        super.show();
        findViewById(R.id.update_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateDialog.this.dismiss();
                updateListener.cancel();
            }
        });
        // A forced update hides the close button and the line view, leaving update as the only
        // button.
        if (isForce) {
            this.findViewById(R.id.line).setVisibility(View.GONE);
            this.findViewById(R.id.update_close).setVisibility(View.GONE);
        }
        this.findViewById(R.id.btn_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then hands url and isForce to the listener, which decides what
                // to do with them.
                UpdateDialog.this.dismiss();
                updateListener.update(url, isForce);
            }
        });
        ((TextView) findViewById(R.id.update_new_version)).setText("v" + version);
        ((TextView) findViewById(R.id.update_content)).setText(Html.fromHtml(notice));
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        // Width is 90% of the screen width, truncated by the cast, e.g. 972 px on a 1080 px
        // screen.
        params.width = (int) (DensityUtils.getScreenWidth(getContext()) * 0.9);
        this.getWindow().getDecorView().setSystemUiVisibility(1792);
        this.getWindow().getDecorView().setPadding(10, 10, 10, 10);
        this.getWindow().setAttributes(params);
    }
    
    /**
     * Response body for checkUpdate. is_force follows the same "1" convention as the constructor,
     * and apk_url becomes the link.
     */
    private class UpdateModel implements Serializable {
        private String version;
        private String is_force;
        private String notice;
        private String apk_url;
        
        public String getVersion() {
            return version;
        }
        
        public void setVersion(String version) {
            this.version = version;
        }
        
        public String getIs_force() {
            return is_force;
        }
        
        public void setIs_force(String is_force) {
            this.is_force = is_force;
        }
        
        public String getNotice() {
            return notice;
        }
        
        public void setNotice(String notice) {
            this.notice = notice;
        }
        
        public String getApk_url() {
            return apk_url;
        }
        
        public void setApk_url(String apk_url) {
            this.apk_url = apk_url;
        }
    }
}
