/*
 * Merchant centre screen that shows the merchant's balance and audit status and opens the
 * withdrawal, transaction record, merchant information and bank card screens. Each time it
 * resumes, it shows the loading dialog and requests the merchant record and the wallet. onSuccess
 * stores the balance and the payment-password flag in fields, and onClick passes them as extras to
 * the screens it starts. Those extras therefore hold whatever the last replies gave, or the field
 * defaults before any reply.
 */
package com.torviza.seeyou.ui.merchant;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.merchant.MerchantBean;
import com.torviza.seeyou.been.wallet.WalletBean;
import com.torviza.seeyou.http.RequestDate;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.ui.wallet.ExtractMoneyActivity;
import com.torviza.seeyou.ui.wallet.SecurityActivity;
import com.torviza.seeyou.ui.wallet.TransactionRecordActivity;

/**
 * 商家中心
 */

public class MerchantCentreActivity extends BaseActivity implements View.OnClickListener {

    private TextView mMerchantMoney;
    /**
     * Last money value from a merchant reply, which ExtractMoneyActivity receives as "balance"; it
     * stays 0.0 until the first GET_MY_MERCHANT reply.
     */
    private double mBalance;
    /**
     * True only when the wallet reply's payment password flag equals "Y"; any other value,
     * including null, gives false.
     */
    private boolean isUsePwd;
    private TextView mTvStatu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBackTitleView(getString(R.string.BusinessCenter_0119));
        // The layout must be added before initAction, because its findViewById calls look up views
        // inside this layout.
        addContentView(R.layout.activity_merchant_centre);
        initAction();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both requests share one dialog, and onSuccess and onFailure dismiss it on any reply, so
        // it closes when the first of the two answers arrives; sending them on every resume
        // refreshes balance and status after returning from another screen.
        mLoadAnimationDialog.show();
        request(RequestObjectFactory.getMyMerchant());
        request(RequestObjectFactory.getMyWallet());
    }

    private void initAction() {
        mMerchantMoney = (TextView) findViewById(R.id.tv_merchant_balance);
        findViewById(R.id.rl_merchant_extract).setOnClickListener(this);
        findViewById(R.id.rl_transaction_record).setOnClickListener(this);
        findViewById(R.id.rl_shop_information).setOnClickListener(this);
        findViewById(R.id.rl_security_setting).setOnClickListener(this);
        findViewById(R.id.rl_bank_card_binding).setOnClickListener(this);
        mTvStatu = (TextView) findViewById(R.id.tv_merchant_statu);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        // Ids without a case fall to default and start nothing.
        switch (v.getId()) {
            case R.id.rl_merchant_extract://提现
                intent = new Intent(MerchantCentreActivity.this, ExtractMoneyActivity.class);
                intent.putExtra("balance", mBalance);
                startActivity(intent);
                break;
            case R.id.rl_transaction_record://交易记录
                intent = new Intent(MerchantCentreActivity.this, TransactionRecordActivity.class);
                intent.putExtra("isMerchant", true);
                startActivity(intent);
                break;
            case R.id.rl_shop_information://商家认证，修改商家信息
                intent = new Intent(MerchantCentreActivity.this, MerchantAuthenticationActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_bank_card_binding://绑定银行卡
                intent = new Intent(MerchantCentreActivity.this, SecurityActivity.class);
                intent.putExtra("handPwd", isUsePwd);
                intent.putExtra("add_bank_card", 1);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onFailure(RequestDate requestDate) {
        super.onFailure(requestDate);
        mLoadAnimationDialog.dismiss();
        showToast(requestDate.msg);
    }

    @Override
    protected void onSuccess(int statu, Object response) {
        super.onSuccess(statu, response);
        mLoadAnimationDialog.dismiss();
        if (statu == GET_MY_MERCHANT) {
            MerchantBean merchantBean = (MerchantBean) response;
            mBalance = merchantBean.getMoney();
            // The text is the currency symbol joined to the number by string concatenation, e.g.
            // symbol "$" and money 12.5 give "$12.5".
            mMerchantMoney.setText(merchantBean.getCurrencySymbol() + merchantBean.getMoney());
            // Status 0 and 2 show their label; any other status leaves mTvStatu as it was, so a
            // label shown by an earlier reply stays visible.
            switch (merchantBean.getStatus()) {
                case 0:
                    mTvStatu.setText(getString(R.string.AuditInProgress_0193));
                    mTvStatu.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    mTvStatu.setText(getString(R.string.AuditRejection_0195));
                    mTvStatu.setVisibility(View.VISIBLE);
                    break;
            }
        }
        if (statu == GETAWALLET) {
            WalletBean walletBean = (WalletBean) response;
            isUsePwd = "Y".equals(walletBean.getPaymentPassword()) ? true : false;
        }
    }
}
