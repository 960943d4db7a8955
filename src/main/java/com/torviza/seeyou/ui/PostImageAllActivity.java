package com.torviza.seeyou.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.ui.phoneview.PhotoView;
import com.torviza.seeyou.utils.ImageUtils;

import java.util.ArrayList;

/**
 * Full-screen pager over the image URLs in the "imgList" extra, opening at index "ITEM"; a tap
 * closes it.
 */
public class PostImageAllActivity extends BaseActivity {

	private ArrayList<String> images;
	private TextView indicator;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideTitleView();
		addContentView(R.layout.activity_post_image_all);
		images = getIntent().getStringArrayListExtra("imgList");
		indicator = (TextView) findViewById(R.id.indicator);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return images.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View page = getLayoutInflater().inflate(R.layout.image_detail_fragment, container, false);
				PhotoView image = (PhotoView) page.findViewById(R.id.image);
				ImageUtils.displayImage(PostImageAllActivity.this, images.get(position), image, 0, 0);
				image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				indicator.setText(getString(R.string.viewpager_indicator, position + 1, images.size()));
			}
		});
		int item = getIntent().getIntExtra("ITEM", 0);
		indicator.setText(getString(R.string.viewpager_indicator, item + 1, images.size()));
		pager.setCurrentItem(item);
	}
}
