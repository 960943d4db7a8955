/*
 * Lets the user answer a question. The question's description, date, title, asker name and id
 * arrive as intent extras from the details screen and are shown read-only. The typed answer is
 * length-checked and sent with the question id. A successful ANSWERQUESTION response opens
 * ReleaseSuccessActivity and closes this screen.
 */
package com.torviza.seeyou.ui.askandanswer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torviza.seeyou.R;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.BaseActivity;

public class HelpAnswer extends BaseActivity implements View.OnClickListener{
    private TextView nickname, time, question,detail_question;
    private EditText et_answer;
    private Button summit_help_ask;
    private String AnswerDesc,CreateDate,Title, ask_NickName;//疑问的描述、时间、标题、昵称
    private String positionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBackTitleView("帮助回答");
        addContentView(R.layout.activity_want_help_answer);
        Intent intent = getIntent();
        AnswerDesc = intent.getStringExtra("answerdesc");
        CreateDate = intent.getStringExtra("createdate");
        Title = intent.getStringExtra("title");
        positionId = intent.getStringExtra("positionId");
        ask_NickName = intent.getStringExtra("ask_NickName");
        initView();
    }

    private void initView() {
        nickname = (TextView) findViewById(R.id.nickname);
        nickname.setText(ask_NickName);
        time = (TextView) findViewById(R.id.time);
        question = (TextView) findViewById(R.id.question);
        detail_question = (TextView) findViewById(R.id.detail_question);
        time.setText(CreateDate);
        question.setText("Q:"+Title);
        detail_question.setText(AnswerDesc);
        et_answer = (EditText) findViewById(R.id.et_answer);
        summit_help_ask = (Button) findViewById(R.id.summit_help_ask);
        summit_help_ask.setOnClickListener(this);//提交回答按钮
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.summit_help_ask){
            String answerData = et_answer.getText().toString().trim();
            // Counted after trim: 29 characters are rejected, while 30 and 1000 both pass.
            if(answerData.length()<30 || answerData.length() > 1000){
                Toast.makeText(this,"30-1000字",Toast.LENGTH_SHORT).show();
                return;
            }
            // positionId is the question id passed from the details screen.
            request(RequestObjectFactory.answerQuestion(answerData,positionId));
        }
    }

    @Override
    protected void onSuccess(int what, boolean bool) {
        super.onSuccess(what, bool);
        if(what == ANSWERQUESTION){
            //跳转到成功界面
            Intent intent = new Intent(this,ReleaseSuccessActivity.class);
            // Only the type marker "answer", the title and the date are forwarded; the answer text
            // itself is not.
            intent.putExtra("type","answer");
            intent.putExtra("title",Title);
            intent.putExtra("createdate",CreateDate);
            startActivity(intent);
            finish();
        }
    }
}
