/*
 * Shows one question with its answers and lets the user pick a best answer or like and unlike
 * answers. onCreate fills the header from the intent extras and requests the details for
 * positionId, and the object reply fills list, which backs a new SearchAnswersAdapter. The adapter
 * calls back through ITestImpls with a row position, and each callback sends a request for that
 * answer's id. The boolean replies come back to the second onSuccess, which uses mPosition to find
 * the row. Finishing broadcasts types 9.
 */
package com.torviza.seeyou.ui.askandanswer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.adapter.askandanswers.SearchAnswersAdapter;
import com.torviza.seeyou.been.askandanswer.AnswerRespList;
import com.torviza.seeyou.been.askandanswer.QuestionDetails;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchAnswersActivity extends BaseActivity implements SearchAnswersAdapter.ITestImpls{

	private ListView lv_search_answers;
	private List<AnswerRespList> list = new ArrayList<AnswerRespList>();
	private SearchAnswersAdapter adapter;
	private TextView nickname;
	private TextView time;
	private TextView question;
	private TextView detail_question;
	private View inflate;
	private String answerdesc;//问题详情解答
	private String ask_nickname;
	private String createdate;
	private String title;//问题标题
	/**
	 * Row of the last best-answer or like request, read when the boolean reply arrives. Unlike
	 * does not set it.
	 */
	private int mPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String positionId = intent.getStringExtra("positionId");
		answerdesc = intent.getStringExtra("answerdesc");
		ask_nickname = intent.getStringExtra("ask_NickName");
		createdate = intent.getStringExtra("createdate");
		title = intent.getStringExtra("title");
		addBackTitleView("查看答案");
		addContentView(R.layout.activity_search_answers);
		request(RequestObjectFactory.questionDetails(positionId));
		initView();
	}

	private void initView() {

		lv_search_answers = (ListView) findViewById(R.id.lv_search_answers);

		nickname = (TextView) findViewById(R.id.nickname);
		nickname.setText(ask_nickname);
		
		time = (TextView) findViewById(R.id.time);
		time.setText(createdate);
		question = (TextView) findViewById(R.id.question);
		question.setText("Q: " + title);
		detail_question = (TextView) findViewById(R.id.detail_question);
		detail_question.setText(answerdesc);
	}

	
	@Override
	protected void onSuccess(int requestCode, Object responseObject) {
		super.onSuccess(requestCode, responseObject);
		if (requestCode == QUESTIONDETAILS) {

			QuestionDetails details = (QuestionDetails) responseObject;

			// On a null reply the list stays as it was, and the adapter below is still built on
			// it.
			if (details != null) {
				// Appends rather than replaces, so a second details reply would add its answers
				// after the first ones.
				list.addAll(details.getAnswerRespList());
			}
			
			adapter = new SearchAnswersAdapter(this, list, SearchAnswersActivity.this);
			lv_search_answers.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			lv_search_answers.postInvalidate();
		}
	}

	@Override
	public void onItemDo(int position) {
		mPosition = position;
		// The position indexes list directly, the same list the adapter was given.
		request(RequestObjectFactory.bestAnswer(list.get(position).getId()));
	}

	@Override
	public void onItemLike(final int position) {
		mPosition = position;
		request(RequestObjectFactory.zanAnswer(list.get(position).getId()));
	}
	
	@Override
	public void onItemNoLike(int position) {
		request(RequestObjectFactory.zanCancel(list.get(position).getId()));
		// The redraw runs right after the request is sent, not in the ZANCANCEL reply.
		adapter.notifyDataSetChanged();
		lv_search_answers.postInvalidate();
	}

	@Override
	protected void onSuccess(int requestCode, boolean result) {
		super.onSuccess(requestCode, result);
		if (requestCode == BESTANSWER) {
			// The item is marked too, so a rebind of the row keeps the mark.
			list.get(mPosition).setBestAnswer(0);
			// getChildAt takes an index among visible rows: the chosen answer's position less the first
			// visible one.
			View row = lv_search_answers.getChildAt(mPosition - lv_search_answers.getFirstVisiblePosition());
			// Null when the row is scrolled off screen. For example, mPosition 2 with first
			// visible position 5 gives index -3, and then only the list item carries the mark.
			if (row != null) {
			ImageView imageView = (ImageView)  row.findViewById(R.id.iv_zuijia);
			imageView.setVisibility(View.VISIBLE);
			
			TextView bestAnswer = (TextView)  row.findViewById(R.id.btn_answer);
			bestAnswer.setText("已最佳");
			}
		}else if (requestCode == ZANANSWER) {
			showToast("成功点赞");
			
		}else if (requestCode == ZANCANCEL) {
			showToast("赞取消");
			
		}
		}
	
	@Override
	public void finish()
	{
		super.finish();
		Intent intent = new Intent();
		intent.setAction("com.torviza.ecd.askandanswer");
		intent.putExtra("types","9");//9:来自查看答案界面
		sendBroadcast(intent);
	}

}
