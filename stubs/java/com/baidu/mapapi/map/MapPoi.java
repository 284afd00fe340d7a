// Stand-in for the Baidu map SDK (host: map renderer): a tapped map POI (passed to OnMapClickListener; no renderer makes one here).
package com.baidu.mapapi.map;

public final class MapPoi {
    MapPoi() {
    }
}
