/*
 * Shows a person's name, ID number, and emergency contact name and phone from the UserInfoModel in
 * the "data" extra. Each of the three optional fields is set in its own try block. When
 * StringUtils.isEmpty reports the value empty, or a getter throws, the field's hint is cleared and
 * this activity becomes its click listener. A result for request 18 passes RESULT_OK back to this
 * screen's caller and closes it.
 */
package sybeto.siji.ui.userinfo;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.lansabex.core.utils.StringUtils;

import sybeto.siji.R;
import sybeto.siji.base.BasePresenter;
import sybeto.siji.base.BaseActivity;
import sybeto.siji.model.UserInfoModel;

public class PersonInfoActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.step1_name)
    TextView mStep1Name;
    @BindView(R.id.step1_idcard)
    TextView mStep1Idcard;
    @BindView(R.id.step1_contact_name)
    TextView mStep1ContactName;
    @BindView(R.id.step1_contact_phone)
    TextView mStep1ContactPhone;

    @Override
    public void initData() {
        getCenterText().setText("个人信息");
        // A missing extra yields null here. Each of the three guarded blocks below then goes to
        // its catch.
        UserInfoModel data = (UserInfoModel) getIntent().getSerializableExtra("data");

        try {
            mStep1ContactName.setText(data.getEmergency());
            if (StringUtils.isEmpty(data.getEmergency())) {
                mStep1ContactName.setHint("");
                mStep1ContactName.setOnClickListener(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mStep1ContactName.setHint("");
            mStep1ContactName.setOnClickListener(this);
        }

        try {
            mStep1ContactPhone.setText(data.getEmergency_mobile());
            if (StringUtils.isEmpty(data.getEmergency_mobile())) {
                mStep1ContactPhone.setHint("");
                mStep1ContactPhone.setOnClickListener(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mStep1ContactPhone.setHint("");
            mStep1ContactPhone.setOnClickListener(this);
        }

        try {
            mStep1Idcard.setText(data.getIdentify());
            if (StringUtils.isEmpty(data.getIdentify())) {
                mStep1Idcard.setHint("");
                mStep1Idcard.setOnClickListener(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mStep1Idcard.setHint("");
            mStep1Idcard.setOnClickListener(this);
        }


        // Unlike the three fields above, this call is not wrapped in a try block, so any exception
        // here propagates out of initData.
        mStep1Name.setText(data.getName());

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is acted on. Any other request code, or any other result, leaves the
        // screen open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 18:
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_person_info;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {
    }
}
