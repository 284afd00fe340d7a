/*
 * Binds CarInfoActivity's four text fields by id from a view tree and nulls them in unbind. The
 * ids match those in the activity's @BindView annotations, so changing one means changing both.
 * The one-argument constructor uses the window's decor view. Each required lookup throws if the id
 * is absent or the view is not a TextView.
 */
package sybeto.siji.ui.userinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybeto.siji.R;

public class CarInfoActivity_ViewBinding implements Unbinder {
    private CarInfoActivity target;

    @UiThread
    public CarInfoActivity_ViewBinding(CarInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CarInfoActivity_ViewBinding(CarInfoActivity target, View source) {
        // Kept until unbind. Its null value is what makes a second unbind throw.
        this.target = target;

        target.mStep2CarColorTxt = Utils.findRequiredViewAsType(source, R.id.step2_car_color_txt, "field 'mStep2CarColorTxt'", TextView.class);
        target.mStep2CarOwnerTxt = Utils.findRequiredViewAsType(source, R.id.step2_car_owner_txt, "field 'mStep2CarOwnerTxt'", TextView.class);
        target.mStep2CarNumTxt = Utils.findRequiredViewAsType(source, R.id.step2_car_num_txt, "field 'mStep2CarNumTxt'", TextView.class);
        target.mStep2CarTypeTxt = Utils.findRequiredViewAsType(source, R.id.step2_car_type_txt, "field 'mStep2CarTypeTxt'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The local copy is taken before nulling the field so the views can still be cleared after
        // the guard.
        CarInfoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mStep2CarColorTxt = null;
        target.mStep2CarOwnerTxt = null;
        target.mStep2CarNumTxt = null;
        target.mStep2CarTypeTxt = null;
    }
}
