// Stand-in for Baidu map SDK's SDKInitializer: the app's one init call; the stand-in map needs no set-up.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
