/*
 * Shows the current user's own posts in a pull-to-refresh list. On creation it reads the
 * last-logged-in user and the first stored location from the local database, and stores a default
 * location first if none exists. It then builds the list and requests page one of the user's
 * posts. onSuccess creates the list adapter on the first response; later it either appends a page
 * (pull-up) or replaces the list (pull-down), depending on hasLoadMore. A broadcast receiver,
 * registered in onCreateView and unregistered in finish, reloads page one or redraws the rows,
 * sharing the paging fields pageNo and hasLoadMore with the refresh listener.
 */
package com.torviza.seeyou.ui.circle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.torviza.seeyou.R;
import com.torviza.seeyou.adapter.PostListAdapterNew;
import com.torviza.seeyou.been.Location;
import com.torviza.seeyou.been.User;
import com.torviza.seeyou.been.topic.TopicList;
import com.torviza.seeyou.been.topic.TopicListHotInfo;
import com.torviza.seeyou.dao.DBDaoUtils;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.pulltorefresh.library.PullToRefreshBase;
import com.torviza.seeyou.pulltorefresh.library.PullToRefreshListView;
import com.torviza.seeyou.ui.TBaseFragment;
import com.torviza.seeyou.utils.CommonUtils;
import com.torviza.seeyou.utils.PullToRefreshViewUtil;
import com.torviza.seeyou.utils.RefreshToListUtils;
import com.torviza.seeyou.utils.ToastUtil;
import com.torviza.seeyou.view.wheel.widget.CircularImage;

import java.sql.SQLException;
import java.util.ArrayList;

public class CircleSocietyOfMyFragment extends TBaseFragment implements View.OnClickListener {
    private View baseview;
    LayoutInflater inflater;

    /**
     * Set from the adapter's comment callback and sent in the addComment request.
     */
    public String mComment;// 评论内容
    private int mPosition;
    /**
     * These three fields are filled only when a User row with isLastlogin = 1 exists, and stay
     * null otherwise; the sex field holds the user's int sex as a string via String.valueOf.
     */
    private String mLast_headImgUrl;
    private String mLast_userName;
    private String mLast_userSex;
    private Dao<User, Integer> userDao;
    private Dao<Location, Integer> locationDao;
    private String headImgUrl = null;
    private int sex;
    private String name = null;
    ImageView back;
    private CircularImage head_image;
    private String signature;

    private PullToRefreshViewUtil pullToRefreshView;
    private PullToRefreshListView myTopicList;
    private TopicListHotInfo postInfo;
    /**
     * Posts currently shown; item clicks index it with an offset of one.
     */
    private ArrayList<TopicList> mList;
    private MyTopicAdapter mAdapter;
    // 刷新
    private boolean hasLoadMore = false;
    /**
     * Stays true until the first successful posts response creates the adapter; later responses
     * reuse that adapter.
     */
    private boolean isFristLoad = true;
    /**
     * Page index starts at 1 and is sent with the page size pageNum (10) on every posts request.
     */
    private int pageNo = 1;
    private int pageNum = 10;
    private PostListAdapterNew postListAdapterNew;

    /**
     * Taken from the stored Location row and passed to each PostListAdapterNew that is created.
     */
    private double mylat;
    private double mylon;

