/*
 * Gives every item mLeftRight px on both sides and mBottom px below, none above; side-by-side
 * items end up 2*leftRight apart, e.g. 10 gives 20.
 */
package com.torviza.seeyou.view.recycleview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格子项的间距（px）：左右各 leftRight，下方 bottom。
 */
public class LbsSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int mLeftRight;
    private int mBottom;

    public LbsSpaceItemDecoration(int leftRight, int bottom) {
        mLeftRight = leftRight;
        mBottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(mLeftRight, 0, mLeftRight, mBottom);
    }
}
