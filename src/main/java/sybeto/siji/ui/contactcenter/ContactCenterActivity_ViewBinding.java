/*
 * Connects ContactCenterActivity's annotated fields and its click handler to views in the
 * activity's window, in the shape ButterKnife expects for a binding. The constructor fills
 * tabLayout, viewPager and llContactCustomer and routes clicks on ll_contact_customer and
 * right_txt to onViewClicked; unbind reverses all of it, once.
 */
package sybeto.siji.ui.contactcenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybeto.siji.R;
import sybeto.siji.view.SlidingTabLayout;

public class ContactCenterActivity_ViewBinding implements Unbinder {
  private ContactCenterActivity target;

  private View customerView;

  private View rightTxtView;

  @UiThread
  public ContactCenterActivity_ViewBinding(ContactCenterActivity target) {
    // Uses the decor view as the root, so views anywhere in the window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContactCenterActivity_ViewBinding(final ContactCenterActivity target, View source) {
    this.target = target;

    View view;
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    // One lookup serves both the field and the click listener; findRequiredView throws if the id
    // is missing from the layout.
    view = Utils.findRequiredView(source, R.id.ll_contact_customer, "field 'llContactCustomer' and method 'onViewClicked'");
    target.llContactCustomer = Utils.castView(view, R.id.ll_contact_customer, "field 'llContactCustomer'", ImageView.class);
    customerView = view;
    // The debouncing listener drops repeat clicks that come before the current one is handled, so
    // a double tap opens only one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.right_txt, "method 'onViewClicked'");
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
    ContactCenterActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
    target.llContactCustomer = null;

    // The listeners are removed as well, because through target they hold the activity.
    customerView.setOnClickListener(null);
    customerView = null;
    rightTxtView.setOnClickListener(null);
    rightTxtView = null;
  }
}
