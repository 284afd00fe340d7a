/*
 * Binds ForgetPwdActivity's fourteen view fields from its layout and sends clicks on seven of them
 * to the activity's onViewClicked, which dispatches by id. Each clickable view is also kept in a
 * field of its own so unbind can remove its listener. unbind nulls every activity field and
 * listener and works once per binding, throwing on a second call.
 */
package sybeto.siji.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybeto.siji.R;

public class ForgetPwdActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; this null is the guard against unbinding twice.
   */
  private ForgetPwdActivity target;

  /**
   * The seven views with click listeners, kept so unbind can detach them even after the activity's
   * fields are nulled.
   */
  private View viewForget;

  private View viewMobileClear;

  private View viewPwdClear;

  private View viewRePwdClear;

  private View viewPwdVisible;

  private View viewCodeSend;

  private View viewPwdVisible2;

  @UiThread
  public ForgetPwdActivity_ViewBinding(ForgetPwdActivity target) {
    // Searches the whole decor view, so an id anywhere in the window is found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPwdActivity_ViewBinding(final ForgetPwdActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw when an id is missing or the view has another type, so a mismatched
    // layout fails at bind time.
    target.firstLayout = Utils.findRequiredViewAsType(source, R.id.forget_first_layout, "field 'firstLayout'", LinearLayout.class);
    target.twoLayout = Utils.findRequiredViewAsType(source, R.id.forget_two_layout, "field 'twoLayout'", LinearLayout.class);
    target.phoneNum = Utils.findRequiredViewAsType(source, R.id.et_mobile_forget, "field 'phoneNum'", EditText.class);
    target.codeEt = Utils.findRequiredViewAsType(source, R.id.et_code_forget, "field 'codeEt'", EditText.class);
    // Found once as a plain View, then cast for the activity field and stored for unbind; the same
    // three steps repeat for every clickable view below.
    view = Utils.findRequiredView(source, R.id.tv_code_send, "field 'tv_code_send' and method 'onViewClicked'");
    target.tv_code_send = Utils.castView(view, R.id.tv_code_send, "field 'tv_code_send'", TextView.class);
    viewCodeSend = view;
    // The debouncing listener filters rapid repeat clicks before forwarding to onViewClicked. The
    // anonymous listener holds the activity through the final target parameter.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.pwd = Utils.findRequiredViewAsType(source, R.id.re_pwd, "field 'pwd'", EditText.class);
    target.re_pwd = Utils.findRequiredViewAsType(source, R.id.re_re_pwd, "field 're_pwd'", EditText.class);
    // Submit goes through the same single entry point as the icons and the code button;
    // onViewClicked tells them apart by id.
    view = Utils.findRequiredView(source, R.id.btn_forget, "field 'btn_forget' and method 'onViewClicked'");
    target.btn_forget = Utils.castView(view, R.id.btn_forget, "field 'btn_forget'", Button.class);
    viewForget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_mobile_clear, "field 'mobileClear' and method 'onViewClicked'");
    target.mobileClear = Utils.castView(view, R.id.img_mobile_clear, "field 'mobileClear'", ImageView.class);
    viewMobileClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.re_pwd_clear, "field 'pwdClear' and method 'onViewClicked'");
    target.pwdClear = Utils.castView(view, R.id.re_pwd_clear, "field 'pwdClear'", ImageView.class);
    viewPwdClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.re_re_clear, "field 'rePwdClear' and method 'onViewClicked'");
    target.rePwdClear = Utils.castView(view, R.id.re_re_clear, "field 'rePwdClear'", ImageView.class);
    viewRePwdClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_pwd_visible, "field 'pwd_visible' and method 'onViewClicked'");
    target.pwd_visible = Utils.castView(view, R.id.img_pwd_visible, "field 'pwd_visible'", ImageView.class);
    viewPwdVisible = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_pwd_visible2, "field 'pwd_visible2' and method 'onViewClicked'");
    target.pwd_visible2 = Utils.castView(view, R.id.img_pwd_visible2, "field 'pwd_visible2'", ImageView.class);
    viewPwdVisible2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The tip has no listener, so it needs no extra field here.
    target.tip = Utils.findRequiredViewAsType(source, R.id.re_tip, "field 'tip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPwdActivity target = this.target;
    // Fails on a second call instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any activity code that reaches these fields gets null.
    target.firstLayout = null;
    target.twoLayout = null;
    target.phoneNum = null;
    target.codeEt = null;
    target.tv_code_send = null;
    target.pwd = null;
    target.re_pwd = null;
    target.btn_forget = null;
    target.mobileClear = null;
    target.pwdClear = null;
    target.rePwdClear = null;
    target.pwd_visible = null;
    target.pwd_visible2 = null;
    target.tip = null;

    // Removing the listeners drops their hold on the activity, which each anonymous listener keeps
    // through target.
    viewCodeSend.setOnClickListener(null);
    viewCodeSend = null;
    viewForget.setOnClickListener(null);
    viewForget = null;
    viewMobileClear.setOnClickListener(null);
    viewMobileClear = null;
    viewPwdClear.setOnClickListener(null);
    viewPwdClear = null;
    viewRePwdClear.setOnClickListener(null);
    viewRePwdClear = null;
    viewPwdVisible.setOnClickListener(null);
    viewPwdVisible = null;
    viewPwdVisible2.setOnClickListener(null);
    viewPwdVisible2 = null;
  }
}
