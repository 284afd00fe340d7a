/*
 * Shows and submits a carrier application, then follows its review on the server through to
 * signing. The user picks one of three carrier types, fills either the personal or the enterprise
 * form, and attaches document photos. loadCertification fetches the current record and sets the
 * title, field contents, editability and submit button label from its type, apply flag, status and
 * protocol flag; a successful submit or a successful signing reloads it. Each photo slot holds a
 * local File and a server URL. The business licence is uploaded as soon as it is picked; the other
 * photos are uploaded only on submit, where each finished piece sets a flag and calls
 * createCropOptions or createNoCropOptions, which post the form once all of that form's flags are
 * true. The shared pickTarget and carrierType fields decide which slot a picked photo fills and
 * which city field a picked city fills.
 */
package sybeto.siji.ui.main.me;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import cn.lansabex.core.citypicker.CityPicker;
import cn.lansabex.core.citypicker.adapter.OnPickListener;
import cn.lansabex.core.citypicker.model.City;
import cn.lansabex.core.citypicker.model.LocatedCity;
import cn.lansabex.core.callback.ApiCallback;
import cn.lansabex.core.utils.CacheUtils;
import cn.lansabex.core.utils.DensityUtils;
import cn.lansabex.core.utils.ImageLoadUtils;
import cn.lansabex.core.utils.NoDoubleClickListener;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;

import com.apkfuns.logutils.LogUtils;
import com.baidu.location.BDLocation;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import sybeto.siji.R;
import sybeto.siji.base.BasePresenter;
import sybeto.siji.base.BaseActivity;
import sybeto.siji.model.CertificationModel;
import sybeto.siji.model.ChooseCityModel;
import sybeto.siji.model.ChooseProvinceModel;
import sybeto.siji.model.OcrBusinessLicenseModel;
import sybeto.siji.ui.main.sign.SignActivity;
import sybeto.siji.ui.map.BdLocationUtil;
import sybeto.siji.ui.newtype.plugin_driver.driver.DriverActionHelper;
import sybeto.siji.ui.userinfo.BigPicActivity;
import sybeto.siji.utils.ApiUrls;
import sybeto.siji.utils.DialogUtils;
import sybeto.siji.utils.HighlightUtils;
import sybeto.siji.utils.SortLetterComparator;
import sybeto.siji.utils.UploadFileUtil;
import sybeto.siji.utils.clipimage.ClipImageActivity;
import sybeto.siji.utils.customcamera.camera.CameraActivity;

/**
 * BaseActivity takes the layout from getLayoutId and runs initData to wire the screen. No
 * presenter is created, so every request is made directly from this class with OkGo and
 * ApiCallback.
 */
public class ApplyActivity extends BaseActivity {
    /**
     * Holds the server's rejection remark. It is filled and shown only for status "2" with a
     * non-empty remark, and it scrolls as a marquee configured in initData.
     */
    @BindView(R.id.cer_refuse_reason)
    TextView cer_refuse_reason;
    /**
     * Shown only for an approved but unsigned application. loadCertification attaches the listener
     * that turns the locked screen back into an editable form.
     */
    @BindView(R.id.re_apply)
    TextView re_apply;
    /**
     * qiye_layout and geren_layout are switched as a pair. Carrier type 3 shows the personal
     * section, and types 1 and 2 show the enterprise section.
     */
    @BindView(R.id.qiye_layout)
    LinearLayout qiye_layout;
    @BindView(R.id.geren_layout)
    LinearLayout geren_layout;
    /**
     * Personal form field. For a type 3 submit the name, ID number, city label and road permit
     * number must all be non-empty.
     */
    @BindView(R.id.putong_name)
    EditText putong_name;
    @BindView(R.id.putong_id_number)
    EditText putong_id_number;
    /**
     * Enterprise name. It is prefilled from the cached "enterprise_name" on a fresh application,
     * and licence OCR fills it only while it is still empty.
     */
    @BindView(R.id.company_name)
    EditText company_name;
    /**
     * Registration code. Licence OCR fills it only while it is still empty, so text the user typed
     * is never overwritten.
     */
    @BindView(R.id.register_num)
    EditText register_num;
    /**
     * Enterprise city label. The matching code is kept in enterpriseAdCode, and the submit check
     * reads only this label's text.
     */
    @BindView(R.id.city_name)
    TextView city_name;
    @BindView(R.id.city_arrow)
    ImageView city_arrow;
    /**
     * Enterprise permit number. It is trimmed before it is sent, while the personal road permit
     * number is sent as typed.
     */
    @BindView(R.id.xukezheng)
    EditText xukezheng_num;
    private Handler handler;
    /**
     * The label of this button also acts as a mode switch. "立即签约" sends the click to startSign,
     * and any other label runs validation and submit.
     */
    @BindView(R.id.up_comit)
    TextView comit;
    /**
     * 会员企业货运资质
     */
    @BindView(R.id.up_yingye_del)
    ImageView del;
    /**
     * Licence slot. A tap opens the pick dialog when there is neither a file nor a URL, and
     * otherwise opens a full-screen preview.
     */
    @BindView(R.id.up_yingye_iv)
    ImageView upIv;
    @BindView(R.id.up_xuke_del)
    ImageView up_xuke_del;
    @BindView(R.id.up_xukezheng_iv)
    ImageView up_xukezheng_iv;
    /**
     * Row for the sample invoice. It is visible only for member carriers (type 1), and only that
     * type must supply a sample to submit.
     */
    @BindView(R.id.yangben_ll)
    LinearLayout yangben_ll;
    @BindView(R.id.up_yangben_iv)
    ImageView up_yangben_iv;
    @BindView(R.id.up_yangben_del)
    ImageView up_yangben_del;

    /**
     * 个人承运人货运资质图片
     */
    @BindView(R.id.up_geren_dlysz_del)
    ImageView up_geren_dlysz_del;
    /**
     * Personal road permit photo. Unlike the ID photo, it is optional at submit.
     */
    @BindView(R.id.up_geren_dlysz_iv)
    ImageView up_geren_dlysz_iv;
    /**
     * Each photo slot keeps a File for a picture chosen on this device and a URL for one already
     * on the server. A non-empty URL lets submit reuse it without uploading, and picking a new
     * file clears the URL so the file is uploaded instead.
     */
    File licenseFile;
    File permitFile;
    File sampleFile;
    /**
     * The local path fields exist only so the preview can show a picked file while no URL is
     * known. A URL, when present, always takes precedence for the preview.
     */
    String licenseLocalPath = "";
    String licenseUrl = "";
    String emptyPlaceholder = "";
    String permitLocalPath = "";
    String permitUrl = "";

    /**
     * 身份证照片
     */
    @BindView(R.id.up_id_del)
    ImageView up_id_del;
    @BindView(R.id.up_id_iv)
    ImageView up_id_iv;
    /**
     * Set from the gallery, the crop result or the custom camera. Each of those paths also clears
     * idCardUrl, so the next submit uploads this file.
     */
    File idCardFile;
    String idCardUrl = "";
    String idCardLocalPath = "";

