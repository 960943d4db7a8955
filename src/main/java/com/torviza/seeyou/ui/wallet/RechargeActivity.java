/*
 * Lets the user top up the wallet: type an amount, pick one payment method, then press recharge.
 * onClick keeps the method checkboxes exclusive, and the recharge button sends a server request
 * for the checked method. For mCbUPay it first opens the card picker and sends the request only
 * when a card comes back. onSuccess routes each response, by action code, to the matching SDK call
 * or screen. The final result arrives as a PayEvent on EventBus; the activity registers in
 * onCreate and unregisters in onDestroy.
 */
package com.torviza.seeyou.ui.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.dropin.DropInRequest;
import com.quamera.enets.listener.PaymentCallback;
import com.quamera.enets.network.PaymentRequestManager;
import com.quamera.enets.utils.result.NETSError;
import com.quamera.enets.utils.result.PaymentResponse;
import com.torviza.seeyou.R;
import com.torviza.seeyou.been.wallet.NetsBean;
import com.torviza.seeyou.event.PayEvent;
import com.torviza.seeyou.http.RequestDate;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.utils.CountryUtil;
import com.torviza.seeyou.utils.PayUtils;
import com.torviza.seeyou.utils.SharedPreferencesUtils;
import com.unionpay.UPPayAssistEx;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements PaymentCallback so the activity itself can be handed to the NETS request manager as
 * the listener for onResult and onFailure.
 */
public class RechargeActivity extends BaseActivity implements View.OnClickListener, PaymentCallback {

    private EditText mEtInputNmu;// 输入框
    private ImageView mIvClean;// 删除按钮
    private CheckBox mCbWx;// 微信按钮
    private CheckBox mCbZfb;// 支付宝
    private CheckBox mCbUPay;// 银联支付
    private CheckBox mCbNets;// Nets支付
    private CheckBox mCbPaypal;// PayPal支付
    private Button mBtnRecharge;// 充值按钮

    private LinearLayout mWxLayout;// 微信支付
    private LinearLayout mZfbLayuout;// 支付宝支付
    private LinearLayout mUpayLayout;// 银联支付
    private LinearLayout mNetsLayout;// Nets支付
    private LinearLayout mPayPalLayout;// PayPal支付
    private LinearLayout ll_recharge_fomopay;// FomoPay支付

    private CheckBox mCbFOMOPay;


    private static final int SELECT_CARD_CODE = 1;
    private BraintreeFragment mBraintreeFragment;
    /**
     * Holds the currency symbol that CountryUtil sets for the stored country.
     */
    TextView tag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBackTitleView(getString(R.string.Recharge_0013));
        addContentView(R.layout.activity_recharge);
        tag = findViewById(R.id.tag);
        CountryUtil.setSymbol(this, tag);
        mEtInputNmu = findViewById(R.id.et_recharge_num);
        mCbWx = findViewById(R.id.cb_recharge_wx);
        mCbZfb = findViewById(R.id.cb_recharge_zfb);
        mCbUPay = findViewById(R.id.cb_recharge_upay);
        mCbNets = findViewById(R.id.cb_recharge_ntspay);
        mCbPaypal = findViewById(R.id.cb_recharge_paypal);
        mCbFOMOPay = findViewById(R.id.cb_recharge_fomopay);

        mWxLayout = findViewById(R.id.ll_recharge_wx);
        mZfbLayuout = findViewById(R.id.ll_recharge_zfb);
        mUpayLayout = findViewById(R.id.ll_recharge_upay);
        mNetsLayout = findViewById(R.id.ll_recharge_ntspay);
        mPayPalLayout = findViewById(R.id.ll_recharge_paypal);
        ll_recharge_fomopay = findViewById(R.id.ll_recharge_fomopay);

        // With country "65" all six payment rows are hidden. Any other value, including the
        // default "", shows only the Wx and Zfb rows.
        String country = (String) SharedPreferencesUtils.getParam(this, "country", "");
        if ("65".equals(country)) {
            mWxLayout.setVisibility(View.GONE);
            mZfbLayuout.setVisibility(View.GONE);
            mUpayLayout.setVisibility(View.GONE);
            mNetsLayout.setVisibility(View.GONE);
            mPayPalLayout.setVisibility(View.GONE);
            ll_recharge_fomopay.setVisibility(View.GONE);
        } else {
            mWxLayout.setVisibility(View.VISIBLE);
            mZfbLayuout.setVisibility(View.VISIBLE);
            mUpayLayout.setVisibility(View.GONE);
            mNetsLayout.setVisibility(View.GONE);
            mPayPalLayout.setVisibility(View.GONE);
            ll_recharge_fomopay.setVisibility(View.GONE);
        }

