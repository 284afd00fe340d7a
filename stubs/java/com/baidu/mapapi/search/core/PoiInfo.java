// Stand-in for the Baidu map search SDK (host: map search service): a place found by a search (value class; the stand-in finds none).
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String name;
    public String address;
    public String city;
    public String province;
    public LatLng location;
}
