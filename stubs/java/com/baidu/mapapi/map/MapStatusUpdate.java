// Stand-in for the Baidu map SDK (host: map renderer): a change of map status, applied to the current one by BaiduMap.
// A bounds update centres the map on the bounds and keeps the zoom (there is no renderer to fit it to).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {
    MapStatus status;
    LatLng target;
    LatLngBounds bounds;
    Float zoom;
    float zoomBy;

    MapStatusUpdate() {
    }

    MapStatus apply(MapStatus current) {
        if (status != null) return status;
        LatLng t = bounds != null && bounds.getCenter() != null ? bounds.getCenter() : target != null ? target : current.target;
        return new MapStatus(t, zoom != null ? zoom : current.zoom + zoomBy);
    }
}
