// Stand-in for the Baidu map search SDK (host: map search service): POI sort orders.
package com.baidu.mapapi.search.poi;

public enum PoiSortType {
    distance_from_near_to_far
}
