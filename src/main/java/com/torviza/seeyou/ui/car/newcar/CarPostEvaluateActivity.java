/*
 * Lists forum posts that match a car title passed in the intent, ten per page, with pull-down
 * refresh, pull-up paging and a back-to-top button that appears once the list has scrolled. When
 * the screen opens it reads the last logged-in user and a saved location from the ORMLite
 * database. The user fields are sent with comments, and the coordinates are given to the list
 * adapter. Responses to FINDPOSTLISTFORCAR go to one of three onSuccess branches: first load,
 * refresh or append. isFristLoad and hasLoadMore decide which, and onFailure moves pageNo back
 * when a page request fails. A broadcast receiver registered in onCreate and removed in onDestroy
 * reloads the list or redraws its rows when detail screens send a broadcast.
 */
package com.torviza.seeyou.ui.car.newcar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.torviza.seeyou.R;
import com.torviza.seeyou.adapter.PostListAdapterNew;
import com.torviza.seeyou.been.Location;
import com.torviza.seeyou.been.User;
import com.torviza.seeyou.been.topic.TopicList;
import com.torviza.seeyou.been.topic.TopicListHotInfo;
import com.torviza.seeyou.dao.DBDaoUtils;
import com.torviza.seeyou.http.RequestDate;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.pulltorefresh.library.PullToRefreshBase;
import com.torviza.seeyou.pulltorefresh.library.PullToRefreshListView;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.ui.circle.CircleSocietyDetailActivity;
import com.torviza.seeyou.utils.CommonUtils;
import com.torviza.seeyou.utils.RefreshToListUtils;
import com.torviza.seeyou.utils.ToastUtil;

import java.sql.SQLException;
import java.util.ArrayList;

public class CarPostEvaluateActivity extends BaseActivity {

