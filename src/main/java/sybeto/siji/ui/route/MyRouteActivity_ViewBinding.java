/*
 * Assigns MyRouteActivity's recycler and add-button fields from views found by id, by default
 * inside the window's decor view, and sets them back to null on unbind. Unbinding a second time
 * throws IllegalStateException.
 */
package sybeto.siji.ui.route;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybeto.siji.R;

public class MyRouteActivity_ViewBinding implements Unbinder {
  private MyRouteActivity target;

  @UiThread
  public MyRouteActivity_ViewBinding(MyRouteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyRouteActivity_ViewBinding(MyRouteActivity target, View source) {
    this.target = target;

    // A missing id or a wrong view type fails here, and the message names the field.
    target.mRouteRecycler = Utils.findRequiredViewAsType(source, R.id.route_recycler, "field 'mRouteRecycler'", RecyclerView.class);
    target.mAddRoute = Utils.findRequiredViewAsType(source, R.id.add_route, "field 'mAddRoute'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyRouteActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that a repeated unbind fails the null check above.
    this.target = null;

    target.mRouteRecycler = null;
    target.mAddRoute = null;
  }
}
