/*
 * Connects MapPlanActivity's map view, order list, slide view, direction image and gray overlay to
 * the layout views with matching ids, searching the activity's decor view unless a root is given.
 * No click handlers are attached here. unbind nulls the fields and may run only once; a second
 * call throws IllegalStateException.
 */
package sybeto.siji.ui.trip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lansabex.core.view.SimpleSlideView;

import com.baidu.mapapi.map.MapView;

import sybeto.siji.R;

public class MapPlanActivity_ViewBinding implements Unbinder {
    private MapPlanActivity target;

    @UiThread
    public MapPlanActivity_ViewBinding(MapPlanActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MapPlanActivity_ViewBinding(MapPlanActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, naming the field
        // in the error.
        target.mSupeiMap = Utils.findRequiredViewAsType(source, R.id.supei_map, "field 'mSupeiMap'", MapView.class);
        target.mSupeiOrderList = Utils.findRequiredViewAsType(source, R.id.supei_order_list, "field 'mSupeiOrderList'", RecyclerView.class);
        target.mSlidingLayout = Utils.findRequiredViewAsType(source, R.id.sliding_layout, "field 'mSlidingLayout'", SimpleSlideView.class);
        target.chooseDirection = Utils.findRequiredViewAsType(source, R.id.chooseDirection, "field 'chooseDirection'", ImageView.class);
        // The overlay is looked up without a type cast, so any view type is accepted.
        target.mOverlayGray = Utils.findRequiredView(source, R.id.overlay_gray, "field 'mOverlayGray'");
    }

    @Override
    @CallSuper
    public void unbind() {
        MapPlanActivity target = this.target;
        // target is nulled right after the check, so a second unbind throws instead of clearing
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSupeiMap = null;
        target.mSupeiOrderList = null;
        target.mSlidingLayout = null;
        target.chooseDirection = null;
        target.mOverlayGray = null;
    }
}
