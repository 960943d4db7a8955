/*
 * Stores one last-refresh time string in a private preferences file, under a key equal to the file
 * name; getRefreshTime returns an empty string until something has been saved.
 */
package com.torviza.seeyou.pulltorefresh.library.swipemenu.util;

import android.content.Context;

/**
 * 保存和读取上次刷新的时间。
 */
public class RefreshTime {
    private static final String PREFS = "refresh_time";

    public static String getRefreshTime(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(PREFS, "");
    }

    public static void setRefreshTime(Context context, String time) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(PREFS, time).apply();
    }
}
