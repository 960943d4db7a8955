package com.torviza.seeyou.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * setInterceptTouch(true) 后拦下所有触摸，里面的控件点不到。
 */
public class NoTouchRLView extends RelativeLayout {
    private boolean mInterceptTouch;

    public NoTouchRLView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterceptTouch(boolean interceptTouch) {
        mInterceptTouch = interceptTouch;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mInterceptTouch || super.onInterceptTouchEvent(ev);
    }
}
