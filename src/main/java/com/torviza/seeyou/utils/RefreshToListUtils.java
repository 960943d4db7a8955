package com.torviza.seeyou.utils;

import android.content.Context;
import android.text.format.DateUtils;

import com.torviza.seeyou.pulltorefresh.library.PullToRefreshBase;

/**
 * Texts of the pull-to-refresh lists.
 */
public class RefreshToListUtils {

    /** The time of the last refresh, as the lists show it. */
    public static String getDateString(Context context) {
        return DateUtils.formatDateTime(context, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
    }

    /** Pull down to refresh and pull up to load more, both bars showing the time of the last refresh. */
    public static void setRefreshLoadingLayoutProxy(PullToRefreshBase<?> view) {
        setLoadingLayoutProxy(view, PullToRefreshBase.Mode.BOTH);
    }

    /** Only pull up, to load more. */
    public static void setPullUpLoadingLayoutProxy(PullToRefreshBase<?> view) {
        setLoadingLayoutProxy(view, PullToRefreshBase.Mode.PULL_FROM_END);
    }

    /** Only pull down, to refresh. */
    public static void setPullDownLoadingLayoutProxy(PullToRefreshBase<?> view) {
        setLoadingLayoutProxy(view, PullToRefreshBase.Mode.PULL_FROM_START);
    }

    private static void setLoadingLayoutProxy(PullToRefreshBase<?> view, PullToRefreshBase.Mode mode) {
        view.setMode(mode);
        view.getLoadingLayoutProxy().setLastUpdatedLabel(getDateString(view.getContext()));
    }
}
