/*
 * Shows the signed-in user's own posts as a pull-to-refresh list. onCreate reads the
 * last-logged-in user from the local ORMLite database for name and head image, requests page one
 * of the present user's posts, and then builds the list view. Pull-down re-requests page one and
 * pull-up the next page. onSuccess handles the GETPRENSENTUSERAVLIABLEPOSTS reply and, depending
 * on isFristLoad and hasLoadMore, creates the adapter, replaces its list or appends posts not
 * already shown. Unlike the friend screen, the adapter has no header row and every row is drawn by
 * TopicListAdapter.
 */
package com.torviza.seeyou.ui.circle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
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
import com.torviza.seeyou.utils.RefreshToListUtils;
import com.torviza.seeyou.view.wheel.widget.CircularImage;

import java.sql.SQLException;
import java.util.ArrayList;

public class CircleSocietyOfGameActivity extends BaseActivity {

	private PullToRefreshListView myPostList;

	private String name = null;

	private String headImgUrl = null;

	/**
	 * Chosen by the refresh listener: false makes the next reply replace the list, true makes it
	 * append.
	 */
	private boolean hasLoadMore = false;

	/**
	 * True until the first reply has created the adapter.
	 */
	private boolean isFristLoad = true;

	private int pageNo = 1;

	private int pageNum = 10;

	private MyPostAdapter mAdapter;

	/**
	 * Shares one list object with the adapter, because the constructor and
	 * notifyDataSetChanged(list) store the reference and addAndNotify appends into it, keeping
	 * click indices in step with the rows.
	 */
	private ArrayList<PostDetail> mList;

	private CircularImage head_image;

	private Dao<User, Integer> userDao;

	private TextView tv_postNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addBackTitleView("我");
		addContentView(R.layout.circle_my_activity);

		initUserhead();
		initView();
	}

	/**
	 * Each SQLException is only printed. If no row matches, name and headImgUrl keep their null
	 * defaults. The posts request is sent from here, before initView has set up the list.
	 */
	private void initUserhead() {
		try {
			userDao = DBDaoUtils.getHelper(this).getUserDao();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		try {
			QueryBuilder<User, Integer> userBuilder = userDao.queryBuilder();
			// Picks the user row flagged isLastlogin = 1; queryForFirst returns only the first
			// match, or null when there is none.
			userBuilder.where().eq("isLastlogin", 1);
			User user = userBuilder.queryForFirst();
			if (user != null) {
				headImgUrl = user.getHeadImgUrl();
				name = user.getName();

			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		request(RequestObjectFactory
				.getPrensentUserAvliablePosts(pageNo, pageNum));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initView() {
		myPostList = (PullToRefreshListView) findViewById(R.id.plv_post_my);

		RefreshToListUtils.setRefreshLoadingLayoutProxy(myPostList);
		myPostList
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					String label = RefreshData();

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						label = RefreshData();

						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						pageNo = 1;
						request(RequestObjectFactory
								.getPrensentUserAvliablePosts(pageNo, pageNum));
						hasLoadMore = false;
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						label = RefreshData();
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						// Advances without checking isFristLoad, e.g. from page 1 to page 2.
						pageNo++;
						request(RequestObjectFactory
								.getPrensentUserAvliablePosts(pageNo, pageNum));
						hasLoadMore = true;
					}
				});
		myPostList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The click listener's position 0 is not a post, so position 1 maps to mList index
				// 0.
				if (position == 0) {
					return;
				}
				Intent intent = new Intent(
						CircleSocietyOfGameActivity.this,
						CircleSocietyDetailActivity.class);
				intent.putExtra("id", mList.get(position - 1).getId());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onSuccess(int taskId, Object data) {
		if (taskId == GETPRENSENTUSERAVLIABLEPOSTS) {
			PostInfo postInfo = (PostInfo) data;

			// The first response creates and sets the adapter. Later ones reuse it. Every one ends
			// the refresh indicator.
			if (isFristLoad) {
				myPostList.onRefreshComplete();
				mList = (ArrayList<PostDetail>) postInfo.getList();
				mAdapter = new MyPostAdapter(mList);
				myPostList.getRefreshableView().setAdapter(mAdapter);
				isFristLoad = false;
			} else {
				if (!hasLoadMore) {
					myPostList.onRefreshComplete();
					mList = (ArrayList<PostDetail>) postInfo.getList();
					mAdapter.notifyDataSetChanged(mList);
				} else {
					myPostList.onRefreshComplete();
					ArrayList<PostDetail> tempList = (ArrayList<PostDetail>) postInfo
							.getList();
					mAdapter.addAndNotify(tempList);
				}
			}
		}
	}

	class MyPostAdapter extends BaseAdapter {

		ArrayList<PostDetail> mAdapterList;

		public MyPostAdapter(ArrayList<PostDetail> mList) {
			mAdapterList = mList;
		}

		public void notifyDataSetChanged(ArrayList<PostDetail> mList) {
			mAdapterList = null;
			mAdapterList = mList;
			notifyDataSetChanged();
		}

		/**
		 * Appends only posts whose id is absent from the shown list. For example, shown {a, b}
		 * plus incoming {b, c} adds only c. With nothing new it shows a short no-more toast and
		 * leaves the list untouched.
		 */
		public void addAndNotify(ArrayList<PostDetail> mList) {
			ArrayList<PostDetail> tempList = new ArrayList<PostDetail>();
			for (int i = 0; i < mList.size(); i++) {
				PostDetail p = mList.get(i);
				boolean isExist = false;
				for (int j = 0; j < mAdapterList.size(); j++) {
					if (p.getId().equals(mAdapterList.get(j).getId())) {

						isExist = true;
						break;
					}
				}
				if (!isExist) {
					tempList.add(p);
				}
			}
			if (tempList.size() == 0) {

				Toast.makeText(CircleSocietyOfGameActivity.this,
						getString(R.string.Nomore_0639), Toast.LENGTH_SHORT).show();
				return;
			}
			mAdapterList.addAll(tempList);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// There is no header row here, so the count is the list size, or 0 before the first
			// reply.
			return mAdapterList == null ? 0 : mAdapterList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// Each call builds a fresh TopicListAdapter over the same list and asks it for the
			// view at the same position, without reusing convertView.
			convertView = new TopicListAdapter(
					CircleSocietyOfGameActivity.this, mAdapterList).getView(
					position, null, null);
			return convertView;
		}
	}

}
