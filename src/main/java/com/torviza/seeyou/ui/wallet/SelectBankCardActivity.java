/*
 * Fetches the user's bound bank cards and returns the tapped card to the caller. onCreate attaches
 * the adapter to an empty list before the request starts. onSuccess then refills that same list in
 * place and notifies the adapter. onItemClick puts the chosen card into the result under
 * "card_bean" with RESULT_OK and finishes.
 */
package com.torviza.seeyou.ui.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.adapter.merchant.BankCardListAdapter;
import com.torviza.seeyou.been.merchant.BindAccountAndBankCardBean;
import com.torviza.seeyou.http.RequestDate;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SelectBankCardActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListView mListView;
    private BankCardListAdapter mAdapter;
    /**
     * The adapter shares this list instance, so it is refilled with clear and addAll and never
     * reassigned.
     */
    private List<BindAccountAndBankCardBean.BankCardListBean> mBankCardBeans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBackTitleView("选择银行卡");
        addContentView(R.layout.activity_select_bank_card);
        mListView = findViewById(R.id.list);
        mBankCardBeans = new ArrayList<>();
        mAdapter = new BankCardListAdapter(this, mBankCardBeans);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        request(RequestObjectFactory.getAccountAndBankCard());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reuses the launching Intent as the result data, so any extras it already held go back
        // too.
        Intent intent = getIntent();
        intent.putExtra("card_bean", mBankCardBeans.get(position));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onSuccess(int action, Object o) {
        super.onSuccess(action, o);
        if (GET_ACCOUNT_AND_BANKCARD == action) {
            BindAccountAndBankCardBean bean = (BindAccountAndBankCardBean) o;
            mBankCardBeans.clear();
            // If getBankCardList returns null, addAll throws a NullPointerException.
            mBankCardBeans.addAll(bean.getBankCardList());
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onFailure(RequestDate requestDate) {
        super.onFailure(requestDate);
        showToast(requestDate.msg);
    }

}
