/*
 * Draws a string at 20 dp through an orange-white-orange gradient shader that sweeps back and
 * forth across the text. init measures the text and builds a gradient one step wide. Each onDraw
 * shifts the gradient's local matrix by one step and schedules another draw 100 ms later, so the
 * view keeps redrawing itself.
 */
package cn.lansabex.core.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import cn.lansabex.core.utils.DensityUtils;

public class ShineTextView extends View {

    private Paint paint;//画笔
    private String text = "";//文本
    private float strWidth;//文字的长度
    private LinearGradient linearGradient;//线性渐变
    private Matrix matrix;//渐变图形控制

    private float translateX;//自定义的渐变x轴游标
    private int signleTextWidth;//单个文字长度，用于填充渐变图形长度
    private int count=1;//渐变覆盖的文字个数

    public ShineTextView(Context context) {
        super(context);
        init();
    }

    public ShineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * text must be non-null; the sweep restarts at the left, and the paint and gradient are
     * rebuilt for the new width.
     */
    public void setText(String text) {
        this.text = text;
        translateX = 0;
        init();
    }

    private void init() {
        matrix = new Matrix();//一定要实例化,它转换着渐变图形的坐标
        paint = new Paint();
        paint.setTextSize(DensityUtils.dp2px(getContext(),20));
        paint.setColor(Color.RED);
        strWidth = paint.measureText(text);
        // Average glyph width times count: a 3-character string measuring 60 px gives a 20 px
        // gradient band.
        signleTextWidth = (int) (count*strWidth/text.length());//单个文字长度
        //渐变从(-signleTextWidth,0)到(0,0)，超出该范围的部分按CLAMP方式显示
        linearGradient = new LinearGradient(-signleTextWidth,0,0,0,new int[]{Color.parseColor("#f78312"),Color.WHITE,Color.parseColor("#f78312")},new float[]{0,0.5f,1}, Shader.TileMode.CLAMP);
        paint.setShader(linearGradient);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = DensityUtils.getScreenWidth(getContext());
        // Baseline at y 100 px, starting strWidth to the left of the screen's horizontal centre.
        canvas.drawText(text,width/2-strWidth,100,paint);
        // Trace with strWidth 60 and a 20 px step: translateX goes 20, 40, 60 (the step flips to
        // -20), 40, 20, 0 (the step flips back). The steps are whole pixels, so the return trip
        // lands exactly on 0 for the equality test.
        translateX+=signleTextWidth;//每次画完之后，将游标移动一个文字长度的距离
        if(translateX>=strWidth){
            //当游标移动到文字末尾之后，再让正向移动变成反向移动
            signleTextWidth = -signleTextWidth;
        }
        if(translateX==0){
            //当游标回到初始位置之后，再次正向移动
            signleTextWidth = -signleTextWidth;
        }
        matrix.setTranslate(translateX, 0);
        linearGradient.setLocalMatrix(matrix);//然后我们将matrix设置给图像
        postInvalidateDelayed(100);//再次循环重绘
    }
}
