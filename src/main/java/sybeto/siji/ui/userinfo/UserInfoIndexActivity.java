/*
 * Driver profile hub: it shows the avatar, the name and the review state of the personal, licence
 * and vehicle details, plus a signing row, and lets the user change the avatar. userInfo comes
 * from the "data" intent extra or, when that is absent, from a post to infoUrl; either way
 * createNoCropOptions renders it and attaches the row listeners. The personal, licence and vehicle
 * rows fetch AuthInfo before opening their editor with request code 18, and the signing row
 * fetches a URL first. When a screen started with code 18 returns RESULT_OK, onActivityResult
 * reloads userInfo and renders again. An avatar change runs through onPhotoFile in three steps:
 * token, upload, then changePicUrl.
 */
package sybeto.siji.ui.userinfo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lansabex.core.callback.ApiCallback;
import cn.lansabex.core.utils.NoDoubleClickListener;
import cn.lansabex.core.utils.StringUtils;

import com.apkfuns.logutils.LogUtils;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.io.Serializable;
import java.util.List;

import sybeto.siji.R;
import sybeto.siji.base.BasePresenter;
import sybeto.siji.base.BaseActivity;
import sybeto.siji.model.AuthInfo;
import sybeto.siji.model.UserInfoModel;
import sybeto.siji.ui.main.sign.SignActivity;
import sybeto.siji.utils.ApiUrls;
import sybeto.siji.utils.UploadFileUtil;

public class UserInfoIndexActivity extends BaseActivity {

    @BindView(R.id.userinfo_img)
    de.hdodenhof.circleimageview.CircleImageView mUserinfoImg;
    @BindView(R.id.user_name)
    TextView mUserName;
    @BindView(R.id.ll_personal_info)
    LinearLayout mLlPersonalInfo;
    @BindView(R.id.ll_car_info)
    LinearLayout mLlCarInfo;
    @BindView(R.id.ll_jsz_info)
    LinearLayout ll_jsz_info;
    @BindView(R.id.ll_pic_info)
    LinearLayout mLlPicInfo;
    @BindView(R.id.ll_qianyue_now)
    LinearLayout mLlQianYue;
    @BindView(R.id.personal_info_statue_tv)
    TextView personal_info_statue;
    @BindView(R.id.jsz_state)
    TextView jsz_state;
    @BindView(R.id.car_state)
    TextView car_state;
    @BindView(R.id.qianyue_statue)
    TextView qianyue_statue;
    @BindView(R.id.qianyue_arrow)
    ImageView qianyue_arrow;
    @BindView(R.id.qianyue_tip)
    TextView qianyue_tip;
    /**
     * Null until the intent extra or a server response supplies it. Listeners that read it are
     * attached in createNoCropOptions, so they only exist once it is set.
     */
    UserInfoModel userInfo;
    @BindView(R.id.dot)
    ImageView dot;

