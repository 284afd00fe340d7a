/*
 * Wheel picker that draws up to seven rows of text around a highlighted center row. Its state is
 * selectedItem plus a pixel offset. Drags and fling steps both go through moveBy, which shifts
 * offset and moves selectedItem by whole rows once offset passes half a row. settle zeroes the
 * offset and schedules the selection callback. Flings arrive through scrollBy and run as a posted
 * frame loop that slows down until it settles.
 */
package sybeto.siji.view.TimePicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：上下拖动或快速滑动，松手后停在最近的一项并回调选中下标
 */
public class LoopView extends View {
    private static final int VISIBLE_COUNT = 5;

    /**
     * Public and replaceable; setItems keeps the caller's list itself, so outside edits to it show
     * up at the next draw.
     */
    public List<String> items = new ArrayList<>();
    OnItemSelectedListener onItemSelectedListener;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    private int centerTextColor = Color.parseColor("#333333");
    private int outerTextColor = Color.parseColor("#AFAFAF");
    private int selectedItem = 0;
    /**
     * 相对选中项的滚动偏移（px）
     */
    private float offset = 0;
    private float lastY;
    private float velocity;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Text size is 16sp, and the row height is derived from it, so this size drives the whole
        // layout.
        paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
        gestureDetector = new GestureDetector(context, new LoopViewGestureListener(this));
    }

    public void setItems(List<String> list) {
        items = list == null ? new ArrayList<String>() : list;
        // Keeps the current index if it is still valid; otherwise it moves to the last item, or to
        // 0 for an empty list.
        if (selectedItem >= items.size()) selectedItem = Math.max(0, items.size() - 1);
        offset = 0;
        invalidate();
    }

    public void setInitPosition(int position) {
        // Clamps into 0..size-1; with no items the position becomes 0.
        selectedItem = Math.max(0, Math.min(position, Math.max(0, items.size() - 1)));
        invalidate();
    }

    public void setListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    /**
     * 参数是颜色资源 id（也接受颜色值）
     */
    public void setCenterTextColor(int color) {
        centerTextColor = resolveColor(color);
    }

    public void setOuterTextColor(int color) {
        outerTextColor = resolveColor(color);
    }

    private int resolveColor(int color) {
        // The int is tried as a color resource id first; if that lookup throws, it is used
        // directly as a color value.
        try {
            return ContextCompat.getColor(getContext(), color);
        } catch (Exception e) {
            return color;
        }
    }

    public int getSelectedItem() {
        return selectedItem;
    }

    public String getItemString() {
        // An empty list gives an empty string instead of an index error.
        return items.isEmpty() ? "" : items.get(selectedItem);
    }

    private float itemHeight() {
        // Row height is 2.2 times the text size: 16sp at scaledDensity 2 is 32px, so each row is
        // 70.4px tall.
        return paint.getTextSize() * 2.2f;
    }

    /**
     * 快速滑动：按速度继续滚动并逐渐停下
     */
    public void scrollBy(float velocityY) {
        // Converts fling speed to pixels per 16ms frame; a speed of 1200 gives 20px on the first
        // frame.
        velocity = velocityY / 60f;
        post(flingRunnable);
    }

    private final Runnable flingRunnable = new Runnable() {
        @Override
        public void run() {
            // Each frame keeps 90% of the speed. Starting from 20px, the wheel makes 22 moves,
            // about 180px in all, before the speed drops below 2 and the wheel settles.
            if (Math.abs(velocity) < 2) {
                settle();
                return;
            }
            moveBy(velocity);
            velocity *= 0.9f;
            postDelayed(this, 16);
        }
    };

    private void moveBy(float dy) {
        offset += dy;
        float h = itemHeight();
        // A positive offset means the rows moved down, bringing earlier items up. With 70.4px
        // rows, a 40px drag passes 35.2, so selectedItem drops by one and offset becomes -30.4.
        while (offset > h / 2 && selectedItem > 0) {
            selectedItem--;
            offset -= h;
        }
        while (offset < -h / 2 && selectedItem < items.size() - 1) {
            selectedItem++;
            offset += h;
        }
        // At either end, the wheel cannot be pulled past the first or last item.
        if (selectedItem == 0 && offset > 0 || selectedItem == items.size() - 1 && offset < 0) offset = 0;
        invalidate();
    }

    private void settle() {
        offset = 0;
        invalidate();
        // The callback is delayed 200ms and skipped for an empty list.
        if (onItemSelectedListener != null && !items.isEmpty()) postDelayed(new OnItemSelectedRunnable(this), 200);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events that the gesture detector consumes skip the switch below.
        if (gestureDetector.onTouchEvent(event)) return true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any fling in progress.
                removeCallbacks(flingRunnable);
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                moveBy(event.getY() - lastY);
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                settle();
                break;
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default height is five rows unless the parent constrains it.
        int h = (int) (itemHeight() * VISIBLE_COUNT);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (items.isEmpty()) return;
        float h = itemHeight();
        float centerY = getHeight() / 2f;
        // Half of ascent plus descent, subtracted below, centers each line of text on its row
        // position.
        float textOffset = (paint.descent() + paint.ascent()) / 2;
        // Draws rows -3 to +3, one beyond the five visible on each side, so a row sliding in
        // during a drag is already painted.
        for (int i = -VISIBLE_COUNT / 2 - 1; i <= VISIBLE_COUNT / 2 + 1; i++) {
            int index = selectedItem + i;
            if (index < 0 || index >= items.size()) continue;
            float y = centerY + i * h + offset;
            paint.setColor(i == 0 ? centerTextColor : outerTextColor);
            canvas.drawText(String.valueOf(items.get(index)), getWidth() / 2f, y - textOffset, paint);
        }
        paint.setColor(outerTextColor);
        // Two lines half a row above and below the center frame the selected row.
        canvas.drawLine(0, centerY - h / 2, getWidth(), centerY - h / 2, paint);
        canvas.drawLine(0, centerY + h / 2, getWidth(), centerY + h / 2, paint);
    }
}
