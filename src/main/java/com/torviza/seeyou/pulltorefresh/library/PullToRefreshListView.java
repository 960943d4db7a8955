/*
 * Gives the pull-to-refresh base a plain ListView as its child, and forwards the adapter, item
 * clicks and empty view to it so that callers need not use getRefreshableView.
 */
package com.torviza.seeyou.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 可下拉刷新、上拉加载的 ListView；布局里写给它的列表属性（分割线等）交给里面的 ListView。
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context, attrs);
        // Replaces any id the shared attributes gave the inner list, so it does not carry the
        // outer view's id.
        listView.setId(android.R.id.list);
        // 列表顶部有一个头部行（不可点），调用方按 position - 1 取数据
        listView.addHeaderView(new View(context), null, false);
        return listView;
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    /**
     * The inner ListView decides when to show the empty view, based on the caller's adapter.
     */
    public void setEmptyView(View emptyView) {
        getRefreshableView().setEmptyView(emptyView);
    }
}
