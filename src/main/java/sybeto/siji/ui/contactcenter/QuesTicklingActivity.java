/*
 * Collects user feedback: the user picks a question type, writes the content and gives a mobile
 * number, and submit sends all three to the feedback endpoint. onViewClicked checks the input in a
 * fixed order (type, content, empty mobile, then mobile format), and the first failure shows a
 * toast and stops. On a successful response the activity finishes and returns to the screen that
 * opened it.
 */
package sybeto.siji.ui.contactcenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lansabex.core.callback.ApiCallback;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.List;

import sybeto.siji.R;
import sybeto.siji.base.BasePresenter;
import sybeto.siji.base.BaseActivity;
import sybeto.siji.utils.ApiUrls;

public class QuesTicklingActivity extends BaseActivity {


    @BindView(R.id.et_content_feed)
    EditText etContentFeed;
    @BindView(R.id.tv_base_feed)
    RadioButton tvBaseFeed;
    @BindView(R.id.tv_order_feed)
    RadioButton tvOrderFeed;
    @BindView(R.id.tv_pay_feed)
    RadioButton tvPayFeed;
    @BindView(R.id.radioGroup_feed)
    RadioGroup radioGroupFeed;
    @BindView(R.id.et_mobile_feed)
    EditText etMobileFeed;
    @BindView(R.id.feed_submit)
    Button feedSubmit;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ques_tickling;
    }

    @Override
    public void initData() {
        getCenterText().setText("问题反馈");
    }


    @OnClick({R.id.feed_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.feed_submit:
                String content = etContentFeed.getText().toString();
                String mobile = etMobileFeed.getText().toString();
                // The question type is the 1-based position of the checked radio button.
                String type = null;
                // Every child of the group must be a RadioButton or the cast throws; for example,
                // with the third child checked, type is "3".
                for (int i = 0; i < radioGroupFeed.getChildCount(); i++) {
                    RadioButton rb = (RadioButton) radioGroupFeed.getChildAt(i);
                    if (rb.isChecked()) {
                        type = String.valueOf(i + 1);
                        break;
                    }
                }
                // type stays null when nothing is checked, and TextUtils.isEmpty treats null as
                // empty, so this check catches it.
                if (TextUtils.isEmpty(type)) {
                    ToastUtils.showToastOnUiThread(context, "请选择问题类型");
                    return;
                }
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showToastOnUiThread(context, "请填写您宝贵的意见");
                    return;
                }
                if (TextUtils.isEmpty(mobile)) {
                    ToastUtils.showToastOnUiThread(context, "请填写您的手机号码");
                    return;
                }
                // The format is checked only after the empty check, so an empty field gets its own
                // message.
                if (!StringUtils.isMobile(mobile)){
                    ToastUtils.showToastOnUiThread(context, "请输入正确的手机号");
                    return;
                }
                submitFeedback(mobile, content, type);
                break;

        }

    }

    private void submitFeedback(String mobile, String content, String type) {
        // The response body is never read; only reaching onSuccess matters.
        OkGo.<List<String>>post(ApiUrls.QUESTION_FEEDBACK)
                .params("mobile", mobile)
                .params("content", content)
                .params("type", type)
                .execute(new ApiCallback<List<String>>(context) {
                    @Override
                    public void onSuccess(Response<List<String>> response) {
                        // Finishing on success closes the form; on failure onSuccess is not
                        // called, so the form stays open with the input intact.
                        finish();
                    }
                });
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }
}
