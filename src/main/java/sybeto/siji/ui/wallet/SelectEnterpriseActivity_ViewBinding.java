/*
 * Assigns the selection screen's four views, found by id in a root view, to its fields. unbind
 * clears them again and can succeed only once.
 */
package sybeto.siji.ui.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import sybeto.siji.R;

public class SelectEnterpriseActivity_ViewBinding implements Unbinder {
    private SelectEnterpriseActivity target;

    @UiThread
    public SelectEnterpriseActivity_ViewBinding(SelectEnterpriseActivity target) {
        // Uses the window's decor view as the root when none is given.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SelectEnterpriseActivity_ViewBinding(SelectEnterpriseActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has another type, so a layout missing
        // any of the four ids fails at bind time.
        target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mSwipeRefresh'", SmartRefreshLayout.class);
        target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
        target.empty_tv = Utils.findRequiredViewAsType(source, R.id.empty_tv, "field 'empty_tv'", TextView.class);
        target.search_layout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'search_layout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectEnterpriseActivity target = this.target;
        // A second unbind throws because the first one set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mSwipeRefresh = null;
        target.mRecycler = null;
        target.empty_tv = null;
        target.search_layout = null;
    }
}
