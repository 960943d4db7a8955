/*
 * Vertical picker built on a ScrollView. setItems fills a vertical LinearLayout with one TextView
 * per item, pads it with blank rows, and sizes the view to the visible rows. When the finger
 * lifts, a polled task waits for the fling to stop, snaps to the nearest row and calls select,
 * which recolors the rows and notifies the listener. setOffset has to be called before setItems,
 * and the view needs its layout params by then, because setItems reads both.
 */
package com.torviza.seeyou.view.wheel;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚轮选择器：同时显示 offset * 2 + 1 行，中间一行为选中项；停止滚动后对齐到最近一项并回调。
 * 上下各补 offset 个空行，所以回调的 selectedIndex 是列表下标加 offset。
 */
public class WheelViewPost extends ScrollView {

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    private final LinearLayout mViews;
    private final List<String> mItems = new ArrayList<String>();
    private int mOffset = 1;
    private int mItemHeight;
    private int mLastScrollY;
    private OnWheelViewListener mListener;

    /** 手指抬起后每 50ms 看一次，滚动停下时对齐 */
    private final Runnable mScrollerTask = new Runnable() {
        @Override
        public void run() {
            // The task reposts itself every 50 ms until two reads in a row give the same scrollY,
            // which means the fling has settled.
            if (mLastScrollY != getScrollY()) {
                mLastScrollY = getScrollY();
                postDelayed(this, 50);
                return;
            }
            // Until setItems has measured a row height there is nothing to snap to, so the task
            // stops here.
            if (mItemHeight == 0) {
                return;
            }
            // This rounds to the nearest row. With rows 60 px tall and scrollY 95, 95/60 ≈ 1.58
            // rounds to 2, the view snaps to 120, and child 2 + offset (the middle slot) is
            // selected.
            int index = Math.round((float) getScrollY() / mItemHeight);
            smoothScrollTo(0, index * mItemHeight);
            select(index + mOffset);
        }
    };

    public WheelViewPost(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        mViews = new LinearLayout(context);
        mViews.setOrientation(LinearLayout.VERTICAL);
        addView(mViews);
    }

    public void setOffset(int offset) {
        mOffset = offset;
    }

    public void setItems(List<String> items) {
        mItems.clear();
        // The blank rows above and below let the first and last real items reach the middle slot.
        for (int i = 0; i < mOffset; i++) {
            mItems.add("");
        }
        mItems.addAll(items);
        for (int i = 0; i < mOffset; i++) {
            mItems.add("");
        }
        mViews.removeAllViews();
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        for (String item : mItems) {
            TextView tv = new TextView(getContext());
            tv.setText(item);
            tv.setTextSize(18);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(padding, padding, padding, padding);
            mViews.addView(tv);
        }
        // The first row is measured with no constraint, and its height is used as the height of
        // every row.
        TextView first = (TextView) mViews.getChildAt(0);
        first.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mItemHeight = first.getMeasuredHeight();
        // The view shows exactly 2*offset+1 rows: offset 1 with 60 px rows gives 180 px.
        getLayoutParams().height = mItemHeight * (mOffset * 2 + 1);
        setLayoutParams(getLayoutParams());
        // The first real item sits at child index offset, so it starts highlighted.
        select(mOffset);
    }

    /** 选中列表下标为 position 的项 */
    public void setSeletion(final int position) {
        // The scroll is posted so it runs after pending layout, while select runs at once; the
        // listener therefore fires before the view has moved.
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, position * mItemHeight);
            }
        });
        // Child indices include the blank rows: position 2 with offset 1 selects child 3.
        select(position + mOffset);
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        mListener = listener;
    }

    private void select(int selectedIndex) {
        for (int i = 0; i < mViews.getChildCount(); i++) {
            ((TextView) mViews.getChildAt(i)).setTextColor(i == selectedIndex ? Color.parseColor("#2B7BD8") : Color.parseColor("#BBBBBB"));
        }
        // The bound check keeps an out-of-range index from reaching the list.
        if (mListener != null && selectedIndex < mItems.size()) {
            mListener.onSelected(selectedIndex, mItems.get(selectedIndex));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only the release starts the poll; the repeated checks then follow any fling that
        // continues after it.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            mLastScrollY = getScrollY();
            postDelayed(mScrollerTask, 50);
        }
        return super.onTouchEvent(ev);
    }
}
