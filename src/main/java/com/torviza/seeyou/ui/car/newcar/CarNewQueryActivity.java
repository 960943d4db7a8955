/*
 * Builds the new-car query screen: a paged view backed by CarNewQueryAdapter, with a page gap,
 * three offscreen pages and a scale-in switch animation. It also fills a horizontal scroll strip
 * with 15 placeholder title items, and each item hands its click to the strip's onClicked.
 */
package com.torviza.seeyou.ui.car.newcar;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.adapter.car.newcar.CarNewQueryAdapter;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.view.CenterShowHorizontalScrollView;
import com.zhy.magicviewpager.transformer.ScaleInTransformer;

public class CarNewQueryActivity extends BaseActivity {
	/**
	 * Gap between adjacent pages, in pixels, passed to setPageMargin.
	 */
	private final int middlePadding = 20;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		addBackTitleView(getString(R.string.NewCarInquiry_0028) + "(NEW)") ;
		addContentView(R.layout.activity_car_new_query);
		initview();
		initData();
	}

	private void initData() {
	}

	@SuppressLint("NewApi")
	private void initview() {
		final CenterShowHorizontalScrollView listview_horizontal = (CenterShowHorizontalScrollView) findViewById(R.id.listview_horizontal);
		ViewPager viewPage = (ViewPager) findViewById(R.id.id_viewpager);
		//1.设置中间页的间距
		viewPage.setPageMargin(middlePadding);
		//2.设置adapter（ PagerAdapter ）
		viewPage.setOffscreenPageLimit(3);
		viewPage.setAdapter(new CarNewQueryAdapter(CarNewQueryActivity.this));
		//设置切换的动画
		viewPage.setPageTransformer(true,new ScaleInTransformer());
		for (int i= 0,length=15; i < length; i++) {
			View item = View.inflate(CarNewQueryActivity.this, R.layout.item_query_horizontal_title, null);
			// Layout params are read only after the item is added, because a view inflated with a
			// null root has no layout params until a parent assigns them.
			listview_horizontal.addItemView(item,i);//添加每个View到HorizontalScrollView中
			LinearLayout.LayoutParams itemLayoutParams = (LinearLayout.LayoutParams) item.getLayoutParams();
			//重新设置item的间距
			itemLayoutParams.leftMargin =  10;
			itemLayoutParams.rightMargin =  10;
			TextView text = (TextView) item.findViewById(R.id.text);
			text.setText("我是第"+i+"个");
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The strip receives the clicked item view itself and decides how to respond.
					listview_horizontal.onClicked(v);
				}
			});
		}
		
	}
}
