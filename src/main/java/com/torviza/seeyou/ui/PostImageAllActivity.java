package com.torviza.seeyou.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.utils.ImageUtils;

import java.util.ArrayList;

/**
 * Full-screen pager over the image URLs in the "imgList" extra, opening at index "ITEM". A tap on
 * an image closes the screen.
 */
public class PostImageAllActivity extends BaseActivity {

	private ArrayList<String> mImgList;
	private TextView indicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideTitleView();
		addContentView(R.layout.activity_post_image_all);
		mImgList = getIntent().getStringArrayListExtra("imgList");
		if (mImgList == null) {
			mImgList = new ArrayList<String>();
		}
		int item = getIntent().getIntExtra("ITEM", 0);
		indicator = (TextView) findViewById(R.id.indicator);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new ImagePagerAdapter());
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				indicator.setText(getString(R.string.viewpager_indicator, position + 1, mImgList.size()));
			}
		});
		indicator.setText(getString(R.string.viewpager_indicator, 1, mImgList.size()));
		pager.setCurrentItem(item);
	}

	private class ImagePagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return mImgList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView image = new ImageView(PostImageAllActivity.this);
			ImageUtils.displayImage(PostImageAllActivity.this, mImgList.get(position), image, R.drawable.img_default, R.drawable.img_default);
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
