/*
 * EditText whose cursor follows its enabled state: setEnabled also toggles cursor visibility. A
 * disabled field therefore shows its text without a cursor and reads like a plain label.
 */
package sybeto.siji.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * 可编辑时是输入框，不可编辑时当文字显示（不显示光标）
 */
public class TextEditTextView extends AppCompatEditText {

    public TextEditTextView(Context context) {
        super(context);
    }

    public TextEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setCursorVisible(enabled);
    }
}
