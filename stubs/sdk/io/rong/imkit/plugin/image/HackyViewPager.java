// Stand-in for Rong Cloud's io.rong.imkit.plugin.image.HackyViewPager (IM UI kit, not served): the kit's image pager.
package io.rong.imkit.plugin.image;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
