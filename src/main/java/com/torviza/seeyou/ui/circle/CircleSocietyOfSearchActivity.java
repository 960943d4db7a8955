/*
 * Shows a searchable, paged list of circle posts. Typing in the search box resets paging and
 * requests page one, pulling down reloads page one, and pulling up requests the next page. The
 * request sent depends on the intent extras: with no "Id" but a "userid" it uses searchCircleList,
 * otherwise searchListByNameOfGambit. onSuccess builds, replaces or appends the adapter's data
 * according to isFristLoad and hasLoadMore. A delete-refresh broadcast receiver is registered in
 * onCreate and unregistered in finish or onDestroy.
 */
package com.torviza.seeyou.ui.circle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.torviza.seeyou.R;
import com.torviza.seeyou.adapter.TopicListAdapter;
import com.torviza.seeyou.been.Location;
import com.torviza.seeyou.been.PostDetail;
import com.torviza.seeyou.been.PostInfo;
import com.torviza.seeyou.dao.DBDaoUtils;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.pulltorefresh.library.PullToRefreshBase;
import com.torviza.seeyou.pulltorefresh.library.PullToRefreshListView;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.utils.RefreshToListUtils;
import com.torviza.seeyou.utils.StringUtils;
import com.torviza.seeyou.view.MyClearEditText;

import java.sql.SQLException;
import java.util.ArrayList;

