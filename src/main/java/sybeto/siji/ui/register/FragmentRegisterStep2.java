/*
 * Second registration step, where a driver supplies the front and back pages of a driving licence
 * as photos. initViews takes the shared AuthInfo from RegisterActivity and, when one exists, lets
 * showStatus set up the screen for the stored status. It then wires each image either to a
 * gallery/camera picker or to a full-screen preview. A picked image arrives in onImageCompressed,
 * which requests an STS token, uploads the file and records the returned path in frontUrl or
 * backUrl. Once both sides are flagged as uploaded, uploadAuthInfo posts both paths and keeps the
 * reply, which getAuthResponse exposes. uploadTarget, the File fields and the uploaded flags carry
 * state from a tap to the later asynchronous callbacks, and stepDone decides whether the host's
 * Next button shows when this step becomes visible again.
 */
package sybeto.siji.ui.register;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.lansabex.core.callback.JsonCallback;
import cn.lansabex.core.utils.DensityUtils;
import cn.lansabex.core.utils.ImageLoadUtils;
import cn.lansabex.core.utils.NoDoubleClickListener;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;

import com.apkfuns.logutils.LogUtils;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.File;

import sybeto.siji.R;
import sybeto.siji.base.BaseFragment;
import sybeto.siji.base.BasePresenter;
import sybeto.siji.model.AuthInfo;
import sybeto.siji.model.AuthoResponseInfo;
import sybeto.siji.ui.userinfo.BigPicActivity;
import sybeto.siji.utils.ApiUrls;
import sybeto.siji.utils.UploadFileUtil;

/**
 * 填写驾驶证信息
 */

public class FragmentRegisterStep2 extends BaseFragment {

    /**
     * Front-page image; it is also the tap target that opens the picker or the preview.
     */
    @BindView(R.id.up_jsz_f_iv)
    ImageView jsz_f_iv;
    /**
     * Delete button for the front page; it is visible while a front image is set or uploading.
     */
    @BindView(R.id.up_jsz_f_del)
    ImageView jsz_f_del;
    @BindView(R.id.up_jsz_b_iv)
    ImageView up_jsz_b_iv;
    @BindView(R.id.up_jsz_b_del)
    ImageView up_jsz_b_del;
    @BindView(R.id.step2_tip)
    LinearLayout step2_tip;
    @BindView(R.id.remark)
    TextView remark;
    @BindView(R.id.remark2)
    TextView remark2;
    /**
     * Record read from RegisterActivity in initViews; when it is null, showStatus is not run and
     * both sides start empty.
     */
    AuthInfo authInfo;
    /**
     * Most recently picked file for each side; the upload callbacks compare against these to drop
     * results for a file that has since been replaced or deleted.
     */
    File frontFile, backFile;

    /**
     * Set by the image tap handlers before the picker opens, so onImageCompressed knows which side
     * a returned file belongs to; only 2 and 3 start an upload.
     */
    private int uploadTarget = 1;   //  1 初始，2驾驶证正页，3驾驶证副页
    /**
     * Reply of the last check request, or for status 2 a copy built from the stored driver info;
     * it stays null until one of those sets it.
     */
    private AuthoResponseInfo authResponse;
    /**
     * Both flags must be true before uploadAuthInfo is called; deleting a side clears its flag.
     */
    boolean frontUploaded;   //驾驶证正面和副面是否都上传成功
    boolean backUploaded;
    /**
     * Set only through markStepDone, and nothing in this class resets it; onHiddenChanged reads it
     * to hide Next.
     */
    boolean stepDone;   //是否审核过
    /**
     * An empty string means no image for that side; the tap handlers use this to choose between
     * picking and previewing.
     */
    private String frontUrl = "";
    private String backUrl = "";

    /**
     * No presenter; the fragment makes its network calls itself.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    /**
     * Returns the back-page path, either the stored one or the last successful upload.
     */
    public String tryLazyLoad() {
        return backUrl;
    }


    /**
     * Nothing is loaded here; the starting content comes from the AuthInfo read in initViews.
     */
    @Override
    protected void loadData2() {

    }

    /**
     * Returns the front-page path, not any crop setting.
     */
    public String buildCropOptions() {
        return frontUrl;
    }

