/*
 * Displays and edits three document images (jsz front, jsz back and cyzgz) plus the cyzgz_num
 * text, starting from an AuthInfo passed in the launching intent under "data". initData reads that
 * extra, hands its driver status to applyStatus, which fills the views and locks or unlocks
 * editing, and then wires the click handlers. Tapping an empty image sets picType and opens a
 * source dialog; the photo comes back through onPhotoFile or onActivityResult, where each route
 * fetches a token from getStsToken, uploads the file and stores the returned URL in the slot
 * picType names. The next button posts the two jsz URLs to checkDriverInfoUrl, then submitRecheck
 * sends every field and switches the screen to status 1 or 3. picType and the three *PicUrl
 * strings are the state all these callbacks share, so a tap must set picType before its result
 * arrives.
 */
package sybeto.siji.ui.userinfo;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.lansabex.core.callback.ApiCallback;
import cn.lansabex.core.utils.ImageLoadUtils;
import cn.lansabex.core.utils.NoDoubleClickListener;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;

import com.apkfuns.logutils.LogUtils;
import com.bumptech.glide.Glide;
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
import sybeto.siji.utils.ApiUrls;
import sybeto.siji.utils.DialogUtils;
import sybeto.siji.utils.UploadFileUtil;
import sybeto.siji.utils.clipimage.ClipImageActivity;
import sybeto.siji.utils.customcamera.camera.CameraActivity;

public class JszInfoActivity extends BaseActivity {
    @BindView(R.id.up_jsz_f_iv)
    ImageView jsz_f_iv;
    @BindView(R.id.cyzgz_num)
    EditText cyzgz_num;
    @BindView(R.id.up_jsz_f_del)
    ImageView jsz_f_del;

    @BindView(R.id.dlysz_ll)
    LinearLayout dlysz_ll;


    @BindView(R.id.up_jsz_b_iv)
    ImageView up_jsz_b_iv;
    @BindView(R.id.up_jsz_b_del)
    ImageView up_jsz_b_del;


    @BindView(R.id.up_cyzgz_f_iv)
    ImageView up_cyzgz_f_iv;
    @BindView(R.id.up_cyzgz_f_del)
    ImageView up_cyzgz_f_del;


    @BindView(R.id.kefudianhua)
    TextView kefudianhua;


    @BindView(R.id.register_next)
    Button next;
    @BindView(R.id.remark1)
    TextView remark1;
    @BindView(R.id.remark2)
    TextView remark2;
    @BindView(R.id.remark_top)
    TextViewDrawable remark_top;
    @BindView(R.id.tip1)
    LinearLayout tip1;
    @BindView(R.id.tip2)
    LinearLayout tip2;

    /**
     * Local files behind the three images. Each is set when a photo arrives for its slot and set
     * back to null by that slot's delete button.
     */
    File jszFrontFile, jszBackFile, cyzgzFile;
    /**
     * Result of the license check. submitRecheck reads vehicle class, validity start, expiry time
     * and check_status from it, so it must be non-null before submitRecheck runs; the check call
     * or applyStatus(2) sets it.
     */
    private AuthoResponseInfo authoResponse;
    // 1 从业资格证，2 驾驶证正面，3 驾驶证反面
    private int picType = 1;
    /**
     * Flags for whether a slot holds an uploaded image. Front and back are set true by a
     * successful upload or by applyStatus(2), and every flag goes false when its delete button is
     * pressed.
     */
    boolean frontPicSet, backPicSet, cyzgzPicSet;
    /**
     * Server URLs of the three images, with "" meaning no image. Whether a URL is empty decides if
     * tapping the image opens the picker or the full-size viewer, which delete icons applyStatus
     * shows, and whether next may go on to the check call.
     */
    private String frontPicUrl = "", backPicUrl = "", cyzgzPicUrl = "";
    /**
     * Set true when the album entry is chosen and false when the camera is granted; onPhotoFile
     * reads it to send album picks through the cropper instead of uploading them directly.
     */
    private boolean fromAlbum;
    /**
     * Crop output path, always "chosen.jpg" in the external cache dir, so each new crop overwrites
     * the file from the previous one.
     */
    private String cropPath;

    /**
     * Read from the intent in initData and may be null; when it is, applyStatus is never called
     * from initData and the screen keeps its layout defaults.
     */
    AuthInfo authInfo;
    /**
     * Built lazily on the first camera-permission denial and kept, so later denials show the same
     * dialog again.
     */
    AlertDialog permissionDialog;

    /**
     * Returns backPicUrl as it stands at call time: "" until a jsz back image has been uploaded or
     * loaded from authInfo.
     */
    public String createCropOptions() {
        return backPicUrl;
    }