public class CircleSocietyOfSearchActivity extends BaseActivity implements
		View.OnClickListener {

	private String gambitId;
	private String userId;
	private double mylat;
	private double mylon;

	/**
	 * Set after each pull request is issued; onSuccess reads it to choose between replacing the
	 * list (false) and appending a page (true).
	 */
	private boolean hasLoadMore = false;
	private int pageNo = 1;
	/**
	 * While true, the next CIRCLEFRIEND response creates a new adapter instead of updating the old
	 * one; every search text change sets it back to true.
	 */
	private boolean isFristLoad = true;
	private int pageNum = 10;

	private PullToRefreshListView mTopicList;
	private MyClearEditText et_search;
	private ImageView iv_top;
	private ImageView iv_search_null;
	private TextView righttitle;
	private ArrayList<PostDetail> mList;
	private String titlename;
	private TopicListAdapter noGambitAdapter;

	private MyBroadcastReciver BroadcastReciver = null;

	private Button btn_release;
	private Dao<Location, Integer> locationDao;
	/**
	 * Stays null until the box first holds non-empty text, so a pull before any typing sends a
	 * null search term.
	 */
	private String searchContext;// 搜索框文字

	/**
	 * Created during construction on the main thread, so posted runnables run on the UI thread.
	 */
	private Handler myhHandler = new Handler();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.circle_topic_list);
		gambitId = getIntent().getStringExtra("Id");
		userId = getIntent().getStringExtra("userid");
		addBackTitleView(getString(R.string.Search_0012));// 标题
		hideTop();
		// 获取定位数据库
		try {
			// Reads the first stored Location; if the table is empty, a default row (lat 39.915,
			// lon 116.404) is inserted so that the second query below finds a row. Errors from
			// this first attempt are swallowed.
			locationDao = DBDaoUtils.getHelper(this).getLocationDao();
			QueryBuilder<Location, Integer> builder = locationDao
					.queryBuilder();
			try {
				Location mLocation = builder.queryForFirst();
				if (mLocation == null) {
					mLocation = new Location();
					mLocation.setLon(116.404);
					mLocation.setLat(39.915);
					mLocation.setAddress("北京天安门");
					locationDao.createOrUpdate(mLocation);
				}
			} catch (SQLException e) {
			}
			// Queries again so that mylat and mylon always come from the stored row, whether it
			// already existed or was just inserted.
			Location mLocation = builder.queryForFirst();
			mylat = mLocation.getLat();
			mylon = mLocation.getLon();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		findViewById(R.id.ll_search).setVisibility(View.VISIBLE);
		righttitle = addBackAndAddZanTitleView(titlename,
				new View.OnClickListener() {// 添加右边标题

					@Override
					public void onClick(View v) {

					}
				});
		// Must run after addContentView, because initView looks up views in that layout.
		initView();

		// 注册广播
		IntentFilter filter = new IntentFilter();
		// Must match the action string that MyBroadcastReciver checks in onReceive.
		filter.addAction("com.torviza.ecd.circledeleterefresh");
		BroadcastReciver = new MyBroadcastReciver();
		registerReceiver(BroadcastReciver, filter);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 关闭界面事件
	 */
	@Override
	public void finish() {
		// finish and onDestroy both unregister; nulling the field stops the second call from
		// unregistering again, which would throw IllegalArgumentException.
		if (BroadcastReciver != null) {
			this.unregisterReceiver(BroadcastReciver);
			BroadcastReciver = null;
		}
		super.finish();
	}

	@Override
	protected void onDestroy() {
		if (BroadcastReciver != null) {
			this.unregisterReceiver(BroadcastReciver);
			BroadcastReciver = null;
		}
		super.onDestroy();
	}

	/**
	 * 网络请求数据返回时执行
	 */
	@Override
	protected void onSuccess(int reqId, Object response) {

		// Responses with any other request id are ignored.
		if (CIRCLEFRIEND == reqId) {
			PostInfo postInfo = (PostInfo) response;
			// After a new search the adapter is rebuilt around the returned list; later responses
			// reuse it, either replacing its data (pull-down) or appending a page (pull-up).
			if (isFristLoad) {
				mTopicList.onRefreshComplete();
				mList = (ArrayList<PostDetail>) postInfo.getList();
				noGambitAdapter = new TopicListAdapter(CircleSocietyOfSearchActivity.this,
						mList);
				mTopicList.getRefreshableView().setAdapter(noGambitAdapter);
				isFristLoad = false;
			} else {
				if (!hasLoadMore) {
					mTopicList.onRefreshComplete();
					mList = (ArrayList<PostDetail>) postInfo.getList();
					noGambitAdapter.notifyDataSetChanged(mList);
				} else {
					mTopicList.onRefreshComplete();
					ArrayList<PostDetail> topicResult;
					topicResult = (ArrayList<PostDetail>) postInfo.getList();
					noGambitAdapter.addAndNotify(topicResult);
				}
			}
		}
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		et_search = (MyClearEditText) findViewById(R.id.et_search);
		iv_search_null = (ImageView) findViewById(R.id.iv_search_null);
		mTopicList = (PullToRefreshListView) findViewById(R.id.lv_topic);
		mTopicList.getRefreshableView().setEmptyView(iv_search_null);
		btn_release = (Button) findViewById(R.id.btn_release);
		btn_release.setVisibility(View.GONE);
		btn_release.setOnClickListener(this);
		et_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Empty text sends no request, so clearing the box leaves the previous results
				// shown.
				if (s.length() <= 0) {
					return;
				}
				// Posting defers the request until this callback returns; the runnable rereads and
				// trims the box text itself.
				Runnable mRunnable = new Runnable() {

					@Override
					public void run() {
						isFristLoad = true;
						searchContext = null;
						pageNo = 1;
						searchContext = et_search.getText().toString().trim();
						// For example, with no "Id" extra and userid "u", typing "cat" sends
						// searchCircleList(1, 10, "u", "cat").
						if (StringUtils.isEmpty(gambitId) && !StringUtils.isEmpty(userId)) {
							request(RequestObjectFactory
									.searchCircleList(pageNo,pageNum,userId,searchContext));
						} else {
							request(RequestObjectFactory.searchListByNameOfGambit(
									gambitId, pageNo, pageNum, searchContext));
						}
					}
				};
				myhHandler.post(mRunnable);
			}
		});
		initRefresh();
	}

	/**
	 * 初始化刷新控件
	 */
	private void initRefresh() {
		RefreshToListUtils.setRefreshLoadingLayoutProxy(mTopicList);
		mTopicList
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					// Computed once when the listener is created; each pull recomputes it before
					// showing it.
					String label = RefreshData();

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						label = RefreshData();
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						// Restarting at page 1 and clearing hasLoadMore makes onSuccess replace
						// the current list.
						pageNo = 1;
						// 判断是哪个界面来
						if (StringUtils.isEmpty(gambitId) && !StringUtils.isEmpty(userId)) {
							request(RequestObjectFactory
									.searchCircleList(pageNo,pageNum,userId,searchContext));
						} else {
							request(RequestObjectFactory.searchListByNameOfGambit(
									gambitId, pageNo, pageNum, searchContext));
						}
						hasLoadMore = false;
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						label = RefreshData();
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						// Incremented before the request, so after page 1 the first pull-up asks
						// for page 2 with pageNum 10 items per page.
						pageNo += 1;
						// 判断是哪个界面来
						if (StringUtils.isEmpty(gambitId) && !StringUtils.isEmpty(userId)) {
							request(RequestObjectFactory
									.searchCircleList(pageNo,pageNum,userId,searchContext));
						} else {
							request(RequestObjectFactory.searchListByNameOfGambit(
									gambitId, pageNo, pageNum, searchContext));
						}
						hasLoadMore = true;
					}

				});
		mTopicList.setOnItemClickListener(new AdapterView.OnItemClickListener() {// 当列表数据项被单击时，在这里处理

					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(
								CircleSocietyOfSearchActivity.this,
								com.torviza.seeyou.ui.circle.CircleSocietyDetailActivity.class);
						// Positions are shifted by one relative to mList, so the row at position 1
						// opens mList.get(0).
						intent.putExtra("id", mList.get(position - 1).getId());
						startActivity(intent);
					}

				});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The button is hidden in initView, so this branch runs only if it is made visible again.
		case R.id.btn_release:// 点击发表
			Intent intent = new Intent(CircleSocietyOfSearchActivity.this,
					com.torviza.seeyou.ui.circle.CircleSocietyEditActivity.class);
			intent.putExtra("title", titlename);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 圈子刷新广播
	 * 
	 */
	private class MyBroadcastReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Reloads page one through getSystemPromotionPosts rather than the search request;
			// clearing hasLoadMore makes a CIRCLEFRIEND reply replace the list instead of
			// appending to it.
			if (intent.getAction()
					.equals("com.torviza.ecd.circledeleterefresh")) {
				pageNo = 1;
				request(RequestObjectFactory.getSystemPromotionPosts(pageNo,
						pageNum));
				hasLoadMore = false;
			}

		}
	}

}
