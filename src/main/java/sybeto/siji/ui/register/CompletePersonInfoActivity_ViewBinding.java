/*
 * Binds the seven view fields of CompletePersonInfoActivity by id and releases them on unbind.
 * Each lookup goes through findRequiredViewAsType, which throws an exception naming the field when
 * the id is missing or the view has another type. The layout must therefore supply all seven
 * views.
 */
package sybeto.siji.ui.register;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybeto.siji.R;

public class CompletePersonInfoActivity_ViewBinding implements Unbinder {
  private CompletePersonInfoActivity target;

  @UiThread
  public CompletePersonInfoActivity_ViewBinding(CompletePersonInfoActivity target) {
    // When no root is given, the activity's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompletePersonInfoActivity_ViewBinding(CompletePersonInfoActivity target,
      View source) {
    this.target = target;

    target.mStep2CarColorTxt = Utils.findRequiredViewAsType(source, R.id.step2_car_color_txt, "field 'mStep2CarColorTxt'", TextView.class);
    target.mStep2CarColor = Utils.findRequiredViewAsType(source, R.id.step2_car_color, "field 'mStep2CarColor'", LinearLayout.class);
    target.mStep2CarTypeTxt = Utils.findRequiredViewAsType(source, R.id.step2_car_type_txt, "field 'mStep2CarTypeTxt'", TextView.class);
    target.mStep2CarType = Utils.findRequiredViewAsType(source, R.id.step2_car_type, "field 'mStep2CarType'", LinearLayout.class);
    target.mStep1ContactName = Utils.findRequiredViewAsType(source, R.id.step1_contact_name, "field 'mStep1ContactName'", EditText.class);
    target.mStep1ContactPhone = Utils.findRequiredViewAsType(source, R.id.step1_contact_phone, "field 'mStep1ContactPhone'", EditText.class);
    target.mConfirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'mConfirm'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompletePersonInfoActivity target = this.target;
    // The target is dropped before the fields are cleared, so unbind works once and a repeated
    // call throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Nulling every bound field stops the activity from holding its views after unbind.
    target.mStep2CarColorTxt = null;
    target.mStep2CarColor = null;
    target.mStep2CarTypeTxt = null;
    target.mStep2CarType = null;
    target.mStep1ContactName = null;
    target.mStep1ContactPhone = null;
    target.mConfirm = null;
  }
}
