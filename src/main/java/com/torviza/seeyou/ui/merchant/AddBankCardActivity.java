/*
 * Walks the user through binding a bank card in two stages on one screen. Typing a card number
 * enables the next button once it has more than five characters. Next sends a card-info lookup,
 * and its reply hides the card-number panel and shows the bank name with the card's last five
 * characters. The user then picks a region code, enters a phone number and asks for an SMS code.
 * That reply stores the key, starts a 60-second resend countdown and enables submit. Submit sends
 * the card number, user name, phone, key, entered code and the old_pwd extra in one request, and
 * the bind reply closes the screen.
 */
package com.torviza.seeyou.ui.merchant;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.response.register.RegisterSendResp;
import com.torviza.seeyou.http.RequestDate;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.ui.RegionListActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 增加银行卡卡号界面
 */

public class AddBankCardActivity extends BaseActivity implements View.OnClickListener {
    private EditText mEtCardNo;
    private Button mBtnNext,mBtnSendSms;
    private TextView mTvCardNo, mTvRegion;
    private RelativeLayout mRlayout;
    /**
     * mCardNo is captured when next is clicked and reused later by the submit request; key comes
     * from the SMS reply and stays null until a code has been sent successfully.
     */
    private String mCardNo,key;
    private ImageView mIvClean;
    private Button mBtnSubmit;
    private EditText mEtUserName, mEtUserIdCard;
    private EditText mEtPhoneValid;
    private EditText mEtPhoneNo;
    private String mPhoneStr;
    /**
     * Default region prefix, replaced by the regionCode that the region list returns.
     */
    private String mRegionCode = "+86";
    private String mPwdStr;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBackTitleView("增加银行卡");
        addContentView(R.layout.activity_add_bank_card);


