/*
 * Turns a fling into a wheel scroll: onFling passes only the vertical velocity to the LoopView's
 * scrollBy and returns true to mark the gesture handled.
 */
package sybeto.siji.view.TimePicker;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class LoopViewGestureListener extends GestureDetector.SimpleOnGestureListener {
    final LoopView loopView;
    
    LoopViewGestureListener(LoopView loopview) {
        loopView = loopview;
        
    }
    
    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        loopView.scrollBy(velocityY);
        return true;
    }
}
