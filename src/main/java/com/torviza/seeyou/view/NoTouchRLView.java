/*
 * A RelativeLayout whose children get no touch events while mCanTouch is false, because
 * onInterceptTouchEvent then claims every gesture for the layout itself.
 */
package com.torviza.seeyou.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * setInterceptTouch(false) 后拦下所有触摸，里面的控件点不到（只可看）；true 时可以编辑（默认）。
 */
public class NoTouchRLView extends RelativeLayout {
    private boolean mCanTouch = true;

    public NoTouchRLView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Passing false blocks touches to children and true restores normal handling.
     */
    public void setInterceptTouch(boolean canTouch) {
        mCanTouch = canTouch;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !mCanTouch || super.onInterceptTouchEvent(ev);
    }
}
