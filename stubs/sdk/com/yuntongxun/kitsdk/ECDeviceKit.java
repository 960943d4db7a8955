// Stand-in for Yuntongxun's com.yuntongxun.kitsdk.ECDeviceKit (IM UI kit, not served): keeps the signed-in user
// (login name, token, name, portrait) and context that init gives; no Yuntongxun server is reached.
package com.yuntongxun.kitsdk;

import android.content.Context;

public class ECDeviceKit {
    public static final String API_PATH = "http://api.service-host.example";
    private static String sUserId;
    private static String sToken;
    private static String sName;
    private static String sHeadImgUrl;
    private static Context sContext;

    public static void init(String loginName, String token, String name, String headImgUrl, Context context, Object listener) {
        sUserId = loginName;
        sToken = token;
        sName = name;
        sHeadImgUrl = headImgUrl;
        sContext = context;
    }

    public static String getUserId() {
        return sUserId;
    }

    public static String getmtoken() {
        return sToken;
    }

    public static String getName() {
        return sName;
    }

    public static Context getmContext() {
        return sContext;
    }

    public static IMKitManager getIMKitManager() {
        return new IMKitManager(sContext);
    }
}
