// Stand-in for Baidu map SDK's PoiIndoorResult (a listener parameter; the app makes no indoor search).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}
