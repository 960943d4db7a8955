/*
 * While mNoScroll is true the pager neither intercepts nor consumes touches, so swipes do nothing
 * and pages change only through calls such as setCurrentItem.
 */
package com.torviza.seeyou.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * setNoScroll(true) 后不能用手指左右滑动翻页，只能在代码里切换。
 */
public class ViewPagerCompat extends ViewPager {
    private boolean mNoScroll;

    public ViewPagerCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        mNoScroll = noScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting also leaves touches for child views.
        return !mNoScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !mNoScroll && super.onTouchEvent(ev);
    }
}
