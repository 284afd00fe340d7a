/*
 * Connects a StanderListActivity to its layout. The constructor finds the two entry layouts by id,
 * stores them in the activity's fields, and gives each a listener that forwards taps to
 * onViewClicked, which tells them apart by view id. unbind clears both fields and both listeners,
 * and it throws if the bindings were already cleared.
 */
package sybeto.siji.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybeto.siji.R;

public class StanderListActivity_ViewBinding implements Unbinder {
  private StanderListActivity target;

  /**
   * These view references are kept apart from the activity's fields so unbind can still reach the
   * views to remove their listeners.
   */
  private View toSuPeiView;

  private View toKuaiYunView;

  @UiThread
  public StanderListActivity_ViewBinding(StanderListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StanderListActivity_ViewBinding(final StanderListActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.toSuPei, "field 'mToSuPei' and method 'onViewClicked'");
    target.mToSuPei = Utils.castView(view, R.id.toSuPei, "field 'mToSuPei'", LinearLayout.class);
    toSuPeiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.toKuaiYun, "field 'mToKuaiYun' and method 'onViewClicked'");
    target.mToKuaiYun = Utils.castView(view, R.id.toKuaiYun, "field 'mToKuaiYun'", LinearLayout.class);
    toKuaiYunView = view;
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
    StanderListActivity target = this.target;
    // A null target marks an earlier unbind, so a second call fails here before touching any view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToSuPei = null;
    target.mToKuaiYun = null;

    toSuPeiView.setOnClickListener(null);
    toSuPeiView = null;
    toKuaiYunView.setOnClickListener(null);
    toKuaiYunView = null;
  }
}
