/*
 * Runs a three-step verification flow in which the identity card, the driving licence and the
 * vehicle are each handled by a fragment. All three fragments share one container and only one is
 * shown at a time. initData parses an optional "json" extra into AuthInfo and uses its step to
 * choose the starting fragment. It then wires the step tabs and sends the single next button to a
 * per-step validate-and-post branch picked by currentStep. A successful response whose recheck
 * value is not "0" moves stepFlag on and shows the next fragment. A global layout listener notices
 * when the soft keyboard closes and asks the visible step's fragment to mark fields filled and try
 * a submit. Separately, createCropOptions uploads up to two images and then lets
 * createNoCropOptions post everything to the register endpoint once both image flags are set.
 */
package sybeto.siji.ui.register;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lansabex.core.callback.ApiCallback;
import cn.lansabex.core.utils.AppUtils;
import cn.lansabex.core.utils.NoDoubleClickListener;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.util.List;

import sybeto.siji.R;
import sybeto.siji.base.BasePresenter;
import sybeto.siji.base.BaseActivity;
import sybeto.siji.model.AuthInfo;
import sybeto.siji.model.AuthoResponseInfo;
import sybeto.siji.model.CarModel;
import sybeto.siji.model.RecheckInfo;
import sybeto.siji.utils.ApiUrls;
import sybeto.siji.utils.UploadFileUtil;

/**
 * 类描述：三个步骤
 */
public class RegisterActivity extends BaseActivity {

    /**
     * Bound by ButterKnife in onCreate, so these views are null before that call; each step number
     * and its label are switched on and off together through setSelected.
     */
    @BindView(R.id.register_step1)
    TextView mRegisterStep1;
    @BindView(R.id.register_step1_tv)
    TextView mRegisterStepTv1;
    /**
     * The connector between steps one and two; its background color is switched to the second
     * color once step one is done, in initData, showStep and the step-two success path.
     */
    @BindView(R.id.v1)
    View stepLineOne;
    @BindView(R.id.register_step2)
    TextView mRegisterStep2;
    @BindView(R.id.register_step2_tv)
    TextView mRegisterStepTv2;
    @BindView(R.id.v2)
    View stepLineTwo;
    @BindView(R.id.register_step3)
    TextView mRegisterStep3;
    @BindView(R.id.register_step3_tv)
    TextView mRegisterStepTv3;
    @BindView(R.id.re_register)
    TextView mReRegister;
    /**
     * The only submit control for all three steps; its meaning depends on currentStep, and it is
     * hidden with GONE whenever the server answers a submit with recheck "0", and after any
     * successful step-three submit.
     */
    @BindView(R.id.register_next)
    Button mRegisterNext;
    /**
     * Tapping it opens the dialer; see the listener set in initData.
     */
    @BindView(R.id.kefudianhua)
    TextView kefudianhua;

    /**
     * The three fragments are created once, with the activity, and these same instances are added,
     * hidden and shown for the activity's whole life; they are added under the tags "step1" to
     * "step3" in initData.
     */
    private FragmentRegisterStep1 step1Fragment = FragmentRegisterStep1.newInstance();
    private FragmentRegisterStep2 step2Fragment = FragmentRegisterStep2.newInstance();
    private FragmentRegisterStep3 step3Fragment = FragmentRegisterStep3.newInstance();
    /**
     * Zero-based index of the step the next button submits (0, 1 or 2), while stepFlag uses "1" to
     * "3"; both are set together at start, but currentStep moves on after any successful submit,
     * whereas stepFlag moves only when recheck is not "0".
     */
    private int currentStep = 0;
    /**
     * Overwritten from the active fragment just before each submit, and read only to fill that
     * submit's request parameters.
     */
    private AuthoResponseInfo authoResponseInfo;
    /**
     * Must never be null, since equals is called on it throughout; anything other than "1" or "2"
     * is treated as step three by initData. It also gates which tabs respond and which fields the
     * keyboard listener checks.
     */
    private String stepFlag = "1";//1第一步，2第二步，3第三步。
    /**
     * Null unless the activity was started with the "json" extra; every read of its personal or
     * vehicle info below checks for null first.
     */
    private AuthInfo authInfo;

    @BindView(R.id.out_ll)
    RelativeLayout out_ll;
    /**
     * Remembers the previous layout pass, so that the keyboard-closed handling runs once per
     * transition from shown to hidden and not on every layout pass.
     */
    boolean keyboardShown = false;

    File tempImageFile;
    File cropImageFile;
    File cameraImageFile;
    File compressedImageFile;

    /**
     * When non-null, createCropOptions uploads drivingImageFile as personal_front and
     * identifyImageFile as personal_back; null means the stored URL field is sent instead.
     */
    private File drivingImageFile = null;
    private File identifyImageFile = null;
    private File carImageFile = null;

    /**
     * Sent by createNoCropOptions and saved into the state bundle; of these, only color,
     * vehicleType, category and length are assigned here, during the step-three submit.
     */
    private String userName;
    private String identifyNumber;
    private String emergencyContact;
    private String emergencyMobile;
    private String plateNumber;
    private String owner;
    private String color;
    private String vehicleType;
    /**
     * Defaults to "1" until a step-three submit copies the category from the selected CarModel;
     * getCategory exposes it.
     */
    private String category = "1";
    private String length;

