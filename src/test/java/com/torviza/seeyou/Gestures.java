/*
 * Test helpers that drive views the way a finger or the next frame would, by calling the view's
 * handlers directly.
 */
package com.torviza.seeyou;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import com.torviza.seeyou.pulltorefresh.library.PullToRefreshBase;

/**
 * Test helpers: a finger drag on a pull-to-refresh view, down at the top (refresh) or up at the end (load more);
 * a layout pass of the window, as the next frame would do.
 */
public final class Gestures {

    private Gestures() {
    }

    public static void pull(PullToRefreshBase<?> view, boolean down) {
        View inner = view.getRefreshableView();
        int direction = down ? -1 : 1;
        // The inner view is first moved to its edge in half-height steps, at most 50 of them.
        // canScrollVertically(-1) is false at the top, so a downward pull starts from there.
        for (int i = 0; i < 50 && inner.canScrollVertically(direction); i++) {
            if (inner instanceof AbsListView) {
                ((AbsListView) inner).scrollListBy(direction * inner.getHeight() / 2);
            } else {
                inner.scrollBy(0, direction * inner.getHeight() / 2);
            }
        }
        // The drag runs at x 10. Pulling down, y goes 100, 200, 700 and releases at 700, a 600 px
        // pull; pulling up mirrors this from 700 to 100.
        float[] ys = down ? new float[] {100, 200, 700, 700} : new float[] {700, 600, 100, 100};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < actions.length; i++) {
            // Event times are 1 ms apart, counted from a shared down time.
            MotionEvent event = MotionEvent.obtain(time, time + i, actions[i], 10, ys[i], 0);
            view.onTouchEvent(event);
            event.recycle();
        }
    }

    public static void layout(Activity activity) {
        layout(activity.getWindow().getDecorView());
    }

    public static void layout(View root) {
        // Re-measures at exactly the current size and lays out at the current bounds, so only
        // changed content moves.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
    }
}
