/*
 * Shows a paged, pull-to-refresh list of posts for the userId passed in the intent, ten per page.
 * onCreate sets the title bar and layout, reads the last-logged-in user and the stored location
 * from the local database, requests page 1, and registers a broadcast receiver. Replies come back
 * in onSuccess. The first reply builds the adapter. Later replies either replace the list or
 * append to it, depending on the hasLoadMore flag set by the pull handlers and the receiver. Item
 * clicks and the adapter's comment and like callbacks open the post detail or send comment and
 * like requests. The receiver is unregistered in onDestroy.
 */
package com.torviza.seeyou.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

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
import com.torviza.seeyou.ui.circle.CircleSearchPostActivity;
import com.torviza.seeyou.ui.circle.CircleSocietyDetailActivity;
import com.torviza.seeyou.utils.CommonUtils;
import com.torviza.seeyou.utils.RefreshToListUtils;
import com.torviza.seeyou.utils.ToastUtil;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * 我的帖子
 */
public class MyContactsPostActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Page number of the next list request; it is reset to 1 on pull-down or a delete broadcast
     * and incremented on pull-up.
     */
    private int pageNo = 1;
    private PullToRefreshListView lv_my_topiclist;
    private ArrayList<TopicList> mList;
    private PostListAdapterNew postListAdapter;
    private TopicListHotInfo topicListInfo;
    /**
     * True after a pull-up, so the next list reply is appended instead of replacing the current
     * rows.
     */
    private boolean hasLoadMore = false;
    /**
     * Stays true until the first list reply has created postListAdapter and its click callbacks.
     */
    private boolean isFristLoad = true;
    private Dao<Location, Integer> locationDao;
    private double mylat, mylon;
    public String mComment;
    private int mPostion;
    private ImageView mShow_empty;
    private String mLast_headImgUrl;
    private Dao<User, Integer> userDao;
    private String mLast_userName;
    private String mLast_userSex;
    private String userId;

    private MyBroadcastReciver BroadcastReciver = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        // A missing or empty "title" extra falls back to the MyPost_0232 string.
        if (title == null || "".equals(title)) {
            addBackAndRightMyPost(getString(R.string.MyPost_0232), this);
        } else {
            addBackAndRightMyPost(title, this);
        }
        addContentView(R.layout.activity_my_post);
        // getExtras() is dereferenced directly, so the launching intent must carry extras; userId
        // is then used by every list request and the search screen.
        userId = getIntent().getExtras().getString("userId");
        initMyView();
        // mylat and mylon are read here, before the list reply arrives, because that reply passes
        // them to the adapter.
        initLocation();
        request(RequestObjectFactory.findItPostList(pageNo,10,userId));

        /***
         * 帖子删除及个人信息变更时刷新
         */
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.torviza.ecd.circledeleterefresh");
        filter.addAction("com.torviza.ecd.person_info");
        BroadcastReciver = new MyBroadcastReciver();
        // Registered here and unregistered in onDestroy, matching the activity's lifetime.
        this.registerReceiver(BroadcastReciver, filter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.right_btn_layout:
                // The search screen receives postType "myPost" and the same userId, so it can
                // restrict its search to this user's posts.
                Intent intent = new Intent(this, CircleSearchPostActivity.class);
                intent.putExtra("postType", "myPost");
                intent.putExtra("userId",userId);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    private void initLocation() {
        try {
            locationDao = DBDaoUtils.getHelper(this).getLocationDao();
            userDao = DBDaoUtils.getHelper(this).getUserDao();
            QueryBuilder<Location, Integer> locationQueryBuilder = locationDao.queryBuilder();
            QueryBuilder<User, Integer> userQueryBuilder = userDao.queryBuilder();
            try {
                // queryForFirst returns null when no row has isLastlogin = 1; the three cached
                // user fields then stay null and are sent that way in addComment.
                userQueryBuilder.where().eq("isLastlogin", 1);
                User user = userQueryBuilder.queryForFirst();
                if (user != null) {
                    mLast_headImgUrl = user.getHeadImgUrl();
                    mLast_userName = user.getName();
                    mLast_userSex = String.valueOf(user.getSex());
                    Log.e("帖子这边的图片是：", "图片：" + mLast_headImgUrl);
                }
                Location location = locationQueryBuilder.queryForFirst();
                // With an empty location table, a default row with fixed coordinates is created so
                // the later read has a row.
                if (location == null) {
                    Location location1 = new Location();
                    location1.setLon(116.404);
                    location1.setLat(39.915);
                    location1.setAddress("北京天安门");
                    locationDao.createOrUpdate(location1);
                }

            } catch (SQLException e) {
            }
            // The location is queried again so a row seeded just above is picked up; SQL errors
            // from the inner block are swallowed before this point.
            Location location = locationQueryBuilder.queryForFirst();
            mylat = location.getLat();
            mylon = location.getLon();

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void initMyView() {
        lv_my_topiclist = (PullToRefreshListView) findViewById(R.id.lv_my_topiclist);
        mShow_empty = (ImageView) findViewById(R.id.show_empty);
        lv_my_topiclist.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

                // Only once scrolling stops is the first visible row checked: at position 0 the
                // back-to-top control is hidden, otherwise it is shown.
                if (i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // 至顶，隐藏辅助功能
                    int firstVisiblePosition = lv_my_topiclist.getRefreshableView()
                            .getFirstVisiblePosition();
                    if (firstVisiblePosition == 0) {
                        hideTop();
                    } else {
                        showTop();
                    }

                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
        initRefresh();
        // iv_top comes from BaseActivity; tapping it scrolls the list back to its first row.
        iv_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.scrollToListviewTop(lv_my_topiclist.getRefreshableView());
            }
        });
    }

    @Override
    protected void onSuccess(int requestName, Object response) {
        super.onSuccess(requestName, response);

        if (response != null) {
            switch (requestName) {
                // 帖子列表
                case FINDITPOSTLIST:
                    topicListInfo = (TopicListHotInfo) response;
                    // The adapter and its item callbacks are created only once; later replies
                    // reuse postListAdapter.
                    if (isFristLoad) {
                        mList = (ArrayList<TopicList>) topicListInfo.getList();


                        // The empty image is shown for a null or empty list.
                        if (mList == null || mList.isEmpty()) {
                            mShow_empty.setVisibility(View.VISIBLE);
                        } else {
                            mShow_empty.setVisibility(View.GONE);
                        }
                        postListAdapter = new PostListAdapterNew(this, mList, mylat, mylon, false);
                        lv_my_topiclist.getRefreshableView().setAdapter(postListAdapter);
                        isFristLoad = false;
                        setItemOnclienerLinstener();
                    } else {
                        // A refresh replaces the adapter's rows with the new page and updates the
                        // empty image; a load-more reply only appends its page through
                        // addAndNotify.
                        if (!hasLoadMore) {
                            lv_my_topiclist.onRefreshComplete();
                            mList = (ArrayList<TopicList>) topicListInfo.getList();
                            mShow_empty.setVisibility(mList == null || mList.isEmpty() ? View.VISIBLE : View.GONE);
                            postListAdapter.notifyDataSetChanged(mList);
                        } else {
                            lv_my_topiclist.onRefreshComplete();
                            ArrayList<TopicList> list = (ArrayList<TopicList>) topicListInfo.getList();
                            postListAdapter.addAndNotify(list);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onSuccess(int requestName, boolean result) {
        super.onSuccess(requestName, result);
        // 533：点赞，611：评论
        if (requestName == SETCIRCLEDZANY) {
            showToast(getString(R.string.LikeSuccess_0025));
        } else if (requestName == ADDCOMMENT) {
            Log.e("6666", "评论成功了没？");
        }
    }

    private void setItemOnclienerLinstener() {
        postListAdapter.setItemOnclick(new PostListAdapterNew.OnRequestNetLinstener() {
            @Override
            public void mClickBtn(View view, String comment, String id, int position) {
                // mComment is stored even when null; the position, the detail screen and the
                // comment request only follow when both view and comment are set.
                mComment = comment;
                if (view != null && comment != null) {
                    //拿到回复的id，接口
                    mPostion = position;
                    //界面跳转到帖子详情，然后进行评论
                    Intent intent = new Intent(MyContactsPostActivity.this, CircleSocietyDetailActivity.class);
                    // The detail screen opens with isItem true while the comment request goes out
                    // at the same time, carrying the cached user sex, head image and name.
                    intent.putExtra("id", id);
                    intent.putExtra("isItem", true);
                    startActivity(intent);
                    //并执行自动回复
                    request(RequestObjectFactory.addComment(id, comment, mLast_userSex, mLast_headImgUrl, mLast_userName));
                }
            }

            @Override
            public void mClickZan(String id, View view, int position) {
                // An empty id shows a toast instead of sending a like request.
                if (id.equals("")) {//帖子不存在
                    ToastUtil.show(MyContactsPostActivity.this, "帖子不存在");
                } else {
                    request(RequestObjectFactory.setciclezanY(id));
                }
            }
        });
    }


    private void initRefresh() {

        lv_my_topiclist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            // The "last updated" label is initialised once when the listener is created and
            // refreshed by RefreshData() on each pull.
            String label = RefreshData();

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                label = RefreshData();
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // A pull-down starts again from page 1 with hasLoadMore false, so the reply
                // replaces the rows.
                pageNo = 1;
                request(RequestObjectFactory.findItPostList(pageNo, 10, userId));
                hasLoadMore = false;

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                label = RefreshData();
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Each pull-up asks for the next page; after two pull-ups from the start, page 3
                // is requested, and hasLoadMore true makes its reply append.
                pageNo++;

                request(RequestObjectFactory.findItPostList(pageNo, 10, userId));
                hasLoadMore = true;
            }
        });
        RefreshToListUtils.setRefreshLoadingLayoutProxy(lv_my_topiclist);
        lv_my_topiclist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(MyContactsPostActivity.this, CircleSocietyDetailActivity.class);
                // The clicked position is shifted down by one before indexing mList, so row 1 maps
                // to mList index 0.
                intent.putExtra("id", mList.get(--i).getId());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check keeps unregisterReceiver from running with no receiver.
        if (BroadcastReciver != null) {
            unregisterReceiver(BroadcastReciver);
        }
    }

    private class MyBroadcastReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // A delete broadcast reloads page 1 and replaces the list, like a pull-down; a profile
            // change only redraws the current rows, if the adapter exists.
            if (action.equals("com.torviza.ecd.circledeleterefresh")) {
                pageNo = 1;
                request(RequestObjectFactory.findItPostList(pageNo, 10, userId));
                hasLoadMore = false;
            } else if (action.equals("com.torviza.ecd.person_info")) {
                if (postListAdapter != null) {

                    postListAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
