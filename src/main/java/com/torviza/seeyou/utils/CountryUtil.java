/*
 * Sets a currency symbol on a TextView from the stored "country" preference, and reads the
 * language code of the device's current locale.
 */
package com.torviza.seeyou.utils;

import android.content.Context;
import android.widget.TextView;

public class CountryUtil {

    public static void setSymbol(Context context, TextView textView) {
        if (null != context && null != textView) {
            String country = (String) SharedPreferencesUtils.getParam(context, "country", "");
            // Only a stored value of "65" shows "S$". Any other value, including a missing
            // preference, shows the ¥ sign.
            if ("65".equals(country)) {
                textView.setText("S$");
            } else {
                textView.setText("\u00A5");
            }
        }
    }

    /**
     * 获取系统当前语言
     */
    public static String getSystemLanguage(Context context){
        return context.getResources().getConfiguration().locale.getLanguage();
    }

}
