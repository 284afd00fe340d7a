/*
 * Lets the user complete vehicle details in one of three modes, chosen by the is_show_info intent
 * extra: "1" asks only for the owner (company) name, "2" asks only for a road transport
 * certificate photo, and any other value asks for both. initData shows the right section and wires
 * the photo tap, submit and delete handlers. onPhotoFile stores a picked photo and the delete
 * button clears it; both share photoFile and picPath with the tap and submit handlers. Submit
 * either posts the owner directly, or fetches an upload token, uploads the photo and then posts
 * the owner plus the remote path, finishing with RESULT_OK on success.
 */
package sybeto.siji.ui.main.me;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.lansabex.core.callback.ApiCallback;
import cn.lansabex.core.utils.DensityUtils;
import cn.lansabex.core.utils.NoDoubleClickListener;
import cn.lansabex.core.utils.ToastUtils;

import com.apkfuns.logutils.LogUtils;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.util.List;

import sybeto.siji.R;
import sybeto.siji.base.BasePresenter;
import sybeto.siji.base.BaseActivity;
import sybeto.siji.ui.userinfo.BigPicActivity;
import sybeto.siji.utils.ApiUrls;
import sybeto.siji.utils.UploadFileUtil;

/**
 * 功能：维护车辆所有人与道路运输证
 */

public class AddInfoActivity extends BaseActivity {
    /**
     * Section holding the owner name input; made visible in mode "1" and hidden in mode "2", left
     * as the layout sets it otherwise.
     */
    @BindView(R.id.suoyouren_ll)
    LinearLayout suoyouren_ll;
    /**
     * Owner name input; its trimmed text is sent as the owner parameter on every submit path,
     * whether or not that mode validated it.
     */
    @BindView(R.id.suoyouren_et)
    EditText suoyouren_et;
    @BindView(R.id.daolu_ll)
    LinearLayout daolu_ll;
    /**
     * Certificate photo view: sized from the screen width, opens the picker or the full-size
     * viewer on tap, shows the picked photo and is reset by del.
     */
    @BindView(R.id.daolu_iv)
    ImageView daolu_iv;
    @BindView(R.id.submit)
    TextView submit;
    /**
     * Delete button for the picked photo; onPhotoFile makes it visible and its own click handler
     * hides it again.
     */
    @BindView(R.id.up_del)
    ImageView del;
    /**
     * Mode read once from the is_show_info extra; both initData and every submit click compare it
     * with "1" and "2", so it must stay set for the activity's life.
     */
    String showInfoType;

    /**
     * Picked certificate photo, null while none is chosen; it decides whether tapping the image
     * opens the picker or the viewer, and it is the file uploaded on submit.
     */
    File photoFile;

    /**
     * Absolute path of photoFile, passed to BigPicActivity as "pic"; it starts empty and only
     * onPhotoFile sets it.
     */
    String picPath = "";


    @Override
    public int getLayoutId() {
        return R.layout.add_info_layout;
    }

    @Override
    public BasePresenter createPresenter() {
        // No presenter is used; every network call is made directly from this activity with OkGo.
        return null;
    }

