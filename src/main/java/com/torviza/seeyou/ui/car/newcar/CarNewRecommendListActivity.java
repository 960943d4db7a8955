/*
 * Lists recommended new-car models under an auto-scrolling banner. onCreate wires the views, then
 * sends two requests: page one of the models and the "newCarPage" banner list. onSuccess
 * dispatches on request code. The first model reply builds the adapter; later replies replace the
 * list or append to it, depending on hasLoadMore, which the refresh listener sets. Tapping a row
 * requests that model's detail URL and opens CircleSocietyDetailActivity. One Handler advances the
 * banner every 2 seconds; touch-down and onStop stop it, and touch-up and onResume restart it.
 */
package com.torviza.seeyou.ui.car.newcar;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torviza.seeyou.R;
import com.torviza.seeyou.adapter.car.newcar.CarNewRecommendListAdapter;
import com.torviza.seeyou.adapter.topic.RecommendProductAdapter;
import com.torviza.seeyou.been.circle.BannerInfo;
import com.torviza.seeyou.been.circle.BannerInfoList;
import com.torviza.seeyou.been.newCar.RecommendInfo;
import com.torviza.seeyou.been.newCar.RecommendInfoList;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.pulltorefresh.library.PullToRefreshBase;
import com.torviza.seeyou.pulltorefresh.library.PullToRefreshListView;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.ui.car.CarConditionScreenActivity;
import com.torviza.seeyou.ui.circle.CircleSocietyDetailActivity;
import com.torviza.seeyou.utils.RefreshToListUtils;
import com.torviza.seeyou.view.TouchEventViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 新车品鉴
 *
 */
public class CarNewRecommendListActivity extends BaseActivity implements View.OnClickListener {

	private PullToRefreshListView mMListview; // 下拉刷新的控件
	/**
	 * Assigned on the first load and on pull-down refresh. Load-more pages go to the adapter
	 * through addAndNotify and are not assigned here.
	 */
	private List<RecommendInfoList> mMList; // 定义推荐新车(集合)
	private CarNewRecommendListAdapter mListAdapter; // 适配器
	private String mCarModelsId;// 车型ID
	private RelativeLayout mRl_carousel;
	private TextView mTvTitle;
	private TouchEventViewPager mView_pager;
	private LinearLayout mLlContainer;

