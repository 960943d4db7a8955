/*
 * Lists the auto parts for one species page by page and opens the detail of the part the user
 * picks. On start it requests page one, either by hierarchy level and last fitting id or, when a
 * part name was passed in, by name search. Each pull on the list requests the next page the same
 * way. onSuccess builds the adapter from the first page and appends later pages, and a row click
 * sends a fitting request whose returned id launches CircleSocietyDetailActivity.
 */
package com.torviza.seeyou.ui.accessory;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torviza.seeyou.R;
import com.torviza.seeyou.adapter.car.AccessoryInfoAdapter;
import com.torviza.seeyou.been.accessory.AccessoryFittingInfo;
import com.torviza.seeyou.been.accessory.AccessoryFittingInfoDetail;
import com.torviza.seeyou.been.request.car.EntryDetailInfo;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.pulltorefresh.library.PullToRefreshBase;
import com.torviza.seeyou.pulltorefresh.library.PullToRefreshListView;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.ui.circle.CircleSocietyDetailActivity;
import com.torviza.seeyou.utils.RefreshToListUtils;
import com.torviza.seeyou.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.richeditor.RichEditor;

public class AccessoryInfoActivity extends BaseActivity {

	private String speciesId;
	private PullToRefreshListView lvResult;
	private ImageView iv_search_null;

	private EntryDetailInfo info;
	private AccessoryInfoAdapter mAdapter;

