/*
 * Shows a pull-to-refresh list of recommended groups, fetched page by page for the last logged-in
 * user, and opens a group's detail screen when a row is tapped. The first request goes out from
 * onCreateView for page 1 with 10 items per page. Pulling down reloads page 1, and pulling up asks
 * for the next page. onSuccess uses isFristLoad, together with hasLoadMore as set by the pull
 * handlers, to decide whether to build the adapter, replace its data or append to it. The phone
 * number sent with each request comes from the local user table.
 */
package com.torviza.seeyou.ui.circle;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.torviza.seeyou.R;
import com.torviza.seeyou.adapter.adapter.GroupAdapter;
import com.torviza.seeyou.been.User;
import com.torviza.seeyou.been.group.GroupInfo;
import com.torviza.seeyou.been.group.RecommendGroupInfo;
import com.torviza.seeyou.dao.DBDaoUtils;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.pulltorefresh.library.PullToRefreshBase;
import com.torviza.seeyou.pulltorefresh.library.PullToRefreshListView;
import com.torviza.seeyou.ui.TBaseFragment;
import com.torviza.seeyou.ui.YTX.group.GroupDetailActivity;
import com.torviza.seeyou.utils.RefreshToListUtils;

import java.sql.SQLException;
import java.util.ArrayList;

public class CricleRecommendFragment extends TBaseFragment{
    private View baseview;
    private PullToRefreshListView lv_recommend;
    private Dao<User, Integer> userDao;
    private String phone;
    private GroupAdapter recommendGroupAdapter;


    private boolean hasLoadMore = false;//是否加载更多
    private boolean isFristLoad = true;//判断是否第一次加载
    /**
     * The page number sent with each request starts at 1; a pull down resets it to 1 and a pull up
     * increments it before requesting.
     */
    private int pageNo = 1;
    private int pageNum = 10;
    /**
     * Set only by the first successful load; the item click handler reads groups from this list.
     */
    private ArrayList<GroupInfo> mRecommendList;
    private RecommendGroupInfo recommendGroupInfo;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        baseview=addContentView(inflater, container, R.layout.fragment_circle_recommend, getActivity());
        initView();
        // initView runs first so phone is read from the database before this request; if no user
        // is marked as last login, phone stays null.
        request(RequestObjectFactory.getRecommendGroupList(phone,pageNo,pageNum));
        return baseview;
    }

    private void initView() {
        lv_recommend = (PullToRefreshListView)baseview.findViewById(R.id.lv_recommend);
        initRefresh();
        lv_recommend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are offset by one from the data list, so tapping position 1 reads
                // mRecommendList.get(0).
                GroupInfo groupInfo = mRecommendList.get(position - 1);
                Log.e("44444","groupInfo:"+groupInfo.name+"、groupheadurl:"+groupInfo.headImgUrl+"、ytxId："+groupInfo.ytxId);
                Intent intent = new Intent(getActivity(),GroupDetailActivity.class);
                intent.putExtra("groupname",groupInfo.name);
                intent.putExtra("groupheadurl",groupInfo.headImgUrl);
                intent.putExtra("groupdeclared",groupInfo.declared);
                intent.putExtra("groupid",groupInfo.id);
                intent.putExtra("ytxid",groupInfo.ytxId);
                intent.putExtra("owner",groupInfo.owner);
                startActivity(intent);
            }
        });

        try {
            // If the DAO cannot be obtained, the exception is only printed and userDao stays null.
            userDao = DBDaoUtils.getHelper(getActivity()).getUserDao();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        try {
            QueryBuilder<User, Integer> builder = userDao.queryBuilder();
            // Picks the first user whose isLastlogin column equals 1; that user's login name
            // becomes the phone sent with group list requests.
            builder.where().eq("isLastlogin", 1);
            User lastuser =builder.queryForFirst();
            if (lastuser!=null){
                phone=lastuser.getLoginName();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void initRefresh() {
        RefreshToListUtils.setRefreshLoadingLayoutProxy(lv_recommend);
        lv_recommend.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            // The label is computed once when the listener is created and recomputed on each pull
            // before it is shown as the last-updated text.
            String label=RefreshData();
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                label=RefreshData();
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                pageNo = 1;
                request(RequestObjectFactory.getRecommendGroupList(phone,pageNo,pageNum));
                // With hasLoadMore false, onSuccess replaces the adapter contents with page 1
                // instead of appending.
                hasLoadMore = false;
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                label=RefreshData();
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                pageNo++;
                request(RequestObjectFactory.getRecommendGroupList(phone,pageNo,pageNum));
                // For example, after the first page one pull up sends pageNo 2, and with
                // hasLoadMore true the reply is appended to the rows already shown.
                hasLoadMore = true;
            }
        });
    }

    @Override
    protected void onSuccess(int requestId, Object result) {
        if (requestId == GETRECOMMENDGROUPLIST) {
            recommendGroupInfo = (RecommendGroupInfo) result;
            // The first reply creates the adapter and attaches it to the inner ListView; later
            // replies reuse that adapter.
            if (isFristLoad) {
                // onRefreshComplete is called in every branch so the pull indicator stops
                // whichever kind of load finished.
                lv_recommend.onRefreshComplete();
                mRecommendList = recommendGroupInfo.list;
                recommendGroupAdapter = new GroupAdapter(getActivity());
                recommendGroupAdapter.setData(mRecommendList);
                lv_recommend.getRefreshableView().setAdapter(recommendGroupAdapter);
                isFristLoad = false;
            } else {
                // A pull down replaces the adapter's data with the fresh page, while a pull up
                // adds the new page after the existing rows.
                if (!hasLoadMore) {
                    lv_recommend.onRefreshComplete();
                    ArrayList<GroupInfo> data = recommendGroupInfo.list;
                    recommendGroupAdapter.notifyDataSetChanged(data);
                } else {
                    lv_recommend.onRefreshComplete();
                    ArrayList<GroupInfo> data = recommendGroupInfo.list;
                    recommendGroupAdapter.addAndNotify(data);
                }
            }
        }
    }

}