    /**
     * Returns frontPicUrl as it stands at call time: "" until a jsz front image has been uploaded
     * or loaded from authInfo.
     */
    public String createNoCropOptions() {
        return frontPicUrl;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_step_2_new;
    }


    /**
     * Sets up the screen for a driver status. Statuses 3 and 1 show the stored images read-only
     * and hide next. Statuses 2 and 0 load the images and leave them editable. Any other value
     * changes nothing. Status 1 puts a waiting-for-review message in remark_top, and status 2 puts
     * the server remark there.
     */
    public void applyStatus(int status) {
        if (status == 3) {
            cyzgz_num.setEnabled(false);
            jsz_f_del.setVisibility(View.GONE);
            up_jsz_b_del.setVisibility(View.GONE);
            up_cyzgz_f_del.setVisibility(View.GONE);

            // URLs are copied from authInfo only when its own status equals the argument. When
            // submitRecheck calls applyStatus(3) while authInfo still holds status 2, the
            // just-uploaded URLs in the fields stay and only the views get locked.
            if (authInfo != null && authInfo.getDriver_info().getStatus() == 3) {
                frontPicUrl = authInfo.getDriver_info().getDriver_front();
                backPicUrl = authInfo.getDriver_info().getDriver_back();
                cyzgzPicUrl = authInfo.getDriver_info().getQualification_certificate_pic();
                cyzgz_num.setText(authInfo.getDriver_info().getQualification_certificate());
                ImageLoadUtils.displayImage(context, frontPicUrl, jsz_f_iv);
                ImageLoadUtils.displayImage(context, backPicUrl, up_jsz_b_iv);
                ImageLoadUtils.displayImage(context, cyzgzPicUrl, up_cyzgz_f_iv);
            }

            // The dlysz_ll block is hidden when no cyzgz image exists, since in read-only mode
            // there is nothing to show there.
            if (StringUtils.isEmpty(cyzgzPicUrl)) {
                dlysz_ll.setVisibility(View.GONE);
            } else {
                dlysz_ll.setVisibility(View.VISIBLE);
            }
            // An empty cyzgz image is disabled so a tap cannot open the picker while the screen is
            // read-only; the delete handler is what enables it again.
            if (StringUtils.isEmpty(cyzgzPicUrl)) {
                up_cyzgz_f_iv.setEnabled(false);
            }
            tip1.setVisibility(View.GONE);
            tip2.setVisibility(View.GONE);
            remark1.setVisibility(View.GONE);
            remark2.setVisibility(View.GONE);
            remark_top.setVisibility(View.GONE);
            // next is hidden so a finished state cannot be submitted again.
            next.setVisibility(View.GONE);
        } else if (status == 1) {
            // Same guard as status 3: a status passed in by submitRecheck that differs from
            // authInfo's keeps the URLs already in the fields.
            if (authInfo != null && authInfo.getDriver_info().getStatus() == 1) {
                frontPicUrl = authInfo.getDriver_info().getDriver_front();
                backPicUrl = authInfo.getDriver_info().getDriver_back();
                cyzgzPicUrl = authInfo.getDriver_info().getQualification_certificate_pic();
                ImageLoadUtils.displayImage(context, frontPicUrl, jsz_f_iv);
                ImageLoadUtils.displayImage(context, backPicUrl, up_jsz_b_iv);
                ImageLoadUtils.displayImage(context, cyzgzPicUrl, up_cyzgz_f_iv);
                cyzgz_num.setText(authInfo.getDriver_info().getQualification_certificate());
            }
            if (StringUtils.isEmpty(cyzgzPicUrl)) {
                dlysz_ll.setVisibility(View.GONE);
            } else {
                dlysz_ll.setVisibility(View.VISIBLE);
            }
            if (StringUtils.isEmpty(cyzgzPicUrl)) {
                up_cyzgz_f_iv.setEnabled(false);
            }
            // Locking mirrors status 3: the number field is disabled and all three delete icons
            // are hidden, so none of the images can be replaced.
            cyzgz_num.setEnabled(false);
            jsz_f_del.setVisibility(View.GONE);
            up_jsz_b_del.setVisibility(View.GONE);
            up_cyzgz_f_del.setVisibility(View.GONE);
            remark1.setVisibility(View.GONE);
            remark2.setVisibility(View.GONE);
            // remark_top is reused here to show the pending-review message instead of a server
            // remark.
            remark_top.setVisibility(View.VISIBLE);
            remark_top.setText("人工审核中，请耐心等待......");
            tip1.setVisibility(View.GONE);
            tip2.setVisibility(View.GONE);

            next.setVisibility(View.GONE);
        } else if (status == 2) {
            // This branch and status 0 dereference authInfo without a null check, so they require
            // it to be non-null; initData only calls applyStatus after checking that.
            frontPicUrl = authInfo.getDriver_info().getDriver_front();
            backPicUrl = authInfo.getDriver_info().getDriver_back();
            cyzgzPicUrl = authInfo.getDriver_info().getQualification_certificate_pic();
            // A delete icon is shown only for a slot that already has a URL, so the user can clear
            // that image and pick a new one. Slots without a URL stay tappable to pick.
            if (StringUtils.isEmpty(frontPicUrl)) {
                jsz_f_del.setVisibility(View.GONE);
            } else {
                jsz_f_del.setVisibility(View.VISIBLE);
            }
            if (StringUtils.isEmpty(backPicUrl)) {
                up_jsz_b_del.setVisibility(View.GONE);
            } else {
                up_jsz_b_del.setVisibility(View.VISIBLE);
            }
            if (StringUtils.isEmpty(cyzgzPicUrl)) {
                up_cyzgz_f_del.setVisibility(View.GONE);
            } else {
                up_cyzgz_f_del.setVisibility(View.VISIBLE);
            }

            ImageLoadUtils.loadImage(context, frontPicUrl, jsz_f_iv);
            ImageLoadUtils.loadImage(context, backPicUrl, up_jsz_b_iv);
            ImageLoadUtils.loadImage(context, cyzgzPicUrl, up_cyzgz_f_iv);
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_rengong_remark);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            remark1.setVisibility(View.GONE);
            remark2.setVisibility(View.GONE);
            remark_top.setVisibility(View.VISIBLE);
            // The server's remark about the earlier submission is shown at the top while
            // remark1/remark2 stay hidden until a new check returns.
            remark_top.setText(authInfo.getDriver_info().getRemark());
            // The front and back are marked as present because their URLs came from the server
            // rather than a fresh upload.
            backPicSet = true;
            frontPicSet = true;
            // authoResponse is rebuilt from the stored driver info so submitRecheck has an expiry
            // time and check_status even if the check call is skipped. Only those two values and
            // the remark are copied; vehicle class and validity start stay at AuthoResponseInfo's
            // defaults until a check call replaces this object.
            authoResponse = new AuthoResponseInfo();
            authoResponse.setDriver_license_expired_time(authInfo.getDriver_info().getDriver_license_expired_time());
            authoResponse.setCheck_status(authInfo.getDriver_info().getCheck_status());
            authoResponse.setRemark(authInfo.getDriver_info().getRemark());
            cyzgz_num.setText(authInfo.getDriver_info().getQualification_certificate());
        } else if (status == 0) {
            // Status 0 fills the same fields as status 2 but shows no remark and leaves next
            // visible, so this is the editable first-submission state.
            frontPicUrl = authInfo.getDriver_info().getDriver_front();
            backPicUrl = authInfo.getDriver_info().getDriver_back();
            cyzgzPicUrl = authInfo.getDriver_info().getQualification_certificate_pic();
            if (StringUtils.isEmpty(frontPicUrl)) {
                jsz_f_del.setVisibility(View.GONE);
            } else {
                jsz_f_del.setVisibility(View.VISIBLE);
            }
            if (StringUtils.isEmpty(backPicUrl)) {
                up_jsz_b_del.setVisibility(View.GONE);
            } else {
                up_jsz_b_del.setVisibility(View.VISIBLE);
            }

            if (StringUtils.isEmpty(cyzgzPicUrl)) {
                up_cyzgz_f_del.setVisibility(View.GONE);
            } else {
                up_cyzgz_f_del.setVisibility(View.VISIBLE);
            }

            cyzgz_num.setText(authInfo.getDriver_info().getQualification_certificate());
            ImageLoadUtils.loadImage(context, frontPicUrl, jsz_f_iv);
            ImageLoadUtils.loadImage(context, backPicUrl, up_jsz_b_iv);
            ImageLoadUtils.loadImage(context, cyzgzPicUrl, up_cyzgz_f_iv);
        }
    }

    @Override
    public void initData() {
        getCenterText().setText("证件信息");
        // The AuthInfo comes in as a Serializable extra named "data"; the cast holds only if the
        // caller put an AuthInfo there.
        authInfo = (AuthInfo) getIntent().getSerializableExtra("data");
        if (authInfo != null) {
            applyStatus(authInfo.getDriver_info().getStatus());
        }
        kefudianhua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in and lets the user place
                // the call, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:400-000-0000");
                intent.setData(data);
                startActivity(intent);
            }
        });
        //从业资格证
        up_cyzgz_f_iv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // picType is set first because the result handlers run later and read it to decide
                // which slot the new photo fills.
                picType = 1;
                // An empty URL opens the source dialog; otherwise the image opens full-size in
                // BigPicActivity. A URL only appears after an upload succeeds, so a tap while an
                // upload is still running opens the picker again.
                if (StringUtils.isEmpty(cyzgzPicUrl)) {
                    showPicSourceDialog();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(context, BigPicActivity.class);
                    if (StringUtils.isEmpty(cyzgzPicUrl)) {
                        intent.putExtra("pic", cyzgzFile.getAbsolutePath());
                    } else {
                        intent.putExtra("pic", cyzgzPicUrl);
                    }
                    startActivity(intent);
                }
            }
        });
        up_cyzgz_f_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete clears every piece of state for the slot (flag, file and URL), so next
                // will reject the form until a new image is uploaded.
                cyzgzPicSet = false;
                cyzgzFile = null;
                cyzgzPicUrl = "";
                up_cyzgz_f_del.setVisibility(View.GONE);
                // The image is enabled again because read-only statuses may have disabled it.
                // setImageResource(0) removes the loaded picture so the placeholder background
                // shows through.
                up_cyzgz_f_iv.setEnabled(true);
                up_cyzgz_f_iv.setImageResource(0);
                up_cyzgz_f_iv.setBackgroundResource(R.drawable.ic_cyzgz);
            }
        });

        //驾驶证正面
        jsz_f_iv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // picType 2 routes the coming photo to the jsz front slot: jszFrontFile,
                // frontPicUrl and jsz_f_iv.
                picType = 2;
                if (StringUtils.isEmpty(frontPicUrl)) {
                    showPicSourceDialog();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(context, BigPicActivity.class);
                    if (StringUtils.isEmpty(frontPicUrl)) {
                        intent.putExtra("pic", jszFrontFile.getAbsolutePath());
                    } else {
                        intent.putExtra("pic", frontPicUrl);
                    }
                    startActivity(intent);
                }
            }
        });
        jsz_f_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Front delete: resets the front slot the same way, so next stops at the front
                // check until a new one is uploaded.
                frontPicSet = false;
                jszFrontFile = null;
                frontPicUrl = "";
                jsz_f_del.setVisibility(View.GONE);
                jsz_f_iv.setEnabled(true);
                jsz_f_iv.setImageResource(0);
                jsz_f_iv.setBackgroundResource(R.drawable.ic_jsz_zhuye_new);
            }
        });
        //驾驶证反面
        up_jsz_b_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // picType 3 routes the coming photo to the jsz back slot. This image uses a plain
                // View.OnClickListener rather than NoDoubleClickListener.
                picType = 3;
                if (StringUtils.isEmpty(backPicUrl)) {
                    showPicSourceDialog();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(context, BigPicActivity.class);
                    if (StringUtils.isEmpty(backPicUrl)) {
                        intent.putExtra("pic", jszBackFile.getAbsolutePath());
                    } else {
                        intent.putExtra("pic", backPicUrl);
                    }
                    startActivity(intent);
                }
            }
        });

        up_jsz_b_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back delete: resets the back slot and puts back its placeholder drawable.
                backPicSet = false;
                jszBackFile = null;
                backPicUrl = "";
                up_jsz_b_del.setVisibility(View.GONE);
                up_jsz_b_iv.setEnabled(true);
                up_jsz_b_iv.setImageResource(0);
                up_jsz_b_iv.setBackgroundResource(R.drawable.ic_jsz_fuye_new);
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order (front URL, back URL, trimmed number) and the first failure
                // shows a toast and stops. The cyzgz image is not required; for example, with both
                // jsz URLs set and number "A1", the request goes out even if cyzgzPicUrl is "".
                if (StringUtils.isEmpty(frontPicUrl)) {
                    ToastUtils.showToastOnUiThread(context, "请上传驾驶证正面");
                    return;
                }
                if (StringUtils.isEmpty(backPicUrl)) {
                    ToastUtils.showToastOnUiThread(context, "请上传驾驶证反面");
                    return;
                }
                if (StringUtils.isEmpty(cyzgz_num.getText().toString().trim())) {
                    ToastUtils.showToastOnUiThread(context, "请输入资格证号");
                    return;
                }
                // Only the two jsz URLs go to the check call. The progress indicator is shown in
                // onStart and dismissed in onFinish, so it covers the whole request.
                OkGo.<AuthoResponseInfo>post(ApiUrls.checkDriverInfoUrl)
                        .params("driver_front", frontPicUrl)
                        .params("driver_back", backPicUrl)
                        .execute(new ApiCallback<AuthoResponseInfo>(context, false) {
                            @Override
                            public void onStart(Request<AuthoResponseInfo, ? extends Request> request) {
                                super.onStart(request);
                                showProgress();
                            }

                            @Override
                            public void onSuccess(Response<AuthoResponseInfo> response) {
                                // Stored so submitRecheck can forward the vehicle class, validity
                                // start, expiry time and check_status from this reply.
                                authoResponse = response.body();
                                // A check_status of "2" means the reply needs the user's
                                // attention. The front remark goes to remark1 and the back remark
                                // to remark2, each shown only when non-empty, and a dialog with
                                // the server tips lets the user keep editing or confirm. Any other
                                // status clears every remark and submits at once.
                                if (response.body().getCheck_status().equals("2")) {
                                    remark_top.setVisibility(View.GONE);
                                    if (!StringUtils.isEmpty(response.body().getRemark())) {
                                        remark1.setText(response.body().getRemark());
                                        remark1.setVisibility(View.VISIBLE);

                                    } else {
                                        remark1.setVisibility(View.GONE);
                                    }
                                    if (!StringUtils.isEmpty(response.body().getBack_remark())) {
                                        remark2.setText(response.body().getBack_remark());
                                        remark2.setVisibility(View.VISIBLE);

                                    } else {
                                        remark2.setVisibility(View.GONE);

                                    }

                                    // The confirm button ("确认提交") calls submitRecheck; the other
                                    // button leaves the shown remarks in place for the user to
                                    // change the images.
                                    DialogUtils.showInfoDialog(JszInfoActivity.this.context, "温馨提示", response.body().getTips(), "继续修改", "确认提交", new DialogUtils.ConfirmCallback() {
                                        @Override
                                        public void ok() {
                                            submitRecheck();
                                        }

                                        // Keeping on editing runs nothing here, so no request is
                                        // sent and the remarks stay visible.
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
     * Sends the full form: both jsz URLs, the vehicle class and validity start from authoResponse,
     * the trimmed number, the cyzgz URL (possibly ""), the expiry time and check_status.
     * authoResponse must already be set by the check call or by applyStatus(2). A recheck value of
     * "0" moves the screen to status 1 (under review); any other value moves it to status 3. Both
     * states are read-only.
     */
    void submitRecheck() {
        OkGo.<RecheckInfo>post(ApiUrls.driverLicenseAuthUrl)
                .params("driver_front", frontPicUrl)
                .params("driver_back", backPicUrl)
                .params("vehicle_class", authoResponse.getVehicle_class())
                .params("valid_period_from", authoResponse.getValid_period_from())
                .params("qualification_certificate", cyzgz_num.getText().toString().trim())
                .params("qualification_certificate_pic", cyzgzPicUrl)
                .params("driver_license_expired_time", authoResponse.getDriver_license_expired_time())
                .params("check_status", authoResponse.getCheck_status())
                .execute(new ApiCallback<RecheckInfo>(context) {
                    @Override
                    public void onStart(Request<RecheckInfo, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<RecheckInfo> response) {
                        if (response.body().getRecheck().equals("0")) {
                            applyStatus(1);
                            next.setVisibility(View.GONE);
                        } else {
                            applyStatus(3);
                            next.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // dismissProgress is called here even though this request's onStart shows
                        // nothing, so it only closes an indicator that is still open.
                        dismissProgress();
                    }
                });
    }

    /**
     * 打开选择图片界面
     */
    private void showPicSourceDialog() {
        // Two entries: index 0 picks from the album and index 1 takes a camera photo.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setItems(new String[]{"相册", "相机"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (which == 0) {
                    // The album pick is handed to the base class, and fromAlbum makes onPhotoFile
                    // crop the returned file before uploading.
                    pickFromGallery(true, 2);
                    fromAlbum=true;
                } else {
                    // The camera route asks for camera and both storage permissions together.
                    // RxPermissions emits a single boolean that is true only when all of them are
                    // granted.
                    final RxPermissions rxPermissions = RxPermissions.getInstance(JszInfoActivity.this);
                    rxPermissions
                            .request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(granted -> {
                                if (granted) {
                                    fromAlbum=false;
                                    Intent intent = new Intent(context, CameraActivity.class);
                                    // CameraActivity is started with request code 19, and
                                    // onActivityResult reads the photo path from its "result"
                                    // extra.
                                    startActivityForResult(intent, 19);
                                } else {
                                    // On denial a non-cancelable dialog appears whose only button
                                    // opens this app's settings page, where the user can grant the
                                    // permissions by hand.
                                    if (permissionDialog == null) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(JszInfoActivity.this);
                                        permissionDialog = builder.create();
                                        permissionDialog.setMessage("获取相机/读写权限");
                                        permissionDialog.setCancelable(false);
                                        permissionDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确认", (dialog1, which1) -> openAppSettings(JszInfoActivity.this));
                                        permissionDialog.setTitle("请赋予示例应用权限");
                                    }
                                    permissionDialog.show();
                                }
                            });
                }
            }

        });
        builder.create().show();
    }


    //启动应用的设置
    public void openAppSettings(Context context) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 19) {
            if (data != null) {
                String pathDir = data.getStringExtra("result");
                // An empty or missing path is ignored without showing progress. A path that does
                // not point to a file still goes on to the upload step.
                if (!TextUtils.isEmpty(pathDir)) {
                    File file = new File(pathDir);
                    showProgress();
                    // picType holds the value from the last tapped image. For example, tapping the
                    // cyzgz image (1) and then taking a photo lands here, fills cyzgzFile, and
                    // sets cyzgzPicUrl after the upload.
                    if (picType == 1) {
                        // The delete icon and local file are set before the upload finishes. If
                        // the upload fails, the icon stays visible while the URL stays "", so next
                        // still rejects the form.
                        up_cyzgz_f_del.setVisibility(View.VISIBLE);
                        cyzgzFile = file;
                        // Uploading takes two steps: getStsToken returns an UploadParam, and
                        // UploadFileUtil uses it to upload the file and reports the stored URL
                        // through onSuccess2.
                        OkGo.<UploadFileUtil.UploadParam>post(ApiUrls.baseUrl + "getStsToken")
                                .execute(new ApiCallback<UploadFileUtil.UploadParam>(context, false) {
                                    @Override
                                    public void onSuccess(Response<UploadFileUtil.UploadParam> response) {
                                        super.onSuccess(response);
                                        UploadFileUtil uploadFileUtil = new UploadFileUtil(JszInfoActivity.this.context);
                                        uploadFileUtil.upload(file, response.body(), new UploadFileUtil.UploadCallback() {
                                            @Override
                                            public void onSuccess2(String url) {
                                                dismissProgress();
                                                // The activity may have closed during the upload.
                                                // The progress is dismissed first, then the method
                                                // returns before Glide is given a destroyed
                                                // activity, which Glide rejects; in that case the
                                                // URL is not stored.
                                                if (isDestroyed()) return;
                                                Glide.with(JszInfoActivity.this.context).load(file).into(up_cyzgz_f_iv);
                                                cyzgzPicUrl = url;
                                            }

                                            @Override
                                            public void onFailure2(String message) {
                                                dismissProgress();
                                                LogUtils.e("UPLOAD-FAIL" + message);
                                            }

                                            @Override
                                            public void onProgress2(int progress) {

                                            }
                                        });
                                    }

                                    @Override
                                    public void onError(Response<UploadFileUtil.UploadParam> response) {
                                        super.onError(response);
                                        // A failed token request only dismisses the progress, so
                                        // the slot keeps its file and delete icon but no URL.
                                        dismissProgress();
                                    }
                                });


                    } else if (picType == 3) {
                        // picType 3: same flow as the cyzgz branch, but it also sets backPicSet
                        // when the upload succeeds.
                        up_jsz_b_del.setVisibility(View.VISIBLE);
                        jszBackFile = file;

                        OkGo.<UploadFileUtil.UploadParam>post(ApiUrls.baseUrl + "getStsToken")
                                .execute(new ApiCallback<UploadFileUtil.UploadParam>(context, false) {
                                    @Override
                                    public void onSuccess(Response<UploadFileUtil.UploadParam> response) {
                                        super.onSuccess(response);
                                        UploadFileUtil uploadFileUtil = new UploadFileUtil(JszInfoActivity.this.context);
                                        uploadFileUtil.upload(file, response.body(), new UploadFileUtil.UploadCallback() {
                                            @Override
                                            public void onSuccess2(String url) {
                                                dismissProgress();
                                                if (isDestroyed()) return;
                                                Glide.with(JszInfoActivity.this.context).load(file).into(up_jsz_b_iv);
                                                backPicUrl = url;
                                                backPicSet = true;
                                            }

                                            @Override
                                            public void onFailure2(String message) {
                                                dismissProgress();
                                                LogUtils.e("UPLOAD-FAIL" + message);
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
                                });
                    } else if (picType == 2) {
                        // picType 2: fills the front slot and sets frontPicSet when the upload
                        // succeeds.
                        jsz_f_del.setVisibility(View.VISIBLE);
                        jszFrontFile = file;
                        OkGo.<UploadFileUtil.UploadParam>post(ApiUrls.baseUrl + "getStsToken")
                                .execute(new ApiCallback<UploadFileUtil.UploadParam>(context, false) {
                                    @Override
                                    public void onSuccess(Response<UploadFileUtil.UploadParam> response) {
                                        super.onSuccess(response);
                                        UploadFileUtil uploadFileUtil = new UploadFileUtil(JszInfoActivity.this.context);
                                        uploadFileUtil.upload(file, response.body(), new UploadFileUtil.UploadCallback() {
                                            @Override
                                            public void onSuccess2(String url) {
                                                dismissProgress();
                                                if (isDestroyed()) return;
                                                Glide.with(JszInfoActivity.this.context).load(file).into(jsz_f_iv);
                                                frontPicUrl = url;
                                                frontPicSet = true;
                                            }

                                            @Override
                                            public void onFailure2(String message) {
                                                dismissProgress();
                                                LogUtils.e("UPLOAD-FAIL" + message);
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
                                });


                    }

                }
            }

        }
        // The camera block above does not return, so this check runs for every OK result. The
        // request codes differ, which means only one of the two blocks ever does work for a given
        // result.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 2028 || requestCode == 2029) {
                final String path = data.getStringExtra("result");
                // Only null is filtered here, unlike the TextUtils.isEmpty check in the camera
                // block, so an empty path would still start an upload.
                if (path != null) {
                    showProgress();
                    if (picType == 1) {
                        up_cyzgz_f_del.setVisibility(View.VISIBLE);
                        cyzgzFile = new File(path);
                        // Crop results use the same token-then-upload sequence as camera shots,
                        // keyed on picType.
                        OkGo.<UploadFileUtil.UploadParam>post(ApiUrls.baseUrl + "getStsToken")
                                .execute(new ApiCallback<UploadFileUtil.UploadParam>(context, false) {
                                    @Override
                                    public void onSuccess(Response<UploadFileUtil.UploadParam> response) {
                                        super.onSuccess(response);
                                        UploadFileUtil uploadFileUtil = new UploadFileUtil(JszInfoActivity.this.context);
                                        uploadFileUtil.upload(new File(path), response.body(), new UploadFileUtil.UploadCallback() {
                                            @Override
                                            public void onSuccess2(String url) {
                                                dismissProgress();
                                                if (isDestroyed()) return;
                                                Glide.with(JszInfoActivity.this.context).load(new File(path)).into(up_cyzgz_f_iv);
                                                cyzgzPicUrl = url;
                                            }

                                            @Override
                                            public void onFailure2(String message) {
                                                dismissProgress();
                                                LogUtils.e("UPLOAD-FAIL" + message);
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
                                });


                    } else if (picType == 3) {
                        // Cropped jsz back image: backPicUrl and backPicSet are set once the
                        // upload reports its URL.
                        up_jsz_b_del.setVisibility(View.VISIBLE);
                        jszBackFile = new File(path);

                        OkGo.<UploadFileUtil.UploadParam>post(ApiUrls.baseUrl + "getStsToken")
                                .execute(new ApiCallback<UploadFileUtil.UploadParam>(context, false) {
                                    @Override
                                    public void onSuccess(Response<UploadFileUtil.UploadParam> response) {
                                        super.onSuccess(response);
                                        UploadFileUtil uploadFileUtil = new UploadFileUtil(JszInfoActivity.this.context);
                                        uploadFileUtil.upload(new File(path), response.body(), new UploadFileUtil.UploadCallback() {
                                            @Override
                                            public void onSuccess2(String url) {
                                                dismissProgress();
                                                if (isDestroyed()) return;
                                                Glide.with(JszInfoActivity.this.context).load(new File(path)).into(up_jsz_b_iv);
                                                backPicUrl = url;
                                                backPicSet = true;
                                            }

                                            @Override
                                            public void onFailure2(String message) {
                                                dismissProgress();
                                                LogUtils.e("UPLOAD-FAIL" + message);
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
                                });
                    } else if (picType == 2) {
                        // Cropped jsz front image: frontPicUrl and frontPicSet are set once the
                        // upload reports its URL.
                        jsz_f_del.setVisibility(View.VISIBLE);
                        jszFrontFile = new File(path);
                        OkGo.<UploadFileUtil.UploadParam>post(ApiUrls.baseUrl + "getStsToken")
                                .execute(new ApiCallback<UploadFileUtil.UploadParam>(context, false) {
                                    @Override
                                    public void onSuccess(Response<UploadFileUtil.UploadParam> response) {
                                        super.onSuccess(response);
                                        UploadFileUtil uploadFileUtil = new UploadFileUtil(JszInfoActivity.this.context);
                                        uploadFileUtil.upload(new File(path), response.body(), new UploadFileUtil.UploadCallback() {
                                            @Override
                                            public void onSuccess2(String url) {
                                                dismissProgress();
                                                if (isDestroyed()) return;
                                                Glide.with(JszInfoActivity.this.context).load(new File(path)).into(jsz_f_iv);
                                                frontPicUrl = url;
                                                frontPicSet = true;
                                            }

                                            @Override
                                            public void onFailure2(String message) {
                                                dismissProgress();
                                                LogUtils.e("UPLOAD-FAIL" + message);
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
                                });


                    }
                }
            }
        }
    }


    @Override
    protected void onPhotoFile(File file) {
        super.onPhotoFile(file);
        if(fromAlbum){
            cropPath=new File(getExternalCacheDir(),"chosen.jpg")
                    .getPath();
            // The crop box is fixed at a 3:2 ratio, for example 300 wide by 200 high, and the crop
            // is written to cropPath.
            ClipImageActivity.prepare().aspectX(3).aspectY(2).inputPath(file.getAbsolutePath()).outputPath(cropPath).startForResult(this,2028);
            return;
        }
        // Reached only for non-album files. The progress stays up until the upload succeeds,
        // fails, or the token request errors.
        showProgress();
        if (picType == 1) {
            up_cyzgz_f_del.setVisibility(View.VISIBLE);
            cyzgzFile = file;
            // Token fetch and upload for the cyzgz slot; only cyzgzPicUrl is updated on success.
            OkGo.<UploadFileUtil.UploadParam>post(ApiUrls.baseUrl + "getStsToken")
                    .execute(new ApiCallback<UploadFileUtil.UploadParam>(context, false) {
                        @Override
                        public void onSuccess(Response<UploadFileUtil.UploadParam> response) {
                            super.onSuccess(response);
                            UploadFileUtil uploadFileUtil = new UploadFileUtil(JszInfoActivity.this.context);
                            uploadFileUtil.upload(file, response.body(), new UploadFileUtil.UploadCallback() {
                                @Override
                                public void onSuccess2(String url) {
                                    dismissProgress();
                                    if (isDestroyed()) return;
                                    Glide.with(JszInfoActivity.this.context).load(file).into(up_cyzgz_f_iv);
                                    cyzgzPicUrl = url;
                                }

                                @Override
                                public void onFailure2(String message) {
                                    dismissProgress();
                                    LogUtils.e("UPLOAD-FAIL" + message);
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
                    });


        } else if (picType == 3) {
            up_jsz_b_del.setVisibility(View.VISIBLE);
            jszBackFile = file;

            // Token fetch and upload for the jsz back slot, which sets backPicUrl and backPicSet.
            OkGo.<UploadFileUtil.UploadParam>post(ApiUrls.baseUrl + "getStsToken")
                    .execute(new ApiCallback<UploadFileUtil.UploadParam>(context, false) {
                        @Override
                        public void onSuccess(Response<UploadFileUtil.UploadParam> response) {
                            super.onSuccess(response);
                            UploadFileUtil uploadFileUtil = new UploadFileUtil(JszInfoActivity.this.context);
                            uploadFileUtil.upload(file, response.body(), new UploadFileUtil.UploadCallback() {
                                @Override
                                public void onSuccess2(String url) {
                                    dismissProgress();
                                    if (isDestroyed()) return;
                                    Glide.with(JszInfoActivity.this.context).load(file).into(up_jsz_b_iv);
                                    backPicUrl = url;
                                    backPicSet = true;
                                }

                                @Override
                                public void onFailure2(String message) {
                                    dismissProgress();
                                    LogUtils.e("UPLOAD-FAIL" + message);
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
                    });
        } else if (picType == 2) {
            jsz_f_del.setVisibility(View.VISIBLE);
            jszFrontFile = file;
            // Token fetch and upload for the jsz front slot, which sets frontPicUrl and
            // frontPicSet.
            OkGo.<UploadFileUtil.UploadParam>post(ApiUrls.baseUrl + "getStsToken")
                    .execute(new ApiCallback<UploadFileUtil.UploadParam>(context, false) {
                        @Override
                        public void onSuccess(Response<UploadFileUtil.UploadParam> response) {
                            super.onSuccess(response);
                            UploadFileUtil uploadFileUtil = new UploadFileUtil(JszInfoActivity.this.context);
                            uploadFileUtil.upload(file, response.body(), new UploadFileUtil.UploadCallback() {
                                @Override
                                public void onSuccess2(String url) {
                                    dismissProgress();
                                    if (isDestroyed()) return;
                                    Glide.with(JszInfoActivity.this.context).load(file).into(jsz_f_iv);
                                    frontPicUrl = url;
                                    frontPicSet = true;
                                }

                                @Override
                                public void onFailure2(String message) {
                                    dismissProgress();
                                    LogUtils.e("UPLOAD-FAIL" + message);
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
                    });


        }
    }


    @Override
    public BasePresenter createPresenter() {
        // No presenter is created for this screen; all network calls are made directly through
        // OkGo.
        return null;
    }

    @Override
    public void finish() {
        // The caller always receives RESULT_OK, including when the user leaves without submitting,
        // so it cannot use the result code to tell whether anything changed.
        setResult(Activity.RESULT_OK);
        super.finish();
    }
}
