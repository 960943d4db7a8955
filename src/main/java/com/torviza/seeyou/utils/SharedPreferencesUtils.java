/*
 * Stores and reads key/value settings in one private preferences file. setParam picks the typed
 * put from the runtime type of the value, and getParam picks the typed get from the runtime type
 * of the default. A key must therefore be read with a default of the same type it was written
 * with, or the platform throws ClassCastException.
 */
package com.torviza.seeyou.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's settings; the type of the default (or of the value) picks the kind
 * of entry.
 */
public class SharedPreferencesUtils {

    private static final String FILE_NAME = "share_data";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void setParam(Context context, String key, Object object) {
        SharedPreferences.Editor editor = preferences(context).edit();
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Any other value, such as a Double 1.5, is stored as its toString text "1.5". Null is
            // passed to putString as null.
            editor.putString(key, object == null ? null : object.toString());
        }
        // apply writes asynchronously, so this returns before the file is on disk.
        editor.apply();
    }

    public static Object getParam(Context context, String key, Object defaultObject) {
        SharedPreferences sp = preferences(context);
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // Only a String or a null default reaches this line.
        return sp.getString(key, (String) defaultObject);
    }

    public static void clearData(Context context) {
        preferences(context).edit().clear().apply();
    }
}
