/*
 * Slide-to-confirm bar built on the seek bar. After init, releasing the thumb at the far end locks
 * the bar disabled and reports true. Any earlier release snaps the thumb back to zero and reports
 * false. setStatus lets the caller restore either state without firing the listener.
 */
package sybeto.siji.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * 滑动抢单条：滑到最右松手算完成（getStatus(true)），没滑到头就弹回起点
 */
public class SlideToGrabView extends VerificationSeekBar {

    public interface changeListener {
        void getStatus(boolean status);
    }

    private changeListener listener;

    public SlideToGrabView(Context context) {
        super(context);
    }

    public SlideToGrabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideToGrabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 回到起点并开始监听拖动
     */
    public void init() {
        // init must run before releases are checked, because it installs the only seek-bar
        // listener here and fixes the range at 0-100.
        setMax(100);
        setProgress(0);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // With max at 100, releasing at 99 counts as not done, and the bar resets.
                boolean done = seekBar.getProgress() >= seekBar.getMax();
                if (done) {
                    setEnabled(false);
                } else {
                    setProgress(0);
                }
                if (listener != null) listener.getStatus(done);
            }
        });
    }

    public void setChangeListener(changeListener listener) {
        this.listener = listener;
    }

    /**
     * true 停在终点，false 回到起点并可再滑；不触发监听
     */
    public void setStatus(boolean status) {
        setProgress(status ? getMax() : 0);
        // Enabling follows the state, so a finished bar cannot be dragged again until it is set
        // back to false.
        setEnabled(!status);
    }
}
