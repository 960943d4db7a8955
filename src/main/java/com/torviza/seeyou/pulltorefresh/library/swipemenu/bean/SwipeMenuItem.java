/*
 * Plain holder for how one menu button looks: the creator fills it through setters and adds it to
 * a SwipeMenu. Nothing here checks or converts the values, and each one stays null or 0 until its
 * setter runs.
 */
package com.torviza.seeyou.pulltorefresh.library.swipemenu.bean;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 侧滑菜单的一项：背景、宽度（px）、文字、字号（sp）和文字颜色。
 */
public class SwipeMenuItem {
    private Drawable background;
    /**
     * Stored as given, with no check for zero or negative values.
     */
    private int width;
    private String title;
    private int titleSize;
    private int titleColor;

    public SwipeMenuItem(Context context) {
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }
}
