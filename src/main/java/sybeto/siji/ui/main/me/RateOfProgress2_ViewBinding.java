/*
 * Looks up act_progress_ll and webview in the activity's view tree, assigns them to
 * RateOfProgress2, and sets them back to null on unbind.
 */
package sybeto.siji.ui.main.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybeto.siji.R;

public class RateOfProgress2_ViewBinding implements Unbinder {
  private RateOfProgress2 target;

  @UiThread
  public RateOfProgress2_ViewBinding(RateOfProgress2 target) {
    // Without an explicit source, the search starts at the window's decor view, which covers the
    // whole screen content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RateOfProgress2_ViewBinding(RateOfProgress2 target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is of another type; the quoted
    // field name is used in that error message.
    target.act_progress_ll = Utils.findRequiredViewAsType(source, R.id.act_progress_ll, "field 'act_progress_ll'", LinearLayout.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RateOfProgress2 target = this.target;
    // Clearing target before nulling the fields makes a second unbind fail fast instead of
    // silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.act_progress_ll = null;
    target.webview = null;
  }
}
