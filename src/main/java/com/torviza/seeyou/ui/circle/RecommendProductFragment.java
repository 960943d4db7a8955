/*
 * Shows promoted posts in a two-column staggered grid, with a banner carousel as the grid's
 * header, and requests both when the view is created. Grid pages come back through onSuccess under
 * GETSYSTEMPROMOTIONLIST, where isFristLoad and hasLoadMore choose between building the adapter,
 * replacing data after a pull-down, or appending after a pull-up. Banner data comes back under
 * GETBANNERLIST and fills the carousel. A Handler moves the banner forward every two seconds while
 * resumed and untouched, and like events posted on EventBus become like requests.
 */
package com.torviza.seeyou.ui.circle;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torviza.seeyou.R;
import com.torviza.seeyou.adapter.topic.RecommendGridAdapter;
import com.torviza.seeyou.adapter.topic.RecommendProductAdapter;
import com.torviza.seeyou.been.circle.BannerInfo;
import com.torviza.seeyou.been.circle.BannerInfoList;
import com.torviza.seeyou.been.topic.TopicList;
import com.torviza.seeyou.been.topic.TopicListHotInfo;
import com.torviza.seeyou.event.RecommendZanEvent;
import com.torviza.seeyou.http.RequestDate;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.pulltorefresh.library.PullToRefreshBase;
import com.torviza.seeyou.pulltorefresh.library.extras.recyclerview.PullToRefreshRecycleView;
import com.torviza.seeyou.ui.TBaseFragment;
import com.torviza.seeyou.view.TouchEventViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecommendProductFragment extends TBaseFragment implements View.OnClickListener{
    
    private PullToRefreshRecycleView mRecycle_view;//瀑布流
    private ArrayList<TopicList> mList;//用来存储数据实体类的list
    private RecommendGridAdapter mGridAdapter;//网格适配器
    /**
     * Last page received. A pull-up asks for pageNo + 1 and increments pageNo only after that page
     * arrives, so after a failed load-more the next pull-up requests the same page again.
     */
    private int  pageNo=1;//页码
    private int pageNum = 10;// 每页加载的条数
    private boolean hasLoadMore = false;// 是否为加载更多
    /**
     * Set true again in onCreateView, so a recreated view builds a fresh adapter on its first
     * response.
     */
    private boolean isFristLoad = true;// 是否为第一次加载布局
    private RecyclerView mRefreshableView;
    private StaggeredGridLayoutManager mLayoutManager;
    
    private View mBannerView;// bunner图
	private RelativeLayout mRl_carousel;//包含Carousel和标题的布局
	private TouchEventViewPager mView_pager;//轮播控件
	private LinearLayout mLlContainer;//小圆点容器
	private TextView mTvTitle;//轮播标题
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration is guarded because onCreateView can run again on the same instance, which
        // stays registered until onDestroy. EventBus throws if the same subscriber registers
        // twice.
        View view = addContentView(inflater, container, R.layout.fragment_recommend_product, getActivity());
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initView must run before loadGridData, which reads the mRecycle_view assigned there.
        initView(view);
        loadGridData();
        isFristLoad = true;
        // The two responses can arrive in either order. The banner view already exists from
        // initView, so filling it does not depend on the grid adapter.
        request(RequestObjectFactory.getSystemPromotionList(pageNo, pageNum));
        request(RequestObjectFactory.getBannerList("recommendPage"));
        return view;
    }
    
    public void initView(View view){
    	mRecycle_view = (PullToRefreshRecycleView) view.findViewById(R.id.recycle_view);
    	// Inflated with no parent. It joins the grid only as the adapter's header when the first
    	// grid page arrives.
    	mBannerView = View.inflate(getActivity(), R.layout.layout_bunner, null);
		//拿到Carousel标题所在布局文件的布局
		mRl_carousel=(RelativeLayout) mBannerView.findViewById(R.id.rl_Carousel);
		//拿到放在Carousel轮播控件
		mView_pager=(TouchEventViewPager) mBannerView.findViewById(R.id.view_pager);
		//拿到小圆点容器
		mLlContainer=(LinearLayout) mBannerView.findViewById(R.id.llContainer);
		//拿到轮播标题
		mTvTitle=(TextView) mBannerView.findViewById(R.id.tvTitle);
    	// Auto-scroll stops while the banner is pressed and restarts 2000 ms after release.
    	mView_pager.setOnViewPagerTouchEventListener(new TouchEventViewPager.OnViewPagerTouchEvent() {
			@Override
			public void onTouchUp() {
				Log.e("啦啦啦啦啦", "是否抬起了");
				mHandler.sendEmptyMessageDelayed(0, 2000);
				
			}
			
			@Override
			public void onTouchDown() {
				
				Log.e("啦啦啦啦啦", "是否按下了");
				mHandler.removeCallbacksAndMessages(null);
			}
		});
    }
    
    
	/**
	 * Each message 0 advances the pager one page and posts the next one 2000 ms later, keeping a
	 * single self-renewing loop until messages are removed.
	 */
	private Handler mHandler =new  Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			if(msg.what == 0){
				System.out.println("mHandler.handleMessage");
				
				int currentItem = mView_pager.getCurrentItem();
				++currentItem;
				mView_pager.setCurrentItem(currentItem);
				//发消息
				mHandler.sendEmptyMessageDelayed(0, 2000);
			}
			return false;
		}
	});
	
    @Override
    public void onStop() {
    	super.onStop();
    	mHandler.removeCallbacksAndMessages(null);
    }
	
	@Override
	public void onResume() {
		super.onResume();
		// Everything pending is cleared first, so each resume leaves exactly one loop running.
		mHandler.removeCallbacksAndMessages(null);
		mHandler.sendEmptyMessageDelayed(0, 2000);//两秒钟Handler发一次消息，设置ViewPager滚动到下一个页面
	}
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	EventBus.getDefault().unregister(this);
    }
    
    /**
     * Sets up a two-column vertical staggered grid and the pull listeners. Pull-down resets to
     * page 1. Pull-up asks for the next page without changing pageNo yet.
     */
    public void loadGridData(){
        
    	mRefreshableView = mRecycle_view.getRefreshableView();
		mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
		mLayoutManager.setReverseLayout(false);// 不使用逆向布局
		mLayoutManager.setOrientation(StaggeredGridLayoutManager.VERTICAL);// 设置滚动方向
		mRefreshableView.setLayoutManager(mLayoutManager);
		mRefreshableView.setItemAnimator(new DefaultItemAnimator());
		mRecycle_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
				pageNo=1;
				request(RequestObjectFactory.getSystemPromotionList(pageNo, pageNum));
				hasLoadMore=false;
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
				request(RequestObjectFactory.getSystemPromotionList(pageNo + 1, pageNum));
				hasLoadMore=true;
			}
		});
    }
    

    /**
     * For grid pages, the pull indicator is stopped first. A null result then leaves the grid
     * unchanged. On first load the adapter is created, given random item heights and the banner as
     * its header. Later, a pull-down replaces the data and a pull-up appends it. For banners, a
     * null or empty list hides the carousel layout.
     */
    @Override
    protected void onSuccess(int requestCode, Object result) {
        if(GETSYSTEMPROMOTIONLIST==requestCode){
        	mRecycle_view.onRefreshComplete();
        	TopicListHotInfo  topicListHotInfo = (TopicListHotInfo) result;
		     if(topicListHotInfo!=null){
		    	 if (isFristLoad) {
		    		 hideLoading();
		    		 mList = (ArrayList<TopicList>) topicListHotInfo.getList();
		    		 mGridAdapter = new RecommendGridAdapter(getActivity(), mList);
		    		 mRefreshableView.setAdapter(mGridAdapter);
		    		 mGridAdapter.getRandomHeight(mList);
		    		 mGridAdapter.addHeadView(mBannerView);
		    		 isFristLoad = false;
		    	 } else if (!hasLoadMore) {
		    		 // 下拉数据刷新hasLoadMore=false
		    		 mList = (ArrayList<TopicList>) topicListHotInfo.getList();
		    		 mGridAdapter.notifyDataSetChanged(mList);
		    	 } else {
		    		 // 上拉刷新
		    		 ArrayList<TopicList> mList = (ArrayList<TopicList>) topicListHotInfo.getList();
		    		 mGridAdapter.addAndNotify(mList);
		    		 // Only a received page moves pageNo. For example, from 1 a pull-up fetches
		    		 // page 2 and only then sets pageNo to 2.
		    		 pageNo++;
		    	 }
			}
        }else if(GETBANNERLIST==requestCode){
        	BannerInfo mBannerInfo = (BannerInfo) result;
        	List<BannerInfoList> mList = mBannerInfo.getList();
        	Log.e("获取到的banner的集合是", "获取banner的数据是："+mList);
			if(mList==null||mList.size()==0){
				mRl_carousel.setVisibility(View.GONE);
			}else{
				mRl_carousel.setVisibility(View.VISIBLE);
				initBunnerData(mList);
			}
        }
    }
    
    @Override
    protected void onSuccess(int requestCode, boolean result) {
    	super.onSuccess(requestCode, result);
    	if(SETCIRCLEDZANY==requestCode){
    		Toast.makeText(getActivity(), getString(R.string.LikeSuccess_0025), Toast.LENGTH_SHORT).show();
    	}
    }
    
    /**
     * Any failed request stops the pull indicator, so the grid does not stay in its refreshing
     * state.
     */
    @Override
    protected void onFailure(RequestDate requestParams) {
    	super.onFailure(requestParams);
    	mRecycle_view.onRefreshComplete();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Runs on the main thread. Each like event from elsewhere becomes a like request, and the
     * boolean onSuccess confirms it with a toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RecommendZanEvent event) {
        if(event!=null){
        	request(RequestObjectFactory.setciclezanY(event.getPostId()));
        }
    }
    
    /***
	 * 加载轮播控件的数据
	 */
	private void initBunnerData(final List<BannerInfoList> mList) {
		// Fills the carousel with a pager adapter, the current title and one dot per banner.
		// onPageSelected takes the pager position modulo the list size, so titles and dots cycle
		// while the Handler keeps increasing the index. For example, with 3 banners, position 7
		// gives index 1.
		if(mList==null){
			return ;
		}
		RecommendProductAdapter mAdapter = new RecommendProductAdapter(getActivity(), mList);
		mView_pager.setAdapter(mAdapter);
		
		mView_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				//对Viewpager的实际的position做取余
				int realPosition=position%mList.size();
				mTvTitle.setText(mList.get(realPosition).getName());
				for(int i=0;i<mLlContainer.getChildCount();i++){
					ImageView point=(ImageView) mLlContainer.getChildAt(i);
					if(realPosition==i){
						point.setEnabled(true);
					}else{
						point.setEnabled(false);
					}
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		
		// Shows the first banner's title before any page change is reported.
		mTvTitle.setText(mList.get(0).getName());
		//拿到banner的个数size
		int size=mList.size();
		//只有一张时不显示小圆点
		if(size==1){
			// With a single banner no dots are added at all. The page listener then finds no
			// children to update.
			return ;
		}
		for(int i=0;i<size;i++){
			Log.e("循环次数", "循环次数："+i);
			ImageView mImgview = new ImageView(getActivity());
			//给小圆点添加背景选择器
			mImgview.setImageResource(R.drawable.selector_point);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
					android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
			// Layout margins are in raw pixels, so this gap is 5 px on every screen density.
			params.rightMargin=5;
			mImgview.setLayoutParams(params);
			// Only the first dot starts enabled, matching the title set for index 0.
			// onPageSelected moves the enabled state afterwards.
			if(i==0){
				mImgview.setEnabled(true);
			}else{
				mImgview.setEnabled(false);
			}
			mLlContainer.addView(mImgview);
		}
	}
}
