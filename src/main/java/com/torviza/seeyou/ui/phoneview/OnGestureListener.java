/*
 * Callbacks that report drag offsets, fling velocities and scale factors with their focus point.
 */
package com.torviza.seeyou.ui.phoneview;

public interface OnGestureListener {

    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);
}
