/*
 * Shows an order evaluation screen with a five-step star rating, six toggleable tags and a
 * free-text comment, in one of two modes picked by whether the launching intent carries
 * EXTRA_SHOW. Without it the user edits the rating, tags and text, and submit posts them with the
 * order code, returns RESULT_OK and closes. With it the screen is read-only: the submit button and
 * counter are hidden, and a request for the order's saved evaluation fills the stars, tags and
 * text. Both modes share assessList and tags, which back the two RecyclerView adapters and, in
 * edit mode, supply the submitted values.
 */
package sybeto.siji.ui.trip;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lansabex.core.callback.ApiCallback;
import cn.lansabex.core.citypicker.adapter.decoration.GridItemDecoration;
import cn.lansabex.core.model.EvaluateAssessModel;
import cn.lansabex.core.utils.ClickUtils;
import cn.lansabex.core.utils.DensityUtils;
import cn.lansabex.core.utils.GlideUtils;
import cn.lansabex.core.utils.KeyboardResizeHelper;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sybeto.siji.R;
import sybeto.siji.base.BasePresenter;
import sybeto.siji.base.BaseActivity;
import sybeto.siji.model.AssessModel;
import sybeto.siji.utils.ApiUrls;

/**
 * 订单评价页面
 */
public class EvaluateActivity extends BaseActivity {

    /**
     * Intent extra keys read in initData; for EXTRA_SHOW only its presence matters, never its
     * value.
     */
    public static final String EXTRA_ORDER_CODE = "EVALUATE_ORDER_CODE";
    public static final String EXTRA_USER_ID = "EVALUATE_USER_ID";
    public static final String EXTRA_NAME = "EVALUATE_NAME";
    public static final String EXTRA_HEAD = "EVALUATE_HEAD";
    public static final String EXTRA_SHOW = "EVALUATE_SHOW";
    /**
     * Request code for starting this screen for a result; a successful submit answers with
     * RESULT_OK.
     */
    public static final int EVALUATE_REQUEST_CODE = 291;
    @BindView(R.id.user_head)
    ImageView mUserHead;
    @BindView(R.id.user_name)
    TextView mUserName;
    @BindView(R.id.recycler_assess)
    RecyclerView mRecyclerAssess;
    @BindView(R.id.recycler_tag)
    RecyclerView mRecyclerTag;
    @BindView(R.id.ev_content)
    EditText mEvContent;
    @BindView(R.id.submit)
    TextView mSubmit;
    @BindView(R.id.left_num)
    TextView mLeftNum;
    /**
     * Tag options, each carrying an id from "1" to "6" that is sent comma-joined as the label
     * parameter and, in read-only mode, matched against the saved label.
     */
    private List<EvaluateAssessModel> tags = new ArrayList<>();
    /**
     * The five rating steps in ascending order; the item at index i stands for score i + 1.
     */
    private List<EvaluateAssessModel> assessList = new ArrayList<>();

