/*
 * Shows a summary of the user's enterprise: a single request on start fills the order count, total
 * amount and name from the server response. Two rows open other screens, one for all orders and
 * one for the driver list, handled by a single click listener on the activity.
 */
package sybeto.siji.ui.newtype;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.lansabex.core.callback.ApiCallback;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import sybeto.siji.R;
import sybeto.siji.base.BasePresenter;
import sybeto.siji.base.BaseActivity;
import sybeto.siji.model.MyEntModel;
import sybeto.siji.ui.newtype.plugin_driver.OutMainActivity;
import sybeto.siji.utils.ApiUrls;

public class HyActivity extends BaseActivity implements View.OnClickListener {


    @BindView(R.id.all_order)
    TextView all_order;
    @BindView(R.id.all_money)
    TextView all_money;
    @BindView(R.id.title_divider)
    TextView title_divider;
    @BindView(R.id.my_order)
    RelativeLayout my_order;
    @BindView(R.id.mydriver)
    RelativeLayout mydriver;

    @Override
    public void initData() {

        // The activity itself is the listener; onClick tells the two rows apart by view id.
        my_order.setOnClickListener(this);
        mydriver.setOnClickListener(this);
        createCropOptions();

    }

    /**
     * Requests the enterprise summary once per initData; the labels keep their layout text until
     * onSuccess sets them.
     */
    private void createCropOptions() {
        OkGo.<MyEntModel>post(ApiUrls.myEntInfoUrl)
                .execute(new ApiCallback<MyEntModel>(context, false) {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissProgress();
                    }

                    @Override
                    public void onSuccess(Response<MyEntModel> response) {
                        super.onSuccess(response);
                        // All three labels come from the same response body.
                        all_order.setText(response.body().getOrder_num());
                        all_money.setText(response.body().getTotal());
                        title_divider.setText(response.body().getName());


                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Ids other than the two registered rows fall through and do nothing.
        switch (view.getId()) {
            case R.id.my_order:
                startActivity(new Intent(context, PluginAllOrderActivity.class));
                break;
            case R.id.mydriver:
                startActivity(new Intent(context, OutMainActivity.class));

                break;


        }

    }


    @Override
    public BasePresenter createPresenter() {
        // No presenter is used; data is requested directly in createCropOptions.
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.huiyuan_layout;
    }
}
