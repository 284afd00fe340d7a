/*
 * Copies the SmartRefreshLayout from QuickOrderFragment's layout into its field and releases it on
 * unbind; the fragment's recycler view is looked up by hand in initViews instead.
 */
package sybeto.siji.ui.main.source;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import sybeto.siji.R;

public class QuickOrderFragment_ViewBinding implements Unbinder {
    private QuickOrderFragment target;

    @UiThread
    public QuickOrderFragment_ViewBinding(QuickOrderFragment target, View source) {
        this.target = target;

        target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.mSwipeRefresh, "field 'mSwipeRefresh'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        QuickOrderFragment target = this.target;
        // A second unbind throws, because the first one has already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSwipeRefresh = null;
    }
}
