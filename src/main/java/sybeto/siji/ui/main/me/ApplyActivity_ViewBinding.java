/*
 * Binds ApplyActivity's view fields to views found by id under a root view and clears them again
 * in unbind. The one-argument constructor uses the activity window's decor view as the root, so it
 * should run after the content view is set. Each lookup goes through findRequiredViewAsType, which
 * throws an exception naming the field when the id is absent or the view has another class, so the
 * layout and these fields must stay in step. unbind may run only once; it drops the target first
 * and then nulls every field it assigned.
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

public class ApplyActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity from construction until unbind; null afterwards marks the bindings as
   * cleared.
   */
  private ApplyActivity target;

  @UiThread
  public ApplyActivity_ViewBinding(ApplyActivity target) {
    // Delegates to the two-argument constructor with the decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApplyActivity_ViewBinding(ApplyActivity target, View source) {
    this.target = target;

    // The quoted "field ..." text appears only in the exception message when a lookup fails.
    target.company_name = Utils.findRequiredViewAsType(source, R.id.company_name, "field 'company_name'", EditText.class);
    target.city_arrow = Utils.findRequiredViewAsType(source, R.id.city_arrow, "field 'city_arrow'", ImageView.class);
    target.register_num = Utils.findRequiredViewAsType(source, R.id.register_num, "field 'register_num'", EditText.class);
    target.city_name = Utils.findRequiredViewAsType(source, R.id.city_name, "field 'city_name'", TextView.class);
    // Several fields use ids with different names: upIv is bound to up_yingye_iv, comit to
    // up_comit, and del to up_yingye_del. Renaming an id in the layout means updating the matching
    // line here.
    target.upIv = Utils.findRequiredViewAsType(source, R.id.up_yingye_iv, "field 'upIv'", ImageView.class);
    target.comit = Utils.findRequiredViewAsType(source, R.id.up_comit, "field 'comit'", TextView.class);
    target.del = Utils.findRequiredViewAsType(source, R.id.up_yingye_del, "field 'del'", ImageView.class);
    target.cer_refuse_reason = Utils.findRequiredViewAsType(source, R.id.cer_refuse_reason, "field 'cer_refuse_reason'", TextView.class);
    target.cyr_type = Utils.findRequiredViewAsType(source, R.id.cyr_type, "field 'cyr_type'", TextView.class);
    target.geren_layout = Utils.findRequiredViewAsType(source, R.id.geren_layout, "field 'geren_layout'", LinearLayout.class);
    target.qiye_layout = Utils.findRequiredViewAsType(source, R.id.qiye_layout, "field 'qiye_layout'", LinearLayout.class);
    target.up_xukezheng_iv = Utils.findRequiredViewAsType(source, R.id.up_xukezheng_iv, "field 'up_xukezheng_iv'", ImageView.class);
    target.up_xuke_del = Utils.findRequiredViewAsType(source, R.id.up_xuke_del, "field 'up_xuke_del'", ImageView.class);
    target.up_id_iv = Utils.findRequiredViewAsType(source, R.id.up_id_iv, "field 'up_id_iv'", ImageView.class);
    target.up_id_del = Utils.findRequiredViewAsType(source, R.id.up_id_del, "field 'up_id_del'", ImageView.class);
    target.putong_name = Utils.findRequiredViewAsType(source, R.id.putong_name, "field 'putong_name'", EditText.class);
    target.putong_id_number = Utils.findRequiredViewAsType(source, R.id.putong_id_number, "field 'putong_id_number'", EditText.class);
    target.putong_citi_name = Utils.findRequiredViewAsType(source, R.id.putong_citi_name, "field 'putong_citi_name'", TextView.class);
    target.putong_city_arrow = Utils.findRequiredViewAsType(source, R.id.putong_city_arrow, "field 'putong_city_arrow'", ImageView.class);
    // xukezheng_num is bound to the xukezheng id, another field whose name differs from its id.
    target.xukezheng_num = Utils.findRequiredViewAsType(source, R.id.xukezheng, "field 'xukezheng_num'", EditText.class);
    target.yangben_ll = Utils.findRequiredViewAsType(source, R.id.yangben_ll, "field 'yangben_ll'", LinearLayout.class);
    target.up_yangben_iv = Utils.findRequiredViewAsType(source, R.id.up_yangben_iv, "field 'up_yangben_iv'", ImageView.class);
    target.up_yangben_del = Utils.findRequiredViewAsType(source, R.id.up_yangben_del, "field 'up_yangben_del'", ImageView.class);
    target.up_geren_dlysz_iv = Utils.findRequiredViewAsType(source, R.id.up_geren_dlysz_iv, "field 'up_geren_dlysz_iv'", ImageView.class);
    target.up_geren_dlysz_del = Utils.findRequiredViewAsType(source, R.id.up_geren_dlysz_del, "field 'up_geren_dlysz_del'", ImageView.class);
    target.re_apply = Utils.findRequiredViewAsType(source, R.id.re_apply, "field 're_apply'", TextView.class);
    target.type_arrow = Utils.findRequiredViewAsType(source, R.id.type_arrow, "field 'type_arrow'", ImageView.class);
    // This view is bound as a TextView, so the layout may use a TextView or any subclass of it for
    // this id.
    target.putong_dlys_number = Utils.findRequiredViewAsType(source, R.id.putong_dlys_number, "field 'putong_dlys_number'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplyActivity target = this.target;
    // A second call throws IllegalStateException instead of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeated call fails at the check above.
    this.target = null;

    // Every field assigned in the constructor is set back to null, which removes the activity's
    // references to those views; none of them should be used until they are bound again.
    target.company_name = null;
    target.city_arrow = null;
    target.register_num = null;
    target.city_name = null;
    target.upIv = null;
    target.comit = null;
    target.del = null;
    target.cer_refuse_reason = null;
    target.cyr_type = null;
    target.geren_layout = null;
    target.qiye_layout = null;
    target.up_xukezheng_iv = null;
    target.up_xuke_del = null;
    target.up_id_iv = null;
    target.up_id_del = null;
    target.putong_name = null;
    target.putong_id_number = null;
    target.putong_citi_name = null;
    target.putong_city_arrow = null;
    target.xukezheng_num = null;
    target.yangben_ll = null;
    target.up_yangben_iv = null;
    target.up_yangben_del = null;
    target.up_geren_dlysz_iv = null;
    target.up_geren_dlysz_del = null;
    target.re_apply = null;
    target.type_arrow = null;
    target.putong_dlys_number = null;
  }
}
