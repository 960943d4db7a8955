/*
 * Lists games as a paged pull-to-refresh list fed by RequestObjectFactory.getGameListForPhone.
 * onCreate sets the layout and title, wires the list, and then requests page one. Pull-down
 * requests page one again and pull-up the next page. onSuccess handles GETGAMELISTFORPHONE
 * replies: it creates a GameListAdapter on the first one, and later either replaces the adapter's
 * list or hands it a page to add. A tapped game opens the post detail screen.
 */
package com.torviza.seeyou.ui.circle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.j256.ormlite.dao.Dao;
import com.torviza.seeyou.R;
import com.torviza.seeyou.adapter.GameListAdapter;
import com.torviza.seeyou.been.Location;
import com.torviza.seeyou.been.circle.GameInfo;
import com.torviza.seeyou.been.circle.GameInfoList;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.pulltorefresh.library.PullToRefreshBase;
import com.torviza.seeyou.pulltorefresh.library.PullToRefreshListView;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.utils.RefreshToListUtils;

import java.util.ArrayList;

public class CircleSocietyOfGameListActivity extends BaseActivity implements
		View.OnClickListener {

	private PullToRefreshListView mTopicList;

	private String id;

	private Dao<Location, Integer> locationDao;

	private String titlename;

	private Button btn_release;

	/**
	 * Set by the refresh listener: false means the next reply replaces the list, true means it is
	 * added to it.
	 */
	private boolean hasLoadMore = false;

	/**
	 * True until the first non-null reply has created the adapter.
	 */
	private boolean isFristLoad = true;

	/**
	 * Page requested last: reset to 1 on pull-down and advanced on pull-up, with pageNum games per
	 * page.
	 */
	private int pageNo = 1;

	private int pageNum = 10;

	private GameListAdapter mAdapter;

	private ArrayList<GameInfoList> mList;

	private double mylat, mylon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.circle_game_list);
		addBackTitleView("游戏");
		initView();
		request(RequestObjectFactory.getGameListForPhone(pageNo, pageNum));
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void initView() {
		mTopicList = (PullToRefreshListView) findViewById(R.id.lv_topic);
		initRefresh();
	}

	private void initRefresh() {
		RefreshToListUtils.setRefreshLoadingLayoutProxy(mTopicList);
		mTopicList
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					String label = RefreshData();

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						label = RefreshData();

						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						pageNo = 1;
						request(RequestObjectFactory.getGameListForPhone(
								pageNo, pageNum));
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
						request(RequestObjectFactory.getGameListForPhone(
								pageNo, pageNum));
						hasLoadMore = true;
					}
				});
		mTopicList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent(CircleSocietyOfGameListActivity.this,
						CircleSocietyDetailActivity.class);

				// Position 1 maps to mList index 0. The game's id goes under the key id and its
				// title under the key isgame.
				intent.putExtra("id", mList.get(position - 1).id);
				intent.putExtra("isgame", mList.get(position - 1).title);
				startActivity(intent);

			}
		});
	}

	@Override
	protected void onSuccess(int taskId, Object data) {
		if (taskId == GETGAMELISTFORPHONE) {

			// A null reply is ignored, leaving the adapter, the flags and the refresh indicator as
			// they were.
			if (data == null) {
				return;
			}
			GameInfo gameInfo = (GameInfo) data;
			// The first response creates the adapter. Later responses reuse it. Every one ends the
			// refresh indicator.
			if (isFristLoad) {
				mTopicList.onRefreshComplete();
				// mList holds the first page's list object, which is also the list passed to the
				// new adapter.
				mList = gameInfo.list;
				mAdapter = new GameListAdapter(getApplicationContext(), mList);
				mTopicList.getRefreshableView().setAdapter(mAdapter);
				isFristLoad = false;
			} else {
				if (!hasLoadMore) {
					mTopicList.onRefreshComplete();
					mList = gameInfo.list;
					// Pull-down reply: the new page-one list replaces the one the adapter shows.
					mAdapter.notifyDataSetChanged(mList);
				} else {
					mTopicList.onRefreshComplete();
					ArrayList<GameInfoList> tempList = gameInfo.list;
					// Load-more reply: the new page is handed to the adapter to add to what it
					// already shows.
					mAdapter.addAndNotify(tempList);
				}
			}

		}
	}

}
