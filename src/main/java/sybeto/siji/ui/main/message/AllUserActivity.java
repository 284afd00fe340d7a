/*
 * Shows a read-only list of group members handed over by the launching screen. initData reads the
 * serializable list stored under the "data" extra, sets the title text, and gives the list to a
 * private adapter that draws each member's avatar and name into the bound recycler. There is no
 * presenter, and the recycler field is bound in onCreate after the base class setup.
 */
package sybeto.siji.ui.main.message;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lansabex.core.utils.ImageUtils;
import cn.lansabex.core.utils.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import sybeto.siji.R;
import sybeto.siji.base.BasePresenter;
import sybeto.siji.base.BaseActivity;
import sybeto.siji.model.GroupModel;

public class AllUserActivity extends BaseActivity {


    /**
     * Filled in by AllUserActivity_ViewBinding when ButterKnife.bind runs; null before that.
     */
    @BindView(R.id.recycler)
    RecyclerView recycler;

    @Override
    public int getLayoutId() {
        return R.layout.activity_all_user;
    }

    @Override
    public BasePresenter createPresenter() {
        // Returns no presenter, since the screen only displays data it received in the intent.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void initData() {
        getCenterText().setText("全部成员");
        // Unchecked cast: the sender must put a List of GroupModel under "data", and a missing
        // extra leaves groupList null here.
        List<GroupModel> groupList = (List<GroupModel>) getIntent().getSerializableExtra("data");
        GroupListAdapter adapter = new GroupListAdapter(R.layout.item_show_group_userinfo, groupList);
        recycler.setAdapter(adapter);
    }


    /**
     * Raw-typed adapter, so every item reaches convert as Object and is cast to GroupModel there.
     */
    private class GroupListAdapter extends BaseQuickAdapter {

        public GroupListAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bindUser(helper, (GroupModel) item);
        }

        protected void bindUser(BaseViewHolder helper, GroupModel m) {
            ImageView user_img = helper.getView(R.id.user_img);
            TextView user_name = helper.getView(R.id.user_name);
            // An empty head image URL falls back to the bundled default head drawable instead of a
            // remote load.
            if (StringUtils.isEmpty(m.getHead_img()))
                ImageUtils.loadImage(context, R.drawable.ic_main_menu_head, user_img);
            else ImageUtils.loadImage(context, m.getHead_img(), user_img);
            user_name.setText(m.getName());
        }
    }
}
