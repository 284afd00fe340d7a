/*
 * Binds QuesDetailActivity's title TextView and detail WebView and routes clicks on the feedback
 * and contact-customer views to onViewClicked, which switches on the clicked view's id. Views are
 * looked up under the window's decor view. unbind clears the fields and listeners and may be
 * called only once.
 */
package sybeto.siji.ui.contactcenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybeto.siji.R;

public class QuesDetailActivity_ViewBinding implements Unbinder {
  private QuesDetailActivity target;

  private View feedbackView;

  private View customerView;

  @UiThread
  public QuesDetailActivity_ViewBinding(QuesDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuesDetailActivity_ViewBinding(final QuesDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mShowDetails = Utils.findRequiredViewAsType(source, R.id.show_details, "field 'mShowDetails'", WebView.class);
    target.mShowTitle = Utils.findRequiredViewAsType(source, R.id.show_title, "field 'mShowTitle'", TextView.class);
    // This view is only a click target, so no field is set; it is kept so unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.ll_question_tickling, "method 'onViewClicked'");
    feedbackView = view;
    // The debouncing listener drops repeat clicks that come before the current one is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_contact_customer, "method 'onViewClicked'");
    customerView = view;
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
    QuesDetailActivity target = this.target;
    // Throws on a second call, so each binding must be unbound exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mShowDetails = null;
    target.mShowTitle = null;

    feedbackView.setOnClickListener(null);
    feedbackView = null;
    customerView.setOnClickListener(null);
    customerView = null;
  }
}
