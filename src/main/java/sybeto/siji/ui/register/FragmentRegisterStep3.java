/*
 * Runs the vehicle step of driver registration. The inputs are three document photos (the license
 * front, the license back and the road transport permit), a plate number, a road transport number,
 * a vehicle type chosen in CarTypeActivity and a plate colour chosen in a dialog. Each finished
 * input sets one of seven boolean flags, and every place that sets one re-runs the same
 * completeness check; once the required flags are all true, submitAuth posts the data to the
 * vehicle-check endpoint. The category string sets what is required: "1" needs five flags, and any
 * other value also needs the road photo and the road number. initViews first reads the host
 * activity's AuthInfo and lets applyStatus prefill or lock the form by review status, then it
 * wires the handlers. Picked images come back through onImageCompressed, which reads the slot that
 * showImageSourceDialog stored in pickTarget.
 */
package sybeto.siji.ui.register;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.lansabex.core.callback.ApiCallback;
import cn.lansabex.core.utils.ImageUtils;
import cn.lansabex.core.utils.NoDoubleClickListener;
import cn.lansabex.core.utils.DensityUtils;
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
import sybeto.siji.model.CarModel;
import sybeto.siji.model.OrderModel;
import sybeto.siji.ui.userinfo.BigPicActivity;
import sybeto.siji.utils.ApiUrls;
import sybeto.siji.utils.UploadFileUtil;
import sybeto.siji.view.TextEditTextView;

/**
 * Also handles clicks itself: the three photo slots use this class's onClick, which checks the
 * form's completeness before it opens a picker or a full-size preview.
 */
public class FragmentRegisterStep3 extends BaseFragment implements View.OnClickListener {
    /**
     * Front license slot. A tap opens the source dialog for slot 0 while the slot is empty, and
     * opens BigPicActivity once it holds a file or a URL.
     */
    @BindView(R.id.car_xsz)
    ImageView mCarXingshizheng;
    @BindView(R.id.car_xsz_b)
    ImageView mCarXingshizheng_fu;
    @BindView(R.id.car_daoluyunshuzheng)
    ImageView mCarDaoluyunshuzheng;
    /**
     * Plate number input. submitAuth sends its text as plate_number, and non-empty text is what
     * sets plateFilled.
     */
    @BindView(R.id.step2_car_num_ber_txt)
    TextEditTextView step2_car_num_ber_txt;
    @BindView(R.id.step2_car_type)
    LinearLayout mStep2CarType;
    /**
     * Shows the chosen vehicle type. Its tag holds the matching CarModel, whether it came from
     * CarTypeActivity or was rebuilt in applyStatus.
     */
    @BindView(R.id.step2_car_type_txt)
    TextView mStep2CarTypeTxt;
    @BindView(R.id.step2_car_color)
    LinearLayout mStep2CarColor;
    /**
     * Shows the plate colour label. Its tag holds the colour code as a String, which submitAuth
     * casts and sends as color.
     */
    @BindView(R.id.step2_car_color_txt)
    TextView mStep2CarColorTxt;
    /**
     * Road transport number input. It is sent as road_transport_no, and it must be non-empty
     * before roadFilled is set for categories other than "1".
     */
    @BindView(R.id.step2_road_txt)
    TextEditTextView step2_road_txt;
    @BindView(R.id.tip2)
    LinearLayout tip2;

    /**
     * The delete buttons, one per photo slot. Each is visible while its slot holds an image and
     * hidden when the slot shows its placeholder again.
     */
    @BindView(R.id.up_xsz_f_del)
    ImageView up_xsz_f_del;
    @BindView(R.id.up_xsz_b_del)
    ImageView up_xsz_b_del;
    @BindView(R.id.up_dlysz_del)
    ImageView up_dlysz_del;




    /**
     * Photo flags. Each turns true only after its upload returns a remote path, or when
     * applyStatus handles a rejected record; its delete button turns it back to false.
     */
    boolean frontUploaded;
    boolean backUploaded;
    boolean roadPicUploaded;

    /**
     * Input flags. This class only ever sets them to true, from a selection or from non-empty text
     * on a tap; setPlateFilled and setRoadFilled let a caller set either text flag both ways.
     */
    boolean colorSelected;
    boolean typeSelected;
    boolean plateFilled;
    boolean roadFilled;
    @BindView(R.id.out_layout)
    LinearLayout out_layout;


    /**
     * Road permit section. It is hidden for category "1" and shown for any other category chosen
     * in onActivityResult or read from AuthInfo.
     */
    @BindView(R.id.daoluyunshuzheng_ll)
    LinearLayout daoluyunshuzheng_ll;

    @BindView(R.id.type_arrow)
    ImageView type_arrow;
    @BindView(R.id.color_arrow)
    ImageView color_arrow;

    /**
     * Review notice area. It shows a waiting message while the record is under review, or the
     * server's remark after a rejection; submitAuth hides it again.
     */
    @BindView(R.id.remark)
    TextView remark;

