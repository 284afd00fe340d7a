/*
 * Binds the coupon screen's title divider, sliding tab bar and view pager to the activity's
 * fields, and clears them in unbind. This follows ButterKnife's Unbinder contract, and unbind is
 * allowed only once.
 */
package sybeto.siji.ui.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybeto.siji.R;
import sybeto.siji.view.SlidingTabLayout;

public class MyCouponActivity_ViewBinding implements Unbinder {
    private MyCouponActivity target;

    @UiThread
    public MyCouponActivity_ViewBinding(MyCouponActivity target) {
        // The decor view root means the ids are found anywhere in the activity's window, including
        // the title area.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyCouponActivity_ViewBinding(MyCouponActivity target, View source) {
        this.target = target;

        // titleDivider is a plain View, so it is found without a type check. The two lookups below
        // also verify the view's class.
        target.titleDivider = Utils.findRequiredView(source, R.id.title_divider, "field 'titleDivider'");
        target.mTabLayoutStatement = Utils.findRequiredViewAsType(source, R.id.tabLayout_statement, "field 'mTabLayoutStatement'", SlidingTabLayout.class);
        target.mOrderListViewPager = Utils.findRequiredViewAsType(source, R.id.order_list_view_pager, "field 'mOrderListViewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyCouponActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulled first so a second unbind throws at the check above.
        this.target = null;

        target.titleDivider = null;
        target.mTabLayoutStatement = null;
        target.mOrderListViewPager = null;
    }
}
