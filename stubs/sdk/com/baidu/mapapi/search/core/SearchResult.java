// Stand-in for Baidu map SDK's SearchResult: the error code every search result carries.
package com.baidu.mapapi.search.core;

public class SearchResult {

    public ERRORNO error = ERRORNO.NO_ERROR;

    public enum ERRORNO { NO_ERROR, RESULT_NOT_FOUND }
}
