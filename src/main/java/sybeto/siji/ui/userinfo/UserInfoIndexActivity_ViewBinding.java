/*
 * Connects UserInfoIndexActivity's view fields to the views of its layout and later detaches them.
 * The one-argument constructor takes the activity window's decor view as the search root and
 * passes it to the two-argument constructor. That constructor looks up each id and assigns the
 * cast view to the matching field of the target. unbind() then nulls those same fields and drops
 * the target, so it may run only once per binding.
 */
package sybeto.siji.ui.userinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import sybeto.siji.R;

public class UserInfoIndexActivity_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind(); null afterwards marks the bindings as cleared.
   */
  private UserInfoIndexActivity target;

  @UiThread
  public UserInfoIndexActivity_ViewBinding(UserInfoIndexActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoIndexActivity_ViewBinding(UserInfoIndexActivity target, View source) {
    this.target = target;

    // Each lookup goes through findRequiredViewAsType, which fails at bind time if the id is
    // absent under source or the view is not of the given class. The quoted text names the field
    // in that failure message.
    target.mUserinfoImg = Utils.findRequiredViewAsType(source, R.id.userinfo_img, "field 'mUserinfoImg'", CircleImageView.class);
    target.mLlPersonalInfo = Utils.findRequiredViewAsType(source, R.id.ll_personal_info, "field 'mLlPersonalInfo'", LinearLayout.class);
    target.mLlCarInfo = Utils.findRequiredViewAsType(source, R.id.ll_car_info, "field 'mLlCarInfo'", LinearLayout.class);
    target.mLlQianYue = Utils.findRequiredViewAsType(source, R.id.ll_qianyue_now, "field 'mLlQianYue'", LinearLayout.class);
    target.mLlPicInfo = Utils.findRequiredViewAsType(source, R.id.ll_pic_info, "field 'mLlPicInfo'", LinearLayout.class);
    target.ll_jsz_info = Utils.findRequiredViewAsType(source, R.id.ll_jsz_info, "field 'll_jsz_info'", LinearLayout.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", TextView.class);
    target.personal_info_statue = Utils.findRequiredViewAsType(source, R.id.personal_info_statue_tv, "field 'personal_info_statue'", TextView.class);
    target.qianyue_statue = Utils.findRequiredViewAsType(source, R.id.qianyue_statue, "field 'qianyue_statue'", TextView.class);
    target.dot = Utils.findRequiredViewAsType(source, R.id.dot, "field 'dot'", ImageView.class);
    target.qianyue_arrow = Utils.findRequiredViewAsType(source, R.id.qianyue_arrow, "field 'qianyue_arrow'", ImageView.class);
    target.qianyue_tip = Utils.findRequiredViewAsType(source, R.id.qianyue_tip, "field 'qianyue_tip'", TextView.class);
    target.jsz_state = Utils.findRequiredViewAsType(source, R.id.jsz_state, "field 'jsz_state'", TextView.class);
    target.car_state = Utils.findRequiredViewAsType(source, R.id.car_state, "field 'car_state'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    UserInfoIndexActivity target = this.target;
    // A second call finds target already null and throws instead of touching the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field set in the constructor, so the activity no longer holds these views after
    // unbinding.
    target.mUserinfoImg = null;
    target.mLlPersonalInfo = null;
    target.mLlCarInfo = null;
    target.mLlQianYue = null;
    target.mLlPicInfo = null;
    target.ll_jsz_info = null;
    target.mUserName = null;
    target.personal_info_statue = null;
    target.qianyue_statue = null;
    target.dot = null;
    target.qianyue_arrow = null;
    target.qianyue_tip = null;
    target.jsz_state = null;
    target.car_state = null;
  }
}
