/*
 * Shows a paged, pull-to-refresh list of consultation questions, with a keyword search and buttons
 * that open the ask screen and the user's own consultations. Every load goes through request() and
 * its reply arrives in onSuccess, which either appends the page to the adapter or clears the
 * adapter and refills it, as chosen by ifornotclean when the load was issued. ctrl counts pages
 * that came back non-empty, so a pull-up asks for page ctrl + 1. A pull-down, a new search or a
 * matching broadcast asks for page 1 and resets ctrl to 0. The broadcast receiver registered in
 * refresh() is unregistered once, by whichever of finish() and onDestroy() runs first.
 */
package com.torviza.seeyou.ui.askandanswer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.adapter.askandanswers.LoveCarConsultantAdapter;
import com.torviza.seeyou.been.askandanswer.AllQuestion;
import com.torviza.seeyou.been.askandanswer.AllQuestionList;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.pulltorefresh.library.PullToRefreshBase;
import com.torviza.seeyou.pulltorefresh.library.PullToRefreshListView;
import com.torviza.seeyou.ui.BaseActivity;

import java.util.List;

/**
 * 爱车顾问
 */
public class LoveCarConsultantActivity extends BaseActivity implements View.OnClickListener {
	// 第一次添加到适配器时，先清理，以后就添加
	private boolean ifornotclean = false;
	// 搜索框
	private EditText et_search;
	// 搜索按钮
	private Button btn_search;
	// 想咨询
	private Button bt_want_consulting;
	// 我的咨询
	private Button bt_my_consulting;
	private PullToRefreshListView lv_guwen;
	/**
	 * Holds the last page from a SEARCHQUESTION reply; the ALLQUESTION branch uses a local list
	 * instead.
	 */
	private List<AllQuestion> resp;
	/**
	 * Counts pages that returned data since the last reset; e.g. after the first page loads it is
	 * 1, so the next pull-up asks for "2".
	 */
	private int ctrl = 0;
	/**
	 * Last non-empty search text; it stays null until a search is made, and both pull handlers
	 * pass it on either way.
	 */
	private String str_search;
	private LoveCarConsultantAdapter adapter;
	private MyBroadcastRecivers BroadcastReciver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addBackTitleView("爱车顾问");
		addContentView(R.layout.activity_jishiguwen);
		// initView() must run before the first request, because onSuccess needs the lv_guwen and
		// adapter that refresh() creates.
		initView();
		// 进入界面时，请求全部问题
		request(RequestObjectFactory.allQuestion("1"));
	}

	public void initView() {
		et_search = (EditText) findViewById(R.id.et_search);
		btn_search = (Button) findViewById(R.id.btn_search);
		btn_search.setOnClickListener(this);

		bt_want_consulting = (Button) findViewById(R.id.bt_want_consulting);
		bt_want_consulting.setOnClickListener(this);

		bt_my_consulting = (Button) findViewById(R.id.bt_my_consulting);
		bt_my_consulting.setOnClickListener(this);
		refresh();
	}

	/**
	 * 刷新
	 */

	@SuppressWarnings("unchecked")
	public void refresh() {
		// Builds the list, adapter, item clicks, pull handlers and loading labels, and registers
		// the receiver; it runs once, from initView().
		lv_guwen = (PullToRefreshListView) findViewById(R.id.lv_guwen);

		adapter = new LoveCarConsultantAdapter(this);
		lv_guwen.getRefreshableView().setAdapter(adapter);

		lv_guwen.getRefreshableView().setOnItemClickListener(
		/**
		 * 点击事件
		 */
				new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// The adapter index is the list position minus one, so the first question
						// sits at list position 1; its id goes to the details screen as
						// "positionId".
						AllQuestion detailsPlotitem = adapter.getItem(position - 1);
						Intent intent = new Intent(LoveCarConsultantActivity.this, DetailsProblemActivity.class);
						intent.putExtra("positionId", detailsPlotitem.getId());
						startActivity(intent);
					}
				});

		/**
		 * 刷新
		 */
		lv_guwen.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			// Formatted once, when this listener is created, so every pull shows the time
			// refresh() ran rather than the time of the pull.
			String label = getString(R.string.refresh_loadmore_latest_time_label, DateUtils.formatDateTime(LoveCarConsultantActivity.this, System
					.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL));

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

				// The (false, true) proxy addresses the end (pull-up) loading view; its labels are
				// reset whenever a pull-down starts.
				lv_guwen.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.Pulluploading_0646));
				lv_guwen.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在载入...");
				lv_guwen.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.Releaserefresh_0645));

				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Reloads page 1 of the current search and sets the flag so the reply replaces the
				// list instead of appending.
				request(RequestObjectFactory.allQuestionSearch(str_search, "1"));
				ctrl = 0;

				ifornotclean = true;

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

				// The (true, false) proxy addresses the start (pull-down) loading view.
				lv_guwen.getLoadingLayoutProxy(true, false).setPullLabel(getString(R.string.Dropdownrefresh_0644));
				lv_guwen.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在载入...");
				lv_guwen.getLoadingLayoutProxy(true, false).setReleaseLabel(getString(R.string.Releaserefresh_0645));

				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				// Requests the page after the last one that returned data, to be appended; e.g.
				// with ctrl at 3 this asks for "4".
				request(RequestObjectFactory.allQuestionSearch(str_search, String.valueOf(ctrl + 1)));

				ifornotclean = false;
			}
		});
		// BOTH enables pulling from the top and from the bottom of the same list.
		lv_guwen.setMode(PullToRefreshBase.Mode.BOTH);
		/**
		 * 刷新提示
		 */
		lv_guwen.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.Pulluploading_0646));
		lv_guwen.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在载入...");
		lv_guwen.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.Releaserefresh_0645));

		lv_guwen.getLoadingLayoutProxy(true, false).setPullLabel(getString(R.string.Dropdownrefresh_0644));
		lv_guwen.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在载入...");
		lv_guwen.getLoadingLayoutProxy(true, false).setReleaseLabel(getString(R.string.Releaserefresh_0645));
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.torviza.ecd.askandanswer");
		BroadcastReciver = new MyBroadcastRecivers();
		// Registered here and removed in finish() or onDestroy().
		registerReceiver(BroadcastReciver, filter);
	}

	@Override
	protected void onDestroy() {
		// Nulling the field after unregistering keeps finish() and onDestroy() from unregistering
		// the same receiver twice, which Android rejects with an exception.
		if (BroadcastReciver != null) {
			unregisterReceiver(BroadcastReciver);
			BroadcastReciver = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_search:
			String text = et_search.getText().toString().trim();
			// Empty or whitespace-only input sends no request and keeps the previous str_search.
			if (!text.isEmpty()) {
				// Stored so later pulls keep paging through this search's results.
				str_search = text;
				request(RequestObjectFactory.allQuestionSearch(str_search, "1"));
				ctrl = 0;

				ifornotclean = true;
			} else {
				showToast("输入内容为空");
			}
			break;
		case R.id.bt_want_consulting:
			startActivity(new Intent(this, WantConsultingActivity.class));
			break;
		case R.id.bt_my_consulting:
			startActivity(new Intent(this, MyAdviceActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onSuccess(int what, Object resp) {
		super.onSuccess(what, resp);
		// Both reply codes are handled alike: end the refresh animation, clear-and-fill or append
		// depending on ifornotclean, then count the page in ctrl.
		if (what == SEARCHQUESTION) {
			// 全部问题
			AllQuestionList questionList = (AllQuestionList) resp;
			// The reply must be an AllQuestionList for either code, or the cast fails.
			this.resp = questionList.getList();
			lv_guwen.onRefreshComplete();
			// 数据在线
			if (this.resp.size() > 0) {
				if (!ifornotclean) {
					adapter.addDataAndNotify(this.resp);
				} else {
					adapter.cleanaddDataAndNotify(this.resp);
				}
				// Only a non-empty page advances ctrl, so after an empty page the next pull-up
				// asks for the same page number again.
				ctrl++;
			} else {
				// An empty page leaves the adapter as it was, even when the flag asked for a
				// clear.
				showToast("已无更多");
			}

		}
		if (what == ALLQUESTION) {
			// 全部问题(模糊搜索)
			AllQuestionList questionList = (AllQuestionList) resp;
			List<AllQuestion> list2 = questionList.getList();
			lv_guwen.onRefreshComplete();
			// 数据在线
			if (list2.size() > 0) {
				if (!ifornotclean) {
					adapter.addDataAndNotify(list2);
				} else {
					adapter.cleanaddDataAndNotify(list2);
				}
				ctrl++;
			} else {
				showToast("已无更多");
			}

		}
	}

	@Override
	public void finish() {
		if (BroadcastReciver != null) {
			unregisterReceiver(BroadcastReciver);
			BroadcastReciver = null;
		}
		super.finish();
	}

	private class MyBroadcastRecivers extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Expects a "types" extra on the broadcast; only the value "5" triggers the reload
			// below.
			if (intent.getAction().equals("com.torviza.ecd.askandanswer") && intent.getStringExtra("types").equals("5")) {
				// 全部问题
				request(RequestObjectFactory.allQuestion("1"));
				// Same reset as a pull-down: ctrl back to 0, and the reply replaces the list.
				ctrl = 0;
				ifornotclean = true;
			}

		}

	}
}
