package com.torviza.seeyou.ui.wallet;

import android.os.Bundle;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.wallet.TradeLogBean;
import com.torviza.seeyou.ui.BaseActivity;

/**
 * Shows one trade-log entry passed as the parcelable "transaction_info": title, amount, type
 * label, date and trade number. The business type maps to a label, and payments get a leading
 * minus sign.
 */
public class TransactionInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBackTitleView(getString(R.string.TransactionDetails_0132));
        addContentView(R.layout.activity_transaction_info);
        // The caller must supply this extra; there is no null check before bean is used.
        TradeLogBean.ListBean bean = getIntent().getParcelableExtra("transaction_info");
        ((TextView) findViewById(R.id.tv_info_title)).setText(bean.getBody());
        // For example, a payment with total 12.5 shows as "-12.5", while a receivable stays
        // "12.5".
        String money = String.valueOf(bean.getTotalAmount());
        // unknown types are shown as-is
        String name = bean.getBusinessType();
        // A null business type would throw a NullPointerException in this String switch.
        switch (name) {
            case "payment":
                money = "-" + money;
                name = getString(R.string.Payment_0015);
                break;
            case "receivables":
                name = getString(R.string.Receivables_0016);
                break;
            case "recharge":
                name = "钱包充值";
        }
        ((TextView) findViewById(R.id.tv_info_money)).setText(money);
        ((TextView) findViewById(R.id.tv_type)).setText(name);
        ((TextView) findViewById(R.id.tv_date)).setText(bean.getCreateDate());
        ((TextView) findViewById(R.id.tv_id)).setText(bean.getTradeNo());
        ((TextView) findViewById(R.id.tv_remarks_name)).setText("");
    }

}
