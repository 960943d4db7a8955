/*
 * Shows the user's wallet balance and points, and serves as a menu to the recharge, security, card
 * binding, third-party wallet, card, receipt and transaction screens. Each onResume clears userId
 * and re-requests the wallet. The reply sets the balance text, the points and whether a payment
 * password exists. The security screen opens only once that reply has filled in userId.
 */
package com.torviza.seeyou.ui.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.jrmf360.rylib.JrmfClient;
import com.torviza.seeyou.R;
import com.torviza.seeyou.been.wallet.WalletBean;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.ui.merchant.BindCardActivity;

public class MyWalletActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Starts true and is replaced by each wallet reply. It is forwarded to SecurityActivity as
     * "handPwd".
     */
    private boolean isUsePwd = true;
    private TextView mTvMoney, mAccumulate,tagTv;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBackTitleView(getString(R.string.seeyou_my_wallet_title));
        addContentView(R.layout.activity_my_wallet);

        findViewById(R.id.ll_wallet_recharge).setOnClickListener(this);
        findViewById(R.id.rl_secureSetting).setOnClickListener(this);
        findViewById(R.id.rl_security_bind).setOnClickListener(this);
        findViewById(R.id.rl_wallet).setOnClickListener(this);
        findViewById(R.id.rl_my_accumulate).setOnClickListener(this);
        findViewById(R.id.rl_my_receipt).setOnClickListener(this);
        findViewById(R.id.rl_tradeDetail).setOnClickListener(this);

        mTvMoney = (TextView) findViewById(R.id.tv_money);
        mAccumulate = (TextView) findViewById(R.id.tv_accumulate);
        tagTv=(TextView) findViewById(R.id.tag_tv);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_wallet_recharge://钱包充值
                startActivity(new Intent(this, RechargeActivity.class));
                break;
            case R.id.rl_secureSetting:
                // userId is blank until the wallet reply for the current resume arrives, so taps
                // made earlier or after a failed load do nothing.
                if (!TextUtils.isEmpty(userId)) {
                    Intent intent = new Intent(this, SecurityActivity.class);
                    intent.putExtra("handPwd", isUsePwd);
                    startActivity(intent);
                }
                break;
            case R.id.rl_security_bind:
                startActivity(new Intent(this, BindCardActivity.class));
                break;
            case R.id.rl_wallet:
                // Hands off to the JrmfClient wallet screen instead of one of this app's
                // activities.
                JrmfClient.intentWallet(this);
                break;
            case R.id.rl_my_accumulate:
                startActivity(new Intent(this, VipCardActivity.class));
                break;
            case R.id.rl_my_receipt:
                startActivity(new Intent(this, PaymentOrReceiptActivity.class));
                break;
            case R.id.rl_tradeDetail:
                Intent intent =new Intent(this,TransactionRecordActivity.class);
                // false selects the personal record view rather than the merchant one.
                intent.putExtra("isMerchant",false);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared on every resume, so a stale id from an earlier visit cannot enable the security
        // screen before the fresh wallet reply.
        userId = "";
        if (mLoadAnimationDialog != null) {
            mLoadAnimationDialog.show();
        }
        request(RequestObjectFactory.getMyWallet());
    }

    @Override
    protected void onSuccess(int requestId, Object result) {
        super.onSuccess(requestId, result);
        if (mLoadAnimationDialog != null && mLoadAnimationDialog.isShowing()) {
            mLoadAnimationDialog.dismiss();
        }
        if (requestId == GETAWALLET) {
            WalletBean bean = (WalletBean) result;
            // Only an exact "Y" counts as having a payment password. Any other value, or null,
            // gives false.
            isUsePwd = "Y".equals(bean.getPaymentPassword());
            userId = bean.getUserId();
            Log.i("OUTPUT",bean.getCurrencySymbol() + bean.getMoney());
            // The symbol and amount are joined as they arrive, for example "￥" and 12.5 give
            // "￥12.5". The concatenation with "" turns the points into text for setText.
            mTvMoney.setText(bean.getCurrencySymbol() + bean.getMoney());
            mAccumulate.setText(""+bean.getPoints());
        }
    }
}
