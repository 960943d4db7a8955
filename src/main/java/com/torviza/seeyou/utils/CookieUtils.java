package com.torviza.seeyou.utils;

import org.apache.http.cookie.Cookie;

import java.util.List;

/**
 * The cookies last read from the HTTP client's store.
 */
public class CookieUtils {

    private static List<Cookie> cookies;

    public static void setCookies(List<Cookie> cookies) {
        CookieUtils.cookies = cookies;
    }
}
