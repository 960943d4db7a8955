// Stand-in for Baidu map SDK's PoiDetailSearchResult (a listener parameter; the stand-in answers with PoiDetailResult).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailSearchResult extends SearchResult {
}
