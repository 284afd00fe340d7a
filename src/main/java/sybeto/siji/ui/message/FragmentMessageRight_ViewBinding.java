/*
 * Binds and releases the two views FragmentMessageRight needs. The constructor looks up the
 * RecyclerView and SmartRefreshLayout by id in the given root and assigns them to the fragment,
 * failing with a message naming the field if one is missing or has the wrong type. unbind nulls
 * both fields and drops the target, so a second unbind throws IllegalStateException.
 */
package sybeto.siji.ui.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import sybeto.siji.R;

public class FragmentMessageRight_ViewBinding implements Unbinder {
    private FragmentMessageRight target;

    @UiThread
    public FragmentMessageRight_ViewBinding(FragmentMessageRight target, View source) {
        this.target = target;

        target.messageRecycler = Utils.findRequiredViewAsType(source, R.id.order_list_recycler, "field 'messageRecycler'", RecyclerView.class);
        target.refreshMessage = Utils.findRequiredViewAsType(source, R.id.mSwipeRefresh, "field 'refreshMessage'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FragmentMessageRight target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.messageRecycler = null;
        target.refreshMessage = null;
    }
}