    /**
     * Category "1" uses the five-flag check. Any other value makes every check also require
     * roadPicUploaded and roadFilled. It changes when a type is picked or when applyStatus reads
     * stored data.
     */
    String category = "1";
    /**
     * Vehicle type code copied from the stored vehicle info in applyStatus.
     */
    private String carTypeCode;
    private String tempText1 = "";
    private String tempText2 = "";
    private String tempText3 = "";
    /**
     * Taken from RegisterActivity in initViews. When it is null there is no stored record, so
     * applyStatus is skipped and the colour row runs its text checks first.
     */
    private AuthInfo authInfo;
    private FragmentRegisterStep2 step2Fragment = FragmentRegisterStep2.newInstance();

    /**
     * Local compressed files. onClick can show a slot full size from these before an upload has
     * produced a URL, and a failed upload resets them to null.
     */
    File frontPhotoFile = null;
    File backPhotoFile = null;
    File roadPhotoFile = null;

    /**
     * Remote paths that submitAuth sends. They come from a successful upload or from stored
     * vehicle info, and the delete buttons set them to "".
     */
    String frontLicenseUrl;
    String backLicenseUrl;//背面
    String roadPicUrl;

    /**
     * Returns the plate number input.
     */
    public EditText tryLazyLoad() {
        return step2_car_num_ber_txt;
    }

    /**
     * Returns the road transport number input.
     */
    public EditText buildCropOptions() {
        return step2_road_txt;
    }

    /**
     * Returns the back license slot.
     */
    public ImageView getBackLicenseImage() {
        return mCarXingshizheng_fu;
    }

    /**
     * Returns the road transport permit slot.
     */
    public ImageView getRoadTransportImage() {
        return mCarDaoluyunshuzheng;
    }
    LinearLayout contentLayout;
    LinearLayout spareLayout;
    /**
     * Slot code for the next compressed image: 0 front, 1 back, 3 road permit.
     * showImageSourceDialog writes it and onImageCompressed reads it later, so if a second pick
     * starts before the first image arrives, the later value decides the slot.
     */
    int pickTarget = 0;

