/*
 * Notified with the row position when a swipe starts and when it ends.
 */
package com.torviza.seeyou.pulltorefresh.library.swipemenu.interfaces;

public interface OnSwipeListener {
    void onSwipeStart(int position);

    void onSwipeEnd(int position);
}
