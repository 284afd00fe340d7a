/*
 * Assigns SpreadListActivity's RecyclerView and SmartRefreshLayout fields from the views with ids
 * mRecycler and smartRefresh, and nulls them in unbind. findRequiredViewAsType fails, naming the
 * field in its message, when a view is missing or of the wrong class.
 */
package sybeto.siji.ui.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import sybeto.siji.R;

public class SpreadListActivity_ViewBinding implements Unbinder {
  private SpreadListActivity target;

  @UiThread
  public SpreadListActivity_ViewBinding(SpreadListActivity target) {
    // With no explicit root, the activity window's decor view is searched, so setContentView must
    // have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SpreadListActivity_ViewBinding(SpreadListActivity target, View source) {
    this.target = target;

    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.mRecycler, "field 'mRecycler'", RecyclerView.class);
    target.mSmartRefresh = Utils.findRequiredViewAsType(source, R.id.smartRefresh, "field 'mSmartRefresh'", SmartRefreshLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    SpreadListActivity target = this.target;
    // Clearing target first makes a repeated unbind throw rather than null the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycler = null;
    target.mSmartRefresh = null;
  }
}
