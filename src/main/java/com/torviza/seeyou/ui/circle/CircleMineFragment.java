/*
 * Shows the groups the current user belongs to in a pull-to-refresh list. The user's phone comes
 * from the User row marked as last login and is sent with every group-list request: on create, on
 * each pull down or up, and on each group-created broadcast. Each reply is shared with
 * SeeyouRongContext, copied into the local GroupInfos table and shown in the adapter. Tapping a
 * row opens that group's chat through RongIM. The broadcast receiver registered in onCreateView is
 * unregistered in finish.
 */
package com.torviza.seeyou.ui.circle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.torviza.seeyou.R;
import com.torviza.seeyou.adapter.adapter.GroupAdapter;
import com.torviza.seeyou.been.GroupInfos;
import com.torviza.seeyou.been.User;
import com.torviza.seeyou.been.group.GroupInfo;
import com.torviza.seeyou.core.SeeyouRongContext;
import com.torviza.seeyou.dao.DBDaoUtils;
import com.torviza.seeyou.http.RequestDate;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.pulltorefresh.library.PullToRefreshBase;
import com.torviza.seeyou.pulltorefresh.library.PullToRefreshListView;
import com.torviza.seeyou.ui.TBaseFragment;
import com.torviza.seeyou.utils.RefreshToListUtils;

