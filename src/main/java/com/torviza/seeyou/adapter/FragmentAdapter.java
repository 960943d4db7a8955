/*
 * Pages over a list of fragments, one per page. List order is page order, and the list size is the
 * page count.
 */
package com.torviza.seeyou.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * A pager over a list of fragments, one page each.
 */
public class FragmentAdapter extends FragmentPagerAdapter {

    private final List<Fragment> mFragments;

    public FragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // The pager asks for a fragment by position only when it is not already held by the
        // FragmentManager, so the same instance is handed out.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
