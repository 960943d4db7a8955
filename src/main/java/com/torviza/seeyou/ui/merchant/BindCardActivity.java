/*
 * Lists the user's bound bank cards and opens either a card's detail or the add-card flow. Every
 * onResume reloads both the card list and the wallet, so changes made in the detail, unbind or add
 * screens appear on return. The wallet reply sets isUsePwd, which the add-card path forwards to
 * SecurityActivity.
 */
package com.torviza.seeyou.ui.merchant;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.adapter.merchant.BindCardAdapter;
import com.torviza.seeyou.been.merchant.BindAccountAndBankCardBean;
import com.torviza.seeyou.been.wallet.WalletBean;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.pulltorefresh.library.PullToRefreshBase;
import com.torviza.seeyou.pulltorefresh.library.PullToRefreshListView;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.ui.wallet.SecurityActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 绑定银行卡界面
 */

public class BindCardActivity extends BaseActivity {
    private PullToRefreshListView mListView;
    private BindCardAdapter mAdapter;
    private List<BindAccountAndBankCardBean.BankCardListBean> mBankCardBeans;
    /**
     * True only when the wallet reports paymentPassword as Y; false until that reply arrives.
     */
    private boolean isUsePwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBackTitleView(getString(R.string.BindingBankCards_0114));
        addContentView(R.layout.activity_bind_card);

        mListView = (PullToRefreshListView) findViewById(R.id.plv_card_list);
        // Pull-to-refresh is turned off; reloading happens only in onResume.
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);

        mBankCardBeans = new ArrayList<>();
        initDate();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // One dialog covers two requests and is dismissed by whichever success arrives first.
        mLoadAnimationDialog.show();
        request(RequestObjectFactory.getAccountAndBankCard());
        request(RequestObjectFactory.getMyWallet());
    }

    private void initDate() {
        mAdapter = new BindCardAdapter(this, mBankCardBeans);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Click positions run one ahead of list indices: with three cards, positions 1 to
                // 3 open cards 0 to 2, and position 4 opens SecurityActivity to add a card.
                if (position > mBankCardBeans.size()){
                    Intent intent = new Intent(BindCardActivity.this, SecurityActivity.class);
                    intent.putExtra("handPwd",isUsePwd);
                    intent.putExtra("add_bank_card",2);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(BindCardActivity.this, BankCardDeatilActivity.class);
                    intent.putExtra("card_deatil",mBankCardBeans.get(position-1));
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onSuccess(int requestType, Object object) {
        super.onSuccess(requestType, object);
        if (mLoadAnimationDialog != null && mLoadAnimationDialog.isShowing()) {
            mLoadAnimationDialog.dismiss();
        }
        switch (requestType) {
            case GET_ACCOUNT_AND_BANKCARD:
                BindAccountAndBankCardBean cardBean = (BindAccountAndBankCardBean) object;
                // The click handler reads this same list object, so it is refilled in place;
                // notifying the adapter then redraws the rows.
                mBankCardBeans.clear();
                mBankCardBeans.addAll(cardBean.getBankCardList());
                mAdapter.notifyDataSetChanged();
                break;

                case GETAWALLET:
                    WalletBean walletBean = (WalletBean) object;
                    String paymentPassword = walletBean.getPaymentPassword();
                    // Any value other than Y, including null, leaves isUsePwd false.
                    isUsePwd = "Y".equals(paymentPassword);
                    break;
        }
    }
}
