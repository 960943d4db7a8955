/*
 * Fills in a given SwipeMenu so that callers define its items.
 */
package com.torviza.seeyou.pulltorefresh.library.swipemenu.interfaces;

import com.torviza.seeyou.pulltorefresh.library.swipemenu.bean.SwipeMenu;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
