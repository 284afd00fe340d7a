// Stand-in for the Baidu map SDK (host: map renderer): an icon, kept as its source (resource id, asset path or view).
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
    final Object source;

    BitmapDescriptor(Object source) {
        this.source = source;
    }
}
