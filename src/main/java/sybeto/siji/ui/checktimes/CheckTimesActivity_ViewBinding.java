/*
 * Binds CheckTimesActivity's mRecycler and mSwipeRefresh to the views with ids recycler and
 * mSwipeRefresh, and clears both in unbind. findRequiredViewAsType fails with the field name if a
 * view is missing or of a different class.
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

public class CheckTimesActivity_ViewBinding implements Unbinder {
  private CheckTimesActivity target;

  @UiThread
  public CheckTimesActivity_ViewBinding(CheckTimesActivity target) {
    // Searches from the activity window's decor view, so the content view must be set before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckTimesActivity_ViewBinding(CheckTimesActivity target, View source) {
    this.target = target;

    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.mSwipeRefresh, "field 'mSwipeRefresh'", SmartRefreshLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    CheckTimesActivity target = this.target;
    // target was nulled by the first unbind, so calling unbind again throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycler = null;
    target.mSwipeRefresh = null;
  }
}
