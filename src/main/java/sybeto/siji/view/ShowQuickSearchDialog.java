/*
 * Date-range dialog built in code. Two tappable text fields each open a DatePickerDialog and show
 * the chosen day as yyyy-MM-dd. Reset blanks both fields. Confirm passes their current text to the
 * ConfirmListener and closes the dialog.
 */
package sybeto.siji.view;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

/**
 * 快单查询：选开始、结束日期（yyyy-MM-dd），确定后回调，可清空
 */
public class ShowQuickSearchDialog extends Dialog {

    public interface ConfirmListener {
        void confirm(String start, String end);
    }

    private ConfirmListener confirmListener;
    /**
     * Final, so the reset and confirm click handlers can read them; they hold the only copy of the
     * chosen dates.
     */
    private final TextView startView, endView;

    public ShowQuickSearchDialog(Context context, String startDate, String endDate) {
        super(context);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        startView = dateField(context, "开始日期", startDate);
        endView = dateField(context, "结束日期", endDate);
        Button clear = new Button(context);
        clear.setText("重置");
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset keeps the dialog open, and the cleared fields show their hints again.
                startView.setText("");
                endView.setText("");
            }
        });
        Button ok = new Button(context);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Either value may be an empty string or the text passed in, and start is not
                // checked against end. The dialog closes even when no listener is set.
                if (confirmListener != null) confirmListener.confirm(startView.getText().toString(), endView.getText().toString());
                dismiss();
            }
        });
        layout.addView(startView);
        layout.addView(endView);
        layout.addView(clear);
        layout.addView(ok);
        setContentView(layout);
    }

    private TextView dateField(final Context context, String hint, String value) {
        final TextView tv = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setHint(hint);
        tv.setText(value);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the current day, not on the date already in the field.
                Calendar c = Calendar.getInstance();
                new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // Calendar months count from zero, so month 0 is written as 01. The fixed
                        // locale keeps the digit format independent of the device setting.
                        tv.setText(String.format(Locale.CHINA, "%d-%02d-%02d", year, month + 1, day));
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        return tv;
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }
}
