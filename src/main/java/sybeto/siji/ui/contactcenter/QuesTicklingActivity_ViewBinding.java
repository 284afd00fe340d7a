/*
 * Connects a QuesTicklingActivity to its layout. The constructor looks up three radio buttons, a
 * radio group, two text fields and the submit button by id, stores them in the activity's fields,
 * and sends submit clicks to the activity's onViewClicked. unbind undoes both steps and works only
 * once per binding.
 */
package sybeto.siji.ui.contactcenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybeto.siji.R;

public class QuesTicklingActivity_ViewBinding implements Unbinder {
  private QuesTicklingActivity target;

  /**
   * Submit button kept here so unbind can still detach its listener after the activity's own field
   * has been nulled.
   */
  private View viewFeedSubmit;

  @UiThread
  public QuesTicklingActivity_ViewBinding(QuesTicklingActivity target) {
    // Searches the window's decor view, so every id below only has to exist somewhere in the
    // activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuesTicklingActivity_ViewBinding(final QuesTicklingActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is absent or the view has another type, so a layout
    // change fails at bind time, not at first use.
    target.tvBaseFeed = Utils.findRequiredViewAsType(source, R.id.tv_base_feed, "field 'tvBaseFeed'", RadioButton.class);
    target.tvOrderFeed = Utils.findRequiredViewAsType(source, R.id.tv_order_feed, "field 'tvOrderFeed'", RadioButton.class);
    target.tvPayFeed = Utils.findRequiredViewAsType(source, R.id.tv_pay_feed, "field 'tvPayFeed'", RadioButton.class);
    target.etContentFeed = Utils.findRequiredViewAsType(source, R.id.et_content_feed, "field 'etContentFeed'", EditText.class);
    target.etMobileFeed = Utils.findRequiredViewAsType(source, R.id.et_mobile_feed, "field 'etMobileFeed'", EditText.class);
    view = Utils.findRequiredView(source, R.id.feed_submit, "field 'feedSubmit' and method 'onViewClicked'");
    target.feedSubmit = Utils.castView(view, R.id.feed_submit, "field 'feedSubmit'", Button.class);
    viewFeedSubmit = view;
    // The anonymous listener holds the activity through the final target parameter, which is why
    // unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.radioGroupFeed = Utils.findRequiredViewAsType(source, R.id.radioGroup_feed, "field 'radioGroupFeed'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuesTicklingActivity target = this.target;
    // Nulling target first makes a second unbind call fail here instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBaseFeed = null;
    target.tvOrderFeed = null;
    target.tvPayFeed = null;
    target.etContentFeed = null;
    target.etMobileFeed = null;
    target.feedSubmit = null;
    target.radioGroupFeed = null;

    viewFeedSubmit.setOnClickListener(null);
    viewFeedSubmit = null;
  }
}