    @Override
    public void initData() {
        getCenterText().setText("完善信息");
        // equals is called on this value with no null check, so the launching intent has to supply
        // the extra.
        showInfoType = getIntent().getStringExtra("is_show_info");
        LogUtils.e("is_show_info" + showInfoType);
        // In mode "1" no click listener is set on daolu_iv, so the photo picker cannot be opened.
        if (showInfoType.equals("1")) {//维护车辆下所有人
            suoyouren_ll.setVisibility(View.VISIBLE);
            daolu_ll.setVisibility(View.GONE);
        } else {//补充维护车辆道路运输证
            if (showInfoType.equals("2")){
                suoyouren_ll.setVisibility(View.GONE);
                daolu_ll.setVisibility(View.VISIBLE);
                // 图片宽为屏幕宽度的 64%，宽高比 4:3
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) daolu_iv.getLayoutParams();
                // The cast requires daolu_iv's parent to be a FrameLayout. Example: on a 1080 px
                // wide screen, width is (int)(0.64 × 1080) = 691 and height is 691 × 3 / 4 = 518
                // with integer division.
                layoutParams.width = (int) (0.64 * DensityUtils.getScreenWidth(this));
                layoutParams.height = layoutParams.width * 3 / 4;
                daolu_iv.setLayoutParams(layoutParams);
                daolu_iv.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        // With no photo yet, the tap offers album or camera; once a photo exists
                        // the same tap shows it full size instead.
                        if (photoFile == null) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setItems(new String[]{"相册", "相机"}, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // which is the index of the tapped item: 0 is the album entry,
                                    // and any other index falls through to the camera.
                                    if (which == 0) {
                                        pickFromGallery(true, 1);
                                    } else {
                                        pickFromCapture(true);
                                    }
                                    // The dialog is dismissed after the pick has been started, so
                                    // it does not stay over the screen.
                                    dialog.dismiss();
                                }
                            });
                            builder.create().show();
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(context, BigPicActivity.class);
                            // picPath is set together with photoFile, so here it is the path of
                            // the photo currently shown.
                            intent.putExtra("pic", picPath);
                            startActivity(intent);
                        }
                    }
                });
            }else {
                // 图片宽为屏幕宽度的 64%，宽高比 4:3
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) daolu_iv.getLayoutParams();
                // Any other mode gets the same sizing and tap behaviour as mode "2"; only the
                // section visibility is left to the layout.
                layoutParams.width = (int) (0.64 * DensityUtils.getScreenWidth(this));
                layoutParams.height = layoutParams.width * 3 / 4;
                daolu_iv.setLayoutParams(layoutParams);
                daolu_iv.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        if (photoFile == null) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setItems(new String[]{"相册", "相机"}, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == 0) {
                                        pickFromGallery(true, 1);
                                    } else {
                                        pickFromCapture(true);
                                    }
                                    dialog.dismiss();
                                }
                            });
                            builder.create().show();
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(context, BigPicActivity.class);
                            intent.putExtra("pic", picPath);
                            startActivity(intent);
                        }
                    }
                });
            }

        }
        // The submit handler branches on showInfoType again. Every path validates first and then
        // calls showProgress, and each later success or failure callback calls dismissProgress, so
        // the dialog never stays up after the chain ends.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showInfoType.equals("1")) {//维护车辆下所有人
                    // A blank or whitespace-only owner name is rejected with a toast before any
                    // request is sent.
                    if (suoyouren_et.getText().toString().trim().equals("")) {
                        ToastUtils.showToastOnUiThread(context, "请输入公司名称");
                        return;
                    }
                    showProgress();
                    String url = ApiUrls.perfectTruckInfoUrl;
                    // Mode "1" sends only the owner; the list in the response body is never read.
                    OkGo.<List<String>>post(url)
                            .params("owner", suoyouren_et.getText().toString().trim())
                            .execute(new ApiCallback<List<String>>(context) {
                                @Override
                                public void onSuccess(Response response) {
                                    dismissProgress();
                                    Glide.with(context).load(photoFile).into(daolu_iv);
                                    // RESULT_OK tells the launching screen that the information
                                    // was saved, and finish returns to it.
                                    setResult(RESULT_OK);
                                    finish();
                                }

                                @Override
                                public void onError(Response<List<String>> response) {
                                    // super.onError keeps ApiCallback's own error handling;
                                    // dismissProgress follows because no further step runs after a
                                    // failure.
                                    super.onError(response);
                                    dismissProgress();
                                }
                            });
                } else {//  维护车辆道路运输证
                    if (showInfoType.equals("2")){//补充维护车辆道路运输证
                        // Mode "2" checks only the photo; the owner field is not validated here.
                        if (photoFile == null) {
                            ToastUtils.showToastOnUiThread(context, "上传道路运输证");
                            return;
                        }

                        showProgress();
                        // 2.获取上传权限：
                        String url2 = ApiUrls.driverBaseUrl + "getStsToken";
                        // The token request comes first. Its body, an UploadParam, is handed to
                        // UploadFileUtil.upload, and the upload starts only inside onSuccess, so
                        // it never runs without a token.
                        OkGo.<UploadFileUtil.UploadParam>post(url2).execute(new ApiCallback<UploadFileUtil.UploadParam>(context, false) {
                            @Override
                            public void onSuccess(Response<UploadFileUtil.UploadParam> response) {
                                super.onSuccess(response);

                                // 3.上传道路运输证照片
                                new UploadFileUtil(context).upload(photoFile, response.body(), new UploadFileUtil.UploadCallback() {
                                    @Override
                                    public void onSuccess2(String remoteFilePath) {

                                        // This runs only after a successful upload. It posts the
                                        // current owner text, which may be empty in this mode,
                                        // together with the remote path returned by the upload.
                                        String url = ApiUrls.perfectTruckInfoUrl;
                                        OkGo.<List<String>>post(url).params("owner", suoyouren_et.getText().toString().trim())
                                                .params("road_transport_pic", remoteFilePath)
                                                .execute(new ApiCallback<List<String>>(context) {
                                                    @Override
                                                    public void onSuccess(Response response) {
                                                        dismissProgress();
                                                        Glide.with(context).load(photoFile).into(daolu_iv);
                                                        setResult(RESULT_OK);
                                                        finish();
                                                    }

                                                    @Override
                                                    public void onError(Response<List<String>> response) {
                                                        super.onError(response);
                                                        dismissProgress();
                                                    }
                                                });

                                        // This is logged right after the save request is queued,
                                        // not after it completes.
                                        LogUtils.e("UPLOAD-SUCCESS " + remoteFilePath);

                                    }

                                    @Override
                                    public void onFailure2(String msg) {
                                        // An upload failure ends the chain. It is only logged,
                                        // with no toast, and the progress dialog is dismissed.
                                        dismissProgress();
                                        LogUtils.e("UPLOAD-FAIL" + msg);
                                    }

                                    // Upload progress is ignored; the progress dialog stays up
                                    // until the chain finishes.
                                    @Override
                                    public void onProgress2(int currentSize) {
                                    }
                                });
                            }

                            @Override
                            public void onError(Response<UploadFileUtil.UploadParam> response) {
                                super.onError(response);
                                // A token failure ends the chain before any upload starts.
                                dismissProgress();
                            }
                        });
                    }else {//  维护车辆道路运输证
                        // 空判断
                        if (suoyouren_et.getText().toString().trim().equals("")) {
                            ToastUtils.showToastOnUiThread(context, "请输入公司名称");
                            return;
                        }
                        if (photoFile == null) {
                            ToastUtils.showToastOnUiThread(context, "上传道路运输证");
                            return;
                        }

                        showProgress();
                        // 2.获取上传权限：
                        String url2 = ApiUrls.driverBaseUrl + "getStsToken";
                        // Same token, upload and save chain as mode "2"; the only difference is
                        // that the owner was validated above.
                        OkGo.<UploadFileUtil.UploadParam>post(url2).execute(new ApiCallback<UploadFileUtil.UploadParam>(context, false) {
                            @Override
                            public void onSuccess(Response<UploadFileUtil.UploadParam> response) {
                                super.onSuccess(response);

                                // 3.上传道路运输证照片
                                new UploadFileUtil(context).upload(photoFile, response.body(), new UploadFileUtil.UploadCallback() {
                                    @Override
                                    public void onSuccess2(String remoteFilePath) {

                                        // The final save sends the validated owner together with
                                        // the uploaded photo's remote path.
                                        String url = ApiUrls.perfectTruckInfoUrl;
                                        OkGo.<List<String>>post(url)
                                                .params("owner", suoyouren_et.getText().toString().trim())
                                                .params("road_transport_pic", remoteFilePath)
                                                .execute(new ApiCallback<List<String>>(context) {
                                                    @Override
                                                    public void onSuccess(Response response) {
                                                        dismissProgress();
                                                        Glide.with(context).load(photoFile).into(daolu_iv);
                                                        setResult(RESULT_OK);
                                                        finish();
                                                    }

                                                    @Override
                                                    public void onError(Response<List<String>> response) {
                                                        super.onError(response);
                                                        dismissProgress();
                                                    }
                                                });

                                        LogUtils.e("UPLOAD-SUCCESS " + remoteFilePath);

                                    }

                                    @Override
                                    public void onFailure2(String msg) {
                                        // An upload failure here also ends the chain, with only a
                                        // log entry and the dialog dismissed.
                                        dismissProgress();
                                        LogUtils.e("UPLOAD-FAIL" + msg);
                                    }

                                    @Override
                                    public void onProgress2(int currentSize) {
                                    }
                                });
                            }

                            @Override
                            public void onError(Response<UploadFileUtil.UploadParam> response) {
                                super.onError(response);
                                // A token failure in this mode likewise stops before the upload.
                                dismissProgress();
                            }
                        });
                    }


                }


            }
        });
        // Deleting returns to the no-photo state, so the next tap on the image opens the picker
        // again.
        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoFile = null;
                del.setVisibility(View.GONE);
                // Resource id 0 clears the image, and the placeholder background is put back in
                // its place.
                daolu_iv.setEnabled(true);
                daolu_iv.setImageResource(0);
                daolu_iv.setBackgroundResource(R.drawable.plugin_certification_upload_bg);
            }
        });


    }

    @Override
    protected void onPhotoFile(File photoFile) {
        // The photo field and path are updated before the image is loaded. From then on, a tap
        // opens the viewer with this path and submit uploads this file.
        super.onPhotoFile(photoFile);
        del.setVisibility(View.VISIBLE);
        this.photoFile = photoFile;
        // This path is what the tap handler sends to BigPicActivity.
        picPath = photoFile.getAbsolutePath();
        Glide.with(context).load(photoFile).into(daolu_iv);
    }

}
