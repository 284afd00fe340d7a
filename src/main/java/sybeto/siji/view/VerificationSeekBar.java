/*
 * A seek bar that draws a centered white label over itself. It ignores drags whose press lands
 * more than 20 px to the right of half the screen width.
 */
package sybeto.siji.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v7.widget.AppCompatSeekBar;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.lansabex.core.utils.DensityUtils;

import sybeto.siji.R;

public class VerificationSeekBar extends android.support.v7.widget.AppCompatSeekBar {
    /**
     * Computed once at construction from the screen width, e.g. 540 on a 1080 px wide screen.
     */
    private int index = DensityUtils.getScreenWidth(getContext()) / 2;// 屏幕宽度的一半
    private boolean swipeEnabled = true;
    TextPaint paint = new TextPaint();
    
    public VerificationSeekBar(Context context) {
        super(context);
    }
    
    public VerificationSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public VerificationSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // The label is drawn after super.onDraw so it sits above the track and thumb. measureText
        // centers it horizontally, and a third of one glyph's width moves the baseline down toward
        // the middle.
        super.onDraw(canvas);
        paint.setColor(Color.WHITE);
        paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.grab_order_size));
        paint.setAntiAlias(true);
        float len;
        len = paint.measureText("滑动抢单");
        canvas.drawText("滑动抢单", getWidth() / 2 - len / 2.0f, getHeight() / 2 + paint.measureText("正") / 3.0f, paint);
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int downX = (int) event.getX();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            swipeEnabled = true;
            // A press whose view-relative x is more than 20 px past index is consumed and blocks
            // moves until the next press. For example, with index 540 a press at 600 is blocked
            // and a press at 100 passes.
            if (downX - index > 20) {
                swipeEnabled = false;
                return true;
            }
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (!swipeEnabled) {
                return true;
            }
        }
        return super.dispatchTouchEvent(event);
    }
}
