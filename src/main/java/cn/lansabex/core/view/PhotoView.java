/*
 * An ImageView that, once enable() has been called, passes every touch to a pinch detector and to
 * a tap-and-scroll detector. Pinches and double taps both go through zoom(), which clamps the
 * cumulative scale to 1..MAX_SCALE and applies it to one shared Matrix. The first zoom copies the
 * current image matrix and switches to MATRIX scale type, so the picture does not jump. Returning
 * to scale 1 restores the earlier scale type. Before enable(), touches get the ordinary ImageView
 * handling.
 */
package cn.lansabex.core.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的大图：enable() 后支持双指缩放、双击放大/还原、放大后拖动，单击仍是点击
 */
public class PhotoView extends ImageView {

    private static final float MAX_SCALE = 4f;
    private boolean enabled;
    /**
     * Cumulative zoom relative to the unzoomed picture; 1 means not zoomed, and zoom() keeps it
     * between 1 and MAX_SCALE.
     */
    private float scale = 1f;
    private final Matrix matrix = new Matrix();
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private ScaleType originalScaleType;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // When zoomed, the factor 1/scale brings the scale back to 1 (at scale 3 the
                // factor is 0.333). Otherwise the picture doubles around the tap point.
                zoom(scale > 1f ? 1f / scale : 2f, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (scale > 1f) {
                    matrix.postTranslate(-dx, -dy);
                    setImageMatrix(matrix);
                }
                return true;
            }
        });
    }

    public void enable() {
        enabled = true;
    }

    private void zoom(float factor, float x, float y) {
        // Recomputing factor after clamping keeps the matrix and scale in step: at scale 3 a pinch
        // factor of 2 gives target 4 and factor 4/3.
        float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        factor = target / scale;
        if (target == 1f && originalScaleType != null) {
            // 还原到原来的显示方式
            scale = 1f;
            setScaleType(originalScaleType);
            originalScaleType = null;
            return;
        }
        if (getScaleType() != ScaleType.MATRIX) {
            originalScaleType = getScaleType();
            matrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
        matrix.postScale(factor, factor, x, y);
        scale = target;
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enabled) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }
}
