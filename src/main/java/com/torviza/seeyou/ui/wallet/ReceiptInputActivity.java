/*
 * Collects an amount in one of two modes, chosen by whether the "paymentParam" extra is present.
 * With the extra, it reads paymentCode from that URI and submits a receive-money request with the
 * amount and remark. On success it shows a popup whose button closes the screen. Without the
 * extra, it acts as an amount picker and returns the value as a float "amount" extra through
 * setResult.
 */
package com.torviza.seeyou.ui.wallet;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.wallet.ReceiptSuccessBean;
import com.torviza.seeyou.http.RequestDate;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.ui.BasePopupWindow;
import com.torviza.seeyou.view.walletpopup.PaymentSuccessPopup;

/**
 * 文件介绍：收款特有页面;
 */
public class ReceiptInputActivity extends BaseActivity {


    private Button mSmb;
    private EditText mReceiptInput;
    private EditText mReceiptRemarks;
    /**
     * True only when no "paymentParam" was given, which selects the return-a-result mode.
     */
    private boolean isNeadBack = false;
    /**
     * Set only in request mode, and null when the URI has no paymentCode parameter.
     */
    private String paymentCode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBackTitleView(getString(R.string.SettingAmount_0035));
        addContentView(R.layout.activity_receipt_input);
        mReceiptInput = (EditText) findViewById(R.id.et_receipt_input);
        mReceiptRemarks = (EditText) findViewById(R.id.et_receipt_remarks);
        mSmb = (Button) findViewById(R.id.btn_submit);
        String mPaymentIntentStr = getIntent().getStringExtra("paymentParam");

        if (!TextUtils.isEmpty(mPaymentIntentStr)) {
            paymentCode = Uri.parse(mPaymentIntentStr).getQueryParameter("paymentCode");
            isNeadBack = false;
        } else {
            isNeadBack = true;
        }
        initAction();
    }

    private void initAction() {
        // The same prefix scheme as the payment screen: the field starts as "￥" with the cursor
        // after it.
        mReceiptInput.setText("￥");
        mReceiptInput.setSelection(mReceiptInput.getText().length());
        mReceiptInput.requestFocus();
        mReceiptInput.setFocusable(true);
        mReceiptInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A deleted prefix is added back, so typing "7" into an empty field gives "￥7".
                // The nested setText does not repeat because the text now contains "￥".
                if (!TextUtils.isEmpty(s) && !s.toString().contains("￥")) {
                    mReceiptInput.setText("￥" + s);
                    mReceiptInput.setSelection(mReceiptInput.getText().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The prefix alone, length 1, keeps submit disabled until at least one more
                // character is typed.
                if (!TextUtils.isEmpty(s) && s.length() > 1) {
                    mSmb.setEnabled(true);
                } else {
                    mSmb.setEnabled(false);

                }
            }
        });

        mSmb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stripping the prefix turns "￥12.5" into "12.5".
                String mMoney = mReceiptInput.getText().toString().replace("￥", "");
                if (isNeadBack) {
                    // The starting intent is reused as the result, so its original extras go back
                    // to the caller together with "amount".
                    Intent mIntent = ReceiptInputActivity.this.getIntent();
                    // Stored as a float; a non-numeric entry such as "1.2" followed by ".3" is
                    // ignored and the screen stays open.
                    float mAmount;
                    try {
                        mAmount = Float.parseFloat(mMoney);
                    } catch (NumberFormatException e) {
                        return;
                    }
                    mIntent.putExtra("amount", mAmount);
                    ReceiptInputActivity.this.setResult(RESULT_OK, mIntent);
                    // The keyboard is hidden before the screen closes.
                    hideSoftKeyboard();
                    ReceiptInputActivity.this.finish();
                } else {
                    // In this mode the amount is sent as the stripped text without parsing. The
                    // remark is sent as typed and may be empty.
                    request(RequestObjectFactory.receiveMoney(paymentCode, mMoney, mReceiptRemarks.getText().toString()));
                }
            }
        });
    }

    @Override
    protected void onFailure(RequestDate requestDate) {
        super.onFailure(requestDate);
        showToast(requestDate.msg);
    }

    @Override
    protected void onSuccess(int requestInt, Object object) {
        super.onSuccess(requestInt, object);
        if (requestInt == RECEIVEMONEY) {
            // The popup shows the amount from the server's reply. The screen closes only when the
            // popup's submit is clicked.
            PaymentSuccessPopup mPaymentPopup = new PaymentSuccessPopup(this, ((ReceiptSuccessBean) object).getMoney());
            mPaymentPopup.setOnSubmitClickListener(new BasePopupWindow.onSubmitClickListener() {
                @Override
                public void onClick() {
                    finish();
                }
            });
            mPaymentPopup.showViewTop();
        }
    }
}
