/*
 * Contract for feeding touch events and reporting scaling to a gesture listener.
 */
package com.torviza.seeyou.ui.phoneview;

import android.view.MotionEvent;

public interface GestureDetector {

    boolean onTouchEvent(MotionEvent ev);

    boolean isScaling();

    void setOnGestureListener(OnGestureListener listener);

}
