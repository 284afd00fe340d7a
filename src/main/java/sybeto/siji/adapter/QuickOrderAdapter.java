/*
 * Binds quick-grab orders to rows of item_order_quick, showing start, end, the bargaining label,
 * creation time and remark. The call button opens DialogUtils' call dialog for the order code, and
 * if that dialog reports failure the row is removed from the list.
 */
package sybeto.siji.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;

import cn.lansabex.core.utils.NoDoubleClickListener;
import cn.lansabex.core.utils.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import sybeto.siji.R;
import sybeto.siji.model.QuickOrderModel;
import sybeto.siji.utils.DialogUtils;

//闪抢
public class QuickOrderAdapter  extends BaseQuickAdapter<QuickOrderModel,BaseViewHolder>{
    public QuickOrderAdapter(Context context, @Nullable List<QuickOrderModel> data) {
        super(R.layout.item_order_quick,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, QuickOrderModel item) {
        bindQuickOrder(helper,item);
    }

    protected void bindQuickOrder(final BaseViewHolder holder, final QuickOrderModel item) {
        holder.setText(R.id.start_city,item.getStart());
        holder.setText(R.id.end_city,item.getEnd());
        holder.setText(R.id.price,"议价");
        // The parsed creation time is divided by 1000 with integer division before formatting, so
        // 1999 becomes 1.
        holder.setText(R.id.time, StringUtils.formatTime(StringUtils.dateToMillis(item.getCreate_time()) / 1000L));
        holder.setText(R.id.order_content,item.getRemark());
        // Only onNoDoubleClick is overridden, so NoDoubleClickListener decides which taps reach
        // the dialog.
        holder.getView(R.id.order_call).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                DialogUtils.showCallDialog(mContext,item.getOrder_code(), new DialogUtils.ResultCallback() {
                    @Override
                    public void success(String s) {

                    }

                    @Override
                    public void fail(String s) {
                        // The position is read at failure time rather than at bind, so it matches
                        // the row's current place; -1 means the row is no longer bound and nothing
                        // is removed.
                        if (holder.getAdapterPosition() != -1) {
                            remove(holder.getAdapterPosition());
                        }
                    }
                });
            }
        });
    }
}
