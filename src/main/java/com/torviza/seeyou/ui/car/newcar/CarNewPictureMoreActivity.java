/*
 * Shows one car model's pictures as tabs, one tab per album category the server returns. onCreate
 * reads the model id from the intent extra "mMCarModelsId", finds the views, then requests the
 * album-type list. onSuccess turns each returned type code from 0 to 6 into a fragment and a
 * localized tab title, and appends them to two parallel lists. It then binds those lists to the
 * ViewPager through the inner adapter and links the TabPageIndicator to the pager. A null or empty
 * reply shows the empty-state image instead.
 */
package com.torviza.seeyou.ui.car.newcar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.newCar.CarAlbumTypeInfo;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.BaseActivity;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;

public class CarNewPictureMoreActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener{

	private TabPageIndicator mIndicator;
	private ViewPager mPager;
	/**
	 * fragmentList and TitleList are filled together and in the same order by setAddFragment, so
	 * the adapter can read a page and its title at the same position.
	 */
	private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
	private ArrayList<String> TitleList = new ArrayList<String>();
	
	private ImageView mTv_empty;//如果该车型没有图片，显示为空的图片


	private String mMMCarModelsId;//车型ID

	private static final String[] TITLE = new String[]{"外观","中控","座椅","细节","测评","改装","图解"};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addBackTitleView(getString(R.string.MorePictures_0197));
		addContentView(R.layout.activity_car_picture_more);
		Intent intent = getIntent();
		if(null !=intent ){
			// getStringExtra returns null when the extra is absent, and that null is passed
			// unchanged to the request and to every fragment.
			mMMCarModelsId = intent.getStringExtra("mMCarModelsId");//车型ID
		}
		initview();
		initData();
	}
	
	private void initData() {
		
		// The reply comes back through onSuccess with request code GETCARALBUMTYPE; this screen
		// ignores every other code.
		request(RequestObjectFactory.getCarAlbumType(mMMCarModelsId));
	}

	private void initview() {
		mIndicator = (TabPageIndicator) findViewById(R.id.indicator);
		mPager = (ViewPager) findViewById(R.id.pager);
		mTv_empty = (ImageView) findViewById(R.id.tv_empty);
	}

	protected void onSuccess(int requestCode, Object resultObj) {
		if(requestCode == GETCARALBUMTYPE){
			ArrayList<CarAlbumTypeInfo> arrayList = (ArrayList<CarAlbumTypeInfo>) resultObj;
			if (null != arrayList && arrayList.size()!=0) {
				for(CarAlbumTypeInfo carAlbumTypeInfo:arrayList){
					
					// A type outside 0 to 6 falls to the default branch and adds nothing, so
					// fragmentList can end up shorter than arrayList.
					setAddFragment(carAlbumTypeInfo.getType());
				}
				
				// Setting the offscreen limit to the reply size keeps every tab's fragment alive,
				// so swiping never recreates a page.
				mPager.setOffscreenPageLimit(arrayList.size());
				TabPageIndicatorAdapter adapter = new TabPageIndicatorAdapter(getSupportFragmentManager(),fragmentList);
				mPager.setAdapter(adapter);
				// The indicator builds its tabs from the pager's adapter, which is why the adapter
				// is set first.
				mIndicator.setViewPager(mPager);
				// The indicator forwards page events to this activity, but the callbacks below are
				// empty.
				mIndicator.setOnPageChangeListener(this);
				mIndicator.setVisibility(View.VISIBLE);
			}else {
				mTv_empty.setVisibility(View.VISIBLE);
			}
		}
	
		
	}

	/**
	 * Maps a type code to one fragment class and one title string. The fragment receives the model
	 * id and the same code; for example, type 2 adds CarPicture3Fragment.newInstance(id, 2) with
	 * the seat title.
	 */
	private void setAddFragment(int type) {
		
		switch (type) {
		case 0:
			//外观
			CarPicture1Fragment carPicture1Fragment = CarPicture1Fragment.newInstance(mMMCarModelsId, 0);
			fragmentList.add(carPicture1Fragment);
			TitleList.add(getString(R.string.BodyAppearance_0397));
			break;
		case 1:
			//中控
			CarPicture2Fragment carPicture2Fragment = CarPicture2Fragment.newInstance(mMMCarModelsId, 1);
			fragmentList.add(carPicture2Fragment);
			TitleList.add(getString(R.string.CentralizedSteeringWheel_0398));
			break;
		case 2:
			//座椅
			CarPicture3Fragment carPicture3Fragment = CarPicture3Fragment.newInstance(mMMCarModelsId, 2);
			fragmentList.add(carPicture3Fragment);
			TitleList.add(getString(R.string.CarriageSeat_0399));
			break;
		case 3:
			//细节
			CarPicture4Fragment carPicture4Fragment = CarPicture4Fragment.newInstance(mMMCarModelsId, 3);
			fragmentList.add(carPicture4Fragment);
			TitleList.add(getString(R.string.Details_0400));
			break;
		case 4:
			//测评
			CarPicture5Fragment carPicture5Fragment = CarPicture5Fragment.newInstance(mMMCarModelsId, 4);
			fragmentList.add(carPicture5Fragment);
			TitleList.add(getString(R.string.Evaluating_0401));
			break;
		case 5:
			//改装
			CarPicture6Fragment carPicture6Fragment = CarPicture6Fragment.newInstance(mMMCarModelsId, 5);
			fragmentList.add(carPicture6Fragment);
			TitleList.add(getString(R.string.Refit_0402));
			break;
		case 6:
			//图解
			CarPicture7Fragment carPicture7Fragment = CarPicture7Fragment.newInstance(mMMCarModelsId, 6);
			fragmentList.add(carPicture7Fragment);
			TitleList.add(getString(R.string.Graphic_0403));
			break;

		default:
			break;
		}
		
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
	}
	@Override
	public void onClick(View v) {
	}
	
	class TabPageIndicatorAdapter extends FragmentPagerAdapter{
		
		/**
		 * This is the activity's own list reference, so getCount reflects anything later added to
		 * it.
		 */
		ArrayList<Fragment> fragmentList;

		public TabPageIndicatorAdapter(FragmentManager fm,ArrayList<Fragment> fragmentList) {
			super(fm);
			this.fragmentList = fragmentList;
		}

		@Override
		public Fragment getItem(int position) {
			
			return fragmentList.get(position);
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			// Both lists grow together, so position is always below TitleList.size() and the
			// modulo returns position unchanged.
			return TitleList.get(position % TitleList.size());
		}
		
		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public int getCount() {
			
			return fragmentList.size();
		}
		
	}

}
