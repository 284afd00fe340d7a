/*
 * Shows a rating screen for an order in one of two modes chosen from the launching intent. In
 * entry mode the user picks a star count, toggles tags and types text, and submitEvaluate posts
 * them. In read-only mode an earlier rating is fetched by order code and the same lists are filled
 * from the response. initData reads the extras and picks the mode. The star list, the tag list and
 * the score field are shared: the entry mode's click handlers change them and submitEvaluate reads
 * them.
 */
package sybeto.siji.ui.main.order;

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
import cn.lansabex.core.utils.ImageLoaderUtils;
import cn.lansabex.core.utils.KeyboardResizeHelper;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.core.utils.DensityUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sybeto.siji.R;
import sybeto.siji.base.BasePresenter;
import sybeto.siji.base.BaseActivity;
import sybeto.siji.model.AssessModel;
import sybeto.siji.utils.ApiUrls;

public class EvaluateActivity extends BaseActivity {

    /**
     * Request code offered to callers that start this screen for a result; submitEvaluate sets
     * RESULT_OK before finishing.
     */
    public static final int REQUEST_CODE = 0x123;
    /**
     * Keys of the intent extras read in initData; EXTRA_SHOW is only tested for presence, so its
     * value never matters.
     */
    public static final String EXTRA_HEAD = "EVALUATE_HEAD";
    public static final String EXTRA_NAME = "EVALUATE_NAME";
    public static final String EXTRA_USER_ID = "EVALUATE_USER_ID";
    public static final String EXTRA_ORDER_CODE = "EVALUATE_ORDER_CODE";
    public static final String EXTRA_SHIPPER_ID = "shipper_id";
    public static final String EXTRA_SHOW = "EVALUATE_SHOW";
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
     * Tag chips whose ids run "1" to "6"; the checked flag drives both how a chip is drawn and the
     * label parameter sent on submit.
     */
    private List<EvaluateAssessModel> tagList = new ArrayList<>();
    /**
     * Five star levels in ascending order; index i checked means the rating is at least i+1.
     */
    private List<EvaluateAssessModel> assessList = new ArrayList<>();
    String userId;
    String orderCode;
    String shipperId;
    /**
     * Star count picked in entry mode, 1 to 5; it stays 0 until a star is tapped, and
     * submitEvaluate refuses to send 0.
     */
    private int score = 0;
    /**
     * Value of the "is_ent" extra; "1" makes both the fetch and the submit use the ApiUrls.ent...
     * endpoints instead of the others.
     */
    private String isEnt;

    @Override
    public void initData() {
        getCenterText().setText("评价");
        KeyboardResizeHelper.assistActivity(this);
        String headIcon = getIntent().getStringExtra(EXTRA_HEAD);
        String userName = getIntent().getStringExtra(EXTRA_NAME);
        userId = getIntent().getStringExtra(EXTRA_USER_ID);
        orderCode = getIntent().getStringExtra(EXTRA_ORDER_CODE);
        shipperId = getIntent().getStringExtra(EXTRA_SHIPPER_ID);
        isEnt = getIntent().getStringExtra("is_ent");
        // The avatar is only loaded when a URL was passed; otherwise the image from the layout
        // stays.
        if (!StringUtils.isEmpty(headIcon)) {
            ImageLoaderUtils.loadImage(context, headIcon, mUserHead);
        }
        // A missing or empty name falls back to a fixed display label.
        if (StringUtils.isEmpty(userName)) {
            userName = "平台用户";
        }
        mUserName.setText(userName);
        // With EXTRA_SHOW the existing evaluation is only displayed, otherwise a new one is entered
        if (getIntent().hasExtra(EXTRA_SHOW))
            createNoCropOptions();
        else
            createCropOptions();

        // Both decorations are added in either mode, with spacing converted from dp to pixels by
        // DensityUtils.
        mRecyclerAssess.addItemDecoration(new GridItemDecoration(5, DensityUtils.dp2px(context, 10.0F)));
        mRecyclerTag.addItemDecoration(new GridItemDecoration(3, DensityUtils.dp2px(context, 20.0F)));
    }

