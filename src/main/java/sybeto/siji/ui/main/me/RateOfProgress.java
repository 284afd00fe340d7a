/*
 * Shows an activity-subsidy screen with two tabs, target_tv and buzhu_tv, that switch between the
 * panels ll_left and ll_right. initData sets the title bar texts, opens the rule dialog from the
 * right title text and wires both tab clicks. The fields are filled by RateOfProgress_ViewBinding,
 * and initData dereferences four of them, so the binding must be in place before it runs.
 */
package sybeto.siji.ui.main.me;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.lansabex.core.utils.NoDoubleClickListener;

import sybeto.siji.R;
import sybeto.siji.base.BasePresenter;
import sybeto.siji.base.BaseActivity;
import sybeto.siji.utils.DialogUtils;
import sybeto.siji.view.MyProgressView;

/**
 * 进度
 */
public class RateOfProgress extends BaseActivity {
    @BindView(R.id.target_tv)
    TextView target_tv;
    @BindView(R.id.buzhu_tv)
    TextView buzhu_tv;
    @BindView(R.id.progress_view)
    MyProgressView progress_view;
    @BindView(R.id.weekcount_tv)
    TextView weekcount_tv;
    @BindView(R.id.remainingnumber_tv)
    TextView remainingnumber_tv;
    @BindView(R.id.encouragement_tv)
    TextView encouragement_tv;
    @BindView(R.id.day_buzhu_tv)
    TextView dayBuzhu;
    @BindView(R.id.all_buzhu_tv)
    TextView allBuzhu;
    @BindView(R.id.ll_left)
    LinearLayout ll_left;
    @BindView(R.id.ll_right)
    LinearLayout ll_right;
    String ruleText = "";

    @Override
    public int getLayoutId() {
        return R.layout.rate_of_progress_layout;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initData() {
        setStatusBarColor2(R.color.colorWhite);
        getCenterText().setText("活动补助");
        getRightText().setText("活动规则");
        // Tapping the right title text opens the rule dialog through DialogUtils.
        getRightText().setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                DialogUtils.showShareRuleDialog(context , "" , "");
            }
        });
        // Selecting the target tab shows ll_left and sets ll_right to GONE, so the hidden panel
        // takes no space. It also gives target_tv the filled left drawable with white text and
        // turns buzhu_tv grey.
        target_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_left.setVisibility(View.VISIBLE);
                ll_right.setVisibility(View.GONE);
                target_tv.setBackgroundResource(R.drawable.shape_progress_top_left);
                buzhu_tv.setBackgroundResource(R.drawable.shape_progress_top_gray_right);
                target_tv.setTextColor(Color.parseColor("#ffffff"));
                buzhu_tv.setTextColor(Color.parseColor("#999999"));
            }
        });
        // Mirror of the target handler. Both handlers set the same four properties, so exactly one
        // panel and one highlighted tab remain after any click, and a change to one handler must
        // be matched in the other.
        buzhu_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_left.setVisibility(View.GONE);
                ll_right.setVisibility(View.VISIBLE);
                target_tv.setBackgroundResource(R.drawable.shape_progress_top_gray_left);
                buzhu_tv.setBackgroundResource(R.drawable.shape_progress_top_right);
                target_tv.setTextColor(Color.parseColor("#999999"));
                buzhu_tv.setTextColor(Color.parseColor("#ffffff"));
            }
        });
    }


}
