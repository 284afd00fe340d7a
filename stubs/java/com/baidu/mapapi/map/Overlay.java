// Stand-in for the Baidu map SDK (host: map renderer): something drawn on the map; remove() takes it off its BaiduMap.
package com.baidu.mapapi.map;

public class Overlay {
    BaiduMap map;

    Overlay() {
    }

    public void remove() {
        if (map != null) map.remove(this);
        map = null;
    }
}