    /**
     * Called once per picked image. The slot is chosen by pickTarget. The delete button shows at
     * once, but the preview, URL and flag are set only after the upload succeeds. On failure the
     * slot is emptied again, so a tap opens the picker.
     */
    @Override
    protected void onImageCompressed(final File file) {
        super.onImageCompressed(file);
        //进行上传

        showProgress();
        // Slot 0. Clearing the placeholder background and showing the delete button happen before
        // any network call, so the slot already looks filled while it uploads.
        if (pickTarget == 0) {
            mCarXingshizheng.setBackgroundResource(0);
            frontPhotoFile = file;
            up_xsz_f_del.setVisibility(View.VISIBLE);
            // Two requests in a row: getStsToken returns the UploadParam, and UploadFileUtil uses
            // that to send the file. Either the upload callbacks or onError end the progress shown
            // above.
            OkGo.<UploadFileUtil.UploadParam>post(ApiUrls.driverBaseUrl + "getStsToken")
                    .execute(new ApiCallback<UploadFileUtil.UploadParam>(getActivity(), false) {
                        @Override
                        public void onSuccess(Response<UploadFileUtil.UploadParam> response) {
                            super.onSuccess(response);
                            new UploadFileUtil(getActivity()).upload(file, response.body(), new UploadFileUtil.UploadCallback() {
                                @Override
                                public void onSuccess2(String path) {
                                    dismissProgress();
                                    // The upload can finish after the fragment has left its
                                    // activity. Glide needs a live activity, so the preview and
                                    // the flag updates are skipped then.
                                    if (getActivity() == null) return;
                                    // The preview loads from the local file, not the returned
                                    // path. The path only goes into frontLicenseUrl for
                                    // submitAuth.
                                    Glide.with(getActivity()).load(file).into(mCarXingshizheng);
                                    frontLicenseUrl = path;
                                    frontUploaded = true;
                                    // The same completeness check as the other triggers. For
                                    // example, with category "1" and the back photo, colour, type
                                    // and plate already done, this upload makes all five flags
                                    // true and the form submits at once.
                                    if (category.equals("1")) {
                                        if (frontUploaded && backUploaded  && colorSelected && typeSelected && plateFilled) {
                                            submitAuth();
                                        }
                                    } else {
                                        if (frontUploaded && backUploaded && roadPicUploaded  && colorSelected && typeSelected && plateFilled && roadFilled) {
                                            submitAuth();
                                        }
                                    }
                                }

                                @Override
                                public void onFailure2(String msg) {
                                    dismissProgress();
                                    LogUtils.e("UPLOAD-FAIL" + msg);
                                    // Undoes the early slot changes so the slot shows its
                                    // placeholder again and frontUploaded stays false.
                                    frontPhotoFile = null;
                                    up_xsz_f_del.setVisibility(View.GONE);
                                    mCarXingshizheng.setBackgroundResource(R.drawable.ic_xsz);
                                }

                                @Override
                                public void onProgress2(int progress) {

                                }
                            });
                        }

                        // If the token request fails, only the progress is dismissed. The file and
                        // the visible delete button keep the state set above.
                        @Override
                        public void onError(Response<UploadFileUtil.UploadParam> response) {
                            super.onError(response);
                            dismissProgress();
                        }
                    });

        } else if (pickTarget == 1) {
            // Slot 1 follows the same steps as slot 0, but for the back license fields and the
            // ic_xsz_b placeholder.
            backPhotoFile = file;
            up_xsz_b_del.setVisibility(View.VISIBLE);
            mCarXingshizheng_fu.setBackgroundResource(0);
            OkGo.<UploadFileUtil.UploadParam>post(ApiUrls.driverBaseUrl + "getStsToken")
                    .execute(new ApiCallback<UploadFileUtil.UploadParam>(getActivity(), false) {
                        @Override
                        public void onSuccess(Response<UploadFileUtil.UploadParam> response) {
                            super.onSuccess(response);
                            new UploadFileUtil(getActivity()).upload(file, response.body(), new UploadFileUtil.UploadCallback() {
                                @Override
                                public void onSuccess2(String path) {
                                    dismissProgress();
                                    if (getActivity() == null) return;
                                    Glide.with(getActivity()).load(file).into(mCarXingshizheng_fu);

                                    backLicenseUrl = path;
                                    backUploaded = true;
                                    // Logs the flag values at the moment the back photo finishes
                                    // uploading.
                                    LogUtils.e("aaaaaa" + frontUploaded);
                                    LogUtils.e("bbbb" + backUploaded);
                                    LogUtils.e("cccc" + roadPicUploaded);
                                    LogUtils.e("dddddd" + colorSelected);
                                    LogUtils.e("eeeeee" + typeSelected);
                                    if (category.equals("1")) {
                                        if (frontUploaded && backUploaded  && colorSelected && typeSelected && plateFilled) {
                                            submitAuth();
                                        }
                                    } else {
                                        if (frontUploaded && backUploaded && roadPicUploaded  && colorSelected && typeSelected && plateFilled && roadFilled) {
                                            submitAuth();
                                        }
                                    }
                                }

                                @Override
                                public void onFailure2(String msg) {
                                    dismissProgress();
                                    LogUtils.e("UPLOAD-FAIL" + msg);
                                    backPhotoFile = null;
                                    up_xsz_b_del.setVisibility(View.GONE);
                                    mCarXingshizheng_fu.setBackgroundResource(R.drawable.ic_xsz_b);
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
            // Slot 3 follows the same steps for the road permit. Its flag only counts in the
            // seven-flag check used when category is not "1".
            roadPhotoFile = file;
            up_dlysz_del.setVisibility(View.VISIBLE);
            mCarDaoluyunshuzheng.setBackgroundResource(0);
            OkGo.<UploadFileUtil.UploadParam>post(ApiUrls.driverBaseUrl + "getStsToken")
                    .execute(new ApiCallback<UploadFileUtil.UploadParam>(getActivity(), false) {
                        @Override
                        public void onSuccess(Response<UploadFileUtil.UploadParam> response) {
                            super.onSuccess(response);
                            new UploadFileUtil(getActivity()).upload(file, response.body(), new UploadFileUtil.UploadCallback() {
                                @Override
                                public void onSuccess2(String path) {
                                    dismissProgress();
                                    if (getActivity() == null) return;
                                    Glide.with(getActivity()).load(file).into(mCarDaoluyunshuzheng);

                                    roadPicUrl = path;
                                    roadPicUploaded = true;
                                    if (category.equals("1")) {
                                        if (frontUploaded && backUploaded  && colorSelected && typeSelected && plateFilled) {
                                            submitAuth();
                                        }
                                    } else {
                                        if (frontUploaded && backUploaded && roadPicUploaded  && colorSelected && typeSelected && plateFilled && roadFilled) {
                                            submitAuth();
                                        }
                                    }
                                }

                                @Override
                                public void onFailure2(String msg) {
                                    dismissProgress();
                                    LogUtils.e("UPLOAD-FAIL" + msg);
                                    roadPhotoFile = null;
                                    up_dlysz_del.setVisibility(View.GONE);
                                    mCarDaoluyunshuzheng.setBackgroundResource(R.drawable.ic_dlysz);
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

    /**
     * Getters for the local files and remote paths kept by the upload flow and by applyStatus.
     */
    public File getFrontPhotoFile() {
        return frontPhotoFile;
    }

    public String getFrontLicenseUrl() {
        return frontLicenseUrl;
    }

    public String getBackLicenseUrl() {
        return backLicenseUrl;
    }

    public String getRoadPicUrl() {
        return roadPicUrl;
    }

    public File getBackPhotoFile() {
        return backPhotoFile;
    }

    public File getRoadPhotoFile() {
        return roadPhotoFile;
    }

    /**
     * Prefills or locks the form from a review status: 3 and 1 lock it, 2 refills it and leaves it
     * editable, and any other value changes nothing. initViews passes the stored vehicle status.
     */
    public void applyStatus(int status) {
        // Status 3 hides every delete button and disables the plate input, so the stored images
        // and text can no longer be changed.
        if (status == 3) {
            up_xsz_f_del.setVisibility(View.GONE);
            up_xsz_b_del.setVisibility(View.GONE);
            up_dlysz_del.setVisibility(View.GONE);
            step2_car_num_ber_txt.setEnabled(false);

            // The fields are filled only when the stored vehicle status is also 3. initViews
            // passes that same value, so the condition holds there.
            if (authInfo != null && authInfo.getVehicle_info().getStatus() == 3) {
                String car_type = authInfo.getVehicle_info().getType() + "";
                category = authInfo.getVehicle_info().getCategory();
                String bus_size = authInfo.getVehicle_info().getLength();

                // Rebuilds the CarModel from length, category and type, so the type text and tag
                // have the same shape as a result picked in CarTypeActivity.
                CarModel model = new CarModel(bus_size, category, car_type);
                mStep2CarTypeTxt.setTag(model);
                mStep2CarTypeTxt.setText(model.getName());

                mStep2CarColorTxt.setText(authInfo.getVehicle_info().getColorStr());
                // The colour code is stored as a String because submitAuth casts this tag to
                // String.
                mStep2CarColorTxt.setTag(authInfo.getVehicle_info().getColor() + "");

                carTypeCode = authInfo.getVehicle_info().getType() + "";

                // Copying the stored paths lets onClick open them full size and lets submitAuth
                // resend them.
                frontLicenseUrl = authInfo.getVehicle_info().getCar_license_front();
                backLicenseUrl = authInfo.getVehicle_info().getCar_license_back();
                roadPicUrl = authInfo.getVehicle_info().getRoad_transport_pic();

                step2_car_num_ber_txt.setText(authInfo.getVehicle_info().getPlate_number());
                step2_road_txt.setText(authInfo.getVehicle_info().getRoad_transport_no());

                ImageUtils.loadImage(getActivity(), frontLicenseUrl, mCarXingshizheng);
                ImageUtils.loadImage(getActivity(), backLicenseUrl, mCarXingshizheng_fu);
                ImageUtils.loadImage(getActivity(), roadPicUrl, mCarDaoluyunshuzheng);

            }
            // Disabled rows no longer deliver clicks, so the type picker and the colour dialog
            // cannot be opened.
            step2_road_txt.setEnabled(false);
            mStep2CarColor.setEnabled(false);
            mStep2CarType.setEnabled(false);

            // Hides the tips and arrows because none of these rows can be edited now.
            step3_tip.setVisibility(View.GONE);
            tip2.setVisibility(View.GONE);
            color_arrow.setVisibility(View.INVISIBLE);
            type_arrow.setVisibility(View.INVISIBLE);
            ((RegisterActivity) getActivity()).setNextVisible(false);

        } else if (status == 1) {
            //资料审核中

            up_xsz_f_del.setVisibility(View.GONE);
            up_xsz_b_del.setVisibility(View.GONE);
            up_dlysz_del.setVisibility(View.GONE);
            step2_car_num_ber_txt.setEnabled(false);

            // Sets the road section from the current category first. With no stored record the
            // default "1" hides it; below, the stored category replaces this choice.
            if (category.equals("2")) {
                daoluyunshuzheng_ll.setVisibility(View.VISIBLE);
            } else {
                daoluyunshuzheng_ll.setVisibility(View.GONE);
            }



            // As in status 3, the fields are filled only when the stored vehicle status matches
            // the status passed in.
            if (authInfo != null && authInfo.getVehicle_info().getStatus() == 1) {
                String car_type = authInfo.getVehicle_info().getType() + "";

                category = authInfo.getVehicle_info().getCategory();
                String bus_size = authInfo.getVehicle_info().getLength();

                // OrderModel builds the display text for the type row. Any exception from it is
                // printed and the row keeps its earlier text, while the tag below is still set.
                OrderModel baseOrderModel = new OrderModel();
                baseOrderModel.setCategory(category);
                baseOrderModel.setCar_type(car_type);
                baseOrderModel.setBus_size(bus_size);
                try {
                    mStep2CarTypeTxt.setText(baseOrderModel.getContentHomeShow2(getActivity()));
                } catch (Exception e) {
                    e.printStackTrace();

                }

                CarModel model = new CarModel(bus_size, category, car_type);
                mStep2CarTypeTxt.setTag(model);

                mStep2CarColorTxt.setText(authInfo.getVehicle_info().getColorStr());
                mStep2CarColorTxt.setTag(authInfo.getVehicle_info().getColor() + "");

                carTypeCode = authInfo.getVehicle_info().getType() + "";

                frontLicenseUrl = authInfo.getVehicle_info().getCar_license_front();
                backLicenseUrl = authInfo.getVehicle_info().getCar_license_back();
                roadPicUrl = authInfo.getVehicle_info().getRoad_transport_pic();

                step2_car_num_ber_txt.setText(authInfo.getVehicle_info().getPlate_number());
                step2_road_txt.setText(authInfo.getVehicle_info().getRoad_transport_no());

                ImageUtils.loadImage(getActivity(), frontLicenseUrl, mCarXingshizheng);
                ImageUtils.loadImage(getActivity(), backLicenseUrl, mCarXingshizheng_fu);
                ImageUtils.loadImage(getActivity(), roadPicUrl, mCarDaoluyunshuzheng);

                // The stored category decides the road section, so a category "2" vehicle shows
                // its permit photo while under review.
                if (authInfo.getVehicle_info().getCategory().equals("2")) {
                    daoluyunshuzheng_ll.setVisibility(View.VISIBLE);
                } else {
                    daoluyunshuzheng_ll.setVisibility(View.GONE);
                }

            }
            step2_road_txt.setEnabled(false);
            mStep2CarColor.setEnabled(false);
            mStep2CarType.setEnabled(false);

            step3_tip.setVisibility(View.GONE);
            tip2.setVisibility(View.GONE);
            color_arrow.setVisibility(View.INVISIBLE);

            type_arrow.setVisibility(View.INVISIBLE);
            // Shows the waiting notice with its icon on the left.
            remark.setVisibility(View.VISIBLE);
            Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.ic_rengong_remark);
            // 此为必须写的代码，作用为在画布上划定一个长方形区域，此区域用于显示你的Drawable对象，单位是px
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            remark.setCompoundDrawables(drawable, null, null, null);

            // Zero dp converts to zero px, so the remark has no padding on any side.
            remark.setPadding(0, DensityUtils.dip2px(getActivity(), 0), 0, 0);
            remark.setText("人工审核中，请耐心等待......");


            ((RegisterActivity) getActivity()).setNextVisible(false);
            // Only this status sets reviewPending, so onHiddenChanged keeps the next button hidden
            // whenever the fragment is shown again.
            markReviewPending();
        } else if (status == 2) {
            //驳回

            String car_type = authInfo.getVehicle_info().getType() + "";
            // Rejection branch: the stored record is loaded back into the form and left editable.
            // This branch reads authInfo without a null check, so it expects a stored record.
            category = authInfo.getVehicle_info().getCategory();
            String bus_size = authInfo.getVehicle_info().getLength();

            OrderModel baseOrderModel = new OrderModel();
            baseOrderModel.setCategory(category);
            baseOrderModel.setCar_type(car_type);
            baseOrderModel.setBus_size(bus_size);
            try {
                mStep2CarTypeTxt.setText(baseOrderModel.getContentHomeShow2(getActivity()));
            } catch (Exception e) {
                e.printStackTrace();

            }

            CarModel model = new CarModel(bus_size, category, car_type);
            mStep2CarTypeTxt.setTag(model);

            mStep2CarColorTxt.setText(authInfo.getVehicle_info().getColorStr());
            mStep2CarColorTxt.setTag(authInfo.getVehicle_info().getColor() + "");

            carTypeCode = authInfo.getVehicle_info().getType() + "";

            frontLicenseUrl = authInfo.getVehicle_info().getCar_license_front();
            backLicenseUrl = authInfo.getVehicle_info().getCar_license_back();
            roadPicUrl = authInfo.getVehicle_info().getRoad_transport_pic();

            step2_car_num_ber_txt.setText(authInfo.getVehicle_info().getPlate_number());
            step2_road_txt.setText(authInfo.getVehicle_info().getRoad_transport_no());

            // Only slots that already hold a stored path show a delete button, so the user can
            // remove that image and pick a new one.
            if (StringUtils.isEmpty(frontLicenseUrl)) {
                up_xsz_f_del.setVisibility(View.GONE);
            } else
                up_xsz_f_del.setVisibility(View.VISIBLE);

            if (StringUtils.isEmpty(backLicenseUrl)) {
                up_xsz_b_del.setVisibility(View.GONE);
            } else
                up_xsz_b_del.setVisibility(View.VISIBLE);

            if (StringUtils.isEmpty(roadPicUrl)) {
                up_dlysz_del.setVisibility(View.GONE);
            } else
                up_dlysz_del.setVisibility(View.VISIBLE);

            // Loads the stored images into the three slots; onClick will open these paths full
            // size.
            ImageUtils.loadImage(getActivity(), frontLicenseUrl, mCarXingshizheng);
            ImageUtils.loadImage(getActivity(), backLicenseUrl, mCarXingshizheng_fu);
            ImageUtils.loadImage(getActivity(), roadPicUrl, mCarDaoluyunshuzheng);


            Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.ic_rengong_remark);
            // 此为必须写的代码，作用为在画布上划定一个长方形区域，此区域用于显示你的Drawable对象，单位是px
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            remark.setCompoundDrawables(drawable, null, null, null);
            remark.setPadding(0, DensityUtils.dip2px(getActivity(), 0), 0, 0);

            remark.setVisibility(View.VISIBLE);
            // Shows the server's remark for this rejection.
            remark.setText(authInfo.getVehicle_info().getRemark());

            if (authInfo.getVehicle_info().getCategory().equals("2")) {
                daoluyunshuzheng_ll.setVisibility(View.VISIBLE);
            } else {
                daoluyunshuzheng_ll.setVisibility(View.GONE);
            }
            // Marks every stored input as done, so the next trigger resubmits without new uploads.
            // For example, with category "2" all seven flags are true, and one colour pick sends
            // the form with the stored paths; for other categories the two road flags are left
            // unset.
            if (authInfo.getVehicle_info().getCategory().equals("2")) {
                frontUploaded = true;
                backUploaded = true;
                roadPicUploaded = true;

                colorSelected = true;
                typeSelected = true;
                plateFilled = true;
                roadFilled = true;

            } else {
                frontUploaded = true;
                backUploaded = true;

                colorSelected = true;
                typeSelected = true;
                plateFilled = true;
            }

            // Built from the stored record so getAuthResponse has data before any new submit
            // replaces it.
            authResponse = new AuthoResponseInfo();
            authResponse.setOwner(authInfo.getVehicle_info().getOwner());
            authResponse.setPlate_number(authInfo.getVehicle_info().getPlate_number());
            authResponse.setCar_license_expired_time(authInfo.getVehicle_info().getCar_license_expired_time());
            authResponse.setRoad_transport_no(authInfo.getVehicle_info().getRoad_transport_no());
            authResponse.setCheck_status(authInfo.getVehicle_info().getCheck_status());
            authResponse.setRemark(authInfo.getVehicle_info().getRemark());

        }

    }

    @Override
    public void initViews() {
        // Casts the host to RegisterActivity, so this fragment only works inside that activity.
        authInfo = ((RegisterActivity) getActivity()).getAuthInfo();
        if (authInfo != null) {

            // Runs before the listeners are attached, so any locking or prefilling is already in
            // place when the user can interact.
            applyStatus(authInfo.getVehicle_info().getStatus());
        }

        step3Layout = (LinearLayout) rootView.findViewById(R.id.step3_l2);

        // The three photo slots all go through onClick below.
        mCarXingshizheng.setOnClickListener(FragmentRegisterStep3.this);
        mCarXingshizheng_fu.setOnClickListener(this);
        mCarDaoluyunshuzheng.setOnClickListener(FragmentRegisterStep3.this);
        // Opens the type picker. Request code 18 is the one onActivityResult checks.
        mStep2CarType.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(getActivity(), CarTypeActivity.class);
                startActivityForResult(intent, 18);
            }
        });
        mStep2CarColor.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(final View v) {
                // With no stored record, a tap on the colour row also counts the text inputs and
                // may submit, before the dialog opens.
                if (authInfo == null) {
                    if (category.equals("2")) {
                        if (!StringUtils.isEmpty(step2_road_txt.getText().toString())
                                && !StringUtils.isEmpty(step2_car_num_ber_txt.getText().toString())) {
                            roadFilled = true;
                            plateFilled = true;
                            if (frontUploaded && backUploaded && roadPicUploaded  && colorSelected && typeSelected && plateFilled && roadFilled) {
                                submitAuth();
                            }

                        }
                    } else {
                        if (!StringUtils.isEmpty(step2_car_num_ber_txt.getText().toString())) {
                            plateFilled = true;
                            if (frontUploaded && backUploaded && colorSelected && typeSelected && plateFilled) {
                                submitAuth();
                            }
                        }
                    }
                }
                LogUtils.e("sfsdfsdfsf");
                // Each option in the colour dialog stores its code as the tag, shows its label,
                // sets colorSelected, closes the dialog and runs the check.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                View view = View.inflate(getActivity(), R.layout.view_car_color, null);
                builder.setView(view);
                final Dialog dialog = builder.create();
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {

                    }
                });
                dialog.show();
                view.findViewById(R.id.car_color_blue).setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        // Blue is code "1". Yellow, green and yellow-green below are "2", "3" and
                        // "4".
                        mStep2CarColorTxt.setTag("1");
                        mStep2CarColorTxt.setText("蓝牌");
                        colorSelected = true;
                        dialog.dismiss();
                        // For example, with category "2", both license photos, type and plate done
                        // but no road photo, roadPicUploaded is false, so this pick does not
                        // submit.
                        if (category.equals("1")) {
                            if (frontUploaded && backUploaded  && colorSelected && typeSelected && plateFilled) {
                                submitAuth();
                            }
                        } else {
                            if (frontUploaded && backUploaded && roadPicUploaded  && colorSelected && typeSelected && plateFilled && roadFilled) {
                                submitAuth();
                            }
                        }

                    }
                });
                view.findViewById(R.id.car_color_yellow).setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        mStep2CarColorTxt.setTag("2");
                        mStep2CarColorTxt.setText("黄牌");
                        colorSelected = true;
                        dialog.dismiss();
                        if (category.equals("1")) {
                            if (frontUploaded && backUploaded  && colorSelected && typeSelected && plateFilled) {
                                submitAuth();
                            }
                        } else {
                            if (frontUploaded && backUploaded && roadPicUploaded  && colorSelected && typeSelected && plateFilled && roadFilled) {
                                submitAuth();
                            }
                        }

                    }
                });
                view.findViewById(R.id.car_color_green).setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        mStep2CarColorTxt.setTag("3");
                        mStep2CarColorTxt.setText("绿牌");
                        colorSelected = true;
                        dialog.dismiss();
                        if (category.equals("1")) {
                            if (frontUploaded && backUploaded  && colorSelected && typeSelected && plateFilled) {
                                submitAuth();
                            }
                        } else {
                            if (frontUploaded && backUploaded && roadPicUploaded  && colorSelected && typeSelected && plateFilled && roadFilled) {
                                submitAuth();
                            }
                        }

                    }
                });
                view.findViewById(R.id.car_color_yellow_green).setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        mStep2CarColorTxt.setTag("4");
                        mStep2CarColorTxt.setText("黄绿牌");
                        colorSelected = true;
                        dialog.dismiss();
                        if (category.equals("1")) {
                            if (frontUploaded && backUploaded  && colorSelected && typeSelected && plateFilled) {
                                submitAuth();
                            }
                        } else {
                            if (frontUploaded && backUploaded && roadPicUploaded  && colorSelected && typeSelected && plateFilled && roadFilled) {
                                submitAuth();
                            }
                        }

                    }
                });
            }
        });

        // Empties the front slot. Setting the URL to "" and the file to null makes the next tap
        // open the picker. This handler does not run the check.
        up_xsz_f_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frontUploaded = false;
                frontPhotoFile = null;
                frontLicenseUrl = "";
                up_xsz_f_del.setVisibility(View.GONE);
                mCarXingshizheng.setEnabled(true);
                // Clears the loaded image so the placeholder background shows again.
                mCarXingshizheng.setImageResource(0);
                mCarXingshizheng.setBackgroundResource(R.drawable.ic_xsz);


            }
        });
        // Same reset for the back license slot.
        up_xsz_b_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backUploaded = false;
                backPhotoFile = null;
                backLicenseUrl = "";
                up_xsz_b_del.setVisibility(View.GONE);
                mCarXingshizheng_fu.setEnabled(true);
                mCarXingshizheng_fu.setImageResource(0);
                mCarXingshizheng_fu.setBackgroundResource(R.drawable.ic_xsz_b);


            }
        });
        // Same reset for the road permit slot.
        up_dlysz_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                roadPicUploaded = false;
                roadPhotoFile = null;
                roadPicUrl = "";
                up_dlysz_del.setVisibility(View.GONE);
                mCarDaoluyunshuzheng.setEnabled(true);
                mCarDaoluyunshuzheng.setImageResource(0);
                mCarDaoluyunshuzheng.setBackgroundResource(R.drawable.ic_dlysz);
            }
        });


    }

    /**
     * Lets a caller set the text flags either way. Nothing submits until a check runs.
     */
    public void setPlateFilled(boolean plateFilled) {
        this.plateFilled = plateFilled;
    }

    public void setRoadFilled(boolean roadFilled) {
        this.roadFilled = roadFilled;
    }

    /**
     * Runs the seven-flag check whatever the category. The caller decides which of the two checks
     * applies.
     */
    public void trySubmitFull() {
        if (frontUploaded && backUploaded && roadPicUploaded  && colorSelected && typeSelected && plateFilled && roadFilled) {
            submitAuth();
        }
    }

    /**
     * Runs the five-flag check used for category "1".
     */
    public void trySubmitBasic() {
        if (frontUploaded && backUploaded  && colorSelected && typeSelected && plateFilled) {
            submitAuth();
        }
    }

    /**
     * Returns the current category.
     */
    public String getCategory2() {
        return category;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 18 matches the type picker request. Other results are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 18) {
            CarModel temp = (CarModel) data.getSerializableExtra("carModel");
            mStep2CarTypeTxt.setTag(temp);
            mStep2CarTypeTxt.setText(temp.getName());
            typeSelected = true;
            // The category is updated before the check, so choosing a type can switch the form
            // between the five-flag and seven-flag rules.
            category = temp.getCategory();
            LogUtils.e("aaaaaa" + frontUploaded);
            LogUtils.e("bbbb" + backUploaded);
            LogUtils.e("cccc" + roadPicUploaded);
            LogUtils.e("dddddd" + colorSelected);
            LogUtils.e("eeeeee" + typeSelected);
            LogUtils.e("f==" + plateFilled);
            LogUtils.e("g==" + roadFilled);
            if (category.equals("1")) {
                if (frontUploaded && backUploaded  && colorSelected && typeSelected && plateFilled) {
                    submitAuth();
                }
            } else {
                if (frontUploaded && backUploaded && roadPicUploaded  && colorSelected && typeSelected && plateFilled && roadFilled) {
                    submitAuth();
                }
            }

            // The road section follows the picked category: hidden for "1" and shown for anything
            // else.
            if (temp.getCategory().equals("1")) {
                daoluyunshuzheng_ll.setVisibility(View.GONE);
            } else {
                daoluyunshuzheng_ll.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sends the whole form. Empty fields and missing road data are sent as they are; callers
     * guarantee completeness only through the flags.
     */
    private void submitAuth() {
        LogUtils.e("category===" + category);
        // The colour comes from the colour text's tag, and the three image values are the remote
        // paths, not local files.
        OkGo.<AuthoResponseInfo>post(ApiUrls.checkVehicleInfoUrl)
                .params("plate_number", step2_car_num_ber_txt.getText().toString())
                .params("road_transport_no", step2_road_txt.getText().toString())
                .params("color", (String) mStep2CarColorTxt.getTag())
                .params("category", category)
                .params("car_license_front", frontLicenseUrl)
                .params("car_license_back", backLicenseUrl)
                .params("road_transport_pic", roadPicUrl)
                .execute(new ApiCallback<AuthoResponseInfo>(getActivity(), false) {
                    @Override
                    public void onStart(Request<AuthoResponseInfo, ? extends Request> request) {
                        super.onStart(request);
                        showProgress();
                    }

                    // Keeps the server's reply for getAuthResponse.
                    @Override
                    public void onSuccess(Response<AuthoResponseInfo> response) {
                        authResponse = response.body();
                        // A check_status of "2" shows any remark from the server as a toast. Both
                        // outcomes hide the remark area.
                        if (response.body().getCheck_status().equals("2")) {
                            remark.setVisibility(View.GONE);
                            if (StringUtils.isEmpty(response.body().getRemark())) {
                            } else {
                                ToastUtils.showToastOnUiThread(getActivity(), response.body().getRemark());
                            }
                        } else {
                            remark.setVisibility(View.GONE);

                        }
                    }


                    // onFinish ends the progress that onStart opened.
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissProgress();
                    }
                });

    }

    /**
     * Creates the fragment with an empty argument bundle.
     */
    public static FragmentRegisterStep3 newInstance() {
        Bundle bundle = new Bundle();
        FragmentRegisterStep3 fragmentRegisterStep2 = new FragmentRegisterStep3();
        fragmentRegisterStep2.setArguments(bundle);
        return fragmentRegisterStep2;
    }


    @Override
    protected void loadData2() {

    }

    /**
     * There is no presenter; this fragment makes its requests directly with OkGo.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }


    /**
     * Layout that holds the views bound above.
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_step_3;
    }

    @Override
    public void onClick(View v) {
        // Every slot tap first counts the text inputs and may submit. For example, with category
        // "1", the other four flags true and a plate typed, tapping any slot sends the form.
        if (category.equals("2")) {
            if (!StringUtils.isEmpty(step2_road_txt.getText().toString())
                    && !StringUtils.isEmpty(step2_car_num_ber_txt.getText().toString())) {
                roadFilled = true;
                plateFilled = true;
                if (frontUploaded && backUploaded && roadPicUploaded  && colorSelected && typeSelected && plateFilled && roadFilled) {
                    submitAuth();
                }

            }
        } else {
            if (!StringUtils.isEmpty(step2_car_num_ber_txt.getText().toString())) {
                plateFilled = true;
                if (frontUploaded && backUploaded  && colorSelected && typeSelected && plateFilled) {
                    submitAuth();
                }
            }
        }

        switch (v.getId()) {
            case R.id.car_xsz:
                // A filled slot opens full size. The remote path is used first, and the local file
                // path when no URL is held yet.
                if (frontPhotoFile != null || !StringUtils.isEmpty(frontLicenseUrl)) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), BigPicActivity.class);
                    if (StringUtils.isEmpty(frontLicenseUrl)) {
                        intent.putExtra("pic", frontPhotoFile.getAbsolutePath());
                    } else
                        intent.putExtra("pic", frontLicenseUrl);

                    startActivity(intent);
                } else {
                    // An empty slot asks for a source and tags the pick as slot 0.
                    showImageSourceDialog(0);

                }

                break;
            case R.id.car_xsz_b:
                if (backPhotoFile != null || !StringUtils.isEmpty(backLicenseUrl)) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), BigPicActivity.class);
                    if (StringUtils.isEmpty(backLicenseUrl)) {
                        intent.putExtra("pic", backPhotoFile.getAbsolutePath());
                    } else
                        intent.putExtra("pic", backLicenseUrl);
                    startActivity(intent);
                } else {
                    showImageSourceDialog(1);
                }

                break;


            case R.id.car_daoluyunshuzheng:
                if (roadPhotoFile != null || !StringUtils.isEmpty(roadPicUrl)) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), BigPicActivity.class);
                    if (StringUtils.isEmpty(roadPicUrl)) {
                        intent.putExtra("pic", roadPhotoFile.getAbsolutePath());
                    } else
                        intent.putExtra("pic", roadPicUrl);
                    startActivity(intent);
                } else {
                    showImageSourceDialog(3);
                }
                break;
        }
    }

    /**
     * Stores the slot, then offers the two sources; the compressed result later comes back through
     * onImageCompressed.
     */
    private void showImageSourceDialog(int i) {
        pickTarget = i;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        String[] items = new String[]{"相册", "相机"};
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Item 0 is the first entry of the items array. Every other index goes to
                // pickFromCapture. This i is the dialog position and hides the slot parameter.
                if (i == 0)
                    pickFromGallery(false, 1);
                else
                    pickFromCapture(false);

                // Closes the dialog after the chosen picker has been started.
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @BindView(R.id.step3_tip)
    LinearLayout step3_tip;
    LinearLayout step3Layout;

    private AuthoResponseInfo authResponse;

    /**
     * When the fragment is shown again, the activity's next button is hidden during review and
     * shown otherwise.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (reviewPending) {
                ((RegisterActivity) getActivity()).setNextVisible(false);
            } else {
                ((RegisterActivity) getActivity()).setNextVisible(true);
            }
        }
    }

    /**
     * Set only by markReviewPending and never cleared here.
     */
    boolean reviewPending;

    public void markReviewPending() {
        reviewPending = true;
    }

    public TextView getCarColorText() {
        return mStep2CarColorTxt;
    }

    public TextView getCarTypeText() {
        return mStep2CarTypeTxt;
    }

    /**
     * Returns the last submit reply, or the one applyStatus built for a rejected record.
     */
    public AuthoResponseInfo getAuthResponse() {
        return authResponse;
    }
}
