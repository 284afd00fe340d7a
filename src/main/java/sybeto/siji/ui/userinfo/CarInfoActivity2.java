/*
 * Collects a driver's vehicle details and licence photos, uploads the photos, and submits
 * everything for review, showing the screen in a read-only or editable form depending on the
 * review status. initData reads an AuthInfo from the intent, lets refreshByStatus fill and lock or
 * unlock the form, and wires the click handlers. A photo tap stores the target slot in pickTarget
 * and opens a gallery, capture or camera flow. The result arrives in onPhotoFile or
 * onActivityResult, which asks the server for an upload token and then uploads the file, storing
 * the returned URL in frontUrl, backUrl or roadUrl. The next button validates the form, posts it
 * to a check endpoint, keeps the reply in authResponse, and then submitVehicleInfo posts the final
 * data and relocks the screen.
 */
package sybeto.siji.ui.userinfo;

import android.Manifest;
import android.app.Activity;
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
import sybeto.siji.base.BaseActivity;
import sybeto.siji.base.BasePresenter;
import sybeto.siji.model.AuthInfo;
import sybeto.siji.model.AuthoResponseInfo;
import sybeto.siji.model.CarModel;
import sybeto.siji.model.ChePaiModel;
import sybeto.siji.model.OrderModel;
import sybeto.siji.model.RecheckInfo;
import sybeto.siji.ui.register.CarTypeActivity;
import sybeto.siji.ui.register.FragmentRegisterStep2;
import sybeto.siji.ui.register.FragmentRegisterStep3;
import sybeto.siji.utils.ApiUrls;
import sybeto.siji.utils.DialogUtils;
import sybeto.siji.utils.UploadFileUtil;
import sybeto.siji.utils.clipimage.ClipImageActivity;
import sybeto.siji.utils.customcamera.camera.CameraActivity;
import sybeto.siji.view.TextEditTextView;

/**
 * 车辆信息
 */

public class CarInfoActivity2 extends BaseActivity implements View.OnClickListener {

    /**
     * Built once, the first time camera or storage permission is refused in showCropPickerDialog,
     * and shown again on each later refusal; it cannot be cancelled and its confirm button opens
     * this app's system settings page.
     */
    AlertDialog permissionDialog;
    /**
     * Vehicle data passed in as the "data" intent extra; refreshByStatus copies its fields into
     * the form. It stays null when no extra was passed, and initData then skips refreshByStatus
     * entirely.
     */
    private AuthInfo authInfo;


    /**
     * Reply of the check request, or a copy built from authInfo in status 2; submitVehicleInfo
     * takes most of its parameters from it, so it must be set before that method runs.
     */
    private AuthoResponseInfo authResponse;

    /**
     * Vehicle category as a string. "2" makes the road transport number, licence number and road
     * certificate photo required and shows the road certificate block; "1" hides that block. It is
     * updated from the chosen vehicle type, from authInfo in refreshByStatus, and again from the
     * type tag when next is pressed.
     */
    String category = "1";
    private FragmentRegisterStep2 step2Fragment = FragmentRegisterStep2.newInstance();

