/*
 * Shows a paged list of posts from a location-based search, filtered by the city, name, travel
 * type and tags passed in the starting Intent. onCreate reads those extras, loads the
 * last-logged-in user and a stored coordinate from the local database, builds the list with a
 * banner header, and requests page one. Results arrive in onSuccess, where the isFristLoad and
 * hasLoadMore flags decide whether to create the adapter, replace its data after a pull-down, or
 * append a page after a pull-up. A Handler moves the banner pager forward every two seconds while
 * the screen is resumed and not being touched.
 */
package com.torviza.seeyou.ui.circle;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.torviza.seeyou.R;
import com.torviza.seeyou.adapter.PostListAdapterNew;
import com.torviza.seeyou.been.Location;
import com.torviza.seeyou.been.User;
import com.torviza.seeyou.been.topic.TopicList;
import com.torviza.seeyou.been.topic.TopicListHotInfo;
import com.torviza.seeyou.dao.DBDaoUtils;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.pulltorefresh.library.PullToRefreshBase;
import com.torviza.seeyou.pulltorefresh.library.PullToRefreshListView;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.utils.CommonUtils;
import com.torviza.seeyou.utils.RefreshToListUtils;
import com.torviza.seeyou.view.TouchEventViewPager;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * 【控制活动类】
 * 			LBS搜索
 * 	注意事项：
 * 			1、初始化控件
 * 			2、处理业务逻辑
 * 			3、界面跳转
 * 		
 */
public class LbsSearchPlactActivity extends BaseActivity implements View.OnClickListener{
	
	private PullToRefreshListView lv_refresh_topic;//下拉刷新
	private RelativeLayout mRl_carousel;//包含Carousel和标题的布局
	private TouchEventViewPager mView_pager;//轮播控件
	private LinearLayout mLlContainer;//小圆点容器
	private TextView mShow_empty;//空数据提示
	private TextView mTvTitle;//轮播标题
	
	private String  mTitle;//上一个界面传递的标题
	private String  mTitleName;//上一个界面传递的名称
	private String  mTraveType;//上一个界面传递的出行类型
	private String  mTags;//上一个界面传递的标签
	
	private String  mCity;//上一个界面传递的城市
	
	/**
	 * Set in initLocation and handed to the adapter when the first page arrives. If the location
	 * query throws, they stay at 0.0.
	 */
	private double mylon;//经度
	private double mylat;//纬度
	
	/**
	 * These three are filled only when a user row has isLastlogin equal to 1. Otherwise they stay
	 * null and are passed as null to addComment.
	 */
	private String mLast_userName;//根据数据库获获取的上次登录的用户名称
	private String mLast_headImgUrl;//根据数据库获取的上次登录的用户头像地址
	private String mLast_userSex;//根据数据库获取的上次登录的用户性别
	
	/**
	 * onSuccess reads this to choose between replacing the list (false) and appending a page
	 * (true). Each pull direction sets it.
	 */
	private boolean hasLoadMore=false;//是否为加载更多
	/**
	 * True until the first list response builds the adapter. Later responses reuse that adapter.
	 */
	private boolean isFristLoad=true;//是否为第一次加载布局
	
