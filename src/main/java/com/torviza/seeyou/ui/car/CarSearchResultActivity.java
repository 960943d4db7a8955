/*
 * Shows paged search results for the keyword passed in the "entryList" extra, asking for pages of
 * pageNum items and receiving them in onSuccess under ENTRYLIST. Pulling down reloads page 1 and
 * replaces the list. Pulling up asks for the next page and appends it, and hasLoadMore tells
 * onSuccess which of the two to do. The search button reads a new keyword, stores it once in the
 * local search-history table and restarts at page 1. Tapping a result opens CarSubsidiaryActivity
 * with that item's id and name.
 */
package com.torviza.seeyou.ui.car;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.torviza.seeyou.R;
import com.torviza.seeyou.adapter.car.SearchResultAdapter;
import com.torviza.seeyou.been.SearchHistory;
import com.torviza.seeyou.been.request.car.HotWordInfo;
import com.torviza.seeyou.been.request.car.ThirdEntryInfo;
import com.torviza.seeyou.dao.DBDaoUtils;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.pulltorefresh.library.PullToRefreshBase;
import com.torviza.seeyou.pulltorefresh.library.PullToRefreshListView;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.utils.RefreshToListUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CarSearchResultActivity extends BaseActivity implements View.OnClickListener {
	private PullToRefreshListView mResultList;
	private SearchResultAdapter mAdapter;
	/**
	 * Set by the last pull gesture or search: true means the next response is appended to the
	 * list, false means it replaces the list.
	 */
	private boolean hasLoadMore = false;
	/**
	 * True until the first non-empty response creates the adapter; later responses reuse that
	 * adapter.
	 */
	private boolean isFristLoad = true;
	/**
	 * pageNo starts at 1 and goes back to 1 on pull-down and on a new search; each pull-up adds
	 * one, so two pull-ups after the first load ask for page 3 with 10 items per page.
	 */
	private int pageNo = 1, pageNum = 10;
	private ArrayList<HotWordInfo> mList;
	private EditText et_search;
	private Button btn_search;
	private String entryList;
	private Button btn_release;
	private ImageView searchNull;
	private Dao<SearchHistory, Integer> searchHistoryDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addBackTitleView("搜索列表");
		addContentView(R.layout.circle_topic_list);
		findViewById(R.id.ll_search).setVisibility(View.VISIBLE);
		entryList = getIntent().getStringExtra("entryList");
		request(RequestObjectFactory.entryList(entryList, pageNo, pageNum));
		initView();
	}

	private void initView() {
		mResultList = (PullToRefreshListView) findViewById(R.id.lv_topic);
		initRefresh();
		et_search = (EditText) findViewById(R.id.et_search);
		btn_search = (Button) findViewById(R.id.btn_search);
		btn_search.setOnClickListener(this);
		searchNull = (ImageView) findViewById(R.id.iv_search_null);
		try {
			// If the helper throws, the error is only printed and searchHistoryDao stays null.
			searchHistoryDao = DBDaoUtils.getHelper(this).getSearchHistoryDao();
		} catch (SQLException e1) {
			e1.printStackTrace();
		}

	}

	private void initRefresh() {
		RefreshToListUtils.setRefreshLoadingLayoutProxy(mResultList);
		mResultList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			// The label is computed once when the listener is built, and again before each pull so
			// the header shows a fresh time.
			String label = RefreshData();

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				label = RefreshData();
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				pageNo = 1;
				request(RequestObjectFactory.entryList(entryList, pageNo,
						pageNum));
				hasLoadMore = false;
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				label = RefreshData();
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				pageNo++;
				request(RequestObjectFactory.entryList(entryList, pageNo,
						pageNum));
				// The flag is set after the request is sent; onSuccess reads it when the response
				// arrives.
				hasLoadMore = true;
			}
		});

		mResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// mList is assigned only in onSuccess, so this check covers taps on a list whose
				// first page came back empty.
				if(mList.size()==0){
					return;
				}
				Intent intent = new Intent(CarSearchResultActivity.this,CarSubsidiaryActivity.class);
				// Row positions are shifted by one against mList, so the row at position 1 maps to
				// mList index 0.
				intent.putExtra("entryId", mList.get(position-1).id);
				intent.putExtra("name", mList.get(position-1).name);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onSuccess(int requestCode, Object response) {
		if (requestCode == ENTRYLIST
				&& response != null) {
			ThirdEntryInfo info = (ThirdEntryInfo) response;
			// An empty result shows the empty-state image and returns before any adapter change,
			// so the adapter keeps its previous items.
			if (info.count == 0) {
				searchNull.setVisibility(View.VISIBLE);
				mResultList.setVisibility(View.GONE);
				searchNull.setImageResource(R.drawable.serchnull);
				return;
			}
			searchNull.setVisibility(View.GONE);
			mResultList.setVisibility(View.VISIBLE);
			if (isFristLoad) {
				mList = info.list;
				mAdapter = new SearchResultAdapter(this, mList);
				mResultList.getRefreshableView().setAdapter(mAdapter);
				isFristLoad = false;
			} else {
				// The refresh state is ended on both paths so the pull header goes back to rest.
				if (!hasLoadMore) {
					mResultList.onRefreshComplete();
					mList = info.list;
					mAdapter.notifyDataSetChanged(mList);
				} else {
					mResultList.onRefreshComplete();
					mAdapter.addAndNotify(info.list);
				}
			}
		}
	}
	@Override
	public void onClick(View v) {
		entryList = null;
		entryList = et_search.getText().toString().trim();
		if (TextUtils.isEmpty(entryList)) {
			Toast.makeText(this, getString(R.string.Searchcontentcannotbeempty_0102), Toast.LENGTH_SHORT).show();
			return;
		}
		SearchHistory history = new SearchHistory();
		history.setHistory(entryList);
		// Reads the whole history table and compares each stored keyword, so a keyword that is
		// already stored is not inserted a second time.
		QueryBuilder<SearchHistory, Integer> builder = searchHistoryDao.queryBuilder();
		try {
			boolean isfrist = true;
			List<SearchHistory> query = builder.query();
			for(SearchHistory search : query){
				if(entryList.equals(search.getHistory())){
					isfrist = false;
				}
			}
			if(isfrist){
				searchHistoryDao.create(history);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// A new keyword starts over at page 1 in replace mode, so its results take the place of
		// the old keyword's list.
		pageNo = 1;
		hasLoadMore = false;
		request(RequestObjectFactory.entryList(entryList, pageNo, pageNum));
	}

}
