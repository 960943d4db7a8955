/*
 * Shows another user's circle posts as a pull-to-refresh list headed by a profile row, using the
 * username, id and head image passed in the launching Intent. onCreate reads those extras, builds
 * the views and requests page one. Pull-down asks for page one again and pull-up for the next
 * page, both through RequestObjectFactory.getCircleList. onSuccess handles the CIRCLEFRIEND reply
 * and uses isFristLoad and hasLoadMore to decide whether to create the adapter, replace its list
 * or append to it. The inner adapter draws the profile header at row 0 and hands post rows to
 * TopicListAdapter.
 */
package com.torviza.seeyou.ui.circle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.torviza.seeyou.R;
import com.torviza.seeyou.adapter.TopicListAdapter;
import com.torviza.seeyou.been.PostDetail;
import com.torviza.seeyou.been.PostInfo;
import com.torviza.seeyou.been.User;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.pulltorefresh.library.PullToRefreshBase;
import com.torviza.seeyou.pulltorefresh.library.PullToRefreshListView;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.utils.CommonUtils;
import com.torviza.seeyou.utils.ImageUtils;
import com.torviza.seeyou.utils.RefreshToListUtils;
import com.torviza.seeyou.view.wheel.widget.CircularImage;

import java.util.ArrayList;

public class CircleSocietyOfFriendActivity extends BaseActivity implements
		View.OnClickListener {

	private PullToRefreshListView myPostList;

	private String id;

	private String name = null;

	private String headImgUrl = null;

	/**
	 * Set by the refresh listener to tell onSuccess whether the next reply replaces the list
	 * (false) or is appended to it (true).
	 */
	private boolean hasLoadMore = false;

	/**
	 * Stays true until the first CIRCLEFRIEND reply installs the adapter; until then onSuccess
	 * must create the adapter rather than update it.
	 */
	private boolean isFristLoad = true;

	/**
	 * Page requested last: reset to 1 on pull-down and advanced on pull-up, with pageNum posts per
	 * page.
	 */
	private int pageNo = 1;

	private int pageNum = 10;

	private MyPostAdapter mAdapter;

	/**
	 * Same list object the adapter holds, since the constructor and notifyDataSetChanged(list)
	 * both store the reference and addAndNotify appends into it, so click positions index the rows
	 * shown.
	 */
	private ArrayList<PostDetail> mList;

	private CircularImage head_image;

	private Dao<User, Integer> userDao;

	private TextView tv_postNum;

	/**
	 * Total post count from the latest reply, read by the header row when it is drawn.
	 */
	private int count;

	private String headimage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		name = getIntent().getStringExtra("username");
		id = getIntent().getStringExtra("id");
		headImgUrl = getIntent().getStringExtra("headimage");

		addBackAndRightSelectView(getString(R.string.Circle_0010), this);
		addContentView(R.layout.circle_my_activity);

		// The layout must be set before initView looks up the list view, and the list view must
		// exist before any reply reaches onSuccess, which uses it.
		initView();

		request(RequestObjectFactory.getCircleList(pageNo, pageNum, id));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initView() {
		myPostList = (PullToRefreshListView) findViewById(R.id.plv_post_my);

		myPostList.getRefreshableView().setOnScrollListener(
				new AbsListView.OnScrollListener() {

					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
						// The back-to-top button only changes once scrolling has stopped.
						if (scrollState == SCROLL_STATE_IDLE) {

							if (myPostList.getRefreshableView()
									.getFirstVisiblePosition() == 0) {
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

		iv_top.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CommonUtils.scrollToListviewTop(myPostList
						.getRefreshableView());
			}
		});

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
						request(RequestObjectFactory.getCircleList(pageNo,
								pageNum, id));
						hasLoadMore = false;
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						label = RefreshData();
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						// With no reply yet there is no page to continue from, so pull-up asks for
						// page 1 again; otherwise it goes on, e.g. from page 1 to page 2.
						pageNo = isFristLoad ? 1 : pageNo + 1;
						request(RequestObjectFactory.getCircleList(pageNo,
								pageNum, id));
						hasLoadMore = true;
					}
				});
		myPostList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position 1 is the profile header row
				if (position == 1) {
					return;
				}
				Intent intent = new Intent(CircleSocietyOfFriendActivity.this,
						CircleSocietyDetailActivity.class);
				// Position 2 maps to mList index 0, the first post below the header.
				intent.putExtra("id", mList.get(position - 2).getId());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onSuccess(int taskId, Object data) {

		if (taskId == CIRCLEFRIEND) {
			PostInfo postInfo = (PostInfo) data;

			// Stored before the rows are rebuilt so the header shows the new total.
			count = postInfo.getCount();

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
					// Pull-down reply: the page-one list replaces the old one wholesale.
					mAdapter.notifyDataSetChanged(mList);
				} else {
					myPostList.onRefreshComplete();
					ArrayList<PostDetail> tempList = (ArrayList<PostDetail>) postInfo
							.getList();
					// Load-more reply: only posts whose ids are not already shown are appended.
					mAdapter.addAndNotify(tempList);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The right-hand title button opens the search screen for the viewed user and passes the
		// id under the key userid.
		case R.id.contacts_add_person:

			Intent intent = new Intent();
			intent.setClass(CircleSocietyOfFriendActivity.this,
					CircleSocietyOfSearchActivity.class);
			intent.putExtra("userid", id);
			startActivity(intent);

			break;

		default:
			break;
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
		 * Keeps each incoming post whose id matches no shown post. For example, shown {a, b} and
		 * incoming {b, c} appends only c. When nothing is new it shows a no-more toast and returns
		 * without refreshing the list.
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

				showToast(getString(R.string.Nomore_0639));
				return;
			}
			mAdapterList.addAll(tempList);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// One extra row for the profile header, which is shown even before any list has
			// arrived.
			return mAdapterList != null ? mAdapterList.size() + 1 : 1;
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
			// Row 0 is always inflated fresh as the profile header. It hides the editor control,
			// shows the passed name and head image with a default placeholder, and shows the post
			// count followed by a unit suffix.
			if (position == 0) {
				convertView = View
						.inflate(CircleSocietyOfFriendActivity.this,
								R.layout.circle_head_my, null);
				head_image = (CircularImage) convertView
						.findViewById(R.id.head_image);
				convertView.findViewById(R.id.editor).setVisibility(View.GONE);
				((TextView) convertView.findViewById(R.id.myname))
						.setText(name);
				ImageUtils.displayImage(CircleSocietyOfFriendActivity.this,
						headImgUrl, head_image, R.drawable.user_default_image,
						R.drawable.user_default_image);
				tv_postNum = (TextView) convertView
						.findViewById(R.id.menu_1_txt);
				tv_postNum.setText(count + "篇");
				convertView.findViewById(R.id.editor).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								startActivity(new Intent(
										CircleSocietyOfFriendActivity.this,
										CircleSocietyEditActivity.class));
							}
						});
			} else {
				// Post rows are drawn by a new TopicListAdapter over the same list, shifted by one
				// so row 1 shows list item 0. The passed convertView is not reused.
				convertView = new TopicListAdapter(
						CircleSocietyOfFriendActivity.this, mAdapterList)
						.getView(position - 1, null, null);
			}
			return convertView;
		}
	}

}
