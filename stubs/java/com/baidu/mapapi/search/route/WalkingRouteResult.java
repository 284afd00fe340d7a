// Stand-in for the Baidu map search SDK (host: map search service): a route answer for a mode the app never searches.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class WalkingRouteResult extends SearchResult {
}
