/*
 * Draws a colored bar at the bottom or top edge of the selected child and slides it toward the
 * next child as the pager moves. onViewPagerPageChanged stores the index and offset and calls
 * invalidate. onDraw then uses the custom colorizer if one is set, otherwise the default one, and
 * computes the bar's edges, inset and color. The bar width comes from the shared `width` field. If
 * that field is zero, it is measured once from the selected TextView's text at 14sp and then kept
 * for every tab until setWidth changes it.
 */
package sybeto.siji.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lansabex.core.utils.DensityUtils;

/**
 * Layout holding the tab views and drawing the indicator of the selected tab.
 */
public class SlidingTabStrip extends LinearLayout {

    /**
     * BOTTOM is the default and the only placement that can draw the gradient; TOP draws a plain
     * bar along the upper edge.
     */
    enum TabStripPosition {TOP, BOTTOM}

    private static final int SELECTED_INDICATOR_THICKNESS_DIPS = 2;
    private static final int DEFAULT_SELECTED_INDICATOR_COLOR = Color.parseColor("#f78312");

    private static final int DEFAULT_BOTTOM_BORDER_THICKNESS_DIPS = 1;
    private static final byte DEFAULT_BOTTOM_BORDER_COLOR_ALPHA = 0x26;
    /**
     * Target indicator width in pixels. Zero means it is measured from the selected tab's text on
     * the next draw.
     */
    private int width=0;
    /**
     * When true and placement is BOTTOM, the bar gets a fixed two-stop gradient and is shortened
     * by `jianbian` on each side.
     */
    private boolean isJianbian = true;

    private final int mBottomBorderThickness;
    private final Paint mBottomBorderPaint;

    private final int mSelectedIndicatorThickness;
    private final Paint mSelectedIndicatorPaint;

    private final int mDefaultBottomBorderColor;
    public TabStripPosition position = TabStripPosition.BOTTOM;

    private final SimpleTabColorizer mDefaultTabColorizer;

    private int mSelectedPosition;
    private float mSelectionOffset;

    private SlidingTabLayout.TabColorizer mCustomTabColorizer;

    SlidingTabStrip(Context context) {
        this(context, null);
    }

    SlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // LinearLayout skips onDraw by default, so without this the indicator would never be
        // painted.
        setWillNotDraw(false);

