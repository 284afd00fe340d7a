/*
 * Styles a span with a fixed opaque text color and removes the underline that its UnderlineSpan
 * base adds.
 */
package sybeto.siji.view;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.UnderlineSpan;

public class PhoneClickSpan extends UnderlineSpan {
    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(Color.argb(255, 255, 164,  102));
        ds.setUnderlineText(false);
    }
}