    /**
     * Sets up the views from a driver-info status. Statuses 3 and 1 lock both images and mark the
     * step done. Status 2 reloads the stored images with delete buttons and treats both sides as
     * already uploaded. Any other value changes nothing.
     */
    public void showStatus(int status) {
        if (status == 3) {

            //待审核，不可选取
            jsz_f_del.setVisibility(View.GONE);
            up_jsz_b_del.setVisibility(View.GONE);

            // Images load only when the stored record has the same status, so a call with 3 for a
            // record in another state only locks the controls.
            if (authInfo != null && authInfo.getDriver_info().getStatus() == 3) {

                frontUrl = authInfo.getDriver_info().getDriver_front();
                backUrl = authInfo.getDriver_info().getDriver_back();

                // Each side loads only if its stored path is non-empty.
                if (!StringUtils.isEmpty(frontUrl)) {
                    ImageLoadUtils.loadUrl(getActivity(), frontUrl, jsz_f_iv);
                }
                if (!StringUtils.isEmpty(backUrl)) {
                    ImageLoadUtils.loadUrl(getActivity(), backUrl, up_jsz_b_iv);
                }
            }

            step2_tip.setVisibility(View.GONE);
            markStepDone();
        } else if (status == 1) {

            // Same agreement check as status 3, but both images load without testing for empty
            // paths.
            if (authInfo != null && authInfo.getDriver_info().getStatus() == 1) {
                frontUrl = authInfo.getDriver_info().getDriver_front();
                backUrl = authInfo.getDriver_info().getDriver_back();
                ImageLoadUtils.loadUrl(getActivity(), frontUrl, jsz_f_iv);
                ImageLoadUtils.loadUrl(getActivity(), backUrl, up_jsz_b_iv);
            }

            //人工
            jsz_f_del.setVisibility(View.GONE);
            up_jsz_b_del.setVisibility(View.GONE);
            remark.setVisibility(View.VISIBLE);
            // The icon is given explicit bounds because setCompoundDrawables, unlike the
            // WithIntrinsicBounds variant, does not size the drawable itself.
            Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.ic_rengong_remark);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            remark.setCompoundDrawables(drawable, null, null, null);
            remark.setPadding(0, DensityUtils.dp2px(getActivity(), 0), 0, 0);
            remark.setText("人工审核中，请耐心等待......");
            ((RegisterActivity) getActivity()).setNextVisible(false);
            // Together with hiding Next just above, this keeps Next hidden on later returns to
            // this step through onHiddenChanged.
            markStepDone();
            step2_tip.setVisibility(View.GONE);
        } else if (status == 2) {

            // Relies on authInfo being non-null, which holds for the call made in initViews.
            frontUrl = authInfo.getDriver_info().getDriver_front();
            backUrl = authInfo.getDriver_info().getDriver_back();

            // A delete button shows only for a side that has a stored path.
            if (StringUtils.isEmpty(frontUrl)) {
                jsz_f_del.setVisibility(View.GONE);
            } else {
                jsz_f_del.setVisibility(View.VISIBLE);
            }

            if (StringUtils.isEmpty(backUrl)) {
                up_jsz_b_del.setVisibility(View.GONE);
            } else {
                up_jsz_b_del.setVisibility(View.VISIBLE);
            }

            ImageLoadUtils.loadUrl(getActivity(), frontUrl, jsz_f_iv);
            ImageLoadUtils.loadUrl(getActivity(), backUrl, up_jsz_b_iv);
            remark.setText(authInfo.getDriver_info().getRemark());

            // Both flags start true, so after replacing just one side its successful upload calls
            // uploadAuthInfo without the other side being sent again.
            frontUploaded = true;
            backUploaded = true;

            // Rebuilt from the stored driver info so that getAuthResponse returns the expiry,
            // check status and remark before any new submission.
            authResponse = new AuthoResponseInfo();
            authResponse.setDriver_license_expired_time(authInfo.getDriver_info().getDriver_license_expired_time());
            authResponse.setCheck_status(authInfo.getDriver_info().getCheck_status());
            authResponse.setRemark(authInfo.getDriver_info().getRemark());
        }
    }

    @Override
    public void initViews() {

        // The cast assumes the host is RegisterActivity.
        authInfo = ((RegisterActivity) getActivity()).getAuthInfo();
        if (authInfo != null)
            showStatus(authInfo.getDriver_info().getStatus());

        jsz_f_iv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                // Routes the next compressed image to the front side; the picker opens only while
                // frontUrl is empty, otherwise the path is shown in BigPicActivity under the extra
                // "pic".
                uploadTarget = 2;

                if (StringUtils.isEmpty(frontUrl)) {
                    showPickDialog();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), BigPicActivity.class);
                    if (StringUtils.isEmpty(frontUrl)) {
                        intent.putExtra("pic", frontFile.getAbsolutePath());
                    } else {
                        intent.putExtra("pic", frontUrl);
                    }
                    startActivity(intent);
                }

            }
        });

        // Resets the front side: clearing the flag, file and path makes the next tap open the
        // picker and makes a pending callback for the old file ignore its result.
        jsz_f_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                frontUploaded = false;
                frontFile = null;
                frontUrl = "";

                jsz_f_del.setVisibility(View.GONE);
                jsz_f_iv.setEnabled(true);
                // Clearing the foreground image lets the placeholder background show.
                jsz_f_iv.setImageResource(0);
                jsz_f_iv.setBackgroundResource(R.drawable.ic_jsz_zhuye);
            }
        });

        // Same routing as the front image, for the back page with target 3.
        up_jsz_b_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                uploadTarget = 3;

                if (StringUtils.isEmpty(backUrl)) {
                    showPickDialog();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), BigPicActivity.class);
                    if (StringUtils.isEmpty(backUrl)) {
                        intent.putExtra("pic", backFile.getAbsolutePath());
                    } else {
                        intent.putExtra("pic", backUrl);
                    }
                    startActivity(intent);
                }
            }
        });

        // Mirror of the front delete handler, for the back page.
        up_jsz_b_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                backUploaded = false;
                backFile = null;
                backUrl = "";

                up_jsz_b_del.setVisibility(View.GONE);
                up_jsz_b_iv.setEnabled(true);
                up_jsz_b_iv.setImageResource(0);
                up_jsz_b_iv.setBackgroundResource(R.drawable.ic_jsz_fuye);
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.jsz_info_act_layout;
    }

    /**
     * Offers the gallery at index 0 and the camera for any other index; uploadTarget must already
     * be set by the caller.
     */
    private void showPickDialog() {
        //选择图像
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setItems(new String[]{"相册", "相机"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int i) {

                if (i == 0) {
                    pickFromGallery(false, 1);
                } else {
                    pickFromCapture(false);
                }
                di.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Uploads a compressed image for the side named by uploadTarget. The file becomes that side's
     * current file, an STS token is requested from the driver API, and UploadFileUtil then sends
     * the file with that token. The progress shown here is dismissed in the token error callback
     * and in both upload callbacks.
     */
    @Override
    protected void onImageCompressed(File file) {
        super.onImageCompressed(file);

        showProgress();

        if (uploadTarget == 3) {

            // The delete button appears before the upload ends. An early delete does not cancel
            // the pending callback, which ignores a file that is no longer the current one.
            up_jsz_b_del.setVisibility(View.VISIBLE);

            // Recording the file before the asynchronous work gives the callbacks their identity
            // check; a later pick or a delete changes backFile and makes this callback stale.
            backFile = file;

            OkGo.<UploadFileUtil.UploadParam>post(ApiUrls.driverBaseUrl + "getStsToken")
                    .execute(new JsonCallback<UploadFileUtil.UploadParam>(getActivity(), false) {
                        @Override
                        public void onSuccess(Response<UploadFileUtil.UploadParam> response) {
                            super.onSuccess(response);
                            UploadFileUtil uploadFileUtil = new UploadFileUtil(getActivity());
                            uploadFileUtil.upload(file, response.body(), new UploadFileUtil.UploadCallback() {
                                @Override
                                public void onSuccess2(String path) {
                                    dismissProgress();
                                    if (backFile != file) {
                                        return;
                                    }
                                    // Stops if the fragment has been detached, since Glide and the
                                    // views need a live activity.
                                    if (getActivity() == null) return;
                                    // The local file is displayed, while the remote path is kept
                                    // in backUrl for the submission.
                                    Glide.with(getActivity()).load(file).into(up_jsz_b_iv);
                                    backUrl = path;
                                    backUploaded = true;
                                    // Whichever side finishes last submits both paths.
                                    if (backUploaded && frontUploaded) {
                                        uploadAuthInfo();
                                    }
                                }

                                @Override
                                public void onFailure2(String message) {
                                    dismissProgress();
                                    LogUtils.e("UPLOAD-FAIL" + message);
                                    // Only a still-current file is dropped and its delete button
                                    // hidden; backUrl and backUploaded keep their earlier values.
                                    if (backFile == file) {
                                        backFile = null;
                                        up_jsz_b_del.setVisibility(View.GONE);
                                    }
                                }

                                @Override
                                public void onProgress2(int progress) {

                                }
                            });
                        }

                        // A token error only dismisses progress; the file stays set and the delete
                        // button stays visible.
                        @Override
                        public void onError(Response<UploadFileUtil.UploadParam> response) {
                            super.onError(response);
                            dismissProgress();
                        }
                    });

        } else if (uploadTarget == 2) {

            // Front-page counterpart of the branch above, with frontFile as the identity that the
            // callbacks check.
            jsz_f_del.setVisibility(View.VISIBLE);

            frontFile = file;

            OkGo.<UploadFileUtil.UploadParam>post(ApiUrls.driverBaseUrl + "getStsToken").execute(
                    new JsonCallback<UploadFileUtil.UploadParam>(getActivity(), false) {
                        @Override
                        public void onSuccess(Response<UploadFileUtil.UploadParam> response) {
                            super.onSuccess(response);
                            UploadFileUtil uploadFileUtil = new UploadFileUtil(getActivity());

                            uploadFileUtil.upload(file, response.body(), new UploadFileUtil.UploadCallback() {
                                @Override
                                public void onSuccess2(String path) {
                                    dismissProgress();
                                    if (frontFile != file) {
                                        return;
                                    }
                                    if (getActivity() == null) return;
                                    Glide.with(getActivity()).load(file).into(jsz_f_iv);
                                    frontUrl = path;
                                    frontUploaded = true;
                                    // For status 2 backUploaded is already true, so one new front
                                    // upload is enough to submit.
                                    if (backUploaded && frontUploaded) {
                                        uploadAuthInfo();
                                    }
                                }

                                @Override
                                public void onFailure2(String message) {
                                    dismissProgress();
                                    LogUtils.e("UPLOAD-FAIL" + message);
                                    if (frontFile == file) {
                                        frontFile = null;
                                        jsz_f_del.setVisibility(View.GONE);
                                    }
                                }

                                @Override
                                public void onProgress2(int progress) {

                                }
                            });

                        }

                        @Override
                        public void onError(Response<UploadFileUtil.UploadParam> response) {
                            super.onError(response);
                            dismissProgress();
                        }
                    }
            );
        }
    }

    /**
     * Posts both stored paths to the check endpoint, with progress shown from onStart to onFinish.
     * The reply replaces authResponse. A check_status of "2" shows the server remark as a toast,
     * and in every case the remark view is hidden.
     */
    private void uploadAuthInfo() {

        OkGo.<AuthoResponseInfo>post(ApiUrls.checkDriverInfoUrl)
                .params("driver_front", frontUrl)
                .params("driver_back", backUrl)
                .execute(new JsonCallback<AuthoResponseInfo>(getActivity(), false) {

                    @Override
                    public void onStart(Request<AuthoResponseInfo, ? extends Request> request) {
                        super.onStart(request);
                        showProgress();
                    }

                    @Override
                    public void onSuccess(Response<AuthoResponseInfo> response) {
                        authResponse = response.body();
                        if (response.body().getCheck_status().equals("2")) {  //2失败
                            remark.setVisibility(View.GONE);
                            ToastUtils.show(getActivity(), response.body().getRemark());
                        } else {
                            remark.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissProgress();
                    }
                });
    }

    /**
     * Factory with an empty argument bundle; all state comes from the host activity in initViews.
     */
    public static FragmentRegisterStep2 newInstance() {
        Bundle args = new Bundle();
        FragmentRegisterStep2 fragment = new FragmentRegisterStep2();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Null until a status 2 record or a check reply has set it.
     */
    public AuthoResponseInfo getAuthResponse() {
        return authResponse;
    }

    /**
     * Each time this step is shown again, the host's Next button is hidden for a finished step and
     * shown otherwise.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (stepDone) {
                ((RegisterActivity) getActivity()).setNextVisible(false);
            } else {
                ((RegisterActivity) getActivity()).setNextVisible(true);
            }
        }
    }

    /**
     * Only sets the flag read by onHiddenChanged; it does not change the Next button right away.
     */
    public void markStepDone() {
        stepDone = true;
    }
}
