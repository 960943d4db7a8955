/*
 * Lets the user change the nickname: the title-bar button hides the keyboard, trims the field and
 * sends the update, and a successful UPDATEUSERNAME reply shows a toast, returns the sent name in
 * extra "nickName" with result code 1000 and closes the screen.
 */
package com.torviza.seeyou.ui.userinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.torviza.seeyou.R;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.BaseActivity;

public class ChangeNameActivity extends BaseActivity {


    private EditText mEtNickName;
    private String mSentNickName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_change_name);

        initView();

        // Default result of code 1000 with no data, so backing out still reports 1000 without a
        // name.
        setResult(1000, null);
        addBackAndAddPictureTitleView(getString(R.string.ChangeNickname_0342), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintKbTwo();
                // No empty check here: blank or whitespace-only input is sent as an empty string.
                String nameNick = mEtNickName.getText().toString().trim();
                // Saved so the reply returns the exact name that was sent, even if the field
                // changes meanwhile.
                mSentNickName = nameNick;
                request(RequestObjectFactory.updateUserName(nameNick));
                // The trimmed nickname is returned and the screen closes only when tag 103 succeeds.
            }
        });
    }


    private void hintKbTwo() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the input method is active and a focused view with a
        // window token exists.
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    private void initView() {

        mEtNickName = (EditText) findViewById(R.id.et_nick_name);



    }

    @Override
    protected void onSuccess(int tag, boolean result) {
        super.onSuccess(tag, result);
        switch (tag) {
            case UPDATEUSERNAME:
                showToast(getString(R.string.SuccessfulRevision_0231));
                Intent intent = new Intent();
                intent.putExtra("nickName", mSentNickName);
                setResult(1000, intent);
                finish();
                break;

            default:
                break;
        }


    }
}
