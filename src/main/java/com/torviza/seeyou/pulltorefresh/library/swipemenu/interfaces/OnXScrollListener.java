/*
 * Adds an onXScrolling hook, which receives the scrolling view, to the standard AbsListView scroll
 * callbacks.
 */
package com.torviza.seeyou.pulltorefresh.library.swipemenu.interfaces;

import android.view.View;
import android.widget.AbsListView;

public interface OnXScrollListener extends AbsListView.OnScrollListener {
    void onXScrolling(View view);
}
