/*
 * Shows and edits a user's identity-verification record: name, ID number, and front and back ID
 * card photos. initData loads an AuthInfo from the launching intent, and applyStatus sets up the
 * form from the record's status code. Photos come from the gallery or the camera through
 * showPickDialog, and each one is uploaded in two steps: fetch an STS token, then pass the file to
 * UploadFileUtil. The returned URL goes into frontUrl or backUrl, chosen by pickTarget. The next
 * button posts the form to a check endpoint, and submitRecheck then posts it for review using
 * authResponse; both URL fields are shared by the click handlers, both posts and the getters.
 */
package sybeto.siji.ui.userinfo;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.lansabex.core.callback.ApiCallback;
import cn.lansabex.core.utils.ImageUtils;
import cn.lansabex.core.utils.NoDoubleClickListener;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;

import com.apkfuns.logutils.LogUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hedan.textdrawablelibrary.TextViewDrawable;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;

import sybeto.siji.R;
import sybeto.siji.base.BasePresenter;
import sybeto.siji.base.BaseActivity;
import sybeto.siji.model.AuthInfo;
import sybeto.siji.model.AuthoResponseInfo;
import sybeto.siji.model.RecheckInfo;
import sybeto.siji.ui.register.FragmentRegisterStep1;
import sybeto.siji.utils.ApiUrls;
import sybeto.siji.utils.DialogUtils;
import sybeto.siji.utils.UploadFileUtil;
import sybeto.siji.utils.clipimage.ClipImageActivity;
import sybeto.siji.utils.customcamera.camera.CameraActivity;
import sybeto.siji.view.TextEditTextView;

public class PersonInfoActivity2 extends BaseActivity {

    private boolean pendingFlag;
    @BindView(R.id.step1_persion_name)
    TextEditTextView step1_persion_name;
    @BindView(R.id.step1_persion_id_num)
    TextEditTextView step1_persion_id_num;
    @BindView(R.id.remark1)
    TextViewDrawable remark1;
    @BindView(R.id.remark2)
    TextViewDrawable remark2;
    @BindView(R.id.remark_top)
    TextViewDrawable remark_top;
    @BindView(R.id.up_id_f_iv)
    ImageView id_f_iv;
    @BindView(R.id.up_id_f_del)
    ImageView id_f_del;
    @BindView(R.id.up_id_b_iv)
    ImageView up_id_b_iv;
    @BindView(R.id.up_id_b_del)
    ImageView up_id_b_del;
    @BindView(R.id.caozuo_tip)
    TextView caozuo_tip;
    @BindView(R.id.out_ll)
    LinearLayout out_ll;
    @BindView(R.id.kefudianhua)
    TextView kefudianhua;
    @BindView(R.id.register_next)
    Button next;
    @BindView(R.id.step1_tip)
    LinearLayout step1_tip;
    /**
     * Record loaded in initData; applyStatus reads its personal_info to fill the form and to
     * choose the screen state.
     */
    private AuthInfo personInfo;
    /**
     * Supplies name, identify, check_status and remark to submitRecheck. It is set by the check
     * response before submitRecheck runs, and applyStatus also builds it from the record for
     * status 2 so that getAuthResult has a value before any check.
     */
    private AuthoResponseInfo authResponse;
    /**
     * Chooses the path in onPhotoFile. It is true after the gallery item is picked and false once
     * camera permission is granted, so a gallery photo is cropped first and any other photo is
     * uploaded as is.
     */
    private boolean pickFromGallery;
    /**
     * Output path handed to the crop screen; it always points at the same cache file.
     */
    private String croppedPath;
    /**
     * Slot that an incoming photo belongs to: 2 is the front, 3 is the back. It is set by the
     * image tap handlers before a picker opens, and every upload routine branches on it. The start
     * value 1 matches neither upload branch.
     */
    private int pickTarget = 1;
    /**
     * Built on the first denial of camera or storage permission and shown again on later denials,
     * so the dialog is not rebuilt each time.
     */
    AlertDialog permissionDialog;
    /**
     * Local copy of the latest front photo; the front tap handler shows it in BigPicActivity when
     * frontUrl is empty.
     */
    File idFrontFile;
    File idBackFile;
    /**
     * In this class these four flags are only written, by applyStatus, the delete handlers and the
     * upload callbacks, and logged by the back-side uploads.
     */
    boolean frontUploaded;
    boolean backUploaded;
    boolean formChecked;
    boolean reviewFlag;
    /**
     * An empty string means the slot has no uploaded image. Otherwise this holds the remote URL
     * from the record or from the last successful upload. next refuses to submit while frontUrl is
     * empty, but backUrl may stay empty.
     */
    private String frontUrl = "";
    private String backUrl = "";

