// Stand-in for Baidu map SDK's SuggestionSearchOption: the typed text (the places file is not split by city).
package com.baidu.mapapi.search.sug;

public class SuggestionSearchOption {

    String keyword;

    public SuggestionSearchOption city(String city) {
        return this;
    }

    public SuggestionSearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }
}
