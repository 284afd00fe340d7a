/*
 * Wires SupeiRouteList's recycler, add-route text and right-text fields to views found by id.
 * Clicks on the add-route and right-text views go to onViewClicked through
 * DebouncingOnClickListener. Those two views are kept so that unbind can detach their listeners as
 * well as null the fields. Unbind may run once; a second call throws IllegalStateException.
 */
package sybeto.siji.ui.route;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybeto.siji.R;

public class SupeiRouteList_ViewBinding implements Unbinder {
  private SupeiRouteList target;

  /**
   * Kept only so that unbind can remove this view's click listener.
   */
  private View addRouteView;

  private View rightTxtView;

  @UiThread
  public SupeiRouteList_ViewBinding(SupeiRouteList target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SupeiRouteList_ViewBinding(final SupeiRouteList target, View source) {
    this.target = target;

    target.recyclerRouteList = Utils.findRequiredViewAsType(source, R.id.recycler_routeList, "field 'recyclerRouteList'", RecyclerView.class);
    View view;
    // Lookup and type check are done in separate steps because this view serves both a field and a
    // click method; the error message names both.
    view = Utils.findRequiredView(source, R.id.tv_add_route, "field 'tvAddRoute' and method 'onViewClicked'");
    target.tvAddRoute = Utils.castView(view, R.id.tv_add_route, "field 'tvAddRoute'", TextView.class);
    addRouteView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a fast double tap does not run
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.right_txt, "field 'rightTxt' and method 'onViewClicked'");
    target.rightTxt = Utils.castView(view, R.id.right_txt, "field 'rightTxt'", TextView.class);
    rightTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SupeiRouteList target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerRouteList = null;
    target.tvAddRoute = null;
    target.rightTxt = null;

    // Removing the listeners means the views no longer hold a reference to the activity after
    // unbind.
    addRouteView.setOnClickListener(null);
    addRouteView = null;
    rightTxtView.setOnClickListener(null);
    rightTxtView = null;
  }
}
