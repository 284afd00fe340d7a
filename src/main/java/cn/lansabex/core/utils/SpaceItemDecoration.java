/*
 * Adds vertical spacing around each RecyclerView row: every row gets space below, and space above
 * that is doubled for the first row, so the list's top edge matches the gap between rows.
 */
package cn.lansabex.core.utils;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表上下间距
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int space;
    private Context context;

    public SpaceItemDecoration(Context context, int space) {
        this.space = space;
        this.context=context;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // With space 10, the first row gets 20 above, and each later row gets 10 above plus the
        // previous row's 10 below, which also makes 20.
        if (parent.getChildLayoutPosition(view) ==0){
            outRect.top = space * 2;
        } else {
            outRect.top = space;
        }
        outRect.bottom = space;
    }
}
