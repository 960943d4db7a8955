/*
 * Thin wrappers over android.util.Log: e uses the fixed tag, and d takes the caller's tag.
 */
package com.torviza.seeyou.utils;

import android.util.Log;

/**
 * 日志输出。
 */
public class LogUtil {
    private static final String TAG = "seeyou";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
