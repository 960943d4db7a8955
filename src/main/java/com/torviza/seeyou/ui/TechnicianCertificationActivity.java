/*
 * Technician certification screen with two routes: a six-box invite code or two different friend
 * accounts. Each route checks its input, builds a request with RequestObjectFactory and sends it
 * through the inherited request(). On success the activity sets result code 1400 with an
 * "already_verify" extra for its caller.
 */
package com.torviza.seeyou.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.torviza.seeyou.R;
import com.torviza.seeyou.http.RequestObjectFactory;

/*技师认证*/
public class TechnicianCertificationActivity extends BaseActivity implements View.OnClickListener {
    /**
     * frist to sixth each hold one character of the invite code; help_verify_one and
     * help_verify_two hold the two friend accounts.
     */
    private EditText frist, second, third, fourth, fifth, sixth, help_verify_one, help_verify_two;
    private Button btn_immediately_verify, send_verify_number;
    private String str_help_verify_one, str_help_verify_two;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBackTitleView("技师认证");
        addContentView(R.layout.activity_jishirenzheng);
        initView();
    }

    private void initView() {

        frist = (EditText) findViewById(R.id.frist);
        // Only the first five boxes get the watcher, since focus has nowhere to advance after the
        // sixth.
        frist.addTextChangedListener(textWatcher);
        second = (EditText) findViewById(R.id.second);
        second.addTextChangedListener(textWatcher);
        third = (EditText) findViewById(R.id.third);
        third.addTextChangedListener(textWatcher);
        fourth = (EditText) findViewById(R.id.fourth);
        fourth.addTextChangedListener(textWatcher);
        fifth = (EditText) findViewById(R.id.fifth);
        fifth.addTextChangedListener(textWatcher);
        sixth = (EditText) findViewById(R.id.sixth);

        btn_immediately_verify = (Button) findViewById(R.id.btn_immediately_verify);
        btn_immediately_verify.setOnClickListener(this);
        help_verify_one = (EditText) findViewById(R.id.help_verify_one);
        help_verify_two = (EditText) findViewById(R.id.help_verify_two);


        send_verify_number = (Button) findViewById(R.id.send_verify_number);
        send_verify_number.setOnClickListener(this);

    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Checks run in order on each edit, so focus ends after the highest box holding one
            // character; example: with boxes one and two filled, second then third get focus, and
            // third keeps it.
            if (frist.length() == 1) {
                second.requestFocus();
            }
            if (second.length() == 1) {
                third.requestFocus();

            }
            if (third.length() == 1) {
                fourth.requestFocus();

            }
            if (fourth.length() == 1) {
                fifth.requestFocus();

            }
            if(fifth.length()==1){
                sixth.requestFocus();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_immediately_verify:
                String str_frist = frist.getText().toString().trim();
                String str_second = second.getText().toString().trim();
                String str_third = third.getText().toString().trim();
                String str_fourth = fourth.getText().toString().trim();
                String str_fifth = fifth.getText().toString().trim();
                String str_sixth = sixth.getText().toString().trim();
                // All six boxes must be non-empty after trimming; otherwise a toast says the
                // invite code cannot be empty.
                if (str_frist.isEmpty() || str_second.isEmpty() || str_third.isEmpty() || str_fourth.isEmpty() || str_fifth.isEmpty() || str_sixth.isEmpty()) {
                    showToast("邀请验证码不能为空");
                } else {

                    // Example: "1","2","3","4","5","6" join to "123456" with no separator.
                    String invite_number = str_frist + str_second + str_third + str_fourth + str_fifth + str_sixth;
                    request(RequestObjectFactory.getInviteCodeValidation(invite_number));

                }

                break;
            case R.id.send_verify_number:
                str_help_verify_one = help_verify_one.getText().toString().trim();
                str_help_verify_two = help_verify_two.getText().toString().trim();

                // Both accounts are required and must differ; valid ones are sent as one
                // comma-joined string, e.g. "a,b".
                if (str_help_verify_one.isEmpty() || str_help_verify_two.isEmpty()) {
                    showToast("好友账号不能为空");
                } else if (str_help_verify_one.equals(str_help_verify_two)) {
                    showToast("不能重复输入");
                } else {

                    String accounts = str_help_verify_one + "," + str_help_verify_two;
                    request(RequestObjectFactory.getFriendHelpVerification(accounts));
                }

                break;
        }
    }


    /**
     * Both request names give the same toast and result; the activity sets its result but does not
     * finish here.
     */
    @Override
    protected void onSuccess(int requestName, boolean success) {
        super.onSuccess(requestName, success);
        Intent intent = new Intent();
        if (requestName == INVITECODEVALIDATION) {
            showToast("验证成功");
            intent.putExtra("already_verify", "已验证");
            setResult(1400, intent);

        }
        if (requestName == FRIENDHELPVERIFICATION) {
            showToast("验证成功");
            intent.putExtra("already_verify", "已验证");
            setResult(1400, intent);
        }

    }


}
