/*
 * Takes a refuel top-up amount from the intent extra "price" and starts payment when the recharge
 * button is pressed. The amount is shown as passed in, and tapping the mLl_recharge_wx or
 * mLl_recharge_zfb row checks its box and clears the others. Pressing recharge checks the
 * displayed amount, then sends either the getBusinessPaymenteWxPay or the
 * getBusinessPaymentOrderId request with the price, the type "1" and cardId, depending on which
 * box is checked. onSuccess hands the GETALIPAYORDERID reply to PayUtils.payIntent and parses the
 * GETALIWIXINPAY reply as XML for PayUtils.invokeWxPay.
 */
package com.torviza.seeyou.ui.wallet.oil;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.utils.PayUtils;
import com.torviza.seeyou.utils.SharedPreferencesUtils;

public class RefuelingOilPayActivity extends BaseActivity implements View.OnClickListener {

    private CheckBox mCbWx;
    private CheckBox mCbZfb;
    private CheckBox mCbUPay;
    private CheckBox mCbNets;
    private CheckBox mCbPaypal;
    private TextView mTv_recharge_num;
    private Button mBtnRecharge;
    private String mPrice;
    private String mPostId;
    private LinearLayout mLl_recharge_wx;
    private LinearLayout mLl_recharge_zfb;
    private String cardId;
    private String userId;
    private TextView tag_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBackTitleView(getString(R.string.Recharge_0013));
        addContentView(R.layout.activity_refueling_oil_pay);

        mTv_recharge_num = (TextView) findViewById(R.id.tv_recharge_num);
        mCbWx = (CheckBox) findViewById(R.id.cb_recharge_wx);
        mCbZfb = (CheckBox) findViewById(R.id.cb_recharge_zfb);
        mCbUPay = (CheckBox) findViewById(R.id.cb_recharge_upay);
        mCbNets = (CheckBox) findViewById(R.id.cb_recharge_ntspay);
        mCbPaypal = (CheckBox) findViewById(R.id.cb_recharge_paypal);
        mBtnRecharge = (Button) findViewById(R.id.btn_recharge);
        mLl_recharge_wx = (LinearLayout) findViewById(R.id.ll_recharge_wx);
        mLl_recharge_zfb = (LinearLayout) findViewById(R.id.ll_recharge_zfb);
        tag_tv = (TextView) findViewById(R.id.tag_tv);
        // currency symbol depends on the stored country code
        String country = SharedPreferencesUtils.getParam(this, "country", "").toString();
        // The stored "country" value picks the symbol shown next to the amount: "65" shows $, and
        // any other value shows ¥.
        if ("65".equals(country)) {
            tag_tv.setText("$");
        } else {
            tag_tv.setText("¥");
        }
        // initIntent must run after the views are found, because it writes the price into
        // mTv_recharge_num.
        initIntent();
        initListener();
    }

    private void initListener() {
        mBtnRecharge.setOnClickListener(this);
        mLl_recharge_wx.setOnClickListener(this);
        mLl_recharge_zfb.setOnClickListener(this);
    }

    private void initIntent() {
        Intent intent = getIntent();
        mPrice = intent.getStringExtra("price");
        mPostId = intent.getStringExtra("postId");
        cardId = intent.getStringExtra("cardId");
        userId = intent.getStringExtra("mUserId");
        Log.i("OUTPUT", cardId + "===================================");
        mTv_recharge_num.setText(mPrice);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_recharge:
                // The check reads the displayed text, which initIntent filled from the price
                // extra: empty text or a value not above 0, such as "0" or "-1", shows the toast,
                // while "0.01" passes.
                if (TextUtils.isEmpty(mTv_recharge_num.getText()) || !(Float.parseFloat(mTv_recharge_num.getText().toString()) > 0)) {
                    showToast("充值金额须大于等于0.01");
                } else {
                    // The loading dialog is shown only when a request will be sent, that is, when
                    // one of the two boxes that lead to a request is checked.
                    if (mLoadAnimationDialog != null && (mCbWx.isChecked() || mCbZfb.isChecked())) {
                        mLoadAnimationDialog.show();
                    }
                    // If both boxes are checked, mCbWx wins; if neither is checked, the press
                    // sends nothing.
                    if (mCbWx.isChecked()) {
                        request(RequestObjectFactory.getBusinessPaymenteWxPay(mPrice, "1", cardId));
                    } else if (mCbZfb.isChecked()) {
                        request(RequestObjectFactory.getBusinessPaymentOrderId(mPrice, "1", cardId));
                    }
                }


                break;
            case R.id.ll_recharge_wx:
                // Each row click checks its own box and unchecks the other four, so at most one
                // method stays selected.
                mCbWx.setChecked(true);
                mCbZfb.setChecked(false);
                mCbUPay.setChecked(false);
                mCbNets.setChecked(false);
                mCbPaypal.setChecked(false);
                break;
            case R.id.ll_recharge_zfb:
                mCbWx.setChecked(false);
                mCbZfb.setChecked(true);
                mCbUPay.setChecked(false);
                mCbNets.setChecked(false);
                mCbPaypal.setChecked(false);
                break;
            case R.id.ll_recharge_upay:
                mCbWx.setChecked(false);
                mCbZfb.setChecked(false);
                mCbUPay.setChecked(true);
                mCbNets.setChecked(false);
                mCbPaypal.setChecked(false);
                break;
            case R.id.ll_recharge_ntspay:
                mCbWx.setChecked(false);
                mCbZfb.setChecked(false);
                mCbUPay.setChecked(false);
                mCbNets.setChecked(true);
                mCbPaypal.setChecked(false);
                break;
            case R.id.ll_recharge_paypal:
                mCbWx.setChecked(false);
                mCbZfb.setChecked(false);
                mCbUPay.setChecked(false);
                mCbNets.setChecked(false);
                mCbPaypal.setChecked(true);
                break;

        }
    }

    @Override
    protected void onSuccess(int responseCode, Object dates) {
        super.onSuccess(responseCode, dates);
        // Dismissed before the switch, so the dialog closes whichever reply arrives.
        if (mLoadAnimationDialog != null) {
            mLoadAnimationDialog.dismiss();
        }
        switch (responseCode) {
            case GETALIPAYORDERID:
                // The GETALIPAYORDERID reply is passed on as a string as it is.
                PayUtils.payIntent(this, String.valueOf(dates));
                break;
            case GETALIWIXINPAY:
                // This reply is turned into a string and parsed as XML before being passed to
                // invokeWxPay.
                PayUtils.invokeWxPay(this, PayUtils.parseXml(String.valueOf(dates)));
                break;
        }

    }
}
