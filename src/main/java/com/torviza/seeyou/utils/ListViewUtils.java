/*
 * Sums the measured heights of every adapter row plus the dividers and sets that as the ListView's
 * layout height, so a list inside a ScrollView shows all of its rows.
 */
package com.torviza.seeyou.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 让嵌在 ScrollView 里的 ListView 按全部子项撑开高度。
 */
public class ListViewUtils {

    public void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is created fresh with no convertView, so this builds one view per row.
            View item = adapter.getView(i, null, listView);
            // The width is capped at the list's current width, which is 0 before the list has been
            // laid out.
            item.measure(View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // n rows have n-1 dividers. For example, three 100px rows with 2px dividers give 304. An
        // empty adapter gives 0.
        params.height = height + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        listView.setLayoutParams(params);
    }
}
