/*
 * Reports a click inside a SwipeMenuView, passing that view, its SwipeMenu and the clicked item's
 * index.
 */
package com.torviza.seeyou.pulltorefresh.library.swipemenu.interfaces;

import com.torviza.seeyou.pulltorefresh.library.swipemenu.bean.SwipeMenu;
import com.torviza.seeyou.pulltorefresh.library.swipemenu.view.SwipeMenuView;

public interface OnSwipeItemClickListener {
    void onItemClick(SwipeMenuView view, SwipeMenu menu, int index);
}
