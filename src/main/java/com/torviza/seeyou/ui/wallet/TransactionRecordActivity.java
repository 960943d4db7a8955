/*
 * Shows a paged list of trade log entries, for the merchant when the intent extra isMerchant is
 * true and for the user otherwise. onCreate requests the first page. Pull-down reloads from page
 * 0, and pull-up asks for the next page while TotalPage is above the current page. Each
 * GET_MY_TRADE_LOG reply either replaces or extends mTradeLogBeans, depending on isNeedAdd, and
 * takes its page number, size and total from the server. Tapping a row opens
 * TransactionInfoActivity with that entry as a Parcelable extra.
 */
package com.torviza.seeyou.ui.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.adapter.TransactionRecordAdapter;
import com.torviza.seeyou.been.wallet.TradeLogBean;
import com.torviza.seeyou.http.RequestDate;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.pulltorefresh.library.PullToRefreshBase;
import com.torviza.seeyou.pulltorefresh.library.PullToRefreshListView;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.utils.RefreshToListUtils;

import java.util.ArrayList;
import java.util.List;

public class TransactionRecordActivity extends BaseActivity{

    private PullToRefreshListView mListView;
    /**
     * Backing list shared with mAdapter; it is changed in place and followed by
     * notifyDataSetChanged, so it must not be reassigned after findView.
     */
    private List<TradeLogBean.ListBean> mTradeLogBeans;
    private TransactionRecordAdapter mAdapter;
    /**
     * Current page index; it starts at 0 and is overwritten by the page number of each successful
     * reply.
     */
    private int mPageNo = 0;
    private int mPageSize = 20;
    private int TotalPage;
    /**
     * Tells onSuccess whether to append (load more) or clear first (refresh); onFailure also reads
     * it to roll back the page counter.
     */
    private boolean isNeedAdd = true ;
    private boolean isMerchant;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBackTitleView(getString(R.string.TransactionRecord_0128));
        addContentView(R.layout.activity_transaction_record);

        findView();

        // Dismissed in onSuccess or onFailure, whichever the request ends with.
        mLoadAnimationDialog.show();
        isMerchant = getIntent().getBooleanExtra("isMerchant",false);
        request(RequestObjectFactory.getMyTradeLog(isMerchant,mPageNo,mPageSize));

    }

    private void findView() {
        mListView = (PullToRefreshListView) findViewById(R.id.ptrlv_country_lvcountry);
        mListView.setEmptyView(findViewById(R.id.tv_show_empty));
        mTradeLogBeans = new ArrayList<>();
        mAdapter = new TransactionRecordAdapter(this, mTradeLogBeans);
        mListView.setAdapter(mAdapter);

        RefreshToListUtils.setRefreshLoadingLayoutProxy(mListView);

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPageNo = 0;
                mPageSize = 10;
                // A refresh replaces the list, so the next reply must clear the old entries
                // instead of appending to them.
                isNeedAdd = false ;
                request(RequestObjectFactory.getMyTradeLog(isMerchant,mPageNo,mPageSize));
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // More pages exist only while TotalPage is above the current page; for example,
                // TotalPage 3 with mPageNo 3 takes the else branch.
                if (TotalPage > mPageNo) {
                    isNeedAdd = true ;
                    mPageNo++;
                    request(RequestObjectFactory.getMyTradeLog(isMerchant,mPageNo,mPageSize));
                }else{
                    // With nothing to load, the refresh indicator is still closed after 500 ms, so
                    // the pull-up gesture finishes.
                    mListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mListView.onRefreshComplete();
                            showToast("没有更多记录了");
                        }
                    }, 500);
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(TransactionRecordActivity.this,TransactionInfoActivity.class);
                // position is offset by one for the list header
                intent.putExtra("transaction_info",(Parcelable) mTradeLogBeans.get(position - 1));
                startActivity(intent);

            }
        });
    }

    @Override
    protected void onSuccess(int responseCode, Object dates) {
        super.onSuccess(responseCode, dates);
        if (mLoadAnimationDialog.isShowing()){
            mLoadAnimationDialog.dismiss();
        }
        switch(responseCode){
            case GET_MY_TRADE_LOG :
                // Clearing comes before addAll, so a refresh shows only the new page.
                if(!isNeedAdd){
                    mTradeLogBeans.clear();
                }
                mListView.onRefreshComplete();

                TradeLogBean tradeLogBean = (TradeLogBean) dates;
                // Page state comes from the reply, so a later pull-up continues from the page the
                // server actually returned.
                mPageNo = tradeLogBean.getPageNo();
                mPageSize = tradeLogBean.getPageSize();
                TotalPage = tradeLogBean.getTotalPage();
                mTradeLogBeans.addAll(tradeLogBean.getList());
                mAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected void onFailure(RequestDate requestDate) {
        super.onFailure(requestDate);
        showToast(requestDate.msg);
        if (mLoadAnimationDialog.isShowing()){
            mLoadAnimationDialog.dismiss();
        }
        mListView.onRefreshComplete();
        // A failed load-more undoes the increment made in onPullUpToRefresh, so the same page is
        // requested on the next pull; the mPageNo > 0 check keeps the index from going below 0.
        if (isNeedAdd && mPageNo > 0) {
            mPageNo--;
        }
    }
}