	private Dao<Location, Integer> locationDao;
	private PullToRefreshListView lv_my_topiclist;
	private PostListAdapterNew postListAdapter;
	private String mPostTitle;
	private double mylon;
	private double mylat;
	public String mComment;
	/**
	 * 1-based page index; the page size of 10 is written at each request call.
	 */
	private int pageNo = 1;
	private Dao<User, Integer> userDao;
	private String mLast_headImgUrl;
	private String mLast_userName;
	private String mLast_userSex;
	private int mPostion;
	private TopicListHotInfo topicListInfo;
	/**
	 * Set by the refresh listener and the broadcast receiver, and read in onSuccess and onFailure
	 * to tell an append from a replace.
	 */
	private boolean hasLoadMore =false;
	private boolean isFristLoad = true;
	private ArrayList<TopicList> mList;
	/**
	 * Kept in a field so onDestroy can unregister the same instance; null means it was never
	 * registered.
	 */
	private MyBroadcastReciver BroadcastReciver = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addBackTitleView(getString(R.string.WordOfMouth_0162));
		addContentView(R.layout.fragment_car_evaluate);
		Intent intent = getIntent();
		if (intent != null) {
			mPostTitle = intent.getStringExtra("title");
		}
		// The view comes first because onSuccess uses lv_my_topiclist. The location comes before
		// the request because the first response builds the adapter with mylat and mylon.
		initMyView();
		//获取保存的经纬度
		initLocation();
		//加载网络数据
		request(RequestObjectFactory.getFindPostListForCar(pageNo, 10, mPostTitle));
		//接收广播
		IntentFilter intentFilter = new IntentFilter();
		// The first action reloads the list from page 1, the second only redraws the current rows
		// (see MyBroadcastReciver).
		intentFilter.addAction("com.torviza.ecd.circledeleterefresh");
		intentFilter.addAction("com.torviza.ecd.person_info");
		BroadcastReciver = new MyBroadcastReciver();
		registerReceiver(BroadcastReciver, intentFilter);
	}

	/**
	 * Fills the user fields sent with comments and the coordinates given to the adapter. A
	 * SQLException inside the inner block is ignored, and the outer read of the location still
	 * runs.
	 */
	private void initLocation() {
		try {
			locationDao = DBDaoUtils.getHelper(this).getLocationDao();
			userDao = DBDaoUtils.getHelper(this).getUserDao();
			QueryBuilder<Location, Integer> locationBuilder = locationDao.queryBuilder();
			QueryBuilder<User, Integer> userBuilder = userDao.queryBuilder();
			try {
				// Only the row marked as the last login is used; with no such row the user fields
				// stay null.
				userBuilder.where().eq("isLastlogin", 1);
				User user = userBuilder.queryForFirst();
				if (user != null) {
					mLast_headImgUrl = user.getHeadImgUrl();
					mLast_userName = user.getName();
					mLast_userSex = String.valueOf(user.getSex());
					Log.e("帖子这边的图片是：", "图片：" + mLast_headImgUrl);
				}
				Location location = locationBuilder.queryForFirst();
				// With an empty location table a default row with fixed coordinates and address is
				// stored, so the read below finds a row.
				if (location == null) {
					location = new Location();
					location.setLon(116.404);
					location.setLat(39.915);
					location.setAddress("北京天安门");
					locationDao.createOrUpdate(location);
				}
			} catch (SQLException e) {
			}
			// Reads the table again so the coordinates come from the stored row, including the
			// default row just written.
			Location location = locationBuilder.queryForFirst();
			mylat = location.getLat();
			mylon = location.getLon();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	private void initMyView() {
		lv_my_topiclist = (PullToRefreshListView) findViewById(R.id.lv_my_topiclist);
		ImageView empty = (ImageView) findViewById(R.id.show_empty);
		lv_my_topiclist.getRefreshableView().setEmptyView(empty);
		lv_my_topiclist.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				//AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL：用户仍旧在触屏，并且手指在屏幕上。
				//AbsListView.OnScrollListener.SCROLL_STATE_FLING：用户之前在触屏，手指已经离开屏幕，列表仍旧按照之前的趋势滚动。
				//AbsListView.OnScrollListener.SCROLL_STATE_IDLE：此状态是列表把所有动量消耗完，处于真正停止的状态。
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
					// Runs only once scrolling has fully stopped: the back-to-top control hides
					// when the first row is visible and shows otherwise.
					int mCurrentPosition = lv_my_topiclist.getRefreshableView().getFirstVisiblePosition();
					if (mCurrentPosition == 0) {
						hideTop();
					} else {
						showTop();
					}
				}
			}


			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
			}
		});

		// Must run before the iv_top listener below, as both belong to the view set-up and the
		// refresh listener has to exist before the first pull.
		initRefresh();
		//返回头部
		iv_top.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonUtils.scrollToListviewTop(lv_my_topiclist.getRefreshableView());
			}
		});
	}

	@Override
	protected void onSuccess(int reqeustCode, Object data) {
		super.onSuccess(reqeustCode, data);
		if (data != null) {
			// Responses with null data are skipped, so the refresh spinner keeps running in that
			// case.
			if (reqeustCode == FINDPOSTLISTFORCAR) {
				topicListInfo = (TopicListHotInfo) data;
				if (isFristLoad) {
					lv_my_topiclist.onRefreshComplete();
					//设置初次加载数据
					mList = (ArrayList<TopicList>) topicListInfo.getList();
					// The final false is passed to PostListAdapterNew together with the
					// coordinates read in initLocation.
					postListAdapter = new PostListAdapterNew(this, mList, mylat, mylon, false);
					lv_my_topiclist.getRefreshableView().setAdapter(postListAdapter);
					isFristLoad = false;
					//设置item中的点击事件监听
					setItemOnclienerLinstener();
				} else if (!hasLoadMore) {
					//下拉刷新
					lv_my_topiclist.onRefreshComplete();
					// A refresh replaces mList, so item clicks index into the new list.
					mList = (ArrayList<TopicList>) topicListInfo.getList();
					postListAdapter.notifyDataSetChanged(mList);
				} else {
					//加载更多
					lv_my_topiclist.onRefreshComplete();
					ArrayList<TopicList> morelist = (ArrayList<TopicList>) topicListInfo.getList();
					// Appended rows go to the adapter only; mList keeps the list from the last
					// first load or refresh.
					postListAdapter.addAndNotify(morelist);
				}
			}
		}
	}

	@Override
	protected void onFailure(RequestDate requestDate) {
		super.onFailure(requestDate);
		lv_my_topiclist.onRefreshComplete();
		// Only a failed page request after a pull-up moves the counter back: if page 3 fails,
		// pageNo goes back to 2 and the next pull-up asks for page 3 again.
		if (hasLoadMore && pageNo > 1) {
			pageNo--;
		}
	}

	@Override
	protected void onSuccess(int reqeustCode, boolean success) {
		super.onSuccess(reqeustCode, success);
		// Handles requests that report only success or failure: the like request shows a toast,
		// and the comment request only writes a log line.
		if (reqeustCode == SETCIRCLEDZANY) {
			this.showToast(getString(R.string.LikeSuccess_0025));
		} else if (reqeustCode == ADDCOMMENT) {
			Log.e("6666", "评论成功了没？");
		}
	}

	private void setItemOnclienerLinstener() {
		// 当点击评论按钮时进入圈子的详情页面
		postListAdapter.setItemOnclick(new PostListAdapterNew.OnRequestNetLinstener() {

			@Override
			public void mClickBtn(View view, String mComment, String postId, int position) {
				// Stores the comment, opens the post's detail screen and sends the comment
				// request. Nothing happens when the view or the comment is null.
				CarPostEvaluateActivity.this.mComment = mComment;
				if (view != null) {
					if (mComment != null) {
						mPostion = position;
						Intent intent = new Intent(CarPostEvaluateActivity.this, CircleSocietyDetailActivity.class);
						intent.putExtra("id", postId);
						intent.putExtra("isItem", true);
						startActivity(intent);
						//添加评论的网络请求
						request(RequestObjectFactory.addComment(postId, mComment, mLast_userSex,
								mLast_headImgUrl, mLast_userName));
					}
				}
			}

			@Override
			public void mClickZan(String id, View view, int position) {
				// An empty id shows a toast and sends no like request.
				if (id.equals("")) {
					ToastUtil.show(CarPostEvaluateActivity.this, "帖子不存在");
					return;
				}
				request(RequestObjectFactory.setciclezanY(id));
			}


		});
	}

	//设置刷新数据
	private void initRefresh() {
		lv_my_topiclist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			// Set once when the listener is created and again on each pull, then shown as the
			// last-updated label.
			String label = RefreshData();

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				label = RefreshData();
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				pageNo = 1;
				// Pull-down restarts from page 1; onSuccess then takes the refresh branch because
				// hasLoadMore is false.
				request(RequestObjectFactory.getFindPostListForCar(pageNo, 10, mPostTitle));
				hasLoadMore = false;
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				label = RefreshData();
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// The page number goes up before the request; onFailure brings it back down if
				// that request fails.
				++pageNo;
				request(RequestObjectFactory.getFindPostListForCar(pageNo, 10, mPostTitle));
				hasLoadMore = true;
			}
		});
		RefreshToListUtils.setRefreshLoadingLayoutProxy(lv_my_topiclist);
		//进入帖子详情页
		lv_my_topiclist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Intent intent = new Intent(CarPostEvaluateActivity.this, CircleSocietyDetailActivity.class);
				// The click position is shifted down by one, so position 1 reads mList index 0.
				TopicList immTopice = mList.get(position - 1);
				intent.putExtra("id", immTopice.getId());
				startActivity(intent);

			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver registered in onCreate.
		if (BroadcastReciver != null) {
			unregisterReceiver(BroadcastReciver);
		}
	}

	/**
	 * 接收详情页面传过来的广播，刷新数据
	 */
	private class MyBroadcastReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// A delete broadcast reloads page 1 as a refresh, so the list drops the deleted post.
			if (action.equals("com.torviza.ecd.circledeleterefresh")) {
				//重新加载列表
				pageNo = 1;
				request(RequestObjectFactory.getFindPostListForCar(pageNo, 10, mPostTitle));
				hasLoadMore = false;
			}
			if (action.equals("com.torviza.ecd.person_info")) {
				// A profile change only redraws the rows and sends no request; the null check
				// covers a broadcast that arrives before the first response has built the adapter.
				if (postListAdapter != null)
					postListAdapter.notifyDataSetChanged();
			}
		}

	}
}