        mBtnRecharge = findViewById(R.id.btn_recharge);
        mIvClean = findViewById(R.id.iv_recharge_clean);
        // Listeners sit on the rows, not the checkboxes, so tapping anywhere on a row selects that
        // method in onClick.
        mWxLayout.setOnClickListener(this);
        mZfbLayuout.setOnClickListener(this);
        mUpayLayout.setOnClickListener(this);
        mNetsLayout.setOnClickListener(this);
        mPayPalLayout.setOnClickListener(this);
        ll_recharge_fomopay.setOnClickListener(this);
        mBtnRecharge.setOnClickListener(this);
        mIvClean.setOnClickListener(this);

        mEtInputNmu.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // INVISIBLE rather than GONE keeps the clear icon's space, so the input field does
                // not shift as text comes and goes.
                if (s.length() > 0) {
                    mIvClean.setVisibility(View.VISIBLE);
                } else {
                    mIvClean.setVisibility(View.INVISIBLE);
                }
                // The button is enabled only from 0.01 upward, so "0.001" leaves it disabled, and so
                // do empty text and text that is no number, such as ".".
                float value;
                try {
                    value = Float.parseFloat(s.toString());
                } catch (NumberFormatException e) {
                    value = 0;
                }
                if (value >= 0.01f) {
                    mBtnRecharge.setEnabled(true);
                } else {
                    mBtnRecharge.setEnabled(false);
                }
            }
        });
        // Must be paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onFailure(RequestDate requestDate) {
        super.onFailure(requestDate);
        if (mLoadAnimationDialog != null && mLoadAnimationDialog.isShowing())
            mLoadAnimationDialog.dismiss();
        showToast(requestDate.msg);
    }

    @Override
    protected void onSuccess(int action, Object o) {
        super.onSuccess(action, o);
        if (mLoadAnimationDialog != null && mLoadAnimationDialog.isShowing())
            mLoadAnimationDialog.dismiss();
        // Each action code carries a different payload in o: a string for mCbZfb, XML for mCbWx,
        // JSON with "tn" for UnionPay, a NetsBean for NETS, JSON with "clientToken" for PayPal,
        // and a URL string for FomoPay.
        if (GETALIPAYORDERID == action) {//支付宝支付
            PayUtils.payIntent(this, String.valueOf(o));
        } else if (GETALIWIXINPAY == action) {//微信支付
            PayUtils.invokeWxPay(this, PayUtils.parseXml(String.valueOf(o)));
        } else if (GETALIUPAY == action) {
            try {
                // If the JSON does not parse, the error is only printed; no payment starts and the
                // user sees no message.
                UPPayAssistEx.startPay(this, null, null, new JSONObject(String.valueOf(o)).optString("tn"), "01");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (GET_ALL_NETS_PAY == action) {   //nets
            NetsBean netsBean = (NetsBean) o;
            makePayment(netsBean);

        } else if (721 == action) {   //paypal
            try {
                // A missing "clientToken" key makes optString return "", and that empty token is
                // still passed to Drop-in.
                JSONObject json = new JSONObject((String) o);
                String token = json.optString("clientToken");
                showPayPalDropIn(token);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (GET_FOMO_PAY == action) {   //fomopay
            // The URL from the server is opened in FomoPayWebActivity under the "url" extra.
            String url = (String) o;
            Log.e("fomo", "fomo" + url);
            Intent intent = new Intent(this, FomoPayWebActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View view) {
        // Each payment-row case checks its own box and clears the other five, so at most one
        // method is checked at a time.
        switch (view.getId()) {
            case R.id.ll_recharge_wx:// 微信支付
                mCbWx.setChecked(true);
                mCbZfb.setChecked(false);
                mCbUPay.setChecked(false);
                mCbNets.setChecked(false);
                mCbPaypal.setChecked(false);
                mCbFOMOPay.setChecked(false);
                break;
            case R.id.ll_recharge_zfb:// 支付宝支付
                mCbWx.setChecked(false);
                mCbZfb.setChecked(true);
                mCbUPay.setChecked(false);
                mCbNets.setChecked(false);
                mCbPaypal.setChecked(false);
                mCbFOMOPay.setChecked(false);
                break;
            case R.id.ll_recharge_upay:// 银联支付
                mCbWx.setChecked(false);
                mCbZfb.setChecked(false);
                mCbUPay.setChecked(true);
                mCbNets.setChecked(false);
                mCbPaypal.setChecked(false);
                mCbFOMOPay.setChecked(false);
                break;
            case R.id.ll_recharge_ntspay:// Nets支付
                mCbWx.setChecked(false);
                mCbZfb.setChecked(false);
                mCbUPay.setChecked(false);
                mCbNets.setChecked(true);
                mCbPaypal.setChecked(false);
                mCbFOMOPay.setChecked(false);
                break;
            case R.id.ll_recharge_paypal:// Paypal支付
                mCbWx.setChecked(false);
                mCbZfb.setChecked(false);
                mCbUPay.setChecked(false);
                mCbNets.setChecked(false);
                mCbPaypal.setChecked(true);
                mCbFOMOPay.setChecked(false);
                break;
            case R.id.ll_recharge_fomopay:// Fomo支付
                mCbWx.setChecked(false);
                mCbZfb.setChecked(false);
                mCbUPay.setChecked(false);
                mCbNets.setChecked(false);
                mCbPaypal.setChecked(false);
                mCbFOMOPay.setChecked(true);
                break;

            case R.id.btn_recharge:// 充值
                // The watcher enables this button only for values of 0.01 or more, so a tap here
                // normally passes this check. Empty text is tested first so parseFloat never sees
                // "".
                if (TextUtils.isEmpty(mEtInputNmu.getText()) || !(Float.parseFloat(mEtInputNmu.getText().toString()) > 0)) {
                    showToast("充值金额须大于等于0.01");
                    return;
                }
                // The dialog opens for every method except mCbUPay, because that method opens the
                // card picker instead of a request. onSuccess or onFailure dismisses it.
                if (mLoadAnimationDialog != null && (mCbWx.isChecked() || mCbZfb.isChecked() || mCbNets.isChecked()
                        || mCbPaypal.isChecked() || mCbFOMOPay.isChecked())) mLoadAnimationDialog.show();
                if (mCbWx.isChecked()) {// 微信
                    // The amount goes to the server as the raw typed text, for example "10.50".
                    // The PayPal request below carries no amount.
                    request(RequestObjectFactory.getRechargeWxPay(mEtInputNmu.getText().toString()));
                } else if (mCbZfb.isChecked()) {
                    request(RequestObjectFactory.getRechargeOrderId(mEtInputNmu.getText().toString()));
                } else if (mCbUPay.isChecked()) {
                    // The UnionPay request is deferred until onActivityResult gets RESULT_OK for
                    // SELECT_CARD_CODE.
                    startActivityForResult(new Intent(this, SelectBankCardActivity.class), SELECT_CARD_CODE);
                } else if (mCbNets.isChecked()) {
                    request(RequestObjectFactory.getRechargeNets(mEtInputNmu.getText().toString()));
                } else if (mCbPaypal.isChecked()) {
                    request(RequestObjectFactory.getClientToken());
                } else if (mCbFOMOPay.isChecked()) {
                    request(RequestObjectFactory.getFomoPay(mEtInputNmu.getText().toString()));
                }
                break;
            case R.id.iv_recharge_clean:// 删除
                // Setting "" fires the watcher, which hides the clear icon and disables the
                // recharge button.
                mEtInputNmu.setText("");
                break;
        }
    }

    /**
     * Request code used when the PayPal Drop-in screen is started.
     */
    private static final int REQUEST_CODE = 1;

    /**
     * Hands the key id, MAC and transaction request from the server's NetsBean to the NETS
     * manager, passing this activity as both context and callback. Any exception is swallowed, and
     * onSuccess has already closed the loading dialog, so the screen simply stays as it was.
     */
    private void makePayment(NetsBean netsBean) {

        PaymentRequestManager paymentRequestManager = PaymentRequestManager.getSharedInstance();
        // Sending Payment Request to NETS Payment Gateway.
        try {
            paymentRequestManager.sendPaymentRequest(netsBean.getKeyId(), netsBean.getMac(), netsBean.getTxnReq(), RechargeActivity.this, this);
        } catch (Exception e) {
        }
    }

    /**
     * Builds a Drop-in request from the server's client token and starts its screen. Exceptions
     * are swallowed, so a bad token leaves the screen unchanged.
     */
    public void showPayPalDropIn(String clientToken) {
        try {
            DropInRequest dropInRequest = new DropInRequest()
                    .clientToken(clientToken);
            startActivityForResult(dropInRequest.getIntent(this), REQUEST_CODE);

        } catch (Exception e) {

        }
    }

    /**
     * Runs on the main thread. Code 0 closes the screen; any other code shows a failure toast and
     * keeps the screen open for another try.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnEventMessage(PayEvent event) {
        if (event.getCode() == 0) {
            showToast("支付完成");
            finish();
        } else {
            showToast("支付失败");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the card picker sends the UnionPay request, using the amount still
        // in the field. A cancelled pick does nothing, and the "card_bean" extra is not read here.
        switch (requestCode) {
            case SELECT_CARD_CODE:
                if (resultCode == RESULT_OK) {
                    request(RequestObjectFactory.getRechargeUPay(mEtInputNmu.getText().toString()));
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only logs the NETS response and does not close the screen.
     */
    @Override
    public void onResult(PaymentResponse paymentResponse) {
        Log.e("llala", "" + paymentResponse);
    }

    @Override
    public void onFailure(NETSError netsError) {

    }
}
