/*
 * Finds the activity's tab layout and ViewPager by id and assigns them to its fields. The lookup
 * fails with the field name if either view is missing or of the wrong type. unbind nulls both
 * fields and throws IllegalStateException if it is called a second time.
 */
package sybeto.siji.ui.newtype;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.liang.widget.JTabLayout;

import sybeto.siji.R;

public class PluginAllOrderActivity_ViewBinding implements Unbinder {
  private PluginAllOrderActivity target;

  @UiThread
  public PluginAllOrderActivity_ViewBinding(PluginAllOrderActivity target) {
    // Looks the views up under the window's decor view, which holds the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PluginAllOrderActivity_ViewBinding(PluginAllOrderActivity target, View source) {
    this.target = target;

    target.orderlistTabLayout = Utils.findRequiredViewAsType(source, R.id.orderlist_tabLayout, "field 'orderlistTabLayout'", JTabLayout.class);
    target.orderlistViewpager = Utils.findRequiredViewAsType(source, R.id.orderlist_viewpager, "field 'orderlistViewpager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PluginAllOrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderlistTabLayout = null;
    target.orderlistViewpager = null;
  }
}
