/*
 * Binds route records into list rows that show the route name and its addresses in a step view,
 * plus a delete button whose visibility follows one adapter-wide flag. Delete clicks are debounced
 * and passed to the registered OnItemDeleteListener with the row's current position.
 */
package sybeto.siji.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lansabex.core.utils.ClickUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import sybeto.siji.R;
import sybeto.siji.model.RouteModel;
import sybeto.siji.view.MyStepView;

/**
 * 路线列表adapter
 */

public class RouteAdapter extends BaseQuickAdapter<RouteModel, BaseViewHolder> {

    OnItemDeleteListener listener;
    private boolean showDelete = false;

    public RouteAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    /**
     * The flag is read only in bindRoute, so rows already on screen change only after the caller
     * rebinds them, for example with notifyDataSetChanged.
     */
    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }

    @Override
    protected void convert(BaseViewHolder helper, RouteModel item) {
        bindRoute(helper, item);
    }

    protected void bindRoute(final BaseViewHolder holder, RouteModel model) {
        TextView item_title = holder.getView(R.id.item_title);
        item_title.setText(model.getName());
        MyStepView myStepView = holder.getView(R.id.item_step);
        myStepView.setAddressModels(model.getAddress());
        //删除按钮
        LinearLayout view_delete = holder.getView(R.id.view_delete);
        if (showDelete) {
            view_delete.setVisibility(View.VISIBLE);
        } else {
            view_delete.setVisibility(View.GONE);
        }
        // The click listener is set again on every bind, so it always refers to the holder
        // currently showing this row.
        view_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click that ClickUtils reports as a fast repeat for this view id is dropped.
                // Every row's delete button has the same id.
                if (ClickUtils.isFastDoubleClick(view.getId())) {
                    return;
                }
                if (listener != null) {
                    // The position is read at click time, so it reflects the row's current place
                    // in the layout rather than its place when bound. If no listener is set, the
                    // click does nothing.
                    listener.onItemDelete(holder.getLayoutPosition());
                }
            }
        });
    }

    public void setOnItemDeleteListener(OnItemDeleteListener listener) {
        this.listener = listener;
    }

    /**
     * 删除回调
     */
    public interface OnItemDeleteListener {
        void onItemDelete(int position);
    }
}