    /**
     * Creates a FragmentRegisterStep3 with an empty argument Bundle, so that reading its arguments
     * returns an empty bundle rather than null.
     */
    public static FragmentRegisterStep3 step3Fragment() {
        Bundle args = new Bundle();
        FragmentRegisterStep3 fragment = new FragmentRegisterStep3();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Layout inflated for this screen by the base activity.
     */
    @Override
    public int getLayoutId() {
        return R.layout.car_info_act_layout;
    }

    /**
     * No presenter is used; every network call on this screen is made directly with OkGo.
     */
    @Override
    public BasePresenter createPresenter() {
        return null;
    }


    /**
     * Banner above the form: status 1 shows a fixed under-review message, status 2 shows the
     * stored vehicle remark; it is hidden in status 3 and when a check reply has check_status "2".
     */
    @BindView(R.id.remark_top)
    TextViewDrawable remark_top;

    /**
     * Remark for the front licence photo, filled from the check reply's remark when check_status
     * is "2".
     */
    @BindView(R.id.remark1)
    TextView remark1;
    /**
     * Remark for the back licence photo, filled from the check reply's back_remark.
     */
    @BindView(R.id.remark2)
    TextView remark2;
    /**
     * Remark for the road certificate photo, shown only for category "2".
     */
    @BindView(R.id.remark3)
    TextView remark3;

    LinearLayout tipLayout;
    LinearLayout remarkLayout;
    LinearLayout roadLayout;
    /**
     * Tip blocks shown only in status 2 and hidden in statuses 1 and 3.
     */
    @BindView(R.id.step3_tip)
    LinearLayout tip1;
    @BindView(R.id.tip2)
    LinearLayout tip2;
    @BindView(R.id.out_layout)
    LinearLayout out_layout;
    /**
     * Starts validation and the check request; hidden in statuses 1 and 3 and after a successful
     * submit.
     */
    @BindView(R.id.register_next)
    Button next;

    /**
     * Front licence photo; tapping opens the crop-capable picker when nothing is chosen, otherwise
     * a full-size preview.
     */
    @BindView(R.id.car_xsz)
    ImageView mCarXingshizheng;

    /**
     * Road certificate photo; it is picked without cropping, through showPickerDialog.
     */
    @BindView(R.id.car_daoluyunshuzheng)
    ImageView mCarDaoluyunshuzheng;

    /**
     * Back licence photo; handled like the front photo with pickTarget 1.
     */
    @BindView(R.id.car_xsz_b)
    ImageView mCarXingshizheng_fu;

    /**
     * Row that opens the vehicle type list (request 18); disabled in statuses 1 and 3.
     */
    @BindView(R.id.step2_car_type)
    LinearLayout mStep2CarType;

    /**
     * Shows the type name; its tag holds the CarModel that the next button reads category, type
     * and length from.
     */
    @BindView(R.id.step2_car_type_txt)
    TextView mStep2CarTypeTxt;

    /**
     * Row that opens the plate colour list (request 19); disabled in statuses 1 and 3.
     */
    @BindView(R.id.step2_car_color)
    LinearLayout mStep2CarColor;

    /**
     * Shows the colour text; its tag holds the colour code as a String, which is sent as the
     * "color" parameter.
     */
    @BindView(R.id.step2_car_color_txt)
    TextView mStep2CarColorTxt;


    /**
     * Delete button for the front photo; visible only while a front photo or URL is present and
     * the form is editable.
     */
    @BindView(R.id.up_xsz_f_del)
    ImageView up_xsz_f_del;

    @BindView(R.id.up_xsz_b_del)
    ImageView up_xsz_b_del;

    @BindView(R.id.up_dlysz_del)
    ImageView up_dlysz_del;

    /**
     * Block holding the road certificate inputs and photo; visible only when category is "2".
     */
    @BindView(R.id.daoluyunshuzheng_ll)
    LinearLayout daoluyunshuzheng_ll;

    /**
     * Arrows set to INVISIBLE, not GONE, when the form is locked, so the row layout keeps its
     * spacing.
     */
    @BindView(R.id.type_arrow)
    ImageView type_arrow;

    @BindView(R.id.color_arrow)
    ImageView color_arrow;

    @BindView(R.id.step2_car_num_ber_txt)
    TextEditTextView step2_car_num_ber_txt;

    @BindView(R.id.step2_car_syr_txt)
    EditText step2_car_syr_txt;

    @BindView(R.id.step2_road_txt)
    TextEditTextView step2_road_txt;

    @BindView(R.id.step2_jyxkz_txt)
    TextView step2_jyxkz_txt;

    @BindView(R.id.kefudianhua)
    TextView kefudianhua;


    /**
     * Local files picked for each slot; null until a pick and after a delete. Together with the
     * URL fields they decide, in onClick, between opening the picker and opening the preview.
     */
    File frontFile = null;
    File backFile = null;
    File roadFile = null;

    /**
     * Remote URLs from a finished upload or from authInfo; set to "" by the delete buttons.
     * Validation and both requests use these URLs, not the local files.
     */
    String frontUrl;
    String backUrl;
    String roadUrl;
    /**
     * Set true when an upload succeeds and in the status 2 prefill, and reset by the delete
     * buttons; this class only logs them, and validation checks the URLs instead.
     */
    boolean frontUploaded;
    boolean backUploaded;
    boolean roadUploaded;

    /**
     * typeChosen is set when a type comes back from the type list; both flags are set in the
     * status 2 prefill and are otherwise only logged here.
     */
    boolean colorChosen;
    boolean typeChosen;

    /**
     * Set through the public setters and in the status 2 prefill; this class only logs them.
     */
    boolean checkedFlag;
    boolean extraFlag;

    /**
     * Copied from the type tag's CarModel in the next handler just before the check request;
     * submitVehicleInfo is reached only after that, so these are set whenever it sends them.
     */
    private String carType;
    private String carLength;


    /**
     * Public setter; the value is only logged in this class.
     */
    public void setCheckedFlag(boolean checkedFlag) {
        this.checkedFlag = checkedFlag;
    }

    /**
     * Public setter; the value is only logged in this class.
     */
    public void setExtraFlag(boolean extraFlag) {
        this.extraFlag = extraFlag;
    }

    /**
     * Sets the title, loads authInfo, applies its review status, and then attaches every click
     * handler; handlers refer to views that the base activity has already bound.
     */
    @Override
    public void initData() {
        getCenterText().setText("车辆信息");
        // The extra must be an AuthInfo, or the cast throws; a missing extra gives null.
        authInfo = (AuthInfo) getIntent().getSerializableExtra("data");
        if (authInfo != null) {
            // Status 0 and 2 leave the form editable, 1 and 3 lock it; any other value leaves the
            // layout unchanged.
            refreshByStatus(authInfo.getVehicle_info().getStatus());
        }

        // Opens the dialer with a fixed service number filled in; ACTION_DIAL only shows the
        // number and does not place the call.
        kefudianhua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + "400-000-0000");
                intent.setData(data);
                startActivity(intent);
            }
        });
        // All three photo views share this activity's onClick, which branches on the view id.
        mCarXingshizheng.setOnClickListener(CarInfoActivity2.this);
        mCarXingshizheng_fu.setOnClickListener(this);
        mCarDaoluyunshuzheng.setOnClickListener(this);


        mStep2CarType.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The chosen CarModel comes back in onActivityResult under request code 18.
                Intent intent = new Intent(context, CarTypeActivity.class);
                startActivityForResult(intent, 18);
            }
        });

        mStep2CarColor.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Passes the current colour code as "selectId", or "-1" when the colour text is
                // empty; the choice returns under request code 19.
                Intent intent = new Intent(context, EnterpriseListActivity.class);
                String color = mStep2CarColorTxt.getText().toString().trim();
                if (StringUtils.isEmpty(color)) {
                    intent.putExtra("selectId", "-1");
                } else {
                    intent.putExtra("selectId", (String) mStep2CarColorTxt.getTag());
                }

                startActivityForResult(intent, 19);
            }
        });

        // Clears every trace of the front photo and restores the placeholder; with both the file
        // and the URL empty, the next tap on the photo opens the picker again.
        up_xsz_f_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frontUploaded = false;
                frontFile = null;
                frontUrl = "";
                up_xsz_f_del.setVisibility(View.GONE);
                mCarXingshizheng.setEnabled(true);
                // Resource 0 clears the image loaded by Glide so that the placeholder background
                // shows again.
                mCarXingshizheng.setImageResource(0);
                mCarXingshizheng.setBackgroundResource(R.drawable.ic_xsz_new);
            }
        });

        // Same reset for the back photo slot.
        up_xsz_b_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backUploaded = false;
                backFile = null;
                backUrl = "";
                up_xsz_b_del.setVisibility(View.GONE);
                mCarXingshizheng_fu.setEnabled(true);
                mCarXingshizheng_fu.setImageResource(0);
                mCarXingshizheng_fu.setBackgroundResource(R.drawable.ic_xsz_b_new);
            }
        });

        // Same reset for the road certificate slot.
        up_dlysz_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                roadUploaded = false;
                roadFile = null;
                roadUrl = "";
                up_dlysz_del.setVisibility(View.GONE);
                mCarDaoluyunshuzheng.setEnabled(true);
                mCarDaoluyunshuzheng.setImageResource(0);
                mCarDaoluyunshuzheng.setBackgroundResource(R.drawable.ic_dlysz_new);
            }
        });

        // Checks run in a fixed order and the first failure shows a toast and returns: plate,
        // type, colour, owner, front URL, back URL, then for category "2" the road number and
        // licence number, and after reloading the category the road photo.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isEmpty(step2_car_num_ber_txt.getText().toString().trim())) {
                    ToastUtils.showToastOnUiThread(context, "请输入车牌号");
                    return;
                }

                if (mStep2CarTypeTxt.getText().toString().trim().length() == 0) {
                    ToastUtils.showToastOnUiThread(context, "请选择车辆类型");
                    return;
                }

                if (mStep2CarColorTxt.getText().toString().trim().length() == 0) {
                    ToastUtils.showToastOnUiThread(context, "请选择车牌颜色");
                    return;
                }

                if (StringUtils.isEmpty(step2_car_syr_txt.getText().toString().trim())) {
                    ToastUtils.showToastOnUiThread(context, "请输入车辆所有人");
                    return;
                }

                // Only a finished upload counts: a photo whose upload is still running or has
                // failed has no URL yet, so it is rejected here.
                if (StringUtils.isEmpty(frontUrl)) {
                    ToastUtils.showToastOnUiThread(context, "请上传行驶证主页");
                    return;
                }
                if (StringUtils.isEmpty(backUrl)) {
                    ToastUtils.showToastOnUiThread(context, "请上传驾驶证副页");
                    return;
                }

                // Uses category as it stands before it is reloaded from the type tag below;
                // onActivityResult and refreshByStatus keep it in step with that tag.
                if (category.equals("2")) {
                    // No trim here, unlike the plate and owner checks, so a value of spaces
                    // passes.
                    if (StringUtils.isEmpty(step2_road_txt.getText().toString())) {
                        ToastUtils.showToastOnUiThread(context, "请输入道路运输证号");
                        return;
                    }
                    if (StringUtils.isEmpty(step2_jyxkz_txt.getText().toString())) {
                        ToastUtils.showToastOnUiThread(context, "请输入许可证号");
                        return;
                    }
                }

                // The tag is the CarModel set by onActivityResult (request 18) or by
                // refreshByStatus.
                CarModel carModel = (CarModel) mStep2CarTypeTxt.getTag();
                carType = carModel.getType();
                category = carModel.getCategory();
                carLength = carModel.getLength();

                // Read from the freshly loaded model, so choosing a category "2" type always
                // requires the road photo, e.g. type category "2" with roadUrl "" shows the road
                // photo toast.
                if (carModel.getCategory().equals("2")) {
                    if (StringUtils.isEmpty(roadUrl)) {
                        ToastUtils.showToastOnUiThread(context, "请上传道路运输证照片");
                        return;
                    }
                }

                // Sends the form and the photo URLs for a server check; the reply carries
                // check_status, per-photo remarks, tips and the vehicle fields that
                // submitVehicleInfo later sends.
                OkGo.<AuthoResponseInfo>post(ApiUrls.checkVehicleInfoUrl)
                        .params("plate_number", step2_car_num_ber_txt.getText().toString())
                        .params("road_transport_no", step2_road_txt.getText().toString())
                        .params("color", (String) mStep2CarColorTxt.getTag())
                        .params("category", category)
                        .params("car_license_front", frontUrl)
                        .params("car_license_back", backUrl)
                        .params("road_transport_pic", roadUrl)
                        .params("owner", step2_car_syr_txt.getText().toString().trim())
                        .params("road_transport_business_license_num", step2_jyxkz_txt.getText().toString())
                        .execute(new ApiCallback<AuthoResponseInfo>(context, false) {

                            @Override
                            public void onStart(Request<AuthoResponseInfo, ? extends Request> request) {
                                super.onStart(request);
                                showProgress();
                            }

                            @Override
                            public void onSuccess(Response<AuthoResponseInfo> response) {
                                authResponse = response.body();
                                // Each remark view is shown only if its text is non-empty, e.g. a
                                // reply with remark "x" and an empty back_remark shows remark1 and
                                // hides remark2.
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
                                    // Category was just updated from the type tag, so a category
                                    // "1" vehicle never shows a road remark.
                                    if (category.equals("2")) {

                                        if (!StringUtils.isEmpty(response.body().getRoad_remark())) {
                                            remark3.setText(response.body().getRoad_remark());

                                            remark3.setVisibility(View.VISIBLE);
                                        } else {
                                            remark3.setVisibility(View.GONE);
                                        }
                                    } else {
                                        remark3.setVisibility(View.GONE);
                                    }

                                    // The first button keeps the user on the form with the remarks
                                    // visible; the second submits the vehicle as checked.
                                    DialogUtils.showInfoDialog(context, "温馨提示", response.body().getTips(), "继续修改", "确认提交", new DialogUtils.ConfirmCallback() {
                                        @Override
                                        public void ok() {
                                            submitVehicleInfo();
                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    });
                                } else {
                                    submitVehicleInfo();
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
     * Posts the final vehicle data. Parsed fields come from authResponse, while colour, category,
     * type, length and photo URLs come from this screen. On success it hides next and locks the
     * form: recheck "0" gives status 1, any other value gives status 3.
     */
    void submitVehicleInfo() {
        OkGo.<RecheckInfo>post(ApiUrls.vehicleAuthUrl)
                .params("owner", authResponse.getOwner())
                .params("plate_number", authResponse.getPlate_number())
                .params("car_license_expired_time", authResponse.getCar_license_expired_time())
                .params("color", (String) mStep2CarColorTxt.getTag())
                .params("length", carLength)
                .params("category", category)
                .params("type", carType)
                .params("road_transport_no", authResponse.getRoad_transport_no())
                .params("car_license_front", frontUrl)
                .params("car_license_back", backUrl)
                .params("road_transport_pic", roadUrl)
                .params("road_transport_business_license_num", authResponse.getRoad_transport_business_license_num())
                .params("vehicle_tonnage", authResponse.getVehicle_tonnage())
                .params("gross_mass", authResponse.getGross_mass())
                .params("use_character", authResponse.getUse_character())
                .params("register_date", authResponse.getRegister_date())
                .params("issue_date", authResponse.getIssue_date())
                .params("check_status", authResponse.getCheck_status())
                .params("remark", authResponse.getRemark())
                .execute(new ApiCallback<RecheckInfo>(context) {
                    @Override
                    public void onStart(Request<RecheckInfo, ? extends Request> request) {
                        super.onStart(request);
                        showProgress();
                    }

                    @Override
                    public void onSuccess(Response<RecheckInfo> response) {

                        next.setVisibility(View.GONE);
                        // refreshByStatus reloads the form from authInfo only when authInfo's own
                        // status matches, so after a fresh submit the form usually just locks and
                        // keeps what the user entered.
                        if (response.body().getRecheck().equals("0")) {
                            refreshByStatus(1);
                        } else {
                            refreshByStatus(3);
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
     * Current category string, "1", "2" or whatever was last loaded.
     */
    public String getCategory3() {
        return category;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 18) {
            // The CarModel goes into the type view's tag for the next handler, and its category
            // updates the shared category field and the road block's visibility.
            CarModel t = (CarModel) data.getSerializableExtra("carModel");
            mStep2CarTypeTxt.setTag(t);
            mStep2CarTypeTxt.setText(t.getName());
            typeChosen = true;
            category = t.getCategory();
            LogUtils.e("aaaaaa" + frontUploaded);
            LogUtils.e("bbbb" + backUploaded);
            LogUtils.e("cccc" + roadUploaded);
            LogUtils.e("dddddd" + colorChosen);
            LogUtils.e("eeeeee" + typeChosen);
            LogUtils.e("f==" + checkedFlag);
            LogUtils.e("g==" + extraFlag);
            // Only "1" hides the road block; any other category shows it.
            if (t.getCategory().equals("1")) {
                daoluyunshuzheng_ll.setVisibility(View.GONE);
            } else {
                daoluyunshuzheng_ll.setVisibility(View.VISIBLE);
            }


        } else if (resultCode == RESULT_OK && requestCode == 19) {
            // The colour text is shown to the user, and the colour code is kept in the tag for the
            // requests.
            ChePaiModel t = (ChePaiModel) data.getSerializableExtra("result");
            mStep2CarColorTxt.setText(t.getColorStr());
            mStep2CarColorTxt.setTag(t.getColor());
        }

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Result of CameraActivity, started from the crop picker for pickTarget 0 or 1, so
                // only those two slots are handled. The flow clears the placeholder, records the
                // file, shows the delete button, fetches an upload token, and uploads.
                case 24:
                    if (data != null) {
                        final String path = data.getStringExtra("result");
                        if (!TextUtils.isEmpty(path)) {
                            final File file = new File(path);
                            showProgress();
                            // Progress was shown above and is dismissed on token error, upload
                            // failure or upload success.
                            if (pickTarget == 0) {
                                mCarXingshizheng.setBackgroundResource(0);
                                frontFile = file;
                                up_xsz_f_del.setVisibility(View.VISIBLE);

                                // The token call must succeed first, because its body is the
                                // UploadParam that UploadFileUtil.upload needs.
                                OkGo.<UploadFileUtil.UploadParam>post(ApiUrls.driverBaseUrl + "getStsToken")
                                        .execute(new ApiCallback<UploadFileUtil.UploadParam>(context, false) {
                                            @Override
                                            public void onSuccess(final Response<UploadFileUtil.UploadParam> response) {
                                                super.onSuccess(response);

                                                new UploadFileUtil(context).upload(new File(path), response.body(), new UploadFileUtil.UploadCallback() {
                                                    @Override
                                                    public void onSuccess2(String url) {
                                                        dismissProgress();
                                                        // Glide.with rejects a destroyed activity, so the
                                                        // preview and URL are skipped if the screen closed
                                                        // during the upload.
                                                        if (isDestroyed()) return;
                                                        Glide.with(context).load(new File(path)).into(mCarXingshizheng);
                                                        frontUrl = url;
                                                        frontUploaded = true;
                                                    }

                                                    @Override
                                                    public void onFailure2(String msg) {
                                                        // On failure the file stays recorded while the URL
                                                        // stays empty: tapping shows the local file, and the
                                                        // next button still asks for the photo until it is
                                                        // deleted and picked again.
                                                        dismissProgress();
                                                        LogUtils.e("UPLOAD-FAIL" + msg);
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

                            } else if (pickTarget == 1) {
                                // Back photo slot; same token-then-upload sequence, storing
                                // backUrl.
                                backFile = file;
                                up_xsz_b_del.setVisibility(View.VISIBLE);
                                mCarXingshizheng_fu.setBackgroundResource(0);

                                OkGo.<UploadFileUtil.UploadParam>post(ApiUrls.driverBaseUrl + "getStsToken")
                                        .execute(new ApiCallback<UploadFileUtil.UploadParam>(context, false) {
                                            @Override
                                            public void onSuccess(final Response<UploadFileUtil.UploadParam> response) {
                                                super.onSuccess(response);

                                                new UploadFileUtil(context).upload(new File(path), response.body(), new UploadFileUtil.UploadCallback() {
                                                    @Override
                                                    public void onSuccess2(String url) {
                                                        dismissProgress();
                                                        if (isDestroyed()) return;
                                                        Glide.with(context).load(new File(path)).into(mCarXingshizheng_fu);
                                                        backUrl = url;
                                                        backUploaded = true;
                                                        LogUtils.e("aaaaaa" + frontUploaded);
                                                        LogUtils.e("bbbb" + backUploaded);
                                                        LogUtils.e("cccc" + roadUploaded);
                                                        LogUtils.e("dddddd" + colorChosen);
                                                        LogUtils.e("eeeeee" + typeChosen);
                                                    }

                                                    @Override
                                                    public void onFailure2(String msg) {
                                                        dismissProgress();
                                                        LogUtils.e("UPLOAD-FAIL" + msg);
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
                    break;
            }
        }
        // Crop results: 2028 comes from ClipImageActivity started in onPhotoFile, and 2029 is
        // treated the same way. The returned path is uploaded exactly as a camera photo is, for
        // slots 0 and 1.
        switch (resultCode) {
            case RESULT_OK:
                if (data != null) {
                    switch (requestCode) {
                        case 2029:
                        case 2028://裁剪
                            final String path = data.getStringExtra("result");
                            // A null path skips the upload and leaves the slot unchanged.
                            if (path != null) {
                                showProgress();
                                if (pickTarget == 0) {
                                    mCarXingshizheng.setBackgroundResource(0);
                                    frontFile = new File(path);
                                    up_xsz_f_del.setVisibility(View.VISIBLE);

                                    OkGo.<UploadFileUtil.UploadParam>post(ApiUrls.driverBaseUrl + "getStsToken")
                                            .execute(new ApiCallback<UploadFileUtil.UploadParam>(context, false) {
                                                @Override
                                                public void onSuccess(final Response<UploadFileUtil.UploadParam> response) {
                                                    super.onSuccess(response);

                                                    new UploadFileUtil(context).upload(new File(path), response.body(), new UploadFileUtil.UploadCallback() {
                                                        @Override
                                                        public void onSuccess2(String url) {
                                                            dismissProgress();
                                                            if (isDestroyed()) return;
                                                            Glide.with(context).load(new File(path)).into(mCarXingshizheng);
                                                            frontUrl = url;
                                                            frontUploaded = true;
                                                        }

                                                        @Override
                                                        public void onFailure2(String msg) {
                                                            dismissProgress();
                                                            LogUtils.e("UPLOAD-FAIL" + msg);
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

                                } else if (pickTarget == 1) {
                                    // Back slot: same upload sequence as the front slot.
                                    backFile = new File(path);
                                    up_xsz_b_del.setVisibility(View.VISIBLE);
                                    mCarXingshizheng_fu.setBackgroundResource(0);

                                    OkGo.<UploadFileUtil.UploadParam>post(ApiUrls.driverBaseUrl + "getStsToken")
                                            .execute(new ApiCallback<UploadFileUtil.UploadParam>(context, false) {
                                                @Override
                                                public void onSuccess(final Response<UploadFileUtil.UploadParam> response) {
                                                    super.onSuccess(response);

                                                    new UploadFileUtil(context).upload(new File(path), response.body(), new UploadFileUtil.UploadCallback() {
                                                        @Override
                                                        public void onSuccess2(String url) {
                                                            dismissProgress();
                                                            if (isDestroyed()) return;
                                                            Glide.with(context).load(new File(path)).into(mCarXingshizheng_fu);
                                                            backUrl = url;
                                                            backUploaded = true;
                                                            LogUtils.e("aaaaaa" + frontUploaded);
                                                            LogUtils.e("bbbb" + backUploaded);
                                                            LogUtils.e("cccc" + roadUploaded);
                                                            LogUtils.e("dddddd" + colorChosen);
                                                            LogUtils.e("eeeeee" + typeChosen);
                                                        }

                                                        @Override
                                                        public void onFailure2(String msg) {
                                                            dismissProgress();
                                                            LogUtils.e("UPLOAD-FAIL" + msg);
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
                            break;

                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Slot that the next picked or cropped image belongs to: 0 front, 1 back, 3 road. It is set
     * when a picker dialog opens and read when the result arrives, so it must not change in
     * between.
     */
    int pickTarget = 0;

    @Override
    protected void onPhotoFile(final File file) {
        super.onPhotoFile(file);

        // useCrop is true only after choosing the gallery in the crop picker, and the slot check
        // keeps road photos out even if useCrop is still true from an earlier pick.
        if (useCrop && (pickTarget == 0 || pickTarget == 1)) {
            // The crop output always goes to the same cache file, so each crop replaces the
            // previous one.
            cropPath = new File(getExternalCacheDir(), "chosen.jpg").getPath();

            // Crops at a 3:2 aspect ratio; the result comes back in onActivityResult under request
            // code 2028.
            ClipImageActivity.prepare()
                    .aspectX(3)
                    .aspectY(2)
                    .inputPath(file.getAbsolutePath())
                    .outputPath(cropPath)
                    .startForResult(CarInfoActivity2.this, 2028);
        } else {
            showProgress();
            // Uploads the file unchanged: record it, show the delete button, fetch a token,
            // upload, then show the preview and store the URL.
            if (pickTarget == 0) {
                mCarXingshizheng.setBackgroundResource(0);
                frontFile = file;
                up_xsz_f_del.setVisibility(View.VISIBLE);
                OkGo.<UploadFileUtil.UploadParam>post(ApiUrls.driverBaseUrl + "getStsToken")
                        .execute(new ApiCallback<UploadFileUtil.UploadParam>(context, false) {
                            @Override
                            public void onSuccess(final Response<UploadFileUtil.UploadParam> response) {
                                super.onSuccess(response);

                                new UploadFileUtil(context).upload(file, response.body(), new UploadFileUtil.UploadCallback() {
                                    @Override
                                    public void onSuccess2(String url) {
                                        dismissProgress();
                                        if (isDestroyed()) return;
                                        // Loads the local file, not the returned URL, so the
                                        // preview appears without downloading the upload.
                                        Glide.with(context).load(file).into(mCarXingshizheng);
                                        frontUrl = url;
                                        frontUploaded = true;
                                    }

                                    @Override
                                    public void onFailure2(String msg) {
                                        dismissProgress();
                                        LogUtils.e("UPLOAD-FAIL" + msg);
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

            } else if (pickTarget == 1) {
                // Back slot: same direct upload, storing backUrl.
                backFile = file;
                up_xsz_b_del.setVisibility(View.VISIBLE);
                mCarXingshizheng_fu.setBackgroundResource(0);

                OkGo.<UploadFileUtil.UploadParam>post(ApiUrls.driverBaseUrl + "getStsToken")
                        .execute(new ApiCallback<UploadFileUtil.UploadParam>(context, false) {
                            @Override
                            public void onSuccess(final Response<UploadFileUtil.UploadParam> response) {
                                super.onSuccess(response);

                                new UploadFileUtil(context).upload(file, response.body(), new UploadFileUtil.UploadCallback() {
                                    @Override
                                    public void onSuccess2(String url) {
                                        dismissProgress();
                                        if (isDestroyed()) return;
                                        Glide.with(context).load(file).into(mCarXingshizheng_fu);
                                        backUrl = url;
                                        backUploaded = true;
                                        LogUtils.e("aaaaaa" + frontUploaded);
                                        LogUtils.e("bbbb" + backUploaded);
                                        LogUtils.e("cccc" + roadUploaded);
                                        LogUtils.e("dddddd" + colorChosen);
                                        LogUtils.e("eeeeee" + typeChosen);
                                    }

                                    @Override
                                    public void onFailure2(String msg) {
                                        dismissProgress();
                                        LogUtils.e("UPLOAD-FAIL" + msg);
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
            } else if (pickTarget == 3) {
                roadFile = file;
                up_dlysz_del.setVisibility(View.VISIBLE);
                mCarDaoluyunshuzheng.setBackgroundResource(0);

                OkGo.<UploadFileUtil.UploadParam>post(ApiUrls.driverBaseUrl + "getStsToken")
                        .execute(new ApiCallback<UploadFileUtil.UploadParam>(context, false) {
                            @Override
                            public void onSuccess(final Response<UploadFileUtil.UploadParam> response) {
                                super.onSuccess(response);

                                new UploadFileUtil(context).upload(file, response.body(), new UploadFileUtil.UploadCallback() {
                                    @Override
                                    public void onSuccess2(String url) {
                                        dismissProgress();
                                        if (isDestroyed()) return;
                                        Glide.with(context).load(file).into(mCarDaoluyunshuzheng);
                                        roadUrl = url;
                                        roadUploaded = true;
                                    }

                                    @Override
                                    public void onFailure2(String msg) {
                                        dismissProgress();
                                        LogUtils.e("UPLOAD-FAIL" + msg);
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.car_xsz:
                // In locked statuses the URLs come from authInfo, so tapping a photo opens the
                // preview instead of a picker.
                if (frontFile == null && StringUtils.isEmpty(frontUrl)) {
                    showCropPickerDialog(0);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(context, BigPicActivity.class);
                    if (StringUtils.isEmpty(frontUrl)) {
                        intent.putExtra("pic", frontFile.getAbsolutePath());
                    } else {
                        intent.putExtra("pic", frontUrl);
                    }
                    startActivity(intent);
                }
                break;
            case R.id.car_daoluyunshuzheng:
                if (roadFile == null && StringUtils.isEmpty(roadUrl)) {
                    showPickerDialog(3);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(context, BigPicActivity.class);
                    if (StringUtils.isEmpty(roadUrl)) {
                        intent.putExtra("pic", roadFile.getAbsolutePath());
                    } else {
                        intent.putExtra("pic", roadUrl);
                    }
                    startActivity(intent);
                }
                break;
            case R.id.car_xsz_b:
                if (backFile == null && StringUtils.isEmpty(backUrl)) {
                    showCropPickerDialog(1);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(context, BigPicActivity.class);
                    if (StringUtils.isEmpty(backUrl)) {
                        intent.putExtra("pic", backFile.getAbsolutePath());
                    } else {
                        intent.putExtra("pic", backUrl);
                    }
                    startActivity(intent);
                }
                break;
        }


    }

    /**
     * Records the slot, then offers gallery or camera without cropping; the file comes back
     * through onPhotoFile.
     */
    private void showPickerDialog(int pickTarget) {

        // Must be stored before the picker starts, because onPhotoFile reads it when the file
        // arrives.
        this.pickTarget = pickTarget;

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final String items[] = {"相册", "相机"};
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    pickFromGallery(false, 1);
                } else {
                    pickFromCapture(false);
                }

                dialog.dismiss();
            }
        });
        builder.create().show();
    }


    /**
     * Records the slot and offers gallery (cropped) or camera. The camera option first requests
     * camera and storage permissions; if they are granted it opens CameraActivity with request
     * code 24, otherwise it shows the permission dialog.
     */
    private void showCropPickerDialog(int pickTarget) {

        this.pickTarget = pickTarget;

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final String items[] = {"相册", "相机"};
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    pickFromGallery(true, 2);
                    // Set after the gallery starts but before its result returns, so onPhotoFile
                    // sees true and sends the image to the crop screen.
                    useCrop = true;
                } else {
                    ///动态申请权限
                    RxPermissions.getInstance(CarInfoActivity2.this)
                            .request(Manifest.permission.CAMERA,
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(granted -> {
                                if (granted) {
                                    // 已经获取权限
                                    useCrop = false;
                                    Intent intent = new Intent(context, CameraActivity.class);
                                    startActivityForResult(intent, 24);
                                } else {
                                    // 未获取权限
                                    if (null == permissionDialog) {
                                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(CarInfoActivity2.this);
                                        permissionDialog = dialogBuilder.create();
                                        permissionDialog.setMessage("获取相机/读写权限");
                                        permissionDialog.setCancelable(false);
                                        permissionDialog.setButton(AlertDialog.BUTTON_POSITIVE, "确认", (dialogInterface, which1) -> {
                                            openAppSettings(CarInfoActivity2.this);
                                        });
                                        permissionDialog.setTitle("请赋予货运宝权限");
                                    }
                                    // The same dialog instance is reused, so repeated refusals
                                    // show one dialog rather than creating a new one each time.
                                    permissionDialog.show();
                                }
                            });


                }

                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Opens this app's details page in system settings, where the user can grant the refused
     * permissions.
     */
    public void openAppSettings(Context context) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + context.getPackageName());
        intent.setData(uri);
        context.startActivity(intent);
    }

    /**
     * Output path for the crop screen, set in onPhotoFile just before cropping.
     */
    private String cropPath;
    /**
     * True after a gallery pick from the crop picker and false after a camera pick; it is not
     * reset by showPickerDialog.
     */
    private boolean useCrop;

    /**
     * Returns the plate number input.
     */
    public EditText createCropOptions() {
        return step2_car_num_ber_txt;
    }

    /**
     * Returns the road transport number input.
     */
    public EditText createNoCropOptions() {
        return step2_road_txt;
    }

    public ImageView getBackLicenseView() {
        return mCarXingshizheng_fu;
    }

    public ImageView getRoadPermitView() {
        return mCarDaoluyunshuzheng;
    }

    public TextView getColorView() {
        return mStep2CarColorTxt;
    }

    public TextView getTypeView() {
        return mStep2CarTypeTxt;
    }

    /**
     * Every way of leaving reports RESULT_OK to the caller, whether or not anything was submitted.
     */
    @Override
    public void finish() {
        setResult(Activity.RESULT_OK);
        super.finish();


    }

    /**
     * Local file for the front slot, or null if none was picked or it was deleted.
     */
    public File getFrontFile() {
        return frontFile;
    }

    public String getFrontUrl() {
        return frontUrl;
    }

    public String getBackUrl() {
        return backUrl;
    }

    public String getRoadUrl() {
        return roadUrl;
    }

    public File getBackFile() {
        return backFile;
    }

    public File getRoadFile() {
        return roadFile;
    }

    /**
     * Sets the form for a review status. 3 and 1 lock the form, hiding the edit controls and the
     * next button, with 1 also showing an under-review banner. 2 reopens the form with the stored
     * data, delete buttons and the remark, and 0 fills an editable form. Any other value does
     * nothing.
     */
    public void refreshByStatus(int s) {
        if (s == 3) {

            // Locking: hide the delete buttons and disable text inputs and type and colour rows;
            // the photo views stay clickable for preview.
            up_xsz_f_del.setVisibility(View.GONE);
            up_xsz_b_del.setVisibility(View.GONE);
            up_dlysz_del.setVisibility(View.GONE);

            step2_car_num_ber_txt.setEnabled(false);
            mStep2CarType.setEnabled(false);
            mStep2CarColor.setEnabled(false);
            step2_car_syr_txt.setEnabled(false);
            step2_road_txt.setEnabled(false);
            step2_jyxkz_txt.setEnabled(false);

            next.setVisibility(View.GONE);

            if (authInfo != null) {
                // Refilled only when authInfo itself is in status 3; after a submit the stored
                // status differs, so the fields typed by the user stay on screen.
                if (authInfo.getVehicle_info().getStatus() == 3) {
                    // Appending "" turns the type into a String, so a null type becomes "null".
                    String carType = authInfo.getVehicle_info().getType() + "";
                    category = authInfo.getVehicle_info().getCategory();
                    String carLength = authInfo.getVehicle_info().getLength();
                    OrderModel order = new OrderModel();
                    order.setCategory(category);
                    order.setCar_type(carType);
                    order.setBus_size(carLength);
                    // If building the label fails, the stack trace is printed and the type text
                    // keeps its previous value.
                    try {
                        mStep2CarTypeTxt.setText(order.getContentHomeShow2(context));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The tag lets the next handler and the category logic read length, category
                    // and type as when a type is picked.
                    CarModel carModel = new CarModel(carLength, category, carType);

                    mStep2CarTypeTxt.setTag(carModel);
                    mStep2CarColorTxt.setText(authInfo.getVehicle_info().getColorStr());

                    // Stored as a String because both requests cast this tag to String.
                    mStep2CarColorTxt.setTag(authInfo.getVehicle_info().getColor() + "");

                    frontUrl = authInfo.getVehicle_info().getCar_license_front();
                    backUrl = authInfo.getVehicle_info().getCar_license_back();
                    roadUrl = authInfo.getVehicle_info().getRoad_transport_pic();

                    step2_car_num_ber_txt.setText(authInfo.getVehicle_info().getPlate_number());
                    step2_road_txt.setText(authInfo.getVehicle_info().getRoad_transport_no());
                    step2_jyxkz_txt.setText(authInfo.getVehicle_info().getRoad_transport_business_license_num());
                    step2_car_syr_txt.setText(authInfo.getVehicle_info().getOwner());
                    ImageLoadUtils.showImage(context, frontUrl, mCarXingshizheng);
                    ImageLoadUtils.showImage(context, backUrl, mCarXingshizheng_fu);
                    ImageLoadUtils.showImage(context, roadUrl, mCarDaoluyunshuzheng);
                }
            }

            // Uses the current category, which is either the one just loaded or the one from the
            // selected type, e.g. "2" keeps the road block visible.
            if (category.equals("2")) {
                daoluyunshuzheng_ll.setVisibility(View.VISIBLE);

            } else {
                daoluyunshuzheng_ll.setVisibility(View.GONE);
            }
            tip1.setVisibility(View.GONE);
            tip2.setVisibility(View.GONE);
            remark_top.setVisibility(View.GONE);
            remark1.setVisibility(View.GONE);
            remark2.setVisibility(View.GONE);
            remark3.setVisibility(View.GONE);
            // INVISIBLE keeps the arrow space so the row layout does not shift.
            color_arrow.setVisibility(View.INVISIBLE);
            type_arrow.setVisibility(View.INVISIBLE);
        } else if (s == 1) {
            // Under review: locked like status 3, but it ends by showing the under-review banner.
            next.setVisibility(View.GONE);

            up_xsz_f_del.setVisibility(View.GONE);
            up_xsz_b_del.setVisibility(View.GONE);
            up_dlysz_del.setVisibility(View.GONE);

            step2_car_num_ber_txt.setEnabled(false);
            mStep2CarType.setEnabled(false);
            mStep2CarColor.setEnabled(false);
            step2_car_syr_txt.setEnabled(false);
            step2_road_txt.setEnabled(false);
            step2_jyxkz_txt.setEnabled(false);

            if (authInfo != null) {
                // Refilled only when authInfo's own status is 1, which is the case when the screen
                // opens on a pending review rather than right after submit.
                if (authInfo.getVehicle_info().getStatus() == 1) {
                    String carType = authInfo.getVehicle_info().getType() + "";
                    category = authInfo.getVehicle_info().getCategory();
                    String carLength = authInfo.getVehicle_info().getLength();
                    OrderModel order = new OrderModel();
                    order.setCategory(category);
                    order.setCar_type(carType);
                    order.setBus_size(carLength);
                    try {
                        mStep2CarTypeTxt.setText(order.getContentHomeShow2(context));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    CarModel carModel = new CarModel(carLength, category, carType);

                    mStep2CarTypeTxt.setTag(carModel);
                    mStep2CarColorTxt.setText(authInfo.getVehicle_info().getColorStr());

                    mStep2CarColorTxt.setTag(authInfo.getVehicle_info().getColor() + "");

                    frontUrl = authInfo.getVehicle_info().getCar_license_front();
                    backUrl = authInfo.getVehicle_info().getCar_license_back();
                    roadUrl = authInfo.getVehicle_info().getRoad_transport_pic();

                    step2_car_num_ber_txt.setText(authInfo.getVehicle_info().getPlate_number());
                    step2_road_txt.setText(authInfo.getVehicle_info().getRoad_transport_no());
                    step2_jyxkz_txt.setText(authInfo.getVehicle_info().getRoad_transport_business_license_num());
                    step2_car_syr_txt.setText(authInfo.getVehicle_info().getOwner());
                    ImageLoadUtils.showImage(context, frontUrl, mCarXingshizheng);
                    ImageLoadUtils.showImage(context, backUrl, mCarXingshizheng_fu);
                    ImageLoadUtils.showImage(context, roadUrl, mCarDaoluyunshuzheng);
                    if (authInfo.getVehicle_info().getCategory().equals("2")) {
                        daoluyunshuzheng_ll.setVisibility(View.VISIBLE);
                    } else {
                        daoluyunshuzheng_ll.setVisibility(View.GONE);
                    }
                }
            }

            if (category.equals("2")) {
                daoluyunshuzheng_ll.setVisibility(View.VISIBLE);
            } else {
                daoluyunshuzheng_ll.setVisibility(View.GONE);
            }
            tip1.setVisibility(View.GONE);
            tip2.setVisibility(View.GONE);
            remark1.setVisibility(View.GONE);
            remark2.setVisibility(View.GONE);
            remark3.setVisibility(View.GONE);
            color_arrow.setVisibility(View.INVISIBLE);
            type_arrow.setVisibility(View.INVISIBLE);
            remark_top.setVisibility(View.VISIBLE);
            remark_top.setText("人工审核中，请耐心等待......");
        } else if (s == 2) {
            // Editable again: next and tips shown, stale remarks hidden. This branch reads
            // authInfo without a null check, so it needs a non-null authInfo.
            next.setVisibility(View.VISIBLE);

            tip1.setVisibility(View.VISIBLE);
            tip2.setVisibility(View.VISIBLE);
            remark1.setVisibility(View.GONE);
            remark2.setVisibility(View.GONE);
            remark3.setVisibility(View.GONE);





            String carType = authInfo.getVehicle_info().getType() + "";
            category = authInfo.getVehicle_info().getCategory();
            String carLength = authInfo.getVehicle_info().getLength();
            OrderModel order = new OrderModel();
            order.setCategory(category);
            order.setCar_type(carType);
            order.setBus_size(carLength);
            try {
                mStep2CarTypeTxt.setText(order.getContentHomeShow2(context));
            } catch (Exception e) {
                e.printStackTrace();
            }

            CarModel carModel = new CarModel(carLength, category, carType);

            mStep2CarTypeTxt.setTag(carModel);
            mStep2CarColorTxt.setText(authInfo.getVehicle_info().getColorStr());

            mStep2CarColorTxt.setTag(authInfo.getVehicle_info().getColor() + "");

            frontUrl = authInfo.getVehicle_info().getCar_license_front();
            backUrl = authInfo.getVehicle_info().getCar_license_back();
            roadUrl = authInfo.getVehicle_info().getRoad_transport_pic();

            step2_car_num_ber_txt.setText(authInfo.getVehicle_info().getPlate_number());
            step2_road_txt.setText(authInfo.getVehicle_info().getRoad_transport_no());
            step2_jyxkz_txt.setText(authInfo.getVehicle_info().getRoad_transport_business_license_num());
            step2_car_syr_txt.setText(authInfo.getVehicle_info().getOwner());

            // A delete button is shown only for slots that already have a URL, e.g. an empty
            // roadUrl keeps the road delete button hidden.
            if (StringUtils.isEmpty(frontUrl)) {
                up_xsz_f_del.setVisibility(View.GONE);
            } else {
                up_xsz_f_del.setVisibility(View.VISIBLE);
            }
            if (StringUtils.isEmpty(backUrl)) {
                up_xsz_b_del.setVisibility(View.GONE);
            } else {
                up_xsz_b_del.setVisibility(View.VISIBLE);
            }
            if (StringUtils.isEmpty(roadUrl)) {
                up_dlysz_del.setVisibility(View.GONE);
            } else {
                up_dlysz_del.setVisibility(View.VISIBLE);
            }


            // The photos are loaded with the editable variant, unlike the locked statuses, which
            // use showImage.
            ImageLoadUtils.showEditableImage(context, frontUrl, mCarXingshizheng);
            ImageLoadUtils.showEditableImage(context, backUrl, mCarXingshizheng_fu);
            ImageLoadUtils.showEditableImage(context, roadUrl, mCarDaoluyunshuzheng);


            remark_top.setVisibility(View.VISIBLE);
            // The stored vehicle remark is shown in the top banner.
            remark_top.setText(authInfo.getVehicle_info().getRemark());

            if (authInfo.getVehicle_info().getCategory().equals("2")) {
                daoluyunshuzheng_ll.setVisibility(View.VISIBLE);
            } else {
                daoluyunshuzheng_ll.setVisibility(View.GONE);
            }

            // Category "2" also sets roadUploaded and extraFlag; both branches mark front, back,
            // colour, type and checked as done.
            if (authInfo.getVehicle_info().getCategory().equals("2")) {
                frontUploaded = true;
                backUploaded = true;
                roadUploaded = true;
                colorChosen = true;
                typeChosen = true;
                checkedFlag = true;
                extraFlag = true;
            } else {
                frontUploaded = true;
                backUploaded = true;
                colorChosen = true;
                typeChosen = true;
                checkedFlag = true;
            }


            // Seeds authResponse from the stored vehicle info; a successful check in the next
            // handler replaces it before submitVehicleInfo runs.
            authResponse = new AuthoResponseInfo();
            authResponse.setOwner(authInfo.getVehicle_info().getOwner());
            authResponse.setPlate_number(authInfo.getVehicle_info().getPlate_number());
            authResponse.setCar_license_expired_time(authInfo.getVehicle_info().getCar_license_expired_time());
            authResponse.setRoad_transport_no(authInfo.getVehicle_info().getRoad_transport_no());
            authResponse.setCheck_status(authInfo.getVehicle_info().getCheck_status());
            authResponse.setRemark(authInfo.getVehicle_info().getRemark());



        } else if (s == 0) {
            // First fill of an editable form; like status 2, it needs a non-null authInfo.
            String carType = authInfo.getVehicle_info().getType() + "";
            category = authInfo.getVehicle_info().getCategory();
            String carLength = authInfo.getVehicle_info().getLength();
            // For category "1" the label is built only when the type string is non-empty, but the
            // CarModel tag is set either way; a category other than "1" or "2" sets neither.
            if (category.equals("1")) {
                if (!StringUtils.isEmpty(carType)) {
                    OrderModel order = new OrderModel();
                    order.setCategory(category);
                    order.setCar_type(carType);
                    order.setBus_size(carLength);
                    try {
                        mStep2CarTypeTxt.setText(order.getContentHomeShow2(context));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                CarModel carModel = new CarModel(carLength, category, carType);

                mStep2CarTypeTxt.setTag(carModel);
            } else if (category.equals("2")) {
                OrderModel order = new OrderModel();
                order.setCategory(category);
                order.setCar_type(carType);
                order.setBus_size(carLength);
                try {
                    mStep2CarTypeTxt.setText(order.getContentHomeShow2(context));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                CarModel carModel = new CarModel(carLength, category, carType);

                mStep2CarTypeTxt.setTag(carModel);
            }
            mStep2CarColorTxt.setText(authInfo.getVehicle_info().getColorStr());
            mStep2CarColorTxt.setTag(authInfo.getVehicle_info().getColor() + "");

            frontUrl = authInfo.getVehicle_info().getCar_license_front();
            backUrl = authInfo.getVehicle_info().getCar_license_back();
            roadUrl = authInfo.getVehicle_info().getRoad_transport_pic();

            step2_car_num_ber_txt.setText(authInfo.getVehicle_info().getPlate_number());
            step2_road_txt.setText(authInfo.getVehicle_info().getRoad_transport_no());
            step2_jyxkz_txt.setText(authInfo.getVehicle_info().getRoad_transport_business_license_num());
            step2_car_syr_txt.setText(authInfo.getVehicle_info().getOwner());

            // As in status 2, a delete button appears only for a slot whose URL is already
            // present.
            if (StringUtils.isEmpty(frontUrl)) {
                up_xsz_f_del.setVisibility(View.GONE);
            } else {
                up_xsz_f_del.setVisibility(View.VISIBLE);
            }
            if (StringUtils.isEmpty(backUrl)) {
                up_xsz_b_del.setVisibility(View.GONE);
            } else {
                up_xsz_b_del.setVisibility(View.VISIBLE);
            }
            if (StringUtils.isEmpty(roadUrl)) {
                up_dlysz_del.setVisibility(View.GONE);
            } else {
                up_dlysz_del.setVisibility(View.VISIBLE);
            }

            ImageLoadUtils.showEditableImage(context, frontUrl, mCarXingshizheng);
            ImageLoadUtils.showEditableImage(context, backUrl, mCarXingshizheng_fu);
            ImageLoadUtils.showEditableImage(context, roadUrl, mCarDaoluyunshuzheng);
            // Visibility follows the stored category, so a category "2" vehicle shows the road
            // block at once.
            if (authInfo.getVehicle_info().getCategory().equals("2")) {
                daoluyunshuzheng_ll.setVisibility(View.VISIBLE);
            } else {
                daoluyunshuzheng_ll.setVisibility(View.GONE);
            }
        }
    }

}
