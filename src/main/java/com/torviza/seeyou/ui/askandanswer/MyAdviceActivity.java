/*
 * Shows the user's own consultations as a paged pull-to-refresh list and opens the answer screen
 * for a tapped entry. Loads go through request() and come back in onSuccess under MYQUESTION.
 * There ifornotclean picks between appending the page and clearing the adapter first, and ctrl
 * counts non-empty pages so a pull-up asks for page ctrl + 1. A pull-down, or a broadcast whose
 * "types" extra is "9", reloads page 1. The receiver is registered in refresh() and unregistered
 * once, by whichever of finish() and onDestroy() runs first.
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
import android.widget.ListView;
import android.widget.PopupWindow;

import com.torviza.seeyou.R;
import com.torviza.seeyou.adapter.askandanswers.MyAdviceAdapter;
import com.torviza.seeyou.been.askandanswer.MyQuestion;
import com.torviza.seeyou.been.askandanswer.MyQuestionList;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.pulltorefresh.library.PullToRefreshBase;
import com.torviza.seeyou.pulltorefresh.library.PullToRefreshListView;
import com.torviza.seeyou.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的咨询
 */
public class MyAdviceActivity extends BaseActivity {
	private PullToRefreshListView lv_myadvice;
	private PopupWindow popupWindow;
	private MyAdviceAdapter adapter;
	private List<MyQuestion> list = new ArrayList<MyQuestion>();
	// 第一次添加到适配器时，先清理，以后就添加
	private boolean ifornotclean = false;
	/**
	 * Counts pages that returned data since the last reset; after the first page it is 1, so a
	 * pull-up asks for "2".
	 */
	private int ctrl = 0;
	private MyBroadcastRecivers BroadcastReciver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addBackTitleView("我的咨询");
		addContentView(R.layout.activity_myadvice);
		// refresh() runs before the first request so the list and adapter exist when the reply
		// reaches onSuccess.
		refresh();
		// 我的咨询
		request(RequestObjectFactory.myQuestion("1"));
	}

	/**
	 * 刷新
	 */
	@SuppressWarnings("unchecked")
	public void refresh() {
		lv_myadvice = (PullToRefreshListView) findViewById(R.id.lv_myadvice);
		adapter = new MyAdviceAdapter(this);

		lv_myadvice.getRefreshableView().setAdapter(adapter);

		lv_myadvice.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 我的咨询
				MyQuestion myQuestionitem = adapter.getItem(position - 1);
				// The adapter index is the list position minus one; the tapped question's answer,
				// date, title, id and nickname are handed to SearchAnswersActivity as extras.
				Intent intent = new Intent(MyAdviceActivity.this, SearchAnswersActivity.class);
				intent.putExtra("answerdesc", myQuestionitem.getAnswerDesc());
				intent.putExtra("createdate", myQuestionitem.getCreateDate());
				intent.putExtra("title", myQuestionitem.getTitle());
				intent.putExtra("positionId", myQuestionitem.getId());
				intent.putExtra("ask_NickName", myQuestionitem.getNickName());
				startActivity(intent);
			}
		});

		/**
		 * 刷新
		 */
		lv_myadvice.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			// Built once, with the listener, so the last-updated label shows when refresh() ran
			// and not when the pull happened.
			String label = getString(R.string.refresh_loadmore_latest_time_label, DateUtils.formatDateTime(MyAdviceActivity.this, System
					.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL));

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

				// The (false, true) proxy addresses the end (pull-up) loading view; its labels are
				// reset whenever a pull-down starts.
				lv_myadvice.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.Pulluploading_0646));
				lv_myadvice.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在载入...");
				lv_myadvice.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.Releaserefresh_0645));

				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// 我的咨询
				request(RequestObjectFactory.myQuestion("1"));
				// Back to page 1 with the flag set, so the reply replaces the current list instead
				// of appending.
				ctrl = 0;
				ifornotclean = true;

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

				lv_myadvice.getLoadingLayoutProxy(true, false).setPullLabel(getString(R.string.Dropdownrefresh_0644));
				lv_myadvice.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在载入...");
				lv_myadvice.getLoadingLayoutProxy(true, false).setReleaseLabel(getString(R.string.Pulluploading_0646));

				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// 我的咨询
				request(RequestObjectFactory.myQuestion(String.valueOf(ctrl + 1)));
				// Clearing the flag makes the reply append; e.g. with ctrl at 2 the request above
				// asked for "3".
				ifornotclean = false;
			}
		});
		// BOTH turns on pulling from either end of the list.
		lv_myadvice.setMode(PullToRefreshBase.Mode.BOTH);
		/**
		 * 刷新提示
		 */
		lv_myadvice.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.Pulluploading_0646));
		lv_myadvice.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在载入...");
		lv_myadvice.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.Pulluploading_0646));

		lv_myadvice.getLoadingLayoutProxy(true, false).setPullLabel(getString(R.string.Dropdownrefresh_0644));
		lv_myadvice.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在载入...");
		lv_myadvice.getLoadingLayoutProxy(true, false).setReleaseLabel(getString(R.string.Pulluploading_0646));

		IntentFilter filter = new IntentFilter();
		// Shared ask-and-answer action; onReceive acts only on types "9".
		filter.addAction("com.torviza.ecd.askandanswer");
		BroadcastReciver = new MyBroadcastRecivers();
		// Registered here and removed in finish() or onDestroy().
		registerReceiver(BroadcastReciver, filter);
	}

	@Override
	protected void onSuccess(int what, Object resp) {
		// Replies under any other code are ignored here.
		if (what == MYQUESTION) {
			// 我的咨询
			MyQuestionList myQuestionList = (MyQuestionList) resp;
			// This local list hides the field of the same name.
			List<MyQuestion> list = myQuestionList.getList();
			// Ends the refresh animation for empty and non-empty replies alike.
			lv_myadvice.onRefreshComplete();
			// 数据在线
			if (list.size() > 0) {
				if (!ifornotclean) {
					adapter.addDataAndNotify(list);
				} else {
					adapter.cleanaddDataAndNotify(list);
				}
				// Only non-empty pages advance ctrl, so after "已无更多" the next pull-up repeats the
				// same page number.
				ctrl++;
			} else {
				showToast("已无更多");
			}
		}
	}

	@Override
	public void finish() {
		if (BroadcastReciver != null) {
			// Nulling after unregistering lets the later of finish() and onDestroy() skip it,
			// since unregistering twice throws.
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

	private class MyBroadcastRecivers extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Expects a "types" extra on the broadcast; only "9" triggers the reload below.
			if (intent.getAction().equals("com.torviza.ecd.askandanswer") && intent.getStringExtra("types").equals("9")) {
				// 我的咨询
				request(RequestObjectFactory.myQuestion("1"));
				// Same reset as a pull-down: ctrl back to 0, and the reply clears the adapter
				// before filling it.
				ctrl = 0;
				ifornotclean = true;
			}

		}

	}

}
