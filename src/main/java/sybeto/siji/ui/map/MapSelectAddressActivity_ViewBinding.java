/*
 * Connects MapSelectAddressActivity's layout to its fields and click handling. The constructor
 * looks up fourteen views by id and assigns them to the Activity. For four of them it also
 * installs a debouncing listener that forwards clicks to the Activity's single onViewClicked
 * method. Those four views are also kept in fields here, so unbind can detach their listeners
 * after nulling the Activity's fields.
 */
package sybeto.siji.ui.map;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;

import sybeto.siji.R;

public class MapSelectAddressActivity_ViewBinding implements Unbinder {
  private MapSelectAddressActivity target;

  /**
   * These four fields hold the clickable views so unbind can still reach them after the Activity's
   * fields are nulled.
   */
  private View mapTvLocationView;

  private View buttonSureView;

  private View leftImgView;

  private View addRouteSureView;

  @UiThread
  public MapSelectAddressActivity_ViewBinding(MapSelectAddressActivity target) {
    // The decor view is the lookup root, so setContentView must have run before this.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MapSelectAddressActivity_ViewBinding(final MapSelectAddressActivity target, View source) {
    this.target = target;

    target.mapEtSearch = Utils.findRequiredViewAsType(source, R.id.map_et_search, "field 'mapEtSearch'", EditText.class);
    // The view is first found as a plain View and cast afterwards, so the same object both fills
    // the field and gets the listener. The description string names the field and method in the
    // exception thrown if the id is missing or the type is wrong.
    View view = Utils.findRequiredView(source, R.id.map_tv_location, "field 'mapTvLocation' and method 'onViewClicked'");
    target.mapTvLocation = Utils.castView(view, R.id.map_tv_location, "field 'mapTvLocation'", TextView.class);
    mapTvLocationView = view;
    // Butter Knife's debouncing listener ignores clicks that come in rapid succession, then calls
    // onViewClicked with the view. All four sources share that method, so it has to tell them
    // apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mapViewSelectAddress = Utils.findRequiredViewAsType(source, R.id.mapView_select_address, "field 'mapViewSelectAddress'", MapView.class);
    View view2 = Utils.findRequiredView(source, R.id.button_sure, "field 'buttonSure' and method 'onViewClicked'");
    target.buttonSure = Utils.castView(view2, R.id.button_sure, "field 'buttonSure'", Button.class);
    buttonSureView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    View view3 = Utils.findRequiredView(source, R.id.left_img, "field 'leftImg' and method 'onViewClicked'");
    target.leftImg = Utils.castView(view3, R.id.left_img, "field 'leftImg'", FrameLayout.class);
    leftImgView = view3;
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvBuildName = Utils.findRequiredViewAsType(source, R.id.tv_build_name, "field 'tvBuildName'", TextView.class);
    target.tvStreetName = Utils.findRequiredViewAsType(source, R.id.tv_street_name, "field 'tvStreetName'", TextView.class);
    target.frameLayoutAddress = Utils.findRequiredViewAsType(source, R.id.frame_layout_address, "field 'frameLayoutAddress'", FrameLayout.class);
    target.llSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
    // Bound with no type cast, so any View class used in the layout fits this field.
    target.viewBackgroud = Utils.findRequiredView(source, R.id.view_backgroud, "field 'viewBackgroud'");
    target.imageViewMarker = Utils.findRequiredViewAsType(source, R.id.imageView_marker, "field 'imageViewMarker'", ImageView.class);
    target.llLocationCurrent = Utils.findRequiredViewAsType(source, R.id.ll_location_current, "field 'llLocationCurrent'", LinearLayout.class);
    View view4 = Utils.findRequiredView(source, R.id.button_addRoute_sure, "field 'buttonAddRouteSure' and method 'onViewClicked'");
    target.buttonAddRouteSure = Utils.castView(view4, R.id.button_addRoute_sure, "field 'buttonAddRouteSure'", Button.class);
    addRouteSureView = view4;
    view4.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imgEtDel = Utils.findRequiredViewAsType(source, R.id.img_et_del, "field 'imgEtDel'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MapSelectAddressActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of silently
    // succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapEtSearch = null;
    target.mapTvLocation = null;
    target.mapViewSelectAddress = null;
    target.buttonSure = null;
    target.leftImg = null;
    target.tvBuildName = null;
    target.tvStreetName = null;
    target.frameLayoutAddress = null;
    target.llSearch = null;
    target.viewBackgroud = null;
    target.imageViewMarker = null;
    target.llLocationCurrent = null;
    target.buttonAddRouteSure = null;
    target.imgEtDel = null;

    // Each anonymous listener captured target, so the listeners are removed to keep the views from
    // holding the Activity reachable.
    mapTvLocationView.setOnClickListener(null);
    mapTvLocationView = null;
    buttonSureView.setOnClickListener(null);
    buttonSureView = null;
    leftImgView.setOnClickListener(null);
    leftImgView = null;
    addRouteSureView.setOnClickListener(null);
    addRouteSureView = null;
  }
}
