/*
 * Draws a logo bitmap centred in the view and, below it, either a caption or a row of up to six
 * shrinking filled circles that appear one at a time. Attaching the view to a window starts a
 * runnable that repeats every 100 ms, advances the shared current counter and requests a redraw.
 * onDraw reads that counter to choose what to draw. setText, stop and detaching all cancel the
 * runnable, and setText also switches back to the caption.
 */
package sybeto.siji.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.apkfuns.logutils.LogUtils;

import sybeto.siji.R;

public class LoadingView extends View {

    private static final int MaxNum = 6;
    /**
     * Animation step: -2 shows the caption, -1 draws the circle row in transparent colour, and 0
     * to 5 draw circles 0 through that index.
     */
    int current = -2;
    Paint paint = new Paint();
    Paint paint2 = new Paint();
    /**
     * Logo size and top-left corner, recomputed on every onDraw and then used by the circle and
     * text drawing.
     */
    int bWith,bHeight;
    int logo_x,logo_y;
    public LoadingView(Context context) {
        super(context);
        LogUtils.e("start---LoadingView");
        initView();
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView(){
        paint.setColor(Color.parseColor("#f78312"));
        paint.setAntiAlias(true);
        LogUtils.e("start----start");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //画logo
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_grab_logo);
        bWith = bitmap.getWidth();
        bHeight = bitmap.getHeight();
        logo_x = (getWidth()-bWith)/2;
        logo_y = (getHeight()-bHeight)/2;
        canvas.drawBitmap(bitmap,logo_x,logo_y,paint2);

        //画转圈
        drawCircle(canvas,current);
        drawMyText(canvas,current);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startCount();
    }

    public void startCount(){
        LogUtils.e("start----startCount:" + current);
        postDelayed(runnable, 100L);
    }

    /**
     * Reschedules itself before advancing, so it repeats until removed. Starting from -2 the
     * sequence is -1, 0, 1, 2, 3, 4, 5. At 5 it resets to -1 and then increments, so the next step
     * is 0 and -1 never appears again.
     */
    private Runnable runnable = new Runnable(){
        @Override
        public void run() {
            LogUtils.e("start----runnable:" + current);
            if(current ==MaxNum-1)
                current = -1;
            startCount();
            current++;
            postInvalidate();
        }
    };

    String txt = "";
    public void setText(String txt){
        this.txt = txt;
        // -2 makes the next onDraw draw the caption instead of circles, and removing the runnable
        // keeps current at -2.
        current = -2;
        postInvalidate();
        removeCallbacks(runnable);

    }

    private void drawMyText(Canvas canvas,int max){
        if(max==-2){
            // The caption sits 40 px below the logo's bottom edge, on the same line as the
            // circles, and starts at the logo's left edge.
            canvas.drawText(txt, logo_x, logo_y+bHeight+40, paint2);
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(runnable);
    }

    private void removeCircle(Canvas canvas){
        paint.setColor(Color.TRANSPARENT);
        for(int i=0;i<MaxNum;i++) {
            // Uses the same positions and radii as drawCircle. The paint stays transparent until
            // drawCircle sets its colour again.
            float cX = (float)(logo_x+(i-0.5)*(bWith+20-i*3.0)/4.0);
            canvas.drawCircle(cX, (logo_y + bHeight)+40, 18-i*2, paint);
        }
        postInvalidate();
    }

    private void drawCircle(Canvas canvas, int max){
        LogUtils.e("start----drawCircle："+max);
        if(max==-1){
            removeCircle(canvas);
            return;
        }
        if(max>-1) {
            paint.setColor(Color.parseColor("#f78312"));
            for (int i = 0; i <= max; i++) {
                // Example with a 100 px wide logo: i = 0 is drawn at logo_x - 15 with radius 18, i
                // = 1 at logo_x + 14.625 with radius 16, and i = 5 has radius 8.
                float cX = (float)(logo_x+(i-0.5)*(bWith+20-i*3.0)/4.0);
                canvas.drawCircle(cX, (logo_y + bHeight)+40, 18-i*2, paint);
            }
            // Requesting another frame from inside onDraw keeps the view redrawing while circles
            // are shown.
            postInvalidate();
        }
    }

    public void stop(){
        // Leaves current unchanged, so a later startCount resumes from the same step.
        removeCallbacks(runnable);
    }

}
