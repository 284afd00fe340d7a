/*
 * Shows a searchable list of bank names and returns the one the user taps to the activity that
 * started it. initData does all the setup. The fixed name array becomes the full list, and a copy
 * of it feeds the recycler adapter. A text watcher refills that copy on every edit. A tapped row
 * is looked up in the filtered list by its position and sent back under the "name" extra with
 * RESULT_OK, while cancel closes the screen without setting any result.
 */
package sybeto.siji.ui.wallet;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sybeto.siji.R;
import sybeto.siji.base.BasePresenter;
import sybeto.siji.base.BaseActivity;

public class ChooseBankActivity extends BaseActivity {

    @BindView(R.id.edittext)
    EditText et;
    @BindView(R.id.cancel)
    TextView cancel;
    @BindView(R.id.mRecycler)
    RecyclerView mRecycler;
    /**
     * Rows currently shown; the adapter and the click handler both index into this list, so it is
     * cleared and refilled in place rather than reassigned.
     */
    List<String> filteredBanks = new ArrayList<>();
    List<String> allBanks = new ArrayList<>();
    /**
     * Array order is the display order, both unfiltered and filtered, since filtering keeps the
     * relative order of matches.
     */
    String[] bankNames = {"中国银行", "农业银行", "工商银行", "建设银行", "邮政储蓄", "交通银行", "招商银行", "平安银行", "中信银行", "民生银行", "广发银行", "浦发银行", "兴业银行", "光大银行", "浙商银行", "澳大利亚联邦银行", "鞍山银行", "澳新银行", "北德意志州银行", "渤海银行", "北京农村商业银行", "北京银行", "巴克莱银行", "巴罗达银行", "比利时联合银行", "包商银行", "成都农村商业银行", "成都银行", "常熟农村商业银行", "丹东银行", "东方汇理银行", "东莞银行", "大华银行", "大连银行", "大新银行", "德阳银行", "东亚银行", "东营银行", "德意志银行", "富邦华一银行", "富滇银行", "法国巴黎银行", "法国外贸银行", "法国兴业银行", "富国银行", "福建海峡银行", "阜新银行", "广东华兴银行", "广东南海农村商业银行", "广东顺德农村商业银行", "国家开发银行", "桂林银行", "国民银行", "广西北部湾银行", "贵阳银行", "广州农村商业银行", "赣州银行", "广州银行", "河北银行", "邯郸银行", "哈尔滨银行", "汇丰银行", "韩国产业银行", "韩国新韩银行", "汉口银行", "荷兰安智银行", "荷兰合作银行", "黑龙江东宁农村商业银行", "华美银行", "花旗银行", "华侨银行", "恒生银行", "华商银行", "华夏银行", "韩亚银行", "惠州农村商业银行", "杭州银行", "金华银行", "九江银行", "吉林珲村农村商业银行", "吉林九台农村商业银行", "吉林银行", "加拿大丰业银行", "加拿大皇家银行", "济宁银行", "江苏丹阳农村商业银行", "江苏海安农村商业银行", "江苏海门农村商业银行", "江苏靖江农村商业银行", "江苏江阴农村商业银行", "江苏姜堰农村商业银行", "江苏南通农村商业银行", "江苏邳州农村商业银行", "江苏如东农村商业银行", "江苏如皋农村商业银行", "江苏射阳农村商业银行", "江苏吴江农村商业银行", "江苏盐城黄海农村商业银行", "江苏银行", "晋商银行", "江苏宜兴农村商业银行", "江苏扬州农村商业银行", "江苏紫金农村商业银行", "嘉兴银行", "集友银行", "锦州银行", "昆仑银行", "廊坊银行", "龙江银行", "乐山市商业银行", "莱商银行", "临商银行", "辽阳银行", "洛阳银行", "兰州银行", "柳州银行", "摩根大通银行", "美国建东银行", "摩根士丹利国际银行", "民古屋银行", "美国银行", "马来亚银行", "蒙特利尔银行", "宁波东海银行", "宁波通商银行", "宁波银行", "南充市商业银行", "南昌银行", "南京银行", "内蒙古银行", "宁夏银行", "南洋商业银行", "纽约银行", "浦发硅谷银行", "盘谷银行", "青岛农村商业银行", "青岛银行", "青海银行", "齐鲁银行", "齐商银行", "企业银行", "泉州农村商业银行", "泉州银行", "瑞典北欧斯安银行", "瑞士信贷银行", "瑞士银行", "瑞穗银行", "日照银行", "山东寿光农村商业银行", "首都银行", "山东张店农村商业银行", "苏格兰皇家银行", "上海农村商业银行", "上海银行", "盛京银行", "三井住友银行", "三菱东京日联银行", "厦门国际银行", "厦门农村商业银行", "厦门银行", "陕西药都农村商业银行", "绍兴银行", "深圳农村商业银行", "天津滨海农村商业银行", "天津农村商业银行", "天津银行", "唐山市商业银行", "台州银行", "潍坊农村商业银行", "潍坊银行", "武汉农村商业银行", "外换银行", "威海银行", "乌鲁木齐商业银行", "徽商银行", "温州银行", "西安银行", "协和银行", "新加坡发展银行", "新联商业银行", "西太平洋银行", "延边农村商业银行", "意大利联合圣保罗银行", "意大利联合信贷", "永亨银行", "营口银行", "友利银行", "烟台农村商业银行", "长春农村商业银行", "渣打银行", "兆丰国际商业银行", "中国进出口银行", "中国农业发展银行", "中国信托银行", "珠海农村商业银行", "浙江稠州银行", "浙江禾城农村商业银行", "浙江杭州余杭农村商业银行", "浙江民泰商业银行", "浙江泰隆商业银行", "浙江温州鹿城农村商业银行", "浙江新昌农村商业银行", "浙江义乌农村商业银行", "浙江诸暨农村商业银行", "浙江舟山普陀农村商业银行", "重庆农村商业银行", "重庆三峡银行", "重庆银行", "长沙银行", "正信银行", "郑州银行", "深圳前海微众银行", "温州民商银行", "天津金城银行", "浙江网商银行", "上海华瑞银行", "重庆富民银行", "四川新网银行", "湖南三湘银行", "安徽新安银行", "福建华通银行", "武汉众邦银行", "北京中关村银行", "江苏苏宁银行", "威海蓝海银行", "辽宁振兴银行", "吉林亿联银行", "其他"};

