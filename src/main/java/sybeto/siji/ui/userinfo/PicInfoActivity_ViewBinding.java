/*
 * Fills the four ImageView fields and the daolu_ll container of PicInfoActivity with views found
 * by id under a root view, and sets them to null in unbind. The one-argument constructor searches
 * the activity's decor view. The first unbind sets target to null, so a second call throws.
 */
package sybeto.siji.ui.userinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybeto.siji.R;

public class PicInfoActivity_ViewBinding implements Unbinder {
  private PicInfoActivity target;

  @UiThread
  public PicInfoActivity_ViewBinding(PicInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PicInfoActivity_ViewBinding(PicInfoActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field if its id is absent or the view has
    // the wrong class. The layout must therefore contain every one of these ids, including
    // daolu_ll, even for categories where that row is hidden.
    target.mCarJiashizheng = Utils.findRequiredViewAsType(source, R.id.car_jiashizheng, "field 'mCarJiashizheng'", ImageView.class);
    target.mCarXingshizheng = Utils.findRequiredViewAsType(source, R.id.car_xingshizheng, "field 'mCarXingshizheng'", ImageView.class);
    target.mCarRenchehezhao = Utils.findRequiredViewAsType(source, R.id.car_renchehezhao, "field 'mCarRenchehezhao'", ImageView.class);
    target.car_daoluyunshuzheng = Utils.findRequiredViewAsType(source, R.id.car_daoluyunshuzheng, "field 'car_daoluyunshuzheng'", ImageView.class);
    target.daolu_ll = Utils.findRequiredViewAsType(source, R.id.daolu_ll, "field 'daolu_ll'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PicInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCarJiashizheng = null;
    target.mCarXingshizheng = null;
    target.mCarRenchehezhao = null;
    target.car_daoluyunshuzheng = null;
    target.daolu_ll = null;
  }
}
