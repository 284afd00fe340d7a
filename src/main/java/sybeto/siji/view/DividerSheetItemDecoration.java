/*
 * Draws grid lines between RecyclerView cells. getItemOffsets reserves a strip of size pixels on
 * the right and bottom of every item. onDraw then fills those strips with the line color beneath
 * the items.
 */
package sybeto.siji.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 键盘格子间的分割线：每个格子右边和下边各留 size dp 并画线
 */
public class DividerSheetItemDecoration extends RecyclerView.ItemDecoration {
    private final int size;
    private final Paint paint = new Paint();

    public DividerSheetItemDecoration(Context context, int sizeDp) {
        // Converts dp to pixels with a floor of 1: 1dp at density 3 gives 3px, and 0dp still gives
        // 1px.
        size = Math.max(1, (int) (sizeDp * context.getResources().getDisplayMetrics().density));
        paint.setColor(Color.parseColor("#E5E5E5"));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, size, size);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The right strip runs size pixels past the bottom, so the corner where the two strips
            // meet is filled too.
            c.drawRect(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom() + size, paint);
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + size, paint);
        }
    }
}
