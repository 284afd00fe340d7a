/*
 * Runs the first registration step, where the user enters a name and an ID number and adds photos
 * of both sides of an ID card. On creation the fragment reads an AuthInfo from the hosting
 * RegisterActivity, and applyStatus either fills and locks the form or prefills it for editing.
 * Tapping a photo slot opens a gallery/camera picker or a full-size viewer. Each compressed image
 * is sent first to a token request and then to UploadFileUtil, whose returned key becomes frontUrl
 * or backUrl. Four shared flags (two uploads, two verifications) gate submitAuth, which posts all
 * four values and stores the AuthoResponseInfo for the activity to read.
 */
package sybeto.siji.ui.register;

import android.app.AlertDialog;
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
import sybeto.siji.view.TextEditTextView;

public class FragmentRegisterStep1 extends BaseFragment {

    /**
     * Local compressed file for the front slot. It is set as soon as compression finishes and
     * cleared by the delete button or a failed front upload. A tap opens the picker only while
     * both this and frontUrl are empty.
     */
    File frontFile;
    /**
     * Back-slot counterpart of frontFile, used the same way together with backUrl.
     */
    File backFile;
    @BindView(R.id.up_id_f_iv)
    ImageView id_f_iv;
    @BindView(R.id.up_id_f_del)
    ImageView id_f_del;
    @BindView(R.id.up_id_b_iv)
    ImageView up_id_b_iv;
    @BindView(R.id.up_id_b_del)
    ImageView up_id_b_del;
    @BindView(R.id.step1_tip)
    LinearLayout step1_tip;
    @BindView(R.id.step1_persion_name)
    TextEditTextView step1_persion_name;
    @BindView(R.id.step1_persion_id_num)
    TextEditTextView step1_persion_id_num;
    @BindView(R.id.step1_out_ll)
    LinearLayout step1_out_ll;

    @BindView(R.id.remark)
    TextView remark;
    // 2 = front side of the ID card, 3 = back side
    private int photoSide = 1;
    /**
     * Remote key of the front image. It is filled from AuthInfo by applyStatus or from the upload
     * key in onImageCompressed, emptied by deletion, and sent as personal_front by submitAuth.
     * When it is not empty, the viewer shows it instead of the local file.
     */
    private String frontUrl = "";
    /**
     * Back counterpart of frontUrl, sent as personal_back.
     */
    private String backUrl = "";
    /**
     * Fetched from RegisterActivity in initViews. When it is null, the photo taps also mark both
     * fields verified and may submit, as long as both fields hold text.
     */
    private AuthInfo authInfo;
    /**
     * Latest check result. applyStatus builds it locally for status 2, and submitAuth replaces it
     * with the server response; the activity reads it through getAuthResponse.
     */
    private AuthoResponseInfo authResponse;

