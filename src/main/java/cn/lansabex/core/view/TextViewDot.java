/*
 * Extends TextView to draw a small dot over the text when enabled; setDot stores the flag and
 * triggers a redraw.
 */
package cn.lansabex.core.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.lansabex.core.utils.DensityUtils;

public class TextViewDot extends TextView{

    boolean isShow=false;

    public TextViewDot(Context context) {
        super(context);
    }

    public TextViewDot(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewDot(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TextViewDot(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#F75D46"));
        Rect rect = new Rect();
        paint.getTextBounds(getText().toString(),0,getText().toString().length(),rect);
        int textWidth=rect.width();




        Paint paint1 = new Paint();
        paint1.setTextSize(this.getTextSize());
        // The dot sits at half of (view width plus four times the width of one glyph at the view's
        // text size), plus 10 px, at y 30 px with a 3 dp radius. A 200 px view with 40 px glyphs
        // puts its centre at x 190.
        float textWidth1 = paint1.measureText("正");
        if(isShow) {
            canvas.drawCircle((getWidth() + textWidth1 * 4) / 2 + 10, 30, DensityUtils.dp2px(getContext(), 3), paint);
        }
    }

    public void setDot(boolean isShow) {
        this.isShow = isShow;
        invalidate();
    }
}
