/*
 * Connects FragmentRegisterStep3's fields to the views under a layout root and clears them later.
 * Each lookup pairs a layout id with a field, and several pairs use different names, such as
 * car_xsz with mCarXingshizheng, car_xsz_b with mCarXingshizheng_fu and step2_car_color with
 * mStep2CarColor, so a rename must change both the layout and this list. unbind may run only once;
 * afterwards target is null and a further call throws.
 */
package sybeto.siji.ui.register;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybeto.siji.R;
import sybeto.siji.view.TextEditTextView;

public class FragmentRegisterStep3_ViewBinding implements Unbinder {
    private FragmentRegisterStep3 target;

    /**
     * Runs on the UI thread. If a view is missing or of the wrong type, binding stops at that
     * lookup with an error naming the field, and the fields after it stay unset.
     */
    @UiThread
    public FragmentRegisterStep3_ViewBinding(FragmentRegisterStep3 target, View source) {
        this.target = target;

        target.mStep2CarColor = Utils.findRequiredViewAsType(source, R.id.step2_car_color, "field 'mStep2CarColor'", LinearLayout.class);
        target.up_xsz_f_del = Utils.findRequiredViewAsType(source, R.id.up_xsz_f_del, "field 'up_xsz_f_del'", ImageView.class);
        target.up_xsz_b_del = Utils.findRequiredViewAsType(source, R.id.up_xsz_b_del, "field 'up_xsz_b_del'", ImageView.class);
        target.up_dlysz_del = Utils.findRequiredViewAsType(source, R.id.up_dlysz_del, "field 'up_dlysz_del'", ImageView.class);
        // The road and plate-number fields are bound as TextEditTextView, so the layout must use
        // that view class for these two ids.
        target.step2_road_txt = Utils.findRequiredViewAsType(source, R.id.step2_road_txt, "field 'step2_road_txt'", TextEditTextView.class);
        target.step2_car_num_ber_txt = Utils.findRequiredViewAsType(source, R.id.step2_car_num_ber_txt, "field 'step2_car_num_ber_txt'", TextEditTextView.class);
        target.daoluyunshuzheng_ll = Utils.findRequiredViewAsType(source, R.id.daoluyunshuzheng_ll, "field 'daoluyunshuzheng_ll'", LinearLayout.class);
        target.mStep2CarColorTxt = Utils.findRequiredViewAsType(source, R.id.step2_car_color_txt, "field 'mStep2CarColorTxt'", TextView.class);
        target.mStep2CarType = Utils.findRequiredViewAsType(source, R.id.step2_car_type, "field 'mStep2CarType'", LinearLayout.class);
        target.out_layout = Utils.findRequiredViewAsType(source, R.id.out_layout, "field 'out_layout'", LinearLayout.class);
        target.mStep2CarTypeTxt = Utils.findRequiredViewAsType(source, R.id.step2_car_type_txt, "field 'mStep2CarTypeTxt'", TextView.class);
        // The three document images use ids that differ from their field names, so the quoted name
        // in an error message refers to the field, not the id.
        target.mCarXingshizheng = Utils.findRequiredViewAsType(source, R.id.car_xsz, "field 'mCarXingshizheng'", ImageView.class);
        target.mCarXingshizheng_fu = Utils.findRequiredViewAsType(source, R.id.car_xsz_b, "field 'mCarXingshizheng_fu'", ImageView.class);
        target.mCarDaoluyunshuzheng = Utils.findRequiredViewAsType(source, R.id.car_daoluyunshuzheng, "field 'mCarDaoluyunshuzheng'", ImageView.class);
        target.color_arrow = Utils.findRequiredViewAsType(source, R.id.color_arrow, "field 'color_arrow'", ImageView.class);
        target.type_arrow = Utils.findRequiredViewAsType(source, R.id.type_arrow, "field 'type_arrow'", ImageView.class);
        target.remark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'remark'", TextView.class);
        target.step3_tip = Utils.findRequiredViewAsType(source, R.id.step3_tip, "field 'step3_tip'", LinearLayout.class);
        // tip2 is the last lookup, so a failure on any earlier id leaves it unset as well.
        target.tip2 = Utils.findRequiredViewAsType(source, R.id.tip2, "field 'tip2'", LinearLayout.class);
    }

    /**
     * Clears every field bound in the constructor, in the same order, so the fragment drops its
     * view references; this list must stay in step with the constructor.
     */
    @Override
    @CallSuper
    public void unbind() {
        FragmentRegisterStep3 target = this.target;
        // Guards against a second call, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mStep2CarColor = null;
        target.up_xsz_f_del = null;
        target.up_xsz_b_del = null;
        target.up_dlysz_del = null;
        target.step2_road_txt = null;
        target.step2_car_num_ber_txt = null;
        target.daoluyunshuzheng_ll = null;
        target.mStep2CarColorTxt = null;
        target.mStep2CarType = null;
        target.out_layout = null;
        target.mStep2CarTypeTxt = null;
        target.mCarXingshizheng = null;
        target.mCarXingshizheng_fu = null;
        target.mCarDaoluyunshuzheng = null;
        target.color_arrow = null;
        target.type_arrow = null;
        target.remark = null;
        target.step3_tip = null;
        target.tip2 = null;
    }
}
