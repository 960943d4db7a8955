/*
 * Mutable description of one HTTP request.
 */
package com.torviza.seeyou.http;

import com.loopj.android.http.RequestParams;

public class RequestObject {
    public String url;
    /**
     * Each instance starts with its own empty RequestParams, with the token flag on, the location
     * flag off and no response type.
     */
    public RequestParams requestParams = new RequestParams();
    public int requestName;
    public Class<?> responseType = null;
    public boolean isHaveLoc = false;
    public boolean isHaveToken = true;
}
