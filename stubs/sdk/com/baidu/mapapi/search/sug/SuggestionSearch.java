// Stand-in for Baidu map SDK's SuggestionSearch: places of the places file (see core.Places) whose name starts with
// the keyword (any case), answered on the main thread; none matching: an empty list.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.Places;

import org.json.JSONObject;

public class SuggestionSearch {

    private OnGetSuggestionResultListener listener;

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public void requestSuggestion(SuggestionSearchOption option) {
        SuggestionResult result = new SuggestionResult();
        for (JSONObject place : Places.all()) {
            if (place.optString("name").toLowerCase().startsWith(option.keyword.toLowerCase())) {
                SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
                info.setKey(place.optString("name"));
                info.setPt(Places.latLng(place));
                info.setAddress(place.optString("address"));
                info.setUid(place.optString("uid"));
                result.suggestions.add(info);
            }
        }
        Places.post(() -> listener.onGetSuggestionResult(result));
    }

    public void destroy() {
    }
}
