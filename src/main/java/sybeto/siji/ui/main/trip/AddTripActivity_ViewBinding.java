/*
 * Connects AddTripActivity's annotated fields and its click handler to the layout's views, and
 * undoes that on unbind. The constructor looks up each required view by id and assigns it. It
 * attaches debouncing listeners to the next button and the time chooser, and both forward to
 * onViewClicked. unbind nulls the fields and detaches both listeners.
 */
package sybeto.siji.ui.main.trip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybeto.siji.R;

public class AddTripActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second call throws IllegalStateException.
   */
  private AddTripActivity target;

  /**
   * Kept so unbind can remove the click listener.
   */
  private View viewSupeiNext;

  private View viewChooseTime;

  @UiThread
  public AddTripActivity_ViewBinding(AddTripActivity target) {
    // Looks up views starting from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddTripActivity_ViewBinding(final AddTripActivity target, View source) {
    this.target = target;

    View view;
    target.mSupeiInfoStartAddress = Utils.findRequiredViewAsType(source, R.id.supei_info_start_address, "field 'mSupeiInfoStartAddress'", TextView.class);
    target.mSupeiInfoLogistics = Utils.findRequiredViewAsType(source, R.id.supei_info_logistics, "field 'mSupeiInfoLogistics'", TextView.class);
    target.mSupeiInfoEndAddress = Utils.findRequiredViewAsType(source, R.id.supei_info_end_address, "field 'mSupeiInfoEndAddress'", TextView.class);
    target.mSupeiTxtStartTime = Utils.findRequiredViewAsType(source, R.id.supei_txt_start_time, "field 'mSupeiTxtStartTime'", TextView.class);
    // One lookup serves both the field and the click binding, and its description names both for
    // error messages.
    view = Utils.findRequiredView(source, R.id.supei_next, "field 'mSupeiNext' and method 'onViewClicked'");
    target.mSupeiNext = Utils.castView(view, R.id.supei_next, "field 'mSupeiNext'", TextView.class);
    viewSupeiNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mSupeiInfoStartCity = Utils.findRequiredViewAsType(source, R.id.supei_info_start_city, "field 'mSupeiInfoStartCity'", TextView.class);
    target.mSupeiInfoEndCity = Utils.findRequiredViewAsType(source, R.id.supei_info_end_city, "field 'mSupeiInfoEndCity'", TextView.class);
    view = Utils.findRequiredView(source, R.id.chooseTime, "method 'onViewClicked'");
    viewChooseTime = view;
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
    AddTripActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSupeiInfoStartAddress = null;
    target.mSupeiInfoLogistics = null;
    target.mSupeiInfoEndAddress = null;
    target.mSupeiTxtStartTime = null;
    target.mSupeiNext = null;
    target.mSupeiInfoStartCity = null;
    target.mSupeiInfoEndCity = null;

    // Detaching the listeners drops their references to the activity.
    viewSupeiNext.setOnClickListener(null);
    viewSupeiNext = null;
    viewChooseTime.setOnClickListener(null);
    viewChooseTime = null;
  }
}
