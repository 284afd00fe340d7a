/*
 * Shows the two pictures of one spread record. initData reads the "id" extra, posts it as spreadId
 * to the spread-info endpoint, and on success loads the first and second picture into the two
 * ImageViews. Each picture then opens BigPicActivity with its own URL in the "pic" extra. The
 * progress indicator shown before the request is dismissed in onFinish.
 */
package sybeto.siji.ui.act;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lansabex.core.callback.ApiCallback;
import cn.lansabex.core.utils.GlideUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import sybeto.siji.R;
import sybeto.siji.base.BaseActivity;
import sybeto.siji.base.BasePresenter;
import sybeto.siji.model.ActItemModel;
import sybeto.siji.ui.userinfo.BigPicActivity;
import sybeto.siji.utils.ApiUrls;

public class SpreadDetailsActivity extends BaseActivity {
    @BindView(R.id.spread_pic_1)
    ImageView mSpreadPic1;
    @BindView(R.id.spread_pic_2)
    ImageView mSpreadPic2;

    @Override
    public void initData() {
        getCenterText().setText("明细详情");
        // The list screen puts this value in from the tapped record's spreadId. getStringExtra
        // returns null when the extra is absent.
        String id = getIntent().getStringExtra("id");
        showProgress();
        ((PostRequest) (OkGo.<ActItemModel>post(ApiUrls.spreadInfoUrl)
                .params("spreadId", id))).execute(new ApiCallback<ActItemModel>(context, false) {

            @Override
            public void onSuccess(Response<ActItemModel> response) {
                super.onSuccess(response);

                GlideUtils.loadImageNoPlaceholder(context, response.body().getFirstPic(), mSpreadPic1);
                GlideUtils.loadImageNoPlaceholder(context, response.body().getSecondPic(), mSpreadPic2);

                // Both listeners share this one Intent. Each click overwrites "pic" just before
                // starting, so BigPicActivity gets the URL of the picture that was tapped.
                Intent intent = new Intent();
                intent.setClass(context, BigPicActivity.class);
                mSpreadPic1.setOnClickListener(view -> {
                    intent.putExtra("pic", response.body().getFirstPic());
                    startActivity(intent);
                });
                mSpreadPic2.setOnClickListener(view -> {
                    intent.putExtra("pic", response.body().getSecondPic());
                    startActivity(intent);
                });
            }

            @Override
            public void onFinish() {
                // OkGo calls onFinish after onSuccess or onError, so the indicator from
                // showProgress is cleared on both outcomes.
                super.onFinish();
                dismissProgress();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills mSpreadPic1 and mSpreadPic2 from the layout; initData and the click listeners use
        // them.
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_spread_details;
    }

    @Override
    public BasePresenter createPresenter() {
        // The screen has no presenter; its single request lives in initData.
        return null;
    }


}
