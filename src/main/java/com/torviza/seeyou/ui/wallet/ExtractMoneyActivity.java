/*
 * Withdraws money from the wallet balance passed in by the caller. A text watcher keeps the amount
 * field prefixed with "￥", caps it at the balance and enables the submit button only when an
 * amount is present. On submit the amount is range-checked, a payment-password popup collects the
 * password, and a cash-out request is sent. Success opens the receipt screen with the returned
 * details and closes this one.
 */
package com.torviza.seeyou.ui.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.merchant.CashOutBean;
import com.torviza.seeyou.http.RequestDate;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.view.walletpopup.PaymentPasswordPopup;

public class ExtractMoneyActivity extends BaseActivity implements View.OnClickListener{

    private Button mSubmit;
    private EditText mEtInputAmoutn;
    private TextView tv_all_money;
    /**
     * Balance from the "balance" extra, or 0 when the extra is absent. It is the upper bound for
     * typed amounts.
     */
    private double mBalance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBackTitleView(getString(R.string.IWantToWithdrawCash_0118));
        addContentView(R.layout.activity_extract_money);
        mSubmit = (Button) findViewById(R.id.btn_extract);
        mSubmit.setOnClickListener(this);
        findViewById(R.id.tv_extract_all).setOnClickListener(this);
        mEtInputAmoutn = (EditText) findViewById(R.id.et_input_amount);
        tv_all_money = (TextView)findViewById(R.id.tv_all_money);
        mBalance = getIntent().getDoubleExtra("balance",0);
        tv_all_money.setText("￥"+mBalance);
        mEtInputAmoutn.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Calling setText here re-enters this watcher. The nested pass already sees "￥"
                // and leaves the text alone, so the prefix is added once. For example, typing "5"
                // becomes "￥5" with the cursor moved to the end.
                if(!charSequence.toString().contains("￥")) {
                    mEtInputAmoutn.setText("￥"+charSequence);
                    mEtInputAmoutn.setSelection(mEtInputAmoutn.getText().length());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The amount is read without the prefix. With balance 50.0, typing "80" gives 80 >
                // 50, so the field is reset to "￥50.0". A non-number such as "." parses as 0 and
                // is never clamped.
                String amoutn = editable.toString().replace("￥","");
                if(!TextUtils.isEmpty(amoutn) && amountOf(amoutn) > mBalance){
                    mEtInputAmoutn.setText("￥" + mBalance);
                    mEtInputAmoutn.setSelection(mEtInputAmoutn.getText().length());
                }
                // A field holding only "￥" strips to "", which disables submit. Any other
                // leftover, even ".", enables it.
                if(amoutn.length() > 0){
                    mSubmit.setEnabled(true);
                }else {
                    mSubmit.setEnabled(false);
                }
            }
        });
    }

    /** The typed amount, or 0 when the text is no number, such as "." */
    private static double amountOf(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_extract:
                //请求密码后发起提现请求
                final String amount = mEtInputAmoutn.getText().toString().replace("$","").replace("￥","");
                double value = amountOf(amount);
                // Rejects values outside 0.01 to 10000 inclusive, and this also catches
                // unparseable text, which amountOf turns into 0. For example, "0.001" or "." shows
                // the toast and no popup.
                if(value < 0.01 || value > 10000){
                    showToast("提现金额必须在0.01~10000之间");
                    return;
                }
                PaymentPasswordPopup paymentPasswordPopup = new PaymentPasswordPopup(this,amount,"");
                paymentPasswordPopup.setCost(0);
                paymentPasswordPopup.setListener(new PaymentPasswordPopup.OnSubmitPwdListener() {
                    @Override
                    public void onSubmit(String password) {
                        mLoadAnimationDialog.show();
                        // The request goes out only after the popup returns a password. The reply
                        // comes back as CASH_OUT_ALI in onSuccess, or as a toast in onFailure.
                        request(RequestObjectFactory.cashOutAli(amount,password));
                    }
                });
                paymentPasswordPopup.show();
                break;
            case R.id.tv_extract_all:
                // Copies the balance label, which already starts with "￥". The watcher then
                // re-checks it against mBalance and enables submit.
                mEtInputAmoutn.setText(tv_all_money.getText().toString());
                mEtInputAmoutn.setSelection(mEtInputAmoutn.getText().length());
                break;
        }
    }

    @Override
    protected void onFailure(RequestDate date) {
        super.onFailure(date);
        mLoadAnimationDialog.dismiss();
        showToast(date.msg);
    }

    @Override
    protected void onSuccess(int requestId, Object result) {
        super.onSuccess(requestId, result);
        mLoadAnimationDialog.dismiss();
        if(requestId == CASH_OUT_ALI){
            CashOutBean cashOutBean = (CashOutBean) result;
            Intent intent = new Intent(this,ReceiptSuccessActivity.class);
            intent.putExtra("isExtract",true);
            intent.putExtra("amount","￥" + cashOutBean.getAmount());
            intent.putExtra("date",cashOutBean.getExpectedArrivalTime());
            // A readable "type" label is added only for "alipay". The raw type is always sent as
            // "type_value".
            if(TextUtils.equals("alipay",cashOutBean.getType())){
                intent.putExtra("type",getString(R.string.Alipay_0071));
            }
            intent.putExtra("type_value",cashOutBean.getType());
            startActivity(intent);
            // Finishes after starting the receipt screen, so going back from it skips this form.
            finish();
        }
    }
}
