/*
 * Lets the usual text touch handling run, then reports the touch as handled only when a clickable
 * span lies in the current selection, leaving other touches unconsumed.
 */
package sybeto.siji.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class AutoLinkTextView extends TextView {

    public AutoLinkTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }



    public AutoLinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoLinkTextView(Context context) {
        super(context);
    }

    /**
     * The base class result is discarded, so a touch away from any link returns false even if the
     * base class acted on it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // Consume the touch only when a clickable span lies within the current selection
        SpannableString spannableString = new SpannableString(this.getText());
        ClickableSpan[] links = spannableString.getSpans(this.getSelectionStart()
                , this.getSelectionEnd(), ClickableSpan.class);

        return links.length != 0;
    }
}
