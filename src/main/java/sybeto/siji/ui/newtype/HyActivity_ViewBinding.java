/*
 * Binds HyActivity's three labels and two clickable rows to views looked up by id, failing if any
 * view is missing or of another type. unbind nulls all five fields and can run only once per
 * binding.
 */
package sybeto.siji.ui.newtype;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybeto.siji.R;

public class HyActivity_ViewBinding implements Unbinder {
    private HyActivity target;

    @UiThread
    public HyActivity_ViewBinding(HyActivity target) {
        // Uses the activity window's decor view as the root for every view lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HyActivity_ViewBinding(HyActivity target, View source) {
        this.target = target;

        target.all_order = Utils.findRequiredViewAsType(source, R.id.all_order, "field 'all_order'", TextView.class);
        target.all_money = Utils.findRequiredViewAsType(source, R.id.all_money, "field 'all_money'", TextView.class);
        target.title_divider = Utils.findRequiredViewAsType(source, R.id.title_divider, "field 'title_divider'", TextView.class);
        target.my_order = Utils.findRequiredViewAsType(source, R.id.my_order, "field 'my_order'", RelativeLayout.class);
        target.mydriver = Utils.findRequiredViewAsType(source, R.id.mydriver, "field 'mydriver'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HyActivity target = this.target;
        // Guards against a second unbind, since the first one clears the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields releases the views from the activity after unbinding.
        target.all_order = null;
        target.all_money = null;
        target.title_divider = null;
        target.my_order = null;
        target.mydriver = null;
    }
}
