/*
 * Shows one question with its answers and lets the user like or unlike an answer or go on to write
 * one. onCreate requests the details using the positionId extra. onSuccess fills the header,
 * caches the question fields and lists the answers. The adapter reports likes through onItemLike
 * and onItemDo with a row position into the same list it displays. The help button forwards the
 * cached fields to HelpAnswer.
 */
package com.torviza.seeyou.ui.askandanswer;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.adapter.askandanswers.DetailsProblemAdapter;
import com.torviza.seeyou.been.askandanswer.AnswerRespList;
import com.torviza.seeyou.been.askandanswer.QuestionDetails;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.utils.ListViewUtils;
import com.torviza.seeyou.utils.MatchListView;

import java.util.ArrayList;
import java.util.List;

public class DetailsProblemActivity extends BaseActivity implements DetailsProblemAdapter.ITestImplDetail{

    private TextView nickname, time, question,detail_question;
    private DetailsProblemAdapter adapter;
    private MatchListView lv_detail_ask;
    private ScrollView scrollView;
    private int flag = 0;
    private String AnswerDesc,CreateDate,Title, ask_NickName;//疑问的描述、时间、标题、昵称
    /**
     * Shared with the adapter: the like callbacks index this same list, so rows and entries must
     * stay aligned.
     */
    private List<AnswerRespList> list = new ArrayList<AnswerRespList>();
    private Button help_ask;
    /**
     * Filled from the response's id, not from the intent extra, and handed on to HelpAnswer.
     */
    private String positionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String questionId = getIntent().getStringExtra("positionId");
        addBackTitleView("问题详情");
        addContentView(R.layout.activity_detailsproblem);
        // Issued before initView, so onSuccess relies on the views being found before the response
        // is handled.
        request(RequestObjectFactory.questionDetails(questionId));
        initView();
    }

    public void initView() {
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        nickname = (TextView) findViewById(R.id.nickname);
        time = (TextView) findViewById(R.id.time);
        question = (TextView) findViewById(R.id.question);
        detail_question = (TextView) findViewById(R.id.detail_question);
        detail_question.setMovementMethod(ScrollingMovementMethod.getInstance());
        lv_detail_ask = (MatchListView) findViewById(R.id.lv_detail_ask);
        lv_detail_ask.setFocusable(false);
        help_ask = (Button) findViewById(R.id.help_ask);
        help_ask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DetailsProblemActivity.this,HelpAnswer.class);
                intent.putExtra("answerdesc",AnswerDesc);
                intent.putExtra("createdate",CreateDate);
                intent.putExtra("title",Title);
                intent.putExtra("positionId",positionId);
                intent.putExtra("ask_NickName",ask_NickName);
                startActivity(intent);
                // This screen closes, so after the answer is sent the flow ends on the success
                // screen rather than coming back here.
                finish();
            }
        });
    }

    @Override
    protected void onSuccess(int what, Object object) {
        super.onSuccess(what, object);
        if (what == QUESTIONDETAILS) {
            QuestionDetails details = (QuestionDetails) object;
            if(details!=null){
                //获取描述、时间、标题、昵称并赋值
                AnswerDesc = details.getAnswerDesc();
                CreateDate = details.getCreateDate();
                Title = details.getTitle();
                positionId = details.getId();
                ask_NickName = details.getNickName();
                nickname.setText(ask_NickName);
                detail_question.setText(AnswerDesc);
                time.setText(CreateDate);
                question.setText("Q:"+Title);
                // Appends to the existing list, so answers accumulate if this response is handled
                // more than once.
                list.addAll(details.getAnswerRespList());
            }
            // The adapter is rebuilt even when details is null, showing whatever the list already
            // holds.
            adapter = new DetailsProblemAdapter(DetailsProblemActivity.this,list,this);
            lv_detail_ask.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            lv_detail_ask.postInvalidate();//重绘
            scrollView.scrollTo(0,0);
            // The list sits inside a ScrollView, so its height is set from its rows; scrollTo(0,0)
            // first keeps the question header in view.
            new ListViewUtils().setListViewHeightBasedOnChildren(lv_detail_ask);//控制listview高度
        }
    }
    @Override
    protected void onSuccess(int what, boolean bool) {
        super.onSuccess(what, bool);
        // Both outcomes only show a toast; the list and adapter are not updated.
        if (what == ZANANSWER) {//回答点赞
            showToast("成功点赞");
            return;
        }
        if (what == ZANCANCEL) {//取消回答的点赞
            showToast("赞取消");
            return;
        }
    }

    @Override
    public void onItemDo(int position) {//第position个回答，取消点赞
        // Sends the id of the answer at that row; the same lookup backs onItemLike.
        request(RequestObjectFactory.zanCancel(list.get(position).getId()));
    }

    @Override
    public void onItemLike(int position) {//第position个回答，点赞
        request(RequestObjectFactory.zanAnswer(list.get(position).getId()));
    }
}
