/*
 * Lists system announcements in a pull-to-refresh list with paging, opens a detail screen when an
 * item is tapped, and can clear all messages. Each onResume requests page pageNo. The first
 * response creates the adapter; later responses either replace the list (pull down, page 1) or
 * append the page with messages of a known id dropped (pull up). hasLoadMore, set by the refresh
 * listener, tells onSuccess which of the two to do. The title-bar action asks for confirmation,
 * and its success callback empties the list.
 */
package com.torviza.seeyou.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.SystemMessageDetail;
import com.torviza.seeyou.been.SystemMessageInfo;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.pulltorefresh.library.PullToRefreshBase;
import com.torviza.seeyou.pulltorefresh.library.PullToRefreshListView;
import com.torviza.seeyou.ui.car.CarSubsidiaryActivity;
import com.torviza.seeyou.utils.RefreshToListUtils;

import java.util.ArrayList;

public class SystemMessageListActivity extends BaseActivity implements
		View.OnClickListener {

	private PullToRefreshListView lvResult;

	/**
	 * Page number starting at 1. Pull-up adds one and pull-down resets it to 1. pageSize stays at
	 * 10 items per request.
	 */
	private int pageNo = 1;
	private int pageSize = 10;

	private ArrayList<SystemMessageDetail> mList;
	private SystemMessageAdapter mAdapter;
	/**
	 * True after a pull-up, so the next list response is appended. False after a pull-down, so it
	 * replaces the list.
	 */
	private boolean hasLoadMore;
	/**
	 * Only the first list response creates and attaches the adapter. Later responses reuse it.
	 */
	private boolean isFristLoad = true;
	private ImageView showNull;

	private static final int SHOWNULL = 0;
	private static final int SHOWRESULT = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.activity_system_message_list);
		addBackAndRightTitleViewForClear("公告消息", this);
		initializeViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		initData();
	}

	private void initData() {
		request(RequestObjectFactory.getMesgList(pageNo, pageSize));
	}

	private void initializeViews() {
		showNull = (ImageView) findViewById(R.id.iv_show_null);
		lvResult = (PullToRefreshListView) findViewById(R.id.lv_result);
		// The image shows whenever the adapter reports zero rows, including before the first
		// response and after clearing.
		lvResult.getRefreshableView().setEmptyView(showNull);// 设置一开始加载显示图片
		lvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// The listener's position is one higher than the list index here: position 1 reads
				// mList index 0.
				SystemMessageDetail item = mList.get(pos - 1);
				Intent in = new Intent(SystemMessageListActivity.this,
						CarSubsidiaryActivity.class);
				in.putExtra("sysmsgId", item.id);
				startActivity(in);
			}
		});
		initRefresh();
	}

	private void initRefresh() {
		RefreshToListUtils.setRefreshLoadingLayoutProxy(lvResult);
		lvResult.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			// The label is computed once when the listener is created and recomputed before each
			// request.
			String label = RefreshData();

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

				label = RefreshData();
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				// Pull-down restarts paging from the first page.
				pageNo = 1;
				request(RequestObjectFactory.getMesgList(pageNo, pageSize));
				hasLoadMore = false;
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

				label = RefreshData();
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				pageNo = pageNo + 1;
				request(RequestObjectFactory.getMesgList(pageNo, pageSize));
				hasLoadMore = true;
			}
		});

	}

	// 重写显示回调方法

	@Override
	protected void onSuccess(int reqId, Object result) {
		if (reqId == GETMESGLIST) {
			SystemMessageInfo response = (SystemMessageInfo) result;
			// The first response creates the adapter. The adapter reads mList directly, so
			// assigning mList before creating it is enough.
			if (isFristLoad) {
				mList = response.list;
				mAdapter = new SystemMessageAdapter();
				lvResult.setAdapter(mAdapter);
				isFristLoad = false;
			} else {
				// A refresh replaces mList with page 1. Because getCount and getItem read the
				// field, notifyDataSetChanged picks up the new list.
				if (!hasLoadMore) {// 刷新功能
					lvResult.onRefreshComplete();
					mList = response.list;
					mAdapter.notifyDataSetChanged();
				} else {
					lvResult.onRefreshComplete();
					// Pull-up hands the new page to addAndNotify, which appends only the messages
					// whose ids are not already listed.
					ArrayList<SystemMessageDetail> addList = response.list;
					mAdapter.addAndNotify(addList);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		showdialogView();
	}

	private void showdialogView() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("全部清除？");
		builder.setNegativeButton(
				getResources().getString(R.string.Cancel_0167), null);
		builder.setPositiveButton(getResources().getString(R.string.OK_0179),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						request(RequestObjectFactory.cleanMesgList());
					}
				});
		builder.show();
	}

	@Override
	protected void onSuccess(int reqId, boolean result) {
		if (reqId == CLEANMESGLIST) {
			showToast(getString(R.string.ClearanceSuccess_0488));
			mList = null;
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	class ViewHolder {
		TextView title;
		TextView read_status;
		TextView time;
	}

	class SystemMessageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A null list gives zero rows, and getItem returns null for it.
			return mList == null ? 0 : mList.size();
		}

		@Override
		public SystemMessageDetail getItem(int position) {
			return mList == null ? null : mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = View.inflate(SystemMessageListActivity.this,
						R.layout.item_system_message, null);
				holder = new ViewHolder();
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.read_status = (TextView) convertView.findViewById(R.id.read_status);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			SystemMessageDetail item = getItem(position);
			holder.title.setText(item.title);
			// Only statuses 1 and 2 set a read-state label.
			if (item.status == 1) {
				holder.read_status.setText("未读");
			} else if (item.status == 2){
				holder.read_status.setText("已读");
			}
			holder.time.setText(item.sendTime);
			return convertView;
		}

		/**
		 * Compares each incoming id against every existing id, which costs O(new × existing). For
		 * example, existing ids A and B with a page of B and C append only C. If nothing is new,
		 * the method returns without notifying.
		 */
		public void addAndNotify(ArrayList<SystemMessageDetail> loadMoreList) {
			ArrayList<SystemMessageDetail> addList = new ArrayList<SystemMessageDetail>();
			if (mList == null) {
				mList = new ArrayList<SystemMessageDetail>();
			}
			for (int i = 0; i < loadMoreList.size(); i++) {
				SystemMessageDetail newItem = loadMoreList.get(i);
				boolean isAdd = true;

				for (int j = 0; j < mList.size(); j++) {
					SystemMessageDetail oldItem = mList.get(j);
					if (newItem.id.equals(oldItem.id)) {
						isAdd = false;
						break;
					}
				}

				if (isAdd) {
					addList.add(newItem);
				}
			}

			if (addList.size() == 0) {
				return;
			}

			mList.addAll(addList);
			notifyDataSetChanged();
		}
	}
}
