/*
 * Shows the system messages as a paged list in a pull-to-refresh RecyclerView: a tap opens
 * SystemMsgDetailActivity, a long press offers deletion, and the title bar's right button clears
 * all messages. Resume, pull-down and a successful delete each request page 1 and replace the
 * list, while pull-up requests the next page and appends it. Every list reply arrives in
 * onSuccess, which picks its branch from isFristLoad and hasLoadMore. A successful clear, or a
 * null list reply, closes the screen.
 */
package com.torviza.seeyou.ui.rongchatting.system;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.torviza.seeyou.R;
import com.torviza.seeyou.adapter.rongyunadapter.SystemMsgRecycleAdapter;
import com.torviza.seeyou.been.FindSysMsgBean;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.pulltorefresh.library.PullToRefreshBase;
import com.torviza.seeyou.pulltorefresh.library.extras.recyclerview.PullToRefreshRecycleView;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.ui.rongchatting.SystemMsgDetailActivity;

import io.rong.imkit.utilities.OptionsPopupDialog;

import java.util.List;

public class FindSysMsgListActivity extends BaseActivity implements SystemMsgRecycleAdapter.OnItemClickListener, SystemMsgRecycleAdapter.OnItemLongClickListener, View.OnClickListener {

    private PullToRefreshRecycleView mRl_view;
    private RecyclerView mRefreshableView;
    /**
     * PAGE_NO is static, so it outlives a single instance of this screen. Resume, pull-down and a
     * delete reset it to 1, pull-up increments it, and every request reads it.
     */
    private static int PAGE_NO = 1;
    /**
     * Page size for every list request; like PAGE_NO it is static, so all instances share it.
     */
    private static int PAGE_SIZE = 10;
    private List<FindSysMsgBean.ListBean> mList;
    private SystemMsgRecycleAdapter mMsgRecycleAdapter;
    /**
     * Tells onSuccess whether a later response replaces the list (false) or is appended (true);
     * only pull-up sets it to true.
     */
    private boolean hasLoadMore = false;
    /**
     * Kept per instance, unlike PAGE_NO: it stays true until the first successful list response
     * creates and attaches the adapter.
     */
    private boolean isFristLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This activity is passed as the click listener; onClick reacts only to the
        // right_btn_layout id, which sends the clear request.
        addBackAndSystemPlact(getString(R.string.SystemMessage_0489), "清空", this);
        addContentView(R.layout.activity_findsys_msglist);
        // initview must run first, because loadGridData reads mRl_view to get the inner
        // RecyclerView.
        initview();
        loadGridData();
        initData();
    }

    private void initData() {
    }

    private void initview() {
        mRl_view = (PullToRefreshRecycleView) findViewById(R.id.rl_view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so the initial load happens here. It always
        // asks for page 1 and replaces the list.
        FindSysMsgListActivity.PAGE_NO = 1;
        hasLoadMore = false;
        request(RequestObjectFactory.findMsgList(PAGE_NO, PAGE_SIZE));
    }

    public void loadGridData() {
        // The inner RecyclerView is kept because onSuccess attaches the adapter to it when the
        // first page arrives.
        mRefreshableView = mRl_view.getRefreshableView();
        mRefreshableView.setLayoutManager(new LinearLayoutManager(this));
        mRefreshableView.setItemAnimator(new DefaultItemAnimator());

        mRl_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                FindSysMsgListActivity.PAGE_NO = 1;
                request(RequestObjectFactory.findMsgList(PAGE_NO, PAGE_SIZE));
                hasLoadMore = false;

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // The page advances before the request is built, e.g. after a resume on page 1 the
                // first pull-up asks for page 2 with size 10, and the reply is appended.
                FindSysMsgListActivity.PAGE_NO++;
                request(RequestObjectFactory.findMsgList(PAGE_NO, PAGE_SIZE));
                hasLoadMore = true;
            }
        });
    }

    @Override
    protected void onSuccess(int tag, Object result) {
        super.onSuccess(tag, result);
        // Called for every tag, so the pull indicator stops whichever request succeeded.
        mRl_view.onRefreshComplete();
        switch (tag){
            case FINDMSGLIST:
                if (result != null) {
                    FindSysMsgBean findSysMsgBean = (FindSysMsgBean) result;
                    // The first reply builds the adapter and registers this activity for taps and
                    // long presses; later replies reuse that adapter.
                    if (isFristLoad) {
                        mList = findSysMsgBean.getList();
                        mMsgRecycleAdapter = new SystemMsgRecycleAdapter(this, mList);
                        mRefreshableView.setAdapter(mMsgRecycleAdapter);
                        mMsgRecycleAdapter.setOnItemClickListener(this);
                        mMsgRecycleAdapter.setOnItemLongClickListener(this);
                        isFristLoad = false;
                    } else if(hasLoadMore == false){
                        mList = findSysMsgBean.getList();
                        mMsgRecycleAdapter.notifyDataSetChanged(mList);
                    }else {
                        // A pull-up reply hands its new page to the adapter's addAndNotify.
                        List<FindSysMsgBean.ListBean> list = findSysMsgBean.getList();
                        mMsgRecycleAdapter.addAndNotify(list);
                    }
                }else {
                    // A null result is treated as no messages: a toast is shown and the screen
                    // closes.
                    Toast.makeText(this, "暂无消息", Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onSuccess(int tag, boolean result) {
        super.onSuccess(tag, result);
        switch (tag) {
            case DELETESYSTEMMSG:
                // After tag 689 succeeds, page 1 is requested again and replaces the list.
                FindSysMsgListActivity.PAGE_NO = 1;
                hasLoadMore = false;
                request(RequestObjectFactory.findMsgList(PAGE_NO, PAGE_SIZE));
                break;
            // A successful clear closes the screen.
            case CLEANSYSTEMMSG:
                finish();
            default:
                break;

        }
    }

    /**
     * 设置item的单击时间
     * @param view
     * @param position
     */
    @Override
    public void onItemClick(View view, int position) {
        // Guarded against a null or empty list; position indexes mList directly.
        if (mList != null && mList.size() != 0) {
            String msgId = mList.get(position).getId();
            Intent intent = new Intent(this, SystemMsgDetailActivity.class);
            // SystemMsgDetailActivity receives the message id under the extra key "id".
            intent.putExtra("id", msgId);
            startActivity(intent);
        }
    }

    @Override
    public void onItemLongClick(View view, final int position) {
        // The dialog has a single option and the listener ignores which, so choosing it deletes
        // the long-pressed item.
        String[] item = new String[1];
        item[0] = "删除消息";

        OptionsPopupDialog.newInstance(view.getContext(), item).setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {

            public void onOptionsItemClicked(int which) {
                if (mList != null && mList.size() != 0) {
                    FindSysMsgBean.ListBean listBean = mList.get(position);
                    request(RequestObjectFactory.deleteSystemMsg(listBean.getId()));
                }
            }
        }).show();
    }

    /**
     * 清空系统消息
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.right_btn_layout:
                request(RequestObjectFactory.cleanSystemMsg());
                break;
            default:
                break;
        }
    }
}
