/*
 * Builds a bottom-anchored dialog with day, hour and minute wheels for picking a time at least ten
 * minutes from now, in ten-minute steps. Builder.create inflates the layout and fills each wheel
 * from the current time plus ten minutes. It then wires listeners so that a day change rebuilds
 * the hour and minute lists and an hour change rebuilds the minute list. Those listeners change
 * the shared hourList and minuteList and reuse the hour and minute computed once in create, so
 * today's limits stay fixed at the moment the dialog was built. The finish button dismisses the
 * dialog and passes the three wheel labels to the OnDateSelectedListener.
 */
package sybeto.siji.view.TimePicker;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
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

/**
 * 时间选择对话框
 */
public class PickerDialog extends Dialog {
    
    
    /**
     * Receives the Builder's Params at the end of create, so it holds the same wheel references
     * and callback as the Builder.
     */
    private Params params;
    
    /**
     * 时间选择对话框构造器
     */
    public static class Builder {
        private final Context context;
        /**
         * This object is shared with the built dialog. Its wheel fields stay null until create
         * finishes, and the finish handler reads callback at tap time, so a listener set on the
         * Builder after create is still used.
         */
        private final Params params;
        

        /**
         * Collects what getItemString returns for each wheel in day, hour, minute order, e.g.
         * {"今天", "14点", "30分"}. It only works after create has stored the wheels in params.
         */
        private final String[] getCurrDateValues() {
            String[] values = new String[3];
            values[0] = params.loopStartDay.getItemString();
            values[1] = params.loopStartHour.getItemString();
            values[2] = params.loopStartMinute.getItemString();
            
            return values;
        }
        
        /**
         * set onDateSelectedListener
         */
        public Builder setOnDateSelectedListener(OnDateSelectedListener callback) {
            // The finish button calls this callback without a null check, so it must be set before
            // the user taps finish.
            params.callback = callback;
            return this;
        }
        
        public Builder(Context context) {
            this.context = context;
            params = new Params();
        }
        
        /**
         * Each call inflates fresh wheels but stores them into the same Params. A second create on
         * one Builder would therefore point the first dialog's finish handler at the new wheels.
         */
        public PickerDialog create() {

            // The shadowed theme is chosen when params.shadow is true, which is its default.
            final PickerDialog dialog = new PickerDialog(context,
                    params.shadow ? R.style.Theme_Light_NoTitle_Dialog : R.style.Theme_Light_NoTitle_NoShadow_Dialog);
            View layout = LayoutInflater.from(context).inflate(R.layout.picker_dialog, null);
            LoopView loopday = (LoopView) layout.findViewById(R.id.loop_starday);
            List dayList = new ArrayList<>();
            dayList.add("今天");
            dayList.add("明天");
            dayList.add("后天");
            // From 23:40 on, ten minutes ahead is 23:50 or later and today has no hour left, so
            // the wheel starts at tomorrow; the branches below read the label, not the index.
            Calendar now = Calendar.getInstance();
            if (now.get(Calendar.HOUR_OF_DAY)==23&&now.get(Calendar.MINUTE)>=40){
                dayList.remove(0);
            }
            loopday.setItems(dayList);
            Log.i("dayList", "create: ---->>" + dayList);
            loopday.setInitPosition(0);
            loopday.setCenterTextColor(R.color.colorText);
            loopday.setOuterTextColor(R.color.colorTextHint);
            loopday.invalidate();
            LoopView loophour = layout.findViewById(R.id.loop_starthour);
            List hourList=new ArrayList();
            // 当前时间加10分钟
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.MINUTE, 10);
            // hour and minute are read once from now plus ten minutes, and every listener below
            // captures them. For example, at 14:35 they are 14 and 45, which gives 14点 to 23点 for
            // today.
            final int  hour=calendar.get(Calendar.HOUR_OF_DAY);
            final int  minute=calendar.get(Calendar.MINUTE);
            // For today the hour wheel starts at the hour of the cutoff; for any other day it
            // lists all 24 hours, 0点 to 23点.
            if ("今天".equals(loopday.getItemString())){
                for (int i=0;i<24;i++){
                    if (i>=hour){
                        hourList.add(i+"点");
                    }
                }
            }else {
                for (int i=0;i<24;i++){
                    hourList.add(i+"点");
                }
            }