    /**
     * 样本
     */
    String sampleLocalPath = "";
    /**
     * Filled from the server only for type 1 records. The delete button and onPhotoFile clear it.
     */
    String sampleUrl = "";
    /**
     * Opens the carrier type popup. It is disabled while an application is pending or approved,
     * and the re-apply listeners enable it again.
     */
    @BindView(R.id.cyr_type)
    TextView cyr_type;
    @BindView(R.id.type_arrow)
    ImageView type_arrow;
    @BindView(R.id.putong_citi_name)
    TextView putong_citi_name;
    @BindView(R.id.putong_city_arrow)
    ImageView putong_city_arrow;
    @BindView(R.id.putong_dlys_number)
    TextView putong_dlys_number;
    /**
     * The last record returned by getApplyInfoUrl. The enterprise re-apply listener reads its type
     * later to decide whether to show the sample delete button.
     */
    CertificationModel certification;
    /**
     * A separate city code is kept for each form, so switching the carrier type keeps each form's
     * city. Every city picker writes the code that matches carrierType at the moment of the pick.
     */
    private String personAdCode = "";
    private String enterpriseAdCode = "";
    /**
     * Shared by both popups. Each show method inflates a new view and builds a new window,
     * replacing the previous references.
     */
    private View popupView;
    private PopupWindow popupWindow;
    // 当前选图目标：1 身份证，2 营业执照，3 许可证，4 发票样本，5 个人道路运输证
    private int pickTarget = 1;
    // 1 会员承运人，2 企业承运人，3 个人承运人
    private int carrierType = 1;
    /**
     * Cleared at the start of every submit. Upload callbacks and reused URLs add the picture URLs
     * under their keys, and the final post appends this object after the text fields.
     */
    HttpParams submitParams = new HttpParams();
    // 企业资料各图片是否已就绪
    private boolean licenseUploaded;
    /**
     * These readiness flags are reset to false just before the confirmation dialog, and each is
     * set true by its upload success or by reuse of an existing URL. A failed upload leaves its
     * flag false, so createNoCropOptions never posts and the user can tap submit again.
     */
    private boolean permitUploaded;
    private boolean sampleUploaded;
    HttpParams extraParams = new HttpParams();
    /**
     * Set true only after the gallery option of the ID dialog. onPhotoFile crops only when this
     * flag is true and pickTarget is 1, so a stale true value has no effect on the other slots.
     */
    private boolean cropAfterPick;
    /**
     * Flags for the personal form, gated the same way through createCropOptions. Both are reset
     * before each personal submit.
     */
    boolean idUploaded;
    boolean roadPermitUploaded;
    /**
     * Filled only from the server record. This slot has no local path field, so its preview uses
     * the file's own path.
     */
    String roadPermitUrl = "";
    private File roadPermitFile;
    private boolean flag = false;
    /**
     * A fixed file in the external cache directory, so each crop overwrites the previous output.
     */
    private String cropOutputPath;
    /**
     * Built on the first camera permission denial and reused on later denials.
     */
    AlertDialog permissionDialog;
    /**
     * Province tree whose children are cities. It maps city codes to names when a record is shown
     * and maps located city names to codes, and initData and showCityPopup replace it with a fresh
     * load.
     */
    List<ChooseProvinceModel> provinceList = new ArrayList<>();
    /**
     * Children of the province last tapped in the city popup. The city click handler reads this
     * list by adapter position.
     */
    List<ChooseCityModel> cityList = new ArrayList<>();
    /**
     * The adapter starts with the list object passed here. showCityPopup later hands it the
     * freshly sorted provinceList through setNewData.
     */
    BaseQuickAdapter provinceAdapter = new BaseQuickAdapter<ChooseProvinceModel, BaseViewHolder>(R.layout.appley_item_choose_city, provinceList) {

        @Override
        protected void convert(BaseViewHolder helper, ChooseProvinceModel item) {
            bindProvinceItem(helper, item);
        }

        // The header check compares against the provinceList field rather than the adapter's own
        // data, so it is correct only while both are the same list, as setNewData in showCityPopup
        // arranges. For example, with sort letters A, A, B at positions 0, 1 and 2, the header
        // shows at 0, is hidden at 1 and shows again at 2.
        protected void bindProvinceItem(BaseViewHolder helper, ChooseProvinceModel item) {
            TextView tv = helper.getView(R.id.name);
            TextView tv_pinyin = helper.getView(R.id.pinyin);
            tv_pinyin.setText(item.getSortLetters());
            // INVISIBLE hides the letter but, unlike GONE, keeps its space in the row layout.
            if (provinceList.size() > 0 && helper.getAdapterPosition() > 0 && item.getSortLetters().equals(provinceList.get(helper.getAdapterPosition() - 1).getSortLetters())) {
                //和上一条数据的字母相同，则隐藏该TextView
                tv_pinyin.setVisibility(View.INVISIBLE);
            } else {
                tv_pinyin.setVisibility(View.VISIBLE);
            }
            tv.setText(item.getName());
        }
    };
    /**
     * Same header rule as the province adapter, here relying on the cityList field being the
     * adapter's data.
     */
    BaseQuickAdapter cityAdapter = new BaseQuickAdapter<ChooseCityModel, BaseViewHolder>(R.layout.appley_item_choose_city, cityList) {

        @Override
        protected void convert(BaseViewHolder helper, ChooseCityModel item) {
            bindCityItem(helper, item);
        }

        // Mirrors bindProvinceItem: the letter is shown only on the first row of each run of equal
        // sort letters.
        protected void bindCityItem(BaseViewHolder helper, ChooseCityModel item) {
            TextView tv = helper.getView(R.id.name);
            TextView tv_pinyin = helper.getView(R.id.pinyin);
            tv_pinyin.setText(item.getSortLetters());
            if (cityList.size() > 0 && helper.getAdapterPosition() > 0 && item.getSortLetters().equals(cityList.get(helper.getAdapterPosition() - 1).getSortLetters())) {
                //和上一条数据的字母相同，则隐藏该TextView
                tv_pinyin.setVisibility(View.INVISIBLE);
            } else {
                tv_pinyin.setVisibility(View.VISIBLE);
            }
            tv.setText(item.getName());
        }
    };
    /**
     * Set asynchronously by the location callback in showCityPicker and read when the picker
     * opens. It stays null until a located city name matches a city in provinceList.
     */
    LocatedCity locatedCity = null;

    @Override
    public int getLayoutId() {
        return R.layout.apply_layout;
    }