	/**
	 * Page counter shared by initData and the pull listener; it starts at 1 and grows by one per
	 * pull, and every request sends it with pageSize 10.
	 */
	private int pageNo = 1; // 页数
	private int pageSize = 10; //分页设置
	private TextView entry_name;// 品类主标题
	private TextView entry_hot;// 品类次标题
	private RichEditor webview_entry;// 品类宣传信息
	/**
	 * Stays true until the first non-empty list result creates the adapter; list results after
	 * that are appended instead.
	 */
	private boolean isFristLoad = true;
	private String lastFittingId;
	private List<AccessoryFittingInfoDetail> mList = new ArrayList<AccessoryFittingInfoDetail>();
	/**
	 * Car fields read from SharedPreferences in initView and sent with every single-fitting
	 * request.
	 */
	private String mBrand, mCxmc, mZbmc, mClzlmc;
	private String level;
	private String mLjmc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addBackTitleView(getString(R.string.AutoPartsDetailsList_0597));
		addContentView(R.layout.activity_accessory_info);
		Intent intent = getIntent();
		if (intent != null) {
			speciesId = intent.getStringExtra("speciesId");
			lastFittingId = intent.getStringExtra("lastFittingId");
			System.out.println("lastFittingId" + lastFittingId);
			level = intent.getStringExtra("level");
			mLjmc = intent.getStringExtra("ljmc");

		}
		initView();
		initData();

	}

	private void initData() { // 有零件名称时搜索，否则按层级获取列表
		// TextUtils.isEmpty treats null as empty, so a missing ljmc extra also takes the listing
		// branch.
		if (TextUtils.isEmpty(mLjmc)) {
			request(RequestObjectFactory.getListFitting(pageNo, pageSize, speciesId, lastFittingId, level));
		} else {
			request(RequestObjectFactory.searchFitting(pageNo, pageSize, speciesId, mLjmc));
		}
	}

	/**
	 * 初始化控件
	 */
	public void initView() {
		// 从SF里获得汽配车型信息
		mBrand = (String) SharedPreferencesUtils.getParam(AccessoryInfoActivity.this, "car_Ppmc", "");
		mCxmc = (String) SharedPreferencesUtils.getParam(AccessoryInfoActivity.this, "car_Cxmc", "");
		mZbmc = (String) SharedPreferencesUtils.getParam(AccessoryInfoActivity.this, "car_zbmc", "");
		mClzlmc = (String) SharedPreferencesUtils.getParam(AccessoryInfoActivity.this, "car_clzlmc", "");
		Log.e("查询的种类：", "汽配信息是：" + mBrand + "\n" + "mcxmc:" + mCxmc + "\n" + "mzbmc:" + mZbmc + "\n" + "mclzlmc:" + mClzlmc);

		lvResult = (PullToRefreshListView) findViewById(R.id.lv_result);
		iv_search_null = (ImageView) findViewById(R.id.iv_search_null);
		lvResult.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Guards against clicks before any data has loaded or when the list is empty.
				if (mList == null || mList.size() == 0) {
					Toast.makeText(mContext, "暂无内容", Toast.LENGTH_SHORT).show();
					return;
				}
				// 列表有头部，位置需减一
				AccessoryFittingInfoDetail fittingInfo = mList.get(position - 1);
				if (fittingInfo != null) {
					// The request carries the row's cxljid together with the stored car fields,
					// and its result comes back to onSuccess as GETFITTING.
					request(RequestObjectFactory.getFitting(speciesId, fittingInfo.cxljid, mBrand, mCxmc, mZbmc,
							mClzlmc));
				}
			}

		});
		/**
		 * 刷新加载
		 */
		initRefresh();
	}

	private void initRefresh() {
		RefreshToListUtils.setPullUpLoadingLayoutProxy(lvResult);
		lvResult.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				//刷新数据
				final String label = RefreshData();
				// The text returned by RefreshData becomes the last-updated label on the loading
				// indicator.
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// 加载数据
				pageNo = pageNo + 1;
				// pageNo is raised before the request, whatever the outcome, so the first pull
				// asks for page 2, the next for page 3, and so on.
				if (TextUtils.isEmpty(mLjmc)) {
					request(RequestObjectFactory.getListFitting(pageNo, pageSize, speciesId, lastFittingId, level));
				} else {
					request(RequestObjectFactory.searchFitting(pageNo, pageSize, speciesId, mLjmc));
				}
			}

		});
	}

	/**
	 * 返回结果
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void onSuccess(int requestCode, Object data) {
		switch (requestCode) {

		case GETLISTFITTING:
		case SEARCHFITTING: // 汽配列表
			AccessoryFittingInfo fittingInfo = (AccessoryFittingInfo) data;
			// A count of zero hides the list layout, shows the empty image and returns before any
			// adapter work; a non-zero count reverses both views.
			if (fittingInfo.count == 0) {
				findViewById(R.id.lv_result_layout).setVisibility(View.GONE);
				iv_search_null.setVisibility(View.VISIBLE);
				iv_search_null.setImageResource(R.drawable.all_empty);
				return;
			} else {
				iv_search_null.setVisibility(View.GONE);
				findViewById(R.id.lv_result_layout).setVisibility(View.VISIBLE);
			}
			if (isFristLoad) {
				// The first page's list object becomes both mList and the adapter's data, so the
				// click handler indexes that same list.
				mList = fittingInfo.list;
				mAdapter = new AccessoryInfoAdapter(getApplicationContext(), mList);
				lvResult.getRefreshableView().setAdapter(mAdapter);

				isFristLoad = false;
			} else {
				// A later page first stops the pull indicator and then goes to the adapter; the
				// cast requires the returned list to be an ArrayList at runtime.
				lvResult.onRefreshComplete();
				ArrayList<AccessoryFittingInfoDetail> list = (ArrayList<AccessoryFittingInfoDetail>) fittingInfo.list;
				mAdapter.addAndNotify(list);
			}
			break;

		case GETFITTING:
			// For this request the data is a fitting id string, and an empty or null id opens
			// nothing.
			String fittingId = (String) data;
			if (!TextUtils.isEmpty(fittingId)) {
				Intent intent = new Intent(this, CircleSocietyDetailActivity.class);
				intent.putExtra("id", fittingId);
				intent.putExtra("isAutoPasts", "isAutoPasts");
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
}