	private ArrayList<TopicList> mList;//用来存储数据实体类的list
	private TopicListHotInfo topicListHotInfo;//例表加载数据
	/**
	 * Page sent to the server, starting at 1. Pull-down resets it to 1 and pull-up increments it
	 * before requesting.
	 */
	private int  pageNo=1;//页码
	private int  pageNum=10;//每页加载的条数
	private PostListAdapterNew postListAdapterNew;//话题列表 
	public String mComment;//评论内容
	private int mPosition;//item的position
	
	
	private Dao<Location, Integer> locationDao;//位置数据集合
	private Dao<User, Integer> userDao;//标识出上一个登录的用户
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent=getIntent();
		if(intent!=null){
			mTitle=intent.getStringExtra("title");
			mTitleName=intent.getStringExtra("titleName");
			mTraveType=intent.getStringExtra("traveType");
			mTags=intent.getStringExtra("tags");
			
			mCity=intent.getStringExtra("city");
		}
		// This activity is passed in as a click listener, and onClick below reacts to
		// right_btn_layout.
		addBackAndRightPlact(mTitle, this);
		addContentView(R.layout.activity_topiclist_society);
		// Must run before the first response, because onSuccess builds the adapter with mylat and
		// mylon.
		initLocation();
		initView();
		if(mLoadAnimationDialog!=null){
			mLoadAnimationDialog.show();
		}
		// First page. Its response is handled in the FINDLBSLIST branch of onSuccess while
		// isFristLoad is still true.
		request(RequestObjectFactory.findLbsList(mCity, pageNo, pageNum, mTitleName, mTraveType, mTags));
	}
	/**
	 * If the location table is empty, a default row is inserted first so the second query below
	 * finds a row. The inner catch silently absorbs errors from the user lookup and the default
	 * insert. Errors from getting the DAOs or from the final query reach the outer catch and leave
	 * mylat and mylon at zero.
	 */
	private void initLocation(){
		try {
			locationDao = DBDaoUtils.getHelper(this).getLocationDao();
			userDao=DBDaoUtils.getHelper(this).getUserDao();
			QueryBuilder<User,Integer> ub = userDao.queryBuilder();
			QueryBuilder<Location, Integer> qb = locationDao.queryBuilder();
			try {
				ub.where().eq("isLastlogin", 1);
				User user = ub.queryForFirst();
				if(user!=null){
					mLast_headImgUrl = user.getHeadImgUrl();// 存储上次最后一次登录用户头像地址
					mLast_userName = user.getName();// 储存上次登录用户名称
					mLast_userSex=String.valueOf(user.getSex());//存储上次登录用户性别
				}
				Location mLocation = qb.queryForFirst();
				if (mLocation == null) {
					Location mLoc = new Location();
					mLoc.setLon(116.404);
					mLoc.setLat(39.915);
					mLoc.setAddress("北京天安门");
					locationDao.createOrUpdate(mLoc);
				}
			} catch (SQLException e) {}
			// Queried again instead of reusing the inner result, so a default row inserted just
			// above is picked up.
			Location mLocation = qb.queryForFirst();
			//获取当前地理位置
			mylat = (mLocation.getLat());
			mylon = (mLocation.getLon());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	
	/***
	 * 初始化控件
	 */
	public void initView() {
		lv_refresh_topic=(PullToRefreshListView) findViewById(R.id.lv_refresh_topic);
		mShow_empty=(TextView) findViewById(R.id.show_empty);
		View mHeadview=LayoutInflater.from(this).inflate(R.layout.layout_bunner, null);
		// This header takes list position 1, after the list's own header row at 0, which is why
		// item clicks subtract two.
		lv_refresh_topic.getRefreshableView().addHeaderView(mHeadview);
		//拿到Carousel标题所在布局文件的布局
		mRl_carousel=(RelativeLayout) mHeadview.findViewById(R.id.rl_Carousel);
		//拿到放在Carousel轮播控件
		mView_pager=(TouchEventViewPager) mHeadview.findViewById(R.id.view_pager);
		//拿到小圆点容器
		mLlContainer=(LinearLayout) mHeadview.findViewById(R.id.llContainer);
		//拿到轮播标题
		mTvTitle=(TextView) mHeadview.findViewById(R.id.tvTitle);
		
		// The scroll listener must be installed before the list is shown, since it decides the
		// back-to-top button's visibility.
		setListSociety(lv_refresh_topic);
		//加载下拉刷新控件
		initRefresh();
		// Returns the list to its first row. The scroll listener in setListSociety hides this
		// button once that row is at the top.
		iv_top.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonUtils.scrollToListviewTop(lv_refresh_topic.getRefreshableView());
			}
		});
		
		// Auto-scroll stops while a finger is on the banner and resumes 2000 ms after release, so
		// pages don't change under the touch.
		mView_pager.setOnViewPagerTouchEventListener(new TouchEventViewPager.OnViewPagerTouchEvent() {
			@Override
			public void onTouchUp() {
				mHandler.sendEmptyMessageDelayed(0, 2000);
				
			}
			
			@Override
			public void onTouchDown() {
				
				mHandler.removeCallbacksAndMessages(null);
			}
		});
	}
	/**
	 * Visibility is checked only when scrolling comes to rest (SCROLL_STATE_IDLE), not during a
	 * fling. The button shows whenever the top visible row is not position 0.
	 */
	private void setListSociety(PullToRefreshListView listSociety) {
		listSociety.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					if(lv_refresh_topic.getRefreshableView().getFirstVisiblePosition()==0){
						iv_top.setVisibility(View.GONE);
					}else{
						iv_top.setVisibility(View.VISIBLE);
					}
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
	
	}
	
	/**
	 * Each message 0 moves the pager one page forward and posts the next message 2000 ms later. A
	 * single message therefore keeps the loop going until it is removed. The page index only ever
	 * grows.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 0){
				System.out.println("mHandler.handleMessage");
				
				int currentItem = mView_pager.getCurrentItem();
				++currentItem;
				mView_pager.setCurrentItem(currentItem);
				//发消息
				mHandler.sendEmptyMessageDelayed(0, 2000);
			}
		}
	};
	
	@Override
	public void onResume() {
		super.onResume();
		// Any pending message 0 is removed before posting. This stops repeated resumes from
		// starting several loops that would advance the pager faster.
		mHandler.removeMessages(0);
		mHandler.sendEmptyMessageDelayed(0, 2000);//两秒钟Handler发一次消息，设置ViewPager滚动到下一个页面
	}
	
	/**
	 * 下拉刷新控件
	 */
	private void initRefresh() {
		RefreshToListUtils.setRefreshLoadingLayoutProxy(lv_refresh_topic);
		// Each pull direction updates the last-updated label, sets the page and requests it.
		// onRefreshComplete is called later in onSuccess.
		lv_refresh_topic.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			String label=RefreshData();
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				label=RefreshData();
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				//下拉刷新默认为第一页
				pageNo=1;
				//下拉重新进行网络加载
				request(RequestObjectFactory.findLbsList(mCity, pageNo, pageNum, mTitleName, mTraveType, mTags));
				hasLoadMore=false;
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				label=RefreshData();
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// pageNo is incremented before the request, so it already names the page being
				// fetched. For example, from page 1 a pull-up requests page 2.
				pageNo++;
				request(RequestObjectFactory.findLbsList(mCity, pageNo, pageNum, mTitleName, mTraveType, mTags));
				hasLoadMore=true;
			}
		});
	
		
		lv_refresh_topic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(position<2){
					return;
				}
				Intent intent = new Intent(LbsSearchPlactActivity.this,CircleSocietyDetailActivity.class);  //讨论
				// position - 2 skips the list's header row and the banner header. For example, a
				// click on the first post gives position 2 and reads mList index 0.
				intent.putExtra("id", mList.get(position-2).getId());
				startActivity(intent);
			 
			}
		});
	}
	/**
	 * The loading dialog is dismissed on any result. A FINDLBSLIST response then takes one of
	 * three paths. The first response creates the adapter and shows the empty hint when the list
	 * is null. A pull-down replaces mList and the adapter data. A pull-up appends the page to the
	 * adapter.
	 */
	@Override
	protected void onSuccess(int requestCode, Object result) {
		super.onSuccess(requestCode, result);
		if(mLoadAnimationDialog!=null){
			mLoadAnimationDialog.dismiss();
		}
		//话题列表
		if (result != null&&requestCode==FINDLBSLIST) {
			 topicListHotInfo = (TopicListHotInfo) result;
			if (isFristLoad) {
				mList = (ArrayList<TopicList>) topicListHotInfo.getList();
				if(mList==null){
					mShow_empty.setVisibility(View.VISIBLE);
				}else{
					mShow_empty.setVisibility(View.GONE);
				}
				postListAdapterNew = new PostListAdapterNew(this, mList,mylat, mylon,false);
				lv_refresh_topic.setAdapter(postListAdapterNew);
				isFristLoad=false;
				// The comment and like callbacks need the adapter, so they are attached only after
				// it exists.
				setItemOnclienerLinstener();
			} else if(!hasLoadMore){
				//下拉数据刷新hasLoadMore=false
				lv_refresh_topic.onRefreshComplete();
				mList = (ArrayList<TopicList>) topicListHotInfo.getList();
				postListAdapterNew.notifyDataSetChanged(mList);
			}else{
				//上拉刷新
				lv_refresh_topic.onRefreshComplete();
				ArrayList<TopicList> mList = (ArrayList<TopicList>) topicListHotInfo.getList();
				postListAdapterNew.addAndNotify(mList);
			}
			
		}
	}

	/**
	 * For boolean results, a successful like shows a toast and a comment result is only logged.
	 */
	@Override
	protected void onSuccess(int requestCode, boolean result) {
		super.onSuccess(requestCode, result);
		if(SETCIRCLEDZANY==requestCode){
			showToast(getString(R.string.LikeSuccess_0025));
		}else if(requestCode==ADDCOMMENT){
			Log.e("6666", "评论成功了没？");
		}
	}
	/**
	 * 设置ItemOnclienerLinstener
	 */
	private void setItemOnclienerLinstener() {
		// The comment callback acts only when both view and comment are non-null. It opens the
		// post detail with isItem true and also sends the comment with the cached last-login
		// user's sex, avatar and name.
		postListAdapterNew.setItemOnclick(new PostListAdapterNew.OnRequestNetLinstener() {
			@Override
			//item的评论点击事件
			public void mClickBtn(View view, String comment, String postId, int position) {
				mComment = comment;
				if (view != null && comment != null) {
					mPosition = position;

					Intent intent = new Intent(LbsSearchPlactActivity.this, CircleSocietyDetailActivity.class);
					intent.putExtra("id", postId);
					//表示是否是点击了Item,如果是点击item参宿传递为true,不是为点击item参数传递为false
					intent.putExtra("isItem", true);
					startActivity(intent);
					//传递过去临时变量（帖子ID，评论内容，用户性别，用户头像地址，用户名称）
					request(RequestObjectFactory.addComment(postId, comment,  mLast_userSex, mLast_headImgUrl,
							mLast_userName));
				}
			}
			
				/**
				 * item的点赞图标点击事件
				 * item的ID,和点击的点赞的描述
				 */
				@Override
				public void mClickZan(String postId, View viewImg,int position) {
					// An empty post id shows a toast and sends no like request.
					if(postId.equals("")){
						showToast("帖子不存在");
					}else{
						Log.e("点赞", "点赞"+postId);
						request(RequestObjectFactory.setciclezanY(postId));
				}
				}
			});
		}
	/**
	 *根据的事件点击跳转到指定的页面
	 */
	@Override
	public void onClick(View v) {
		// Only the right title button is handled here. It opens the search screen.
		switch (v.getId()) {
		case R.id.right_btn_layout:
			startActivity(new Intent(LbsSearchPlactActivity.this,CircleLbsSearchActivity.class));
			break;

		default:
			break;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Pairs with onResume. Every pending banner message is dropped, so the pager stops
		// advancing while the screen is not visible.
		mHandler.removeCallbacksAndMessages(null);
	}
}
