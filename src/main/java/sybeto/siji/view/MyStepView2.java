/*
 * Renders a vertical timeline of stops from a list of address models, one inflated row per stop,
 * and reports row taps through a callback. Each call to setAddressModels replaces the list and
 * runs init(), which throws away every existing row and builds them again. So showDaoHang and
 * clickable must be set before that call to take effect. The click callback is read only when a
 * row is tapped, so it may be set at any time. Each row shows the joined province, city and
 * address, a dot that sets the first stop apart, an optional contact line that can open the
 * dialer, and an optional navigation button that reports the row index.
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
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lansabex.core.utils.NoDoubleClickListener;
import cn.lansabex.core.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import sybeto.siji.R;
import sybeto.siji.model.AddressModel;

public class MyStepView2 extends LinearLayout {

    /**
     * Read only inside init(); when false, no row gets a listener on its navigation button, and
     * the button keeps whatever visibility its layout gives it.
     */
    boolean clickable = true;

    /**
     * Stores the flag together with the list before rebuilding, so the flag applies to the rows
     * built by this same call.
     */
    public void setAddressModels(List<AddressModel> addressModels, boolean clickable) {
        this.addressModels = addressModels;
        this.clickable = clickable;
        init();
    }

    public boolean isShowDaoHang() {
        return showDaoHang;
    }

    /**
     * Only stored; rows that already exist keep their button visibility until the next init().
     */
    public void setShowDaoHang(boolean showDaoHang) {
        this.showDaoHang = showDaoHang;
    }

    boolean showDaoHang = false;


    /**
     * Kept by reference with no copy; the dial listeners read this field again at tap time, so
     * they see the list held when the tap happens.
     */
    List<AddressModel> addressModels = new ArrayList<>();


    /**
     * Keeps the current clickable flag and rebuilds every row.
     */
    public void setAddressModels(List<AddressModel> A) {
        this.addressModels = A;
        init();

    }


    public MyStepView2(Context context) {
        super(context);
    }

    public MyStepView2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyStepView2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Rows are added in list order and nothing else is added, so child index i always matches
     * model index i, which getCityString relies on.
     */
    public void init() {


        this.setOrientation(VERTICAL);
        // Clearing first keeps repeated calls from stacking duplicate rows.
        removeAllViews();
        // An empty list leaves the view with no children at all.
        if (addressModels.size() == 0) {
            return;
        }
        for (int i = 0; i < addressModels.size(); i++) {
            View view = inflate(getContext(), R.layout.item_test_route_city2, null);

            View bottom = view.findViewById(R.id.view_bottom);
            ImageView color = (ImageView) view.findViewById(R.id.view_color);
            TextView text = (TextView) view.findViewById(R.id.view_input);
            TextView tv_mobile = (TextView) view.findViewById(R.id.view_input2);
            RelativeLayout rl_mobile = (RelativeLayout) view.findViewById(R.id.view_input2_layout);
            final TextView daohang = (TextView) view.findViewById(R.id.daohang);

            // An empty contact hides the whole contact container, not just the text view.
            if (StringUtils.isEmpty(addressModels.get(i).getContactFormat())) {
                rl_mobile.setVisibility(GONE);
            } else {
                tv_mobile.setVisibility(VISIBLE);
                tv_mobile.setText(addressModels.get(i).getContactFormat());
                tv_mobile.setMovementMethod(LinkMovementMethod.getInstance());
                String content = addressModels.get(i).getContactFormat();
                // A contact that contains '*' is shown as given, with no color change and no dial
                // action; only contacts without '*' and with a non-empty mobile become tappable.
                if (!addressModels.get(i).getContactFormat().contains("*")) {
                    if (!addressModels.get(i).getMobile().equals("")) {
                        // With no name, only the mobile is shown, in the highlight color.
                        // Otherwise the full contact text is shown, and the part before its first
                        // space is drawn grey; for "name 12345" the grey span covers "name" and
                        // the digits keep the highlight color.
                        if (addressModels.get(i).getName().equals("")) {
                            tv_mobile.setTextColor(Color.parseColor("#FF6820"));
                            tv_mobile.setText(addressModels.get(i).getMobile());
                        } else {
                            tv_mobile.setTextColor(Color.parseColor("#FF6820"));
                            SpannableString spannableString = new SpannableString(addressModels.get(i).getContactFormat());
                            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, addressModels.get(i).getContactFormat().indexOf(" "), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            tv_mobile.setText(spannableString);
                        }
                        // Copies the loop index into a final local so the anonymous listener can
                        // capture it.
                        final int finalI1 = i;
                        tv_mobile.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_DIAL);
                                intent.setData(Uri.parse("tel:" + addressModels.get(finalI1).getMobile()));//跳转到拨号界面，同时传递电话号码
                                getContext().startActivity(intent);

                            }
                        });
                    }
                }
            }


            color.setImageResource(R.drawable.timelline_dot_first);
            text.setHint("请输入终点");
            // The three parts are joined with no separator.
            text.setText(addressModels.get(i).getProvince() + addressModels.get(i).getCity() + addressModels.get(i).getAddress());

            // The first stop gets its own dot and every later stop gets the normal one.
            if (i == 0) {
                color.setImageResource(R.drawable.timelline_dot_first);
            } else {
                color.setImageResource(R.drawable.timelline_dot_normal);
            }

            // For the last stop the bottom connector is made invisible, so it still takes space,
            // and its top margin is set to zero. The cast requires the connector's parent in the
            // row layout to be a LinearLayout.
            if (i == addressModels.size() - 1) {
                bottom.setVisibility(INVISIBLE);

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bottom.getLayoutParams();
                params.topMargin = 0;
                bottom.setLayoutParams(params);

            }

            this.addView(view);
            // The index handed to the callback is the row position, which equals the model's list
            // index.
            final int finalI = i;
            if (clickable) {
                if (isShowDaoHang()) {
                    daohang.setVisibility(VISIBLE);
                } else {
                    daohang.setVisibility(GONE);
                }

                daohang.setText("导航到此地");
                // The callback is looked up at tap time, so with no callback set the tap does
                // nothing.
                daohang.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (click != null) {
                            click.onClick(finalI);
                        }
                    }
                });
            }

        }
    }

    //配置ClickableSpan抽取出来的方法
    private void getClickableSpan(String text, TextView tv_view, int finalI) {

        // 无
        if (!text.contains(":")) {

            tv_view.setText(text);
            tv_view.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (click != null) {
                        click.onClick(finalI);
                    }
                }
            });

        } else {

            SpannableString spannableString = new SpannableString(text);
            int start = text.lastIndexOf(":") + 1;
            int end = spannableString.length();
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + text.substring(start, end)));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getContext().getResources().getColor(R.color.colorPrimary));
                    ds.setUnderlineText(false);

                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (click != null) {
                        click.onClick(finalI);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#969696"));
                    ds.setUnderlineText(false);

                }
            }, 0, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_view.setText(spannableString);
        }
    }


    /**
     * Returns the address text of row i; i must be below getChildCount(), or getChildAt returns
     * null and the lookup throws.
     */
    public String getCityString(int i) {
        TextView text = (TextView) getChildAt(i).findViewById(R.id.view_input);
        return text.getText().toString();
    }

    /**
     * Reads the view_input_2 text of row i and has the same index range as getCityString.
     */
    public String getCityDetailsString(int i) {
        TextView text = (TextView) getChildAt(i).findViewById(R.id.view_input_2);
        return text.getText().toString();
    }

    onItemClick click;

    public void setClick(onItemClick click) {
        this.click = click;
    }

    /**
     * Receives the list index of the row whose navigation button was tapped.
     */
    public interface onItemClick {
        void onClick(int index);
    }
}
