/*
 * Looks up the search screen's five views by id in a root view and assigns them to its fields.
 * unbind sets all five back to null and can succeed only once.
 */
package sybeto.siji.ui.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import sybeto.siji.R;

public class SearchEnterpriseActivity_ViewBinding implements Unbinder {
    private SearchEnterpriseActivity target;

    @UiThread
    public SearchEnterpriseActivity_ViewBinding(SearchEnterpriseActivity target) {
        // The one-argument form uses the window's decor view as the lookup root.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SearchEnterpriseActivity_ViewBinding(SearchEnterpriseActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is missing from the layout or the view has
        // another type; the quoted string is the label used in that error.
        target.searchEditText = Utils.findRequiredViewAsType(source, R.id.edittext, "field 'et'", EditText.class);
        target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", TextView.class);
        target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mSwipeRefresh'", SmartRefreshLayout.class);
        target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
        target.empty_tv = Utils.findRequiredViewAsType(source, R.id.empty_tv, "field 'empty_tv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchEnterpriseActivity target = this.target;
        // The first call sets target to null, so a repeat call throws IllegalStateException.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.searchEditText = null;
        target.cancel = null;
        target.mSwipeRefresh = null;
        target.mRecycler = null;
        target.empty_tv = null;
    }
}