    /**
     * Creates the fragment with an empty argument bundle.
     */
    public static FragmentRegisterStep1 newInstance() {
        Bundle args = new Bundle();
        FragmentRegisterStep1 fragment = new FragmentRegisterStep1();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Left empty; all setup happens in initViews.
     */
    @Override
    protected void loadData2() {
    }


    public AuthoResponseInfo getAuthResponse() {
        return authResponse;
    }


    /**
     * No presenter; the network calls are made directly with OkGo in this class.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    /**
     * Set true only after UploadFileUtil reports success for that side (or by applyStatus for
     * status 2), and reset by that side's delete button. Both must be true before submitAuth runs.
     */
    boolean backUploaded;
    boolean frontUploaded;

    /**
     * Changed from outside through the mark/unmark methods, set by applyStatus for status 2, and
     * set by the photo taps when there is no AuthInfo and both fields hold text.
     */
    boolean nameVerified;
    boolean idNumVerified;

    /**
     * Returns the front-side image view; buildCropOptions below returns the back-side one.
     */
    public ImageView tryLazyLoad() {
        return id_f_iv;
    }

    public ImageView buildCropOptions() {
        return up_id_b_iv;
    }

    /**
     * Applies a personal-info status. Statuses 3 and 1 fill the form only when the stored status
     * matches the argument; they then disable both fields, hide the tip and delete buttons, and
     * call lockInfo. Status 1 also shows a fixed waiting remark and hides the activity's Next
     * button. Status 2 fills the form and the stored remark, sets all four flags, and builds
     * authResponse from stored data. Any other value changes nothing.
     */
    public void applyStatus(int stutas) {
        if (stutas == 3) {
            id_f_del.setVisibility(View.GONE);
            up_id_b_del.setVisibility(View.GONE);
            // The form is reloaded only when the stored status is 3 as well, so a call with 3 for
            // a record in another state just locks the current contents.
            if (authInfo != null) {
                if (authInfo.getPersonal_info().getStatus() == 3) {
                    frontUrl = authInfo.getPersonal_info().getPersonal_front();
                    backUrl = authInfo.getPersonal_info().getPersonal_back();
                    ImageLoadUtils.loadFrontImage(getActivity(), frontUrl, id_f_iv);
                    ImageLoadUtils.loadBackImage(getActivity(), backUrl, up_id_b_iv);
                    step1_persion_name.setText(authInfo.getPersonal_info().getName());
                    step1_persion_id_num.setText(authInfo.getPersonal_info().getIdentify());
                }
            }
            step1_persion_name.setEnabled(false);
            step1_persion_id_num.setEnabled(false);
            step1_tip.setVisibility(View.GONE);
            lockInfo();
        } else if (stutas == 1) {
            if (authInfo != null) {
                if (authInfo.getPersonal_info().getStatus() == 1) {
                    frontUrl = authInfo.getPersonal_info().getPersonal_front();
                    backUrl = authInfo.getPersonal_info().getPersonal_back();
                    ImageLoadUtils.loadFrontImage(getActivity(), frontUrl, id_f_iv);
                    ImageLoadUtils.loadBackImage(getActivity(), backUrl, up_id_b_iv);
                    step1_persion_name.setText(authInfo.getPersonal_info().getName());
                    step1_persion_id_num.setText(authInfo.getPersonal_info().getIdentify());
                }
            }
            step1_persion_name.setEnabled(false);
            step1_persion_id_num.setEnabled(false);
            step1_tip.setVisibility(View.GONE);
            id_f_del.setVisibility(View.GONE);
            up_id_b_del.setVisibility(View.GONE);
            remark.setVisibility(View.VISIBLE);
            // The remark icon is drawn at its intrinsic size on the left; setCompoundDrawables
            // needs explicit bounds, which setBounds supplies here.
            Drawable top = ContextCompat.getDrawable(getActivity(), R.drawable.ic_rengong_remark);
            top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
            remark.setCompoundDrawables(top, null, null, null);
            remark.setPadding(0, DensityUtils.dip2px(getActivity(), 0.0F), 0, 0);
            remark.setText("人工审核中，请耐心等待......");
            ((RegisterActivity) getActivity()).setNextVisible(false);
            lockInfo();
        } else if (stutas == 2) {
            // Fields stay enabled for this status; each delete button shows only when that side
            // already has a stored URL.
            if (authInfo != null) {
                frontUrl = authInfo.getPersonal_info().getPersonal_front();
                backUrl = authInfo.getPersonal_info().getPersonal_back();
            }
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
            step1_persion_name.setText(authInfo.getPersonal_info().getName());
            step1_persion_id_num.setText(authInfo.getPersonal_info().getIdentify());
            ImageLoadUtils.loadFrontImage(getActivity(), frontUrl, id_f_iv);
            ImageLoadUtils.loadBackImage(getActivity(), backUrl, up_id_b_iv);
            Drawable top = ContextCompat.getDrawable(getActivity(), R.drawable.ic_rengong_remark);
            top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
            remark.setCompoundDrawables(top, null, null, null);
            remark.setPadding(0, DensityUtils.dip2px(getActivity(), 0.0F), 0, 0);
            remark.setVisibility(View.VISIBLE);
            remark.setText(authInfo.getPersonal_info().getRemark());
            // With all four flags already true, the next successful upload of either side
            // resubmits at once.
            backUploaded = true;
            frontUploaded = true;
            nameVerified = true;
            idNumVerified = true;
            // authResponse is rebuilt from the stored info so getAuthResponse has a result without
            // a new request.
            authResponse = new AuthoResponseInfo();
            authResponse.setName(authInfo.getPersonal_info().getName());
            authResponse.setIdentify(authInfo.getPersonal_info().getIdentify());
            authResponse.setCheck_status(authInfo.getPersonal_info().getCheck_status());
            authResponse.setRemark(authInfo.getPersonal_info().getRemark());
        }
    }

    /**
     * Reads AuthInfo from the host, which must be a RegisterActivity for the cast to succeed. It
     * then applies that status and wires the tap and delete listeners for both photo slots.
     */
    @Override
    public void initViews() {
        authInfo = ((RegisterActivity) getActivity()).getAuthInfo();
        LogUtils.e("=================" + authInfo);
        if (authInfo != null) {
            applyStatus(authInfo.getPersonal_info().getStatus());
        }

        // Front slot tap. photoSide becomes 2 so the next compressed image goes to the front slot.
        // An empty slot opens the picker; otherwise the viewer receives frontUrl, or the local
        // path when only frontFile is set.
        id_f_iv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (authInfo == null) {
                    if (!StringUtils.isEmpty(step1_persion_id_num.getText().toString()) && !StringUtils.isEmpty(step1_persion_name.getText().toString())) {
                        nameVerified = true;
                        idNumVerified = true;
                        if (backUploaded && frontUploaded && nameVerified && idNumVerified) {
                            submitAuth();
                        }
                    }
                }
                photoSide = 2;
                if (frontFile == null && StringUtils.isEmpty(frontUrl)) {
                    showPhotoPicker();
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

        // Clears all front state, so a later tap opens the picker and submission waits for a new
        // upload. setImageResource(0) removes the loaded bitmap so the placeholder background
        // shows.
        id_f_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                frontUploaded = false;
                frontFile = null;
                frontUrl = "";
                id_f_del.setVisibility(View.GONE);
                id_f_iv.setEnabled(true);
                id_f_iv.setImageResource(0);
                id_f_iv.setBackgroundResource(R.drawable.ic_id_card_f);
            }
        });

