/*
 * Pages over a fixed array of views, one per page, in array order. Each view is added when its
 * page is created and removed when destroyed, and the view itself serves as the page key.
 */
package com.torviza.seeyou.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * A pager over a fixed set of views, one page each.
 */
public class CommonPagerAdapter extends PagerAdapter {

    private final View[] mViews;

    public CommonPagerAdapter(View[] views) {
        mViews = views;
    }

    @Override
    public int getCount() {
        return mViews.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works because instantiateItem returns the view itself as the key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each view is added at most once at a time, because the pager destroys a page before it
        // can be created again.
        container.addView(mViews[position]);
        return mViews[position];
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
