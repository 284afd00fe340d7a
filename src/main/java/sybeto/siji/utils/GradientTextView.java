/*
 * Paints its text with a horizontal orange gradient spanning the view's width. The shader is
 * rebuilt in onSizeChanged, so the gradient follows width changes. Before the first layout, or at
 * zero width, the text keeps its plain colour.
 */
package sybeto.siji.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 文字横向渐变色的 TextView
 */
public class GradientTextView extends AppCompatTextView {

    public GradientTextView(Context context) {
        super(context);
    }

    public GradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GradientTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0) {
            // CLAMP repeats the edge colours past either end.
            getPaint().setShader(new LinearGradient(0, 0, w, 0, Color.parseColor("#f78312"), Color.parseColor("#EC6700"), Shader.TileMode.CLAMP));
        }
    }
}