        // Back slot tap, with the same flow as the front but photoSide 3 and backFile/backUrl.
        up_id_b_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (authInfo == null) {
                    if (!StringUtils.isEmpty(step1_persion_id_num.getText().toString()) && !StringUtils.isEmpty(step1_persion_name.getText().toString())) {
                        nameVerified = true;
                        idNumVerified = true;
                        if (backUploaded && frontUploaded && nameVerified && idNumVerified) {
                            submitAuth();
                        }
                    }
                }
                photoSide = 3;
                if (backFile == null && StringUtils.isEmpty(backUrl)) {
                    showPhotoPicker();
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
        // Clears all back state, mirroring the front delete button.
        up_id_b_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backFile = null;
                backUploaded = false;
                backUrl = "";
                up_id_b_del.setVisibility(View.GONE);
                up_id_b_iv.setEnabled(true);
                up_id_b_iv.setImageResource(0);
                up_id_b_iv.setBackgroundResource(R.drawable.ic_id_card_b);
            }
        });
    }

    /**
     * Flag setters for callers that validate the text fields. None of them submits by itself, so
     * submitIfVerified has to be called afterwards.
     */
    public void markNameVerified() {
        nameVerified = true;
    }

    public void unmarkNameVerified() {
        nameVerified = false;
    }

    public void markIdNumVerified() {
        idNumVerified = true;
    }

    public void unmarkIdNumVerified() {
        idNumVerified = false;
    }

    /**
     * Submits only when both photos are uploaded and both fields are marked verified; otherwise it
     * does nothing.
     */
    public void submitIfVerified() {
        if (backUploaded && frontUploaded && nameVerified && idNumVerified) {
            submitAuth();
        }
    }

    /**
     * Receives the compressed image, and photoSide picks the slot: 3 means back, 2 means front,
     * and other values do nothing further. For either side it posts to getStsToken and hands the
     * returned UploadParam to UploadFileUtil. On success it shows the file in the slot, stores the
     * returned key, marks that side uploaded and submits if all four flags hold.
     */
    @Override
    protected void onImageCompressed(final File file) {
        super.onImageCompressed(file);
        showProgress();
        if (photoSide == 3) {
            // The delete button and backFile are set before the upload finishes, so a tap during
            // the upload opens the viewer rather than the picker.
            up_id_b_del.setVisibility(View.VISIBLE);
            backFile = file;
            OkGo.<UploadFileUtil.UploadParam>post(ApiUrls.driverBaseUrl + "getStsToken")
                    .execute(new ApiCallback<UploadFileUtil.UploadParam>(getActivity(), false) {

                        @Override
                        public void onSuccess(Response<UploadFileUtil.UploadParam> response) {
                            super.onSuccess(response);
                            UploadFileUtil uploadFileUtil = new UploadFileUtil(getActivity());
                            uploadFileUtil.upload(file, response.body(), new UploadFileUtil.UploadCallback() {


                                @Override
                                public void onSuccess2(String key) {
                                    dismissProgress();
                                    // Upload callbacks can arrive after the fragment has detached.
                                    // Returning here keeps Glide from getting a null context, and
                                    // the progress is dismissed first so it does not stay up.
                                    if (getActivity() == null) return;
                                    Glide.with(getActivity()).load(file).into(up_id_b_iv);
                                    // backUrl now holds the key returned by the upload; submitAuth
                                    // sends it as personal_back.
                                    backUrl = key;
                                    backUploaded = true;
                                    LogUtils.e("a==" + backUploaded);
                                    LogUtils.e("b==" + frontUploaded);
                                    LogUtils.e("c==" + nameVerified);
                                    LogUtils.e("d==" + idNumVerified);
                                    if (backUploaded && frontUploaded && nameVerified && idNumVerified) {
                                        submitAuth();
                                    }
                                }

                                @Override
                                public void onFailure2(String error) {
                                    dismissProgress();
                                    LogUtils.e("UPLOAD-FAIL" + error);
                                    // A back failure drops only the local file; backUploaded and
                                    // backUrl keep their earlier values, and the delete button
                                    // stays visible only if an earlier URL exists.
                                    backFile = null;
                                    up_id_b_del.setVisibility(StringUtils.isEmpty(backUrl) ? View.GONE : View.VISIBLE);
                                }

                                @Override
                                public void onProgress2(int currentSize) {
                                }


                            });
                        }

                        // A token request failure only hides the progress; the slot keeps its file
                        // and delete button.
                        @Override
                        public void onError(Response<UploadFileUtil.UploadParam> response) {
                            super.onError(response);
                            dismissProgress();
                        }
                    });
        } else if (photoSide == 2) {
            // The front side also empties frontUrl, so until the upload succeeds a tap shows the
            // local file in the viewer.
            id_f_del.setVisibility(View.VISIBLE);
            frontFile = file;
            frontUrl = "";
            OkGo.<UploadFileUtil.UploadParam>post(ApiUrls.driverBaseUrl + "getStsToken")
                    .execute(new ApiCallback<UploadFileUtil.UploadParam>(getActivity(), false) {

                        @Override
                        public void onSuccess(Response<UploadFileUtil.UploadParam> response) {
                            super.onSuccess(response);
                            UploadFileUtil uploadFileUtil = new UploadFileUtil(getActivity());
                            uploadFileUtil.upload(file, response.body(), new UploadFileUtil.UploadCallback() {

                                @Override
                                public void onSuccess2(String key) {
                                    dismissProgress();
                                    if (getActivity() == null) return;
                                    Glide.with(getActivity()).load(file).into(id_f_iv);
                                    frontUrl = key;
                                    frontUploaded = true;
                                    if (backUploaded && frontUploaded && nameVerified && idNumVerified) {
                                        submitAuth();
                                    }
                                }

                                @Override
                                public void onFailure2(String error) {
                                    dismissProgress();
                                    LogUtils.e("UPLOAD-FAIL" + error);
                                    // A front failure resets the slot fully, so the next tap
                                    // reopens the picker.
                                    frontUploaded = false;
                                    frontFile = null;
                                    id_f_del.setVisibility(View.GONE);
                                    id_f_iv.setImageResource(0);
                                    id_f_iv.setBackgroundResource(R.drawable.ic_id_card_f);
                                }

                                @Override
                                public void onProgress2(int currentSize) {
                                }


                            });
                        }

                        // As on the back side, only the progress is dismissed.
                        @Override
                        public void onError(Response<UploadFileUtil.UploadParam> response) {
                            super.onError(response);
                            dismissProgress();
                        }
                    });
        }
    }

    /**
     * Posts both image keys and the current field text to checkPersonalInfoUrl. Progress shows in
     * onStart and hides in onFinish. The response replaces authResponse; when check_status is "2",
     * its remark is shown as a toast, and in both branches the on-screen remark is hidden.
     */
    private void submitAuth() {
        OkGo.<AuthoResponseInfo>post(ApiUrls.checkPersonalInfoUrl)
                .params("personal_front", frontUrl)
                .params("personal_back", backUrl)
                .params("name", step1_persion_name.getText().toString())
                .params("identify", step1_persion_id_num.getText().toString())
                .execute(new ApiCallback<AuthoResponseInfo>(getActivity(), false) {

                    @Override
                    public void onStart(Request<AuthoResponseInfo, ? extends Request> request) {
                        super.onStart(request);
                        showProgress();
                    }

                    @Override
                    public void onSuccess(Response<AuthoResponseInfo> response) {
                        authResponse = response.body();
                        if (response.body().getCheck_status().equals("2")) {
                            remark.setVisibility(View.GONE);
                            ToastUtils.showToastOnUiThread(getActivity(), response.body().getRemark());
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
     * Item 0 calls pickFromGallery(false, 1) and any other item calls pickFromCapture(false); the
     * dialog is dismissed after either choice.
     */
    private void showPhotoPicker() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setItems(new String[]{"相册", "相机"},
                new DialogInterface.OnClickListener() {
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
     * Accessors the activity can use to read this step's values.
     */
    public String getFrontUrl() {
        return frontUrl;
    }

    public String getBackUrl() {
        return backUrl;
    }

    /**
     * Returns the custom field views typed as EditText.
     */
    public EditText getNameEditText() {
        return step1_persion_name;
    }

    public EditText getIdNumEditText() {
        return step1_persion_id_num;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_step_1_new;
    }

    /**
     * When the fragment becomes visible again, the host's Next button is hidden if lockInfo has
     * run and shown otherwise.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (infoLocked) {
                ((RegisterActivity) getActivity()).setNextVisible(false);
            } else {
                ((RegisterActivity) getActivity()).setNextVisible(true);
            }
        }
    }

    /**
     * Set by lockInfo, which applyStatus calls for statuses 1 and 3; read by onHiddenChanged.
     */
    boolean infoLocked;

    public void lockInfo() {
        infoLocked = true;
    }



}