    private MyBroadcastReciver BroadcastReciver = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        baseview = addContentView(inflater, container, R.layout.circle_my, getActivity());
        //获取系统默认坐标
        try {
            locationDao = DBDaoUtils.getHelper(getActivity()).getLocationDao();
            userDao = DBDaoUtils.getHelper(getActivity()).getUserDao();
            QueryBuilder<User, Integer> queryBuilder = userDao.queryBuilder();
            QueryBuilder<Location, Integer> locationQueryBuilder = locationDao.queryBuilder();
            User user;
            Location locationum;
            try {
                // queryForFirst returns the first user flagged as last logged in, or null when
                // there is none.
                queryBuilder.where().eq("isLastlogin", 1);
                user = queryBuilder.queryForFirst();
                if (user != null) {
                    mLast_headImgUrl = user.getHeadImgUrl();
                    mLast_userName = user.getName();
                    mLast_userSex = String.valueOf(user.getSex());
                }
                locationum = locationQueryBuilder.queryForFirst();
                // Seeds a fixed default location when the table is empty, so the re-query below
                // finds a row.
                if (locationum == null) {
                    locationum = new Location();
                    locationum.setLon(116.404);
                    locationum.setLat(39.915);
                    locationum.setAddress("北京天安门");
                    locationDao.createOrUpdate(locationum);
                }
            } catch (SQLException e) {
            }
            // Re-reads the first Location so the coordinates come from the stored row, including
            // one seeded just above.
            locationum = locationQueryBuilder.queryForFirst();
            mylat = locationum.getLat();
            mylon = locationum.getLon();
        } catch (SQLException e1) {
            e1.printStackTrace();
        }
        // The view must exist before the request, because onSuccess uses myTopicList.
        initMyView();
        showSendPost();
        // Its response reaches onSuccess while isFristLoad is still true, which sets up the
        // adapter.
        request(RequestObjectFactory.getPrensentUserAvliablePosts(pageNo, pageNum));
        //注册广播
        IntentFilter filter = new IntentFilter();
        // The delete action reloads page one; the person_info action only redraws the current
        // rows.
        filter.addAction("com.torviza.ecd.circledeleterefresh");
        filter.addAction("com.torviza.ecd.person_info");
        BroadcastReciver = new MyBroadcastReciver();
        // Registered on the host activity, so it must be unregistered in finish to match.
        getActivity().registerReceiver(BroadcastReciver, filter);
        return baseview;
    }

    @Override
    public void finish() {
        getActivity().unregisterReceiver(BroadcastReciver);
        super.finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initMyView() {
        myTopicList = (PullToRefreshListView) baseview.findViewById(R.id.lv_topic_my);
        TextView content_text = (TextView) baseview.findViewById(R.id.show_empty);
        myTopicList.getRefreshableView().setEmptyView(content_text);
        myTopicList.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Once scrolling stops, the back-to-top button is hidden when row 0 is the first
                // visible row and shown otherwise.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (myTopicList.getRefreshableView()
                            .getFirstVisiblePosition() == 0) {
                        hideTop();
                    } else {
                        showTop();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });
        initRefresh();
        // iv_top and iv_send_post come from the base fragment; the second opens the post editor.
        iv_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.scrollToListviewTop(myTopicList.getRefreshableView());
            }
        });
        iv_send_post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CircleSocietyEditActivity.class);
                startActivity(intent);
            }
        });
    }


    @Override
    protected void onSuccess(int requestType, Object object) {
        // Only a non-null posts response is handled here; other request types are ignored by this
        // overload.
        if (requestType == GETPRENSENTUSERAVLIABLEPOSTS && object != null) {
            postInfo = (TopicListHotInfo) object;
            // First response: creates the adapter, attaches it and wires the item callbacks once.
            // Each branch calls onRefreshComplete to stop the refresh indicator.
            if (isFristLoad) {
                myTopicList.onRefreshComplete();
                mList = (ArrayList<TopicList>) postInfo.getList();
                postListAdapterNew = new PostListAdapterNew(getActivity(), mList, mylat, mylon, false);
                myTopicList.getRefreshableView().setAdapter(postListAdapterNew);
                isFristLoad = false;
                setItemOnclienerLinstener();
            } else {
                // Pull-up result: the new page goes to addAndNotify on the existing adapter.
                if (hasLoadMore) {
                    myTopicList.onRefreshComplete();
                    ArrayList<TopicList> list = (ArrayList<TopicList>) postInfo.getList();
                    postListAdapterNew.addAndNotify(list);
                } else {
                    // Pull-down result: mList is replaced by the new page, which is passed to the
                    // adapter.
                    myTopicList.onRefreshComplete();
                    mList = (ArrayList<TopicList>) postInfo.getList();
                    postListAdapterNew.notifyDataSetChanged(mList);
                }
            }
        }
    }

    @Override
    protected void onSuccess(int requestType, boolean isSuccess) {
        super.onSuccess(requestType, isSuccess);
        // A like success shows a toast; a comment success is only logged.
        if (requestType == SETCIRCLEDZANY) {
            showToast(getString(R.string.LikeSuccess_0025));
        } else if (requestType == ADDCOMMENT) {
            Log.e("6666", "评论成功了没？");
        }
    }


    private void setItemOnclienerLinstener() {
        postListAdapterNew.setItemOnclick(new PostListAdapterNew.OnRequestNetLinstener() {
            @Override
            public void mClickBtn(final View view, String comment, String mId, int postion) {
                mComment = comment;
                mPosition = postion;
                //1、判断评论内容是否为空
                if (view != null && mComment != null) {
                    Intent intent = new Intent(getActivity(), CircleSocietyDetailActivity.class);
                    intent.putExtra("id", mId);
                    intent.putExtra("isItem", true);
                    startActivity(intent);
                    request(RequestObjectFactory.addComment(mId, mComment, mLast_userSex, mLast_headImgUrl, mLast_userName));
                }
            }

            @Override
            public void mClickZan(String id, View view, final int postion) {
                // An empty id shows a toast instead of sending the like request.
                if (id.equals("")) {
                    ToastUtil.show(getActivity(), "帖子不存在");
                } else {
                    Log.e("点赞", "点赞" + id);
                    request(RequestObjectFactory.setciclezanY(id));
                }
            }
        });

    }


    private void initRefresh() {
        myTopicList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            // 刷新时间
            String label = RefreshData();

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                label = RefreshData();
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Pull-down restarts at page one and sets replace mode.
                pageNo = 1;
                request(RequestObjectFactory.getPrensentUserAvliablePosts(pageNo, pageNum));
                hasLoadMore = false;
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                label = RefreshData();
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Pull-up asks for the next page; after the first load pageNo goes from 1 to 2,
                // with size 10.
                pageNo++;
                request(RequestObjectFactory.getPrensentUserAvliablePosts(pageNo, pageNum));
                hasLoadMore = true;
            }
        });
        RefreshToListUtils.setRefreshLoadingLayoutProxy(myTopicList);
        myTopicList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                // Positions below 1 are ignored and i - 1 indexes mList; for example, tapping i =
                // 3 opens mList.get(2).
                if (i < 1) {
                    return;
                }
                Intent intent = new Intent(getActivity(), CircleSocietyDetailActivity.class);
                intent.putExtra("id", mList.get(i - 1).getId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {

        // The clicked view's tag must be a non-null Integer; tag 0 opens the user's circle screen,
        // and other tags do nothing.
        int tag = (Integer) v.getTag();
        if (0 == tag) {
            startActivity(new Intent(getActivity(), CircleSocietyOfMyActivity.class));
        }

    }

    public void swip(int tab) {
    }


    /**
     * Row count comes from mList. getView builds a fresh PostListAdapterNew for each row and
     * returns its row view without reusing the convert view.
     */
    class MyTopicAdapter extends BaseAdapter {

        public MyTopicAdapter() {
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            PostListAdapterNew adapter = new PostListAdapterNew(getActivity(), mList, mylat, mylon, false);
            return adapter.getView(i, null, null);
        }

        public void notifyDataSetChanged(ArrayList<TopicList> list) {
            notifyDataSetChanged();
        }

        /**
         * Keeps only incoming posts whose id is not already in mList. For example, with mList ids
         * {a, b} and incoming {b, c}, only c is added. If nothing new remains, a "no more" toast
         * is shown and the list is left unchanged.
         */
        public void addAndNotify(ArrayList<TopicList> list) {
            //此处处理一下数据，解决数据重复的问题
            ArrayList<TopicList> data = new ArrayList<TopicList>();
            for (int i = 0; i < list.size(); i++) {
                TopicList myPost = list.get(i);
                boolean has = false;
                for (TopicList mPost : mList) {
                    if (myPost.getId().equals(mPost.getId())) {
                        has = true;
                        break;
                    }
                }
                if (!has) {
                    data.add(myPost);
                }
            }
            if (data.size() == 0) {
                Toast.makeText(getActivity(), getString(R.string.Nomore_0639), Toast.LENGTH_SHORT).show();
            } else {
                mList.addAll(data);
                notifyDataSetChanged();
            }
        }
    }

    private class MyBroadcastReciver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // After a delete, reloads page one in replace mode so removed posts disappear.
            if (action.equals("com.torviza.ecd.circledeleterefresh")) {
                pageNo = 1;
                request(RequestObjectFactory.getPrensentUserAvliablePosts(pageNo, pageNum));
                hasLoadMore = false;
            }
            if (action.equals("com.torviza.ecd.person_info")){
                // The adapter exists only after the first response, so the redraw is skipped
                // before that.
                if (postListAdapterNew != null){
                    postListAdapterNew.notifyDataSetChanged();
                }
            }

        }
    }
}
