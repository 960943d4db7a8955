/*
 * ViewPager that measures itself at 1/1.3 of the offered width, about 77%, and keeps the parent's
 * measure mode and height spec.
 */
package com.torviza.seeyou.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class DisplayPartViewPager extends ViewPager {
    public DisplayPartViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DisplayPartViewPager(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: 1080 px offered gives 1080 / 1.3 = 830.7, cast down to 830.
        super.onMeasure(MeasureSpec.makeMeasureSpec((int)(MeasureSpec.getSize(widthMeasureSpec) / 1.3), MeasureSpec.getMode(widthMeasureSpec)), heightMeasureSpec);
    }
}
