/*
 * Builds a dialog anchored to the bottom of the screen with three linked wheels (day, hour,
 * minute). They pick a time in ten-minute steps, today, tomorrow or the day after, no earlier than
 * the current time plus 20 minutes rounded down to ten. The Builder stores a listener in a Params
 * object. create() then inflates the layout, fills the wheels from generateDay, generateHour and
 * generateMinute, and refills the hour and minute lists whenever the day or hour wheel changes.
 * The same label strings that are displayed are compared to decide whether today's limits apply.
 * On confirm the dialog closes and the listener receives the three displayed labels.
 */
package sybeto.siji.view.TimePicker;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import sybeto.siji.R;

public class SupeiTimeDialog extends Dialog {
    /**
     * Set only by create(), so a dialog built through the constructor directly has null params.
     */
    private Params params;

    public SupeiTimeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    private void setParams(Params params) {
        this.params = params;
    }

    /**
     * Shared state between Builder and dialog: options read by create() plus the three wheels,
     * which are filled in only at the end of create().
     */
    private static final class Params {
        private OnDateSelectedListener callback;
        private boolean shadow = true;
        private boolean canCancel = true;
        private LoopView loopStartDay;
        private LoopView loopStartMinute;
        private LoopView loopStartHour;
    }

    public static class Builder {
        private final Context context;
        private final Params params;

        public Builder(Context context) {
            this.context = context;
            this.params = new Params();
        }

        /**
         * The second argument is a count of entries, not the last hour: (8, 3) fills the array
         * with i = 8, 9, 10, giving "08:00", "09:00", "10:00".
         */
        private static List<String> generateHourRange(int minHour, int maxHour) {
            String[] hours = new String[maxHour];
            for (int i = minHour; i < minHour + maxHour; i++) {
                hours[i - minHour] = (i < 10 ? "0" : "") + i + ":00";
            }
            return Arrays.asList(hours);
        }

        /**
         * Pads to two digits, so 7 becomes "07" and 15 stays "15"; every hour and minute label
         * uses this.
         */
        private String format(int value) {
            if (value < 10) {
                return "0" + value;
            } else {
                return "" + value;
            }
        }

        /**
         * Reads the wheel fields of params, which are assigned only at the end of create(), so
         * this works only after create() has run.
         */
        private final String[] getCurrDateValues() {
            return new String[]{
                    params.loopStartDay.getItemString(),
                    params.loopStartHour.getItemString(),
                    params.loopStartMinute.getItemString()
            };
        }
        public Builder setOnDateSelectedListener(OnDateSelectedListener listener) {
            params.callback = listener;
            return this;
        }

        /**
         * The first entry decides, in create(), whether the hour and minute wheels start with
         * today's restricted lists.
         */
        private List <String> generateDay() {
            List<String> dayArr = new ArrayList<>();
            int h, m;
            h = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            m = Calendar.getInstance().get(Calendar.MINUTE);
            // From 23:40 on today has no slot left (see generateHour), so the list starts at tomorrow.
            if (h == 23 && m >= 40) {
                dayArr.add("明天");
                dayArr.add("后天");
            } else {
                dayArr.add("今天");
                dayArr.add("明天");
                dayArr.add("后天");
            }
            return dayArr;
        }

        /**
         * Labels have the form "HH时"; generateMinute and the listeners in create() match hours by
         * comparing against this exact text.
         */
        private List<String> generateHour(boolean isToday) {
            List<String> hourArr = new ArrayList<>();
            if (isToday) {
                int start = 0;
                start = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                // From minute 40 on the current hour has no slot 20 minutes ahead and is skipped.
                // At 14:45 the list runs from 15时 to 23时.
                if (Calendar.getInstance().get(Calendar.MINUTE) >= 40)
                    start += 1;
                for (int i = start; i < 24; i++)
                    hourArr.add(format(i) + "时");
            } else {
                for (int i = 0; i < 24; i++)
                    hourArr.add(format(i) + "时");
            }
            return hourArr;
        }