        final float density = getResources().getDisplayMetrics().density;

        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorForeground,
                outValue, true);
        final int themeForegroundColor = outValue.data;

        // Uses the theme foreground color with alpha 0x26, about 15% opacity.
        mDefaultBottomBorderColor = setColorAlpha(themeForegroundColor,
                DEFAULT_BOTTOM_BORDER_COLOR_ALPHA);

        mDefaultTabColorizer = new SimpleTabColorizer();
        mDefaultTabColorizer.setIndicatorColors(DEFAULT_SELECTED_INDICATOR_COLOR);

        // Converts dips to pixels and truncates, e.g. density 2.75 gives a 2px border and a 5px
        // indicator.
        mBottomBorderThickness = (int) (DEFAULT_BOTTOM_BORDER_THICKNESS_DIPS * density);
        mBottomBorderPaint = new Paint();
        mBottomBorderPaint.setColor(mDefaultBottomBorderColor);

        mSelectedIndicatorThickness = (int) (SELECTED_INDICATOR_THICKNESS_DIPS * density);
        mSelectedIndicatorPaint = new Paint();
    }

    public void setCustomTabColor() {
        // -1 as an ARGB int is opaque white. The custom colorizer is not cleared here, so it still
        // wins in onDraw if one was set.
        mDefaultTabColorizer.setIndicatorColors(-1);
        mBottomBorderPaint.setColor(Color.TRANSPARENT);
        invalidate();
    }

    public void setWidth(int width){
        // Does not invalidate, so the new width shows on the next draw.
        this.width = width;
    }

    void setCustomTabColorizer(SlidingTabLayout.TabColorizer customTabColorizer) {
        mCustomTabColorizer = customTabColorizer;
        invalidate();
    }

    void setSelectedIndicatorColors(int... colors) {
        // Make sure that the custom colorizer is removed
        mCustomTabColorizer = null;
        mDefaultTabColorizer.setIndicatorColors(colors);
        invalidate();
    }

    public void setIsJianbian(boolean isJianbian){
        this.isJianbian = isJianbian;
    }

    void setTabPosition(TabStripPosition position){
        this.position = position;
    }

    /**
     * `position` is the tab on the left of the transition and `positionOffset` is the fraction,
     * from 0 up to 1, moved toward the next tab.
     */
    void onViewPagerPageChanged(int position, float positionOffset) {
        mSelectedPosition = position;
        mSelectionOffset = positionOffset;
        invalidate();
    }
    /**
     * 计算字符串的长度（像素）
     */
    public float getTextWidth(Context context , String str , int defaultSize){
        // Text size is defaultSize sp scaled by scaledDensity, e.g. 14 at scaledDensity 3 gives
        // 42px before measuring.
        TextPaint mTextPaint = new TextPaint();
        float scaleTextSize = defaultSize;
        mTextPaint.setTextSize(context.getResources().getDisplayMetrics().scaledDensity * scaleTextSize);
        float length = mTextPaint.measureText(str);
        return length;
    }
    @Override
    protected void onDraw(Canvas canvas) {
        final int height = getHeight();
        final int childCount = getChildCount();
        final SlidingTabLayout.TabColorizer tabColorizer = mCustomTabColorizer != null
                ? mCustomTabColorizer
                : mDefaultTabColorizer;

        // Thick colored indicator at the current selection
        if (childCount > 0) {
            // mSelectedPosition must be a valid child index; otherwise getChildAt returns null and
            // the getLeft call below throws.
            View selectedTitle = getChildAt(mSelectedPosition);
            if(selectedTitle instanceof TextView){
                if(width==0){
                    width = (int) getTextWidth(getContext(),((TextView) selectedTitle).getText().toString(),14);
                }
            }
            // With width 120px and 21dp = 63px (density 3), dis is 57 and jianbian is 28, so the
            // gradient bar is 120 - 56 = 64px, about 21dp. A width under 21dp makes jianbian
            // negative and widens the bar.
            int dis = width - DensityUtils.dp2px(getContext(),21);
            int jianbian = (int) (1*dis/2.00);
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();
            // Taken from the selected tab before interpolation, so padding depends on the current
            // tab's width only.
            int lineWidth = right - left;
            int color = tabColorizer.getIndicatorColor(mSelectedPosition);

            // Interpolates only while the pager is between pages and a next tab exists.
            if (mSelectionOffset > 0f && mSelectedPosition < (getChildCount() - 1)) {
                int nextColor = tabColorizer.getIndicatorColor(mSelectedPosition + 1);
                if (color != nextColor) {
                    // The offset weights the next tab's color, e.g. offset 0.25 gives 25% next and
                    // 75% current.
                    color = blendColors(nextColor, color, mSelectionOffset);
                }

                // Draw the selection partway between the tabs
                View nextTitle = getChildAt(mSelectedPosition + 1);
                // With left at 0, the next tab's left at 200 and offset 0.5, the edge lands at
                // 100.
                left = (int) (mSelectionOffset * (nextTitle.getLeft() - left) + left);
                right = (int) (mSelectionOffset * (nextTitle.getRight() - right) + right);
            }

            mSelectedIndicatorPaint.setColor(color);
            // Clears the gradient from a previous frame so the non-gradient branches draw in the
            // solid colorizer color.
            mSelectedIndicatorPaint.setShader(null);
            int padding = 0;
            // Centers the capped width inside the tab, e.g. a 300px tab with width 120 gets 90px
            // of padding per side. Tabs no wider than `width` get no padding.
            if(lineWidth > width){
                padding = (lineWidth - width)/2;
            }
            if(position == TabStripPosition.BOTTOM){
                if(isJianbian){
                    // The gradient spans the padded edges while the rectangle is inset further by
                    // jianbian, so only its middle shows. Since the shader supplies the RGB, the
                    // colorizer color has no visible effect here apart from alpha.
                    LinearGradient linearGradient = new LinearGradient(left+padding, height - mSelectedIndicatorThickness, right-padding, height,
                            Color.parseColor("#FF641B"),Color.parseColor("#FF8C4A"), Shader.TileMode.MIRROR);
                    //设置着色器
                    mSelectedIndicatorPaint.setShader(linearGradient);
                    canvas.drawRect(left+padding+jianbian, height - mSelectedIndicatorThickness,
                            right-padding-jianbian, height, mSelectedIndicatorPaint);
                }else{
                    canvas.drawRect(left+padding, height - mSelectedIndicatorThickness,
                            right-padding, height, mSelectedIndicatorPaint);
                }
            }else{
                // Top placement ignores isJianbian and uses the plain paint color.
                canvas.drawRect(left+padding, 0,
                        right-padding, mSelectedIndicatorThickness, mSelectedIndicatorPaint);
            }
        }
    }

    /**
     * Set the alpha value of the {@code color} to be the given {@code alpha} value.
     */
    private static int setColorAlpha(int color, byte alpha) {
        // Keeps the RGB channels and replaces only the alpha.
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Blend {@code color1} and {@code color2} using the given ratio.
     *
     * @param ratio of which to blend. 1.0 will return {@code color1}, 0.5 will give an even blend,
     *              0.0 will return {@code color2}.
     */
    private static int blendColors(int color1, int color2, float ratio) {
        // Each channel is a weighted average, truncated to int. Color.rgb makes the result opaque,
        // so any alpha in the inputs is lost.
        final float inverseRatio = 1f - ratio;
        float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
        float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
        float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
        return Color.rgb((int) r, (int) g, (int) b);
    }

    public void setTabTripBalanceStatement() {
        // Switches the default colorizer to one fixed color and hides the border, then redraws.
        mDefaultTabColorizer.setIndicatorColors(Color.parseColor("#FF6E26"));
        mBottomBorderPaint.setColor(Color.TRANSPARENT);
        invalidate();
    }

    /**
     * Cycles through its colors by tab index. setIndicatorColors must be called with at least one
     * color before any draw.
     */
    private static class SimpleTabColorizer implements SlidingTabLayout.TabColorizer {
        private int[] mIndicatorColors;

        @Override
        public final int getIndicatorColor(int position) {
            // Modulo wraps the index, e.g. three colors and position 4 picks index 1.
            return mIndicatorColors[position % mIndicatorColors.length];
        }

        void setIndicatorColors(int... colors) {
            mIndicatorColors = colors;
        }
    }
}