        findViewById(R.id.btn_add_next).setOnClickListener(this);
        mTvRegion = (TextView) findViewById(R.id.tv_phone);
        mTvRegion.setOnClickListener(this);
        mRlayout = (RelativeLayout) findViewById(R.id.rl_input_card_id);
        mEtCardNo = (EditText) findViewById(R.id.et_card_no);
        mEtPhoneValid = (EditText) findViewById(R.id.et_phone_valid);
        mEtPhoneNo = (EditText) findViewById(R.id.et_phone);
        mBtnNext = (Button) findViewById(R.id.btn_add_next);
        mBtnSubmit = (Button) findViewById(R.id.btn_submit);
        mIvClean = (ImageView) findViewById(R.id.btn_clean);
        mTvCardNo = (TextView) findViewById(R.id.tv_card_no);
        mEtUserName = (EditText) findViewById(R.id.et_user_name);
        mEtUserIdCard = (EditText) findViewById(R.id.et_user_idcard);
        mBtnSendSms = (Button) findViewById(R.id.btn_send_sms);
        // Password handed in by the caller under old_pwd; it is forwarded unchanged in the bind
        // request.
        mPwdStr = getIntent().getStringExtra("old_pwd");
        initAction();
        // The card-number panel starts visible and is hidden only after a successful card-info
        // lookup.
        mRlayout.setVisibility(View.VISIBLE);
    }

    private void initAction() {
        mEtCardNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    mIvClean.setVisibility(View.VISIBLE);
                } else {
                    mIvClean.setVisibility(View.INVISIBLE);
                }
                // Next is enabled only at six or more characters, e.g. five characters keep it
                // disabled and six enable it.
                if (!TextUtils.isEmpty(s) && s.length() > 5) {
                    mBtnNext.setEnabled(true);
                } else {
                    mBtnNext.setEnabled(false);
                }
            }
        });
        mIvClean.setOnClickListener(this);
        mBtnSendSms.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
        // Submit stays disabled until an SMS code has been sent successfully, because the bind
        // request needs the key from that reply.
        mBtnSubmit.setEnabled(false);
        mBtnNext.setOnClickListener(this);
        mBtnSendSms.setText(getString(R.string.PleaseGetTheAuthenticationCode_0244));
    }
    /**
     * Runs for 60 seconds and ticks once a second; e.g. with 42000 ms left the button reads 42
     * followed by the resend text. It is started by the SMS reply and cancelled in onDestroy.
     */
    CountDownTimer downTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            mBtnSendSms.setText(millisUntilFinished / 1000 + getString(R.string.RepeatInSeconds_0112));
            mBtnSendSms.setEnabled(false);
        }

        @Override
        public void onFinish() {
            mBtnSendSms.setEnabled(true);
            mBtnSendSms.setText(getString(R.string.PleaseGetTheAuthenticationCode_0244));
        }

    };
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send_sms://发送验证码
                mPhoneStr = mEtPhoneNo.getText().toString();
                if (TextUtils.isEmpty(mPhoneStr)){
                    showToast(getString(R.string.PleaseEnterYourCellPhoneNumber_0099));
                    return;
                }
                // The loading dialog shown before each request is dismissed in onSuccess(int,
                // Object) and in onFailure.
                mLoadAnimationDialog.show();
                // Sends the phone with the current region prefix; an empty phone returns early
                // with a toast and never reaches this request.
                request(RequestObjectFactory.getBindphone(mPhoneStr,mRegionCode));
                break;
            case R.id.btn_add_next:
                mCardNo = mEtCardNo.getText().toString().trim();
                mLoadAnimationDialog.show();
                request(RequestObjectFactory.getCardInfoByCardNo(mCardNo));
                break;
            case R.id.btn_clean:
                mEtCardNo.setText("");
                break;
            case R.id.btn_submit:
                mLoadAnimationDialog.show();
                // Uses mCardNo from the last next click and mPhoneStr from the last SMS request,
                // not the current field text, so editing the phone after sending does not change
                // what is bound.
                request(RequestObjectFactory.bindBankCard(mCardNo,mEtUserName.getText().toString(),mPhoneStr,key,mEtPhoneValid.getText().toString(),mPwdStr));
                break;
            case R.id.tv_phone:
                // REQUEST_REGION_CODE must match the request code checked in onActivityResult.
                startActivityForResult(new Intent(this,RegionListActivity.class), REQUEST_REGION_CODE);
                break;
        }
    }

    @Override
    protected void onSuccess(int requestType, boolean success) {
        super.onSuccess(requestType, success);
        if (requestType==BIND_BANK_CARD){
            finish();
        }
    }

    @Override
    protected void onSuccess(int requestType, Object object) {
        super.onSuccess(requestType, object);
        mLoadAnimationDialog.dismiss();
        if (requestType == GET_CARD_INFO_BY_CARD_NO) {
            try {
                JSONObject jsonObject = new JSONObject(String.valueOf(object));
                String bankName = jsonObject.optString("bank");
                String cardType = jsonObject.optString("cardType");
                // Shows the bank name with the card's last five characters, e.g. 6222021234567890
                // gives Bank(67890). On a JSONException the panel stays visible so the user can
                // try again.
                mTvCardNo.setText(bankName + "(" + mCardNo.substring(mCardNo.length() - 5, mCardNo.length()) + ")");
                mRlayout.setVisibility(View.GONE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if (requestType == BIND_BANK_CARD){
            finish();
        }else if (requestType == BINDPHONE){
         showToast("发送验证码成功");
            // Starting the countdown disables the send button until it finishes.
            downTimer.start();
            mBtnSubmit.setEnabled(true);
            RegisterSendResp resp = (RegisterSendResp) object;
            key = resp.getKey();      //获取key
        }
    }

    @Override
    protected void onFailure(RequestDate requestDate) {
        super.onFailure(requestDate);
        mLoadAnimationDialog.dismiss();
        showToast(requestDate.msg);
    }
    @Override
    protected void onDestroy() {
        // Cancelling before destroy stops pending ticks from updating the button after the screen
        // is gone.
        downTimer.cancel();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result from the region list updates the prefix; cancelling keeps the
        // previous one.
        if (requestCode ==REQUEST_REGION_CODE&&resultCode==RESULT_OK){
            mRegionCode = data.getStringExtra("regionCode");
            mTvRegion.setText(mRegionCode);
        }
    }
}
