/*
 * Collects the driver's plate colour, vehicle type and an emergency contact, checks them and posts
 * them to the user-info endpoint. The plate colour comes from a dialog that stores a code "1" to
 * "4" in the colour text view's tag. The type comes from CarTypeActivity through request code 18,
 * and the returned CarModel is kept as the type text view's tag. On confirm, createCropOptions
 * validates the input and copies it into fields, then createNoCropOptions sends it. Success
 * broadcasts a user-info refresh, returns RESULT_OK and finishes.
 */
package sybeto.siji.ui.register;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lansabex.core.callback.ApiCallback;
import cn.lansabex.core.utils.AppUtils;
import cn.lansabex.core.utils.CacheUtils;
import cn.lansabex.core.utils.NoDoubleClickListener;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.List;
import java.util.Objects;

import sybeto.siji.R;
import sybeto.siji.base.BasePresenter;
import sybeto.siji.base.BaseActivity;
import sybeto.siji.model.CarModel;
import sybeto.siji.utils.ApiUrls;

public class CompletePersonInfoActivity extends BaseActivity {

    @BindView(R.id.step2_car_color_txt)
    TextView mStep2CarColorTxt;
    @BindView(R.id.step2_car_color)
    LinearLayout mStep2CarColor;
    @BindView(R.id.step2_car_type_txt)
    TextView mStep2CarTypeTxt;
    @BindView(R.id.step2_car_type)
    LinearLayout mStep2CarType;
    @BindView(R.id.step1_contact_name)
    EditText mStep1ContactName;
    @BindView(R.id.step1_contact_phone)
    EditText mStep1ContactPhone;
    @BindView(R.id.confirm)
    Button mConfirm;

    /**
     * These request fields are filled by createCropOptions on each confirm, and they can keep
     * values copied during an attempt that a later check then stopped.
     */
    private String carType;//车辆类型
    private String plateColor = "";//车牌颜色
    private String contactName = "";
    private String contactPhone = "";
    private String carCategory;
    private String carLength;

    /**
     * The empty override swallows the back key, so the screen is not dismissed by it before the
     * info is submitted.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_complete_person_info;
    }


    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared login-redirect flag once this screen is destroyed.
        AppUtils.loginRedirecting = false;
    }

    @Override
    public void initData() {
        // Swipe-back and the title back button are switched off, matching the empty onBackPressed.
        setSwipeBackEnable(false);
        getCenterText().setText("完善信息");
        showLeftBackButton(false).setVisibility(View.GONE);
        mStep2CarColor.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // A new dialog is built on each tap. Each of the four options writes its code into
                // the tag and its label into the text, then dismisses the dialog;
                // createCropOptions checks the text and sends the tag.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                final View view = View.inflate(context, R.layout.view_car_color, null);
                builder.setView(view);
                final Dialog dialog = builder.create();
                dialog.show();
                view.findViewById(R.id.car_color_blue).setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        mStep2CarColorTxt.setTag("1");
                        mStep2CarColorTxt.setText("蓝牌");
                        dialog.dismiss();
                    }
                });
                view.findViewById(R.id.car_color_yellow).setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        mStep2CarColorTxt.setTag("2");
                        mStep2CarColorTxt.setText("黄牌");
                        dialog.dismiss();
                    }
                });
                view.findViewById(R.id.car_color_green).setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        mStep2CarColorTxt.setTag("3");
                        mStep2CarColorTxt.setText("绿牌");
                        dialog.dismiss();
                    }
                });
                view.findViewById(R.id.car_color_yellow_green).setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        mStep2CarColorTxt.setTag("4");
                        mStep2CarColorTxt.setText("黄绿牌");
                        dialog.dismiss();
                    }
                });
            }
        });
        mStep2CarType.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(context, CarTypeActivity.class);
                // 18 must match the case in onActivityResult, which stores the returned CarModel.
                startActivityForResult(intent, 18);
            }
        });
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createCropOptions();
            }
        });
    }

    /**
     * Validates in a fixed order (plate colour, type, contact name, phone present, phone format,
     * phone not the user's own) and shows a toast and stops at the first failure. Fields are
     * assigned as each check passes, so an early return can leave earlier fields updated. The
     * pickers write the text together with its tag, and the text is what is checked here.
     */
    private void createCropOptions() {
        if (mStep2CarColorTxt.getText().toString().trim().length() == 0) {
            ToastUtils.showToastOnUiThread(context, "请选择车牌颜色");
            return;
        } else {
            plateColor = (String) mStep2CarColorTxt.getTag();
        }

        if (mStep2CarTypeTxt.getText().toString().trim().length() == 0) {
            ToastUtils.showToastOnUiThread(context, "请选择车辆类型");
            return;
        }else{
            // The tag holds the CarModel returned by CarTypeActivity, whose type, category and
            // length were already stamped there.
            CarModel carModel= (CarModel) mStep2CarTypeTxt.getTag();
            carType=carModel.getType();
            carCategory=carModel.getCategory();
            carLength=carModel.getLength();
        }

        if (mStep1ContactName.getText().toString().trim().length() == 0) {
            ToastUtils.showToastOnUiThread(context, "请输入紧急联系人姓名");
            return;
        } else {
            // The check trims the name, but the name is stored as typed.
            contactName = mStep1ContactName.getText().toString();
        }

        if (mStep1ContactPhone.getText().toString().trim().length() == 0) {
            ToastUtils.showToastOnUiThread(context, "请输入紧急联系人电话");
            return;
        }
        if (!StringUtils.isPhoneNumber(mStep1ContactPhone.getText().toString().trim())) {
            ToastUtils.showToastOnUiThread(context, "手机号格式不正确，请修改");
            return;
        }

        // The cached "mobile" value, which defaults to empty, is compared with the trimmed input,
        // and a contact number equal to it is rejected.
        if (Objects.equals((String) CacheUtils.get(context, "mobile", ""), mStep1ContactPhone.getText().toString().trim())) {
            ToastUtils.showToastOnUiThread(context, "不能填写自己的手机号，请修改");
            return;
        } else {
            contactPhone = mStep1ContactPhone.getText().toString().trim();
        }

        createNoCropOptions();


    }

    /**
     * Posts the six collected values; the response body is not read. showProgress here is paired
     * with dismissProgress in onFinish.
     */
    private void createNoCropOptions() {
        showProgress();

        OkGo.<List<String>>post(ApiUrls.completeUserInfoUrl)
                .params("emergency", contactName)
                .params("emergency_mobile", contactPhone)
                .params("color", plateColor)
                .params("type", carType)
                .params("category", carCategory)
                .params("length", carLength)
                .execute(new ApiCallback<List<String>>(context, false) {

                    @Override
                    public void onSuccess(Response<List<String>> response) {
                        //发广播刷新userinfo
                        sendBroadcast(new Intent("sybeto.siji.refresh.userinfo"));
                        // Returns RESULT_OK with no extras, so the caller only learns that
                        // submission succeeded.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs once the request ends and closes the progress shown before it.
                        dismissProgress();
                    }

                });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are handled, so backing out of CarTypeActivity keeps the previous type
        // selection.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 18:
                    CarModel carModel = (CarModel) data.getSerializableExtra("carModel");
                    // The text shows the name, which for id 5 already includes the picked length
                    // and sub-type. The tag keeps the whole model for submit.
                    mStep2CarTypeTxt.setText(carModel.getName());
                    mStep2CarTypeTxt.setTag(carModel);
                    break;
            }
        }
    }


}
