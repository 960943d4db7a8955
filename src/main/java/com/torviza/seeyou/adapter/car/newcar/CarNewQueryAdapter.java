/*
 * Feeds a ViewPager ten pages, each a fresh centre-cropped ImageView showing the same drawable.
 * Each page view is its own key object, so isViewFromObject is an identity check and destroyItem
 * removes that view from the container.
 */
package com.torviza.seeyou.adapter.car.newcar;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torviza.seeyou.R;

public class CarNewQueryAdapter extends PagerAdapter {

    private Context mContext;

    public CarNewQueryAdapter(Context context) {
        mContext = context;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.drawable.b);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Fixed page count, tied to no data.
        return 10;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return (view == object);
    }
}
