/*
 * Lets the user pick a plate color from a fixed list of ten codes and returns the choice to the
 * caller. initData builds the list, marks the entry whose code equals the "selectId" extra, then
 * attaches ChePaiAdapter to the recycler. Tapping any row puts that row's ChePaiModel in the
 * "result" extra, sets RESULT_OK and closes the screen.
 */
package sybeto.siji.ui.userinfo;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import sybeto.siji.R;
import sybeto.siji.base.BasePresenter;
import sybeto.siji.base.BaseActivity;
import sybeto.siji.model.ChePaiModel;

public class EnterpriseListActivity extends BaseActivity {

    @BindView(R.id.invoice_list_recycler)
    RecyclerView mOrderListRecycler;

    ChePaiAdapter adapter;
    List<ChePaiModel> chePaiList = new ArrayList<>();
    /**
     * Replaced in initData by the caller's "selectId" extra.
     */
    String selectedId = "";

    @Override
    public void initData() {
        getCenterText().setText("车牌颜色");

        // These codes appear in this order on screen. Each row's label comes from
        // ChePaiModel.getColorStr.
        chePaiList.add(new ChePaiModel("1"));
        chePaiList.add(new ChePaiModel("2"));
        chePaiList.add(new ChePaiModel("3"));
        chePaiList.add(new ChePaiModel("4"));
        chePaiList.add(new ChePaiModel("5"));
        chePaiList.add(new ChePaiModel("91"));
        chePaiList.add(new ChePaiModel("92"));
        chePaiList.add(new ChePaiModel("93"));
        chePaiList.add(new ChePaiModel("94"));
        chePaiList.add(new ChePaiModel("9"));


        // The caller must pass "selectId": equals is called on this value, so a missing extra
        // throws. Example: "91" checks the sixth entry and unchecks every other entry. A code
        // matching none leaves every entry unchecked.
        selectedId = getIntent().getStringExtra("selectId");
        for (int i = 0; i<chePaiList.size(); i++) {
            if (selectedId.equals(chePaiList.get(i).getColor())) {
                chePaiList.get(i).setChecked(true);
            } else {
                chePaiList.get(i).setChecked(false);
            }
        }

        mOrderListRecycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ChePaiAdapter(this, chePaiList);
        mOrderListRecycler.setAdapter(adapter);
        adapter.bindToRecyclerView(mOrderListRecycler);
    }

    @Override
    public int getLayoutId() {
        return R.layout.plugin_invoice_ep_list;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }


    /**
     * BaseQuickAdapter calls convert for each visible row, and convert hands the row to bindItem.
     */
    public class ChePaiAdapter extends BaseQuickAdapter<ChePaiModel, BaseViewHolder> {

        @Override
        protected void convert(BaseViewHolder helper, ChePaiModel item) {
            bindItem(helper, item);
        }

        public ChePaiAdapter(Context context, @Nullable List<ChePaiModel> data) {
            super(R.layout.plugin_invoice_ep_item_layout, data);
        }

        /**
         * These fields are overwritten on every bind, so they hold only the last bound row's
         * views. The click listener captures item, not these fields, so each row still returns its
         * own model.
         */
        ImageView checkedIcon;
        LinearLayout allLayout;

        protected void bindItem(BaseViewHolder helper, final ChePaiModel item) {
            helper.setText(R.id.ep_name, item.getColorStr());
            checkedIcon = helper.getView(R.id.ep_item_checked);
            allLayout = helper.getView(R.id.all_ll);
            // The listener is set again on each bind, so a recycled row returns the model it
            // currently shows.
            allLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("result", item);
                    setResult(RESULT_OK, intent);
                    EnterpriseListActivity.this.finish();
                }
            });
            // The icon is set both ways, hidden with GONE when unchecked, so a recycled row never
            // keeps a stale check mark.
            if (item.isChecked()) {
                checkedIcon.setVisibility(View.VISIBLE);
            } else {
                checkedIcon.setVisibility(View.GONE);
            }
        }
    }
}