            Log.i("hourList", "create: ---->>"+hourList);
            // hourList itself is handed to the wheel; the day listener later clears and refills
            // this same object.
            loophour.setItems(hourList);
            loophour.setInitPosition(0);
            loophour.setCenterTextColor(R.color.colorText);
            loophour.setOuterTextColor(R.color.colorTextHint);
            loophour.invalidate();
            LoopView loopminute = layout.findViewById(R.id.loop_startMinute);
            // Declared final so the listeners can capture it; they clear and refill this same
            // list.
            final List minuteList = new ArrayList();
            if ("今天".equals(loopday.getItemString())){
                Log.i("minute", "create: ---->>"+minute);
                Log.i("start", "create: ---->>"+loophour.getSelectedItem());
                // Only multiples of ten from 0 to 50 are considered, so the minute wheel offers at
                // most six entries.
                for (int i=0;i<=50;i++){
                    if (i%10==0){
                        // Slots after the cutoff minute in the current hour are kept. For example,
                        // minute 25 gives 30分, 40分 and 50分.
                        if (i>minute){
                            minuteList.add(i+"分");
                        }else if (minute>=50){
                            List  list1=new ArrayList();
                            for (int j=0;j<24;j++){
                                if (j>hour){
                                    list1.add(j+"点");
                                }
                            }
                            loophour.setItems(list1);
                            minuteList.add(i+"分");

                        }else if (minute<=10){
                            List list2=new ArrayList();
                            for (int j=0;j<24;j++){
                                if (j>=hour){
                                    list2.add(j+"点");
                                }
                            }
                            loophour.setItems(list2);
                            for (int k=10;k<=50;k++){
                                if (k%10==0){
                                    minuteList.add(k+"分");
                                }
                            }
                            break;

                        }
                    }

                }
                loophour.setListener(new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int index) {
                        int i1 = loophour.getSelectedItem();
                        if (i1==0&&"今天".equals(loopday.getItemString())){
                            for (int i=0;i<=50;i++){
                                if (i%10==0){
                                    if (i>minute){
                                        minuteList.add(i+"分");
                                    }else if (minute>=50){
                                        List  list3=new ArrayList();
                                        for (int j=0;j<24;j++){
                                            if (j>hour){
                                                list3.add(j+"点");
                                            }
                                        }
                                        loophour.setItems(list3);
                                        minuteList.add(i+"分");

                                    }else if (minute<=10){
                                        List list2=new ArrayList();
                                        for (int j=0;j<24;j++){
                                            if (j>=hour){
                                                list2.add(j+"点");
                                            }
                                        }
                                        loophour.setItems(list2);
                                        for (int k=10;k<50;k++){
                                            if (k%10==0){
                                                minuteList.add(k+"分");
                                            }
                                        }

                                    }
                                }

                            }
                        }else {
                            for (int i=10;i<50;i++){
                                if (i%10==0){
                                    minuteList.add(i+"分");
                                }
                            }
                        }
                    }
                });
                loopminute.setItems(minuteList);
                // Rebuilds minuteList from scratch whenever the hour selection changes, then sets
                // it on the minute wheel again.
                loophour.setListener(new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int index) {
                        minuteList.clear();
                        int i1 = loophour.getSelectedItem();
                        // For today, index 0 is the earliest listed hour and the only one the
                        // cutoff can limit; every other hour, and every hour on other days, gets
                        // 0分 to 50分.
                        if (i1!=0||!"今天".equals(loopday.getItemString())){
                            for (int i=0;i<=50;i++){
                                if (i%10==0){
                                    minuteList.add(i+"分");
                                }
                            }
                        }else {
                            // Same cutoff rules as in create, but the hour wheel is left
                            // unchanged. Minute 50 or more offers all six slots, minute 0 to 10
                            // offers 10分 to 50分, and otherwise only the slots after minute are
                            // offered.
                            for (int i=0;i<=50;i++){
                                if (i%10==0){
                                    if (i>minute){
                                        minuteList.add(i+"分");
                                    }else if (minute>=50){
                                        minuteList.add(i+"分");
                                    }else if (minute<=10){
                                        for (int k=10;k<=50;k++){
                                            if (k%10==0){
                                                minuteList.add(k+"分");
                                            }
                                        }
                                        break;
                                    }
                                }

                            }
                        }

                        loopminute.setItems(minuteList);

                    }
                });


            }else {
                // Days other than today have no cutoff, so all six slots from 0分 to 50分 are
                // offered.
                for (int i=0;i<=50;i++){
                    if (i%10==0){
                        minuteList.add(i+"分");
                    }

                }
                loophour.setListener(new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int index) {
                        for (int i=0;i<=50;i++){
                            if (i%10==0){
                                minuteList.add(i+"分");
                            }

                        }
                    }
                });
                loopminute.setItems(minuteList);
            }
            Log.i("minuteList", "create: ---->>"+minuteList);
            loopminute.setItems(minuteList);
            // Each wheel starts at its first entry, which for today is the earliest time the
            // cutoff allows.
            loopminute.setInitPosition(0);
            loopminute.setCenterTextColor(R.color.colorText);
            loopminute.setOuterTextColor(R.color.colorTextHint);
            loopminute.invalidate();
            // A day change rebuilds hourList from the hour captured in create. It then rebuilds
            // minuteList with the same cutoff rules, including moving the hour wheel to later
            // hours when minute is 50 or more.
            loopday.setListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    // Cleared first because the hour wheel holds this same list object; without
                    // the clear, new hours would be appended after the old ones.
                    hourList.clear();
                    if ("今天".equals(loopday.getItemString())){
                        for (int i=0;i<24;i++){
                            if (i>=hour){
                                hourList.add(i+"点");
                            }
                        }
                    }else {
                        for (int i=0;i<24;i++){
                            hourList.add(i+"点");
                        }
                    }
                    loophour.setItems(hourList);
                    loophour.invalidate();
                    minuteList.clear();
                    // Minutes are limited only when today is chosen and the hour wheel is on its
                    // first entry.
                    if ("今天".equals(loopday.getItemString())&&loophour.getSelectedItem()==0){
                        for (int i=0;i<=50;i++){
                            if (i%10==0){
                                if (i>minute){
                                    minuteList.add(i+"分");
                                }else if (minute>=50){
                                    List  list=new ArrayList();
                                    for (int j=0;j<24;j++){
                                        if (j>hour){
                                            list.add(j+"点");
                                        }
                                    }
                                    loophour.setItems(list);
                                    minuteList.add(i+"分");

                                }else if (minute<=10){
                                    List list1=new ArrayList();
                                    for (int j=0;j<24;j++){
                                        if (j>=hour){
                                            list1.add(j+"点");
                                        }
                                    }
                                    loophour.setItems(list1);
                                    for (int k=10;k<=50;k++){
                                        if (k%10==0){
                                            minuteList.add(k+"分");
                                        }
                                    }
                                    break;
                                }
                            }

                        }

                    }else {
                        for (int i=0;i<=50;i++){
                            if (i%10==0){
                                minuteList.add(i+"分");
                            }

                        }
                    }
                    loopminute.invalidate();
                }
            });
            // callback
            layout.findViewById(R.id.tx_finish).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    params.callback.onDateSelected(getCurrDateValues());
                }
            });
            // Cancel only dismisses the dialog; the callback is not invoked.
            layout.findViewById(R.id.tx_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // The window gets zero decor padding, full width and content height, is pinned to the
            // bottom edge and uses the rising animation style.
            Window window = dialog.getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.Animation_Bottom_Rising);
            dialog.setContentView(layout);
            // When canCancel is true, which is its default, both a tap outside and the back key
            // close the dialog.
            dialog.setCanceledOnTouchOutside(params.canCancel);
            dialog.setCancelable(params.canCancel);
            // The wheels are stored only after the listeners are wired. getCurrDateValues reads
            // them from here, so the finish button depends on this step.
            params.loopStartDay=loopday;
            params.loopStartMinute=loopminute;
            params.loopStartHour=loophour;
            dialog.setParams(params);
            return dialog;
        }
        
        // 小时标签列表 例：08:00
        private static List<String> buildHourLabels(int start, int count) {
            // Returns zero-padded labels for count consecutive hours starting at start, e.g. start
            // 9, count 2 gives 09:00 and 10:00. Labels do not wrap, so start 23, count 2 gives
            // 24:00. The list comes from Arrays.asList, so it is fixed-size.
            String[] labels = new String[count];
            for (int i = start; i < start + count; ++i) {
                labels[i - start] = ((i < 10) ? "0" : "") + i + ":00";
            }
            return Arrays.asList(labels);
        }
    }
    
    public PickerDialog(Context context, int theme) {
        super(context, theme);
        
    }
    
    /**
     * 设置弹出参数
     */
    private void setParams(Params params) {
        this.params = params;
    }
    
    /**
     * 监听日期选择
     */
    public static interface OnDateSelectedListener {
        /**
         * @param date 依次为日期、小时、分钟
         */
        public void onDateSelected(String[] date);
    }
    
    /**
     * Holds the options and wheel references shared by the Builder and the dialog; shadow and
     * canCancel both default to true.
     */
    private final static class Params {
        /**
         * 点击监听
         */
        private OnDateSelectedListener callback;
        private LoopView loopStartDay;
        private LoopView loopStartHour;
        private LoopView loopStartMinute;
        private boolean shadow = true;
        private boolean canCancel = true;
        

        
    }
}
