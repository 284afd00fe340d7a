/*
 * Binds MeFragment's view fields to views found by id under the root view passed in, and clears
 * them again in unbind. Unlike the activity bindings, it has only the two-argument constructor, so
 * the caller must supply the fragment's inflated view. Each lookup throws an exception naming the
 * field when the id is missing or the view has a different class. unbind may run once and nulls
 * every field it assigned.
 */
package sybeto.siji.ui.main.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import sybeto.siji.R;

public class MeFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind, and is null afterwards.
   */
  private MeFragment target;

  @UiThread
  public MeFragment_ViewBinding(MeFragment target, View source) {
    this.target = target;

    target.mMeRouteLl = Utils.findRequiredViewAsType(source, R.id.me_route_ll, "field 'mMeRouteLl'", LinearLayout.class);
    target.mMeAccountLl = Utils.findRequiredViewAsType(source, R.id.me_account_ll, "field 'mMeAccountLl'", LinearLayout.class);
    target.mMeName = Utils.findRequiredViewAsType(source, R.id.me_name, "field 'mMeName'", TextView.class);
    target.mMeStatus = Utils.findRequiredViewAsType(source, R.id.me_status, "field 'mMeStatus'", TextView.class);
    target.mMePhone = Utils.findRequiredViewAsType(source, R.id.me_phone, "field 'mMePhone'", TextView.class);
    // mSwipeRefresh is bound to the me_refresh id and must be a SmartRefreshLayout in the layout,
    // or the lookup throws.
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.me_refresh, "field 'mSwipeRefresh'", SmartRefreshLayout.class);
    target.mMeAccountTv = Utils.findRequiredViewAsType(source, R.id.me_account_tv, "field 'mMeAccountTv'", TextView.class);
    target.mMeRouteTv = Utils.findRequiredViewAsType(source, R.id.me_route_tv, "field 'mMeRouteTv'", TextView.class);
    target.me_coupons_ll = Utils.findRequiredViewAsType(source, R.id.me_coupons_ll, "field 'me_coupons_ll'", LinearLayout.class);
    target.mMeCouponsTv = Utils.findRequiredViewAsType(source, R.id.me_coupons_tv, "field 'mMeCouponsTv'", TextView.class);
    // The share field is bound to the me_share id, so here the field name and the id differ.
    target.share = Utils.findRequiredViewAsType(source, R.id.me_share, "field 'share'", ImageView.class);
    // Fields l1 to l11 are bound to ids of the same names, and each must be a RelativeLayout in
    // the layout.
    target.l1 = Utils.findRequiredViewAsType(source, R.id.l1, "field 'l1'", RelativeLayout.class);
    target.l2 = Utils.findRequiredViewAsType(source, R.id.l2, "field 'l2'", RelativeLayout.class);
    target.l3 = Utils.findRequiredViewAsType(source, R.id.l3, "field 'l3'", RelativeLayout.class);
    target.l4 = Utils.findRequiredViewAsType(source, R.id.l4, "field 'l4'", RelativeLayout.class);
    target.l5 = Utils.findRequiredViewAsType(source, R.id.l5, "field 'l5'", RelativeLayout.class);
    target.l6 = Utils.findRequiredViewAsType(source, R.id.l6, "field 'l6'", RelativeLayout.class);
    target.l7 = Utils.findRequiredViewAsType(source, R.id.l7, "field 'l7'", RelativeLayout.class);
    target.l8 = Utils.findRequiredViewAsType(source, R.id.l8, "field 'l8'", RelativeLayout.class);
    target.l9 = Utils.findRequiredViewAsType(source, R.id.l9, "field 'l9'", RelativeLayout.class);
    target.l10 = Utils.findRequiredViewAsType(source, R.id.l10, "field 'l10'", RelativeLayout.class);
    target.l11 = Utils.findRequiredViewAsType(source, R.id.l11, "field 'l11'", RelativeLayout.class);
    // me_dot is looked up as an ImageView like the other image fields.
    target.me_dot = Utils.findRequiredViewAsType(source, R.id.me_dot, "field 'me_dot'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeFragment target = this.target;
    // A repeated unbind throws IllegalStateException because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so the check above catches any later call.
    this.target = null;

    // All twenty-three bound fields are nulled, and the fragment must not touch them until a new
    // binding assigns them again.
    target.mMeRouteLl = null;
    target.mMeAccountLl = null;
    target.mMeName = null;
    target.mMeStatus = null;
    target.mMePhone = null;
    target.mSwipeRefresh = null;
    target.mMeAccountTv = null;
    target.mMeRouteTv = null;
    target.me_coupons_ll = null;
    target.mMeCouponsTv = null;
    target.share = null;
    target.l1 = null;
    target.l2 = null;
    target.l3 = null;
    target.l4 = null;
    target.l5 = null;
    target.l6 = null;
    target.l7 = null;
    target.l8 = null;
    target.l9 = null;
    target.l10 = null;
    target.l11 = null;
    target.me_dot = null;
  }
}