    String orderCode;
    String userId;
    /**
     * Chosen rating from 1 to 5, set by tapping a star; 0 means nothing is chosen yet and blocks
     * submission.
     */
    private int assessScore = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_supei_evaluate;
    }

    @Override
    public BasePresenter createPresenter() {
        // No presenter is used; both requests are made directly with OkGo.
        return null;
    }

    @Override
    public void initData() {
        getCenterText().setText("评价");

        KeyboardResizeHelper.assistActivity(this);

        String head = getIntent().getStringExtra(EXTRA_HEAD);
        String name = getIntent().getStringExtra(EXTRA_NAME);
        // The user id and order code are read before the mode is chosen, because the read-only
        // request sends orderCode.
        userId = getIntent().getStringExtra(EXTRA_USER_ID);
        orderCode = getIntent().getStringExtra(EXTRA_ORDER_CODE);
        if (!StringUtils.isEmpty(head)) {
            GlideUtils.loadImage(context, head, mUserHead);
        }
        // A missing or empty name falls back to a fixed default display name.
        mUserName.setText(StringUtils.isEmpty(name) ? "货运宝用户" : name);
        // Presence of the extra alone switches to read-only mode.
        if (getIntent().hasExtra(EXTRA_SHOW)) {
            createNoCropOptions();
        } else {
            createCropOptions();
        }

        // Decorations are added in both modes; in read-only mode the adapters are set later from
        // the response, and the decorations apply to whatever adapter the list holds then.
        mRecyclerAssess.addItemDecoration(new GridItemDecoration(5, DensityUtils.dp2px(context, 10.0F)));
        mRecyclerTag.addItemDecoration(new GridItemDecoration(3, DensityUtils.dp2px(context, 20.0F)));
    }

    /**
     * Sets up edit mode: stars and tags start unchecked, click listeners update them, and the
     * comment box gets input filters and a live character counter.
     */
    private void createCropOptions() {
        assessList.add(new EvaluateAssessModel("非常差", false));
        assessList.add(new EvaluateAssessModel("不满意", false));
        assessList.add(new EvaluateAssessModel("一般", false));
        assessList.add(new EvaluateAssessModel("满意", false));
        assessList.add(new EvaluateAssessModel("非常满意", false));

        // Each star row shows the checked or unchecked icon according to its model, plus its
        // label.
        BaseQuickAdapter<EvaluateAssessModel, BaseViewHolder> assessAdapter = new BaseQuickAdapter<EvaluateAssessModel, BaseViewHolder>(R.layout.item_supei_evaluate, assessList) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, EvaluateAssessModel evaluateAssessModel) {
                ImageView ivAssess = baseViewHolder.getView(R.id.iv_assess);
                TextView tvAssess = baseViewHolder.getView(R.id.tv_assess);
                if (evaluateAssessModel.isChecked()) {
                    ivAssess.setImageResource(R.drawable.ic_evaluate_checked);
                } else {
                    ivAssess.setImageResource(R.drawable.ic_evaluate_unchecked);
                }
                tvAssess.setText(evaluateAssessModel.getName());
            }
        };
        mRecyclerAssess.setAdapter(assessAdapter);
        assessAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                // Checks every star up to and including the tapped one and clears the rest, so
                // tapping the third (i = 2) gives three checked stars and a score of 3; tapping a
                // lower star later shrinks the selection again.
                for (int j = 0; j < adapter.getItemCount(); j++) {
                    if (j <= i) {
                        assessList.get(j).setChecked(true);
                    } else {
                        assessList.get(j).setChecked(false);
                    }
                }
                // The whole list is redrawn because one tap can change several rows.
                adapter.notifyDataSetChanged();
                assessScore = i + 1;
            }
        });

        tags.add(new EvaluateAssessModel("人和气", "1", false));
        tags.add(new EvaluateAssessModel("很守时", "2", false));
        tags.add(new EvaluateAssessModel("付款快", "3", false));
        tags.add(new EvaluateAssessModel("钱给足", "4", false));
        tags.add(new EvaluateAssessModel("定位准", "5", false));
        tags.add(new EvaluateAssessModel("通情理", "6", false));

        BaseQuickAdapter<EvaluateAssessModel, BaseViewHolder> tagAdapter = new BaseQuickAdapter<EvaluateAssessModel, BaseViewHolder>(R.layout.item_evaluate_content, tags) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, EvaluateAssessModel evaluateAssessModel) {
                TextView ivTag = baseViewHolder.getView(R.id.iv_tag);
                ivTag.setText(evaluateAssessModel.getName());
                if (evaluateAssessModel.isChecked()) {
                    ivTag.setBackgroundResource(R.drawable.bg_supei_evaluate_checked);
                    ivTag.setTextColor(Color.parseColor("#FFFFFF"));
                } else {
                    ivTag.setBackgroundResource(R.drawable.bg_supei_evaluate_unchecked);
                    ivTag.setTextColor(Color.parseColor("#0A0A0A"));
                }
            }
        };
        mRecyclerTag.setAdapter(tagAdapter);
        tagAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                // Each tap flips only that tag, so any number of tags may be selected, including
                // none.
                tags.get(i).setChecked(!tags.get(i).isChecked());
                adapter.notifyDataSetChanged();
            }
        });
        // Inspects only the newly inserted text. If it holds any character matching the emoji
        // pattern, the whole insertion is dropped and a toast is shown; if it holds any listed
        // punctuation symbol, it is dropped silently; returning null keeps the input unchanged. A
        // pasted sentence with a single such symbol is therefore discarded entirely.
        InputFilter emojiFilter = new InputFilter() {
            Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Matcher emojiMatcher = emoji.matcher(source);
                if (emojiMatcher.find()) {
                    ToastUtils.showToastOnUiThread(context, "不支持输入表情");
                    return "";
                }
                String regEx = "[`~!@#$%^&*()+=|{}':;'\\[\\].<>/?~\uff01@#\uffe5%\u2026\u2026&*\uff08\uff09\u2014\u2014+|{}\u3010\u3011\u2018\uff1b\uff1a\u201d\u201c\u2019\u3001\uff1f]";
                // This pattern is compiled on every call, whereas the emoji pattern is compiled
                // once per filter instance.
                Pattern p = Pattern.compile(regEx);
                Matcher m = p.matcher(source.toString());
                if (m.find()) {
                    return "";
                }
                return null;
            }
        };
        // Filters run in array order, so the character check sees the input before the length
        // filter trims it to 120 characters.
        mEvContent.setFilters(new InputFilter[]{
                // editText最大可输入字符
                emojiFilter, new InputFilter.LengthFilter(120)});
        mEvContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length over the limit, e.g. 37 characters gives "37/120"; the
                // length filter keeps the count at 120 or below.
                mLeftNum.setText(String.format("%d/120", s.length()));
            }
        });
    }

    /**
     * Sets up read-only mode: the text box cannot take focus or show a cursor, and no click
     * listeners are attached, so stars and tags only display the saved evaluation.
     */
    private void createNoCropOptions() {
        mLeftNum.setVisibility(View.GONE);
        mSubmit.setVisibility(View.GONE);

        mEvContent.setCursorVisible(false);
        mEvContent.setFocusable(false);
        mEvContent.setFocusableInTouchMode(false);

        // The lists and adapters are filled only in onSuccess, so both grids stay empty until the
        // response arrives.
        OkGo.<AssessModel>post(ApiUrls.getAllotAssessUrl)
                .params("order_code", orderCode)
                .execute(new ApiCallback<AssessModel>(context, false) {
                    @Override
                    public void onSuccess(Response<AssessModel> response) {
                        super.onSuccess(response);
                        // An empty saved comment shows a placeholder message instead of a blank
                        // box.
                        if (StringUtils.isEmpty(response.body().getContent())) {
                            mEvContent.setText("您未填写评价内容");
                        } else {
                            mEvContent.setText(response.body().getContent());
                        }
                        assessList.add(new EvaluateAssessModel("非常差", false));
                        assessList.add(new EvaluateAssessModel("不满意", false));
                        assessList.add(new EvaluateAssessModel("一般", false));
                        assessList.add(new EvaluateAssessModel("满意", false));
                        assessList.add(new EvaluateAssessModel("非常满意", false));

                        BaseQuickAdapter<EvaluateAssessModel, BaseViewHolder> assessAdapter = new BaseQuickAdapter<EvaluateAssessModel, BaseViewHolder>(R.layout.item_supei_evaluate, assessList) {
                            @Override
                            protected void convert(BaseViewHolder baseViewHolder, EvaluateAssessModel evaluateAssessModel) {
                                ImageView ivAssess = baseViewHolder.getView(R.id.iv_assess);
                                TextView tvAssess = baseViewHolder.getView(R.id.tv_assess);
                                if (evaluateAssessModel.isChecked()) {
                                    ivAssess.setImageResource(R.drawable.ic_evaluate_checked);
                                } else {
                                    ivAssess.setImageResource(R.drawable.ic_evaluate_unchecked);
                                }
                                tvAssess.setText(evaluateAssessModel.getName());
                            }
                        };
                        // The adapter is attached before the stars are checked, hence the explicit
                        // notify after the loop.
                        mRecyclerAssess.setAdapter(assessAdapter);
                        // Checks the first getAssess() stars, e.g. a saved score of 4 checks the
                        // first four.
                        for (int j = 0; j < response.body().getAssess(); j++) {
                            assessList.get(j).setChecked(true);
                        }
                        assessAdapter.notifyDataSetChanged();

                        // Each tag starts checked when the saved label contains its id.
                        tags.add(new EvaluateAssessModel("人和气", "1", response.body().getLabel().contains("1")));
                        tags.add(new EvaluateAssessModel("很守时", "2", response.body().getLabel().contains("2")));
                        tags.add(new EvaluateAssessModel("付款快", "3", response.body().getLabel().contains("3")));
                        tags.add(new EvaluateAssessModel("钱给足", "4", response.body().getLabel().contains("4")));
                        tags.add(new EvaluateAssessModel("定位准", "5", response.body().getLabel().contains("5")));
                        tags.add(new EvaluateAssessModel("通情理", "6", response.body().getLabel().contains("6")));

                        BaseQuickAdapter<EvaluateAssessModel, BaseViewHolder> tagAdapter = new BaseQuickAdapter<EvaluateAssessModel, BaseViewHolder>(R.layout.item_evaluate_content, tags) {
                            @Override
                            protected void convert(BaseViewHolder baseViewHolder, EvaluateAssessModel evaluateAssessModel) {
                                TextView ivTag = baseViewHolder.getView(R.id.iv_tag);
                                ivTag.setText(evaluateAssessModel.getName());
                                if (evaluateAssessModel.isChecked()) {
                                    ivTag.setBackgroundResource(R.drawable.bg_supei_evaluate_checked);
                                    ivTag.setTextColor(Color.parseColor("#FFFFFF"));
                                } else {
                                    ivTag.setBackgroundResource(R.drawable.bg_supei_evaluate_unchecked);
                                    ivTag.setTextColor(Color.parseColor("#0A0A0A"));
                                }
                            }
                        };
                        mRecyclerTag.setAdapter(tagAdapter);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and attaches the submit click handler through
        // EvaluateActivity_ViewBinding.
        ButterKnife.bind(this);
    }

    /**
     * A second guard on top of the debouncing listener the binding attaches; taps judged too fast
     * for this view id are ignored.
     */
    @OnClick(R.id.submit)
    public void onViewClicked(View view) {
        // 防止重复点击
        if (ClickUtils.isFastClick(view.getId())) {
            return;
        }
        submitEvaluation();
    }

    /**
     * Builds the label string from the checked tags' ids, e.g. tags 1 and 4 checked gives "1,4,"
     * before trimming.
     */
    private void submitEvaluation() {
        StringBuilder tagBuilder = new StringBuilder();
        for (int i = 0; i < tags.size(); i++) {
            if (tags.get(i).isChecked()) {
                tagBuilder.append(tags.get(i).getId()).append(",");
            }
        }
        String tag = tagBuilder.toString();
        // Drops the trailing comma, turning "1,4," into "1,4"; with no tag checked the string
        // stays empty.
        tag = StringUtils.isEmpty(tag) ? "" : tag.substring(0, tag.length() - 1);
        // Without a chosen star a toast is shown and nothing is sent.
        if (assessScore == 0) {
            ToastUtils.showToastOnUiThread(context, "至少一颗星");
            return;
        }
        // The comment text is sent as entered and may be empty.
        OkGo.<List<String>>post(ApiUrls.allotOrderAssessUrl)
                .params("order_code", orderCode)
                .params("assess", assessScore)
                .params("content", mEvContent.getText().toString())
                .params("label", tag)
                .execute(new ApiCallback<List<String>>(context) {
                    @Override
                    public void onSuccess(Response<List<String>> response) {
                        super.onSuccess(response);
                        // RESULT_OK is set before finishing so a caller that started this screen
                        // for a result sees the success.
                        EvaluateActivity.this.setResult(RESULT_OK);
                        EvaluateActivity.this.finish();
                    }
                });
    }
}
