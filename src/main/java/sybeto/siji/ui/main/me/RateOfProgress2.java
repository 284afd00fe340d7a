/*
 * Reads an OutActivityDataModel from the intent extra "act_model" and shows its rule HTML in the
 * WebView. It then inflates one activity_layout_item row per list entry and appends it to
 * act_progress_ll. Only act_progress_ll and webview are injected by RateOfProgress2_ViewBinding;
 * the row view fields are reassigned inside the loop. onDestroy clears the WebView cache.
 */
package sybeto.siji.ui.main.me;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import sybeto.siji.R;
import sybeto.siji.base.BasePresenter;
import sybeto.siji.base.BaseActivity;
import sybeto.siji.model.ActivityDataModel;
import sybeto.siji.model.OutActivityDataModel;

/**
 * 进度
 */
public class RateOfProgress2 extends BaseActivity {

    @BindView(R.id.act_progress_ll)
    LinearLayout act_progress_ll;

    /**
     * These row fields point to views of the row currently being filled; each loop pass overwrites
     * them, so afterwards they refer only to the last row.
     */
    TextView titleTv;
    TextView subsidyTv;
    TextView completeCountTv;
    TextView cntTv;
    TextView descTv;
    TextView unitTv;

    View dividerView;
    LinearLayout container;
    ImageView hongbaoImg;
    @BindView(R.id.webview)
    WebView webview;
    @Override
    public int getLayoutId() {
        return R.layout.act_layout;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initData() {
        getCenterText().setText("补助活动");
        // The caller must store a serializable OutActivityDataModel under "act_model". If another
        // type is stored, the cast throws ClassCastException.
        OutActivityDataModel model = (OutActivityDataModel) getIntent().getSerializableExtra("act_model");
        webview.getSettings().setDefaultTextEncodingName("utf-8") ;
        // The rule is loaded as an HTML string with no base URL and declared as UTF-8 so that
        // non-ASCII text renders.
        webview.loadDataWithBaseURL(null, model.getRule(), "text/html;charset=UTF-8", "UTF-8", null);
        for(int  i=0;i<model.getList().size();i++){
            // Inflating with a null parent ignores the item root's own layout params. addView then
            // attaches the row with the container's default params.
            LinearLayout v = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.activity_layout_item, null);
            titleTv  = (TextView)v.findViewById(R.id.txt_jiedanmubiao);
            subsidyTv  = (TextView)v.findViewById(R.id.act_subsidy_tv);
            completeCountTv  = (TextView)v.findViewById(R.id.progress_complete_count);
            cntTv  = (TextView)v.findViewById(R.id.act_unit1);
            descTv  = (TextView)v.findViewById(R.id.act_desc1);
            unitTv  = (TextView)v.findViewById(R.id.unit2);
            hongbaoImg = (ImageView)v.findViewById(R.id.img_hongao);
            dividerView =v.findViewById(R.id.devider);
            // Only the exact string "1" selects the hongbao icon and the 单/ unit; any other value
            // gets the qiandai icon and 元/. getType() must not be null because equals is called on
            // it.
            if(model.getList().get(i).getType().equals("1")){
                hongbaoImg.setImageResource(R.drawable.ic_main_progress_hongbao);
                unitTv.setText("单/");
            }else{
                unitTv.setText("元/");
                hongbaoImg.setImageResource(R.drawable.ic_main_progress_qiandai);
            }
            titleTv.setText(model.getList().get(i).getTitle());
            subsidyTv.setText(model.getList().get(i).getSubsidy());
            completeCountTv.setText(model.getList().get(i).getTotal());
            // The count and date are joined with a fixed 单/ separator, for example a cnt of 5 and
            // a date of "day" give "5单/day".
            cntTv.setText(model.getList().get(i).getCnt()+"单/"+model.getList().get(i).getDate());
            descTv.setText(model.getList().get(i).getDesc());
            //第一个条目之后显示分隔线
            if(i>=1){
                dividerView.setVisibility(View.VISIBLE);
            }else{
                dividerView.setVisibility(View.GONE);
            }

            // Rows are appended in list order, so the first entry is at the top; an empty list
            // leaves the container without rows.
            act_progress_ll.addView(v);
        }
    }
    /**
     * super.onDestroy runs first. clearCache(true) also removes the WebView's disk cache files,
     * not only its in-memory cache.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //清除webview缓存
        webview.clearCache(true);

    }
}
