/*
 * Shows one help question: initData reads the question id from the launching intent and posts it
 * to the detail endpoint, and the callback puts the returned title in a TextView and the HTML body
 * in a WebView. The screen also offers the feedback form and the same dial-the-hotline dialog as
 * ContactCenterActivity. No presenter is used; the network call is made directly with OkGo.
 */
package sybeto.siji.ui.contactcenter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lansabex.core.callback.ApiCallback;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import sybeto.siji.R;
import sybeto.siji.base.BasePresenter;
import sybeto.siji.base.BaseActivity;
import sybeto.siji.model.QuestionModel;
import sybeto.siji.utils.ApiUrls;

public class QuesDetailActivity extends BaseActivity {

    @BindView(R.id.show_title)
    TextView mShowTitle;
    @BindView(R.id.show_details)
    WebView mShowDetails;

    /**
     * Key under which callers put the question id as a String; if it is absent, getStringExtra
     * returns null.
     */
    public static final String EXTRA_ID = "extra_id";
    String questionId;

    @Override
    public void initData() {
        getCenterText().setText("问题详情");
        questionId = getIntent().getStringExtra(EXTRA_ID);
        // Sets the encoding used when the page doesn't declare one. loadDataWithBaseURL also
        // passes UTF-8 as its encoding.
        mShowDetails.getSettings().setDefaultTextEncodingName("utf-8");
        // Must run after questionId is read, because the request sends it as Qid.
        createCropOptions();
    }

    @OnClick({R.id.ll_question_tickling, R.id.ll_contact_customer})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_question_tickling:
                startActivity(new Intent(context, QuesTicklingActivity.class));
                break;
            case R.id.ll_contact_customer:
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("您正在联系示例平台客服");
                builder.setMessage("400-000-0000");
                // Not cancelable: only Call or Cancel closes the dialog.
                builder.setCancelable(false);
                builder.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialPhone("400-000-0000");
                    }
                });

                builder.setNegativeButton("取消", null);
                builder.show();
                break;
        }

    }

    /**
     * Opens the dialer with the number filled in, without placing the call.
     */
    private void dialPhone(String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void createCropOptions() {
        OkGo.<QuestionModel>post(ApiUrls.QUESTION_DETAIL)
                .params("Qid", questionId)
                .execute(new ApiCallback<QuestionModel>(context, false) {
                    @Override
                    public void onSuccess(Response<QuestionModel> response) {
                        // A null base URL makes the page load with about:blank as its origin.
                        mShowDetails.loadDataWithBaseURL(null, response.body().getContent(), "text/html", "UTF-8", null);
                        mShowTitle.setText(response.body().getTitle());
                    }
                });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clearCache(true) also deletes the cached files on disk, and this cache is shared by
        // every WebView in the app.
        mShowDetails.clearCache(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ques_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public BasePresenter createPresenter() {
        // No presenter, since this screen talks to the API itself.
        return null;
    }
}
