/*
 * Binds EnterpriseListActivity's recycler field by id from a view tree and nulls it in unbind. The
 * lookup throws if the id is missing or the view is not a RecyclerView. A second unbind throws
 * because target has already been cleared.
 */
package sybeto.siji.ui.userinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybeto.siji.R;

public class EnterpriseListActivity_ViewBinding implements Unbinder {
    private EnterpriseListActivity target;

    @UiThread
    public EnterpriseListActivity_ViewBinding(EnterpriseListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EnterpriseListActivity_ViewBinding(EnterpriseListActivity target, View source) {
        this.target = target;

        // The field name does not follow its id: mOrderListRecycler comes from
        // invoice_list_recycler.
        target.mOrderListRecycler = Utils.findRequiredViewAsType(source, R.id.invoice_list_recycler, "field 'mOrderListRecycler'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EnterpriseListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mOrderListRecycler = null;
    }
}
