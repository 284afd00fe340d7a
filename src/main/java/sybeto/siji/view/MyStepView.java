/*
 * Draws a vertical route timeline with one row per AddressModel, marks the first row as the start
 * and hides the connector lines at both ends. Each setAddressModels call stores the list and runs
 * init, which throws away all rows and rebuilds them, so setShowDaoHang only takes effect on a
 * later rebuild. Row taps, the navigation view and the part of a row's detail text before the last
 * colon all report the row index and its city TextView through onItemClick. A phone number after
 * the last colon opens the dialer. getCityString and getCityDetailsString read text back from the
 * built rows by index.
 */
package sybeto.siji.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lansabex.core.utils.NoDoubleClickListener;
import cn.lansabex.core.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import sybeto.siji.R;
import sybeto.siji.model.AddressModel;

public class MyStepView extends LinearLayout {
    onItemClick click;
    /**
     * Read during the build to decide whether row and navigation listeners are attached, and read
     * again at tap time by the detail-text handlers.
     */
    boolean clickable=true;
    List<AddressModel> addressModels=new ArrayList<>();
    public MyStepView(Context context) {
        super(context);
    }

    public MyStepView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyStepView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAddressModels(List<AddressModel> addressModels) {
        this.addressModels = addressModels;
        init();
    }
    public void setAddressModels(List<AddressModel> addressModels,boolean clickable) {
        this.addressModels = addressModels;
        this.clickable=clickable;
        init();
    }
    /**
     * Only read in init for clickable rows, so a change shows at the next setAddressModels call.
     */
    boolean showDaoHang=false;
    public boolean isShowDaoHang() {
        return showDaoHang;
    }

    public void setShowDaoHang(boolean showDaoHang) {
        this.showDaoHang = showDaoHang;
    }

    /**
     * Rebuilds from scratch. removeAllViews keeps child indexes equal to list indexes, which the
     * two getters rely on, and an empty list leaves the view empty.
     */
    public void init(){
        setOrientation(LinearLayout.VERTICAL);
        removeAllViews();
        if(addressModels.size()==0){
            return;
        }

        for (int i = 0; i <addressModels.size() ; i++) {
            final View addView = inflate(getContext(), R.layout.item_test_route_city, null);
            View view_top=addView.findViewById(R.id.view_top);
            View view_bottom=addView.findViewById(R.id.view_bottom);
            ImageView view_color=addView.findViewById(R.id.view_color);
            final TextView view_input=addView.findViewById(R.id.view_input);
            final TextView view_input_2=addView.findViewById(R.id.view_input_2);
            // The detail line is hidden when the formatted address is empty; otherwise
            // getClickableSpan fills it.
            if(StringUtils.isEmpty(addressModels.get(i).getAddressFormat())){
                view_input_2.setVisibility(View.GONE);
            }else{
                view_input_2.setVisibility(View.VISIBLE);


                getClickableSpan(addressModels.get(i).getAddressFormat(),view_input_2,i);

                // LinkMovementMethod is what lets the ClickableSpans receive taps; without it they
                // would only be drawn.
                view_input_2.setMovementMethod(LinkMovementMethod.getInstance());
            }
            // Defaults for a middle or end row; the first row overrides them below.
            view_color.setImageResource(R.drawable.timelline_dot_normal);
            view_input.setHint("请输入终点");
            view_input.setText(addressModels.get(i).getCity());
            if(i==0){
                view_color.setImageResource(R.drawable.timelline_dot_first);
                view_top.setVisibility(INVISIBLE);
                view_input.setHint("请输入起点");
            }
            // With a single address both checks match, so both connector lines are hidden.
            if(i==addressModels.size()-1){
                view_bottom.setVisibility(INVISIBLE);
            }

        addView(addView);
            // When the rows are not clickable, no row listener is attached and the navigation view
            // keeps the visibility set in its layout.
            if(clickable){
                final int finalI = i;
                addView.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        if(click!=null){
                            click.onClick(finalI,view_input);
                        }
                    }
                });
                if(isShowDaoHang()){
                    addView.findViewById(R.id.view_daohang).setVisibility(VISIBLE);
                }else {
                    addView.findViewById(R.id.view_daohang).setVisibility(GONE);
                }
                // Both listeners report the same index and city view, so the navigation view and
                // the row behave the same for the callback.
                final int finalI1 = i;
                addView.findViewById(R.id.view_daohang).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(click!=null){
                            click.onClick(finalI1,view_input);
                        }
                    }
                });
            }




        }


    }

    /**
     * Without a colon, the whole text is plain and the TextView itself forwards taps. With one,
     * the text is split at the last colon: for "Tel:123", clickTelPos is 4, so 0..4 ("Tel:")
     * becomes a grey item-click span and 4..7 ("123") a dial span.
     */
    private void getClickableSpan(final String textStr,final TextView tvInput,final int finalI) {


        if(!textStr.contains(":")){
            tvInput.setText(textStr);
            tvInput.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // click and clickable are read at tap time, so later changes to either apply
                    // here.
                    if(click!=null&&clickable){
                        click.onClick(finalI,tvInput);
                    }
                }
            });
            return;
        }
        SpannableString spanStr = new SpannableString(textStr);
        //冒号后面的电话号码可点击
        int clickTelPos=textStr.lastIndexOf(":")+1;
        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                //打电话
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                // ACTION_DIAL only fills in the dialer and places no call; NEW_TASK lets
                // startActivity work when the view's context is not an Activity.
                intent.setData(Uri.parse("tel:" +textStr.substring(clickTelPos,spanStr.length())));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getContext().getResources().getColor(R.color.colorPrimary));
                ds.setUnderlineText(false);      //去掉下划线
            }
        }, clickTelPos, spanStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //冒号前面的文字点击回调条目点击
        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (click!=null&&clickable){
                    click.onClick(finalI,tvInput);
                }
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#969696"));
                ds.setUnderlineText(false);
            }
        }, 0, clickTelPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //加到要显示的textview上
        tvInput.setText(spanStr);
    }



    /**
     * Position is the row index from init; a position past the last row makes getChildAt return
     * null, and this call then throws.
     */
    public String getCityString(int position){
              TextView view_input= (TextView) getChildAt(position).findViewById(R.id.view_input);
            return view_input.getText().toString();
    }
    /**
     * Returns the detail text as shown, colon and number included; for a hidden detail line it
     * returns whatever text the layout itself holds.
     */
    public String getCityDetailsString(int position){
        TextView view_input= (TextView) getChildAt(position).findViewById(R.id.view_input_2);
        return view_input.getText().toString();
    }

    public void setClick(onItemClick click) {
        this.click = click;
    }

    public interface onItemClick {
         void onClick(int position, TextView view_input);
    }
}