        /**
         * value is an hour label from generateHour and is read only when isToday is true. At 14:25
         * the current hour gives (25+20)/10*10 = 40, so "40分", "50分".
         */
        private List<String> generateMinute(boolean isToday, String value) {
            List<String> minuteArr = new ArrayList<>();
            if (isToday) {
                int h = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                int m = Calendar.getInstance().get(Calendar.MINUTE);
                if (value.equals(format(h) + "时")) {           // 当前小时
                    // At minute 40 or later q would reach 60 and the list would be empty, but
                    // generateHour drops the current hour then, so this branch is not reached with
                    // that hour.
                    m += 20;
                    int q = m / 10;
                    q *= 10;
                    for (int i = q; i <= 50; i += 10)
                        minuteArr.add(format(i) + "分");
                } else {
                    int i = 0;
                    // At 14:55 the earliest slot is 15:15, rounded down to 15:10, so "15时" starts
                    // at "10分". At minutes 40 to 49 it stays at "00分".
                    if (value.equals(format((h + 1)) + "时") && m >= 50)   // 下一个小时
                        i = 10;
                    for (; i <= 50; i += 10)
                        minuteArr.add(format(i) + "分");
                }
            } else {
                for (int i = 0; i <= 50; i += 10)
                    minuteArr.add(format(i) + "分");
            }
            return minuteArr;
        }

        public SupeiTimeDialog create () {
            int themeResId;
            // The theme decides whether the dialog dims what is behind it.
            if (params.shadow)
                themeResId = R.style.Theme_Light_NoTitle_Dialog;
            else
                themeResId = R.style.Theme_Light_NoTitle_NoShadow_Dialog;

            final SupeiTimeDialog dialog = new SupeiTimeDialog(context, themeResId);

            @SuppressLint("InflateParams")
            final View view = LayoutInflater.from(context).inflate(R.layout.picker_supei_dialog, null);

            final LoopView loopDay = (LoopView) view.findViewById(R.id.loop_starday);
            final LoopView loopHour = (LoopView) view.findViewById(R.id.loop_starthour);
            final LoopView loopMinute = (LoopView) view.findViewById(R.id.loop_startMinute);

            loopDay.setItems(generateDay());
            // The minute list is derived from the first hour entry, matching the hour list just
            // set.
            if (loopDay.items.contains("今天")) {
                loopHour.setItems(generateHour(true));
                loopMinute.setItems(generateMinute(true, loopHour.items.get(0)));
            } else {
                loopHour.setItems(generateHour(false));
                loopMinute.setItems(generateMinute(false, loopHour.items.get(0)));
            }

            loopDay.setListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    if (loopDay.getItemString().equals("今天")) {
                        loopHour.setItems(generateHour(true));
                        // The minute list is rebuilt 100 ms later from whatever hour getItemString
                        // reports at that moment, not in the same call as setItems on the hour
                        // wheel.
                        loopHour.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loopMinute.setItems(generateMinute(true, loopHour.getItemString()));
                            }
                        }, 100);
                    } else {
                        loopHour.setItems(generateHour(false));
                        // The hour label is ignored when isToday is false, so an empty string
                        // suffices and all six minute slots are listed.
                        loopMinute.setItems(generateMinute(false, ""));
                    }
                }
            });

            loopHour.setListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    // Uses the index passed to the callback to look up the hour label; the day
                    // wheel's current text decides whether today's limits apply.
                    loopMinute.setItems(generateMinute(loopDay.getItemString().equals("今天"), loopHour.items.get(index)));
                }
            });

            view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // The listener must have been set through setOnDateSelectedListener before
                    // confirm is pressed, since it is called without a null check. It gets labels
                    // such as {"明天", "09时", "30分"}.
                    dialog.dismiss();
                    params.callback.onDateSelected(new String[]{
                            loopDay.getItemString(),
                            loopHour.getItemString(),
                            loopMinute.getItemString()
                    });
                }
            });

            view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // Clearing the decor padding and using MATCH_PARENT width makes the dialog span the
            // screen edge to edge, pinned to the bottom.
            Window win = dialog.getWindow();
            win.getDecorView().setPadding(0,0,0,0);
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            win.setAttributes(lp);
            win.setGravity(Gravity.BOTTOM);
            win.setWindowAnimations(R.style.Animation_Bottom_Rising);
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(params.canCancel);
            dialog.setCancelable(params.canCancel);
            // Storing the wheels here lets getCurrDateValues read the current selection later.
            params.loopStartDay = loopDay;
            params.loopStartHour = loopHour;
            params.loopStartMinute = loopMinute;
            dialog.setParams(params);
            return dialog;
        }

    }

    public interface OnDateSelectedListener {
        void onDateSelected(String[] value);
    }
}
