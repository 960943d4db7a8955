package com.torviza.seeyou.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A frame whose children get touches only while dispatch is on; off, the frame takes them (used
 * while something loads).
 */
public class DispatchFrameLayout extends FrameLayout {

    private boolean dispatch = true;

    public DispatchFrameLayout(Context context) {
        super(context);
    }

    public DispatchFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDispatch(boolean dispatch) {
        this.dispatch = dispatch;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !dispatch || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !dispatch || super.onTouchEvent(event);
    }
}