    /**
     * The layout resource handed back to BaseActivity for this screen.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    /**
     * No presenter is used, so null is returned.
     */
    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding needs the content view to exist, so it comes after super.onCreate; none of the
        // @BindView fields may be touched before this line.
        ButterKnife.bind(this);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtils.d("onSaveInstanceState-------->");

        // Each string field is stored as "" when it is null, and the image files are stored as
        // absolute paths, so every key below always holds a non-null value.
        outState.putInt("index", currentStep);
        outState.putString("driving_image", drivingImageFile == null ? "" : drivingImageFile.getAbsolutePath());
        outState.putString("identify_image", identifyImageFile == null ? "" : identifyImageFile.getAbsolutePath());
        outState.putString("name", userName == null ? "" : userName);
        outState.putString("identify", identifyNumber == null ? "" : identifyNumber);
        outState.putString("emergency", emergencyContact == null ? "" : emergencyContact);
        outState.putString("emergency_mobile", emergencyMobile == null ? "" : emergencyMobile);
        outState.putString("plate_number", plateNumber == null ? "" : plateNumber);
        outState.putString("owner", owner == null ? "" : owner);
        outState.putString("color", color == null ? "" : color);
        outState.putString("type", vehicleType == null ? "" : vehicleType);
        outState.putString("category", category == null ? "" : category);
        outState.putString("length", length == null ? "" : length);
    }

    /**
     * Filled from the step-three fragment before the vehicle submit; roadTransportUrl is only
     * refreshed when the category is "2", otherwise it keeps its previous value (initially "") and
     * is still sent.
     */
    private String carLicenseFrontUrl = "";//主页
    private String carLicenseBackUrl = "";//副页
    private String roadTransportUrl = "";

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        LogUtils.d("onRestoreInstanceState-------->");

        // commitAllowingStateLoss is used because these transactions may run after state has been
        // saved, where a plain commit would throw IllegalStateException.
        getSupportFragmentManager().beginTransaction().hide(step2Fragment).commitAllowingStateLoss();
        getSupportFragmentManager().beginTransaction().hide(step1Fragment).commitAllowingStateLoss();
        getSupportFragmentManager().beginTransaction().show(step3Fragment).commitAllowingStateLoss();
        // 页面被系统回收后恢复时，提示后直接关闭页面
        currentStep = 2;
        mRegisterNext.setText("完成");
        ToastUtils.showToastOnUiThread(context, "内存不足 请清理无用进程后重试");
        this.finish();
    }


    @Override
    public void initData() {
        // ACTION_DIAL only opens the dialer with the number filled in and places no call, so no
        // phone permission is needed.
        kefudianhua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + "400-000-0000");
                intent.setData(data);
                startActivity(intent);
            }
        });


        // Launched with existing verification data: the extra is parsed, and its step value
        // decides which fragment is shown first.
        if (getIntent().hasExtra("json")) {
            getCenterText().setText("认证信息");
            authInfo = new Gson().fromJson(getIntent().getStringExtra("json"), AuthInfo.class);

            LogUtils.e("son==" + getIntent().getStringExtra("json"));
            // Posts delayedInit to run 300 ms later on the looper of the calling thread; stepFlag
            // is assigned right after scheduling, well before the Runnable runs.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    delayedInit();
                }
            }, 300);
            // authInfo.getStep() replaces the default "1"; it must return a non-null value,
            // because stepFlag.equals is called on it a few lines below.
            stepFlag = authInfo.getStep();

        } else {
            getCenterText().setText("认证信息");
        }

        // Swipe-back is switched off, so the screen is left only through the back button, the back
        // key or finish.
        setSwipeBackEnable(false);
        // All three fragments go into the same container, each in its own back-stack entry, and
        // the three hides that follow leave none visible. The stepFlag branch below then shows
        // exactly one; this order relies on transactions being applied in the order they are
        // committed.
        getSupportFragmentManager().beginTransaction().add(R.id.register_container, step1Fragment, "step1").addToBackStack("step1").commitAllowingStateLoss();
        getSupportFragmentManager().beginTransaction().add(R.id.register_container, step2Fragment, "step2").hide(step1Fragment).addToBackStack("step2").commitAllowingStateLoss();
        getSupportFragmentManager().beginTransaction().add(R.id.register_container, step3Fragment, "step3").hide(step2Fragment).addToBackStack("step3").commitAllowingStateLoss();
        getSupportFragmentManager().beginTransaction().hide(step2Fragment).commitAllowingStateLoss();
        getSupportFragmentManager().beginTransaction().hide(step1Fragment).commitAllowingStateLoss();
        getSupportFragmentManager().beginTransaction().hide(step3Fragment).commitAllowingStateLoss();


        // The back button in the title bar simply finishes, and finish always reports RESULT_OK.
        showLeftBackButton(false).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // For example, with stepFlag "2" the step-two fragment is shown, the first connector takes
        // the second color, tabs one and two are selected, step one is locked, and currentStep
        // becomes 1.
        if (stepFlag.equals("1")) {
            getSupportFragmentManager().beginTransaction().show(step1Fragment).commitAllowingStateLoss();
            stepLineOne.setBackgroundColor(Color.parseColor("#C5C8D0"));
            stepLineTwo.setBackgroundColor(Color.parseColor("#C5C8D0"));
            mRegisterStep1.setSelected(true);
            mRegisterStep2.setSelected(false);
            mRegisterStep3.setSelected(false);
            mRegisterStepTv1.setSelected(true);
            mRegisterStepTv2.setSelected(false);
            mRegisterStepTv3.setSelected(false);
            currentStep = 0;
        } else if (stepFlag.equals("2")) {
            getSupportFragmentManager().beginTransaction().show(step2Fragment).commitAllowingStateLoss();
            stepLineOne.setBackgroundColor(Color.parseColor("#FF742F"));
            stepLineTwo.setBackgroundColor(Color.parseColor("#C5C8D0"));
            mRegisterStep1.setSelected(true);
            mRegisterStep2.setSelected(true);
            mRegisterStep3.setSelected(false);
            mRegisterStepTv1.setSelected(true);
            mRegisterStepTv2.setSelected(true);
            mRegisterStepTv3.setSelected(false);
            // Step one is locked in the same way as after a successful step-one submit, so its
            // data is not edited again.
            step1Fragment.lockInfo();
            currentStep = 1;
        } else {
            // Covers "3" and any other value: every tab is selected and both connectors take the
            // second color.
            getSupportFragmentManager().beginTransaction().show(step3Fragment).commitAllowingStateLoss();
            mRegisterStep1.setSelected(true);
            mRegisterStep2.setSelected(true);
            mRegisterStep3.setSelected(true);
            mRegisterStepTv1.setSelected(true);
            mRegisterStepTv2.setSelected(true);
            mRegisterStepTv3.setSelected(true);
            // Mirrors the step-two success path, where markStepDone is called before step three is
            // shown.
            step2Fragment.markStepDone();
            stepLineOne.setBackgroundColor(Color.parseColor("#FF742F"));
            stepLineTwo.setBackgroundColor(Color.parseColor("#FF742F"));
            currentStep = 2;

        }


        // The tab listeners only switch which fragment is visible and never change currentStep, so
        // the next button still submits the current step even while an earlier tab is on screen.
        // Tabs one and two respond once stepFlag is "2" or "3"; tab three responds only at "3".
        mRegisterStep1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stepFlag.equals("2") || stepFlag.equals("3")) {
                    getSupportFragmentManager().beginTransaction().hide(step2Fragment).commitAllowingStateLoss();
                    getSupportFragmentManager().beginTransaction().show(step1Fragment).commitAllowingStateLoss();
                    getSupportFragmentManager().beginTransaction().hide(step3Fragment).commitAllowingStateLoss();
                }

            }
        });

        mRegisterStep2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stepFlag.equals("2") || stepFlag.equals("3")) {
                    getSupportFragmentManager().beginTransaction().hide(step1Fragment).commitAllowingStateLoss();
                    getSupportFragmentManager().beginTransaction().show(step2Fragment).commitAllowingStateLoss();
                    getSupportFragmentManager().beginTransaction().hide(step3Fragment).commitAllowingStateLoss();
                }
            }
        });
        mRegisterStep3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stepFlag.equals("3")) {
                    getSupportFragmentManager().beginTransaction().hide(step1Fragment).commitAllowingStateLoss();
                    getSupportFragmentManager().beginTransaction().show(step3Fragment).commitAllowingStateLoss();
                    getSupportFragmentManager().beginTransaction().hide(step2Fragment).commitAllowingStateLoss();
                }
            }
        });


        // Everything the button does happens in onNoDoubleClick; the branch taken depends on
        // currentStep, not on which fragment is visible.
        mRegisterNext.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {

                if (currentStep == 0) {
                    // The checks run in this order: name, ID number, front image, then back image.
                    // The first one that fails shows its toast and returns without any request.
                    personalFrontUrl = step1Fragment.getFrontUrl();
                    if (StringUtils.isEmpty(step1Fragment.getNameEditText().getText().toString())) {
                        ToastUtils.showToastOnUiThread(context, "请输入姓名");
                        return;
                    }
                    if (StringUtils.isEmpty(step1Fragment.getIdNumEditText().getText().toString())) {
                        ToastUtils.showToastOnUiThread(context, "请输入身份证号");
                        return;
                    }
                    if (StringUtils.isEmpty(personalFrontUrl)) {
                        ToastUtils.showToastOnUiThread(context, "请上传身份证正面");
                        return;
                    }

                    personalBackUrl = step1Fragment.getBackUrl();
                    if (StringUtils.isEmpty(personalBackUrl)) {
                        ToastUtils.showToastOnUiThread(context, "请上传身份证反面");
                        return;
                    }

                    // currentStep advances only once the server answers, so a failed request leaves
                    // step one to be sent again. The fragment switch and stepFlag "2" happen only
                    // when recheck is not "0".
                    authoResponseInfo = step1Fragment.getAuthResponse();
                    // The image parameters come from the URLs read above, but name and identify
                    // are taken from the fragment's auth response, not from the edit texts that
                    // were just checked.
                    OkGo.<RecheckInfo>post(ApiUrls.personalAuthUrl)
                            .params("personal_front", personalFrontUrl)
                            .params("personal_back", personalBackUrl)
                            .params("name", authoResponseInfo.getName())
                            .params("identify", authoResponseInfo.getIdentify())
                            .params("check_status", authoResponseInfo.getCheck_status())
                            .params("remark", authoResponseInfo.getRemark())

                            .execute(new ApiCallback<RecheckInfo>(context) {
                                @Override
                                public void onStart(Request<RecheckInfo, ? extends Request> request) {
                                    super.onStart(request);
                                    // Only the step-one request shows the progress indicator here;
                                    // all three requests dismiss it in onFinish.
                                    showProgress();
                                }


                                @Override
                                public void onSuccess(Response<RecheckInfo> response) {
                                    // Any successful response moves currentStep to 1, even when
                                    // recheck is "0" and step one stays on screen with the next
                                    // button hidden.
                                    currentStep = 1;
                                    // With recheck "0", step one shows status 1 and the button
                                    // disappears. With any other value, step one shows status 3,
                                    // is locked, step two is shown, and stepFlag becomes "2".
                                    // getRecheck must not return null here.
                                    if (response.body().getRecheck().equals("0")) {
                                        step1Fragment.applyStatus(1);
                                        mRegisterNext.setVisibility(View.GONE);
                                    } else {
                                        step1Fragment.applyStatus(3);
                                        step1Fragment.lockInfo();
                                        getSupportFragmentManager().beginTransaction().hide(step1Fragment).commitAllowingStateLoss();
                                        getSupportFragmentManager().beginTransaction().hide(step3Fragment).commitAllowingStateLoss();
                                        getSupportFragmentManager().beginTransaction().show(step2Fragment).commitAllowingStateLoss();
                                        mRegisterStep1.setSelected(true);
                                        mRegisterStep2.setSelected(true);
                                        mRegisterStep3.setSelected(false);
                                        mRegisterStepTv1.setSelected(true);
                                        mRegisterStepTv2.setSelected(true);
                                        mRegisterStepTv3.setSelected(false);
                                        // From now on tabs one and two respond, and the keyboard
                                        // listener checks the step-three fields, since it treats
                                        // every stepFlag other than "1" that way.
                                        stepFlag = "2";
                                    }
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    // Runs after success and after failure, so the progress
                                    // indicator is always dismissed.
                                    dismissProgress();
                                }
                            });

                } else if (currentStep == 1) {
                    // buildCropOptions and tryLazyLoad on the step-two fragment return the front
                    // and back image URLs; an empty string stops the submit with the matching
                    // toast.
                    authoResponseInfo = step2Fragment.getAuthResponse();
                    driverFrontUrl = step2Fragment.buildCropOptions();
                    if (StringUtils.isEmpty(driverFrontUrl)) {
                        ToastUtils.showToastOnUiThread(context, "请上传驾驶证正面");
                        return;
                    }
                    driverBackUrl = step2Fragment.tryLazyLoad();
                    if (StringUtils.isEmpty(driverBackUrl)) {
                        ToastUtils.showToastOnUiThread(context, "请上传驾驶证反面");
                        return;
                    }
                    // As with step one, currentStep moves to 2 only once the request succeeds. Each
                    // missing image shows its own toast and returns, leaving currentStep at 1.

                    OkGo.<RecheckInfo>post(ApiUrls.driverLicenseAuthUrl)
                            .params("driver_front", driverFrontUrl)
                            .params("driver_back", driverBackUrl)
                            .params("driver_license_expired_time", authoResponseInfo.getDriver_license_expired_time())
                            .params("check_status", authoResponseInfo.getCheck_status())
                            .params("remark", authoResponseInfo.getRemark())

                            .execute(new ApiCallback<RecheckInfo>(context) {
                                @Override
                                public void onStart(Request<RecheckInfo, ? extends Request> request) {
                                    super.onStart(request);
                                }


                                @Override
                                public void onSuccess(Response<RecheckInfo> response) {
                                    // As with step one, currentStep advances on any success, so a
                                    // later tap on next goes to the step-three branch even if
                                    // recheck was "0".
                                    currentStep = 2;
                                    if (response.body().getRecheck().equals("0")) {
                                        step2Fragment.showStatus(1);
                                        mRegisterNext.setVisibility(View.GONE);
                                    } else {
                                        // Step two is marked done before its status is shown, the
                                        // same order used by initData when it starts at step
                                        // three.
                                        step2Fragment.markStepDone();
                                        step2Fragment.showStatus(3);

                                        // Setting stepFlag to "3" makes tab three respond from now
                                        // on.
                                        stepFlag = "3";

                                        getSupportFragmentManager().beginTransaction().hide(step1Fragment).commitAllowingStateLoss();
                                        getSupportFragmentManager().beginTransaction().hide(step2Fragment).commitAllowingStateLoss();
                                        getSupportFragmentManager().beginTransaction().show(step3Fragment).commitAllowingStateLoss();
                                        mRegisterStep1.setSelected(true);
                                        mRegisterStep2.setSelected(true);
                                        mRegisterStep3.setSelected(true);
                                        mRegisterStepTv1.setSelected(true);
                                        mRegisterStepTv2.setSelected(true);
                                        mRegisterStepTv3.setSelected(true);
                                        stepLineOne.setBackgroundColor(Color.parseColor("#FF742F"));
                                        stepLineTwo.setBackgroundColor(Color.parseColor("#FF742F"));
                                    }
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    dismissProgress();

                                }
                            });
                } else if (currentStep == 2) {
                    // The color tag, not the visible text, is what gets sent; the tag must be a
                    // String, or the cast throws.
                    authoResponseInfo = step3Fragment.getAuthResponse();
                    color = (String) step3Fragment.getCarColorText().getTag();
                    // trim() makes whitespace-only text count as not chosen. The type check below
                    // works the same way.
                    if (step3Fragment.getCarColorText().getText().toString().trim().length() == 0) {
                        ToastUtils.showToastOnUiThread(context, "请选择车牌颜色");
                        return;
                    }
                    if (step3Fragment.getCarTypeText().getText().toString().trim().length() == 0) {
                        ToastUtils.showToastOnUiThread(context, "请选择车辆类型");
                        return;
                    }
                    carLicenseFrontUrl = step3Fragment.getFrontLicenseUrl();
                    if (StringUtils.isEmpty(carLicenseFrontUrl)) {
                        ToastUtils.showToastOnUiThread(context, "请上传行驶证主页");
                        return;
                    }
                    carLicenseBackUrl = step3Fragment.getBackLicenseUrl();
                    if (StringUtils.isEmpty(carLicenseBackUrl)) {
                        ToastUtils.showToastOnUiThread(context, "请上传驾驶证副页");
                        return;
                    }


                    // The type text must carry a CarModel tag by this point; its type, category
                    // and length are copied into fields that the request sends.
                    CarModel tag = (CarModel) step3Fragment.getCarTypeText().getTag();
                    vehicleType = tag.getType();
                    category = tag.getCategory();
                    length = tag.getLength();
                    // Only category "2" needs a road transport photo. For example, category "1"
                    // skips this check and sends whatever roadTransportUrl already holds.
                    if (tag.getCategory().equals("2")) {

                        roadTransportUrl = step3Fragment.getRoadPicUrl();
                        if (StringUtils.isEmpty(roadTransportUrl)) {
                            ToastUtils.showToastOnUiThread(context, "请上传道路运输证照片");
                            return;
                        }
                    }

                    // The three URLs and the color, length, category and type fields come from the
                    // checks above; owner, plate, expiry, road transport number and review fields
                    // come from the fragment's auth response.
                    OkGo.<RecheckInfo>post(ApiUrls.vehicleAuthUrl)
                            .params("car_license_front", carLicenseFrontUrl)
                            .params("car_license_back", carLicenseBackUrl)
                            .params("road_transport_pic", roadTransportUrl)
                            .params("color", color)
                            .params("length", length)
                            .params("category", category)
                            .params("type", vehicleType)
                            .params("owner", authoResponseInfo.getOwner())
                            .params("plate_number", authoResponseInfo.getPlate_number())
                            .params("car_license_expired_time", authoResponseInfo.getCar_license_expired_time())
                            .params("road_transport_no", authoResponseInfo.getRoad_transport_no())
                            .params("check_status", authoResponseInfo.getCheck_status())
                            .params("remark", authoResponseInfo.getRemark())
                            .execute(new ApiCallback<RecheckInfo>(context) {
                                @Override
                                public void onStart(Request<RecheckInfo, ? extends Request> request) {
                                    super.onStart(request);
                                }


                                @Override
                                public void onSuccess(Response<RecheckInfo> response) {
                                    // currentStep is not changed here, and the next button is
                                    // hidden in both branches, so no further submit is possible
                                    // from this screen.
                                    if (response.body().getRecheck().equals("0")) {
                                        step3Fragment.applyStatus(1);
                                        mRegisterNext.setVisibility(View.GONE);
                                    } else {
                                        step3Fragment.markReviewPending();
                                        step3Fragment.applyStatus(3);
                                        if (authInfo != null) {
                                            // Setting status 3 means the keyboard listener's
                                            // status == 2 branches no longer apply to vehicle
                                            // fields.
                                            authInfo.getVehicle_info().setStatus(3);
                                        }
                                        mRegisterNext.setVisibility(View.GONE);
                                    }
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    dismissProgress();
                                }
                            });


                }
            }
        });


        /**
         * 监听软键盘的显示与隐藏，键盘收起时校验已输入的内容。
         */
        out_ll.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // For example, with a root height of 2000 and a visible bottom of 1200,
                        // the difference is 800, which counts as shown; with a difference of 100
                        // it counts as hidden.
                        Rect r = new Rect();
                        //可见区域底部与根布局高度相差超过200像素时，认为键盘已弹出。
                        out_ll.getWindowVisibleDisplayFrame(r);
                        int screenHeight = out_ll.getRootView().getHeight();
                        int heightDifference = screenHeight - r.bottom;
                        if (heightDifference > 200) {
                            keyboardShown = true;
                        } else {
                            // Only the shown-to-hidden transition does work; later layout passes
                            // while the keyboard stays hidden skip this block.
                            if (keyboardShown) {
                                keyboardShown = false;
                                //键盘消失时做的处理
                                if (stepFlag.equals("1")) {  //1的步骤。


                                    // The focused field decides the order of the checks; if the
                                    // name field does not have focus, the ID number field is
                                    // assumed to be the one just edited.
                                    if (step1Fragment.getNameEditText().isFocused()) {
                                        LogUtils.e("111111111111111111");
                                        LogUtils.e("11111111111111");
                                        //名字。
                                        if (authInfo != null && authInfo.getPersonal_info().getStatus() == 2) {

                                            // When personal info has status 2, the first field
                                            // found to differ from the server value is marked
                                            // verified and a submit is tried. The name is compared
                                            // before the ID number, and if both match nothing
                                            // happens.
                                            if (!step1Fragment.getNameEditText().getText().toString().equals(authInfo.getPersonal_info().getName())) {

                                                step1Fragment.markNameVerified();
                                                step1Fragment.submitIfVerified();

                                            } else if (!step1Fragment.getIdNumEditText().getText().toString().equals(authInfo.getPersonal_info().getIdentify())) {

                                                step1Fragment.markIdNumVerified();
                                                step1Fragment.submitIfVerified();
                                            }
                                        } else {
                                            // For new entry, a non-empty name is marked verified,
                                            // along with the ID number when that is also
                                            // non-empty, and then a submit is tried. An empty name
                                            // clears the name mark only.
                                            if (!StringUtils.isEmpty(step1Fragment.getNameEditText().getText().toString())) {
                                                if (!StringUtils.isEmpty(step1Fragment.getIdNumEditText().getText().toString())) {

                                                    step1Fragment.markIdNumVerified();

                                                }
                                                step1Fragment.markNameVerified();

                                                step1Fragment.submitIfVerified();

                                            } else {
                                                step1Fragment.unmarkNameVerified();

                                            }
                                        }

                                    } else {
                                        // Mirrors the name branch with the roles swapped: the ID
                                        // number is compared or checked first, then the name.
                                        LogUtils.e("2222222222222222");
                                        //身份证号
                                        LogUtils.e("身份证号软键盘关闭");
                                        if (authInfo != null && authInfo.getPersonal_info().getStatus() == 2) {
                                            if (!step1Fragment.getIdNumEditText().getText().toString().equals(authInfo.getPersonal_info().getIdentify())) {

                                                step1Fragment.markIdNumVerified();
                                                step1Fragment.submitIfVerified();
                                            } else if (!step1Fragment.getNameEditText().getText().toString().equals(authInfo.getPersonal_info().getName())) {

                                                step1Fragment.markNameVerified();
                                                step1Fragment.submitIfVerified();
                                            }

                                        } else {
                                            if (!StringUtils.isEmpty(step1Fragment.getIdNumEditText().getText().toString())) {
                                                if (!StringUtils.isEmpty(step1Fragment.getNameEditText().getText().toString())) {
                                                    step1Fragment.markNameVerified();
                                                }
                                                step1Fragment.markIdNumVerified();

                                                step1Fragment.submitIfVerified();
                                            } else {
                                                step1Fragment.unmarkIdNumVerified();

                                            }
                                        }
                                    }
                                    LogUtils.e("");

                                } else {
                                    // Any stepFlag other than "1" lands here. On the step-three
                                    // fragment, tryLazyLoad returns the plate-number field,
                                    // buildCropOptions returns the road transport number field,
                                    // and getCategory2 decides between a full and a basic submit.
                                    if (step3Fragment.tryLazyLoad().isFocused()) {
                                        LogUtils.e("车牌号键盘消失");

                                        // When vehicle info has status 2, the plate is compared
                                        // with the server's value first; the road transport number
                                        // is compared only if the plate matches and the category
                                        // is "2".
                                        if (authInfo != null && authInfo.getVehicle_info().getStatus() == 2) {
                                            if (!step3Fragment.tryLazyLoad().getText().toString().equals(authInfo.getVehicle_info().getPlate_number())) {

                                                step3Fragment.setPlateFilled(true);

                                                // Category "2" also needs the road transport data,
                                                // so trySubmitFull is tried; any other category uses
                                                // trySubmitBasic.
                                                if (step3Fragment.getCategory2().equals("2")) {
                                                    step3Fragment.trySubmitFull();
                                                } else {
                                                    step3Fragment.trySubmitBasic();
                                                }

                                            } else if (step3Fragment.getCategory2().equals("2")) {
                                                if (!step3Fragment.buildCropOptions().getText().toString().equals(authInfo.getVehicle_info().getRoad_transport_no())) {
                                                    step3Fragment.setRoadFilled(true);

                                                    if (step3Fragment.getCategory2().equals("2")) {
                                                        step3Fragment.trySubmitFull();
                                                    } else {
                                                        step3Fragment.trySubmitBasic();
                                                    }

                                                }
                                            }

                                        } else {
                                            // For new entry, a non-empty plate is marked filled,
                                            // and so is the road number when the category is "2"
                                            // and it is non-empty, and then a submit is tried. An
                                            // empty plate clears only the plate mark.
                                            if (!StringUtils.isEmpty(step3Fragment.tryLazyLoad().getText().toString())) {
                                                if (step3Fragment.getCategory2().equals("2") && !StringUtils.isEmpty(step3Fragment.buildCropOptions().getText().toString())) {
                                                    step3Fragment.setRoadFilled(true);
                                                }
                                                step3Fragment.setPlateFilled(true);

                                                if (step3Fragment.getCategory2().equals("2")) {
                                                    step3Fragment.trySubmitFull();
                                                } else {
                                                    step3Fragment.trySubmitBasic();
                                                }
                                            } else {
                                                step3Fragment.setPlateFilled(false);
                                            }
                                        }

                                    } else {
                                        // Reached when the plate field lacks focus; the road
                                        // transport field is treated as the one just edited.
                                        LogUtils.e("道路运输证键盘消失");
                                        //道路运输证
                                        if (authInfo != null && authInfo.getVehicle_info().getStatus() == 2) {

                                            // The road number is compared before the plate here,
                                            // the reverse of the plate branch above.
                                            if (!step3Fragment.buildCropOptions().getText().toString().equals(authInfo.getVehicle_info().getRoad_transport_no())) {
                                                step3Fragment.setRoadFilled(true);

                                                if (step3Fragment.getCategory2().equals("2")) {
                                                    step3Fragment.trySubmitFull();
                                                } else {
                                                    step3Fragment.trySubmitBasic();
                                                }
                                            } else if (!step3Fragment.tryLazyLoad().getText().toString().equals(authInfo.getVehicle_info().getPlate_number())) {
                                                step3Fragment.setPlateFilled(true);

                                                if (step3Fragment.getCategory2().equals("2")) {
                                                    step3Fragment.trySubmitFull();
                                                } else {
                                                    step3Fragment.trySubmitBasic();
                                                }
                                            }
                                        } else {
                                            // A non-empty road number is marked filled, and so is
                                            // the plate when it is non-empty, and then a submit is
                                            // tried. An empty road number clears only its own
                                            // mark.
                                            if (!StringUtils.isEmpty(step3Fragment.buildCropOptions().getText().toString())) {
                                                if (!StringUtils.isEmpty(step3Fragment.tryLazyLoad().getText().toString())) {
                                                    step3Fragment.setPlateFilled(true);
                                                }
                                                step3Fragment.setRoadFilled(true);

                                                if (step3Fragment.getCategory2().equals("2")) {
                                                    step3Fragment.trySubmitFull();
                                                } else {
                                                    step3Fragment.trySubmitBasic();
                                                }
                                            } else {
                                                step3Fragment.setRoadFilled(false);
                                            }
                                        }
                                    }


                                }


                            }
                        }
                    }


                });


    }

    /**
     * Hides all three fragments, shows the one for flag ("1", "2", or anything else for three),
     * updates the tabs, and sets currentStep. It leaves stepFlag untouched, so tab access and
     * keyboard handling still follow the old value.
     */
    public void showStep(String flag) {
        getSupportFragmentManager().beginTransaction().hide(step1Fragment).commitAllowingStateLoss();
        getSupportFragmentManager().beginTransaction().hide(step2Fragment).commitAllowingStateLoss();
        getSupportFragmentManager().beginTransaction().hide(step3Fragment).commitAllowingStateLoss();

        if (flag.equals("1")) {
            getSupportFragmentManager().beginTransaction().show(step1Fragment).commitAllowingStateLoss();
            mRegisterStep1.setSelected(true);
            mRegisterStep2.setSelected(false);
            mRegisterStep3.setSelected(false);
            mRegisterStepTv1.setSelected(true);
            mRegisterStepTv2.setSelected(false);
            mRegisterStepTv3.setSelected(false);
            currentStep = 0;
        } else if (flag.equals("2")) {
            getSupportFragmentManager().beginTransaction().show(step2Fragment).commitAllowingStateLoss();
            stepLineOne.setBackgroundColor(Color.parseColor("#FF742F"));
            mRegisterStep1.setSelected(true);
            mRegisterStep2.setSelected(true);
            mRegisterStep3.setSelected(false);
            mRegisterStepTv1.setSelected(true);
            mRegisterStepTv2.setSelected(true);
            mRegisterStepTv3.setSelected(false);
            currentStep = 1;
        } else {
            getSupportFragmentManager().beginTransaction().show(step3Fragment).commitAllowingStateLoss();
            mRegisterStep1.setSelected(true);
            mRegisterStep2.setSelected(true);
            mRegisterStep3.setSelected(true);
            mRegisterStepTv1.setSelected(true);
            mRegisterStepTv2.setSelected(true);
            mRegisterStepTv3.setSelected(true);
            stepLineOne.setBackgroundColor(Color.parseColor("#FF742F"));
            stepLineTwo.setBackgroundColor(Color.parseColor("#FF742F"));
            currentStep = 2;
        }
    }

    /**
     * Finishes instead of popping the fragment back stack, so the three back-stack entries added
     * in initData are never unwound one at a time.
     */
    @Override
    public void onBackPressed() {
        this.finish();
    }

    @Override
    protected void onDestroy() {
        // Clears the shared AppUtils.loginRedirecting flag whenever this screen is destroyed.
        super.onDestroy();
        AppUtils.loginRedirecting = false;
    }

    /**
     * personalFrontUploaded and personalBackUploaded act as a two-way join: createNoCropOptions
     * posts only when both are true.
     */
    boolean personalFrontUploaded, personalBackUploaded, isUploading, isSubmitting;
    private String personalFrontUrl;
    private String personalBackUrl;

    private String driverFrontUrl;
    private String driverBackUrl;

    /**
     * Collects the two personal image URLs; it is cleared at the start of each createCropOptions
     * run and merged into the register request.
     */
    HttpParams httpParams = new HttpParams();

    public int retryCount = 0;

    /**
     * Each image is either uploaded (fetch an STS token, then upload the file) or replaced at once
     * by its stored URL. Each path calls createNoCropOptions when it finishes. For example, with
     * drivingImageFile null and identifyImageFile set, the front is filled at once and the first
     * call posts nothing; the later upload success sets the back flag and the second call posts.
     * An upload failure dismisses the progress indicator and leaves its flag false, so nothing is
     * posted.
     */
    public void createCropOptions() {
        personalFrontUploaded = false;
        personalBackUploaded = false;
        httpParams.clear();
        showProgress();
        if (drivingImageFile != null) {
            //如果图片文件不为空，则需要先上传文件
            OkGo.<UploadFileUtil.UploadParam>post(ApiUrls.driverBaseUrl + "getStsToken").execute(new ApiCallback<UploadFileUtil.UploadParam>(context, false) {


                @Override
                public void onSuccess(Response<UploadFileUtil.UploadParam> response) {
                    super.onSuccess(response);
                    new UploadFileUtil(context).upload(drivingImageFile, response.body(), new UploadFileUtil.UploadCallback() {
                        @Override
                        public void onProgress2(int progress) {

                        }

                        @Override
                        public void onSuccess2(String result) {
                            // The uploaded file's result string becomes personal_front, and the
                            // join check is run again.
                            httpParams.put("personal_front", result, new boolean[0]);
                            personalFrontUploaded = true;
                            createNoCropOptions();
                        }

                        @Override
                        public void onFailure2(String errorMsg) {//上传失败
                            dismissProgress();
                            LogUtils.e("UPLOAD-FAIL" + errorMsg);
                        }
                    });

                }
            });
        } else {
            //没选中新图片，则直接传已有的图片地址
            httpParams.put("personal_front", personalFrontUrl, new boolean[0]);
            personalFrontUploaded = true;
            createNoCropOptions();
        }
        // Runs right after the front branch, without waiting for it, so the two uploads can be in
        // flight together; whichever finishes last triggers the post.
        if (identifyImageFile != null) {
            //如果图片文件不为空，则需要先上传文件
            OkGo.<UploadFileUtil.UploadParam>post(ApiUrls.driverBaseUrl + "getStsToken").execute(new ApiCallback<UploadFileUtil.UploadParam>(context, false) {


                @Override
                public void onSuccess(Response<UploadFileUtil.UploadParam> response) {
                    super.onSuccess(response);
                    new UploadFileUtil(context).upload(identifyImageFile, response.body(), new UploadFileUtil.UploadCallback() {
                        @Override
                        public void onProgress2(int progress) {

                        }

                        @Override
                        public void onSuccess2(String result) {
                            // The uploaded result becomes personal_back, and the join check is run
                            // again.
                            httpParams.put("personal_back", result, new boolean[0]);
                            personalBackUploaded = true;
                            createNoCropOptions();
                        }

                        @Override
                        public void onFailure2(String errorMsg) {//上传失败
                            dismissProgress();
                            LogUtils.e("UPLOAD-FAIL" + errorMsg);
                        }
                    });

                }
            });
        } else {
            //没选中新图片，则直接传已有的图片地址
            httpParams.put("personal_back", personalBackUrl, new boolean[0]);
            personalBackUploaded = true;
            createNoCropOptions();
        }

    }

    /**
     * 身份证正反面都处理完成后，提交资料至服务器
     */
    void createNoCropOptions() {
        // Called once by each image branch. The guard makes only the call that sees both flags
        // true send the request, so the request goes out once per createCropOptions run.
        if (personalFrontUploaded && personalBackUploaded) {
            OkGo.<List<String>>post(ApiUrls.registerUrl)
                    .params("name", userName)
                    .params("city", "")
                    .params("identify", identifyNumber)
                    .params("plate_number", plateNumber)
                    .params("owner", owner)
                    .params("emergency", emergencyContact)
                    .params("emergency_mobile", emergencyMobile)
                    .params("color", color)
                    .params("type", vehicleType)
                    .params("category", category)
                    .params("length", length)
                    .params(httpParams)
                    .execute(new ApiCallback<List<String>>(context) {

                        @Override
                        public void onStart(Request<List<String>, ? extends Request> request) {
                            super.onStart(request);
                        }


                        @Override
                        public void onSuccess(Response<List<String>> response) {
                            // A successful registration closes the screen with RESULT_OK; the
                            // finish override sets the same result again.
                            setResult(RESULT_OK);
                            finish();
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            dismissProgress();
                        }
                    });

        }
    }


    /**
     * Returns the category from the last step-three submit, or "1" if none has happened yet.
     */
    public String getCategory() {
        return category;
    }


    /**
     * Returns null unless the activity was started with the "json" extra; after a step-three
     * submit with recheck other than "0", its vehicle status is 3.
     */
    public AuthInfo getAuthInfo() {
        return authInfo;
    }

    /**
     * GONE, not INVISIBLE, so the button's space collapses in the layout when it is hidden.
     */
    public void setNextVisible(boolean tar) {

        if (tar) {
            mRegisterNext.setVisibility(View.VISIBLE);
        } else {
            mRegisterNext.setVisibility(View.GONE);
        }
    }


    /**
     * Every way out goes through here, including the back key, the title-bar button and the
     * restore path, so the caller always receives RESULT_OK; the result has to be set before
     * super.finish delivers it.
     */
    @Override
    public void finish() {
        setResult(RESULT_OK);
        super.finish();
    }

    /**
     * Called only from the Runnable that initData posts 300 ms after reading the "json" extra.
     */
    private void delayedInit() {
    }


}