    /**
     * Body of the signing request. Only url is read, and it is passed on to SignActivity.
     */
    public class SignUrl implements Serializable {
        String url;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initData() {

        // The avatar listener is attached at once, so a photo can be changed before the profile
        // data has loaded.
        mUserinfoImg.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                createCropOptions();
            }
        });
        // With the extra present, rendering happens straight away and no request is made.
        if (getIntent().hasExtra("data")) {
            userInfo = (UserInfoModel) getIntent().getSerializableExtra("data");
            createNoCropOptions();
        } else {
            // On success the body replaces userInfo and the screen is rendered. On error nothing
            // is rendered, so the status labels keep their layout defaults and no row listeners
            // except the avatar's are attached. onFinish closes the progress that onStart opened.
            OkGo.<UserInfoModel>post(ApiUrls.infoUrl).execute(new ApiCallback<UserInfoModel>(context, false) {
                @Override
                public void onStart(Request<UserInfoModel, ? extends Request> request) {
                    super.onStart(request);
                    showProgress();
                }

                @Override
                public void onError(Response<UserInfoModel> response) {
                    super.onError(response);
                }

                @Override
                public void onSuccess(Response<UserInfoModel> response) {
                    userInfo = response.body();
                    createNoCropOptions();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    dismissProgress();
                }
            });
        }
    }

    private void createCropOptions() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setItems(new String[]{"相册", "相机"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the index of the tapped item: 0 is the first entry, the gallery; any
                // other index uses the camera.
                if (which == 0)
                    pickFromGallery(true, 1);
                else pickFromCapture(true);
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    protected void onPhotoFile(final File file) {
        super.onPhotoFile(file);
        // This progress is closed either on the final success or on any failure.
        showProgress();
        OkGo.<UploadFileUtil.UploadParam>post(ApiUrls.driverBaseUrl + "getStsToken").execute(new ApiCallback<UploadFileUtil.UploadParam>(context, false) {
            @Override
            public void onSuccess(Response<UploadFileUtil.UploadParam> response) {
                super.onSuccess(response);
                // response.body() supplies the parameters UploadFileUtil uploads with. The result
                // comes back through onSuccess2 or onFailure2 below.
                new UploadFileUtil(context).upload(file, response.body(), new UploadFileUtil.UploadCallback() {
                    @Override
                    public void onSuccess2(final String url) {
                        // Saves the uploaded url as the user's picture. onSuccess takes a raw
                        // Response and never reads its body, because only success matters here.
                        OkGo.<List<String>>post(ApiUrls.changePicUrl).params("pic", url).execute(new ApiCallback<List<String>>(context) {
                            @Override
                            public void onSuccess(Response response) {
                                dismissProgress();
                                // dismissProgress runs before the destroyed check, so the progress
                                // is closed even when the activity is gone. After destruction, the
                                // image load and setResult are skipped.
                                if (isDestroyed()) return;
                                // Loads the local file rather than the uploaded url, so the new
                                // avatar appears without downloading it again.
                                Glide.with(context).load(file).into(mUserinfoImg);
                                // Tells the caller that the avatar changed. finish also sets
                                // RESULT_OK on every exit.
                                setResult(RESULT_OK);
                            }

                            @Override
                            public void onError(Response<List<String>> response) {
                                super.onError(response);
                                dismissProgress();
                            }
                        });
                        // 图片上传成功,获取返回的图片url地址
                        LogUtils.e("UPLOAD-SUCCESS " + url);
                    }

                    @Override
                    public void onFailure2(String desc) {
                        // 图片上传失败
                        dismissProgress();
                        // A failed upload ends the flow here; changePicUrl is never called and the
                        // avatar on screen stays as it was.
                        LogUtils.e("UPLOAD-FAIL" + desc);
                    }

                    @Override
                    public void onProgress2(int percent) {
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

    /**
     * Renders userInfo and attaches the row listeners; it runs again after each reload, and
     * setOnClickListener replaces the previous listeners. Each of the three status fields maps "0"
     * to 待完善, "1" to 审核中 and "2" to 审核失败, all in red, and any other value to 已完善 in grey. Because
     * equals is called on each status, none of them may be null.
     */
    private void createNoCropOptions() {
        if (userInfo.getPersonal_status().equals("0")) {
            personal_info_statue.setTextColor(Color.parseColor("#FF1D1D"));
            personal_info_statue.setText("待完善");
        } else if (userInfo.getPersonal_status().equals("1")) {
            //审核中
            personal_info_statue.setTextColor(Color.parseColor("#FF1D1D"));
            personal_info_statue.setText("审核中");
        } else if (userInfo.getPersonal_status().equals("2")) {
            //失败
            personal_info_statue.setTextColor(Color.parseColor("#FF1D1D"));
            personal_info_statue.setText("审核失败");
        } else {
            // Any other value, for example "3", lands here and shows 已完善 in grey.
            personal_info_statue.setText("已完善");
            personal_info_statue.setTextColor(Color.parseColor("#666666"));
        }
        if (userInfo.getDriver_license_status().equals("0")) {
            jsz_state.setTextColor(Color.parseColor("#FF1D1D"));
            jsz_state.setText("待完善");
        } else if (userInfo.getDriver_license_status().equals("1")) {
            //审核中
            jsz_state.setTextColor(Color.parseColor("#FF1D1D"));
            jsz_state.setText("审核中");
        } else if (userInfo.getDriver_license_status().equals("2")) {
            //失败
            jsz_state.setTextColor(Color.parseColor("#FF1D1D"));
            jsz_state.setText("审核失败");
        } else {
            jsz_state.setText("已完善");
            jsz_state.setTextColor(Color.parseColor("#666666"));
        }
        if (userInfo.getCar_license_status().equals("0")) {
            car_state.setTextColor(Color.parseColor("#FF1D1D"));
            car_state.setText("待完善");
        } else if (userInfo.getCar_license_status().equals("1")) {
            //审核中
            car_state.setTextColor(Color.parseColor("#FF1D1D"));
            car_state.setText("审核中");
        } else if (userInfo.getCar_license_status().equals("2")) {
            //失败
            car_state.setTextColor(Color.parseColor("#FF1D1D"));
            car_state.setText("审核失败");
        } else {
            car_state.setText("已完善");
            car_state.setTextColor(Color.parseColor("#666666"));
        }

        // The signing row appears only when status is "3". In that case has_protocol "1" shows 已签约
        // in grey, hides the dot and the tip and makes the arrow invisible; any other value shows
        // 未签约 in red with the dot, tip and arrow visible. The row's click listener is attached
        // either way.
        if (userInfo.getStatus().equals("3")) {
            mLlQianYue.setVisibility(View.VISIBLE);
            if (userInfo.getHas_protocol().equals("1")) {
                dot.setVisibility(View.GONE);
                qianyue_statue.setText("已签约");
                qianyue_tip.setVisibility(View.GONE);
                qianyue_arrow.setVisibility(View.INVISIBLE);
                qianyue_statue.setTextColor(Color.parseColor("#666666"));
            } else {
                dot.setVisibility(View.VISIBLE);
                qianyue_statue.setText("未签约");

                qianyue_tip.setVisibility(View.VISIBLE);
                qianyue_arrow.setVisibility(View.VISIBLE);
                qianyue_statue.setTextColor(Color.parseColor("#FF1D1D"));
            }
        } else {
            mLlQianYue.setVisibility(View.GONE);
        }

        mUserName.setText(userInfo.getName());
        // An empty pic falls back to the bundled default head drawable.
        if (!StringUtils.isEmpty(userInfo.getPic()))
            Glide.with(context).load(userInfo.getPic()).into(mUserinfoImg);
        else Glide.with(context).load(R.drawable.ic_me_default_head).into(mUserinfoImg);
        ll_jsz_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fetches the current AuthInfo first, and the editor receives it as the "data"
                // extra. Request code 18 makes onActivityResult reload the profile when the editor
                // returns RESULT_OK.
                OkGo.<AuthInfo>post(ApiUrls.getAuthInfoUrl).execute(new ApiCallback<AuthInfo>(context, false) {
                    @Override
                    public void onStart(Request<AuthInfo, ? extends Request> request) {
                        super.onStart(request);
                        showProgress();
                    }

                    @Override
                    public void onSuccess(Response<AuthInfo> response) {
                        Intent intent = new Intent(context, JszInfoActivity.class);
                        intent.putExtra("data", response.body());
                        startActivityForResult(intent, 18);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissProgress();
                    }
                });
            }
        });
        mLlCarInfo.setOnClickListener(new NoDoubleClickListener() {

            @Override
            public void onNoDoubleClick(View v) {
                // Same flow as the licence row, opening CarInfoActivity2 instead.
                OkGo.<AuthInfo>post(ApiUrls.getAuthInfoUrl).execute(new ApiCallback<AuthInfo>(context, false) {
                    @Override
                    public void onStart(Request<AuthInfo, ? extends Request> request) {
                        super.onStart(request);
                        showProgress();
                    }

                    @Override
                    public void onSuccess(Response<AuthInfo> response) {
                        Intent intent = new Intent(context, CarInfoActivity2.class);
                        intent.putExtra("data", response.body());
                        startActivityForResult(intent, 18);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissProgress();
                    }
                });
            }
        });
        mLlPersonalInfo.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Same flow again, opening PersonInfoActivity2.
                OkGo.<AuthInfo>post(ApiUrls.getAuthInfoUrl).execute(new ApiCallback<AuthInfo>(context, false) {
                    @Override
                    public void onStart(Request<AuthInfo, ? extends Request> request) {
                        super.onStart(request);
                        showProgress();
                    }

                    @Override
                    public void onSuccess(Response<AuthInfo> response) {
                        Intent intent = new Intent(context, PersonInfoActivity2.class);
                        intent.putExtra("data", response.body());
                        startActivityForResult(intent, 18);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissProgress();
                    }
                });
            }
        });
        mLlPicInfo.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(context, PicInfoActivity.class);
                // Passes the current userInfo without making a request, so PicInfoActivity shows
                // the data from the last load or reload.
                intent.putExtra("data", userInfo);
                startActivity(intent);
            }
        });
        mLlQianYue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Asks for a signing url with type "1" and hands it to SignActivity as the "url"
                // extra. Request code 18 means a finished signing that returns RESULT_OK also
                // triggers the reload.
                OkGo.<SignUrl>post(ApiUrls.getEqbUrl).params("type", "1").execute(new ApiCallback<SignUrl>(context, false) {
                    @Override
                    public void onStart(Request<SignUrl, ? extends Request> request) {
                        super.onStart(request);
                        showProgress();
                    }

                    @Override
                    public void onSuccess(Response<SignUrl> response) {
                        startActivityForResult(new Intent(context, SignActivity.class).putExtra("url", response.body().url), 18);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a result other than RESULT_OK, is ignored beyond the base
        // call. The reload repeats initData's fetch; on error userInfo keeps its old value and the
        // screen stays unchanged.
        if (resultCode == RESULT_OK && requestCode == 18) {
            OkGo.<UserInfoModel>post(ApiUrls.infoUrl).execute(new ApiCallback<UserInfoModel>(context, false) {
                @Override
                public void onStart(Request<UserInfoModel, ? extends Request> request) {
                    super.onStart(request);
                    showProgress();
                }

                @Override
                public void onError(Response<UserInfoModel> response) {
                    super.onError(response);
                }

                @Override
                public void onSuccess(Response<UserInfoModel> response) {
                    userInfo = response.body();
                    createNoCropOptions();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    dismissProgress();
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields of this activity from its window content.
        ButterKnife.bind(this);

    }

    @Override
    public void finish() {
        // Every exit reports RESULT_OK, so the caller gets an OK result even when nothing was
        // changed.
        setResult(RESULT_OK);
        super.finish();
    }
}
