/*
 * Keeps a set of map overlays in step with what a subclass describes. addToMap removes everything
 * drawn before, asks getOverlayOptions for a fresh list and records each overlay the map returns;
 * removeFromMap removes the recorded overlays and empties the list. Both are final, so subclasses
 * change only what is drawn, not how it is tracked.
 */
package sybeto.siji.ui.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;

import java.util.ArrayList;
import java.util.List;

/**
 * 一组覆盖物：子类给出 OverlayOptions，addToMap 画到地图上，removeFromMap 全部移除
 */
public abstract class OverlayManager {
    protected BaiduMap mBaiduMap;
    /**
     * Holds exactly the overlays added by the last addToMap, so a later removal touches nothing
     * else on the map.
     */
    private final List<Overlay> mOverlayList = new ArrayList<>();

    public OverlayManager(BaiduMap baiduMap) {
        mBaiduMap = baiduMap;
    }

    public abstract List<OverlayOptions> getOverlayOptions();

    /**
     * 先移除上次画的，再按 getOverlayOptions 重新画
     */
    public final void addToMap() {
        if (mBaiduMap == null) return;
        // Clears the previous drawing first, so calling addToMap twice redraws instead of stacking
        // copies.
        removeFromMap();
        List<OverlayOptions> options = getOverlayOptions();
        // A null list leaves the map empty, because the old overlays were already removed.
        if (options == null) return;
        for (OverlayOptions option : options) {
            mOverlayList.add(mBaiduMap.addOverlay(option));
        }
    }

    public final void removeFromMap() {
        for (Overlay overlay : mOverlayList) {
            // Skips null entries that addOverlay may have returned.
            if (overlay != null) overlay.remove();
        }
        mOverlayList.clear();
    }

    /**
     * Returns false by default; a subclass overrides it to respond to polyline clicks.
     */
    public boolean onPolylineClick(Polyline polyline) {
        return false;
    }
}
