// Stand-in for Baidu map SDK's PoiSearch: answers from the places file (see core.Places) on the main thread.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /** Places within the radius whose name holds the keyword (any case), one page of them; none matching: an empty list. */
    public void searchNearby(PoiNearbySearchOption option) {
        List<PoiInfo> found = new ArrayList<>();
        for (JSONObject place : Places.all()) {
            LatLng location = Places.latLng(place);
            if (place.optString("name").toLowerCase().contains(option.keyword.toLowerCase())
                    && DistanceUtil.getDistance(option.location, location) <= option.radius) {
                PoiInfo poi = new PoiInfo();
                poi.name = place.optString("name");
                poi.address = place.optString("address");
                poi.province = place.optString("province");
                poi.city = place.optString("city");
                poi.area = place.optString("district");
                poi.location = location;
                found.add(poi);
            }
        }
        int from = Math.min(option.pageNum * option.pageCapacity, found.size());
        PoiResult result = new PoiResult(new ArrayList<>(found.subList(from, Math.min(from + option.pageCapacity, found.size()))));
        Places.post(() -> listener.onGetPoiResult(result));
    }

    /** The place with the given uid; an unknown uid: RESULT_NOT_FOUND. */
    public void searchPoiDetail(PoiDetailSearchOption option) {
        PoiDetailResult result = new PoiDetailResult();
        result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        for (JSONObject place : Places.all()) {
            if (place.optString("uid").equals(option.uid)) {
                result.error = SearchResult.ERRORNO.NO_ERROR;
                result.location = Places.latLng(place);
            }
        }
        Places.post(() -> listener.onGetPoiDetailResult(result));
    }

    public void destroy() {
    }
}