import io.rong.imkit.RongIM;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CircleMineFragment extends TBaseFragment {
    private PullToRefreshListView lv_my_group;
    private GroupAdapter mMyGroupAdapter;
    private View baseview;
    private MyBroadcastReciver broadcastReciver;
    private int pageNo = 1;
    private int pageNum = 10;
    /**
     * Decides in onSuccess between replacing the adapter data and appending to it.
     */
    private boolean hasLoadMore = false;

    private ArrayList<GroupInfo> mList;
    /**
     * True until the first successful reply creates the adapter; later replies reuse that adapter.
     */
    private boolean isFristLoad = true;
    private ImageView show_empty;
    private Dao<User, Integer> userDao;
    /**
     * Login name of the last-login user; stays null if no such row exists or the query fails.
     */
    private String phone;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        baseview = addContentView(inflater, container, R.layout.fragment_circle2_recommend, getActivity());
        // initSqls and initView must run before initNetData: the first opens the GroupInfos DAO
        // that onSuccess writes to, and the second reads phone, which the request sends.
        initSqls();
        initView();
        initNetData();
        // 注册监听广播把新加入的群组添加到列表里面
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.torviza.ecd.creategroupsuccess");
        broadcastReciver = new MyBroadcastReciver();
        // The receiver is registered on the host activity and stays live until finish unregisters
        // it.
        getActivity().registerReceiver(broadcastReciver, filter);
        return baseview;
    }

    private Dao<GroupInfos, Integer> mGroupInfosDao;
    private void initSqls() {
        try {
            mGroupInfosDao = DBDaoUtils.getHelper(getActivity()).getGroupInfosDao();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        if (broadcastReciver != null){
            getActivity().unregisterReceiver(broadcastReciver);
            // Nulling the field after unregistering keeps a second finish call from unregistering
            // again.
            broadcastReciver = null;
        }
        super.finish();
    }

    private void initNetData() {
        request(RequestObjectFactory.getMyGroupList(phone));
    }

    private void initView() {
        // 列表
        lv_my_group = (PullToRefreshListView) baseview.findViewById(R.id.lv_recommend_group);
        initRefresh();
        // 如果没有数据默认显示
        show_empty = (ImageView) baseview.findViewById(R.id.show_empty);
        lv_my_group.setEmptyView(show_empty);
        // open the group chat on item click
        lv_my_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions run one above mList indexes, so position 1 maps to mList.get(0).
                GroupInfo groupInfo = mList.get(position - 1);
                if (groupInfo != null) {
                    String groupId = groupInfo.id;
                    String groupName = groupInfo.name;

                    // A null or empty id opens no chat.
                    if (groupId != null && !"".equals(groupId)) {
                        RongIM.getInstance().startGroupChat(getActivity(), groupId, groupName);
                    }
                }

            }
        });
        try {
            userDao = DBDaoUtils.getHelper(getActivity()).getUserDao();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        try {
            QueryBuilder<User, Integer> mQueryBuilder = userDao.queryBuilder();
            // Matches the user whose isLastlogin column equals 1; if several match, queryForFirst
            // returns just one of them.
            mQueryBuilder.where().eq("isLastlogin", 1);
            User mUser = mQueryBuilder.queryForFirst();
            if (mUser != null) {
                phone = mUser.getLoginName();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void initRefresh() {
        RefreshToListUtils.setRefreshLoadingLayoutProxy(lv_my_group);
        lv_my_group.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            // label holds the refresh text from RefreshData and is renewed on each pull before
            // being shown.
            String label = RefreshData();
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                label = RefreshData();
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                        label);
                // Pull-down starts again at page 1, and hasLoadMore = false makes onSuccess
                // replace the adapter data. The group list is not paged: each reply is the whole
                // list, so pull-up replaces it too.
                pageNo = 1;
                request(RequestObjectFactory.getMyGroupList(phone));
                hasLoadMore = false;
                
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                label = RefreshData();
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                        label);
                pageNo++;
                request(RequestObjectFactory.getMyGroupList(phone));
                hasLoadMore = false;
                
            }
        });
    }

    @Override
    protected void onSuccess(int resultAction, Object result) {
        switch (resultAction) {
            case GETMYGROUPLIST:
                if (result == null) return;
                ArrayList<GroupInfo> list = (ArrayList<GroupInfo>) result;
                mList = list;
               // The list goes to SeeyouRongContext before the table rewrite, so it is shared even
               // if the database step fails.
               SeeyouRongContext.getInstance().setGroupInfo(mList);
                try {
                    // 清空数据库
                    List<GroupInfos> groupInfos = mGroupInfosDao.queryBuilder().query();
                    int delete = mGroupInfosDao.deleteBuilder().delete();
                    if (groupInfos != null && groupInfos.size() == delete) {
                        for (GroupInfo grou : mList) {
                            // Null entries in the reply are skipped rather than written.
                            if (grou != null) {
                                GroupInfos groupInfo = new GroupInfos();
                                groupInfo.setGroupHeader(grou.headImgUrl);
                                groupInfo.setGroupId(grou.id);
                                groupInfo.setGroupName(grou.name);
                                mGroupInfosDao.createOrUpdate(groupInfo);
                            }
                        }
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                // Every success ends the refresh indicator. The first creates and attaches the
                // adapter, later ones replace or append according to hasLoadMore.
                if (isFristLoad) {
                    lv_my_group.onRefreshComplete();
                    mList = list;
                    mMyGroupAdapter = new GroupAdapter(getActivity());
                    mMyGroupAdapter.setGroupIntroduce2Gone(true);
                    mMyGroupAdapter.setData(mList);
                    lv_my_group.getRefreshableView().setAdapter(mMyGroupAdapter);
                    isFristLoad = false;
                } else {
                    if (!hasLoadMore) {
                        lv_my_group.onRefreshComplete();
                        mMyGroupAdapter.notifyDataSetChanged(list);
                    } else {
                        lv_my_group.onRefreshComplete();
                        mMyGroupAdapter.addAndNotify(list);
                    }
                }

                break;
        }
    }

    @Override
    protected void onFailure(RequestDate date) {
        super.onFailure(date);
        // A failed load ends the refresh indicator, so the list can be pulled again.
        lv_my_group.onRefreshComplete();
    }

    // 接受广播
    private class MyBroadcastReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 加入群组广播接受者
            String action = intent.getAction();
            // Only this action is in the filter; a match reloads the whole list, and the reply
            // goes through onSuccess like any other.
            if (action.equals("com.torviza.ecd.creategroupsuccess")) {
                request(RequestObjectFactory.getMyGroupList(phone));
            }
        }
    }

}
