/*
 * Supplies a RecyclerView as the refreshable child and turns on pulling at both ends; since it is
 * not an AbsListView, the base class checks its edges with canScrollVertically.
 */
package com.torviza.seeyou.pulltorefresh.library.extras.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.torviza.seeyou.pulltorefresh.library.PullToRefreshBase;

/**
 * 可下拉刷新、上拉加载的 RecyclerView。
 */
public class PullToRefreshRecycleView extends PullToRefreshBase<RecyclerView> {

    public PullToRefreshRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 使用它的页面都是下拉刷新、上拉加载下一页
        setMode(Mode.BOTH);
    }

    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        RecyclerView recyclerView = new RecyclerView(context, attrs);
        // Replaces any id taken from the shared attributes.
        recyclerView.setId(android.R.id.list);
        return recyclerView;
    }
}
