/*
 * Shows read-only vehicle details from the UserInfoModel passed as the "data" extra: color, plate,
 * type with length, and owner. Each field is set inside its own try block. A failing getter, or a
 * missing extra, therefore clears only that field's hint and leaves the other fields filled.
 */
package sybeto.siji.ui.userinfo;

import android.widget.TextView;

import butterknife.BindView;

import sybeto.siji.R;
import sybeto.siji.base.BasePresenter;
import sybeto.siji.base.BaseActivity;
import sybeto.siji.model.UserInfoModel;

public class CarInfoActivity extends BaseActivity {

    @BindView(R.id.step2_car_color_txt)
    TextView mStep2CarColorTxt;

    @BindView(R.id.step2_car_owner_txt)
    TextView mStep2CarOwnerTxt;
    @BindView(R.id.step2_car_num_txt)
    TextView mStep2CarNumTxt;
    @BindView(R.id.step2_car_type_txt)
    TextView mStep2CarTypeTxt;

    @Override
    public void initData() {
        getCenterText().setText("车辆信息");

        // A missing extra yields null here, and then every block below falls into its catch.
        UserInfoModel data = (UserInfoModel) getIntent().getSerializableExtra("data");

        try {
            mStep2CarColorTxt.setText(data.getColorStr());
        } catch (Exception e) {
            e.printStackTrace();
            mStep2CarColorTxt.setHint("");
        }


        try {
            mStep2CarNumTxt.setText(data.getPlate_number());

        } catch (Exception e) {
            e.printStackTrace();
            mStep2CarNumTxt.setHint("");
        }

        try {
            // Type and length are joined with one space. For example, a type "X" and a length
            // "9.6" display as "X 9.6".
            mStep2CarTypeTxt.setText(data.getTypeStr(context) + " " + data.getLengthStr());

        } catch (Exception e) {
            e.printStackTrace();
            mStep2CarTypeTxt.setHint("");
        }


        try {
            mStep2CarOwnerTxt.setText(data.getOwner());

        } catch (Exception e) {
            e.printStackTrace();
            mStep2CarOwnerTxt.setHint("");
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_car_info;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

}
