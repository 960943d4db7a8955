// Stand-in for Yuntongxun's com.yuntongxun.kitsdk.utils.TextUtil (IM UI kit, not served): text helpers.
package com.yuntongxun.kitsdk.utils;

import android.text.TextUtils;

public class TextUtil {

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }
}
