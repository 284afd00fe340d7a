/*
 * Shows the user's document photos, taken from a UserInfoModel passed under the "data" intent
 * extra, by loading each image URL into its ImageView with Glide. The road transport photo is
 * loaded only when the category is "2"; for any other category its container is made invisible.
 * Tapping any of the four images opens BigPicActivity with that image's URL as the "pic" extra. No
 * presenter is used.
 */
package sybeto.siji.ui.userinfo;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;

import sybeto.siji.R;
import sybeto.siji.base.BasePresenter;
import sybeto.siji.base.BaseActivity;
import sybeto.siji.model.UserInfoModel;

public class PicInfoActivity extends BaseActivity {


    @BindView(R.id.car_jiashizheng)
    ImageView mCarJiashizheng;
    @BindView(R.id.car_xingshizheng)
    ImageView mCarXingshizheng;
    @BindView(R.id.car_renchehezhao)
    ImageView mCarRenchehezhao;
    @BindView(R.id.car_daoluyunshuzheng)
    ImageView car_daoluyunshuzheng;

    @BindView(R.id.daolu_ll)
    LinearLayout daolu_ll;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pic_info;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initData() {
        getCenterText().setText("照片信息");
        // The "data" extra must be present, because the getImage calls below dereference userInfo
        // without a null check.
        final UserInfoModel userInfo = (UserInfoModel) getIntent().getSerializableExtra("data");

        Glide.with(context).load(userInfo.getImage().getDriving_image()).into(mCarJiashizheng);
        Glide.with(context).load(userInfo.getImage().getIdentify_image()).into(mCarXingshizheng);

        Glide.with(context).load(userInfo.getImage().getPerson_car_image()).into(mCarRenchehezhao);
        if ("2".equals(userInfo.getCategory())) {
            Glide.with(context).load(userInfo.getImage().getRoad_transport_pic()).into(car_daoluyunshuzheng);
        } else {
            // INVISIBLE keeps the row's space in the layout, where GONE would collapse it. The
            // image inside still gets its click listener below.
            daolu_ll.setVisibility(View.INVISIBLE);
        }
        // All four listeners share this single Intent. Each click overwrites the "pic" extra just
        // before starting the activity, so the extra always holds the image that was tapped last.
        final Intent intent = new Intent();
        intent.setClass(context, BigPicActivity.class);
        mCarJiashizheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.putExtra("pic",userInfo.getImage().getDriving_image());
                startActivity(intent);
            }
        });

        mCarXingshizheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.putExtra("pic",userInfo.getImage().getIdentify_image());
                startActivity(intent);
            }
        });

        mCarRenchehezhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.putExtra("pic",userInfo.getImage().getPerson_car_image());
                startActivity(intent);
            }
        });
        car_daoluyunshuzheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.putExtra("pic",userInfo.getImage().getRoad_transport_pic());
                startActivity(intent);
            }
        });
    }
}
