/*
 * A row of five star TextViews in which tapping star i selects the first i+1 stars.
 * setCountSelected clamps the count and recolours every child, lighting those before the count.
 * The bar starts at zero. After setCanEdit(false), taps are ignored but code can still set the
 * count.
 */
package cn.lansabex.core.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 五星评分：点击第 n 颗星选中前 n 颗，不可编辑时只显示
 */
public class XLHRatingBar extends LinearLayout {

    private static final int COUNT = 5;
    private int countSelected;
    private boolean canEdit = true;

    public XLHRatingBar(Context context) {
        this(context, null);
    }

    public XLHRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        for (int i = 0; i < COUNT; i++) {
            // Captured per star, so each listener sets the count to its own position plus one.
            final int index = i;
            TextView star = new TextView(context);
            star.setText("★");
            star.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (canEdit) {
                        setCountSelected(index + 1);
                    }
                }
            });
            addView(star);
        }
        setCountSelected(0);
    }

    public int getCountSelected() {
        return countSelected;
    }

    public void setCountSelected(int count) {
        // Out-of-range counts are clamped: 7 lights all five stars and -1 lights none.
        countSelected = Math.max(0, Math.min(COUNT, count));
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i < countSelected ? Color.parseColor("#FFB400") : Color.parseColor("#DDDDDD"));
        }
    }

    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }
}
