/*
 * Before the ViewPager handles each event, the listener is told when a gesture starts and when it
 * ends by lift or cancel. The event is always passed on, so paging works as usual.
 */
package com.torviza.seeyou.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 报告按下和抬起的 ViewPager（轮播图用来在手指按住时停止自动翻页）。
 */
public class TouchEventViewPager extends ViewPager {

    public interface OnViewPagerTouchEvent {
        void onTouchDown();

        void onTouchUp();
    }

    private OnViewPagerTouchEvent mListener;

    public TouchEventViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnViewPagerTouchEventListener(OnViewPagerTouchEvent listener) {
        mListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mListener != null) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                mListener.onTouchDown();
            } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                mListener.onTouchUp();
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
