/*
 * Ties AllUserActivity's recycler field to the view with id recycler, and clears that field again
 * on unbind.
 */
package sybeto.siji.ui.main.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybeto.siji.R;

public class AllUserActivity_ViewBinding implements Unbinder {
  private AllUserActivity target;

  @UiThread
  public AllUserActivity_ViewBinding(AllUserActivity target) {
    // The one-argument form looks up the view inside the activity's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AllUserActivity_ViewBinding(AllUserActivity target, View source) {
    this.target = target;

    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllUserActivity target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler = null;
  }
}
