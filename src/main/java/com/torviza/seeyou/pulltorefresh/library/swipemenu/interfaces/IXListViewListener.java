/*
 * Callback pair a list uses to ask for a refresh or for more items.
 */
package com.torviza.seeyou.pulltorefresh.library.swipemenu.interfaces;

public interface IXListViewListener {
    void onRefresh();

    void onLoadMore();
}
