/*
 * Shows one plate's hot posts in a pull-to-refresh list with an auto-advancing banner as its
 * header, and handles paging, likes, comments and a plate-picker dialog. onCreate reads the plate
 * id and title, loads the last-login user and a stored location from the database, builds the
 * views, and then requests page 1 of the hot list and the banner list. Results come back through
 * onSuccess, which branches on the request code. The hot list creates, replaces or extends the
 * adapter according to isFristLoad and hasLoadMore, and the banners fill the pager and its dots.
 * mHandler advances the banner every 2 seconds while the screen is started, and a broadcast
 * receiver reloads page 1 when a post is deleted elsewhere.
 */
package com.torviza.seeyou.ui.plate;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.torviza.seeyou.R;
import com.torviza.seeyou.adapter.PostListAdapterNew;
import com.torviza.seeyou.adapter.topic.RecommendProductAdapter;
import com.torviza.seeyou.been.Location;
import com.torviza.seeyou.been.User;
import com.torviza.seeyou.been.circle.BannerInfo;
import com.torviza.seeyou.been.circle.BannerInfoList;
import com.torviza.seeyou.been.circle.PublishList;
import com.torviza.seeyou.been.topic.TopicList;
import com.torviza.seeyou.been.topic.TopicListHotInfo;
import com.torviza.seeyou.dao.DBDaoUtils;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.pulltorefresh.library.PullToRefreshBase;
import com.torviza.seeyou.pulltorefresh.library.PullToRefreshListView;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.ui.circle.CircleLbsSearchActivity;
import com.torviza.seeyou.ui.circle.CircleSearchPostActivity;
import com.torviza.seeyou.ui.circle.CircleSocietyDetailActivity;
import com.torviza.seeyou.ui.circle.CircleSocietyEditActivity;
import com.torviza.seeyou.ui.circle.CircleSocietyEditRadioActivity;
import com.torviza.seeyou.utils.CommonUtils;
import com.torviza.seeyou.utils.RefreshToListUtils;
import com.torviza.seeyou.utils.SharedPreferencesUtils;
import com.torviza.seeyou.view.TouchEventViewPager;
import com.torviza.seeyou.view.wheel.WheelViewPost;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class TopicListSocietyPlactActivity extends BaseActivity implements View.OnClickListener {
    private PullToRefreshListView lv_refresh_topic;
    /**
     * A pull-up sets this true, and a pull-down or the delete broadcast sets it false. onSuccess
     * reads it to append the response as the next page instead of replacing the list.
     */
    private boolean hasLoadMore = false;
    private TopicListHotInfo topicListHotInfo;
    private ArrayList<TopicList> mList;
    private PostListAdapterNew postListAdapterNew;//帖子话题adapter
    /**
     * True until the first hot-list response creates the adapter. Later responses reuse that
     * adapter, so the first response always replaces, whatever hasLoadMore says.
     */
    private boolean isFristLoad = true;
    private MyBroadcastReciver BroadcastReciver = null;
    private String mPlateId;

    /**
     * The 1-based page index sent with every hot-list request. pageNum, 10, is sent alongside it
     * as the page size.
     */
    private int pageNo = 1;
    private int pageNum = 10;
    private TextView mShow_empty, mTvTitle;
    private Dao<Location, Integer> locationDao;
    private Dao<User, Integer> userDao;
    /**
     * Read from the first stored Location in initLocation and handed to the adapter. They stay 0.0
     * if that read fails.
     */
    private double mylat, mylon;
    /**
     * These three last-login values are sent with every comment request. They stay null when no
     * user row is marked as last login.
     */
    private String mLast_headImgUrl;//最近登录的头像
    private String mLast_userName;//最近登录的用户名字
    private String mLast_userSex;//最近登录的用户性别
    /**
     * The row position of the post last commented on from the list.
     */
    private int mPosition;
    private RelativeLayout mRl_carousel;
    private LinearLayout mLlContainer;
    private TouchEventViewPager mView_pager;
    public String mComment;
    private String title;


    // *******************轮播******************//
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {// 每2秒切换一次轮播页
            // Each tick moves the pager one page on and posts the next tick. One message therefore
            // keeps a 2-second loop running until removeCallbacksAndMessages clears it in onStop,
            // on touch down, or just before onResume restarts it.
            if (msg.what == 0) {
                System.out.println("mHandler.handleMessage");
                int currentItem = mView_pager.getCurrentItem();
                currentItem++;
                mView_pager.setCurrentItem(currentItem);// 切换到下一个页面

                mHandler.sendEmptyMessageDelayed(0, 2000);
            }
        }
    };
    // 滚动器中选中的发帖板块id
    private String mGambitId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if(intent != null){
            // The plate id goes into every hot-list request and decides where the right button
            // leads. The title is shown in the title bar and passed to the location search.
            mPlateId = intent.getStringExtra("Id");
            title = intent.getStringExtra("title");
        }
        // This activity is passed as the click listener, and its onClick handles the right button
        // layout.
        addBackAndRightPlact(title, this);
        addContentView(R.layout.activity_topiclist_society);
        initLocation();
        initView();
        // The dialog is dismissed by whichever onSuccess(Object) result arrives first, which may
        // be the banner answer rather than the list.
        if (mLoadAnimationDialog != null)
            mLoadAnimationDialog.show();
        // Both requests are sent at once. Their answers are told apart in onSuccess by request
        // code, so the order in which they arrive does not matter.
        request(RequestObjectFactory.findHotListTopic(mPlateId, pageNo, pageNum));
        //发送获取轮播的bunner请求
        request(RequestObjectFactory.getBannerList("postList"));


        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("com.torviza.ecd.circledeleterefresh");// 用来删除帖子前一页面刷新
        BroadcastReciver = new MyBroadcastReciver();
        // Reloads the list when a post is deleted on another screen; unregistered in finish or
        // onDestroy.
        registerReceiver(BroadcastReciver, mFilter);
    }

    /**
     * Fills the comment-author fields and the coordinates for the adapter. It must run before the
     * first hot-list response, because the adapter is built from mylat and mylon.
     */
    private void initLocation() {
        try {
            locationDao = DBDaoUtils.getHelper(this).getLocationDao();
            userDao = DBDaoUtils.getHelper(this).getUserDao();

            QueryBuilder<User, Integer> userBuilder = userDao.queryBuilder();
            QueryBuilder<Location, Integer> locationBuilder = locationDao
                    .queryBuilder();

            try {
                // Only the user row with isLastlogin equal to 1 is used. If none matches, the
                // three mLast fields keep their null values.
                userBuilder.where().eq("isLastlogin", 1);
                //得到最新登录用户的鉴定 信息
                User user = userBuilder.queryForFirst();
                if (user != null) {
                    mLast_headImgUrl = user.getHeadImgUrl();
                    mLast_userName = user.getName();
                    mLast_userSex = String.valueOf(user.getSex());

                    Log.e("帖子这边的图片是：", "图片：" + mLast_headImgUrl);
                }
                Location location1 = locationBuilder.queryForFirst();
                // When the table has no row, a fixed default location is stored so that the read
                // below finds one.
                if (location1 == null) {
                    Location location2 = new Location();
                    location2.setLon(116.404);
                    location2.setLat(39.915);
                    location2.setAddress("北京天安门");
                    locationDao.createOrUpdate(location2);
                }
            } catch (SQLException e) {
            }

            // This query runs again after the possible insert. A failure in the inner block is
            // swallowed silently; a failure out here is only printed, which leaves mylat and mylon
            // at 0.0.
            Location location = locationBuilder.queryForFirst();
            mylat = location.getLat();
            mylon = location.getLon();

        } catch (SQLException e) {
            e.printStackTrace();

        }

    }

    public void initView() {
        lv_refresh_topic = (PullToRefreshListView) findViewById(R.id.lv_refresh_topic);
        mShow_empty = (TextView) findViewById(R.id.show_empty);


        // ***************************轮播***********************************
        View view1 = LayoutInflater.from(this).inflate(R.layout.layout_bunner, null);

        // The banner layout becomes a list header before any adapter is set. Its row is part of
        // the position offset used by the item click listener.
        lv_refresh_topic.getRefreshableView().addHeaderView(view1);

        mRl_carousel = (RelativeLayout) view1.findViewById(R.id.rl_Carousel);//轮播
        mView_pager = (TouchEventViewPager) view1.findViewById(R.id.view_pager);
        mLlContainer = (LinearLayout) view1.findViewById(R.id.llContainer);
        mTvTitle = (TextView) view1.findViewById(R.id.tvTitle);

        setListSociety(lv_refresh_topic);
        initRefresh();


        iv_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                CommonUtils.scrollToListviewTop(lv_refresh_topic.getRefreshableView());
            }
        });

        // Pressing on the pager stops auto-advance, and lifting the finger starts the 2-second
        // loop again. A drag is therefore never fought by a scheduled page change.
        mView_pager.setOnViewPagerTouchEventListener(new TouchEventViewPager.OnViewPagerTouchEvent() {
            @Override
            public void onTouchDown() {
                mHandler.removeCallbacksAndMessages(null);
            }

            @Override
            public void onTouchUp() {
                mHandler.sendEmptyMessageDelayed(0, 2000);
            }
        });
    }


    private void setListSociety(PullToRefreshListView pull) {
        pull.getRefreshableView().setOnScrollListener(
                new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view,
                                                     int scrollState) {
                        // The back-to-top button only updates once scrolling stops.
                        if (scrollState == SCROLL_STATE_IDLE) {
                            // Position 0 is the top row. The back-to-top button hides only when
                            // the list comes to rest at its very top.
                            int position = lv_refresh_topic
                                    .getRefreshableView()
                                    .getFirstVisiblePosition();// 获取第一条未隐藏
                            if (position == 0) {
                                iv_top.setVisibility(View.GONE);
                            } else {
                                iv_top.setVisibility(View.VISIBLE);
                            }
                        } // 滚动停止
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem,
                                         int visibleItemCount, int totalItemCount) {

                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing first leaves a single pending tick. Without it, coming back to the screen while
        // a tick was still queued would run two loops and change pages twice as often.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendEmptyMessageDelayed(0, 2000);
    }

    private void initRefresh() {
        RefreshToListUtils.setRefreshLoadingLayoutProxy(lv_refresh_topic);
        lv_refresh_topic
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    // label is set once when the listener is created and again on every pull, so
                    // the shown time is that of the latest pull.
                    String label = RefreshData();
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // 下拉刷新列表。
                        label = RefreshData();
                        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                                label);
                        // A pull-down starts again from page 1 and marks the coming response as a
                        // replacement.
                        pageNo = 1;
                        request(RequestObjectFactory.findHotListTopic(mPlateId, pageNo, pageNum));
                        hasLoadMore = false;
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // 上拉加载列表。
                        label = RefreshData();
                        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                                label);
                        // pageNo is raised before the request. After pages 1 and 2 are loaded, a
                        // pull-up asks for page 3 and its items are appended.
                        pageNo++;
                        request(RequestObjectFactory.findHotListTopic(mPlateId, pageNo, pageNum));
                        hasLoadMore = true;
                    }
                });

        lv_refresh_topic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 is the list's pull header and row 1 the banner, so posts start at row 2.
                if (position < 2) {
                    return;
                }
                Intent intent = new Intent(TopicListSocietyPlactActivity.this,
                        CircleSocietyDetailActivity.class);
                // mList must hold the rows the adapter shows. Otherwise position - 2 would point
                // at a different post than the one tapped.
                intent.putExtra("id",
                        mList.get(position - 2).getId());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onSuccess(int requestCode, Object res) {
        super.onSuccess(requestCode, res);
        if (mLoadAnimationDialog != null) {
            mLoadAnimationDialog.dismiss();
        }
        if (null != res) {
            if (requestCode == TOPICLISTHOT) {// 热门帖子列表
                // Hot-list response. Of the three branches below, exactly one runs per response.
                topicListHotInfo = (TopicListHotInfo) res;
                // 帖子话题数据
                if (isFristLoad) {
                    // A null or empty first page still creates the adapter, so later refreshes
                    // have one to update.
                    mList = (ArrayList<TopicList>) topicListHotInfo.getList();
                    // A null or empty list shows the empty text.
                    if (mList == null || mList.isEmpty()) {
                        mShow_empty.setVisibility(View.VISIBLE);
                    } else {
                        mShow_empty.setVisibility(View.GONE);
                    }
                    postListAdapterNew = new PostListAdapterNew(this,
                            mList, mylat, mylon,
                            false);
                    lv_refresh_topic.setAdapter(postListAdapterNew);
                    isFristLoad = false;
                    // The like and comment callbacks are attached once, right after the adapter
                    // exists, because the adapter is never recreated.
                    setItemOnclienerLinstener();
                } else if (!hasLoadMore) {
                    // Both refresh and append close the pull indicator. The first load skips this
                    // because no pull started it.
                    lv_refresh_topic.onRefreshComplete();
                    mList = (ArrayList<TopicList>) topicListHotInfo.getList();
                    // mList now points at the new page 1, and the adapter is given the same list
                    // to show.
                    postListAdapterNew.notifyDataSetChanged(mList);
                } else {
                    lv_refresh_topic.onRefreshComplete();
                    ArrayList<TopicList> lists = (ArrayList<TopicList>) topicListHotInfo.getList();
                    // Adds the page's items after those already shown.
                    postListAdapterNew.addAndNotify(lists);
                }
            } else if(requestCode == 510){// 发帖板块列表
                List<PublishList> publishList = (List<PublishList>) res;
                setWheelViewData(publishList);
            }else if(requestCode == GETBANNERLIST){// 轮播图
                BannerInfo bannerInfo = (BannerInfo) res;
                if(bannerInfo != null){
                    List<BannerInfoList> bannerList = bannerInfo.getList();
                    // A null or empty banner list hides the whole carousel. A null BannerInfo
                    // leaves the carousel's visibility unchanged.
                    if(bannerList != null && bannerList.size() != 0){
                        mRl_carousel.setVisibility(View.VISIBLE);
                        initBunnerData(bannerList);
                    }else{
                        mRl_carousel.setVisibility(View.GONE);
                    }
                }
            }
        }
    }
    /**
     * Builds parallel name and id lists from the plates and shows the names in a wheel dialog. The
     * id in mGambitId decides which editor the confirm button opens. With a null list, no dialog
     * appears.
     */
    private void setWheelViewData(final List<PublishList> publishList){
        final ArrayList<String> postNameList = new ArrayList<String>();
        final ArrayList<String> mIdList = new ArrayList<String>();
        if(publishList != null){
            for(int i=0;i<publishList.size();i++){
                postNameList.add(publishList.get(i).name);
                mIdList.add(publishList.get(i).id);
            }
            final Dialog dialog = new Dialog(this, R.style.wheelviewDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View inflate = LayoutInflater.from(this)
                    .inflate(R.layout.wheel_view_enter_post, null);
            WheelViewPost wheel_view = (WheelViewPost) inflate
                    .findViewById(R.id.wheel_view_wv);
            TextView tv_ensure = (TextView) inflate
                    .findViewById(R.id.tv_ensure);
            TextView tv_cancel = (TextView) inflate
                    .findViewById(R.id.tv_cancel);
            // The wheel is padded by an offset of 1. The selection listener below maps its index
            // back with a minus one.
            wheel_view.setOffset(1);
            wheel_view.setItems(postNameList);
            if(!mIdList.isEmpty()){
                // Preselects the second id, or the only id when there is just one. indexOf gives
                // that index unless an earlier id is the same.
                mGambitId = mIdList.get(mIdList.size() > 1 ? 1 : 0);
                int indexOf = mIdList.indexOf(mGambitId);
                if(indexOf != -1){
                    wheel_view.setSeletion(indexOf);
                }else{
                    wheel_view.setSeletion(1);
                }
            }

            wheel_view.setOnWheelViewListener(new WheelViewPost.OnWheelViewListener() {
                @Override
                public void onSelected(int selectedIndex, String item) {
                    Log.e("滚动器选择"," 滚动器选择："+selectedIndex+", 名称: " + item);
                    //根据选中位置记录对应的板块id
                    mGambitId = publishList.get(selectedIndex - 1).id;
                }
            });
            dialog.setContentView(inflate);
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Centres the dialog on screen while keeping its other window attributes.
            dialogWindow.setGravity(Gravity.CENTER);
            dialogWindow.setAttributes(lp);
            dialog.show();

            tv_ensure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirm does nothing while no id is chosen. Id "32" opens the radio editor
                    // and any other id opens the plain editor; both pass the id as gambitId and
                    // close the dialog.
                    if (mGambitId != null && !"".equals(mGambitId)) {
                        if("32".equals(mGambitId)){
                            String identity = (String) SharedPreferencesUtils.getParam(
                                    TopicListSocietyPlactActivity.this,
                                    "identity", "NORMAL");
                            Intent intent = new Intent(TopicListSocietyPlactActivity.this,
                                    CircleSocietyEditRadioActivity.class);
                            intent.putExtra("gambitId", mGambitId);
                            startActivity(intent);
                            dialog.dismiss();
                        }else{
                            Intent intent = new Intent(TopicListSocietyPlactActivity.this,
                                    CircleSocietyEditActivity.class);
                            intent.putExtra("gambitId", mGambitId);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    }
                }
            });

            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }

    @Override
    protected void onSuccess(int requestCode, boolean res) {
        super.onSuccess(requestCode, res);
        // Only a like result shows a toast. Comment and banner results are just logged.
        if (requestCode == SETCIRCLEDZANY) {
            Log.e("555545", "帖子点赞成功");
            //点赞成功
            showToast(getString(R.string.LikeSuccess_0025));
        } else if (requestCode == ADDCOMMENT) {// 评论
            Log.e("6666","评论成功了没？");
        }else if(requestCode == GETBANNERLIST){
            Log.e("获取到的banner的集合是","获取banner的数据是2：");
        }
    }
    /**
     * 帖子listview条目的点击回调
     */
    private void setItemOnclienerLinstener() {
        postListAdapterNew
                .setItemOnclick(new PostListAdapterNew.OnRequestNetLinstener() {
                    @Override
                    public void mClickBtn(View currentRedCirlcleWidnow,
                                          String comment, String topicId, int position) {
                        mComment = comment;
                        // Only a click that carries both a view and comment text opens the detail
                        // screen. It also sends the comment under the last-login user's name, sex
                        // and avatar.
                        if (currentRedCirlcleWidnow != null&&comment!=null) {
                            mPosition = position;
                            Intent intent = new Intent(TopicListSocietyPlactActivity.this,
                                    CircleSocietyDetailActivity.class);
                            intent.putExtra("id", topicId);
                            //标记从Item 点击进入的帖子详情
                            intent.putExtra("isItem", true);
                            startActivity(intent);
                            request(RequestObjectFactory.addComment(
                                    topicId, comment, mLast_userSex, mLast_headImgUrl,
                                    mLast_userName));
                        }
                    }

                    @Override
                    public void mClickZan(String topicId, View view, int position) {
                        // An empty topic id shows a message instead of sending a like.
                        if (topicId.equals("")) {
                            showToast("帖子不存在");
                        } else {
                            Log.e("点赞", "点赞" + topicId);
                            request(RequestObjectFactory.setciclezanY(topicId));
                        }
                    }
                });
    }

    @Override
    public void finish() {
        // Setting the field to null after unregistering lets onDestroy skip a second unregister.
        // Android rejects a second unregister with an exception.
        if (BroadcastReciver != null) {
            unregisterReceiver(BroadcastReciver);
            BroadcastReciver = null;
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        if (BroadcastReciver != null) {
            unregisterReceiver(BroadcastReciver);
            BroadcastReciver = null;
        }
        super.onDestroy();
    }

    private class MyBroadcastReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals(
                    "com.torviza.ecd.circledeleterefresh")) {
                // Same reset as a pull-down: page 1 is requested and will replace the whole list.
                pageNo = 1;
                request(RequestObjectFactory.findHotListTopic(mPlateId, pageNo, pageNum));
                hasLoadMore = false;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_btn_layout:
                // Plate id "3" opens the location search for this plate, passing its id and title.
                // Every other plate opens the search over all posts.
                if("3".equals(mPlateId)){
                    Intent intent = new Intent(this,CircleLbsSearchActivity.class);
                    intent.putExtra("id",mPlateId);
                    intent.putExtra("title",title);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(this,CircleSearchPostActivity.class);
                    intent.putExtra("postType","wholePost");
                    startActivity(intent);
                }

                break;

        }
    }

    //初始化轮播图及指示器
    private void initBunnerData(final List<BannerInfoList> bannerList) {


        // Sets the pager adapter and page listener, and shows the first banner's name. When there
        // is more than one banner, it also adds one dot per banner with the first dot enabled.
        if (bannerList != null) {
            RecommendProductAdapter adapter = new RecommendProductAdapter(this, bannerList);
            mView_pager.setAdapter(adapter);
            // ViewPager treats a limit below 1 as 1, so the neighbouring pages are still kept.
            mView_pager.setOffscreenPageLimit(0);
            mView_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset,
                                           int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // 改变标题
                    int realPosition = position % bannerList.size();
                    mTvTitle.setText(bannerList.get(realPosition).getName());

                    // 改变指示器状态
                    for (int i = 0; i < mLlContainer.getChildCount(); i++) {
                        ImageView point = (ImageView) mLlContainer.getChildAt(i);
                        if (realPosition == i) {
                            point.setEnabled(true);
                        } else {
                            point.setEnabled(false);
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }
            });

            // 展示轮播第一页文本
            mTvTitle.setText(bannerList.get(0).getName());

            //创建的小圆点的数量
            int size = bannerList.size();
            // A single banner gets no dots, so the loop in onPageSelected finds no children and
            // changes nothing.
            if(size != 1){

                for (int i = 0; i < size; i++) {
                    Log.e("循环次数",  "循环次数："+i);
                    ImageView point = new ImageView(this);
                    point.setImageResource(R.drawable.selector_point);

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // The right margin, in pixels, spaces the dots apart.
                    params.rightMargin = 5;
                    point.setLayoutParams(params);

                    if (i == 0) {
                        point.setEnabled(true);
                    } else {
                        point.setEnabled(false);
                    }
                    mLlContainer.addView(point);
                }
            }
        }
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Stops the banner loop while the screen is not visible. onResume starts it again.
        mHandler.removeCallbacksAndMessages(null);
    }
}
