/*
 * Pages through a list of image addresses full-screen, with one ImageView per page and a text
 * indicator showing the position out of the total. The adapter creates a view when the pager asks
 * for a page and removes it when the pager drops that page. Tapping any page closes the activity.
 * The starting page comes from the intent, and the indicator is set directly for it as well as by
 * the page-change listener on every later page change.
 */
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
 * 全屏翻看图片："imgList" 为图片地址，从第 "ITEM" 张开始；点一下图片关闭。
 */
public class PostImageAllActivity extends BaseActivity {

	private ArrayList<String> mImgList;
	private TextView mIndicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideTitleView();
		addContentView(R.layout.activity_post_image_all);
		mImgList = getIntent().getStringArrayListExtra("imgList");
		// A missing extra becomes an empty list, so the pager shows no pages instead of failing on
		// null, and the indicator gets 1 and 0.
		if (mImgList == null) {
			mImgList = new ArrayList<String>();
		}
		mIndicator = (TextView) findViewById(R.id.indicator);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return mImgList.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page's key object is the ImageView itself, as returned by instantiateItem.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(PostImageAllActivity.this);
				ImageUtils.displayImage(PostImageAllActivity.this, mImgList.get(position), image, R.drawable.circlebk, R.drawable.circlebk);
				image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// The object is the ImageView that instantiateItem added, so removing it undoes
				// that add.
				container.removeView((View) object);
			}
		});
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndicator(position);
			}
		});
		// Defaults to 0, the first image, when the extra is absent.
		int item = getIntent().getIntExtra("ITEM", 0);
		pager.setCurrentItem(item);
		showIndicator(item);
	}

	private void showIndicator(int position) {
		// Positions are 0-based, so the third of five images is shown with 3 and 5.
		mIndicator.setText(getString(R.string.viewpager_indicator, position + 1, mImgList.size()));
	}
}
