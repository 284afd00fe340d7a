/*
 * Connects InvitedEntActivity's recycler and refresh layout fields to views looked up by id under
 * a root view. findRequiredViewAsType throws when an id is missing or holds another type, and
 * unbind clears both fields and the target.
 */
package sybeto.siji.ui.newtype;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import sybeto.siji.R;

public class InvitedEntActivity_ViewBinding implements Unbinder {
    private InvitedEntActivity target;

    @UiThread
    public InvitedEntActivity_ViewBinding(InvitedEntActivity target) {
        // Without an explicit root, both ids are looked up in the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InvitedEntActivity_ViewBinding(InvitedEntActivity target, View source) {
        this.target = target;

        target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
        target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.mSwipeRefresh, "field 'mSwipeRefresh'", RefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InvitedEntActivity target = this.target;
        // A second unbind throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recycler = null;
        target.mSwipeRefresh = null;
    }
}
