/*
 * Shows a pull-to-refresh list of promotion posts, fetched page by page, under an auto-advancing
 * banner carousel that is added as a list header. onCreateView reads the last logged-in user and
 * the stored location from the ORMLite database, builds the views, and sends the post and banner
 * requests. Results come back through onSuccess, keyed by request code. The shared fields pageNo,
 * hasLoadMore and isFristLoad decide whether a post result builds the adapter, replaces the list
 * or appends a page; pull-down, pull-up and the delete-refresh broadcast each set them before
 * requesting. mHandler drives the carousel by re-posting message 0 every two seconds while the
 * fragment is resumed and no finger is on the pager.
 */
package com.torviza.seeyou.ui.circle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.torviza.seeyou.R;
import com.torviza.seeyou.SensorApplication;
import com.torviza.seeyou.adapter.PostListAdapterNew;
import com.torviza.seeyou.adapter.topic.RecommendProductAdapter;
import com.torviza.seeyou.been.Location;
import com.torviza.seeyou.been.Token;
import com.torviza.seeyou.been.User;
import com.torviza.seeyou.been.circle.BannerInfo;
import com.torviza.seeyou.been.circle.BannerInfoList;
import com.torviza.seeyou.been.topic.TopicList;
import com.torviza.seeyou.been.topic.TopicListHotInfo;
import com.torviza.seeyou.dao.DBDaoUtils;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.pulltorefresh.library.PullToRefreshBase;
import com.torviza.seeyou.pulltorefresh.library.PullToRefreshListView;
import com.torviza.seeyou.ui.TBaseFragment;
import com.torviza.seeyou.utils.CommonUtils;
import com.torviza.seeyou.utils.PullToRefreshViewUtil;
import com.torviza.seeyou.utils.RefreshToListUtils;
import com.torviza.seeyou.view.DispatchFrameLayout;
import com.torviza.seeyou.view.TouchEventViewPager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CircleSocietyOfPromotionFragment extends TBaseFragment implements View.OnClickListener{
	private PullToRefreshListView mTopicList;

	private PostListAdapterNew postListAdapterNew;
	private PullToRefreshViewUtil pullToRefreshView;
	/**
	 * True after a pull-up request, so the next post result is appended; false after a pull-down
	 * or broadcast refresh, so the next result replaces the list.
	 */
	private boolean hasLoadMore = false;
	/**
	 * Stays true until the first post result creates the adapter; every later result reuses that
	 * adapter.
	 */
	private boolean isFristLoad = true;
	private ArrayList<TopicList> mList;
	/**
	 * One-based page index, reset to 1 on refresh and incremented on pull-up; with pageNum 10, the
	 * first pull-up asks for page 2, ten posts per page.
	 */
	private int pageNo = 1;
	private int pageNum = 10;
	private TopicListHotInfo postDetai;
	private String topicId;
	private SensorApplication sensor;
	private String label;
	private MyBroadcastReciver BroadcastReciver = null;
	private Dao<Token, Integer> base_tokenDao;
	private Dao<User,Integer> userDao;
	private Dao<Location,Integer> locationDao;
	/**
	 * Coordinates copied from the first stored Location row in onCreateView and passed to the post
	 * adapter.
	 */
	private double mylons;
	private double mylats;
	/**
	 * Filled from the user row flagged isLastlogin; they stay null when no such row exists, and
	 * are sent with every comment request.
	 */
	private String mLast_headImgUrl;
	private String mLast_userName;
	private String mLast_userSex;
	private View baseview;
	public String mComment;
	protected LinearLayout contentView;
	protected DispatchFrameLayout frameView;
	private RelativeLayout mRl_Carousel;
	private LinearLayout mLlContainer;
	private TextView mTvTitle;
	private TouchEventViewPager mView_pager;
	private ImageView mIv_search_null;
	// 轮播图每 2 秒自动翻到下一页
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				System.out.println("mHandler.handleMessage");
				// The index only grows; onPageSelected maps it back to a banner with position %
				// size.
				int currentItem = mView_pager.getCurrentItem();
				currentItem++;
				mView_pager.setCurrentItem(currentItem);
				// Re-posting itself keeps the loop alive until removeMessages or
				// removeCallbacksAndMessages clears the queue.
				mHandler.sendEmptyMessageDelayed(0, 2000);
			}
		};

	};
	/**
	 * Needs baseview, so it runs only after addContentView in onCreateView; it wires the banner
	 * header, touch, scroll and click listeners, then the refresh callbacks.
	 */
	public void initView() {
		mTopicList = (PullToRefreshListView) baseview
				.findViewById(R.id.lv_topic);
		View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.layout_bunner, null);
		//找到头布局相应的控件View_pager和描述文字TextView
		mView_pager = (TouchEventViewPager) inflate.findViewById(R.id.view_pager);
		mRl_Carousel = (RelativeLayout) inflate.findViewById(R.id.rl_Carousel);
		mLlContainer = (LinearLayout) inflate.findViewById(R.id.llContainer);
		mTvTitle = (TextView) inflate.findViewById(R.id.tvTitle);
		// As a header, the carousel scrolls away with the posts instead of staying pinned above
		// them.
		mTopicList.getRefreshableView().addHeaderView(inflate);
		mView_pager.setOnViewPagerTouchEventListener(new TouchEventViewPager.OnViewPagerTouchEvent() {


			public void onTouchDown() {
				Log.e("啦啦啦啦啦", "是否按下了");
				// Pressing the pager cancels any pending auto-advance so the page does not flip
				// under the finger.
				mHandler.removeCallbacksAndMessages(null);
			}

			@Override
			public void onTouchUp() {
				Log.e("啦啦啦啦啦", "是否抬起了");
				// Lifting the finger restarts the two-second loop from scratch.
				mHandler.sendEmptyMessageDelayed(0, 2000);
			}
		});
		mIv_search_null = (ImageView) baseview.findViewById(R.id.iv_search_null);
		mRl_search_post = (RelativeLayout) baseview.findViewById(R.id.rl_search_post);
		mRl_search_post.setOnClickListener(this);
		// Both the back-to-top button and the search bar are handled in onClick.
		iv_top.setOnClickListener(this);
		mTopicList
				.getRefreshableView()
				.setOnScrollListener(new AbsListView.OnScrollListener() {
					// Last visible position captured when a drag starts; it is compared again when
					// scrolling goes idle to tell the direction.
					private int mLvIndext;
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
						switch (scrollState) {
						case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
							break;
						case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
							// Back-to-top is hidden while row 0 (the pull header) is visible and
							// shown otherwise.
							if (mTopicList.getRefreshableView()
									.getFirstVisiblePosition() == 0) {
								hideTop();
							}else {
								showTop();
							}
							//什么时候显示？
							if (view.getLastVisiblePosition() > mLvIndext) {
								//下滑动时
								mRl_search_post.setVisibility(View.GONE);
							} else {
								// Example: a drag that starts with position 5 last visible and
								// settles at 8 moved down the content, so the bar is hidden;
								// settling at 5 or lower shows it again.
								mRl_search_post.setVisibility(View.VISIBLE);
							}
							break;

						case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
							//手指触屏拖动，记录当前位置
							mLvIndext = view.getLastVisiblePosition();
							break;
						}
					}

					public void onScroll(AbsListView view,
							int firstVisibleItem,
							int visibleItemCount, int totalItemCount) {
					}
				});
		initRefresh();// 初始化刷新控件
	}

	private String mGambitId = null;
	private RelativeLayout mRl_search_post;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		baseview = addContentView(inflater, container,
				R.layout.circle_topic_list, getActivity());

		Log.i("OUTPUT", "==========================");

		// 读取最后登录的用户和当前位置，没有位置时写入默认位置
		try {
			locationDao = DBDaoUtils.getHelper(getActivity()).getLocationDao();
			userDao = DBDaoUtils.getHelper(getActivity()).getUserDao();
			QueryBuilder<User, Integer> builder1 = userDao.queryBuilder();
			QueryBuilder<Location, Integer> builder2 = locationDao.queryBuilder();
			try {
				// Only the first row with isLastlogin equal to 1 is used.
				builder1.where().eq("isLastlogin", 1);

				User user = builder1.queryForFirst();
				if (user != null) {
					mLast_headImgUrl = user.getHeadImgUrl();
					mLast_userName = user.getName();
					mLast_userSex = String.valueOf(user.getSex());
				}
				Location location = builder2.queryForFirst();
				// With an empty location table, a default row is written, so the query after this
				// block has a row to read.
				if (location == null) {
					Location locations = new Location();
					locations.setLon(116.404);
					locations.setLat(39.915);
					locations.setAddress("北京天安门");
					locationDao.createOrUpdate(locations);
				}

			} catch (SQLException e) {
				e.printStackTrace();
			}
			// Queried again after the optional insert, so mylats and mylons always come from a
			// stored row.
			Location location = builder2.queryForFirst();
			mylats = location.getLat();
			mylons = location.getLon();



		} catch (SQLException e) {
			e.printStackTrace();
		}
		// initView looks views up in baseview, so it must follow addContentView.
		initView();

		// Posts and banners are requested separately; each result is routed by its code in
		// onSuccess.
		request(RequestObjectFactory.getSystemPromotionPosts(pageNo, pageNum));
		request(RequestObjectFactory.getBannerList("hotListPage"));

		// The loading view stays up until the first post result hides it.
		showLoading();

		IntentFilter homeFilter = new IntentFilter();
		homeFilter.addAction("com.torviza.ecd.circledeleterefresh");
		BroadcastReciver = new MyBroadcastReciver();
		// Registered on the activity; finish unregisters it.
		getActivity().registerReceiver(BroadcastReciver, homeFilter);
		return baseview;

	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Clearing first means resuming never queues a second loop, which would make the pager
		// advance twice per period.
		mHandler.removeMessages(0);
		mHandler.sendEmptyMessageDelayed(0, 2000);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Clears every pending message so the carousel stops while the fragment is not visible.
		mHandler.removeCallbacksAndMessages(null);
	}
	/**
	 * Does nothing for a null list; onSuccess only passes non-empty ones.
	 */
	private void initBunnerData(final List<BannerInfoList> bannerList) {
		if (bannerList != null) {
			// 设置相关数据
			final RecommendProductAdapter adapter = new RecommendProductAdapter(
					getActivity(), bannerList);
			mView_pager.setAdapter(adapter);

			// 监听滑动ViewPager,ViewPager滑动到哪页,哪界加红点
			mView_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				// viewPager滑动到某页时调用的方法
				@Override
				public void onPageSelected(int position) {
					// Example: with 3 banners, page 7 maps to banner 1, because 7 % 3 is 1.
					int realPosition = position %bannerList.size();
					String name = bannerList.get(realPosition).getName();
					mTvTitle.setText(name);
					// Only the dot at realPosition is enabled; selector_point draws enabled and
					// disabled dots differently.
					for (int i = 0; i < mLlContainer.getChildCount(); i++) {
						ImageView childAt = (ImageView)mLlContainer.getChildAt(i);
						if (realPosition == i) {
							childAt.setEnabled(true);
						} else {
							childAt.setEnabled(false);
						}
					}
				}

				// viewPager在滑动中调用的方法
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

				}

				// viewPager滑动状态发生变化时调用的方法
				@Override
				public void onPageScrollStateChanged(int state) {

				}
			});

			// 默认先显示第一页的描述
			mTvTitle.setText(bannerList.get(0).getName());
			// 循环添加点
			int size=bannerList.size();
			// A single banner gets no dots; each banner beyond that adds one dot to mLlContainer.
			if (size!=1) {

				for (int i = 0; i < size; i++) {
					Log.e("循环次数","循环次数："+i);
					// 创建imageview
					ImageView imageView = new ImageView(getActivity());
					// 设置图片选择器
					imageView.setImageResource(R.drawable.selector_point);
					// 设置布局参数
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					// Layout margins are in pixels, so the gap is 5 px whatever the screen
					// density.
					params.rightMargin = 5;
					imageView.setLayoutParams(params);
					// The first dot starts enabled to match page 0 and the title set above.
					if (i == 0) {
						imageView.setEnabled(true);
					} else {
						imageView.setEnabled(false);
					}
					mLlContainer.addView(imageView);// 把点添加到相应的线性布局中
				}
			}

		}
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.iv_top:
			CommonUtils.scrollToListviewTop(mTopicList
					.getRefreshableView());
			break;
		case R.id.rl_search_post:
			Intent intent1 = new Intent(getActivity(), CircleSearchPostActivity.class);
			// Passes postType "hotList" to the search screen.
			intent1.putExtra("postType","hotList");
			startActivity(intent1);
			break;

		default:
			break;
		}
	}

	private void initRefresh() {
		RefreshToListUtils
				.setRefreshLoadingLayoutProxy(mTopicList);
		mTopicList
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {// 刷新的动作监听
					// Set when the listener is created; each pull recomputes it and shows it as
					// the last-updated label.
					private String label = RefreshData();

					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						label = RefreshData();
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						// Pull-down restarts at page 1, and hasLoadMore false makes the result
						// replace the whole list.
						pageNo = 1;
						request(RequestObjectFactory
								.getSystemPromotionPosts(pageNo, pageNum));

						hasLoadMore = false;
					}

					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						label = RefreshData();
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						// Example: after the first load, pageNo goes from 1 to 2; hasLoadMore true
						// makes the result get appended.
						pageNo++;
						request(RequestObjectFactory
								.getSystemPromotionPosts(pageNo, pageNum));
						hasLoadMore = true;
					}
				});
		mTopicList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows 0 and 1 are the pull header and the banner, not posts, so clicks on them
				// are ignored.
				if (position < 2) {
					return;
				}
				Toast.makeText(getActivity(), "item的点击事件", Toast.LENGTH_SHORT)
						.show();
				// 跳到帖子详情页，传递帖子号
				Intent intent = new Intent(getActivity(),
						CircleSocietyDetailActivity.class);
				// The list's own pull header is row 0 and the banner layout added in initView is
				// row 1, so list positions are two ahead of mList indexes: row 2 is mList.get(0).
				intent.putExtra("id", mList.get(position - 2).getId());
				intent.putExtra("remarkName", mList.get(position - 2).getRemarkName());
				startActivity(intent);

			}
		});

	}

	@Override
	protected void onSuccess(int what, Object data) {
		System.out.println("这里data的值是：" + data);
		if (what == GETSYSTEMPROMOTIONPOSTS) {
			postDetai = (TopicListHotInfo) data;
			if (isFristLoad) {
				// 在条目首次加载 是执行的加载到数据时
				hideLoading();
				mTopicList.onRefreshComplete();
				// The adapter is built with the stored coordinates, so it can work with each
				// post's location.
				mList = (ArrayList<TopicList>) postDetai
						.getList();
				//设置ListView


				postListAdapterNew = new PostListAdapterNew(
						getActivity(), mList, mylats, mylons, false);
				mTopicList.getRefreshableView()
						.setAdapter(postListAdapterNew);

				isFristLoad = false;
				// Must follow adapter creation, because it registers callbacks on
				// postListAdapterNew.
				setItemOnclienerLinstener();

				// The empty-state text is shown when the list is null or empty.
				if (mList != null && !mList.isEmpty()) {
					mIv_search_null.setVisibility(View.GONE);
				} else {
					mIv_search_null.setVisibility(View.VISIBLE);
				}
			} else {
				// 在下拉加载或者是上拉加载的时候
				if (!hasLoadMore) {
					mTopicList.onRefreshComplete();// 刷新完成
					mList = (ArrayList<TopicList>) postDetai
							.getList();
					// The adapter receives the new page-1 list, and the empty-state image is
					// recomputed from it.
					postListAdapterNew.notifyDataSetChanged(mList);
					mIv_search_null.setVisibility(mList != null && !mList.isEmpty() ? View.GONE : View.VISIBLE);
				} else {
					mTopicList.onRefreshComplete();// 刷新完成
					ArrayList<TopicList> appendList = (ArrayList<TopicList>) postDetai
							.getList();
					// The new page is added behind the rows already shown; mList and the
					// empty-state image are left as they are.
					postListAdapterNew.addAndNotify(appendList);
				}
			}


		} else if (what == GETBANNERLIST) {
			BannerInfo info = (BannerInfo) data;
			// A null BannerInfo leaves the carousel's visibility unchanged, while a null or empty
			// list hides it.
			if (info!=null) {

				List<BannerInfoList> bannerInfoList = info.getList();
				Log.e("获取到的banner的集合是", "获取banner的数据是："+bannerInfoList);
				if (bannerInfoList!=null&& bannerInfoList.size()!=0) {
					mRl_Carousel.setVisibility(View.VISIBLE);
					initBunnerData(bannerInfoList);
				}else {
					mRl_Carousel.setVisibility(View.GONE);
				}
			}

		}
	}

	@Override
	protected void onSuccess(int what, boolean data) {
		// The base class handles the result first; then a toast confirms a like or a comment.
		super.onSuccess(what, data);
		if (what == SETCIRCLEDZANY) {
			Toast.makeText(getActivity(), getString(R.string.LikeSuccess_0025),
					Toast.LENGTH_SHORT).show();
		} else if (what == ADDCOMMENT) {
			Toast.makeText(getActivity(),
					getString(R.string.CommentSuccessful_0164),
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Hooks the adapter's per-row comment and like buttons to requests made by this fragment.
	 */
	private void setItemOnclienerLinstener() {
		postListAdapterNew.setItemOnclick(new PostListAdapterNew.OnRequestNetLinstener() {

			@Override
			public void mClickBtn(View view, final String comment,
					final String postId, int position) {
				// A click without a view or comment text does nothing.
				if (view == null || comment == null) {
					return;
				}
				// The comment and row position are kept in public fields before the detail screen
				// opens.
				mComment = comment;
				mPostion = position;
				Intent mIntent = new Intent(getActivity(),
						CircleSocietyDetailActivity.class);
				mIntent.putExtra("id", postId);
				// Opens the post detail with isItem true, then sends the comment together with the
				// last user's sex, avatar URL and name.
				mIntent.putExtra("isItem",true);

				mIntent.putExtra("remarkName", mList.get(position).getRemarkName());
				startActivity(mIntent);
				request(RequestObjectFactory.addComment(postId, comment,mLast_userSex,mLast_headImgUrl,mLast_userName));
			}

			@Override
			public void mClickZan(String postId, View mView, int position) {
				// An empty post id shows a "post does not exist" toast instead of sending a like
				// request.
				if (postId.equals("")) {
					Toast.makeText(getActivity(), "帖子不存在", Toast.LENGTH_SHORT)
							.show();
				} else {
					request(RequestObjectFactory.setciclezanY(postId));
				}
			}
		});
	}

	@Override
	public void finish() {
		// The null check and reset mean a second finish call does not unregister again, which
		// would otherwise throw IllegalArgumentException.
		if (BroadcastReciver != null) {
			getActivity().unregisterReceiver(BroadcastReciver);
			BroadcastReciver = null;
		}
		super.finish();
	}
	/**
	 * On the delete-refresh action it reloads page 1 and resets hasLoadMore, so the result
	 * replaces the list, the same as a pull-down.
	 */
	private class MyBroadcastReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					"com.torviza.ecd.circledeleterefresh")) {
				pageNo = 1;
				request(RequestObjectFactory
						.getSystemPromotionPosts(pageNo, pageNum));
				hasLoadMore = false;
			}
		}

	}

	/**
	 * Row position of the last comment click, set in mClickBtn.
	 */
	public int mPostion;
}
