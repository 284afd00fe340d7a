/*
 * Sets QuesFragment's recyclerQues from the fragment's root view and clears it again in unbind.
 * There is no window-based constructor, so the caller must pass the inflated root view as source.
 */
package sybeto.siji.ui.contactcenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybeto.siji.R;

public class QuesFragment_ViewBinding implements Unbinder {
  private QuesFragment target;

  @UiThread
  public QuesFragment_ViewBinding(QuesFragment target, View source) {
    this.target = target;

    target.recyclerQues = Utils.findRequiredViewAsType(source, R.id.recycler_ques, "field 'recyclerQues'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerQues = null;
  }
}
