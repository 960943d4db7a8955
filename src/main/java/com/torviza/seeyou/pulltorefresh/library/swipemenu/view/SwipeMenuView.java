/*
 * Builds a horizontal strip of centered text buttons, one per item of the given SwipeMenu and in
 * item order, each as wide as its item and as tall as the row. A click on a button reports this
 * view, the menu and the button's index to the listener. The listener can then read the row's list
 * position through getPosition, which the owner must set with setPosition because the constructor
 * leaves it at 0.
 */
package com.torviza.seeyou.pulltorefresh.library.swipemenu.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviza.seeyou.pulltorefresh.library.swipemenu.bean.SwipeMenu;
import com.torviza.seeyou.pulltorefresh.library.swipemenu.bean.SwipeMenuItem;
import com.torviza.seeyou.pulltorefresh.library.swipemenu.interfaces.OnSwipeItemClickListener;

/**
 * 一行侧滑出来的菜单，每项一个按钮；position 是这一行在列表数据里的位置。
 */
public class SwipeMenuView extends LinearLayout {
    /**
     * Holds 0 until the owner calls setPosition; nothing in this class updates it.
     */
    private int mPosition;

    public SwipeMenuView(Context context, final SwipeMenu menu, final OnSwipeItemClickListener listener) {
        super(context);
        for (int i = 0; i < menu.getMenuItems().size(); i++) {
            SwipeMenuItem item = menu.getMenuItems().get(i);
            TextView button = new TextView(context);
            button.setGravity(Gravity.CENTER);
            button.setBackground(item.getBackground());
            button.setText(item.getTitle());
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
            button.setTextColor(item.getTitleColor());
            // Copied into a final local so each click listener keeps its own index; the loop
            // variable itself cannot be captured by the anonymous class.
            final int index = i;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(SwipeMenuView.this, menu, index);
                }
            });
            addView(button, new LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
        }
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        mPosition = position;
    }
}
