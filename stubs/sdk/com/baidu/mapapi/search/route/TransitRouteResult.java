// Stand-in for Baidu map SDK's TransitRouteResult (a listener parameter; the app plans driving routes only).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class TransitRouteResult extends SearchResult {
}
