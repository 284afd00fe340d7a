/*
 * Binds SpreadActivity's four views into its fields through ButterKnife and routes taps on the
 * details text and the commit button to onViewClicked; unbind reverses both. The single-argument
 * constructor uses the window's decor view as the search root.
 */
package sybeto.siji.ui.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybeto.siji.R;

public class SpreadActivity_ViewBinding implements Unbinder {
  private SpreadActivity target;

  private View spreadViewDetailsView;

  private View spreadCommitView;

  @UiThread
  public SpreadActivity_ViewBinding(SpreadActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SpreadActivity_ViewBinding(final SpreadActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing, and castView throws when the view is not the
    // declared type; the description string names the field and method in that message.
    view = Utils.findRequiredView(source, R.id.spread_view_details, "field 'mSpreadViewDetails' and method 'onViewClicked'");
    target.mSpreadViewDetails = Utils.castView(view, R.id.spread_view_details, "field 'mSpreadViewDetails'", TextView.class);
    spreadViewDetailsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The two photo views are only assigned here and get no listener; SpreadActivity sets their
    // tap handlers itself.
    target.mSpreadPic1 = Utils.findRequiredViewAsType(source, R.id.spread_pic_1, "field 'mSpreadPic1'", ImageView.class);
    target.mSpreadPic2 = Utils.findRequiredViewAsType(source, R.id.spread_pic_2, "field 'mSpreadPic2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.spread_commit, "field 'mSpreadCommit' and method 'onViewClicked'");
    target.mSpreadCommit = Utils.castView(view, R.id.spread_commit, "field 'mSpreadCommit'", Button.class);
    spreadCommitView = view;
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
    // target is copied to a local before the field is cleared so its view fields can still be
    // nulled; a second call throws.
    SpreadActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSpreadViewDetails = null;
    target.mSpreadPic1 = null;
    target.mSpreadPic2 = null;
    target.mSpreadCommit = null;

    spreadViewDetailsView.setOnClickListener(null);
    spreadViewDetailsView = null;
    spreadCommitView.setOnClickListener(null);
    spreadCommitView = null;
  }
}
