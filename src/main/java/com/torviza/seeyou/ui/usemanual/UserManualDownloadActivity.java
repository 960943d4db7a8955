/*
 * Lists downloadable manuals page by page and lets each row start or pause its own download.
 * onCreate builds the title bar and list, then requests page 1 with no filter; the search button
 * restarts at page 1 with the trimmed brand text, and each pull-up asks for the next page.
 * isFristLoad chooses how onSuccess uses a result: the first replaces the list and builds a fresh
 * adapter, later ones are merged with ids already present dropped. Every holder the adapter
 * creates is kept so onDestroy can unregister it from the DownloadManager before pausing all
 * downloads. Leaving by the back button or key asks first while any download is running.
 */
package com.torviza.seeyou.ui.usemanual;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.adapter.manual.DownloadInfo;
import com.torviza.seeyou.adapter.manual.ManualInfo;
import com.torviza.seeyou.adapter.manual.ManualInfoDetail;
import com.torviza.seeyou.http.RequestDate;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.pulltorefresh.library.PullToRefreshBase;
import com.torviza.seeyou.pulltorefresh.library.PullToRefreshListView;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.utils.RefreshToListUtils;
import com.torviza.seeyou.utils.netdownload.DownloadManager;
import com.yuntongxun.kitsdk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class UserManualDownloadActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText mBrand;

	private Button searchManual;
	private PullToRefreshListView searchResult;
	private DownloadAdapter mAdapter;
	/**
	 * After the first load this is the same list object the adapter reads, so appending to it in
	 * addAndNotify is what the adapter shows.
	 */
	private ArrayList<ManualInfoDetail> mList = new ArrayList<ManualInfoDetail>();
	/**
	 * Holds every holder ever created, including ones the list recycles; used only to unregister
	 * them in onDestroy.
	 */
	private ArrayList<ManualHolder> mHolders = new ArrayList<ManualHolder>();
	/**
	 * Page of the latest request; pull-up raises it before asking and onFailure lowers it again.
	 */
	private int pageNo = 1;
	private int pageSize = 10;
    private EditText mModel;
	/**
	 * True until a result has built the adapter; a new search sets it again so the next result
	 * replaces the list instead of merging.
	 */
	private boolean isFristLoad = true;
	private String brandName = null;
	private String modelName = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addBackTitleView("手册下载");
		addContentView(R.layout.activity_usermanual_download);
		initChildView();
		initData();
	}
	
	@Override
	protected void addBackTitleView( String titleText) {
		View mTitleBackView = getLayoutInflater().inflate(
				R.layout.title_back, null);
		((TextView) mTitleBackView.findViewById(R.id.middle_text))
				.setText(titleText);
		mTitleBackView.findViewById(R.id.back_btn_layout).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						isFinish();
					}
				});
		titleView.addView(mTitleBackView);
	}
	
	/**
	 * Finishes straight away unless the manager has tasks and at least one DownloadInfo is in
	 * STATE_DOWNLOADING; then a confirmation dialog decides. The loop stops at the first
	 * downloading entry because one is enough.
	 */
	private void isFinish(){
		boolean isPause = false;
		if(DownloadManager.getInstance().getmDownloadTaskMap().size() > 0){
				HashMap<String, DownloadInfo> map = DownloadManager.getInstance().getmDownloadInfoMap();
				Set<Map.Entry<String,DownloadInfo>> entrySet = map.entrySet();
				Iterator<Map.Entry<String, DownloadInfo>> iterator = entrySet.iterator();
				while (iterator.hasNext()) {
					Map.Entry<java.lang.String, com.torviza.seeyou.adapter.manual.DownloadInfo> entry = iterator
							.next();
					DownloadInfo downloadInfo = entry.getValue();
					if(downloadInfo.currentState == DownloadManager.STATE_DOWNLOADING){
						isPause = true;
						break;
					}
				}
				if(isPause){
					showDialogView();
				}else{
					finish();
				}
		}else{
			finish();
		}
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	        // Consumed here, so the screen closes only as isFinish decides. Other keys go to the
	        // superclass.
	        isFinish();
	        return true;
	    }
	return super.onKeyDown(keyCode, event);
    }
	
	
	
	/**
	 * Cancel only dismisses; confirm finishes the activity, and onDestroy then pauses all
	 * downloads, which is what the message warns about.
	 */
	protected void showDialogView() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("退出将暂停下载,是否继续？");
		builder.setNegativeButton("取消", null);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		builder.show();
	}
	
	
	/**
	 * Page 1 with whatever brand and model filters are set, null meaning no filter.
	 */
	private void initData() {
		pageNo = 1;
		request(RequestObjectFactory.findManualList(pageNo, pageSize, modelName, brandName));
		
	}
	
	private void initChildView() {
		mBrand = (EditText) findViewById(R.id.et_car_brand);
		searchManual = (Button) findViewById(R.id.btn_search_manual);
		searchResult = (PullToRefreshListView) findViewById(R.id.lv_result);
		searchManual.setOnClickListener(this);
		initRefresh();
	}
	
	private void initRefresh() {
		RefreshToListUtils.setPullUpLoadingLayoutProxy(searchResult);
		searchResult
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					/**
					 * 刷新
					 */
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						String label = RefreshData();
						// Update the LastUpdatedLabel
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
								label);
						// Raised before the request so the response is for the new page; e.g.
						// after pages 1 and 2 a pull-up asks for 3.
						pageNo ++;
						request(RequestObjectFactory.findManualList(pageNo, pageSize, modelName, brandName));
					}

				});
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_search_manual) {
			modelName = null;
			brandName = null;
			pageNo = 1;
			// Filters are cleared first, so only the brand text from the field applies to this
			// search.
			isFristLoad = true;
			brandName = mBrand.getText().toString().trim();
			request(RequestObjectFactory.findManualList(pageNo, pageSize, modelName, brandName));
		}

	}
	
	@Override
	protected void onSuccess(int requestName, Object data) {
		if (requestName == FINDMANUALLIST) {
			ManualInfo res = (ManualInfo) data;
			if (isFristLoad) {
				// The adapter and mList now share the response's list object.
				mList = res.list;
				mAdapter = new DownloadAdapter(mList);
				searchResult.setAdapter(mAdapter);
				isFristLoad = false;
			} else {
				// Only later pages come from a pull-up, so only this branch ends the refresh
				// spinner.
				searchResult.onRefreshComplete();
				ArrayList<ManualInfoDetail> newMlist = res.list;
				mAdapter.addAndNotify(newMlist);
			}
		}

	}
	
	@Override
	protected void onFailure(RequestDate requestDate) {
		super.onFailure(requestDate);
		// A failed pull-up ends the spinner, and the next pull-up asks for the same page again.
		searchResult.onRefreshComplete();
		// The guard keeps page 1 from dropping to 0; e.g. a failed request for page 3 sets pageNo
		// back to 2, so the next pull-up asks for 3 again.
		if (!isFristLoad && pageNo > 1) {
			pageNo--;
		}
	}

	class DownloadAdapter extends BaseAdapter {
		private ArrayList<ManualInfoDetail> mAdapterList;

		public DownloadAdapter(ArrayList<ManualInfoDetail> adapterList) {
			mAdapterList = adapterList;
		}

		@Override
		public int getCount() {
			return mAdapterList.size();
		}

		@Override
		public ManualInfoDetail getItem(int position) {
			return mAdapterList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			 ManualHolder holder = null;
			// A holder is made only when there is no view to recycle; otherwise the tag set in
			// ManualHolder's constructor returns it, and rebinding it is why refreshView reloads
			// the download state.
			if (null == convertView) {
				// view and holder create
				holder = new ManualHolder(UserManualDownloadActivity.this);
				mHolders.add(holder);
			}else{
				holder = (ManualHolder) convertView.getTag();
			}
			ManualInfoDetail item = getItem(position);
			holder.setData(item);
			holder.refreshView();
			return holder.mRootView;
		}

		/**
		 * Appends only manuals whose id is not already in mList, checking each new item against
		 * every current one; e.g. 10 incoming with 3 known ids appends 7. With nothing new a toast
		 * says there is no more and the list is not redrawn.
		 */
		public void addAndNotify(ArrayList<ManualInfoDetail> newMlist) {
			ArrayList<ManualInfoDetail> addList = new ArrayList<ManualInfoDetail>();
			for (int i = 0; i < newMlist.size(); i++) {
				ManualInfoDetail newPost = newMlist.get(i);
				boolean isEx = false;
				for (int j = 0; j < mList.size(); j++) {
					if (newPost.id.equals(mList.get(j).id)) {
						isEx = true;
						break;
					}
				}
				if (isEx == false) {
					addList.add(newPost);
				}
			}
				
			if (addList.size() == 0) {
				ToastUtil.showMessage("没有更多了");
			} else {
				mList.addAll(addList);
				this.notifyDataSetChanged();
			}
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	/**
	 * Holders are unregistered before all downloads are paused.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		for (ManualHolder holder : mHolders) {
			DownloadManager.getInstance().unRegisterObserver(holder);
		}
		DownloadManager.getInstance().pauseDownloadAll();
	}
	
	
	

}
