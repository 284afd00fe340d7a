/*
 * Screen for uploading up to two photos against an ActCheckModel passed as the data extra.
 * showPicState reads that model and decides which photo slots are tappable and whether the commit
 * button shows, using the model's time and a 30-day wait between uploads. A tapped slot records
 * picIndex and starts capture, and onPhotoFile keeps the captured file. Commit then runs a
 * three-step chain: fetch an upload token, send the file through UploadFileUtil, then post the
 * resulting image URL to onSpreadUrl.
 */
package sybeto.siji.ui.act;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lansabex.core.callback.ApiCallback;
import cn.lansabex.core.utils.ImageLoader;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;

import com.apkfuns.logutils.LogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.util.List;

import sybeto.siji.R;
import sybeto.siji.base.BasePresenter;
import sybeto.siji.base.BaseActivity;
import sybeto.siji.model.ActCheckModel;
import sybeto.siji.utils.ApiUrls;
import sybeto.siji.utils.UploadFileUtil;

public class SpreadActivity extends BaseActivity {

    @BindView(R.id.spread_view_details)
    TextView mSpreadViewDetails;
    @BindView(R.id.spread_pic_1)
    ImageView mSpreadPic1;
    @BindView(R.id.spread_pic_2)
    ImageView mSpreadPic2;
    @BindView(R.id.spread_commit)
    Button mSpreadCommit;
    /**
     * Which slot the next captured photo fills: 0 for the first, 1 for the second. After a
     * successful save, it also decides whether to finish or only hide commit.
     */
    private int picIndex = 0;
    /**
     * Only the latest captured file is kept; a new capture replaces it, and upload sends that
     * file.
     */
    private File imageFile;
    ActCheckModel checkModel;

    @Override
    public void initData() {
        getCenterText().setText("上传图片");
        showPicState();
    }