    @Override
    public int getLayoutId() {
        return R.layout.personinfo_act_layout;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    /**
     * Hands out the front card view as is; the method below does the same for the back card view.
     */
    public ImageView createCropOptions() {
        return id_f_iv;
    }

    public ImageView createNoCropOptions() {
        return up_id_b_iv;
    }

    /**
     * Sets up the form for a status code. 3 and 1 show the record read-only with next hidden, and
     * 1 also shows the under-review text at the top. 2 and 0 leave the fields editable and
     * prefilled. 2 also shows the record's remark and primes authResponse, and 0 marks the form as
     * checked. Any other code leaves the layout as inflated.
     */
    public void applyStatus(int status) {
        if (status == 3) {
            id_f_del.setVisibility(View.GONE);
            up_id_b_del.setVisibility(View.GONE);
            if (personInfo.getPersonal_info() != null) {
                frontUrl = personInfo.getPersonal_info().getPersonal_front();
                backUrl = personInfo.getPersonal_info().getPersonal_back();
                ImageUtils.loadImage(context, frontUrl, id_f_iv);
                // With no back URL the back view is disabled, so a tap can neither open the picker
                // nor an empty viewer.
                if (StringUtils.isEmpty(backUrl)) {
                    up_id_b_iv.setEnabled(false);
                } else {
                    up_id_b_iv.setEnabled(true);
                    ImageUtils.loadImage(context, backUrl, up_id_b_iv);
                }
                // Removes the placeholder card background so only the loaded photo shows. Status 1
                // below does not do this.
                id_f_iv.setBackgroundResource(0);
                up_id_b_iv.setBackgroundResource(0);
                step1_persion_name.setText(personInfo.getPersonal_info().getName());
                step1_persion_id_num.setText(personInfo.getPersonal_info().getIdentify());
            }
            step1_persion_name.setEnabled(false);
            step1_persion_id_num.setEnabled(false);
            id_f_del.setVisibility(View.GONE);
            remark1.setVisibility(View.GONE);
            remark2.setVisibility(View.GONE);
            step1_tip.setVisibility(View.GONE);
            up_id_b_del.setVisibility(View.GONE);
            next.setVisibility(View.GONE);
        } else if (status == 1) {
            if (personInfo.getPersonal_info() != null) {
                frontUrl = personInfo.getPersonal_info().getPersonal_front();
                backUrl = personInfo.getPersonal_info().getPersonal_back();
                ImageUtils.loadImage(context, frontUrl, id_f_iv);
                if (StringUtils.isEmpty(backUrl)) {
                    up_id_b_iv.setEnabled(false);
                } else {
                    up_id_b_iv.setEnabled(true);
                    ImageUtils.loadImage(context, backUrl, up_id_b_iv);
                }
                step1_persion_name.setText(personInfo.getPersonal_info().getName());
                step1_persion_id_num.setText(personInfo.getPersonal_info().getIdentify());
            }
            step1_persion_name.setEnabled(false);
            step1_persion_id_num.setEnabled(false);
            step1_tip.setVisibility(View.GONE);
            id_f_del.setVisibility(View.GONE);
            up_id_b_del.setVisibility(View.GONE);
            remark1.setVisibility(View.GONE);
            remark2.setVisibility(View.GONE);
            remark_top.setVisibility(View.VISIBLE);
            remark_top.setText("人工审核中，请耐心等待......");
            next.setVisibility(View.GONE);
        } else if (status == 2) {

            // Delete buttons appear only for sides that already have a URL, so the user can
            // replace a stored photo. The back image is loaded only when present, but the front
            // image is loaded in every case.
            frontUrl = personInfo.getPersonal_info().getPersonal_front();
            backUrl = personInfo.getPersonal_info().getPersonal_back();
            if (StringUtils.isEmpty(frontUrl)) {
                id_f_del.setVisibility(View.GONE);
            } else {
                id_f_del.setVisibility(View.VISIBLE);

            }
            if (StringUtils.isEmpty(backUrl)) {
                up_id_b_del.setVisibility(View.GONE);
            } else {
                up_id_b_del.setVisibility(View.VISIBLE);
                ImageUtils.loadImage(context, backUrl, up_id_b_iv);
            }
            step1_persion_name.setText(personInfo.getPersonal_info().getName());
            step1_persion_id_num.setText(personInfo.getPersonal_info().getIdentify());
            ImageUtils.loadImage(context, frontUrl, id_f_iv);
            remark_top.setVisibility(View.VISIBLE);
            remark_top.setText(personInfo.getPersonal_info().getRemark());
            // Treats both stored photos as uploaded and the form as already checked, because the
            // record is being resubmitted after a rejection.
            backUploaded = true;
            frontUploaded = true;
            formChecked = true;
            reviewFlag = true;
            authResponse = new AuthoResponseInfo();
            authResponse.setName(personInfo.getPersonal_info().getName());
            authResponse.setIdentify(personInfo.getPersonal_info().getIdentify());
            authResponse.setCheck_status(personInfo.getPersonal_info().getCheck_status());
            authResponse.setRemark(personInfo.getPersonal_info().getRemark());
        } else if (status == 0) {
            formChecked = true;
            reviewFlag = true;
            step1_persion_name.setText(personInfo.getPersonal_info().getName());
            step1_persion_id_num.setText(personInfo.getPersonal_info().getIdentify());
            frontUrl = personInfo.getPersonal_info().getPersonal_front();
            backUrl = personInfo.getPersonal_info().getPersonal_back();
            if (StringUtils.isEmpty(frontUrl)) {
                id_f_del.setVisibility(View.GONE);
            } else {
                id_f_del.setVisibility(View.VISIBLE);
            }
            if (StringUtils.isEmpty(backUrl)) {
                up_id_b_del.setVisibility(View.GONE);
            } else {
                up_id_b_del.setVisibility(View.VISIBLE);
            }
            ImageUtils.loadImage(context, frontUrl, id_f_iv);
            ImageUtils.loadImage(context, backUrl, up_id_b_iv);
        }
    }


    @Override
    public void initData() {
        // Title text is set before the record is read.
        getCenterText().setText("实名认证");
        // A Serializable extra "data" wins. Otherwise the JSON string extra "data2" is parsed with
        // Gson into the same AuthInfo type.
        if (getIntent().hasExtra("data")) {
            personInfo = (AuthInfo) getIntent().getSerializableExtra("data");
        } else {
            String data = getIntent().getStringExtra("data2");
            personInfo = new Gson().fromJson(data, AuthInfo.class);
        }
        // applyStatus must run after personInfo is set, and it runs before the listeners below are
        // attached.
        applyStatus(personInfo.getPersonal_info().getStatus());
        // ACTION_DIAL opens the dialer with the support number filled in; it does not place the
        // call.
        kefudianhua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:400-555-0100");
                intent.setData(data);
                startActivity(intent);
            }
        });
        // The front tap sets pickTarget to 2 first, so a photo that comes back later is uploaded
        // to the front slot. With no local file and no URL it opens the picker. Otherwise it opens
        // BigPicActivity with the remote URL, or the local path when the URL is empty. This view
        // uses NoDoubleClickListener, while the back view uses a plain listener.
        id_f_iv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                pickTarget = 2;
                if (idFrontFile == null && StringUtils.isEmpty(frontUrl))//没有值
                    showPickDialog();
                else {
                    Intent intent = new Intent();
                    intent.setClass(context, BigPicActivity.class);
                    if (StringUtils.isEmpty(frontUrl)) {
                        intent.putExtra("pic", idFrontFile.getAbsolutePath());
                    } else {
                        intent.putExtra("pic", frontUrl);
                    }
                    startActivity(intent);
                }
            }
        });
        // Empties the front slot: it clears the file and URL, hides the delete button, re-enables
        // the view and restores the placeholder. Because frontUrl becomes empty, next is blocked
        // until a new front photo uploads.
        id_f_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frontUploaded = false;
                idFrontFile = null;
                frontUrl = "";
                id_f_del.setVisibility(View.GONE);
                id_f_iv.setEnabled(true);
                id_f_iv.setImageResource(0);
                id_f_iv.setBackgroundResource(R.drawable.ic_id_card_f_new);
            }
        });
        // Same as the front tap but with pickTarget 3, so the result goes to the back slot.
        up_id_b_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickTarget = 3;
                if (idBackFile == null && StringUtils.isEmpty(backUrl))
                    showPickDialog();
                else {
                    Intent intent = new Intent();
                    intent.setClass(context, BigPicActivity.class);
                    if (StringUtils.isEmpty(backUrl)) {
                        intent.putExtra("pic", idBackFile.getAbsolutePath());
                    } else {
                        intent.putExtra("pic", backUrl);
                    }
                    startActivity(intent);
                }
            }
        });

        // Empties the back slot. The back side is optional, so next can still submit with an empty
        // backUrl.
        up_id_b_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                idBackFile = null;
                backUploaded = false;
                backUrl = "";
                up_id_b_del.setVisibility(View.GONE);
                up_id_b_iv.setEnabled(true);
                up_id_b_iv.setImageResource(0);
                up_id_b_iv.setBackgroundResource(R.drawable.ic_id_card_b_new);
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: front photo, then name, then ID number. The first one that
                // fails shows a toast and stops, and the back photo is never required.
                if (StringUtils.isEmpty(frontUrl)) {
                    ToastUtils.showToastOnUiThread(context, "请上传身份证正面");
                    return;
                }
                if (StringUtils.isEmpty(step1_persion_name.getText().toString())) {
                    ToastUtils.showToastOnUiThread(context, "请输入姓名");
                    return;
                }

                if (StringUtils.isEmpty(step1_persion_id_num.getText().toString())) {
                    ToastUtils.showToastOnUiThread(context, "请输入身份证号");
                    return;
                }
                // Posts the entered fields and both URLs to the check endpoint. Progress is shown
                // in onStart and dismissed in onFinish, which runs after success or failure.
                OkGo.<AuthoResponseInfo>post(ApiUrls.checkPersonalInfoUrl)
                        .params("name", step1_persion_name.getText().toString())
                        .params("identify", step1_persion_id_num.getText().toString())
                        .params("personal_front", frontUrl)
                        .params("personal_back", backUrl)
                        .execute(new ApiCallback<AuthoResponseInfo>(context, false) {
                            @Override
                            public void onStart(Request<AuthoResponseInfo, ? extends Request> request) {
                                super.onStart(request);
                                showProgress();
                            }

                            @Override
                            public void onSuccess(Response<AuthoResponseInfo> response) {
                                // The response is kept whole because submitRecheck takes name,
                                // identify, check_status and remark from it rather than from the
                                // edit fields.
                                authResponse = response.body();

                                remark_top.setVisibility(View.GONE);
                                // Check status "2" shows the front remark (remark1) and back
                                // remark (remark2) only when they are non-empty. It then asks
                                // whether to keep editing, where cancel does nothing, or to submit
                                // anyway, which calls submitRecheck. Any other status hides the
                                // remarks and submits at once.
                                if (response.body().getCheck_status().equals("2")) {
                                    if (!StringUtils.isEmpty(response.body().getRemark())) {
                                        remark1.setVisibility(View.VISIBLE);
                                        remark1.setText(response.body().getRemark());
                                    } else {
                                        remark1.setVisibility(View.GONE);
                                    }

                                    if (!StringUtils.isEmpty(response.body().getBack_remark())) {
                                        remark2.setVisibility(View.VISIBLE);
                                        remark2.setText(response.body().getBack_remark());
                                    } else {
                                        remark2.setVisibility(View.GONE);

                                    }

                                    DialogUtils.showInfoDialog(context, "温馨提示", response.body().getTips(), "继续修改", "确认提交", new DialogUtils.ConfirmCallback() {
                                        @Override
                                        public void ok() {
                                            submitRecheck();
                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    });
                                } else {
                                    remark_top.setVisibility(View.GONE);
                                    remark2.setVisibility(View.GONE);
                                    remark1.setVisibility(View.GONE);
                                    submitRecheck();
                                }
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                dismissProgress();
                            }
                        });


            }
        });
    }

    /**
     * Posts the photo URLs held by this activity together with the identity values from
     * authResponse. The only caller is the check's success callback, so authResponse is always set
     * here. A recheck value of "0" locks the form and shows the under-review notice. Any other
     * value locks the form without that notice.
     */
    void submitRecheck() {
        OkGo.<RecheckInfo>post(ApiUrls.personalAuthUrl)
                .params("personal_front", frontUrl)
                .params("personal_back", backUrl)
                .params("name", authResponse.getName())
                .params("identify", authResponse.getIdentify())
                .params("check_status", authResponse.getCheck_status())
                .params("remark", authResponse.getRemark())
                .execute(new ApiCallback<RecheckInfo>(context) {
                    // This onStart shows no progress of its own, but onFinish still dismisses it.
                    @Override
                    public void onStart(Request<RecheckInfo, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<RecheckInfo> response) {
                        if (response.body().getRecheck().equals("0")) {
                            id_f_del.setVisibility(View.GONE);
                            up_id_b_del.setVisibility(View.GONE);
                            step1_persion_id_num.setEnabled(false);
                            step1_persion_name.setEnabled(false);
                            remark_top.setVisibility(View.VISIBLE);
                            remark_top.setText("人工审核中，请耐心等待......");
                            next.setVisibility(View.GONE);
                            step1_tip.setVisibility(View.GONE);
                            remark1.setVisibility(View.GONE);
                            remark2.setVisibility(View.GONE);
                        } else {
                            id_f_del.setVisibility(View.GONE);
                            up_id_b_del.setVisibility(View.GONE);
                            step1_persion_id_num.setEnabled(false);
                            step1_persion_name.setEnabled(false);
                            remark1.setVisibility(View.GONE);
                            remark2.setVisibility(View.GONE);
                            next.setVisibility(View.GONE);
                            step1_tip.setVisibility(View.GONE);
                        }
                        // The back view is enabled only when a back URL exists, so a read-only
                        // form cannot open a picker for the missing side.
                        if (StringUtils.isEmpty(backUrl)) {
                            up_id_b_iv.setEnabled(false);
                        } else {
                            up_id_b_iv.setEnabled(true);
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
     * Receives a photo from pickFromGallery. A gallery photo is first cropped to 3:2 (for example
     * 1500x1000) into the fixed cache file chosen.jpg, which each crop overwrites. Its result
     * comes back to onActivityResult with request code 2028. Any other photo is uploaded directly
     * to the slot in pickTarget.
     */
    @Override
    protected void onPhotoFile(File photo) {
        super.onPhotoFile(photo);
        if (pickFromGallery) {
            croppedPath = new File(getExternalCacheDir(), "chosen.jpg").getPath();
            ClipImageActivity.prepare().aspectX(3).aspectY(2).inputPath(photo.getAbsolutePath()).outputPath(croppedPath).startForResult(this, 2028);
        } else {
            // Progress is shown before the token request. It is dismissed on upload success,
            // upload failure or token-request error.
            showProgress();
            // The delete button and local file are set at once, but backUrl keeps its old value
            // until the upload succeeds.
            if (pickTarget == 3) {
                up_id_b_del.setVisibility(View.VISIBLE);
                idBackFile = photo;
                // Two-step upload: the POST returns upload parameters (an STS token), and
                // UploadFileUtil then sends the file and reports the stored URL through
                // onSuccess2.
                OkGo.<UploadFileUtil.UploadParam>post(ApiUrls.driverBaseUrl + "getStsToken")
                        .execute(new ApiCallback<UploadFileUtil.UploadParam>(context, false) {
                            @Override
                            public void onSuccess(Response<UploadFileUtil.UploadParam> response) {
                                super.onSuccess(response);
                                new UploadFileUtil(context).upload(photo, response.body(), new UploadFileUtil.UploadCallback() {
                                    @Override
                                    public void onSuccess2(String url) {
                                        dismissProgress();
                                        // After progress is dismissed, a destroyed activity skips
                                        // the image and field updates.
                                        if (isDestroyed()) return;
                                        // Shows the local file rather than the uploaded URL.
                                        Glide.with(context).load(photo).into(up_id_b_iv);
                                        backUrl = url;
                                        backUploaded = true;

                                        LogUtils.e("a,b,c,d==" + backUploaded + "," + frontUploaded + "," + formChecked + "," + reviewFlag);
                                    }

                                    @Override
                                    public void onProgress2(int currentSize) {

                                    }

                                    @Override
                                    public void onFailure2(String failMessage) {
                                        dismissProgress();
                                        // A failure is only logged. The slot keeps its local file
                                        // and delete button, and the URL field is left as it was.
                                        LogUtils.e("UPLOAD-FAIL" + failMessage);
                                    }
                                });
                            }

                            @Override
                            public void onError(Response<UploadFileUtil.UploadParam> response) {
                                super.onError(response);
                                dismissProgress();
                            }
                        });
            } else if (pickTarget == 2) {
                id_f_del.setVisibility(View.VISIBLE);
                idFrontFile = photo;
                // Unlike the back slot, frontUrl is cleared before the upload, so next rejects the
                // form until this upload succeeds.
                frontUrl = "";
                OkGo.<UploadFileUtil.UploadParam>post(ApiUrls.driverBaseUrl + "getStsToken")
                        .execute(new ApiCallback<UploadFileUtil.UploadParam>(context, false) {
                            @Override
                            public void onSuccess(Response<UploadFileUtil.UploadParam> response) {
                                super.onSuccess(response);
                                new UploadFileUtil(context).upload(photo, response.body(), new UploadFileUtil.UploadCallback() {
                                    @Override
                                    public void onSuccess2(String url) {
                                        dismissProgress();
                                        if (isDestroyed()) return;
                                        Glide.with(context).load(photo).into(id_f_iv);
                                        frontUrl = url;
                                        frontUploaded = true;
                                    }

                                    @Override
                                    public void onProgress2(int currentSize) {

                                    }

                                    @Override
                                    public void onFailure2(String failMessage) {
                                        dismissProgress();
                                        LogUtils.e("UPLOAD-FAIL" + failMessage);
                                    }
                                });
                            }

                            @Override
                            public void onError(Response<UploadFileUtil.UploadParam> response) {
                                super.onError(response);
                                dismissProgress();
                            }
                        });
            }
        }
    }

    /**
     * Lists two choices: index 0 is the gallery and index 1 is the camera.
     */
    private void showPickDialog() {
        //利用dialog显示出需要的item
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setItems(new String[]{"相册", "相机"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    // The gallery path sets pickFromGallery to true, so the photo it returns
                    // through onPhotoFile goes to the crop screen.
                    pickFromGallery(true, 2);//相册
                    pickFromGallery = true;
                } else {
                    RxPermissions rxPermissions = RxPermissions.getInstance(PersonInfoActivity2.this);
                    // The camera needs camera and storage permissions. When they are granted,
                    // CameraActivity opens with request code 19 and its result is handled in
                    // onActivityResult.
                    rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(granted -> {
                                if (granted) {
                                    pickFromGallery = false;
                                    Intent intent = new Intent(context, CameraActivity.class);
                                    startActivityForResult(intent, 19);
                                } else {
                                    // Oups permission denied
                                    if (permissionDialog == null) {
                                        AlertDialog.Builder normalDialog = new AlertDialog.Builder(PersonInfoActivity2.this);
                                        permissionDialog = normalDialog.create();
                                        permissionDialog.setMessage("获取相机/读写权限");
                                        permissionDialog.setCancelable(false);
                                        permissionDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确认", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                openAppSettings(PersonInfoActivity2.this);
                                            }
                                        });
                                        permissionDialog.setTitle("请赋予货运宝权限");
                                    }
                                    permissionDialog.show();// 显示对话框
                                }
                            });
                }
                // The list dialog closes right away. The permission result arrives later through
                // the subscription.
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Opens the system app-details screen for the given context's package, where the user can
     * grant permissions.
     */
    public void openAppSettings(Context context) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }


    /**
     * Current front and back URLs, or an empty string when a slot has no uploaded image.
     */
    public String getPersonalFront() {
        return frontUrl;
    }

    public String getPersonalBack() {
        return backUrl;
    }

    /**
     * Static factory that returns a new FragmentRegisterStep1 with an empty argument bundle. It
     * does not depend on this activity's state.
     */
    public static FragmentRegisterStep1 createRegisterFragment() {
        Bundle arguments = new Bundle();
        FragmentRegisterStep1 fragment =
                new FragmentRegisterStep1();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK returns here, so a cancelled camera or crop screen
        // changes nothing.
        switch (resultCode) {
            case RESULT_OK:
                break;
            default:
                return;
        }

        // Camera result (request 19): the photo path comes in the "result" extra, and a null or
        // empty path is ignored. Camera photos are uploaded without cropping.
        if (requestCode == 19 && data != null) {
            String resultPicPath = data.getStringExtra("result");
            if (!TextUtils.isEmpty(resultPicPath)) {
                final File file = new File(resultPicPath);
                showProgress();
                // Back slot: the same token-then-upload sequence as onPhotoFile, with the local
                // file shown once the upload succeeds.
                if (pickTarget == 3) {
                    up_id_b_del.setVisibility(View.VISIBLE);
                    idBackFile = file;
                    OkGo.<UploadFileUtil.UploadParam>post(ApiUrls.driverBaseUrl + "getStsToken")
                            .execute(new ApiCallback<UploadFileUtil.UploadParam>(context, false) {
                                @Override
                                public void onSuccess(Response<UploadFileUtil.UploadParam> response) {
                                    super.onSuccess(response);
                                    new UploadFileUtil(context).upload(file, response.body(), new UploadFileUtil.UploadCallback() {
                                        @Override
                                        public void onSuccess2(String url) {
                                            dismissProgress();
                                            if (isDestroyed()) return;
                                            Glide.with(context).load(file).into(up_id_b_iv);
                                            backUrl = url;
                                            backUploaded = true;
                                            LogUtils.e("a,b,c,d==" + backUploaded + "," + frontUploaded + "," + formChecked + "," + reviewFlag);
                                        }

                                        @Override
                                        public void onProgress2(int currentSize) {

                                        }

                                        @Override
                                        public void onFailure2(String failMessage) {
                                            dismissProgress();
                                            LogUtils.e("UPLOAD-FAIL" + failMessage);
                                        }
                                    });
                                }

                                @Override
                                public void onError(Response<UploadFileUtil.UploadParam> response) {
                                    super.onError(response);
                                    dismissProgress();
                                }
                            });
                } else if (pickTarget == 2) {
                    id_f_del.setVisibility(View.VISIBLE);
                    idFrontFile = file;
                    frontUrl = "";
                    OkGo.<UploadFileUtil.UploadParam>post(ApiUrls.driverBaseUrl + "getStsToken")
                            .execute(new ApiCallback<UploadFileUtil.UploadParam>(context, false) {
                                @Override
                                public void onSuccess(Response<UploadFileUtil.UploadParam> response) {
                                    super.onSuccess(response);
                                    new UploadFileUtil(context).upload(file, response.body(), new UploadFileUtil.UploadCallback() {
                                        @Override
                                        public void onSuccess2(String url) {
                                            dismissProgress();
                                            if (isDestroyed()) return;
                                            Glide.with(context).load(file).into(id_f_iv);
                                            frontUrl = url;
                                            frontUploaded = true;
                                        }

                                        @Override
                                        public void onProgress2(int currentSize) {

                                        }

                                        @Override
                                        public void onFailure2(String failMessage) {
                                            dismissProgress();
                                            LogUtils.e("UPLOAD-FAIL" + failMessage);
                                        }
                                    });
                                }

                                @Override
                                public void onError(Response<UploadFileUtil.UploadParam> response) {
                                    super.onError(response);
                                    dismissProgress();
                                }
                            });
                }
            }
            // Stops the camera result from also reaching the crop branch below.
            return;
        }
        // Crop result (request 2028 from onPhotoFile, or 2029). Only a null path is skipped here,
        // not an empty one.
        if (resultCode == RESULT_OK && data != null && (requestCode == 2028 || requestCode == 2029)) {
            final String result = data.getStringExtra("result");
            if (result != null) {
                showProgress();
                if (pickTarget == 3) {
                    up_id_b_del.setVisibility(View.VISIBLE);
                    idBackFile = new File(result);
                    OkGo.<UploadFileUtil.UploadParam>post(ApiUrls.driverBaseUrl + "getStsToken")
                            .execute(new ApiCallback<UploadFileUtil.UploadParam>(context, false) {
                                @Override
                                public void onSuccess(Response<UploadFileUtil.UploadParam> response) {
                                    super.onSuccess(response);
                                    new UploadFileUtil(context).upload(new File(result), response.body(), new UploadFileUtil.UploadCallback() {
                                        @Override
                                        public void onSuccess2(String url) {
                                            dismissProgress();
                                            if (isDestroyed()) return;
                                            // Unlike the other upload paths, this one displays the
                                            // uploaded URL instead of the local file.
                                            Glide.with(context).load(url).into(up_id_b_iv);
                                            backUrl = url;
                                            backUploaded = true;
                                            LogUtils.e("a,b,c,d==" + backUploaded + "," + frontUploaded + "," + formChecked + "," + reviewFlag);
                                        }

                                        @Override
                                        public void onProgress2(int currentSize) {

                                        }

                                        @Override
                                        public void onFailure2(String failMessage) {
                                            dismissProgress();
                                            LogUtils.e("UPLOAD-FAIL" + failMessage);
                                        }
                                    });
                                }

                                @Override
                                public void onError(Response<UploadFileUtil.UploadParam> response) {
                                    super.onError(response);
                                    dismissProgress();
                                }
                            });
                } else if (pickTarget == 2) {
                    // Front slot after a crop: the old URL is cleared before the upload, matching
                    // the other front paths.
                    id_f_del.setVisibility(View.VISIBLE);
                    idFrontFile = new File(result);
                    frontUrl = "";
                    OkGo.<UploadFileUtil.UploadParam>post(ApiUrls.driverBaseUrl + "getStsToken")
                            .execute(new ApiCallback<UploadFileUtil.UploadParam>(context, false) {
                                @Override
                                public void onSuccess(Response<UploadFileUtil.UploadParam> response) {
                                    super.onSuccess(response);
                                    new UploadFileUtil(context).upload(new File(result), response.body(), new UploadFileUtil.UploadCallback() {
                                        @Override
                                        public void onSuccess2(String url) {
                                            dismissProgress();
                                            if (isDestroyed()) return;
                                            Glide.with(context).load(url).into(id_f_iv);
                                            frontUrl = url;
                                            frontUploaded = true;
                                        }

                                        @Override
                                        public void onProgress2(int currentSize) {

                                        }

                                        @Override
                                        public void onFailure2(String failMessage) {
                                            dismissProgress();
                                            LogUtils.e("UPLOAD-FAIL" + failMessage);
                                        }
                                    });
                                }

                                @Override
                                public void onError(Response<UploadFileUtil.UploadParam> response) {
                                    super.onError(response);
                                    dismissProgress();
                                }
                            });
                }
            }
            return;
        }


    }

    /**
     * Returns the last check response, or the record-based value built for status 2. It is null
     * when neither has happened.
     */
    public AuthoResponseInfo getAuthResult() {
        return authResponse;
    }

    @Override
    public void finish() {
        // The result is set to RESULT_OK on every call to finish, so the caller sees success
        // however the screen was closed.
        setResult(RESULT_OK);
        super.finish();
    }
}
