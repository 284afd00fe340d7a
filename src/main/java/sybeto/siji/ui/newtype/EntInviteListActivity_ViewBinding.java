/*
 * Binds EntInviteListActivity's recycler and refresh layout fields to views looked up by id,
 * failing if either view is missing or of another type, and clears both fields again on unbind.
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

public class EntInviteListActivity_ViewBinding implements Unbinder {
    private EntInviteListActivity target;

    @UiThread
    public EntInviteListActivity_ViewBinding(EntInviteListActivity target) {
        // Without an explicit root, views are looked up from the activity's window decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EntInviteListActivity_ViewBinding(EntInviteListActivity target, View source) {
        this.target = target;

        target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
        target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.mSwipeRefresh, "field 'mSwipeRefresh'", RefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EntInviteListActivity target = this.target;
        // A second unbind throws because the target reference was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recycler = null;
        target.mSwipeRefresh = null;
    }
}
