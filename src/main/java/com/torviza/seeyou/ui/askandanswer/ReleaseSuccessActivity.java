/*
 * Shows the confirmation screen after a question is posted or answered, then lists questions page
 * by page from the all-question request. onCreate reads the extras and asks for page 1, and
 * initView picks the header text from the type extra and sets up a list that refreshes in both
 * directions. Each ALLQUESTION reply reaches onSuccess, which replaces or appends the adapter's
 * rows according to ifornotclean and advances the page counter ctrl. Tapping a row opens
 * DetailsProblemActivity and closes this screen, and every finish sends a broadcast tagged with
 * types 5.
 */
package com.torviza.seeyou.ui.askandanswer;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.adapter.askandanswers.ReleaseSuccessAdapter;
import com.torviza.seeyou.been.askandanswer.AllQuestion;
import com.torviza.seeyou.been.askandanswer.AllQuestionList;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.pulltorefresh.library.PullToRefreshBase;
import com.torviza.seeyou.pulltorefresh.library.PullToRefreshListView;
import com.torviza.seeyou.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ReleaseSuccessActivity extends BaseActivity{

	private PullToRefreshListView lv_detail_ask;
	private ReleaseSuccessAdapter adapter;
	private ArrayList<AllQuestion> list = new ArrayList<AllQuestion>();
	private PopupWindow popupWindow;
	private TextView question;
	private TextView time;
	private Intent intent;
	private String CreateDate;
	private String Title;
	/**
	 * True only after a pull-down, so the next reply replaces the rows instead of appending. The
	 * first load and pull-ups leave it false.
	 */
	private boolean ifornotclean = false;
	/**
	 * Counts the pages that came back with rows; a pull-up asks for page ctrl + 1.
	 */
	private int ctrl = 0;//记录当前页数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addBackTitleView("成功发布");
		addContentView(R.layout.activity_release_success);
		intent = getIntent();
		CreateDate = intent.getStringExtra("createdate");
		Title = intent.getStringExtra("title");
		request(RequestObjectFactory.allQuestion("1"));
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		popupWindow = null;
		super.onDestroy();
	}

	private void initView() {

		time = (TextView) findViewById(R.id.time);
		question = (TextView) findViewById(R.id.question);
		lv_detail_ask = (PullToRefreshListView) findViewById(R.id.lv_detail_ask);
		TextView state = (TextView) findViewById(R.id.state);
		TextView play = (TextView) findViewById(R.id.play);

		time.setText(CreateDate);
		question.setText("Q: " + Title);
		// The ask flow from WantConsultingActivity sends only the type extra, so CreateDate and
		// Title are null there and the time and question views are hidden.
		if (intent.hasExtra("type")) {
			if (intent.getStringExtra("type").equals("ask")) {
				state.setText("您的问题已经发布，请等待专业顾问的答案");
				play.setText("以下是已解决相似问题的解答，供参考");
				time.setVisibility(View.GONE);
				question.setVisibility(View.GONE);
			} else if (intent.getStringExtra("type").equals("answer")) {
				state.setText("感谢您的回答，您真是博览群书呢");
				play.setText("再帮助其他的朋友解答一下吧");
				intent.getStringExtra("title");
				intent.getStringExtra("createdate");
			}
		}

		adapter = new ReleaseSuccessAdapter(this);
		lv_detail_ask.getRefreshableView().setAdapter(adapter);
		lv_detail_ask.getRefreshableView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The refreshable ListView puts a row ahead of the adapter's items, so
						// list position 1 is adapter item 0.
						AllQuestion item = adapter.getItem(position - 1);
						Intent intent = new Intent(ReleaseSuccessActivity.this, DetailsProblemActivity.class);
						intent.putExtra("answerdesc", item.getAnswerDesc());
						intent.putExtra("createdate", item.getCreateDate());
						intent.putExtra("title", item.getTitle());
						intent.putExtra("positionId", item.getId());
						startActivity(intent);
						finish();
					}
				});
		
		lv_detail_ask.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			// Built once when the listener is created, so every refresh shows that same time.
			String label = getString(
					R.string.refresh_loadmore_latest_time_label,
					DateUtils.formatDateTime(ReleaseSuccessActivity.this,
							System.currentTimeMillis(),
							DateUtils.FORMAT_SHOW_TIME
									| DateUtils.FORMAT_SHOW_DATE
									| DateUtils.FORMAT_ABBREV_ALL));

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

				// The (false, true) proxy is the pull-up end of the list. Its labels are set again
				// on each refresh, with the same values initView gave them.
				lv_detail_ask.getLoadingLayoutProxy(false, true)
						.setPullLabel(getString(R.string.Pulluploading_0646));
				lv_detail_ask.getLoadingLayoutProxy(false, true)
						.setRefreshingLabel("正在载入...");
				lv_detail_ask
						.getLoadingLayoutProxy(false, true)
						.setReleaseLabel(getString(R.string.Pulluploading_0646));
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Restarts at page 1. ctrl goes back to 0, and onSuccess raises it to 1 when the
				// page has rows.
				request(RequestObjectFactory.allQuestion("1"));
				ctrl = 0;
				ifornotclean = true;
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

				lv_detail_ask.getLoadingLayoutProxy(true, false)
						.setPullLabel(getString(R.string.Dropdownrefresh_0644));
				lv_detail_ask.getLoadingLayoutProxy(true, false)
						.setRefreshingLabel("正在载入...");
				lv_detail_ask
						.getLoadingLayoutProxy(true, false)
						.setReleaseLabel(getString(R.string.Pulluploading_0646));
				lv_detail_ask.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				
				// Example: after the first load ctrl is 1, so this asks for page 2, and
				// ifornotclean false makes the reply append.
				request(RequestObjectFactory.allQuestion((ctrl+1)+""));
				ifornotclean = false;
			}
		});
		// BOTH turns on pull-down at the start and pull-up at the end. The labels below are set
		// now so they show before the first gesture.
		lv_detail_ask.setMode(PullToRefreshBase.Mode.BOTH);
		lv_detail_ask.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.Pulluploading_0646));
		lv_detail_ask.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在载入...");
		lv_detail_ask.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.Pulluploading_0646));
		
		lv_detail_ask.getLoadingLayoutProxy(true, false).setPullLabel(getString(R.string.Dropdownrefresh_0644));
		lv_detail_ask.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在载入...");
		lv_detail_ask.getLoadingLayoutProxy(true, false).setReleaseLabel(getString(R.string.Pulluploading_0646));
	}
	
	@Override
	protected void onSuccess(int requestCode, Object responseObject) {
		super.onSuccess(requestCode, responseObject);
		
		if (requestCode == ALLQUESTION) {
			AllQuestionList allQuestionList = (AllQuestionList) responseObject;
			List<AllQuestion> allQuestions = allQuestionList.getList();
			// Stops the spinner before the size check, so an empty page also ends the refresh.
			lv_detail_ask.onRefreshComplete();
			if ((allQuestions.size())>0) {
				if (!ifornotclean) {
					adapter.addDataAndNotify(allQuestions);
				}else {
					adapter.cleanaddDataAndNotify(allQuestions);
				}
				// An empty page leaves ctrl unchanged, so the next pull-up asks for the same page
				// again.
				ctrl++;
			}else {
				showToast("已无更多");
			}
			
		}
	}
	@Override
	public void finish() {
		// Runs for the back button and for the row tap alike, so receivers of this action hear
		// about every exit from this screen.
		super.finish();
		Intent intent = new Intent();
		intent.setAction("com.torviza.ecd.askandanswer");
		intent.putExtra("types","5");//5:来自发布成功界面
		sendBroadcast(intent);
	}
}