    @Override
    public void initData() {
        mRecycler.setLayoutManager(new LinearLayoutManager(context));
        // Arrays.asList gives a fixed-size view over bankNames, which works here because allBanks
        // is only read after this point.
        allBanks = Arrays.asList(bankNames);
        // Every bank is visible before any text is typed.
        filteredBanks.addAll(allBanks);
        BaseQuickAdapter bankAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_bank, filteredBanks) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                bindBankName(helper, item);
            }

            protected void bindBankName(BaseViewHolder holder, String bankName) {
                TextView bankView = holder.getView(R.id.bank_name);
                bankView.setText(bankName);
            }
        };
        mRecycler.setAdapter(bankAdapter);


        // Closing here sets no result, so the caller receives the default cancelled result.
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        bankAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                // The position indexes the filtered list, so it matches what the user saw; after
                // typing 重庆, position 0 is 重庆农村商业银行, not the first entry of bankNames.
                intent.putExtra("name", filteredBanks.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Filters the bank list by the typed text; an empty text shows all banks.
            @Override
            public void afterTextChanged(final Editable s) {
                String text = s.toString();
                // Matching is a plain substring test, case-sensitive, in array order; for example
                // 重庆 leaves 重庆农村商业银行, 重庆三峡银行, 重庆银行 and 重庆富民银行.
                if (!TextUtils.isEmpty(text)) {
                    filteredBanks.clear();
                    for (int i = 0; i < allBanks.size(); i++) {
                        if (allBanks.get(i).contains(text)) {
                            filteredBanks.add(allBanks.get(i));
                        }
                    }
                    // The whole list is refreshed because any number of rows may have appeared or
                    // disappeared.
                    bankAdapter.notifyDataSetChanged();
                } else {
                    // Deleting all the text restores the full list in its original order.
                    filteredBanks.clear();
                    filteredBanks.addAll(allBanks);
                    bankAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * The layout must contain the edittext, cancel and mRecycler views, because each of those
     * bindings is required.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_bank;
    }

    /**
     * This screen uses no presenter and returns null instead.
     */
    @Override
    public BasePresenter createPresenter() {
        return null;
    }
}
