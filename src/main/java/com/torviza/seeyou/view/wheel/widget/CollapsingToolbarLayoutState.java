/*
 * Three plain constants with no behaviour; their ordinals follow declaration order.
 */
package com.torviza.seeyou.view.wheel.widget;

/**
 * 折叠标题栏的状态：展开、折叠、中间。
 */
public enum CollapsingToolbarLayoutState {
    EXPANDED, COLLAPSED, INTERNEDIATE
}
