/*
 * Builds a vertical timeline of address rows, inflating one item layout for each AddressModel, and
 * forwards row, delete and frequent-route taps to optional listeners. setAddressModels stores the
 * list and a mode flag, then calls init, which clears all children and rebuilds every row. Changes
 * made to the list afterwards show only after another setAddressModels or init call. Row 0 is the
 * start address and later rows are destinations. Flag 1 shows the route link on row 0 and delete
 * buttons from row 2 onward.
 */
package sybeto.siji.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sybeto.siji.R;
import sybeto.siji.model.AddressModel;

/**
 * 输入层级view
 *
 */

public class MainStepView extends LinearLayout {
    private setOnRouteClickListener setOnRouteClickListener;
    private OnSetDelClickListener onSetDelClickListener;
    private OnSetItem0ClickListener onSetItem0ClickListener;
    private OnSetItemClickListener onSetItemClickListener;
    /**
     * Starts empty, so calling init before setAddressModels adds no rows. setAddressModels
     * replaces it with the caller's list, and getAddressModels returns that same list reference.
     */
    List<AddressModel> addressModels = new ArrayList<>();
    /**
     * Mode switch: 1 shows the route link on row 0 and the delete icons on rows 2 and up; any
     * other value hides both.
     */
    private int flag = 0;


    public MainStepView(Context context) {
        super(context);
    }

    public MainStepView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MainStepView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public List<AddressModel> getAddressModels() {
        return addressModels;
    }

    public void setAddressModels(List<AddressModel> addressModels,int flag) {
        this.addressModels = addressModels;
        this.flag = flag;
        init();
    }



    public void init() {
        // Clearing first keeps repeated calls from stacking duplicate rows. An empty list leaves
        // the view with no children.
        removeAllViews();
        setOrientation(LinearLayout.VERTICAL);
        if (addressModels.size() == 0) {
            return;
        }
        for (int i = 0; i < addressModels.size(); i++) {
            View view = inflate(getContext(), R.layout.item_main_step_view, null);
            final View view_top= view.findViewById(R.id.view_top_main);
            final View view_bottom= view.findViewById(R.id.view_bottom_main);
            ImageView view_color = (ImageView) view.findViewById(R.id.view_color_main);
            final TextView view_input = (TextView) view.findViewById(R.id.view_input_main);
            TextView view_input_2 = (TextView) view.findViewById(R.id.view_input_2_main);
            TextView view_input_3 = (TextView) view.findViewById(R.id.view_input_3_main);
            LinearLayout ll_route=(LinearLayout) view.findViewById(R.id.ll_often_route);
            ImageView view_del=(ImageView) view.findViewById(R.id.img_main_delete);
            LinearLayout ll_item_main_step=(LinearLayout) view.findViewById(R.id.ll_item_main_step);

            // Defaults applied to every row, which the branches below override by position. The
            // third text line stays INVISIBLE, so it still takes up space.
            view_input_3.setVisibility(INVISIBLE);
            view_input_2.setVisibility(INVISIBLE);
            view_color.setImageResource(R.drawable.timelline_dot_normal);
            view_input.setHint("请输入收货地址");
            view_input.setText(addressModels.get(i).getCity());
            view_input_2.setText(addressModels.get(i).getAddress());
            // The street line is shown only when it has text. Otherwise it is GONE, so the row
            // shrinks.
            if (addressModels.get(i).getAddress().length() > 0) {
                view_input_2.setVisibility(VISIBLE);
            } else {
                view_input_2.setVisibility(GONE);
            }


            // Hiding the last row's bottom connector and the first row's top connector keeps the
            // timeline from running past its ends. With a single address, both are hidden on the
            // same row.
            if (i == addressModels.size() - 1) {
                view_bottom.setVisibility(INVISIBLE);
            }

            // Row 0 gets the start icon and the sender-address hint, and it never shows a delete
            // icon. The two flag branches set the same hint and differ only in showing the route
            // link.
            if (i == 0) {
                view_color.setImageResource(R.drawable.ic_main_start_address);
                view_top.setVisibility(INVISIBLE);
                if(flag==1) {
                    view_input.setHint("请输入发货地址");
                    ll_route.setVisibility(VISIBLE);
                }else{
                    view_input.setHint("请输入发货地址");
                    ll_route.setVisibility(GONE);
                }
                view_del.setVisibility(GONE);

            }else if (i==1){
                if (TextUtils.isEmpty(addressModels.get(i).getAddress())) {
                    view_color.setImageResource(R.drawable.ic_main_gray_address);
                } else {
                    view_color.setImageResource(R.drawable.ic_main_end_address);
                }
                ll_route.setVisibility(GONE);
                view_del.setVisibility(GONE);
            }
            else {
                if (TextUtils.isEmpty(addressModels.get(i).getAddress())) {
                    view_color.setImageResource(R.drawable.ic_main_gray_address);
                } else {
                    view_color.setImageResource(R.drawable.ic_main_end_address);
                }
                ll_route.setVisibility(GONE);
                // Delete appears only from index 2 onward, and only when flag is 1.
                if(flag==1){
                    view_del.setVisibility(VISIBLE);
                }else{
                    view_del.setVisibility(GONE);
                }

            }
            // Each click handler captures its own row index. Listener fields are read at click
            // time, so listeners may be set after init.
            final int finalI = i;
            ll_item_main_step.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(finalI ==0){
                        if(onSetItem0ClickListener!=null){
                            onSetItem0ClickListener.onSetItem0Click();//地址0
                        }
                    }else {
                        if (onSetItemClickListener != null) {
                            // The index is passed as a string; for example, tapping the third row
                            // reports "2".
                            onSetItemClickListener.onSetItemClick(String.valueOf(finalI));//地址其他
                        }
                    }

                }
            });
            view_del.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onSetDelClickListener!=null){
                        // Reports the same string index as a row tap, so the caller decides which
                        // entry to remove and rebuilds by calling setAddressModels again.
                        onSetDelClickListener.onDelClick(String.valueOf(finalI));//删除
                    }
                }
            });
            ll_route.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (setOnRouteClickListener != null) {
                        setOnRouteClickListener.setOnRouteClick();//常用地址
                    }
                }
            });
            addView(view);
        }
    }
    public void setOnRouteClickListener(MainStepView.setOnRouteClickListener setOnRouteClickListener) {
            this.setOnRouteClickListener = setOnRouteClickListener;
    }
    public void setOnDelClickListener(MainStepView.OnSetDelClickListener onSetDelClickListener) {
        this.onSetDelClickListener = onSetDelClickListener;
    }
    public void setSetItem0ClickListener(MainStepView.OnSetItem0ClickListener onSetItem0ClickListener) {
        this.onSetItem0ClickListener = onSetItem0ClickListener;
    }

    public void setSetItemClickListener(MainStepView.OnSetItemClickListener onSetItemClickListener) {
        this.onSetItemClickListener = onSetItemClickListener;
    }

    public interface setOnRouteClickListener {
        void setOnRouteClick();
    }
    public interface OnSetDelClickListener {
        void onDelClick(String position);
    }
    public interface OnSetItem0ClickListener {
        void onSetItem0Click();
    }
    public interface OnSetItemClickListener{
        void onSetItemClick(String position);
    }


}