    /**
     * There is no presenter; the requests are built inline in this activity.
     */
    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    /**
     * Wires every listener first, then requests the certification record and loads the province
     * tree. The record arrives asynchronously while provinceList is filled right after on this
     * thread, and the enterprise branch of the response still reloads the list if it is empty.
     */
    @Override
    public void initData() {
        getRightText().setText("角色说明");
        getRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showShareRuleDialog(context, "承运人分为企业承运人和个人承运人，其中企业承运人分为普通企业承运人和会员企业承运人，企业必须拥有道路运输经营许可证。申请普通企业承运人必须拥有企业资质；申请会员企业承运人，必须是拥有小规模纳税人资质的企业，运单由平台代会员承运商开具低税点发票；个人承运人需拥有相应的车辆运力，其承接的运单由平台开具普通税点发票\n注：成为承运人后既支持管理企业司机，指派给承运人的定单由管理员进行司机的分配", "角色说明");
            }
        });
        // A TextView marquee scrolls only while the view is selected or focused, so both are set.
        // The limit -1 makes it repeat indefinitely.
        cer_refuse_reason.setFocusable(true);
        cer_refuse_reason.setFocusableInTouchMode(true);
        cer_refuse_reason.setMarqueeRepeatLimit(-1);
        cer_refuse_reason.setSelected(true);
        // pickTarget is set before the dialog opens, so that onPhotoFile routes the returned
        // picture to the licence slot.
        upIv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                pickTarget = 2;
                // Pick mode applies only when there is neither a file nor a URL. In preview mode
                // the server URL wins over the local path.
                if (licenseFile == null && StringUtils.isEmpty(licenseUrl)) {
                    showLicensePickDialog();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(context, BigPicActivity.class);
                    if (StringUtils.isEmpty(licenseUrl)) {
                        intent.putExtra("pic", licenseLocalPath);
                    } else {
                        intent.putExtra("pic", licenseUrl);
                    }
                    startActivity(intent);
                }

            }
        });
        // Permit slot, target 3. It follows the same pick-or-preview rule and the same dialog as
        // the licence.
        up_xukezheng_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickTarget = 3;
                if (permitFile == null && StringUtils.isEmpty(permitUrl)) {
                    showLicensePickDialog();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(context, BigPicActivity.class);
                    if (StringUtils.isEmpty(permitUrl)) {
                        intent.putExtra("pic", permitLocalPath);
                    } else {
                        intent.putExtra("pic", permitUrl);
                    }
                    startActivity(intent);
                }

            }
        });
        // ID slot, target 1. It uses showIdPickDialog, which adds cropping for gallery pictures
        // and a custom camera screen.
        up_id_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickTarget = 1;
                if (idCardFile == null && StringUtils.isEmpty(idCardUrl)) {
                    showIdPickDialog();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(context, BigPicActivity.class);
                    if (StringUtils.isEmpty(idCardUrl)) {
                        intent.putExtra("pic", idCardLocalPath);
                    } else {
                        intent.putExtra("pic", idCardUrl);
                    }
                    startActivity(intent);
                }

            }
        });
        // Sample invoice slot, target 4. It uses the same pick-or-preview rule.
        up_yangben_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickTarget = 4;
                if (sampleFile == null && StringUtils.isEmpty(sampleUrl)) {
                    showLicensePickDialog();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(context, BigPicActivity.class);
                    if (StringUtils.isEmpty(sampleUrl)) {
                        intent.putExtra("pic", sampleLocalPath);
                    } else {
                        intent.putExtra("pic", sampleUrl);
                    }
                    startActivity(intent);
                }
            }
        });
        // Clearing both the file and the URL returns the slot to pick mode. setImageResource(0)
        // drops the loaded picture so the placeholder background shows again.
        up_yangben_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sampleFile = null;
                sampleUrl = "";
                up_yangben_del.setVisibility(View.GONE);
                up_yangben_iv.setEnabled(true);
                up_yangben_iv.setImageResource(0);
                up_yangben_iv.setBackgroundResource(R.drawable.ic_app_yangben);
            }
        });
        // Road permit slot, target 5. Its preview falls back to the File's own path because this
        // slot has no local path field.
        up_geren_dlysz_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickTarget = 5;
                if (roadPermitFile == null && StringUtils.isEmpty(roadPermitUrl)) {
                    showLicensePickDialog();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(context, BigPicActivity.class);
                    if (StringUtils.isEmpty(roadPermitUrl)) {
                        intent.putExtra("pic", roadPermitFile.getAbsolutePath());
                    } else {
                        intent.putExtra("pic", roadPermitUrl);
                    }
                    startActivity(intent);
                }
            }
        });
        // Restores the placeholder. At submit, an empty URL with a null file counts as no road
        // permit picture, and no upload happens.
        up_geren_dlysz_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                roadPermitFile = null;
                roadPermitUrl = "";
                up_geren_dlysz_del.setVisibility(View.GONE);
                up_geren_dlysz_iv.setEnabled(true);
                up_geren_dlysz_iv.setImageResource(0);
                up_geren_dlysz_iv.setBackgroundResource(R.drawable.ic_xuke);
            }
        });
        up_yangben_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sampleFile = null;
                sampleUrl = "";
                up_yangben_del.setVisibility(View.GONE);
                up_yangben_iv.setEnabled(true);
                up_yangben_iv.setImageResource(0);
                up_yangben_iv.setBackgroundResource(R.drawable.ic_app_yangben);
            }
        });
        // showCarrierTypePopup builds a new window and dims the activity, and this listener then
        // shows it anchored to the bottom.
        cyr_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCarrierTypePopup();
                popupWindow.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);
            }
        });
        // Hides the soft keyboard through the tapped view's window token, so the keyboard is
        // closed when the picker appears.
        putong_citi_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getCurrentFocus();
                if (view != null) {
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                showCityPicker();
            }
        });
        // Same as the personal city label: the picker writes to whichever form matches carrierType
        // at the moment of the pick.
        city_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getCurrentFocus();
                if (view != null) {
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                showCityPicker();
            }
        });
        // NoDoubleClickListener filters quick repeat taps, which could otherwise start a second
        // set of uploads.
        comit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The label is set to "立即签约" only by loadCertification for an approved, unsigned
                // record, and in that case the click starts signing instead of a submit.
                if (comit.getText().toString().equals("立即签约")) {
                    startSign();
                    return;
                }
                // Clearing first keeps picture URLs gathered by an earlier, failed attempt out of
                // this post.
                submitParams.clear();
                // Personal branch. The checks run in order and the first empty value shows its
                // toast and stops the submit.
                if (carrierType == 3) {
                    if (StringUtils.isEmpty(putong_name.getText().toString())) {
                        ToastUtils.showToastOnUiThread(ApplyActivity.this, "请输入承运人名称");
                        return;
                    }
                    if (StringUtils.isEmpty(putong_id_number.getText().toString())) {
                        ToastUtils.showToastOnUiThread(ApplyActivity.this, "请输入身份证号码");
                        return;
                    }
                    if (StringUtils.isEmpty(putong_citi_name.getText().toString())) {
                        ToastUtils.showToastOnUiThread(ApplyActivity.this, "请选择所在城市");
                        return;
                    }
                    // The ID photo may exist either as a picked file or as a server URL. The road
                    // permit photo is not checked here because it is optional.
                    if (idCardFile == null && StringUtils.isEmpty(idCardUrl)) {
                        ToastUtils.showToastOnUiThread(ApplyActivity.this, "上传身份证照片");
                        return;
                    }
                    if (StringUtils.isEmpty(putong_dlys_number.getText().toString())) {
                        ToastUtils.showToastOnUiThread(ApplyActivity.this, "请输入道路经营许可证号");
                        return;
                    }
                    // Resetting before the dialog prevents flags left over from an earlier attempt
                    // from letting createCropOptions post before this attempt's uploads finish.
                    idUploaded = false;
                    roadPermitUploaded = false;
                    // Uploads and the post start only from the confirmation callback, so
                    // cancelling the dialog sends nothing.
                    DriverActionHelper.showAuditConfirmDialog(ApplyActivity.this, new DriverActionHelper.ActionCallback() {
                        @Override
                        public void onAction(int token) {
                            showProgress();
                            // An empty idCardUrl means the picture is a local file. The code
                            // fetches upload credentials from getStsToken, passes them to
                            // UploadFileUtil and records the returned URL; otherwise the existing
                            // URL is reused.
                            if (StringUtils.isEmpty(idCardUrl)) {
                                OkGo.<UploadFileUtil.UploadParam>post(ApiUrls.driverBaseUrl + "getStsToken")
                                        .execute(new ApiCallback<UploadFileUtil.UploadParam>(context, false) {
                                            @Override
                                            public void onSuccess(Response<UploadFileUtil.UploadParam> response) {
                                                super.onSuccess(response);
                                                UploadFileUtil uploadFileUtil = new UploadFileUtil(context);
                                                uploadFileUtil.upload(idCardFile, response.body(), new UploadFileUtil.UploadCallback() {
                                                    @Override
                                                    public void onSuccess2(String uploadUrl) {
                                                        // The uploaded ID URL is stored under the "license"
                                                        // key.
                                                        submitParams.put("license", uploadUrl);
                                                        idUploaded = true;
                                                        createCropOptions();
                                                        LogUtils.e("UPLOAD-SUCCESS " + uploadUrl);
                                                    }

                                                    @Override
                                                    public void onProgress2(int progressInt) {

                                                    }

                                                    // Only the progress closes here. idUploaded stays
                                                    // false, so createCropOptions will not post.
                                                    @Override
                                                    public void onFailure2(String errMsg) {
                                                        dismissProgress();
                                                        LogUtils.e("UPLOAD-FAIL" + errMsg);
                                                    }
                                                });
                                            }
                                        });
                            } else {
                                submitParams.put("license", idCardUrl);
                                idUploaded = true;
                                createCropOptions();
                            }
                            if (StringUtils.isEmpty(roadPermitUrl)) {
                                if (roadPermitFile == null) {
                                    roadPermitUploaded = true;
                                    createCropOptions();
                                    return;
                                }
                                OkGo.<UploadFileUtil.UploadParam>post(ApiUrls.driverBaseUrl + "getStsToken")
                                        .execute(new ApiCallback<UploadFileUtil.UploadParam>(context, false) {
                                            @Override
                                            public void onSuccess(Response<UploadFileUtil.UploadParam> response) {
                                                super.onSuccess(response);
                                                UploadFileUtil uploadFileUtil = new UploadFileUtil(context);
                                                uploadFileUtil.upload(roadPermitFile, response.body(), new UploadFileUtil.UploadCallback() {
                                                    @Override
                                                    public void onSuccess2(String uploadUrl) {
                                                        // The personal road permit picture uses the same
                                                        // "road_operating_permit_pic" key as the enterprise
                                                        // permit.
                                                        submitParams.put("road_operating_permit_pic", uploadUrl);
                                                        roadPermitUploaded = true;
                                                        createCropOptions();
                                                        LogUtils.e("UPLOAD-SUCCESS " + uploadUrl);
                                                    }

                                                    @Override
                                                    public void onProgress2(int progressInt) {

                                                    }

                                                    @Override
                                                    public void onFailure2(String errMsg) {
                                                        dismissProgress();
                                                        LogUtils.e("UPLOAD-FAIL" + errMsg);
                                                    }
                                                });
                                            }
                                        });
                            } else {
                                submitParams.put("road_operating_permit_pic", roadPermitUrl);
                                roadPermitUploaded = true;
                                createCropOptions();
                            }
                        }
                    });
                } else {
                    // Enterprise branch, used for both type 1 and type 2. The checks again stop at
                    // the first missing value.
                    if (StringUtils.isEmpty(company_name.getText().toString())) {
                        ToastUtils.showToastOnUiThread(ApplyActivity.this, "请输入公司名称");
                        return;
                    }
                    if (StringUtils.isEmpty(register_num.getText().toString())) {
                        ToastUtils.showToastOnUiThread(ApplyActivity.this, "请输入社会信用代码");
                        return;
                    }
                    if (StringUtils.isEmpty(city_name.getText().toString())) {
                        ToastUtils.showToastOnUiThread(ApplyActivity.this, "请选择所在城市");
                        return;
                    }
                    if (StringUtils.isEmpty(xukezheng_num.getText().toString())) {
                        ToastUtils.showToastOnUiThread(ApplyActivity.this, "请输入许可证号码");
                        return;
                    }
                    if (licenseFile == null && StringUtils.isEmpty(licenseUrl)) {
                        ToastUtils.showToastOnUiThread(ApplyActivity.this, "请上传营业执照");
                        return;
                    }
                    if (permitFile == null && StringUtils.isEmpty(permitUrl)) {
                        ToastUtils.showToastOnUiThread(ApplyActivity.this, "请上传许可证");
                        return;
                    }
                    // The sample invoice is required only for member carriers (type 1).
                    if (carrierType == 1&&sampleFile == null && StringUtils.isEmpty(sampleUrl)) {
                        ToastUtils.showToastOnUiThread(ApplyActivity.this, "请上传发票样本");
                        return;
                    }
                    // All three flags are reset here, even for type 2, which later marks the
                    // sample as done without uploading.
                    licenseUploaded = false;
                    permitUploaded = false;
                    sampleUploaded = false;
                    DriverActionHelper.showAuditConfirmDialog(ApplyActivity.this, new DriverActionHelper.ActionCallback() {
                        @Override
                        public void onAction(int token) {
                            showProgress();
                            // The licence usually already has a URL, from the immediate upload in
                            // onPhotoFile. This branch runs when that upload did not succeed,
                            // leaving a file but no URL.
                            if (StringUtils.isEmpty(licenseUrl)) {
                                OkGo.<UploadFileUtil.UploadParam>post(ApiUrls.driverBaseUrl + "getStsToken")
                                        .execute(new ApiCallback<UploadFileUtil.UploadParam>(context, false) {
                                            @Override
                                            public void onSuccess(Response<UploadFileUtil.UploadParam> response) {
                                                super.onSuccess(response);
                                                UploadFileUtil uploadFileUtil = new UploadFileUtil(context);
                                                uploadFileUtil.upload(licenseFile, response.body(), new UploadFileUtil.UploadCallback() {
                                                    @Override
                                                    public void onSuccess2(String uploadUrl) {
                                                        submitParams.put("license", uploadUrl);
                                                        licenseUploaded = true;
                                                        createNoCropOptions();
                                                        LogUtils.e("UPLOAD-SUCCESS " + uploadUrl);
                                                    }

                                                    @Override
                                                    public void onProgress2(int progressInt) {

                                                    }

                                                    @Override
                                                    public void onFailure2(String errMsg) {
                                                        dismissProgress();
                                                        LogUtils.e("UPLOAD-FAIL" + errMsg);
                                                    }
                                                });
                                            }
                                        });
                            } else {
                                // Reusing a URL sets the flag synchronously and calls
                                // createNoCropOptions, which posts only if the other two flags are
                                // already true.
                                submitParams.put("license", licenseUrl);
                                licenseUploaded = true;
                                createNoCropOptions();
                            }
                            // The permit is uploaded at submit time when it was picked on this
                            // device.
                            if (StringUtils.isEmpty(permitUrl)) {
                                OkGo.<UploadFileUtil.UploadParam>post(ApiUrls.driverBaseUrl + "getStsToken")
                                        .execute(new ApiCallback<UploadFileUtil.UploadParam>(context, false) {
                                            @Override
                                            public void onSuccess(Response<UploadFileUtil.UploadParam> response) {
                                                super.onSuccess(response);
                                                UploadFileUtil uploadFileUtil = new UploadFileUtil(context);
                                                uploadFileUtil.upload(permitFile, response.body(), new UploadFileUtil.UploadCallback() {
                                                    @Override
                                                    public void onSuccess2(String uploadUrl) {
                                                        submitParams.put("road_operating_permit_pic", uploadUrl);
                                                        permitUploaded = true;
                                                        createNoCropOptions();
                                                        LogUtils.e("UPLOAD-SUCCESS " + uploadUrl);
                                                        LogUtils.e("UPLOAD-SUCCESS " + uploadUrl);
                                                    }

                                                    @Override
                                                    public void onProgress2(int progressInt) {

                                                    }

                                                    @Override
                                                    public void onFailure2(String errMsg) {
                                                        dismissProgress();
                                                        LogUtils.e("UPLOAD-FAIL" + errMsg);
                                                    }
                                                });
                                            }
                                        });
                            } else {
                                submitParams.put("road_operating_permit_pic", permitUrl);
                                permitUploaded = true;
                                createNoCropOptions();
                            }
                            if (carrierType != 1) {
                                sampleUploaded = true;
                                createNoCropOptions();
                                return;
                            }
                            // Sample upload for type 1, using the same credential-then-upload
                            // sequence under the "sample_invoice" key.
                            if (StringUtils.isEmpty(sampleUrl)) {
                                OkGo.<UploadFileUtil.UploadParam>post(ApiUrls.driverBaseUrl + "getStsToken")
                                        .execute(new ApiCallback<UploadFileUtil.UploadParam>(context, false) {
                                            @Override
                                            public void onSuccess(Response<UploadFileUtil.UploadParam> response) {
                                                super.onSuccess(response);
                                                UploadFileUtil uploadFileUtil = new UploadFileUtil(context);
                                                uploadFileUtil.upload(sampleFile, response.body(), new UploadFileUtil.UploadCallback() {
                                                    @Override
                                                    public void onSuccess2(String uploadUrl) {
                                                        submitParams.put("sample_invoice", uploadUrl);
                                                        sampleUploaded = true;
                                                        createNoCropOptions();
                                                        LogUtils.e("UPLOAD-SUCCESS " + uploadUrl);
                                                    }

                                                    @Override
                                                    public void onProgress2(int progressInt) {

                                                    }

                                                    @Override
                                                    public void onFailure2(String errMsg) {
                                                        dismissProgress();
                                                        LogUtils.e("UPLOAD-FAIL" + errMsg);
                                                    }
                                                });
                                            }
                                        });
                            } else {
                                submitParams.put("sample_invoice", sampleUrl);
                                sampleUploaded = true;
                                createNoCropOptions();
                            }
                        }
                    });
                }

            }
        });
        // Licence delete. It clears the file and URL but keeps licenseLocalPath, which is read
        // only while a file or URL exists.
        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                licenseFile = null;
                licenseUrl = "";
                del.setVisibility(View.GONE);
                upIv.setEnabled(true);
                upIv.setImageResource(0);
                upIv.setBackgroundResource(R.drawable.plugin_certification_upload_bg);
            }
        });
        up_xuke_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permitFile = null;
                permitUrl = "";
                up_xuke_del.setVisibility(View.GONE);
                up_xukezheng_iv.setEnabled(true);
                up_xukezheng_iv.setImageResource(0);
                up_xukezheng_iv.setBackgroundResource(R.drawable.ic_xuke);
            }
        });
        // ID delete. The next tap on the slot opens the ID pick dialog.
        up_id_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                idCardFile = null;
                idCardUrl = "";
                up_id_del.setVisibility(View.GONE);
                up_id_iv.setEnabled(true);
                up_id_iv.setImageResource(0);
                up_id_iv.setBackgroundResource(R.drawable.ic_id_card);
            }
        });
        // The record request returns asynchronously. Its callback fills this screen and may reload
        // provinceList when that list is empty.
        loadCertification();
        provinceList = ChooseProvinceModel.getAllCity2(context);
    }


    /**
     * Posts the enterprise form, but only when all three enterprise flags are true; otherwise it
     * does nothing. Every completion path can therefore call it, and only a call made after the
     * last flag is set posts. It sends the type, name, code, enterpriseAdCode, trimmed permit
     * number and the gathered picture URLs, and reloads the record on success so the screen moves
     * into its pending state.
     */
    void createNoCropOptions() {
        if (licenseUploaded && permitUploaded && sampleUploaded) {
            OkGo.<List<String>>post(ApiUrls.submitApplyInfoUrl)
                    .params("type", carrierType)
                    .params("enterprise_name", company_name.getText().toString())
                    .params("license_num", register_num.getText().toString())
                    .params("ad_code", enterpriseAdCode)
                    .params("road_operating_permit_num", xukezheng_num.getText().toString().trim())
                    .params(submitParams)
                    .execute(new ApiCallback<List<String>>(context) {
                        @Override
                        public void onSuccess(Response response) {
                            dismissProgress();
                            loadCertification();
                        }

                        @Override
                        public void onError(Response<List<String>> response) {
                            super.onError(response);
                            dismissProgress();
                        }
                    });
        }
    }

    /**
     * Posts the personal form once both personal flags are true. The name goes as enterprise_name
     * and the ID number as license_num. The ID photo goes under "license" from idCardUrl and again
     * through submitParams, which holds the freshly uploaded URL when idCardUrl was empty.
     */
    void createCropOptions() {
        if (idUploaded && roadPermitUploaded) {
            OkGo.<List<String>>post(ApiUrls.submitApplyInfoUrl)
                    .params("enterprise_name", putong_name.getText().toString().trim())
                    .params("license_num", putong_id_number.getText().toString().trim())
                    .params("ad_code", personAdCode)
                    .params("license", idCardUrl)
                    .params("type", carrierType)
                    .params("road_operating_permit_num", putong_dlys_number.getText().toString())
                    .params(submitParams)
                    .execute(new ApiCallback<List<String>>(context) {
                        @Override
                        public void onSuccess(Response response) {
                            dismissProgress();
                            loadCertification();
                        }

                        @Override
                        public void onError(Response<List<String>> response) {
                            super.onError(response);
                            dismissProgress();
                        }
                    });
        }
    }

    /**
     * Builds the three-option type sheet. Each option sets carrierType, switches the form sections
     * and closes the sheet; photos and text already entered in either form are left as they are.
     */
    private void showCarrierTypePopup() {
        popupView = View.inflate(this, R.layout.plugin_organizational_upload_layout, null);
        TextView geren = popupView.findViewById(R.id.geren);
        TextView qiye = popupView.findViewById(R.id.qiye);
        TextView huiyuan = popupView.findViewById(R.id.huiyuan);
        TextView up_cancel = popupView.findViewById(R.id.up_cancel);
        geren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cyr_type.setText("个人承运人");
                carrierType = 3;
                geren_layout.setVisibility(View.VISIBLE);
                qiye_layout.setVisibility(View.GONE);
                // For types 2 and 3 the sample row is hidden. The member option below is the only
                // one that shows it.
                yangben_ll.setVisibility(View.GONE);
                popupWindow.dismiss();
            }
        });
        qiye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cyr_type.setText("企业承运人");
                carrierType = 2;
                geren_layout.setVisibility(View.GONE);
                qiye_layout.setVisibility(View.VISIBLE);
                yangben_ll.setVisibility(View.GONE);
                popupWindow.dismiss();
            }
        });
        huiyuan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cyr_type.setText("会员承运人");
                carrierType = 1;
                geren_layout.setVisibility(View.GONE);
                qiye_layout.setVisibility(View.VISIBLE);
                yangben_ll.setVisibility(View.VISIBLE);
                popupWindow.dismiss();
            }
        });
        up_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Dims the activity window to 0.4 opacity while the sheet is up. The dismiss listener sets
        // it back to 1 however the sheet closes.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.4f;
        getWindow().setAttributes(params);
        // Full width and content height.
        popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Lets the popup take input focus while it is shown.
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.plugin_organizational_MyDialogBottom);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
    }

    /**
     * Builds a two-level province-then-city sheet at 85% of the screen height. Tapping a province
     * fills and sorts its cities and switches panes, the province title returns to the province
     * pane, and tapping a city stores its code and name in the form that matches carrierType.
     */
    private void showCityPopup() {
        popupView = View.inflate(this, R.layout.select_city_layout, null);
        LinearLayout p_ll = popupView.findViewById(R.id.p_ll);
        LinearLayout c_ll = popupView.findViewById(R.id.c_ll);
        RecyclerView p_rv = popupView.findViewById(R.id.p_rv);
        RecyclerView c_rv = popupView.findViewById(R.id.c_rv);
        ImageView up_cancel = popupView.findViewById(R.id.up_cancel);
        TextView prov = popupView.findViewById(R.id.prov);
        TextView city = popupView.findViewById(R.id.city);
        p_rv.setLayoutManager(new LinearLayoutManager(this));
        p_rv.setAdapter(provinceAdapter);
        c_rv.setLayoutManager(new LinearLayoutManager(this));
        c_rv.setAdapter(cityAdapter);
        HighlightUtils highlightUtils = HighlightUtils.getInstance();
        SortLetterComparator pinyinComparator = new SortLetterComparator();
        // The tree is reloaded on every opening. Each province gets the upper-cased first letter
        // of its pinyin as its sort letter; for example, a name whose pinyin starts with "b" gets
        // "B".
        provinceList = ChooseProvinceModel.getAllCity2(context);
        for (int i = 0; i < provinceList.size(); i++) {
            String pinyin = highlightUtils.toPinyin(provinceList.get(i).getName());
            String sortString = pinyin.substring(0, 1).toUpperCase();
            provinceList.get(i).setSortLetters(sortString);
        }
        //根据a-z进行排序
        Collections.sort(provinceList, pinyinComparator);
        // setNewData makes the adapter use the same list object the field now holds, which the
        // header check in bindProvinceItem depends on.
        provinceAdapter.setNewData(provinceList);
        provinceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                showProgress();
                // The cityList field now points at the province's own children list, whose items
                // get sort letters and are sorted in place.
                cityList = provinceList.get(position).getChildren();
                for (int i = 0; i < cityList.size(); i++) {
                    String pinyin = highlightUtils.toPinyin(cityList.get(i).getName());
                    String sortString = pinyin.substring(0, 1).toUpperCase();
                    cityList.get(i).setSortLetters(sortString);
                }
                //根据a-z进行排序
                Collections.sort(cityList, pinyinComparator);
                cityAdapter.setNewData(cityList);
                // Switches from the province pane to the city pane and shows the chosen province
                // name as a back link.
                p_ll.setVisibility(View.GONE);
                c_ll.setVisibility(View.VISIBLE);
                prov.setText(provinceList.get(position).getName());
                dismissProgress();
            }
        });
        // Tapping the province title goes back to the province list; the city list stays as it was
        // until another province is chosen.
        prov.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                p_ll.setVisibility(View.VISIBLE);
                c_ll.setVisibility(View.GONE);
            }
        });
        cityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (carrierType == 3) {
                    personAdCode = cityList.get(position).getAdcode();
                    putong_citi_name.setText(cityList.get(position).getName());
                } else {
                    enterpriseAdCode = cityList.get(position).getAdcode();
                    city_name.setText(cityList.get(position).getName());
                }
                popupWindow.dismiss();
            }
        });
        up_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.4f;
        getWindow().setAttributes(params);
        // The height is computed from the screen height; for example, a 2000 px screen gives a
        // 1700 px sheet.
        popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT, (int) (0.85 * (DensityUtils.getScreenHeight(context))));
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.MyDialogBottom);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
    }

    /**
     * Fetches the application record and shows a progress indicator until onFinish. The response
     * sets the form, the lock state and the submit label, and this method is run again after a
     * successful submit and after a successful signing.
     */
    private void loadCertification() {
        showProgress();
        OkGo.<CertificationModel>post(ApiUrls.getApplyInfoUrl)
                .execute(new ApiCallback<CertificationModel>(context, false) {
                    @Override
                    public void onSuccess(Response response) {
                        // The raw Response is cast to the record type before any field is read.
                        certification = (CertificationModel) response.body();
                        putong_name.setText(certification.getDriver_name());
                        putong_id_number.setText(certification.getDriver_identify());
                        // A server ID photo fills idCardUrl, so a tap previews it and a submit
                        // reuses it without uploading.
                        if (!StringUtils.isEmpty(certification.getDriver_identify_pic())) {
                            idCardUrl = certification.getDriver_identify_pic();
                            Glide.with(context).load(certification.getDriver_identify_pic()).into(up_id_iv);
                            up_id_del.setVisibility(View.VISIBLE);
                        } else {
                            up_id_del.setVisibility(View.GONE);
                        }
                        // The type picker starts enabled. The approved and pending branches below
                        // disable it again.
                        cyr_type.setEnabled(true);
                        type_arrow.setVisibility(View.VISIBLE);
                        // The server's type drives carrierType, so later submits and city picks go
                        // to the matching form.
                        carrierType = Integer.parseInt(certification.getType());
                        // Type "3" is the personal carrier.
                        if (certification.getType().equals("3")) {
                            geren_layout.setVisibility(View.VISIBLE);
                            qiye_layout.setVisibility(View.GONE);
                            // An Is_apply of "0" means no application exists yet. The code shows a
                            // fresh form labelled "提交申请" and returns before any status handling.
                            if (certification.getIs_apply().equals("0")) {
                                company_name.setText((String) CacheUtils.get(context, "enterprise_name", ""));
                                getCenterText().setText("申请承运人");
                                upIv.setBackgroundResource(R.drawable.plugin_certification_upload_bg);
                                upIv.setEnabled(true);
                                comit.setText("提交申请");
                                return;
                            }
                            // From here on, the form is filled from an existing personal
                            // application.
                            putong_dlys_number.setText(certification.getRoad_operating_permit_num());
                            up_id_iv.setBackgroundResource(0);
                            personAdCode = certification.getAd_code();
                            // Maps the stored code to a city name by scanning every province's
                            // children. The break ends only the inner loop, so the remaining
                            // provinces are still scanned.
                            if (!StringUtils.isEmpty(personAdCode)) {
                                for (int i = 0; i < provinceList.size(); i++) {
                                    List<ChooseCityModel> cityList = provinceList.get(i).getChildren();
                                    for (int j = 0; j < cityList.size(); j++) {
                                        if (personAdCode.equals(cityList.get(j).getAdcode())) {
                                            putong_citi_name.setText(cityList.get(j).getName());
                                            break;
                                        }
                                    }
                                }
                            }

                            // Status "1" is approved, "0" pending and "2" rejected. Any other
                            // value leaves the form as it was set above.
                            switch (certification.getStatus()) {
                                case "1":
                                    // A has_protocol of "1" means the contract is signed: the
                                    // screen becomes read-only and the button is hidden.
                                    if (certification.getHas_protocol().equals("1")) {
                                        getCenterText().setText("已签约");
                                        comit.setText("已签约");
                                        comit.setVisibility(View.GONE);
                                        putong_name.setEnabled(false);
                                        putong_id_number.setEnabled(false);
                                        putong_citi_name.setEnabled(false);
                                        putong_dlys_number.setEnabled(false);
                                        up_id_iv.setBackgroundResource(0);
                                        up_id_del.setVisibility(View.GONE);
                                        cyr_type.setEnabled(false);
                                        type_arrow.setVisibility(View.GONE);
                                        putong_city_arrow.setVisibility(View.GONE);
                                    } else {
                                        // The label "立即签约" makes the next submit click call
                                        // startSign, and re-apply offers a way back to editing.
                                        getCenterText().setText("待签约");
                                        comit.setText("立即签约");
                                        comit.setVisibility(View.VISIBLE);
                                        re_apply.setVisibility(View.VISIBLE);
                                        // Re-apply relabels the button to "提交审核", so the next
                                        // click runs validation and submit instead of signing. The
                                        // name and ID number stay locked while the city and road
                                        // permit number reopen.
                                        re_apply.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                getCenterText().setText("申请承运人");
                                                comit.setText("提交审核");
                                                re_apply.setVisibility(View.GONE);
                                                putong_name.setEnabled(false);
                                                putong_id_number.setEnabled(false);
                                                putong_citi_name.setEnabled(true);
                                                putong_dlys_number.setEnabled(true);
                                                up_id_del.setVisibility(View.VISIBLE);
                                                cyr_type.setEnabled(true);
                                                type_arrow.setVisibility(View.VISIBLE);
                                                putong_city_arrow.setVisibility(View.VISIBLE);
                                            }
                                        });
                                    }
                                    // This block runs for both the signed and the unsigned case.
                                    // It locks the personal form until re-apply is tapped.
                                    putong_name.setEnabled(false);
                                    putong_id_number.setEnabled(false);
                                    putong_citi_name.setEnabled(false);
                                    putong_dlys_number.setEnabled(false);
                                    up_geren_dlysz_del.setVisibility(View.GONE);
                                    up_id_iv.setBackgroundResource(0);
                                    up_id_del.setVisibility(View.GONE);
                                    cyr_type.setEnabled(false);
                                    type_arrow.setVisibility(View.GONE);
                                    putong_city_arrow.setVisibility(View.GONE);
                                    // With no server road permit picture the slot is disabled, so
                                    // a tap does nothing. Otherwise its URL is stored for preview
                                    // and reuse.
                                    if (StringUtils.isEmpty(certification.getRoad_operating_permit_pic())) {
                                        up_geren_dlysz_iv.setEnabled(false);
                                    } else {
                                        roadPermitUrl = certification.getRoad_operating_permit_pic();
                                        Glide.with(context).load(roadPermitUrl).into(up_geren_dlysz_iv);
                                    }
                                    break;
                                // Pending: everything is locked, the button is hidden and any old
                                // rejection reason is hidden too.
                                case "0":
                                    getCenterText().setText("申请中");
                                    cyr_type.setEnabled(false);
                                    type_arrow.setVisibility(View.GONE);
                                    putong_name.setEnabled(false);
                                    putong_id_number.setEnabled(false);
                                    putong_citi_name.setEnabled(false);
                                    putong_dlys_number.setEnabled(false);
                                    cer_refuse_reason.setVisibility(View.GONE);
                                    putong_city_arrow.setVisibility(View.GONE);
                                    up_id_iv.setBackgroundResource(0);
                                    comit.setVisibility(View.GONE);
                                    up_id_del.setVisibility(View.GONE);
                                    up_geren_dlysz_del.setVisibility(View.GONE);
                                    if (StringUtils.isEmpty(certification.getRoad_operating_permit_pic())) {
                                        up_geren_dlysz_iv.setEnabled(false);
                                    } else {
                                        roadPermitUrl = certification.getRoad_operating_permit_pic();
                                        Glide.with(context).load(roadPermitUrl).into(up_geren_dlysz_iv);
                                    }
                                    break;
                                // Rejected: the label "重新申请" is not the signing label, so a click
                                // goes through submit. The ID delete button lets the user replace
                                // the photo, and the remark is shown only when present.
                                case "2":
                                    getCenterText().setText("申请失败");
                                    comit.setText("重新申请");
                                    up_id_iv.setBackgroundResource(0);
                                    up_id_del.setVisibility(View.VISIBLE);
                                    if (StringUtils.isEmpty(certification.getAuth_remark())) {
                                        cer_refuse_reason.setVisibility(View.GONE);
                                    } else {
                                        cer_refuse_reason.setText(certification.getAuth_remark());
                                        cer_refuse_reason.setVisibility(View.VISIBLE);
                                    }

                                    // A server road permit picture gets a delete button so it can
                                    // be replaced before resubmitting.
                                    if (StringUtils.isEmpty(certification.getRoad_operating_permit_pic())) {
                                        up_geren_dlysz_del.setVisibility(View.GONE);
                                    } else {
                                        roadPermitUrl = certification.getRoad_operating_permit_pic();
                                        Glide.with(context).load(roadPermitUrl).into(up_geren_dlysz_iv);
                                        up_geren_dlysz_del.setVisibility(View.VISIBLE);
                                    }
                                    break;
                            }
                        } else {
                            // For the enterprise branch the label depends on the type: "1" shows
                            // the member label and any other value shows the enterprise label.
                            cyr_type.setText(certification.getType().equals("1") ? "会员承运人" : "企业承运人");
                            geren_layout.setVisibility(View.GONE);
                            qiye_layout.setVisibility(View.VISIBLE);
                            yangben_ll.setVisibility(certification.getType().equals("1") ? View.VISIBLE : View.GONE);
                            // Same fresh-form path as the personal branch, with an early return.
                            if (certification.getIs_apply().equals("0")) {
                                company_name.setText((String) CacheUtils.get(context, "enterprise_name", ""));
                                getCenterText().setText("申请承运人");
                                upIv.setBackgroundResource(R.drawable.plugin_certification_upload_bg);
                                upIv.setEnabled(true);
                                comit.setText("提交申请");
                                return;
                            }
                            // Fills the enterprise form from the record.
                            enterpriseAdCode = certification.getAd_code();
                            company_name.setText(certification.getEnterprise_name());
                            register_num.setText(certification.getLicense_num());
                            xukezheng_num.setText(certification.getRoad_operating_permit_num());
                            // Reloads the province tree when it is empty, so the code-to-name
                            // lookup below has data.
                            if (provinceList.size() <= 0) {
                                provinceList = ChooseProvinceModel.getAllCity2(context);
                            }
                            // Same code-to-name scan as the personal branch, writing to city_name.
                            if (!StringUtils.isEmpty(enterpriseAdCode)) {
                                for (int i = 0; i < provinceList.size(); i++) {
                                    List<ChooseCityModel> cityList = provinceList.get(i).getChildren();
                                    for (int j = 0; j < cityList.size(); j++) {
                                        if (enterpriseAdCode.equals(cityList.get(j).getAdcode())) {
                                            city_name.setText(cityList.get(j).getName());
                                            break;
                                        }
                                    }
                                }
                            }
                            // Same status meanings as the personal branch, applied to the
                            // enterprise fields.
                            switch (certification.getStatus()) {
                                case "1":
                                    if (certification.getHas_protocol().equals("1")) {
                                        getCenterText().setText("已签约");
                                        comit.setText("已签约");
                                        comit.setVisibility(View.GONE);
                                    } else {
                                        getCenterText().setText("待签约");
                                        comit.setText("立即签约");
                                        comit.setVisibility(View.VISIBLE);
                                        re_apply.setVisibility(View.VISIBLE);
                                        // Enterprise re-apply: removes the placeholders and shows
                                        // the delete buttons, showing the sample delete only when
                                        // the record's type is "1". It reopens the text fields and
                                        // type picker and relabels the button so the next click
                                        // submits.
                                        re_apply.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                getCenterText().setText("申请承运人");
                                                comit.setText("提交审核");
                                                re_apply.setVisibility(View.GONE);
                                                upIv.setBackgroundResource(0);
                                                up_xukezheng_iv.setBackgroundResource(0);
                                                del.setVisibility(View.VISIBLE);
                                                up_xuke_del.setVisibility(View.VISIBLE);
                                                up_yangben_iv.setBackgroundResource(0);
                                                if (certification.getType().equals("1")) {
                                                    up_yangben_del.setVisibility(View.VISIBLE);
                                                }
                                                company_name.setEnabled(true);
                                                register_num.setEnabled(true);
                                                city_name.setEnabled(true);
                                                xukezheng_num.setEnabled(true);
                                                cyr_type.setEnabled(true);
                                                type_arrow.setVisibility(View.VISIBLE);
                                                putong_city_arrow.setVisibility(View.VISIBLE);
                                                city_arrow.setVisibility(View.VISIBLE);
                                            }
                                        });
                                    }
                                    // Runs for both the signed and the unsigned case. It locks the
                                    // enterprise form and hides every delete button until re-apply
                                    // is tapped.
                                    up_xukezheng_iv.setBackgroundResource(0);
                                    up_yangben_iv.setBackgroundResource(0);
                                    del.setVisibility(View.GONE);
                                    up_yangben_del.setVisibility(View.GONE);
                                    up_xuke_del.setVisibility(View.GONE);
                                    upIv.setBackgroundResource(0);
                                    company_name.setEnabled(false);
                                    register_num.setEnabled(false);
                                    city_name.setEnabled(false);
                                    xukezheng_num.setEnabled(false);
                                    cyr_type.setEnabled(false);
                                    type_arrow.setVisibility(View.GONE);
                                    putong_city_arrow.setVisibility(View.GONE);
                                    city_arrow.setVisibility(View.GONE);
                                    break;
                                // Pending: fields, pictures and the type picker are locked, and
                                // the button is hidden.
                                case "0":
                                    getCenterText().setText("申请中");
                                    company_name.setEnabled(false);
                                    register_num.setEnabled(false);
                                    city_name.setEnabled(false);
                                    xukezheng_num.setEnabled(false);
                                    cer_refuse_reason.setVisibility(View.GONE);
                                    city_arrow.setVisibility(View.GONE);
                                    upIv.setBackgroundResource(0);
                                    comit.setVisibility(View.GONE);
                                    del.setVisibility(View.GONE);
                                    up_xuke_del.setVisibility(View.GONE);
                                    up_yangben_iv.setBackgroundResource(0);
                                    up_yangben_del.setVisibility(View.GONE);
                                    cyr_type.setEnabled(false);
                                    type_arrow.setVisibility(View.GONE);
                                    putong_city_arrow.setVisibility(View.GONE);
                                    break;
                                // Rejected: the delete buttons are shown so pictures can be
                                // replaced, and the remark is shown when present.
                                case "2":
                                    getCenterText().setText("申请失败");
                                    comit.setText("重新申请");
                                    upIv.setBackgroundResource(0);
                                    up_xukezheng_iv.setBackgroundResource(0);
                                    del.setVisibility(View.VISIBLE);
                                    up_xuke_del.setVisibility(View.VISIBLE);
                                    up_yangben_iv.setBackgroundResource(0);
                                    del.setVisibility(View.VISIBLE);
                                    if (StringUtils.isEmpty(certification.getAuth_remark())) {
                                        cer_refuse_reason.setVisibility(View.GONE);
                                    } else {
                                        cer_refuse_reason.setText(certification.getAuth_remark());
                                        cer_refuse_reason.setVisibility(View.VISIBLE);
                                    }
                                    if (certification.getType().equals("1")) {
                                        up_yangben_del.setVisibility(View.VISIBLE);
                                    }
                                    break;
                            }
                            // After the status handling, server pictures fill the URLs, so a tap
                            // previews them and a submit reuses them. A missing licence hides its
                            // delete button.
                            if (!StringUtils.isEmpty(certification.getLicense())) {
                                licenseUrl = certification.getLicense();
                                ImageLoadUtils.loadImage(ApplyActivity.this, certification.getLicense(), upIv);
                            } else {
                                del.setVisibility(View.GONE);
                            }
                            // A missing permit picture also clears any picked file, so the slot
                            // returns to pick mode.
                            if (!StringUtils.isEmpty(certification.getRoad_operating_permit_pic())) {
                                permitUrl = certification.getRoad_operating_permit_pic();
                                ImageLoadUtils.loadImage(ApplyActivity.this, permitUrl, up_xukezheng_iv);
                            } else {
                                permitFile = null;
                                permitUrl = "";
                                up_xuke_del.setVisibility(View.GONE);
                            }

                            if (!StringUtils.isEmpty(certification.getRoad_operating_permit_pic())) {
                                permitUrl = certification.getRoad_operating_permit_pic();
                                ImageLoadUtils.loadImage(ApplyActivity.this, permitUrl, up_xukezheng_iv);
                            } else {
                                permitFile = null;
                                permitUrl = "";
                                up_xuke_del.setVisibility(View.GONE);
                            }
                            // The sample is loaded only for type 1. For other types its row is
                            // hidden.
                            if (certification.getType().equals("1")) {
                                yangben_ll.setVisibility(View.VISIBLE);
                                if (!StringUtils.isEmpty(certification.getSample_invoice())) {
                                    sampleUrl = certification.getSample_invoice();
                                    ImageLoadUtils.loadImage(ApplyActivity.this, sampleUrl, up_yangben_iv);
                                } else {
                                    sampleUrl = "";
                                    sampleFile = null;
                                    up_yangben_del.setVisibility(View.GONE);
                                }

                            } else {
                                yangben_ll.setVisibility(View.GONE);
                            }

                        }


                    }

                    // ApiCallback runs onFinish after success or error, so the progress shown at
                    // the start closes even after the early returns in onSuccess.
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissProgress();
                    }
                });
    }

    /**
     * Used by the licence, permit, sample and road permit slots. Item 0 opens the gallery and any
     * other item opens capture, with no cropping; cropAfterPick is not changed here.
     */
    private void showLicensePickDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setItems(new String[]{"相册", "相机"}, new DialogInterface.OnClickListener() {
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
     * ID pick dialog. A gallery picture is later cropped to 3:2, and the camera option opens
     * CameraActivity after a permission check.
     */
    private void showIdPickDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setItems(new String[]{"相册", "相机"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    pickFromGallery(true, 2);
                    // The flag is set after the gallery pick starts; onPhotoFile reads it when the
                    // chosen picture arrives.
                    cropAfterPick = true;
                } else {
                    // Camera, storage and phone permissions are requested together. RxPermissions
                    // reports a single result that is true only when all of them are granted.
                    RxPermissions.getInstance(ApplyActivity.this)
                            .request(Manifest.permission.CAMERA,
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.CALL_PHONE).subscribe(granted -> {
                        if (granted) {
                            // The camera result returns through onActivityResult with request code
                            // 22, without cropping.
                            cropAfterPick = false;
                            Intent intent = new Intent(context, CameraActivity.class);
                            startActivityForResult(intent, 22);
                        } else { // 未获取权限
                            // On denial, a single non-cancellable dialog is built once and reused,
                            // and its confirm button opens the app's settings page.
                            if (permissionDialog == null) {
                                AlertDialog.Builder builder2 = new AlertDialog.Builder(ApplyActivity.this);
                                permissionDialog = builder2.create();
                                permissionDialog.setMessage("获取相机/读写权限");
                                permissionDialog.setCancelable(false);
                                permissionDialog.setButton(AlertDialog.BUTTON_POSITIVE,
                                        "确认", (dialogInterface, which2) -> openAppSettings(ApplyActivity.this));
                                permissionDialog.setTitle("请赋予货运宝权限");
                            }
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
     * Opens the system details screen for this app, addressed by a "package:" URI built from the
     * given context's package name.
     */
    public void openAppSettings(Context context) {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }

    /**
     * Requests a one-shot location and, 200 ms later, opens CityPicker with the current
     * locatedCity and an empty hot-city list. A pick writes its code and name to the form that
     * matches carrierType.
     */
    private void showCityPicker() {
        //百度地图定位
        BdLocationUtil.getInstance();
        BdLocationUtil.requestLocationJustOne(ApplyActivity.this, new BdLocationUtil.LocationCallback() {
            @Override
            public void myLocation(BDLocation location) {
                String cityName = location.getCity();
                LogUtils.e("cityName===" + cityName);
                if (!StringUtils.isEmpty(cityName)) {
                    // replace removes every "市" character; for example, "杭州市" becomes "杭州" before
                    // it is compared with the city names in the tree.
                    cityName = cityName.replace("市", "");
                    for (int i = 0; i < provinceList.size(); i++) {
                        List<ChooseCityModel> cityList = provinceList.get(i).getChildren();
                        for (int j = 0; j < cityList.size(); j++) {
                            if (cityName.equals(cityList.get(j).getName())) {
                                // The located name is paired with the tree's code for that city.
                                // The break ends only the inner loop.
                                locatedCity = new LocatedCity(cityName, cityList.get(j).getAdcode(), location.getLatitude(), location.getLongitude());
                                break;
                            }
                        }
                    }
                }
            }
        });
        // The picker opens 200 ms after the location request. It shows whatever locatedCity holds
        // at that moment, which is null if no located city has matched yet.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                final ArrayList<City> hotCities = new ArrayList<>();
                CityPicker.getInstance()
                        .setFragmentManager(getSupportFragmentManager())
                        .enableAnimation(true)
                        .setAnimationStyle(R.style.DefaultCityPickerTheme)
                        .setLocatedCity(locatedCity)
                        .setShowPriceCity(false)
                        .setHotCities(hotCities)
                        .setOnPickListener(new OnPickListener() {
                            @Override
                            public void onPick(int position, City data) {
                                // A position of -1 is ignored, so neither form changes.
                                if (position == -1) {
                                    return;
                                }
                                data.getCity_name();
                                LogUtils.e("adcode==" + data.getAdcode());
                                LogUtils.e("cityname==" + data.getCity_name());
                                // carrierType at the moment of the pick chooses which form's code
                                // and label change.
                                if (carrierType == 3) {
                                    personAdCode = data.getAdcode();
                                    putong_citi_name.setText(data.getCity_name());
                                } else {
                                    enterpriseAdCode = data.getAdcode();
                                    city_name.setText(data.getCity_name());
                                }
                            }

                            // Re-locates on request and hands the matched city to the picker with
                            // locateComplete, passing 132 as given. Nothing is passed when the
                            // located name matches no city in the tree.
                            @Override
                            public void onLocate() {
                                BdLocationUtil.getInstance();
                                BdLocationUtil.requestLocationJustOne(ApplyActivity.this, new BdLocationUtil.LocationCallback() {
                                    @Override
                                    public void myLocation(BDLocation location) {
                                        if (!StringUtils.isEmpty(location.getCity())) {
                                            String cityName = location.getCity().replace("市", "");
                                            for (int i = 0; i < provinceList.size(); i++) {
                                                List<ChooseCityModel> cityList = provinceList.get(i).getChildren();
                                                for (int j = 0; j < cityList.size(); j++) {
                                                    if (cityName.equals(cityList.get(j).getName())) {
                                                        LocatedCity locatedCity = new LocatedCity(cityName, cityList.get(j).getAdcode(), location.getLatitude(), location.getLongitude());
                                                        CityPicker.getInstance().locateComplete(locatedCity, 132);
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                });
                            }
                        })
                        .show();
            }
        }, 200);
    }

    /**
     * BaseActivity hands the picked file to this method. pickTarget, set by the tapped slot,
     * decides where the file goes.
     */
    @Override
    protected void onPhotoFile(final File file) {
        super.onPhotoFile(file);
        // Only a gallery ID picture is cropped; the camera and the other slots use the file as it
        // is.
        if (cropAfterPick && pickTarget == 1) {
            cropOutputPath = new File(getExternalCacheDir(), "chosen.jpg").getPath();
            // The crop is fixed at a 3:2 aspect, and its result returns to onActivityResult with
            // request code 2028.
            ClipImageActivity.prepare().aspectX(3).aspectY(2)
                    .inputPath(file.getAbsolutePath()).outputPath(cropOutputPath).startForResult(this, 2028);
        } else {
            // The licence is the only slot uploaded immediately; after the upload, OCR is run on
            // it.
            if (pickTarget == 2) {
                licenseFile = file;
                showProgress();
                OkGo.<UploadFileUtil.UploadParam>post(ApiUrls.driverBaseUrl + "getStsToken")
                        .execute(new ApiCallback<UploadFileUtil.UploadParam>(context, false) {
                            @Override
                            public void onSuccess(Response<UploadFileUtil.UploadParam> response) {
                                super.onSuccess(response);
                                UploadFileUtil uploadFileUtil = new UploadFileUtil(context);
                                uploadFileUtil.upload(file, response.body(), new UploadFileUtil.UploadCallback() {
                                    @Override
                                    public void onSuccess2(String uploadUrl) {
                                        dismissProgress();
                                        del.setVisibility(View.VISIBLE);
                                        // Storing the URL here lets a later submit reuse it
                                        // instead of uploading the file again.
                                        licenseUrl = uploadUrl;
                                        licenseLocalPath = file.getAbsolutePath();
                                        Glide.with(context).load(file).into(upIv);
                                        // Posts the uploaded licence URL to OCR. The recognised
                                        // name and registration number are written only into
                                        // fields that are still empty.
                                        OkGo.<OcrBusinessLicenseModel>post(ApiUrls.ocrBusinessLicenseUrl)
                                                .params("business_license_pic", licenseUrl)
                                                .execute(new ApiCallback<OcrBusinessLicenseModel>(context, false) {
                                                    @Override
                                                    public void onStart(Request<OcrBusinessLicenseModel, ? extends Request> request) {
                                                        super.onStart(request);
                                                        showProgress();
                                                    }

                                                    @Override
                                                    public void onSuccess(Response<OcrBusinessLicenseModel> response) {
                                                        if (StringUtils.isEmpty(company_name.getText().toString())) {
                                                            company_name.setText(response.body().getName());
                                                        }
                                                        if (StringUtils.isEmpty(register_num.getText().toString())) {
                                                            register_num.setText(response.body().getRegistration_number());
                                                        }
                                                    }

                                                    @Override
                                                    public void onFinish() {
                                                        super.onFinish();
                                                        dismissProgress();
                                                    }
                                                });
                                    }

                                    @Override
                                    public void onProgress2(int progressInt) {

                                    }

                                    @Override
                                    public void onFailure2(String errMsg) {
                                        dismissProgress();
                                        LogUtils.e("UPLOAD-FAIL" + errMsg);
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
                // Reached for ID pictures when cropAfterPick is false. Clearing the URL makes the
                // next submit upload this file.
                up_id_del.setVisibility(View.VISIBLE);
                idCardFile = file;
                idCardUrl = "";
                idCardLocalPath = file.getAbsolutePath();
                Glide.with(context).load(file).into(up_id_iv);
            } else if (pickTarget == 3) {
                // Permit picture: stored locally and uploaded at submit.
                up_xuke_del.setVisibility(View.VISIBLE);
                permitFile = file;
                permitUrl = "";
                permitLocalPath = file.getAbsolutePath();
                Glide.with(context).load(file).into(up_xukezheng_iv);
            } else if (pickTarget == 4) {
                up_yangben_del.setVisibility(View.VISIBLE);
                sampleFile = file;
                sampleUrl = "";
                sampleLocalPath = file.getAbsolutePath();
                Glide.with(context).load(file).into(up_yangben_iv);
            } else {
                // The else branch covers pickTarget 5, the road permit, and any other value.
                up_geren_dlysz_del.setVisibility(View.VISIBLE);
                roadPermitFile = file;
                roadPermitUrl = "";
                Glide.with(context).load(file).into(up_geren_dlysz_iv);
            }
        }


    }

    /**
     * Body of the getEqbUrl response. Its url field is passed to SignActivity.
     */
    public class SignUrl implements Serializable {
        String url;
    }

    /**
     * Requests a signing URL with type "2" and opens SignActivity with request code 19. A
     * RESULT_OK from it reloads the record.
     */
    void startSign() {
        OkGo.<SignUrl>post(ApiUrls.getEqbUrl)
                .params("type", "2")
                .execute(new ApiCallback<SignUrl>(context, false) {
                    @Override
                    public void onStart(Request<SignUrl, ? extends Request> request) {
                        super.onStart(request);
                        showProgress();
                    }

                    @Override
                    public void onSuccess(Response<SignUrl> response) {
                        startActivityForResult(new Intent(context, SignActivity.class)
                                .putExtra("url", response.body().url), 19);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissProgress();
                    }
                });
    }

    /**
     * Handles three flows: signing (19), the custom camera (22), and cropping (2028 or 2029).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.e("requestCode=====" + requestCode);
        if (resultCode == Activity.RESULT_OK && requestCode == 19) {
            loadCertification();
        }
        // The camera returns its file path in the "result" extra. It is applied only to the ID
        // slot, since only the ID dialog starts request 22.
        if (resultCode == Activity.RESULT_OK && requestCode == 22) {
            if (data != null) {
                String takePhotoPath = data.getStringExtra("result");
                if (!TextUtils.isEmpty(takePhotoPath)) {
                    File file = new File(takePhotoPath);
                    if (pickTarget == 1) {
                        up_id_del.setVisibility(View.VISIBLE);
                        idCardFile = file;
                        idCardUrl = "";
                        idCardLocalPath = file.getAbsolutePath();
                        Glide.with(context).load(file).into(up_id_iv);
                    }
                }
            }
        }
        // The crop output path also arrives in "result" and replaces the ID file. Clearing
        // idCardUrl makes the next submit upload it.
        if (resultCode == Activity.RESULT_OK && data != null
                && (requestCode == 2028
                || requestCode == 2029)) {
            String cropFilePath = data.getStringExtra("result");
            if (cropFilePath != null) {
                up_id_del.setVisibility(View.VISIBLE);
                idCardFile = new File(cropFilePath);
                idCardUrl = "";
                idCardLocalPath = cropFilePath;
                Glide.with(context).load(new File(cropFilePath)).into(up_id_iv);
            }
        }
    }

    /**
     * Sets RESULT_OK before closing, so the caller receives OK however the screen is closed.
     */
    @Override
    public void finish() {
        setResult(RESULT_OK);
        super.finish();
    }
}
