// Stand-in for Baidu map SDK's PoiDetailResult: where the place asked for lies.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {

    LatLng location;

    public LatLng getLocation() {
        return location;
    }
}