    /**
     * Builds the editable form: it fills the star and tag lists, attaches click handlers that
     * update them, and restricts the text box to filtered input of at most 120 characters.
     */
    private void createCropOptions() {


        assessList.add(new EvaluateAssessModel("非常差", false));
        assessList.add(new EvaluateAssessModel("不满意", false));
        assessList.add(new EvaluateAssessModel("一般", false));
        assessList.add(new EvaluateAssessModel("满意", false));
        assessList.add(new EvaluateAssessModel("非常满意", false));
        BaseQuickAdapter<EvaluateAssessModel, BaseViewHolder> assessAdapter
                = new BaseQuickAdapter<EvaluateAssessModel, BaseViewHolder>(R.layout.item_supei_evaluate, assessList) {
            @Override
            protected void convert(BaseViewHolder helper, EvaluateAssessModel item) {
                // The icon follows the model's checked flag, so changing flags followed by
                // notifyDataSetChanged redraws every star.
                ImageView iv_assess = helper.getView(R.id.iv_assess);
                TextView tv_assess = helper.getView(R.id.tv_assess);
                if (item.isChecked()) {
                    iv_assess.setImageResource(R.drawable.ic_evaluate_checked);
                } else {
                    iv_assess.setImageResource(R.drawable.ic_evaluate_unchecked);
                }
                tv_assess.setText(item.getName());
            }
        };
        mRecyclerAssess.setAdapter(assessAdapter);
        assessAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Check every star up to and including the clicked one
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    if (i <= position) {
                        assessList.get(i).setChecked(true);
                    } else {
                        assessList.get(i).setChecked(false);
                    }
                }
                adapter.notifyDataSetChanged();
                // position is zero-based, so tapping the third star gives score 3; tapping a lower
                // star later lowers the score and unchecks the stars above it.
                score = position + 1;
            }
        });
        // The second argument is the tag id that is sent on submit and matched against the label
        // string in read-only mode.
        tagList.add(new EvaluateAssessModel("人和气", "1", false));
        tagList.add(new EvaluateAssessModel("很守时", "2", false));
        tagList.add(new EvaluateAssessModel("付款快", "3", false));
        tagList.add(new EvaluateAssessModel("钱给足", "4", false));
        tagList.add(new EvaluateAssessModel("定位准", "5", false));
        tagList.add(new EvaluateAssessModel("通情理", "6", false));
        BaseQuickAdapter<EvaluateAssessModel, BaseViewHolder> tagAdapter = new BaseQuickAdapter<EvaluateAssessModel, BaseViewHolder>(R.layout.item_evaluate_content, tagList) {
            @Override
            protected void convert(BaseViewHolder helper, EvaluateAssessModel item) {
                TextView iv_tag = helper.getView(R.id.iv_tag);
                iv_tag.setText(item.getName());
                if (item.isChecked()) {
                    iv_tag.setBackgroundResource(R.drawable.bg_supei_evaluate_checked);
                    iv_tag.setTextColor(Color.parseColor("#FFFFFF"));


                } else {
                    iv_tag.setBackgroundResource(R.drawable.bg_supei_evaluate_unchecked);
                    iv_tag.setTextColor(Color.parseColor("#0A0A0A"));
                }
            }
        };
        mRecyclerTag.setAdapter(tagAdapter);
        tagAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Each tap flips only the tapped tag, so any number of tags, including none, may
                // be checked.
                tagList.get(position).setChecked(!tagList.get(position).isChecked());
                adapter.notifyDataSetChanged();
            }
        });
        // Rejects emoji and special characters in the evaluation text
        InputFilter filter = new InputFilter() {
            Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Only the inserted text (source) is tested, not the existing content; returning
                // "" drops the whole insertion and returning null accepts it unchanged.
                Matcher emojiMatcher = emoji.matcher(source);

                if (emojiMatcher.find()) {
                    ToastUtils.showToastOnUiThread(context, "不支持输入表情");
                    return "";
                } else {
                    // If any character from this ASCII and full-width punctuation set is present,
                    // the whole insertion is dropped without a toast. For example, pasting "ok!"
                    // adds nothing because it contains "!". The pattern is compiled on every call.
                    Pattern p = Pattern.compile("[`~!@#$%^&*()+=|{}':;'\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’、？]");
                    Matcher m = p.matcher(source.toString());

                    if (m.find()) {
                        return "";
                    } else {
                        return null;
                    }
                }

            }
        };


        // The character filter runs before the length filter, so input is screened first and then
        // cut so the field never holds more than 120 characters.
        mEvContent.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(120)});
        mEvContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counter of the current length against the 120 cap, for example 35 typed
                // characters show "35/120"; it changes only after an edit.
                mLeftNum.setText(String.format("%d/120", s.length()));
            }
        });


    }

    /**
     * Read-only mode: hides the counter and submit button and makes the text box unfocusable. It
     * then posts the order code and builds both lists only when the response arrives, so the lists
     * stay empty until then.
     */
    private void createNoCropOptions() {
        mLeftNum.setVisibility(View.GONE);
        mSubmit.setVisibility(View.GONE);
        mEvContent.setCursorVisible(false);
        mEvContent.setFocusable(false);
        mEvContent.setFocusableInTouchMode(false);
        String url = isEnt.equals("1") ? ApiUrls.entGetAssessUrl : ApiUrls.assessUrl;
        OkGo.<AssessModel>post(url)
                .params("order_code", orderCode)
                .execute(new ApiCallback<AssessModel>(context, false) {
                    @Override
                    public void onSuccess(Response<AssessModel> response) {
                        super.onSuccess(response);

                        // An empty stored text is replaced with a fixed notice, so the box never
                        // appears blank.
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
                        BaseQuickAdapter<EvaluateAssessModel, BaseViewHolder> assessAdapter
                                = new BaseQuickAdapter<EvaluateAssessModel, BaseViewHolder>(R.layout.item_supei_evaluate, assessList) {
                            @Override
                            protected void convert(BaseViewHolder helper, EvaluateAssessModel item) {
                                ImageView iv_assess = helper.getView(R.id.iv_assess);
                                TextView tv_assess = helper.getView(R.id.tv_assess);
                                if (item.isChecked()) {
                                    iv_assess.setImageResource(R.drawable.ic_evaluate_checked);
                                } else {
                                    iv_assess.setImageResource(R.drawable.ic_evaluate_unchecked);
                                }
                                tv_assess.setText(item.getName());
                            }
                        };
                        mRecyclerAssess.setAdapter(assessAdapter);
                        // getAssess() is the stored star count; stars 0 through count−1 are
                        // checked, for example 3 checks the first three.
                        for (int i = 0; i < response.body().getAssess(); i++) {
                            assessList.get(i).setChecked(true);
                        }
                        assessAdapter.notifyDataSetChanged();

                        // A tag is checked when the label string contains its id. Since every id
                        // is a single digit, a label such as "2,5" checks the second and fifth
                        // tags.
                        tagList.add(new EvaluateAssessModel("人和气", "1", response.body().getLabel().contains("1")));
                        tagList.add(new EvaluateAssessModel("很守时", "2", response.body().getLabel().contains("2")));
                        tagList.add(new EvaluateAssessModel("付款快", "3", response.body().getLabel().contains("3")));
                        tagList.add(new EvaluateAssessModel("钱给足", "4", response.body().getLabel().contains("4")));
                        tagList.add(new EvaluateAssessModel("定位准", "5", response.body().getLabel().contains("5")));
                        tagList.add(new EvaluateAssessModel("通情理", "6", response.body().getLabel().contains("6")));
                        BaseQuickAdapter<EvaluateAssessModel, BaseViewHolder> tagAdapter = new BaseQuickAdapter<EvaluateAssessModel, BaseViewHolder>(R.layout.item_evaluate_content, tagList) {
                            @Override
                            protected void convert(BaseViewHolder helper, EvaluateAssessModel item) {
                                TextView iv_tag = helper.getView(R.id.iv_tag);
                                iv_tag.setText(item.getName());
                                if (item.isChecked()) {
                                    iv_tag.setBackgroundResource(R.drawable.bg_supei_evaluate_checked);
                                    iv_tag.setTextColor(Color.parseColor("#FFFFFF"));


                                } else {
                                    iv_tag.setBackgroundResource(R.drawable.bg_supei_evaluate_unchecked);
                                    iv_tag.setTextColor(Color.parseColor("#0A0A0A"));
                                }
                            }
                        };
                        // No click listeners are attached in this mode, so the stars and tags
                        // cannot be changed.
                        mRecyclerTag.setAdapter(tagAdapter);


                    }
                });

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_supei_evaluate;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and wires the submit click through
        // EvaluateActivity_ViewBinding.
        ButterKnife.bind(this);
    }

    @Override
    public BasePresenter createPresenter() {
        // No presenter; this screen makes its network calls directly with OkGo.
        return null;
    }

    @OnClick({R.id.submit})
    public void onViewClicked(View view) {
        // A tap that ClickUtils reports as too quick after the last one is ignored, so the rating
        // is not posted twice.
        if (ClickUtils.isFastClick(view.getId()))
            return;
        submitEvaluate();
    }

    /**
     * Sends the rating: it joins the checked tag ids, requires at least one star, posts all
     * fields, and on success returns RESULT_OK and closes.
     */
    private void submitEvaluate() {
        // Comma-separated ids of the checked tags
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < tagList.size(); i++) {
            if (tagList.get(i).isChecked()) {
                ids.append(tagList.get(i).getId()).append(",");
            }
        }
        String id = ids.toString();
        if (StringUtils.isEmpty(id)) {
            id = "";
        } else {
            // Drops the trailing comma, for example tags 1 and 4 give "1,4," which is sent as
            // "1,4"; with no tag checked the label is sent as an empty string.
            id = id.substring(0, id.length() - 1);
        }
        // Checked after the ids are built, so no request is made while no star has been chosen.
        if (score == 0) {
            ToastUtils.showToastOnUiThread(context, "至少一颗星");
            return;
        }
        String url = isEnt.equals("1") ? ApiUrls.entAssessShipperUrl : ApiUrls.assessShipperUrl;
        OkGo.<List<String>>post(url)
                .params("order_code", orderCode)
                .params("assess", score)
                .params("content", mEvContent.getText().toString())
                .params("label", id)
                .params("shipper_id", shipperId)
                .execute(new ApiCallback<List<String>>(context) {
                    @Override
                    public void onSuccess(Response<List<String>> response) {
                        super.onSuccess(response);
                        // setResult and finish are only reached from onSuccess, so the caller only
                        // sees RESULT_OK after the server accepted the rating.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }
}
