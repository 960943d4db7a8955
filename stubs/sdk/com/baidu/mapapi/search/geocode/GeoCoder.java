// Stand-in for Baidu map SDK's GeoCoder: reverse geocoding to the nearest place of the places file (see core.Places),
// answered on the main thread; an empty file: RESULT_NOT_FOUND.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import org.json.JSONObject;

public class GeoCoder {

    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /**
     * The answer is the nearest place in the places file, however far away it is, where the SDK
     * asks Baidu's online geocoding service.
     */
    public void reverseGeoCode(ReverseGeoCodeOption option) {
        JSONObject nearest = null;
        for (JSONObject place : Places.all()) {
            if (nearest == null || DistanceUtil.getDistance(option.location, Places.latLng(place))
                    < DistanceUtil.getDistance(option.location, Places.latLng(nearest))) {
                nearest = place;
            }
        }
        ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        result.location = option.location;
        if (nearest == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.address = nearest.optString("address");
            result.detail.province = nearest.optString("province");
            result.detail.city = nearest.optString("city");
            result.detail.district = nearest.optString("district");
            result.detail.street = nearest.optString("street");
            result.detail.streetNumber = nearest.optString("streetNumber");
        }
        Places.post(() -> listener.onGetReverseGeoCodeResult(result));
    }

    public void destroy() {
    }
}
