/*
 * Attaches the coupon fragment's refresh layout field to its view and clears it in unbind,
 * following ButterKnife's Unbinder contract.
 */
package sybeto.siji.ui.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import sybeto.siji.R;

public class FragmentCoupons_ViewBinding implements Unbinder {
    private FragmentCoupons target;

    /**
     * Only the root view that the caller passes is searched, so it must be the fragment's inflated
     * layout.
     */
    @UiThread
    public FragmentCoupons_ViewBinding(FragmentCoupons target, View source) {
        this.target = target;

        target.superRefresh = Utils.findRequiredViewAsType(source, R.id.superRefresh, "field 'superRefresh'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FragmentCoupons target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.superRefresh = null;
    }
}
