/*
 * Wires the two chooser buttons of ChooseIconActivity to its onViewClicked through ButterKnife,
 * and unbind undoes that wiring. The activity-only constructor searches the window's decor view.
 * Each lookup throws an exception when the layout lacks the id.
 */
package sybeto.siji.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybeto.siji.R;

public class ChooseIconActivity_ViewBinding implements Unbinder {
  private ChooseIconActivity target;

  private View chooseIconSijiView;

  private View chooseIconHuozhuView;

  @UiThread
  public ChooseIconActivity_ViewBinding(ChooseIconActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseIconActivity_ViewBinding(final ChooseIconActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.choose_icon_siji, "method 'onViewClicked'");
    chooseIconSijiView = view;
    // DebouncingOnClickListener drops clicks that follow within the same main-loop pass, so a
    // quick double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_icon_huozhu, "method 'onViewClicked'");
    chooseIconHuozhuView = view;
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
    // A second unbind throws, because target is already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    chooseIconSijiView.setOnClickListener(null);
    chooseIconSijiView = null;
    chooseIconHuozhuView.setOnClickListener(null);
    chooseIconHuozhuView = null;
  }
}
