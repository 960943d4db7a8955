/*
 * A GridView that measures itself tall enough to show every row at once instead of a scrolling
 * window of rows, so it can sit inside another scrolling container; touch events go straight to
 * GridView's own handling.
 */
package com.torviza.seeyou.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * 高度随内容完全展开的GridView
 */
public class RongDemoGridView extends GridView{
	public RongDemoGridView(Context context) {
		super(context);
	}

	public RongDemoGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RongDemoGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		return super.dispatchTouchEvent(event);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 使用最大可用高度测量，让所有条目都显示出来
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// The size is shifted right by two because a MeasureSpec keeps its mode in the top two
		// bits. Under AT_MOST, GridView adds up the height of all rows.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
