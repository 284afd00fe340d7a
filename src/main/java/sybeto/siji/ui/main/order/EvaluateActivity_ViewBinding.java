/*
 * Connects EvaluateActivity's annotated fields to views found by id under a given root view, sends
 * submit clicks to onViewClicked, and undoes all of this in unbind. The one-argument constructor
 * uses the window's decor view as the root. Each lookup is required, so a missing or wrongly typed
 * view fails during binding instead of leaving a null field. unbind clears every field and the
 * click listener, and it can run only once.
 */
package sybeto.siji.ui.main.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybeto.siji.R;

public class EvaluateActivity_ViewBinding implements Unbinder {
  private EvaluateActivity target;

  /**
   * Kept so unbind can detach the click listener from the same view it was set on.
   */
  private View viewSubmit;

  @UiThread
  public EvaluateActivity_ViewBinding(EvaluateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EvaluateActivity_ViewBinding(final EvaluateActivity target, View source) {
    this.target = target;

    View view;
    target.mUserHead = Utils.findRequiredViewAsType(source, R.id.user_head, "field 'mUserHead'", ImageView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", TextView.class);
    target.mRecyclerAssess = Utils.findRequiredViewAsType(source, R.id.recycler_assess, "field 'mRecyclerAssess'", RecyclerView.class);
    target.mRecyclerTag = Utils.findRequiredViewAsType(source, R.id.recycler_tag, "field 'mRecyclerTag'", RecyclerView.class);
    target.mEvContent = Utils.findRequiredViewAsType(source, R.id.ev_content, "field 'mEvContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'onViewClicked'");
    target.mSubmit = Utils.castView(view, R.id.submit, "field 'mSubmit'", TextView.class);
    viewSubmit = view;
    // DebouncingOnClickListener drops clicks that come in quick succession, which adds to the
    // ClickUtils check in onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mLeftNum = Utils.findRequiredViewAsType(source, R.id.left_num, "field 'mLeftNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EvaluateActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserHead = null;
    target.mUserName = null;
    target.mRecyclerAssess = null;
    target.mRecyclerTag = null;
    target.mEvContent = null;
    target.mSubmit = null;
    target.mLeftNum = null;

    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
