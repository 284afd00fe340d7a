// Stand-in for the Baidu map search SDK (host: map search service): a POI detail/indoor answer (never produced here).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
