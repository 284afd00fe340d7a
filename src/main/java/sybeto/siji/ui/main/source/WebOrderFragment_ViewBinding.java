/*
 * Binds WebOrderFragment's refresh layout into its mSwipeRefresh field and clears it again on
 * unbind, which may run only once per binding.
 */
package sybeto.siji.ui.main.source;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import sybeto.siji.R;

public class WebOrderFragment_ViewBinding implements Unbinder {
    private WebOrderFragment target;

    @UiThread
    public WebOrderFragment_ViewBinding(WebOrderFragment target, View source) {
        this.target = target;

        // Throws if the view with this id is missing or is not a SmartRefreshLayout.
        target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.mSwipeRefresh, "field 'mSwipeRefresh'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WebOrderFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSwipeRefresh = null;
    }
}
