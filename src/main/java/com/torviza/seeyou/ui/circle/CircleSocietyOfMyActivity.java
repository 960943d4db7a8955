/*
 * Shows the logged-in user's own posts as a pull-to-refresh list topped by a profile header row.
 * onCreate reads the last-logged-in user from the local ORMLite database, then requests the first
 * page of that user's posts. onSuccess installs a new adapter on the first reply, replaces the
 * list after a pull-down or broadcast refresh, or appends unseen rows after a pull-up, steered by
 * isFristLoad and hasLoadMore. A dynamically registered receiver reloads page one when the
 * delete-refresh broadcast arrives, and the adapter reserves its first row for the header.
 */
package com.torviza.seeyou.ui.circle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.torviza.seeyou.R;
import com.torviza.seeyou.adapter.TopicListAdapter;
import com.torviza.seeyou.been.PostDetail;
import com.torviza.seeyou.been.PostInfo;
import com.torviza.seeyou.been.User;
import com.torviza.seeyou.dao.DBDaoUtils;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.pulltorefresh.library.PullToRefreshBase;
import com.torviza.seeyou.pulltorefresh.library.PullToRefreshListView;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.utils.CommonUtils;
import com.torviza.seeyou.utils.ImageUtils;
import com.torviza.seeyou.utils.RefreshToListUtils;
import com.torviza.seeyou.view.wheel.widget.CircularImage;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * 我的话题
 * CircleSocietyOfMyActivity
 *
 */
