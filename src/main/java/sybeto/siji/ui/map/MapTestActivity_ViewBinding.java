/*
 * Fills MapTestActivity's three @BindView fields from views looked up by id in the decor view or a
 * given root, failing if any is missing or of the wrong type. unbind nulls those fields and may
 * run only once per binding.
 */
package sybeto.siji.ui.map;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;

import sybeto.siji.R;

public class MapTestActivity_ViewBinding implements Unbinder {
  private MapTestActivity target;

  @UiThread
  public MapTestActivity_ViewBinding(MapTestActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MapTestActivity_ViewBinding(MapTestActivity target, View source) {
    this.target = target;

    target.mMap = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMap'", MapView.class);
    target.mMapRouteDistanceTime = Utils.findRequiredViewAsType(source, R.id.map_route_distance_time, "field 'mMapRouteDistanceTime'", TextView.class);
    target.mStartDirection = Utils.findRequiredViewAsType(source, R.id.start_direction, "field 'mStartDirection'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MapTestActivity target = this.target;
    // A second call throws, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMap = null;
    target.mMapRouteDistanceTime = null;
    target.mStartDirection = null;
  }
}
