/*
 * A ListView that asks for its full content height whenever it is measured.
 */
package com.torviza.seeyou.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 高度随内容全部展开、自身不滚动的 ListView，用在 ScrollView 里。
 */
public class MatchListView extends ListView {

    public MatchListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a huge size makes ListView measure every row. The shift keeps the value
        // within the 30 bits a MeasureSpec can hold.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
