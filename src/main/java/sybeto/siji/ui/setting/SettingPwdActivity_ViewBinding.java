/*
 * Connects a SettingPwdActivity to its layout. The constructor finds the two password inputs and
 * the submit button under the given root, stores them in the activity's fields, and routes clicks
 * on the button to onViewClicked. unbind reverses this by clearing the fields and the listener,
 * and it throws if called a second time.
 */
package sybeto.siji.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybeto.siji.R;

public class SettingPwdActivity_ViewBinding implements Unbinder {
  private SettingPwdActivity target;

  /**
   * Kept so unbind can still detach the click listener after the activity's own button field has
   * been cleared.
   */
  private View submitView;

  @UiThread
  public SettingPwdActivity_ViewBinding(SettingPwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingPwdActivity_ViewBinding(final SettingPwdActivity target, View source) {
    this.target = target;

    View view;
    target.etPwdSetting = Utils.findRequiredViewAsType(source, R.id.et_pwd_setting, "field 'etPwdSetting'", EditText.class);
    target.etAgainPwdSetting = Utils.findRequiredViewAsType(source, R.id.et_again_pwd_setting, "field 'etAgainPwdSetting'", EditText.class);
    view = Utils.findRequiredView(source, R.id.set_pwd_submit, "field 'setPwdSubmit' and method 'onViewClicked'");
    target.setPwdSubmit = Utils.castView(view, R.id.set_pwd_submit, "field 'setPwdSubmit'", Button.class);
    submitView = view;
    // The debouncing listener drops taps that arrive while an earlier tap is still being handled,
    // so a quick double tap reaches onViewClicked once.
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
    SettingPwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPwdSetting = null;
    target.etAgainPwdSetting = null;
    target.setPwdSubmit = null;

    submitView.setOnClickListener(null);
    submitView = null;
  }
}
