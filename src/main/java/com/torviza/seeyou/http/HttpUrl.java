/*
 * Shared constants: two base API hosts and a debug switch, all implicitly public static final.
 */
package com.torviza.seeyou.http;

public interface HttpUrl {

    //请求公共域名
    String API_PATH = "http://api.service.example";
    String BASE_BOFULIN_URL = "http://api2.service.example";
    boolean isDebug = false;
}