public class CircleSocietyOfMyActivity extends BaseActivity implements View.OnClickListener {
	private CircularImage head_image;
	private String userId;
	private String headImgUrl = null;
	private String name = null;
	private TextView tv_postNum;
	/**
	 * Total post count from the latest reply, shown in the header row as "N篇"; the header only
	 * reflects it when getView re-inflates row 0.
	 */
	private int count;
	private PullToRefreshListView myPostList;
	/**
	 * Set true by a pull-up so the next reply is merged into the list, and false by a pull-down or
	 * broadcast so the reply replaces it.
	 */
	private boolean hasLoadMore = false;
	/**
	 * True until the first reply creates mAdapter; later replies reuse that adapter.
	 */
	private boolean isFristLoad = true;
	/**
	 * One-based page index sent with each request; pageNum is the page size.
	 */
	private int pageNo = 1;
	private int pageNum = 10;
	private MyPostAdapter mAdapter;
	/**
	 * The adapter holds this same list object, so rows appended by addAndNotify stay visible to
	 * the click handler that indexes mList.
	 */
	private ArrayList<PostDetail> mList;
	private Dao<User, Integer> userDao;
	/**
	 * Non-null only while registered; cleared after unregistering so finish and onDestroy do not
	 * both unregister.
	 */
	private MyBroadcastReciver BroadcastReciver = null;
	/**
	 * 0 selects the male default avatar in the header; any other value selects the female one.
	 */
	private int sex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addBackAndRightSelectView("我", this);
		addContentView(R.layout.circle_my_activity);
		initUserhead();
		initView();
		// userId is still null here if no user row was found in initUserhead.
		request(RequestObjectFactory.getCircleList(pageNo, pageNum, userId));

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.torviza.ecd.circledeleterefresh");// 添加广播Action name
		BroadcastReciver = new MyBroadcastReciver();
		registerReceiver(BroadcastReciver, intentFilter);// 将其动态绑定
	}

	@Override
	public void finish() {
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, so the null check plus clearing the field lets only the first of finish or
		// onDestroy unregister.
		if (BroadcastReciver != null) {
			unregisterReceiver(BroadcastReciver);
			BroadcastReciver = null;
		}
		super.finish();
	}

	@Override
	protected void onDestroy() {
		if (BroadcastReciver != null) {
			unregisterReceiver(BroadcastReciver);
			BroadcastReciver = null;
		}
		super.onDestroy();
	}

	/**
	 * @function loads head image url, name, id and sex of the last logged-in user
	 */
	private void initUserhead() {
		try {
			userDao = DBDaoUtils.getHelper(this).getUserDao();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		try {
			QueryBuilder<User, Integer> builder = userDao.queryBuilder();
			// queryForFirst returns null when no row has isLastlogin = 1, leaving headImgUrl, name
			// and userId null and sex 0.
			builder.where().eq("isLastlogin", 1);
			User user = builder.queryForFirst();
			if (user != null) {
				headImgUrl = user.getHeadImgUrl();
				name = user.getName();
				userId = user.getId();
				sex = user.getSex();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * @function callback for successful requests
	 */
	@Override
	protected void onSuccess(int requestCode, Object result) {
		switch (requestCode) {
		case CIRCLEFRIEND:
			PostInfo info = (PostInfo) result;
			// The count is refreshed on every reply, whichever branch follows.
			count = info.getCount();
			if (isFristLoad) {
				myPostList.onRefreshComplete();
				mList = (ArrayList<PostDetail>) info.getList();
				mAdapter = new MyPostAdapter(mList);
				myPostList.getRefreshableView().setAdapter(mAdapter);
				isFristLoad = false;
			} else {
				// Replace on refresh, merge on load-more: e.g. after a pull-up from page 1, the
				// page 2 reply goes to addAndNotify.
				if (!hasLoadMore) {
					myPostList.onRefreshComplete();
					mList = (ArrayList<PostDetail>) info.getList();
					mAdapter.notifyDataSetChanged(mList);
				} else {
					myPostList.onRefreshComplete();
					ArrayList<PostDetail> loadMoreList = (ArrayList<PostDetail>) info.getList();
					mAdapter.addAndNotify(loadMoreList);
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * @function initializes the layout and its listeners
	 */
	private void initView() {
		myPostList = (PullToRefreshListView) findViewById(R.id.plv_post_my);
		myPostList.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Only once scrolling stops does the back-to-top button get hidden at the first
				// row or shown elsewhere.
				if (scrollState == SCROLL_STATE_IDLE) {
					int first = myPostList.getRefreshableView().getFirstVisiblePosition();
					if (first == 0) {
						hideTop();
					} else {
						showTop();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
		iv_top.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AbsListView listView = myPostList.getRefreshableView();
				CommonUtils.scrollToListviewTop(listView);
			}
		});

		RefreshToListUtils.setRefreshLoadingLayoutProxy(myPostList);
		myPostList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			// Evaluated when the listener is built; each pull recomputes it before setting the
			// label.
			String label = RefreshData();

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				label = RefreshData();
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Pull-down restarts paging so the reply replaces the list from page 1.
				pageNo = 1;
				request(RequestObjectFactory.getCircleList(pageNo, pageNum, userId));
				hasLoadMore = false;
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				label = RefreshData();
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// The page number advances before the request and is never rolled back, so a
				// pull-up that finds nothing new still moves the next pull-up on, e.g. from page 2
				// to 3.
				pageNo++;
				request(RequestObjectFactory.getCircleList(pageNo, pageNum, userId));
				hasLoadMore = true;
			}
		});
		myPostList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 1 is treated as the profile header and position p maps to mList index p
				// - 2, so position 2 opens the first post.
				if (position == 1) {
					return;
				}
				Intent intent = new Intent(CircleSocietyOfMyActivity.this, CircleSocietyDetailActivity.class);
				intent.putExtra("id", mList.get(position - 2).getId());
				startActivity(intent);
			}
		});

	}

	class MyPostAdapter extends BaseAdapter {
		ArrayList<PostDetail> mAdapterList;

		/**
		 * 构造器.
		 *
		 * @param list
		 */
		public MyPostAdapter(ArrayList<PostDetail> list) {
			mAdapterList = list;
		}

		/**
		 * 用于更新适配器中的数据.
		 *
		 * @param list
		 */
		public void notifyDataSetChanged(ArrayList<PostDetail> list) {
			// onSuccess assigns the same list to mList, keeping click indices in step with the
			// rows shown.
			mAdapterList = null;
			mAdapterList = list;
			notifyDataSetChanged();
		}

		/**
		 * 用于适配器的添加并更新数据.
		 *
		 * @param list
		 */
		public void addAndNotify(ArrayList<PostDetail> list) {
			// Keeps only incoming posts whose id is not already listed: with A and B shown and a
			// page of B and C, only C is appended.
			ArrayList<PostDetail> newList = new ArrayList<PostDetail>();
			for (int i = 0; i < list.size(); i++) {
				PostDetail detail = list.get(i);
				boolean isHas = false;
				for (int j = 0; j < mAdapterList.size(); j++) {
					if (detail.getId().equals(mAdapterList.get(j).getId())) {
						isHas = true;
						break;
					}
				}
				if (!isHas) {
					newList.add(detail);
				}
			}
			// When every incoming post is a duplicate, a no-more toast is shown and the list is
			// left untouched.
			if (newList.size() == 0) {
				Toast.makeText(CircleSocietyOfMyActivity.this, getString(R.string.Nomore_0639), Toast.LENGTH_SHORT)
						.show();
				return;
			}
			mAdapterList.addAll(newList);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// One extra row for the header; with a null list only the header row exists.
			return mAdapterList != null ? 1 + mAdapterList.size() : 1;
		}

		@Override
		public Object getItem(int position) {
			// Returns null; the click handler reads posts from mList instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			if (position == 0) {
				// The header is inflated anew on each call, ignoring convertView, and head_image
				// and tv_postNum point at the most recent copy.
				view = View.inflate(CircleSocietyOfMyActivity.this, R.layout.circle_head_my, null);
				head_image = (CircularImage) view.findViewById(R.id.head_image);
				TextView myname = (TextView) view.findViewById(R.id.myname);
				myname.setText(name);
				if (sex == 0) {
					ImageUtils.displayImage(CircleSocietyOfMyActivity.this, headImgUrl, head_image,
							R.drawable.user_default_image_man, R.drawable.user_default_image_man);
				} else {
					ImageUtils.displayImage(CircleSocietyOfMyActivity.this, headImgUrl, head_image,
							R.drawable.user_default_image_woman, R.drawable.user_default_image_woman);
				}
				tv_postNum = (TextView) view.findViewById(R.id.menu_1_txt);
				tv_postNum.setText(count + "篇");
				view.findViewById(R.id.editor).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(CircleSocietyOfMyActivity.this, CircleSocietyEditActivity.class);
						startActivity(intent);
					}
				});
			} else {
				// Each post row builds a throwaway TopicListAdapter and asks it for row position -
				// 1 with no view to recycle.
				TopicListAdapter adapter = new TopicListAdapter(CircleSocietyOfMyActivity.this, mAdapterList);
				view = adapter.getView(position - 1, null, null);
			}
			return view;
		}
	}

	// 广播接收
	private class MyBroadcastReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.torviza.ecd.circledeleterefresh")) {
				// Reloads page one as a pull-down does, so the reply replaces the list.
				pageNo = 1;
				request(RequestObjectFactory.getCircleList(pageNo, pageNum, userId));
				hasLoadMore = false;
			}

		}
	}

	/**
	 * @function handles the search button in the title bar
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the title bar's contacts_add_person view is handled; it opens the search screen
		// with the user id under "userid".
		case R.id.contacts_add_person:
			Intent intent = new Intent(CircleSocietyOfMyActivity.this, CircleSocietyOfSearchActivity.class);
			intent.putExtra("userid", userId);
			startActivity(intent);
			break;
		}
	}

}
