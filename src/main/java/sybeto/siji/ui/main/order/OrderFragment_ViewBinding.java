/*
 * Binds the fragment's sliding tab layout and view pager by id from its root view. unbind nulls
 * both fields and throws IllegalStateException if the binding was already cleared.
 */
package sybeto.siji.ui.main.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybeto.siji.R;
import sybeto.siji.view.SlidingTabLayout;

public class OrderFragment_ViewBinding implements Unbinder {
    private OrderFragment target;

    /**
     * Must run on the main thread once the fragment's view exists. A missing id, or a view of
     * another class, throws IllegalStateException.
     */
    @UiThread
    public OrderFragment_ViewBinding(OrderFragment target, View source) {
        this.target = target;

        target.mOrderSlidingTab = Utils.findRequiredViewAsType(source, R.id.order_sliding_tab, "field 'mOrderSlidingTab'", SlidingTabLayout.class);
        target.mOrderViewPager = Utils.findRequiredViewAsType(source, R.id.order_view_pager, "field 'mOrderViewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mOrderSlidingTab = null;
        target.mOrderViewPager = null;
    }
}
