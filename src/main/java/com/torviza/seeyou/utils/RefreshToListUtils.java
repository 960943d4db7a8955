package com.torviza.seeyou.utils;

import android.content.Context;
import android.text.format.DateUtils;

/**
 * Texts of the pull-to-refresh lists.
 */
public class RefreshToListUtils {

    /** The time of the last refresh, as the lists show it. */
    public static String getDateString(Context context) {
        return DateUtils.formatDateTime(context, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
    }
}
