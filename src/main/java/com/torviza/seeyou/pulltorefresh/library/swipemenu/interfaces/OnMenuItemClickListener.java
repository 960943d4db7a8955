/*
 * Reports a swipe menu item click as row position, menu and item index.
 */
package com.torviza.seeyou.pulltorefresh.library.swipemenu.interfaces;

import com.torviza.seeyou.pulltorefresh.library.swipemenu.bean.SwipeMenu;

public interface OnMenuItemClickListener {
    void onMenuItemClick(int position, SwipeMenu menu, int index);
}