    private void showPicState() {

        // The extra must be present, since getTime is called on it at once; a non-empty time is
        // parsed as a long and passed to StringUtils.daysSince.
        checkModel = (ActCheckModel) getIntent().getSerializableExtra("data");
        final String time = checkModel.getTime();

        //图片已上传
        if (!StringUtils.isEmpty(checkModel.getFirstPic())) {
            ImageLoader.loadUrl(context, checkModel.getFirstPic(), mSpreadPic1);
        } else {
            // Without a first URL, tapping mSpreadPic1 sets picIndex 0 and opens capture; with
            // one, the view gets no click handler.
            mSpreadPic1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    picIndex = 0;
                    pickFromCapture(false);
                }
            });
        }
        //第二张已上传
        if (!StringUtils.isEmpty(checkModel.getSecondPic())) {
            ImageLoader.loadUrl(context, checkModel.getSecondPic(), mSpreadPic2);
            // With both photos uploaded nothing more can be sent: commit is hidden, a notice
            // dialog shows, and the method returns before any handler is set on mSpreadPic2.
            mSpreadCommit.setVisibility(View.GONE);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("提示");
            builder.setMessage("您提交的信息正在审核");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
            return;
        }

        // With no time there is no earlier upload to count from: mSpreadPic2 is hidden while
        // commit stays visible for the first photo.
        if (StringUtils.isEmpty(time)) {
            mSpreadPic2.setVisibility(View.GONE);
            return;
        }
        // Under 30 days hides mSpreadPic2 and commit and reports the days left, e.g. day 12 shows
        // 30 - 12 = 18.
        int day = StringUtils.daysSince(Long.parseLong(time));
        LogUtils.e("DAY:" + day);
        if (day < 30) {
            mSpreadPic2.setVisibility(View.GONE);
            mSpreadCommit.setVisibility(View.GONE);

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("提示");
            builder.setMessage("您的周期还差" + (30 - day) + "天才能继续上传");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        } else {
            mSpreadPic2.setVisibility(View.VISIBLE);
            mSpreadCommit.setVisibility(View.VISIBLE);
            // The tap recomputes the day count instead of reusing the value above, so an activity
            // left open across the 30-day mark uses the current age.
            mSpreadPic2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (StringUtils.isEmpty(time)) {
                        picIndex = 1;
                        pickFromCapture(false);
                        return;
                    }
                    int day = StringUtils.daysSince(Long.parseLong(time));
                    LogUtils.e("DAY:" + day);
                    if (day < 30) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("提示");
                        builder.setMessage("您的周期还差" + (30 - day) + "天才能继续上传");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                    } else {
                        picIndex = 1;
                        pickFromCapture(false);
                    }
                }
            });
        }
    }

    @Override
    protected void onPhotoFile(File file) {
        super.onPhotoFile(file);
        imageFile = file;
        // The preview goes to mSpreadPic1 when picIndex is 0, otherwise to mSpreadPic2.
        ImageLoader.loadFile(context, file, picIndex == 0 ? mSpreadPic1 : mSpreadPic2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and wires the @OnClick handler for commit and details.
        ButterKnife.bind(this);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_spread;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @OnClick({R.id.spread_commit, R.id.spread_view_details})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.spread_commit:
                // Commit repeats the 30-day rule: with no time it uploads at once, otherwise only
                // after 30 or more days.
                if (StringUtils.isEmpty(checkModel.getTime())) {
                    upload();
                } else {
                    int day = StringUtils.daysSince(Long.parseLong(checkModel.getTime()));
                    LogUtils.e("DAY:" + day);
                    if (day < 30) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("提示");
                        builder.setMessage("您的周期还差" + (30 - day) + "天才能继续上传");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                    } else {
                        upload();
                    }
                }
                break;
            case R.id.spread_view_details:
                // Opens SpreadListActivity without closing this screen.
                startActivity(new Intent(context, SpreadListActivity.class));
                break;
        }
    }

    private void upload() {
        // Without a captured file it shows a toast and returns before any request.
        if (imageFile == null) {
            ToastUtils.showToastOnUiThread(context, "请拍摄一张照片");
            return;
        }
        // Progress stays up through all three requests. It is dismissed by whichever path ends the
        // chain: a token error, an upload failure, or the final request's onFinish.
        showProgress();
        // First step: getStsToken returns the UploadParam that UploadFileUtil needs to send the
        // file.
        OkGo.<UploadFileUtil.UploadParam>post(ApiUrls.driverBaseUrl + "getStsToken")
                .execute(new ApiCallback<UploadFileUtil.UploadParam>(context, false) {
                    @Override
                    public void onSuccess(Response<UploadFileUtil.UploadParam> response) {
                        super.onSuccess(response);
                        UploadFileUtil uploadFileUtil = new UploadFileUtil(context);
                        uploadFileUtil.upload(imageFile, response.body(), new UploadFileUtil.UploadCallback() {

                            @Override
                            public void onProgress2(int currentSize) {

                            }

                            @Override
                            public void onSuccess2(String imageUrl) {
                                // Third step: the uploaded file's URL is posted as the image
                                // parameter; the returned list is not read.
                                OkGo.<List<String>>post(ApiUrls.onSpreadUrl)
                                        .params("image", imageUrl)
                                        .execute(new ApiCallback<List<String>>(context, false) {
                                            @Override
                                            public void onSuccess(Response<List<String>> response) {
                                                super.onSuccess(response);
                                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                                builder.setMessage("保存成功！");
                                                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                        // After the user acknowledges, a first-photo save
                                                        // closes the screen, while a second-photo save stays
                                                        // open with commit hidden.
                                                        if (picIndex == 0) {
                                                            finish();
                                                        } else {
                                                            mSpreadCommit.setVisibility(View.GONE);
                                                        }
                                                    }
                                                });
                                                builder.create().show();
                                            }

                                            @Override
                                            public void onFinish() {
                                                // OkGo calls onFinish after both success and error,
                                                // so progress is cleared either way.
                                                super.onFinish();
                                                dismissProgress();
                                            }
                                        });

                            }

                            @Override
                            public void onFailure2(String errMsg) {
                                // An upload failure only clears progress and logs; no message
                                // reaches the user.
                                dismissProgress();
                                LogUtils.e("UPLOAD-FAIL" + errMsg);
                            }
                        });
                    }

                    @Override
                    public void onError(Response<UploadFileUtil.UploadParam> response) {
                        // A token request error clears progress after ApiCallback's own onError
                        // has run.
                        super.onError(response);
                        dismissProgress();
                    }
                });
    }

}
