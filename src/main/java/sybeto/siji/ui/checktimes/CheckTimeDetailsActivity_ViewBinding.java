/*
 * Fills CheckTimeDetailsActivity's RecyclerView and SmartRefreshLayout fields from the views with
 * ids recycler and mSwipeRefresh, and sets them back to null in unbind. Each lookup goes through
 * findRequiredViewAsType, which fails, naming the field, when the view is missing or has another
 * class.
 */
package sybeto.siji.ui.checktimes;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import sybeto.siji.R;

public class CheckTimeDetailsActivity_ViewBinding implements Unbinder {
  private CheckTimeDetailsActivity target;

  @UiThread
  public CheckTimeDetailsActivity_ViewBinding(CheckTimeDetailsActivity target) {
    // The activity window's decor view is the search root, so the layout must already be inflated.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckTimeDetailsActivity_ViewBinding(CheckTimeDetailsActivity target, View source) {
    this.target = target;

    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.mSwipeRefresh, "field 'mSwipeRefresh'", SmartRefreshLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    CheckTimeDetailsActivity target = this.target;
    // Only one unbind per binding is allowed: the second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycler = null;
    target.mSwipeRefresh = null;
  }
}
