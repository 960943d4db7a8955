/*
 * getHelper caches one DBHelper and hands it out; the method is synchronized, so concurrent
 * callers get the same helper.
 */
package com.torviza.seeyou.dao;

import android.content.Context;

/**
 * Hands out the one DBHelper of the application.
 */
public class DBDaoUtils {

    private static DBHelper helper;
    private static Context helperContext;

    public static synchronized DBHelper getHelper(Context context) {
        // Switching to the application context keeps the cache from holding an Activity; the
        // helper is rebuilt only when that context object changes.
        Context appContext = context.getApplicationContext();
        if (helper == null || helperContext != appContext) {
            helper = new DBHelper(appContext);
            helperContext = appContext;
        }
        return helper;
    }
}