	/**
	 * Starts at 1. Pull-down resets it to 1, and pull-up increments it before requesting, so the
	 * second pull-up asks for page 3.
	 */
	private int pageNo = 1;// 页码
	private int pageNum = 10;// 每页显示的条数
	/**
	 * Set just after each pull request is sent; onSuccess reads it to choose between replacing the
	 * list and appending to it.
	 */
	private boolean hasLoadMore = false;// 是否加载更多
	/**
	 * Cleared only when a first reply is non-null, so after a null first reply the next reply
	 * builds the adapter again.
	 */
	private boolean isFristLoad = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 定义抬头头部内容以及监听
		addBackAndAddcreen(getString(R.string.NewCarInquiry_0028), this);
		addContentView(R.layout.activity_car_new_recommendlist);
		initview();
		initDate();
	}

	// 初始化首页的内容
	private void initview() {
		mMListview = (PullToRefreshListView) findViewById(R.id.refresh_listview);
		EditText mWrite_Content = (EditText) findViewById(R.id.write_content);
		mRl_carousel = (RelativeLayout) findViewById(R.id.rl_Carousel);
		mView_pager = (TouchEventViewPager) this.findViewById(R.id.view_pager);
		mTvTitle = (TextView) this.findViewById(R.id.tvTitle);
		mLlContainer = (LinearLayout) this.findViewById(R.id.llContainer);
		
		mView_pager.setOnViewPagerTouchEventListener(new TouchEventViewPager.OnViewPagerTouchEvent() {
			
			@Override
			public void onTouchUp() {
				Log.e("啦啦啦啦啦", "是否抬起了");
				// Restarts the carousel 2 seconds after the finger lifts.
				mHandler.sendEmptyMessageDelayed(0, 2000);
			}
			
			@Override
			public void onTouchDown() {
				Log.e("啦啦啦啦啦", "是否按下了");
				// Clearing every pending message stops the scheduled advance while the user drags
				// the banner.
				mHandler.removeCallbacksAndMessages(null);
			}
		});
		
		// 给控件添加焦点监听
		mWrite_Content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Focusing the search box opens the brand list and finishes this screen, so
				// pressing back does not return here.
				if (hasFocus) {
					Log.e("得到焦点：", "此处为得到焦点");
					Intent intent = new Intent(getApplicationContext(), CarBrandsListActivity.class);
					startActivity(intent);
					finish();

				} else {
					Log.e("失去焦点：", "此处为失去焦点");

				}
			}
		});

		// ListView 条目的点击事件
		mMListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mMList != null) {
					// header
					if (position == 1) {
						return;
					}
					RecommendInfoList RecommendInfoList = mMList.get(position - 2);
					// Kept in a field so onSuccess can put it into the detail intent.
					mCarModelsId = RecommendInfoList.getId();
					request(RequestObjectFactory.getCarDetailForSeeYou(mCarModelsId));
				}

			}

		});
		initRefresh();
	}

	// 获取数据
	private void initDate() {

		// Both requests go out back to back; onSuccess matches each reply by its code, whatever
		// order the replies arrive in.
		request(RequestObjectFactory.getNewCarModelsList(pageNo, pageNum));
		request(RequestObjectFactory.getBannerList("newCarPage"));

	}
	
	
    /**
     * Each message with what 0 moves the pager forward one page and schedules the next message in
     * 2000 ms, which forms a self-repeating chain. onResume clears pending messages before
     * posting, so only one chain runs from there.
     */
    private Handler mHandler = new Handler(){
    	public void handleMessage(Message msg) {
    		if(msg.what == 0){
    			System.out.println("mHandler.handleMessage");
    			int currentItem =mView_pager.getCurrentItem();
    			// The index keeps growing; onPageSelected uses a modulo to map it back onto the
    			// banner list.
    			currentItem++;
    			mView_pager.setCurrentItem(currentItem);
    			mHandler.sendEmptyMessageDelayed(0, 2000);
    		}
    	};
	};
	
	@Override
	public void onResume() {
		super.onResume();
		mHandler.removeCallbacksAndMessages(null);
		mHandler.sendEmptyMessageDelayed(0, 2000);
	}
	@Override
	public void onStop() {
		super.onStop();
		// Stops the carousel chain while the screen is not visible.
		mHandler.removeCallbacksAndMessages(null);
	}

	// ListView的下拉刷新
	private void initRefresh() {
		RefreshToListUtils.setRefreshLoadingLayoutProxy(mMListview);
		mMListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			// Set once when the listener is created, then recomputed on every pull.
			String label = RefreshData();

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				label = RefreshData();
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// 初始化算位置
				pageNo = 1;
				// 下拉刷新
				request(RequestObjectFactory.getNewCarModelsList(pageNo, pageNum));
				// Pull-down marks the coming reply as a replacement of the list.
				hasLoadMore = false;
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				label = RefreshData();
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// 位置加一
				pageNo++;
				// 上拉加载更多
				request(RequestObjectFactory.getNewCarModelsList(pageNo, pageNum));
				// Pull-up marks the coming reply as a page to append.
				hasLoadMore = true;
			}
		});

	}

	@SuppressLint("NewApi")
	protected void onSuccess(int requestCode, Object resultObj) {
		super.onSuccess(requestCode, resultObj);
		if (requestCode == GETNEWCARMODELSLIST) {
			// The first model reply creates the adapter; the later branches call methods on
			// mListAdapter and rely on it existing.
			if (isFristLoad) {
				mMListview.onRefreshComplete();
				RecommendInfo recommendInfo = (RecommendInfo) resultObj;
				if (recommendInfo != null) {
					mMList = recommendInfo.getList();
					mListAdapter = new CarNewRecommendListAdapter(getApplicationContext(), mMList);
					mMListview.setAdapter(mListAdapter);
					isFristLoad = false;
				}
			} else {
				// A refresh reply replaces the list and a load-more reply appends it; both end the
				// pull indicator. The first-load branch ends it too.
				if (!hasLoadMore) {
					mMListview.onRefreshComplete();
					RecommendInfo recommendInfo = (RecommendInfo) resultObj;
					if (recommendInfo != null) {
						mMList = recommendInfo.getList();
						mListAdapter.notifyDataSetChanged(mMList);

					}
				} else {
					mMListview.onRefreshComplete();
					RecommendInfo recommendInfo = (RecommendInfo) resultObj;
					if (recommendInfo != null) {
						List<RecommendInfoList> list = recommendInfo.getList();
						mListAdapter.addAndNotify((ArrayList<RecommendInfoList>) list);
					}

				}
			}
		} else if (requestCode == GETCARDETAILFORSEEYOU) { // 根据车型ID获取车辆的详情信息(与车源对比)
			String url = (String) resultObj;
			// A null URL fails the second test and an empty URL fails the first, so either one
			// shows the toast.
			if (!"".equals(url) && url != null) {
				Intent intent = new Intent(this,CircleSocietyDetailActivity.class);
				intent.putExtra("id", url);
				intent.putExtra("isAutoPasts", "isAutoPasts");
				// The stored model id travels with the detail URL to the next screen.
				intent.putExtra("mCarModelsId", mCarModelsId);// 车型ID
				startActivity(intent);
			} else {
				Toast.makeText(this, "没有新车相关信息", Toast.LENGTH_SHORT).show();
			}
		} else if(requestCode == GETBANNERLIST){//banner
			BannerInfo bannerInfo = (BannerInfo) resultObj;
			// A null reply is treated like an empty list and hides the carousel.
			List<BannerInfoList> bannerList = bannerInfo != null ? bannerInfo.getList() : null;
			Log.e("获取到的banner的集合是", "获取banner的数据是：" + bannerList);
			if (bannerList != null && bannerList.size() != 0) {
				mRl_carousel.setVisibility(View.VISIBLE);
				initBunnerData(bannerList);//初始化Banner
			} else {
				mRl_carousel.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.right_btn_layout) {
			Intent conditionScreenintent = new Intent(CarNewRecommendListActivity.this,
					CarConditionScreenActivity.class);
			startActivity(conditionScreenintent);
		}

	}
	/**
	 * Binds the banner adapter, keeps the title and the dots in step with the current page, and
	 * adds one dot per banner unless there is only one banner.
	 */
	private void initBunnerData(final List<BannerInfoList> bannerList) {
		if (bannerList == null) {
			return;
		}
		RecommendProductAdapter adapter = new RecommendProductAdapter(this, bannerList);
		mView_pager.setAdapter(adapter);
		
		mView_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Maps an unbounded page position back to a banner; for example, position 4 with 3
				// banners selects index 1 for both the title and the dot.
				int index = position % bannerList.size() ;
				mTvTitle.setText(bannerList.get(index).getName());
				for (int i = 0; i < mLlContainer.getChildCount(); i++) {
					ImageView point = (ImageView) mLlContainer.getChildAt(i);
					if(index == i){
						point.setEnabled(true);
					}else{
						point.setEnabled(false);
					}
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		// Sets the first banner's title directly, because onPageSelected is not called for the
		// page shown at start.
		mTvTitle.setText(bannerList.get(0).getName());
		int count = bannerList.size();
		// A single banner gets no dots, so the loop in onPageSelected then finds no children.
		if (count != 1) {
			for (int i = 0; i < count; i++) {
				Log.e("循环次数", "循环次数：" + i);
				ImageView point = new ImageView(this);
				point.setImageResource(R.drawable.selector_point);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.rightMargin = 5;
				point.setLayoutParams(params);
				// Only dot 0 starts enabled; onPageSelected later enables the dot whose index
				// matches the page index.
				if (i == 0) {
					point.setEnabled(true);
				} else {
					point.setEnabled(false);
				}
				// Dots are appended in banner order, so child i of the container belongs to banner
				// i.
				mLlContainer.addView(point);
			}
		}
		
		
	}
}
