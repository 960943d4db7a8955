/*
 * Edits the user's personal signature on the shared single-field layout, which is capped at 30
 * characters. The title-bar button sends the trimmed text through updateUserInfo, and success on
 * request code 103 hands it back to the caller and closes the screen. Result 1001 is set without
 * data at the start, so backing out yields 1001 with no extra, while a saved edit yields 1001 with
 * the remark extra.
 */
package com.torviza.seeyou.ui.userinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.torviza.seeyou.R;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.BaseActivity;

/**
 * 修改个性签名
 */
public class ChangeRemarkActivity extends BaseActivity {
    private EditText mEtNickName;
    private String mSentRemark;
    /**
     * Fallback text sent to the server instead of an empty signature; it is loaded in onCreate
     * before any click can use it.
     */
    private String nameIsEmpty;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_change_name);
        initView();
        nameIsEmpty = getString(R.string.ThisUserIsLazyAndHasNotFilledInAnything_0603);
        setResult(1001,null);
        addBackAndAddPictureTitleView(getString(R.string.ChangePersonalSignature_0361), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before the request so the success toast and the closing
                // screen are not covered.
                hintKbTwo();
                String remark = mEtNickName.getText().toString().trim();
                if (!TextUtils.isEmpty(remark)) {
                    request(RequestObjectFactory.updateUserInfo(null, null,  null,remark,null));
                } else {
                    request(RequestObjectFactory.updateUserInfo(null, null,  null,nameIsEmpty,null));
                }
                // Stored as typed even when empty, so after an empty submit the server holds the
                // fallback text but the caller receives an empty string in the remark extra.
                mSentRemark = remark;
            }
        });
    }

    /**
     * 强制隐藏虚拟键盘
     */
    private void hintKbTwo() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when a view has focus and that view has a window token;
        // without either there is no window to hide it from.
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
    private void initView() {
        mEtNickName = (EditText) findViewById(R.id.et_nick_name);
        mEtNickName.setHint(getString(R.string.Personalizedsignature_0636));
        InputFilter[] filters = {new InputFilter.LengthFilter(30)};
        mEtNickName.setFilters(filters);
    }

    @Override
    protected void onSuccess(int requestCode, boolean isSuccess) {
        super.onSuccess(requestCode, isSuccess);
        switch (requestCode) {
            //修改个性签名返回
            case 103:
                showToast(getString(R.string.SuccessfulRevision_0231));
                Intent intent = new Intent();
                intent.putExtra("remark", mSentRemark);
                setResult(1001,intent);
                finish();
                break;
        }
    }
}
