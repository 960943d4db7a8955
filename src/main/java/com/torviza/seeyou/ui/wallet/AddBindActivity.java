/*
 * Shows the add-binding form under a back-titled header, using the shared BaseActivity helpers to
 * install the title and the content layout. onCreate must add the content layout before findView
 * runs, because every lookup searches that layout.
 */
package com.torviza.seeyou.ui.wallet;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.torviza.seeyou.R;
import com.torviza.seeyou.ui.BaseActivity;

public class AddBindActivity extends BaseActivity{

    RelativeLayout mTypeLayout;
    RelativeLayout mAccountNumLyaout;
    RelativeLayout mCardNameLayout;
    RelativeLayout mAccountNameLayout;
    RelativeLayout mPhoneLayout;

    private EditText mEtCardNum,mEtCardName,mEtPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBackTitleView(getString(R.string.AddTo_0424));
        addContentView(R.layout.activity_add_bind);
        findView();
    }

    /**
     * Binds the five row containers and three input fields from activity_add_bind. Any lookup of
     * an id missing from that layout yields null, and its cast then stores null.
     */
    private void findView(){
        mTypeLayout = (RelativeLayout) findViewById(R.id.rl_bind_type);
        mAccountNumLyaout = (RelativeLayout) findViewById(R.id.rl_bind_num);
        mCardNameLayout = (RelativeLayout) findViewById(R.id.rl_bind_idcard_type);
        mAccountNameLayout = (RelativeLayout) findViewById(R.id.rl_bind_name);
        mPhoneLayout = (RelativeLayout) findViewById(R.id.rl_bind_phone);
        mEtCardNum = (EditText) findViewById(R.id.et_card_num);
        mEtCardName = (EditText) findViewById(R.id.et_bind_name);
        mEtPhone = (EditText) findViewById(R.id.et_bind_phone);

    }

}
