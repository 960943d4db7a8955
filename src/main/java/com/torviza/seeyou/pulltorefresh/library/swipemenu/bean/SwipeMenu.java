/*
 * Holds a row's menu items in the order added; the list's adapter sets the view type before it
 * hands the menu to the SwipeMenuCreator, which adds the items for that type.
 */
package com.torviza.seeyou.pulltorefresh.library.swipemenu.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行的侧滑菜单；viewType 是这一行在适配器里的类型，不同类型可以有不同的菜单。
 */
public class SwipeMenu {
    private List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();
    private int mViewType;

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }

    public int getViewType() {
        return mViewType;
    }

    public void setViewType(int viewType) {
        mViewType = viewType;
    }
}
