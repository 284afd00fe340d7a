/*
 * Connects AddInfoActivity's annotated view fields to views found by id and releases them again.
 * The one-argument constructor searches the activity window's decor view, while the two-argument
 * one accepts any root. findRequiredViewAsType throws if an id is missing or its view has a
 * different class. unbind may run only once.
 */
package sybeto.siji.ui.main.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybeto.siji.R;

public class AddInfoActivity_ViewBinding implements Unbinder {
  private AddInfoActivity target;

  @UiThread
  public AddInfoActivity_ViewBinding(AddInfoActivity target) {
    // The decor view is the root, so the content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddInfoActivity_ViewBinding(AddInfoActivity target, View source) {
    this.target = target;

    target.suoyouren_ll = Utils.findRequiredViewAsType(source, R.id.suoyouren_ll, "field 'suoyouren_ll'", LinearLayout.class);
    target.suoyouren_et = Utils.findRequiredViewAsType(source, R.id.suoyouren_et, "field 'suoyouren_et'", EditText.class);
    target.daolu_ll = Utils.findRequiredViewAsType(source, R.id.daolu_ll, "field 'daolu_ll'", LinearLayout.class);
    target.daolu_iv = Utils.findRequiredViewAsType(source, R.id.daolu_iv, "field 'daolu_iv'", ImageView.class);
    target.submit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submit'", TextView.class);
    // The del field is bound to the up_del id, so field names and ids do not always match.
    target.del = Utils.findRequiredViewAsType(source, R.id.up_del, "field 'del'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddInfoActivity target = this.target;
    // A second unbind call throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.suoyouren_ll = null;
    target.suoyouren_et = null;
    target.daolu_ll = null;
    target.daolu_iv = null;
    target.submit = null;
    target.del = null;
  }
}
