/*
 * Shows a success screen after either a cash-out or a payment, picked by the boolean extra
 * "isExtract". onCreate shows one of two layouts, binds only the views inside it, and then calls
 * the matching init method, which fills those views from string extras. The large amount view sits
 * outside both layouts and is filled in either case. The submit button only closes the screen.
 */
package com.torviza.seeyou.ui.wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.ui.BaseActivity;

public class ReceiptSuccessActivity extends BaseActivity {
    private LinearLayout mLayoutPayment;
    private LinearLayout mLayoutCashOut;

    private TextView mTvMoneyBig;// 金额
    private Button mBtnSubmit;// 提交
    private TextView mTvCashOutMoney;
    private TextView mTvMoney;
    private TextView mTvPaymentName;
    private TextView mTvPaymentType;
    private TextView mTvTime;
    private TextView mTvType;
    private TextView mTvTypeName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_receipt_success);

        mTvMoneyBig = findViewById(R.id.tv_money_big);// 金额
        mLayoutPayment = findViewById(R.id.ll_payment);
        mLayoutCashOut = findViewById(R.id.ll_cash_out);
        mBtnSubmit = findViewById(R.id.btn_submit);
        // The default of false means an Intent without this extra gets the payment layout.
        if (getIntent().getBooleanExtra("isExtract", false)) {
            addBackTitleView("提现成功");
            mLayoutPayment.setVisibility(View.GONE);
            mLayoutCashOut.setVisibility(View.VISIBLE);
            // Cash-out views are bound only in this branch, so the payment TextViews stay null
            // here. Each init method must be called only from its own branch.
            mTvTime = findViewById(R.id.tv_cash_out_time);
            mTvType = findViewById(R.id.tv_cash_out_type);
            mTvTypeName = findViewById(R.id.tv_type_name);
            mTvCashOutMoney = findViewById(R.id.tv_cash_out_amount);
            initCashData();
        } else {
            addBackTitleView("付款成功");
            mLayoutPayment.setVisibility(View.VISIBLE);
            mLayoutCashOut.setVisibility(View.GONE);
            mTvMoney = findViewById(R.id.tv_payment_amount);
            mTvPaymentName = findViewById(R.id.tv_payment_name);
            mTvPaymentType = findViewById(R.id.tv_payment_type);
            initReceiptData();
        }

        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Reads every value from the launching Intent. A missing extra gives null, which a TextView
     * shows as empty text.
     */
    private void initCashData() {
        mTvTime.setText(getIntent().getStringExtra("date"));
        mTvType.setText(getIntent().getStringExtra("type"));
        mTvTypeName.setText(getIntent().getStringExtra("type_value"));
        mTvCashOutMoney.setText(getIntent().getStringExtra("amount"));
        // The same "amount" extra fills both the cash-out row and the large header amount.
        mTvMoneyBig.setText(getIntent().getStringExtra("amount"));
    }

    private void initReceiptData() {
        mTvMoney.setText(getIntent().getStringExtra("payment_amount"));
        // "payment_amount" goes to both the payment row and the large header amount, just as
        // "amount" does for a cash-out.
        mTvMoneyBig.setText(getIntent().getStringExtra("payment_amount"));
        mTvPaymentName.setText(getIntent().getStringExtra("payment_name"));
        mTvPaymentType.setText(getIntent().getStringExtra("payment_type"));

    }
}
