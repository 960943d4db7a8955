/*
 * Horizontal scroll view that holds one horizontal LinearLayout of items. When an item is clicked,
 * it smoothly scrolls so that item's center lines up with the view's center. Items need to be
 * added through addItemView, which tags each one with a position. onClicked uses that tag as a
 * child index.
 */
package com.torviza.seeyou.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.torviza.seeyou.R;

/**
 * 居中显示的横向滚动的scrollview
 */
public class CenterShowHorizontalScrollView extends HorizontalScrollView {

    private LinearLayout mShowLinear;

    public CenterShowHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A HorizontalScrollView takes one direct child, so all items go into this layout. Its
        // wrap-content width lets it grow past the view and scroll.
        mShowLinear = new LinearLayout(context);
        mShowLinear.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mShowLinear.setGravity(Gravity.CENTER_VERTICAL);
        addView(mShowLinear, layoutParams);
    }

    /**
     * 点击某一个Item 需要将该Item的中线滚动到ScrollView中线
     * @param view 点击的View
     */
    public void onClicked(View view) {
        // Views added without the position tag are ignored.
        if (view.getTag(R.id.item_position) == null) {
            return;
        } else {
            // The tag is used as a child index, so it is only right if each item's given position
            // equals its real index in the layout.
            int position = (int)view.getTag(R.id.item_position);
            View childAt = mShowLinear.getChildAt(position);
            int childWidth = childAt.getWidth();
            int width = getWidth();
            // Example: view width 1000, child left 1200, child width 200. The target is 1200 -
            // (500 - 100) = 800, which puts the child at 400..600 on screen, centered at 500.
            smoothScrollTo(
                    childAt.getLeft() - (width / 2 - childWidth / 2), 0
            );
        }
    }

    /**
     * 获取内部的线形布局
     * @return
     */
    public LinearLayout getLinear() {
        return mShowLinear;
    }

    /**
     * 线性布局中添加Item
     * @param child
     * @param position
     */
    public void addItemView(View child, int position) {
        child.setTag(R.id.item_position, position);
        mShowLinear.addView(child);
    }
}
