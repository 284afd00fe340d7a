/*
 * Assigns SpreadDetailsActivity's two ImageView fields from the views with ids spread_pic_1 and
 * spread_pic_2, and sets them back to null in unbind. findRequiredViewAsType fails, naming the
 * field, when a view is missing or has another class.
 */
package sybeto.siji.ui.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybeto.siji.R;

public class SpreadDetailsActivity_ViewBinding implements Unbinder {
  private SpreadDetailsActivity target;

  @UiThread
  public SpreadDetailsActivity_ViewBinding(SpreadDetailsActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SpreadDetailsActivity_ViewBinding(SpreadDetailsActivity target, View source) {
    this.target = target;

    target.mSpreadPic1 = Utils.findRequiredViewAsType(source, R.id.spread_pic_1, "field 'mSpreadPic1'", ImageView.class);
    target.mSpreadPic2 = Utils.findRequiredViewAsType(source, R.id.spread_pic_2, "field 'mSpreadPic2'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    SpreadDetailsActivity target = this.target;
    // target is cleared by the first unbind, so a second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSpreadPic1 = null;
    target.mSpreadPic2 = null;
  }
}
