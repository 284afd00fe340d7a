/*
 * Collects a six-digit numeric PIN from hardware or soft keyboard keys and draws one cell per
 * digit. Tapping the view focuses it and asks for the soft keyboard, and onCreateInputConnection
 * requests a numeric keyboard. Key events arrive in onKeyDown, which edits the shared password
 * buffer, redraws and notifies the listener. onDraw reads the same buffer for its dots and cursor;
 * the mode and cursor setters change only how the cells are drawn.
 */
package sybeto.siji.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

/**
 * 6 位数字交易密码输入框：每位一个格子，输入的位显示圆点
 */
public class PasswordView extends View {

    public enum Mode {UNDERLINE, RECT}

    /**
     * Callbacks fired from onKeyDown: on each change, on reaching six digits, and on the Enter
     * key.
     */
    public interface PasswordListener {
        void passwordChange(String password);

        void passwordComplete();

        void keyEnterPress(String password, boolean isComplete);
    }

    private static final int LENGTH = 6;
    /**
     * Holds only the digits 0-9 and never more than LENGTH characters.
     */
    private final StringBuilder password = new StringBuilder();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Mode mode = Mode.UNDERLINE;
    private boolean cursorEnable = true;
    private PasswordListener listener;

    public PasswordView(Context context) {
        this(context, null);
    }

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                requestFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) imm.showSoftInput(PasswordView.this, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    public void setPasswordListener(PasswordListener listener) {
        this.listener = listener;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
        invalidate();
    }

    public void setCursorEnable(boolean enable) {
        this.cursorEnable = enable;
        invalidate();
    }

    public String getPassword() {
        return password.toString();
    }

    /**
     * 清空已输入的密码
     */
    public void reset() {
        // Listeners are not told about the clear, so callers that mirror the value must update it
        // themselves.
        password.setLength(0);
        invalidate();
    }

    /**
     * Returning true lets the input method attach to this plain View.
     */
    @Override
    public boolean onCheckIsTextEditor() {
        return true;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Requests a number keyboard with a Done action; the digits themselves are handled in
        // onKeyDown.
        outAttrs.inputType = InputType.TYPE_CLASS_NUMBER;
        outAttrs.imeOptions = EditorInfo.IME_ACTION_DONE;
        return new BaseInputConnection(this, false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A disabled view passes every key to the default handling, so the PIN cannot change.
        if (!isEnabled()) return super.onKeyDown(keyCode, event);
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            // Digits after the sixth are swallowed and have no effect.
            if (password.length() < LENGTH) {
                password.append((char) ('0' + keyCode - KeyEvent.KEYCODE_0));
                invalidate();
                if (listener != null) {
                    listener.passwordChange(getPassword());
                    // passwordComplete follows passwordChange and fires only on the key that
                    // brings the length to six.
                    if (password.length() == LENGTH) listener.passwordComplete();
                }
            }
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (password.length() > 0) {
                password.deleteCharAt(password.length() - 1);
                invalidate();
                if (listener != null) listener.passwordChange(getPassword());
            }
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            // Enter reports the current text and whether it is full; nothing is cleared.
            if (listener != null) listener.keyEnterPress(getPassword(), password.length() == LENGTH);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each digit gets a sixth of the width; in a 600px view the cells are 100px wide.
        float cell = getWidth() / (float) LENGTH;
        float h = getHeight();
        float density = getResources().getDisplayMetrics().density;
        paint.setColor(Color.parseColor("#CCCCCC"));
        paint.setStrokeWidth(density);
        paint.setStyle(Paint.Style.STROKE);
        if (mode == Mode.RECT) {
            canvas.drawRect(0, 0, getWidth(), h, paint);
            for (int i = 1; i < LENGTH; i++) canvas.drawLine(cell * i, 0, cell * i, h, paint);
        } else {
            // Underlines are inset 4dp from each cell edge and drawn 1dp above the bottom, so the
            // stroke stays inside the view.
            for (int i = 0; i < LENGTH; i++) canvas.drawLine(cell * i + 4 * density, h - density, cell * (i + 1) - 4 * density, h - density, paint);
        }
        paint.setColor(Color.parseColor("#333333"));
        paint.setStyle(Paint.Style.FILL);
        // Dots of 5dp radius sit at the cell centers; with two digits in a 600px view they land at
        // x=50 and x=150.
        for (int i = 0; i < password.length(); i++) canvas.drawCircle(cell * i + cell / 2, h / 2, 5 * density, paint);
        // The cursor marks the next empty cell (x=250 in that example) and is hidden once all six
        // cells are filled or the view loses focus.
        if (cursorEnable && hasFocus() && password.length() < LENGTH) {
            float x = cell * password.length() + cell / 2;
            canvas.drawLine(x, h / 4, x, h * 3 / 4, paint);
        }
    }
}
