/*
 * Shows the user's blacklist one page at a time in a pull-to-refresh list, and opens a contact
 * screen when an entry is tapped. onCreate builds the views, requests page 1 and registers a
 * receiver that reloads page 1 whenever the friend-status broadcast arrives. Pull-down and pull-up
 * set pageNo and hasLoadMore before each request. onSuccess reads those flags to decide whether
 * the response replaces mList or is merged into it. The adapter reads the mList field on every
 * call, so swapping the field and notifying is enough to redraw the rows.
 */
package com.torviza.seeyou.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.BlackDetail;
import com.torviza.seeyou.been.BlackInfo;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.pulltorefresh.library.PullToRefreshBase;
import com.torviza.seeyou.pulltorefresh.library.PullToRefreshListView;
import com.torviza.seeyou.utils.ImageUtils;
import com.torviza.seeyou.utils.RefreshToListUtils;
import com.torviza.seeyou.view.wheel.widget.CircularImage;

import java.util.ArrayList;

/**
 * @名称：黑名单界面
 */
public class BlackListActivity extends BaseActivity {
    /**
     * Pull-to-refresh wrapper; its inner ListView gets both the adapter and the empty view.
     */
    private PullToRefreshListView lv_nearby;
    /**
     * Backing data for BlackAdapter: null until the first response, then replaced on each page-1
     * load and extended on later pages.
     */
    private ArrayList<BlackDetail> mList;
    private BlackAdapter mAdapter;
    /**
     * True only while the latest request was a pull-up for a following page; onSuccess uses it to
     * append instead of replace.
     */
    private boolean hasLoadMore = false;
    /**
     * Cleared after the first response creates the adapter, so later responses reuse that adapter.
     */
    private boolean isFristLoad = true;
    /**
     * Page index sent to the server, starting at 1; with pageNum 20, page 2 asks for the 21st to
     * 40th entries.
     */
    private int pageNo = 1;
    private int pageNum = 20;
    private MyBroadcastReciver broadcastReciver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBackTitleView(getString(R.string.Blacklist_0075));
        addContentView(R.layout.activity_black_view);
        initview();
        initNetData();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.torviza.ecd.changefriendstatus");
        broadcastReciver = new MyBroadcastReciver();
        // Registered here and unregistered in finish or onDestroy, whichever runs first.
        registerReceiver(broadcastReciver,intentFilter);
    }

    /**
     * @方法名: finish
     * @备注: 注销广播接收器，避免泄漏
     */
    @Override
    public void finish() {
        // The null check and reset make the unregistration happen once, even though onDestroy
        // repeats it after finish.
        if (broadcastReciver != null){
            unregisterReceiver(broadcastReciver);
            broadcastReciver = null;
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        if (broadcastReciver != null){
            unregisterReceiver(broadcastReciver);
            broadcastReciver = null;
        }
        super.onDestroy();
    }

    /**
     * @方法名: initNetData
     * @功能: 从第一页重新获取黑名单列表
     */
    private void initNetData() {
        // Reset so a reload after a broadcast starts again from the first page, and onSuccess
        // replaces the list rather than appending to it.
        pageNo = 1;
        hasLoadMore = false;
        //获取黑名单列表(pageNo, pageNum)
        request(RequestObjectFactory.getBlackList(pageNo, pageNum));
    }

    /**
     * @方法名: initview
     * @功能: 所有UI操作，初始化
     */
    private void initview() {
        lv_nearby = (PullToRefreshListView) findViewById(R.id.lv_nearby);
        TextView mEmptyView = (TextView) findViewById(R.id.show_empty);
        // Attached to the inner ListView, so it appears whenever the adapter reports zero rows,
        // including before the first response.
        lv_nearby.getRefreshableView().setEmptyView(mEmptyView);
        initRefresh();
    }

    /**
     * @方法名: initRefresh
     * @功能: 下拉刷新和上拉刷新
     */
    private void initRefresh() {
        RefreshToListUtils.setRefreshLoadingLayoutProxy(lv_nearby);
        lv_nearby.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            // Holds the last-updated text from RefreshData; it is refreshed on each pull before
            // being shown.
            String label = RefreshData();

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                label = RefreshData();
                // 显示最后更新的时间
                refreshView.getLoadingLayoutProxy()
                        .setLastUpdatedLabel(label);
                // Pull-down always restarts at page 1, and hasLoadMore false makes the response
                // replace mList.
                pageNo = 1;
                //获取黑名单列表(pageNo, pageNum)
                request(RequestObjectFactory.getBlackList(pageNo, pageNum));
                hasLoadMore = false;
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                label = RefreshData();
                // 显示最后更新的时间
                refreshView.getLoadingLayoutProxy()
                        .setLastUpdatedLabel(label);
                // Each pull-up asks for the next page; a page with no new ids leaves the list as
                // it is in addAndNotify.
                pageNo++;
                //获取黑名单列表(pageNo, pageNum)
                request(RequestObjectFactory.getBlackList(pageNo, pageNum));
                hasLoadMore = true;
            }
        });
        lv_nearby.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions reported by the list count one row before the data, so position 1 maps
                // to mList index 0.
                BlackDetail blackDetail = mList.get(position-1);
                String userId = blackDetail.blackUserId;
                String blackPhone = blackDetail.blackUser.loginName;//被拉黑的电话号码
                Intent intent = new Intent(BlackListActivity.this, ContactsPersonActivity.class);
                intent.putExtra("phone",blackPhone);
                intent.putExtra("userId",userId);
                startActivity(intent);
            }
        });
    }

    /**
     * @方法名: onSuccess
     * @功能: 请求数据成功后的回调
     * --1.获取黑名单列表
     */
    @Override
    protected void onSuccess(int stateCode, Object data) {
        switch (stateCode) {
            case GETBLACKLIST://1.获取黑名单列表
                BlackInfo blacklistDataResult = (BlackInfo) data;
                // A null result ends the callback without touching the list or the refresh
                // indicator.
                if (blacklistDataResult == null) {
                    return;
                }
                // The first response installs the adapter, whichever request produced it.
                if (isFristLoad) {// 第一次加载
                    mList = blacklistDataResult.list;
                    mAdapter = new BlackAdapter();
                    lv_nearby.getRefreshableView().setAdapter(mAdapter);
                    isFristLoad = false;
                    mAdapter.notifyDataSetChanged();
                } else {
                    // 是否是下拉刷新
                    if (!hasLoadMore) {
                        // Pull-down or reload: the new page replaces the field, and the adapter
                        // picks it up through getCount and getItem.
                        lv_nearby.onRefreshComplete();
                        mList = blacklistDataResult.list;
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // Later page: only entries whose id is not already shown are appended.
                        lv_nearby.onRefreshComplete();
                        ArrayList<BlackDetail> mListNearbyPerson = blacklistDataResult.list;
                        // 加载新数据
                        mAdapter.addAndNotify(mListNearbyPerson);
                    }
                }
                break;
        }
    }

    /**
     * Adapter over the activity's mList field rather than a copy of it; getCount returns 0 while
     * mList is null.
     */
    class BlackAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList == null ? 0 : mList.size();
        }

        /**
         * 追加不重复的数据并刷新
         *
         * @param mListNearbyPerson
         */
        public void addAndNotify(ArrayList<BlackDetail> mListNearbyPerson) {
            // Compares each incoming id with every current id. Example: current ids a and b with
            // incoming b and c appends only c; if all incoming ids are duplicates, it returns
            // without notifying.
            ArrayList<BlackDetail> blacklistdatalist = new ArrayList<BlackDetail>();
            for (int i = 0; i < mListNearbyPerson.size(); i++) {
                BlackDetail blackInfoDatalist = mListNearbyPerson.get(i);
                boolean hasDuplicate = false;
                for (int j = 0; j < mList.size(); j++) {
                    if (blackInfoDatalist.id.equals(mList.get(j).id)) {
                        hasDuplicate = true;
                        break;
                    }
                }
                if (!hasDuplicate) {
                    blacklistdatalist.add(blackInfoDatalist);
                }
            }
            if (blacklistdatalist.size() == 0) {
                return;
            } else {
                mList.addAll(blacklistdatalist);
                notifyDataSetChanged();
            }
        }

        @Override
        public BlackDetail getItem(int position) {
            return mList == null ? null : mList.get(position);
        }

        @Override
        public long getItemId(int postion) {
            // The row position doubles as the item id.
            return postion;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Rows are reused: a new row is inflated, and its views cached in a ViewHolder tag,
            // only when no recycled convertView is supplied.
            if (convertView == null) {
                convertView = View.inflate(BlackListActivity.this, R.layout.item_black_list, null);
                holder = new ViewHolder();
                holder.head_image = (CircularImage) convertView.findViewById(R.id.head_image);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            BlackDetail item = getItem(position);
            holder.tv_name.setText(item.blackUser.nickName);
            // Loads the blocked user's avatar, passing user_logo for both drawable arguments.
            ImageUtils.displayImage(BlackListActivity.this.getApplicationContext(),
                    item.blackUser.headImgUrl, holder.head_image, R.drawable.user_logo,
                    R.drawable.user_logo);
            return convertView;
        }

    }

    class ViewHolder {
        CircularImage head_image;
        TextView tv_name;
    }

    /**
     * Receiver for the friend-status action; each broadcast reloads the first page so changes made
     * elsewhere show up here.
     */
    private class MyBroadcastReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Matches the single action registered in the filter in onCreate.
            if (intent.getAction().equals("com.torviza.ecd.changefriendstatus")){
                initNetData();//获取黑名单刷新列表
            }
        }
    }
}
