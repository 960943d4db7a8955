/*
 * A horizontally scrolling adapter view that creates a child for every adapter item and shifts all
 * children left by mOffset on each layout. Drags and flings only change mOffset or start
 * mScroller, then request a layout. onLayout reads the scroller, clamps mOffset to 0..mMaxOffset
 * and places the children. While a fling runs, it posts another layout, so scrolling advances one
 * layout at a time. Gestures are fed from dispatchTouchEvent after the children have seen each
 * event.
 */
package com.torviza.seeyou.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * 横向滚动的列表：子项从左到右排开，可拖动、甩动，点击子项回调 OnItemClickListener。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter mAdapter;
    /**
     * Pixels scrolled from the start; 0 puts the first item at the left edge.
     */
    private int mOffset;
    /**
     * Total child width minus the view width, never below 0. Recomputed on each layout and used as
     * the fling limit.
     */
    private int mMaxOffset;
    private final Scroller mScroller;
    private final GestureDetector mGesture;
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Dropping all children makes fillChildren rebuild them from the adapter on the next
            // layout.
            removeAllViewsInLayout();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops a running fling, so the list halts under the finger.
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Stops parents such as a vertical scroll container from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                // dx is the distance since the previous scroll event and is positive when the
                // finger moves left, which advances the content. onLayout clamps the result.
                mOffset += (int) dx;
                requestLayout();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                // The velocity is negated because a leftward swipe (negative vx) must raise the
                // offset. The fling is bounded to 0..mMaxOffset horizontally and fixed vertically.
                mScroller.fling(mOffset, 0, (int) -vx, 0, 0, mMaxOffset, 0, 0);
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Rect rect = new Rect();
                for (int i = 0; i < getChildCount(); i++) {
                    // Hit rects and event coordinates are both relative to this view. A child's
                    // index serves as its adapter position because children are created one per
                    // item, in order.
                    getChildAt(i).getHitRect(rect);
                    if (rect.contains((int) e.getX(), (int) e.getY())) {
                        performItemClick(getChildAt(i), i, mAdapter.getItemId(i));
                        break;
                    }
                }
                return true;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        // A new adapter starts scrolled to the beginning, and the observer call clears the
        // children so they are rebuilt.
        mOffset = 0;
        mObserver.onChanged();
    }

    @Override
    public View getSelectedView() {
        // Items have no selection here: there is never a selected view, and setSelection does
        // nothing.
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    /** 适配器的每一项都建一个子控件 */
    private void fillChildren(int heightSpec) {
        // Children are rebuilt only when their count differs from the adapter's. A content change
        // with the same count relies on the observer clearing them first.
        if (mAdapter != null && getChildCount() != mAdapter.getCount()) {
            removeAllViewsInLayout();
            for (int i = 0; i < mAdapter.getCount(); i++) {
                // Views are not recycled; convertView is always null, so each item's view is
                // created fresh.
                View child = mAdapter.getView(i, null, this);
                LayoutParams params = child.getLayoutParams();
                // Items without layout params get wrap-content width and full height.
                addViewInLayout(child, -1, params != null ? params
                        : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT), true);
            }
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int width = child.getLayoutParams().width;
            // A fixed positive width is measured exactly. Wrap or match width is measured
            // unspecified, so the child takes its natural width.
            child.measure(width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightSpec);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With an exact height, the size from super is kept. Otherwise the view is as tall as its
        // tallest child measured at natural height.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            fillChildren(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                height = Math.max(height, getChildAt(i).getMeasuredHeight());
            }
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Children are remeasured against the actual height on every layout.
        fillChildren(MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.EXACTLY));
        // computeScrollOffset advances a running fling to the current time, and its position
        // replaces the offset.
        if (mScroller.computeScrollOffset()) {
            mOffset = mScroller.getCurrX();
        }
        int x = 0;
        for (int i = 0; i < getChildCount(); i++) {
            x += getChildAt(i).getMeasuredWidth();
        }
        mMaxOffset = Math.max(0, x - (right - left));
        // For example, children 900 px wide in a 400 px view give mMaxOffset 500, so an offset of
        // 650 is held at 500 and −30 at 0.
        mOffset = Math.max(0, Math.min(mOffset, mMaxOffset));
        x = -mOffset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Every child is laid out, including those off screen at negative x or past the right
            // edge.
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        if (!mScroller.isFinished()) {
            // Posting schedules the next fling step after the current layout pass ends.
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        // The detector sees every event even when a child handled it, so taps on clickable
        // children still reach onSingleTapUp and drags over them still scroll.
        return mGesture.onTouchEvent(ev) || handled;
    }
}
