/*
 * Binds the 26 view fields of CarInfoActivity2 by resource id from a view tree, and sets all 26
 * back to null in unbind. The first constructor delegates to the second using the activity
 * window's decor view. Each lookup is required, so a missing id or a view of another class stops
 * construction with an exception. The quoted string names the field in that error.
 */
package sybeto.siji.ui.userinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hedan.textdrawablelibrary.TextViewDrawable;

import sybeto.siji.R;
import sybeto.siji.view.TextEditTextView;

public class CarInfoActivity2_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind. A null value marks the bindings as already cleared.
     */
    private CarInfoActivity2 target;

    @UiThread
    public CarInfoActivity2_ViewBinding(CarInfoActivity2 target) {
        // The decor view holds the inflated layout only after the content view is set.
        // Constructing this any earlier makes the required lookups below fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CarInfoActivity2_ViewBinding(CarInfoActivity2 target, View source) {
        this.target = target;

        target.mStep2CarColor = Utils.findRequiredViewAsType(source, R.id.step2_car_color, "field 'mStep2CarColor'", LinearLayout.class);
        target.up_xsz_f_del = Utils.findRequiredViewAsType(source, R.id.up_xsz_f_del, "field 'up_xsz_f_del'", ImageView.class);
        target.up_xsz_b_del = Utils.findRequiredViewAsType(source, R.id.up_xsz_b_del, "field 'up_xsz_b_del'", ImageView.class);
        target.up_dlysz_del = Utils.findRequiredViewAsType(source, R.id.up_dlysz_del, "field 'up_dlysz_del'", ImageView.class);
        // remark_top comes from a library TextViewDrawable type. step2_road_txt and
        // step2_car_num_ber_txt use the app's own TextEditTextView, and step2_car_syr_txt is a
        // plain EditText.
        target.remark_top = Utils.findRequiredViewAsType(source, R.id.remark_top, "field 'remark_top'", TextViewDrawable.class);
        target.step2_road_txt = Utils.findRequiredViewAsType(source, R.id.step2_road_txt, "field 'step2_road_txt'", TextEditTextView.class);
        target.step2_car_num_ber_txt = Utils.findRequiredViewAsType(source, R.id.step2_car_num_ber_txt, "field 'step2_car_num_ber_txt'", TextEditTextView.class);
        target.daoluyunshuzheng_ll = Utils.findRequiredViewAsType(source, R.id.daoluyunshuzheng_ll, "field 'daoluyunshuzheng_ll'", LinearLayout.class);
        target.mStep2CarColorTxt = Utils.findRequiredViewAsType(source, R.id.step2_car_color_txt, "field 'mStep2CarColorTxt'", TextView.class);
        target.mStep2CarType = Utils.findRequiredViewAsType(source, R.id.step2_car_type, "field 'mStep2CarType'", LinearLayout.class);
        target.out_layout = Utils.findRequiredViewAsType(source, R.id.out_layout, "field 'out_layout'", LinearLayout.class);
        target.step2_car_syr_txt = Utils.findRequiredViewAsType(source, R.id.step2_car_syr_txt, "field 'step2_car_syr_txt'", EditText.class);
        target.mStep2CarTypeTxt = Utils.findRequiredViewAsType(source, R.id.step2_car_type_txt, "field 'mStep2CarTypeTxt'", TextView.class);
        // The field names here do not follow their ids: mCarXingshizheng comes from car_xsz, and
        // mCarXingshizheng_fu comes from car_xsz_b. Renaming either id means changing this line as
        // well as the layout.
        target.mCarXingshizheng = Utils.findRequiredViewAsType(source, R.id.car_xsz, "field 'mCarXingshizheng'", ImageView.class);
        target.mCarXingshizheng_fu = Utils.findRequiredViewAsType(source, R.id.car_xsz_b, "field 'mCarXingshizheng_fu'", ImageView.class);
        target.mCarDaoluyunshuzheng = Utils.findRequiredViewAsType(source, R.id.car_daoluyunshuzheng, "field 'mCarDaoluyunshuzheng'", ImageView.class);
        target.color_arrow = Utils.findRequiredViewAsType(source, R.id.color_arrow, "field 'color_arrow'", ImageView.class);
        target.type_arrow = Utils.findRequiredViewAsType(source, R.id.type_arrow, "field 'type_arrow'", ImageView.class);
        // tip1 is bound from step3_tip, not from an id named tip1, while tip2 does use tip2.
        target.tip1 = Utils.findRequiredViewAsType(source, R.id.step3_tip, "field 'tip1'", LinearLayout.class);
        target.tip2 = Utils.findRequiredViewAsType(source, R.id.tip2, "field 'tip2'", LinearLayout.class);
        // The button field next is bound from register_next.
        target.next = Utils.findRequiredViewAsType(source, R.id.register_next, "field 'next'", Button.class);
        target.remark1 = Utils.findRequiredViewAsType(source, R.id.remark1, "field 'remark1'", TextView.class);
        target.remark2 = Utils.findRequiredViewAsType(source, R.id.remark2, "field 'remark2'", TextView.class);
        target.remark3 = Utils.findRequiredViewAsType(source, R.id.remark3, "field 'remark3'", TextView.class);
        target.step2_jyxkz_txt = Utils.findRequiredViewAsType(source, R.id.step2_jyxkz_txt, "field 'step2_jyxkz_txt'", TextView.class);
        target.kefudianhua = Utils.findRequiredViewAsType(source, R.id.kefudianhua, "field 'kefudianhua'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The activity is copied into a local and the field is nulled before any work. A repeated
        // call is caught by the check and throws, rather than clearing twice.
        CarInfoActivity2 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is nulled here, one for one. Any field added above
        // needs a matching line here.
        target.mStep2CarColor = null;
        target.up_xsz_f_del = null;
        target.up_xsz_b_del = null;
        target.up_dlysz_del = null;
        target.remark_top = null;
        target.step2_road_txt = null;
        target.step2_car_num_ber_txt = null;
        target.daoluyunshuzheng_ll = null;
        target.mStep2CarColorTxt = null;
        target.mStep2CarType = null;
        target.out_layout = null;
        target.step2_car_syr_txt = null;
        target.mStep2CarTypeTxt = null;
        target.mCarXingshizheng = null;
        target.mCarXingshizheng_fu = null;
        target.mCarDaoluyunshuzheng = null;
        target.color_arrow = null;
        target.type_arrow = null;
        target.tip1 = null;
        target.tip2 = null;
        target.next = null;
        target.remark1 = null;
        target.remark2 = null;
        target.remark3 = null;
        target.step2_jyxkz_txt = null;
        target.kefudianhua = null;
    }
}
