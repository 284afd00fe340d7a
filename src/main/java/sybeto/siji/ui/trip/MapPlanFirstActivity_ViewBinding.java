/*
 * Looks up the activity's four annotated views by id and assigns them to its fields, then sets
 * those fields back to null on unbind.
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

public class MapPlanFirstActivity_ViewBinding implements Unbinder {
    private MapPlanFirstActivity target;

    @UiThread
    public MapPlanFirstActivity_ViewBinding(MapPlanFirstActivity target) {
        // Uses the window's decor view as the lookup root, so it has to run after the activity has
        // set its layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MapPlanFirstActivity_ViewBinding(MapPlanFirstActivity target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or a view of the wrong type fails here, and the
        // field name is given in the error.
        target.mSupeiMap = Utils.findRequiredViewAsType(source, R.id.supei_map, "field 'mSupeiMap'", MapView.class);
        target.mSupeiOrderList = Utils.findRequiredViewAsType(source, R.id.supei_order_list, "field 'mSupeiOrderList'", RecyclerView.class);
        target.mSlidingLayout = Utils.findRequiredViewAsType(source, R.id.sliding_layout, "field 'mSlidingLayout'", SimpleSlideView.class);
        target.chooseDirection = Utils.findRequiredViewAsType(source, R.id.chooseDirection, "field 'chooseDirection'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MapPlanFirstActivity target = this.target;
        // target is cleared before the fields, so a second unbind finds null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSupeiMap = null;
        target.mSupeiOrderList = null;
        target.mSlidingLayout = null;
        target.chooseDirection = null;
    }
}
