/*
 * Gives each RecyclerView grid item offsets so that gaps appear only between columns and between
 * rows, with none at the outer edges. The horizontal gap is split per column so every column gives
 * up the same total width.
 */
package cn.lansabex.core.citypicker.adapter.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格间距：列与列、行与行之间 spacing，四周不留
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int spacing;

    public GridItemDecoration(int spanCount, int spacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // NO_POSITION (negative) while the item has no adapter position; no offsets are set then.
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) {
            return;
        }
        // Assumes each item fills one span. With spanCount 3 and spacing 12: column 0 gets left 0
        // and right 8, column 1 gets 4 and 4, column 2 gets 8 and 0.
        int column = position % spanCount;
        outRect.left = column * spacing / spanCount;
        outRect.right = spacing - (column + 1) * spacing / spanCount;
        // Only rows after the first get the gap on top.
        if (position >= spanCount) {
            outRect.top = spacing;
        }
    }
}
