/*
 * Search screen for posts. It reads a post type, a user id and optional keywords from the
 * launching Intent, sends one of three search requests chosen by the post type, and shows the
 * paged results in a pull-to-refresh list. Requests come from the search button, a pull-down (page
 * 1, rows replaced), a pull-up (next page, rows appended) and a delete broadcast. Responses with
 * request id 623 are handled in onSuccess, where isFristLoad and hasLoadMore decide whether to
 * build the adapter, replace its rows or append to them. The search bar sits over the list and
 * slides with the scroll direction, and a blank header keeps the first row uncovered.
 */
package com.torviza.seeyou.ui.circle;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.utils.CommonUtils;
import com.torviza.seeyou.utils.RefreshToListUtils;
import com.torviza.seeyou.utils.ToastUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Activity for the search result list. It is its own click listener, but onClick only reacts to
 * the search button; other views use anonymous listeners set up in initMyView and initRefresh.
 */
public class CircleSearchPostActivity extends BaseActivity implements View.OnClickListener {
    /**
     * One-based page index sent with every search request. A pull-down and the delete broadcast
     * reset it to 1; a pull-up with a keyword advances it.
     */
    private int pageNo = 1;
    /**
     * Page size sent with every search request.
     */
    private int pageNum = 10;
    private EditText mEt_search_content;
    private Button mBtn_search;
    private LinearLayout mLl_search;
    private PullToRefreshListView lv_my_topiclist;
    private boolean hasLoadMore = false; // 判断是上拉加载还是下拉刷新
    /**
     * Stays true until the first 623 response creates the adapter, after which responses only
     * update the existing adapter.
     */
    private boolean isFristLoad = true;
    /**
     * Chooses the request: "hotList", "myPost", "wholePost" or "contacts". Any other value,
     * including null or empty, makes every search path send nothing.
     */
    private String mPostType;
    private String mUserId;
    /**
     * Rows from the last response that replaced the list; the item click handler indexes into it.
     */
    private ArrayList<TopicList> mList;
    /**
     * Coordinates read in initLocation and passed to the adapter when it is built.
     */
    private double mylon;
    private double mylat;
    public String mComment;
    /**
     * Profile of the user marked as last logged in, sent with each comment request; these stay
     * null when no such user row exists.
     */
    private String mLast_headImgUrl;
    private String mLast_userName;
    private String mLast_userSex;
    /**
     * Adapter position of the last item whose comment button was used.
     */
    private int mPostion;
    private PostListAdapterNew postListAdapter;
    private String mKeyWords;

    /* 没有帖子时显示的图片 */
    private ImageView mShow_empty;
    private TopicListHotInfo topicListInfo;
    private MyBroadcastReciver BroadcastReciver = null;
    private float mCurrentY;
    private float mFirstY;
    private int minInstance;
    private boolean mShow = true;
    /**
     * Holds the search bar's current slide so a new slide can cancel it first.
     */
    private ObjectAnimator animator;
    private int status = 0;
    private Dao<Location, Integer> locationDao;
	private Dao<User, Integer> userDao;

    

    /*
     * 此页面的搜索界面需要动画效果：向上滑动时隐藏搜索栏、向下滑动时显示搜索栏
     * 方式：将搜索栏放在ListView上，放在顶部，顶部截断 利用动画将其进行滑动处理
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar and content layout must be in place before initMyView looks up views by
        // id.
        addBackTitleView(getString(R.string.PostInquiry_0027));
        addContentView(R.layout.activity_circle_search_post);

        Intent intent = getIntent();
        // These extras are read before initMyView, which needs mKeyWords to decide between
        // pre-filling the field and showing the keyboard.
        mPostType = intent.getStringExtra("postType");
        mUserId = intent.getStringExtra("userId");
        mKeyWords = intent.getStringExtra("KeyWords");
        initMyView();
        // initLocation runs before any request, so mylat and mylon are set before a response
        // builds the adapter.
        initLocation();
        if (!TextUtils.isEmpty(mKeyWords)) {
            // With keywords from the launching Intent, the promotion-post search is sent at once,
            // whatever the post type, using page 1.
            request(RequestObjectFactory.getSystemPromotionPostsSearch(pageNo, pageNum, mKeyWords));
        }
        // Listens for a post deletion, which reruns the search, and a profile change, which
        // redraws the rows; the receiver is unregistered in onDestroy.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("com.torviza.ecd.circledeleterefresh");
        myIntentFilter.addAction("com.torviza.ecd.person_info");
        BroadcastReciver = new MyBroadcastReciver();
        registerReceiver(BroadcastReciver, myIntentFilter);
    }
    
    
    	/**
    	 * Loads the last logged-in user's name, sex and head image, and the first stored location,
    	 * from the local database. If no location row exists, a default one is stored first, so
    	 * the second query below reads either the stored or the default coordinates.
    	 */
    	private void initLocation() {
        try {
            locationDao = DBDaoUtils.getHelper(this).getLocationDao();
            userDao = DBDaoUtils.getHelper(this).getUserDao();
            QueryBuilder<Location, Integer> builder = locationDao.queryBuilder();
            QueryBuilder<User, Integer> userBuilder = userDao.queryBuilder();
            try {
            	// Only the first user row with isLastlogin equal to 1 is used.
            	userBuilder.where().eq("isLastlogin", 1);
 	           	User mUserInfo = userBuilder.queryForFirst();
 	           	if (mUserInfo!=null) {
					mLast_headImgUrl = mUserInfo.getHeadImgUrl();
					mLast_userName = mUserInfo.getName();
	                // Sex is kept as a string because the comment request takes it in that form.
	                mLast_userSex = String.valueOf(mUserInfo.getSex());
	                Log.e("帖子这边的图片是：", "图片："+mLast_headImgUrl);
				}
	            Location loc = builder.queryForFirst();
	            if(null == loc){
	            	// 没有位置时使用默认位置
	            	Location location =new Location();
	        		location.setLon(116.404);
	        		location.setLat(39.915);
	        		location.setAddress("北京天安门");
					locationDao.createOrUpdate(location);
	            }
            } catch (SQLException e) {
            }
            // This query runs after the possible insert above, so a fresh install reads the
            // default coordinates just stored.
            Location loc = builder.queryForFirst();
            mylat = loc.getLat();
            mylon = loc.getLon();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_search) {
            // 关闭软键盘
            closeKeyboard();
            if (!"".equals(mPostType) && mPostType != null) {
                // 大家都在看
                if ("hotList".equals(mPostType)) {
                    String keywordsStr = mEt_search_content.getText().toString().trim();
                    if (TextUtils.isEmpty(keywordsStr)) {
                        Toast.makeText(this, getString(R.string.EnterSearchContent_0358), Toast.LENGTH_SHORT).show();
                    } else {
                        request(RequestObjectFactory.getSystemPromotionPostsSearch(pageNo, pageNum, keywordsStr));
                    }
                }
                // 我的帖子
                else if ("myPost".equals(mPostType)) {
                    String keywordsStr = mEt_search_content.getText().toString().trim();
                    if (TextUtils.isEmpty(keywordsStr)) {
                        Toast.makeText(this, getString(R.string.EnterSearchContent_0358), Toast.LENGTH_SHORT).show();
                    } else {
                        request(RequestObjectFactory.findItPostLists(pageNo, pageNum, mUserId, keywordsStr));
                    }
                }
                // 全部帖子
                else if ("wholePost".equals(mPostType)) {
                    String keywordsStr = mEt_search_content.getText().toString().trim();
                    if (TextUtils.isEmpty(keywordsStr)) {
                        Toast.makeText(this, getString(R.string.EnterSearchContent_0358), Toast.LENGTH_SHORT).show();
                    } else {
                        request(RequestObjectFactory.findNewListByPlate(pageNo, pageNum, keywordsStr));
                    }
                }
                // 通讯录界面
                else if ("contacts".equals(mPostType)) {
                    String keywordsStr = mEt_search_content.getText().toString().trim();
                    if (TextUtils.isEmpty(keywordsStr)) {
                        Toast.makeText(this, getString(R.string.EnterSearchContent_0358), Toast.LENGTH_SHORT).show();
                    } else {
                        request(RequestObjectFactory.findItPostLists(pageNo, pageNum, mUserId, keywordsStr));
                    }
                }
            }
        }
    }

    /**
     * Binds the views, fills or focuses the search field, adds a spacer header the height of the
     * search bar, and wires the scroll, refresh and back-to-top listeners.
     */
    private void initMyView() {
        mEt_search_content = (EditText) findViewById(R.id.et_search_content);

        mEt_search_content.setFocusableInTouchMode(true);
        // Keywords passed in are shown in the field, so later pulls and button taps search for the
        // same text.
        if (!TextUtils.isEmpty(mKeyWords)) {
            mEt_search_content.setText(mKeyWords);
        } else {
            // With no keywords, the soft keyboard is requested one second later from the Timer's
            // background thread. The delay gives the window time to show before showSoftInput is
            // called.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    InputMethodManager inputManager = (InputMethodManager) mEt_search_content.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    // 显示键盘
                    inputManager.showSoftInput(mEt_search_content, 0);
                }
            }, 1000);
        }

        mBtn_search = (Button) findViewById(R.id.btn_search);
        mLl_search = (LinearLayout) findViewById(R.id.ll_search);
        mBtn_search.setOnClickListener(this);

        lv_my_topiclist = (PullToRefreshListView) findViewById(R.id.lv_my_topiclist);
        mShow_empty = (ImageView) findViewById(R.id.show_empty);

        // 为了获取已设置好的高度
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // Both specs are UNSPECIFIED with size 0, so swapping them in the measure call makes no
        // difference. The bar reports its natural height before layout has run.
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mLl_search.measure(h, w);
        int mHeight = mLl_search.getMeasuredHeight();
        Log.e("获取布局的高度", "布局的高度：" + mHeight);
        // The search bar is drawn over the list, so this empty header of the bar's height pushes
        // the first row below the bar. It also takes adapter position 1, which the item click
        // handler depends on.
        View view = new View(this);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mHeight);
        view.setLayoutParams(params);
        lv_my_topiclist.getRefreshableView().addHeaderView(view);

        lv_my_topiclist.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            // Last visible position captured when a touch scroll starts; it is compared when the
            // list settles.
            private int mLvIndext;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        // The back-to-top button is shown only when the first visible position is
                        // not 0, that is, when the list is scrolled past the pull header.
                        if (lv_my_topiclist.getRefreshableView().getFirstVisiblePosition() == 0) {
                            hideTop(); // 隐藏回到顶部的按钮
                        } else {
                            showTop();
                        }
                        // If the last visible item moved forward, the user scrolled further into
                        // the list and the bar slides away. An equal or smaller index shows it
                        // again. Example: the touch starts at last visible 5 and the list settles
                        // at 9, so 9 > 5 and toolbarAnim(1) runs.
                        if (view.getLastVisiblePosition() > mLvIndext) {
                            // 向下滑动
                            toolbarAnim(1); // 使搜索栏隐藏
                        } else {
                            // 向上滑动
                            toolbarAnim(0); // 使搜索栏显示
                        }
                        break;

                    case SCROLL_STATE_TOUCH_SCROLL:
                        mLvIndext = view.getLastVisiblePosition();
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        // 刷新
        initRefresh();

        // iv_top is the back-to-top button whose visibility the scroll listener switches.
        iv_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.scrollToListviewTop(lv_my_topiclist.getRefreshableView());
            }
        });
    }

    /*
     * 搜索栏进行动画处理
     */
    private void toolbarAnim(int flag) {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        if (flag == 0) {
            animator = ObjectAnimator.ofFloat(mLl_search, "translationY",
                    new float[] { mLl_search.getTranslationY(), 0 });
        } else {
            animator = ObjectAnimator.ofFloat(mLl_search, "translationY",
                    new float[] { mLl_search.getTranslationY(), -mLl_search.getHeight() });
        }
        animator.start();
    }

    @Override
    protected void onSuccess(int requestId, Object data) {
        super.onSuccess(requestId, data);
        if (data != null) {
            if (requestId == 623) {
                topicListInfo = (TopicListHotInfo) data;
                mBtn_search.setVisibility(View.VISIBLE);
                if (topicListInfo != null) {
                    // The empty image shows when the list is null, or empty on a search that replaces
                    // the rows. An empty page appended by a pull-up leaves the image hidden.
                    if (topicListInfo.getList() == null
                            || (topicListInfo.getList().isEmpty() && (isFristLoad || !hasLoadMore))) {
                        mShow_empty.setVisibility(View.VISIBLE);
                    } else {
                        mShow_empty.setVisibility(View.GONE);
                    }

                    // The first response builds the adapter with the stored coordinates and
                    // attaches the row listeners once. Later responses reuse that adapter.
                    if (isFristLoad) {
                        // Each branch ends the pull indicator, so the list leaves its refreshing
                        // state whichever way the response is applied.
                        lv_my_topiclist.onRefreshComplete();
                        mList = (ArrayList<TopicList>) topicListInfo.getList();
                        postListAdapter = new PostListAdapterNew(this, mList, mylat, mylon, false);
                        lv_my_topiclist.getRefreshableView().setAdapter(postListAdapter);

                        isFristLoad = false;
                        setItemOnclienerLinstener();
                    } else {
                        // A pull-down, a button search or a broadcast refresh leaves hasLoadMore
                        // false, so the rows are replaced and mList points at the new page.
                        if (!hasLoadMore) {
                            lv_my_topiclist.onRefreshComplete();
                            mList = (ArrayList<TopicList>) topicListInfo.getList();
                            postListAdapter.notifyDataSetChanged(mList);
                        } else {
                            // A pull-up leaves hasLoadMore true, so this page is appended to the
                            // rows already shown.
                            lv_my_topiclist.onRefreshComplete();
                            ArrayList<TopicList> mPostListInfoMore = (ArrayList<TopicList>) topicListInfo.getList();
                            postListAdapter.addAndNotify(mPostListInfoMore);
                        }
                    }

                }
            }
        }
    }

    @Override
    protected void onSuccess(int requestId, boolean data) {
        super.onSuccess(requestId, data);
        if (requestId == SETCIRCLEDZANY) {
            showToast(getString(R.string.LikeSuccess_0025));
        } else if (requestId == ADDCOMMENT) {
            Log.e("6666", "评论成功了没？");
        }
    }

    /**
     * Attaches the adapter's row-button callbacks. It is called once, right after the adapter is
     * created in onSuccess.
     */
    private void setItemOnclienerLinstener() {
        postListAdapter.setItemOnclick(new PostListAdapterNew.OnRequestNetLinstener() {

            @Override
            public void mClickBtn(View v, String comment, String topicListId, int position) {
                // mComment is stored even when the call is then skipped because the view or the
                // comment is null.
                mComment = comment;
                if (v != null && null != comment) {
                    mPostion = position;
                    // The detail screen opens and the comment request is sent in the same step.
                    // The comment carries the profile loaded in initLocation.
                    Intent intent = new Intent(CircleSearchPostActivity.this, CircleSocietyDetailActivity.class);
                    intent.putExtra("id", topicListId);
                    intent.putExtra("isItem", true);
                    startActivity(intent);
                    request(RequestObjectFactory.addComment(topicListId, mComment, mLast_userSex, mLast_headImgUrl,
                            mLast_userName));
                }
            }

            @Override
            public void mClickZan(String topicId, View v, int position) {

                // An empty topic id shows a toast and sends no like request.
                if (topicId.equals("")) {
                    ToastUtil.show(CircleSearchPostActivity.this, "帖子不存在");
                } else {
                    request(RequestObjectFactory.setciclezanY(topicId));
                }

            }
        });
    }

    /**
     * Sets the pull-down and pull-up handlers, the loading labels and the row click handler. Each
     * pull sends the same request as the search button for the current post type, with the same
     * empty-keyword toast.
     */
    private void initRefresh() {
        lv_my_topiclist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            // The "last updated" text is taken once when the listener is made and refreshed at the
            // start of every pull.
            String label = RefreshData();

            // 下拉刷新
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                label = RefreshData();
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // A pull-down always starts again from page 1.
                pageNo = 1;
                if ("hotList".equals(mPostType)) {
                    String keywordsStr = mEt_search_content.getText().toString().trim();
                    if (TextUtils.isEmpty(keywordsStr)) {
                        Toast.makeText(CircleSearchPostActivity.this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
                    } else {
                        request(RequestObjectFactory.getSystemPromotionPostsSearch(pageNo, pageNum, keywordsStr));
                    }
                } else if ("myPost".equals(mPostType)) {
                    String keywordsStr = mEt_search_content.getText().toString().trim();
                    if (TextUtils.isEmpty(keywordsStr)) {
                        Toast.makeText(CircleSearchPostActivity.this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
                    } else {
                        request(RequestObjectFactory.findItPostLists(pageNo, pageNum, mUserId, keywordsStr));
                    }
                } else if ("wholePost".equals(mPostType)) {
                    String keywordsStr = mEt_search_content.getText().toString().trim();
                    if (TextUtils.isEmpty(keywordsStr)) {
                        Toast.makeText(CircleSearchPostActivity.this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
                    } else {
                        request(RequestObjectFactory.findNewListByPlate(pageNo, pageNum, keywordsStr));
                    }
                } else if ("contacts".equals(mPostType)) {
                    String keywordsStr = mEt_search_content.getText().toString().trim();
                    if (TextUtils.isEmpty(keywordsStr)) {
                        Toast.makeText(CircleSearchPostActivity.this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
                    } else {
                        request(RequestObjectFactory.findItPostLists(pageNo, pageNum, mUserId, keywordsStr));
                    }
                }
                // hasLoadMore is set after the request call; onSuccess reads it when the response
                // arrives, so this result replaces the rows.
                hasLoadMore = false;
            }

            // 上拉加载更多
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                label = RefreshData();
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Without a keyword no request is sent, so the page is not advanced either.
                // Example: pageNo 1 and the keyword "tea" gives pageNo 2, requested as page 2.
                if (!TextUtils.isEmpty(mEt_search_content.getText().toString().trim())) {
                    pageNo++;
                }
                if ("hotList".equals(mPostType)) {
                    String keywordsStr = mEt_search_content.getText().toString().trim();
                    if (TextUtils.isEmpty(keywordsStr)) {
                        Toast.makeText(CircleSearchPostActivity.this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
                    } else {
                        request(RequestObjectFactory.getSystemPromotionPostsSearch(pageNo, pageNum, keywordsStr));
                    }
                } else if ("myPost".equals(mPostType)) {
                    String keywordsStr = mEt_search_content.getText().toString().trim();
                    if (TextUtils.isEmpty(keywordsStr)) {
                        Toast.makeText(CircleSearchPostActivity.this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
                    } else {
                        request(RequestObjectFactory.findItPostLists(pageNo, pageNum, mUserId, keywordsStr));
                    }
                } else if ("wholePost".equals(mPostType)) {
                    String keywordsStr = mEt_search_content.getText().toString().trim();
                    if (TextUtils.isEmpty(keywordsStr)) {
                        Toast.makeText(CircleSearchPostActivity.this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
                    } else {
                        request(RequestObjectFactory.findNewListByPlate(pageNo, pageNum, keywordsStr));
                    }
                } else if ("contacts".equals(mPostType)) {
                    String keywordsStr = mEt_search_content.getText().toString().trim();
                    if (TextUtils.isEmpty(keywordsStr)) {
                        Toast.makeText(CircleSearchPostActivity.this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
                    } else {
                        request(RequestObjectFactory.findItPostLists(pageNo, pageNum, mUserId, keywordsStr));
                    }
                }

                // Marks the next response as an extra page to append. pageNo was incremented
                // above only when a keyword was entered.
                hasLoadMore = true;
            }
        });

        // Applies the shared loading-layout settings to this list.
        RefreshToListUtils.setRefreshLoadingLayoutProxy(lv_my_topiclist);
        lv_my_topiclist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps on the two header positions, or before any rows are loaded, do nothing.
                if (mList == null || mList.size() == 0 || position < 2) {
                    return;
                }
                Intent intent = new Intent(CircleSearchPostActivity.this, CircleSocietyDetailActivity.class);
                // The list's own pull header occupies position 0 and the spacer header added in
                // initMyView position 1, so adapter rows start at position 2 and the index into
                // mList is position - 2. Adding another header view would shift this offset again.
                intent.putExtra("id", mList.get(position - 2).getId());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (BroadcastReciver != null) {
            unregisterReceiver(BroadcastReciver);
        }
    }

    /**
     * Reacts to the two actions registered in onCreate: a post deletion reruns the current search
     * from page 1, and a profile change redraws the rows.
     */
    private class MyBroadcastReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.torviza.ecd.circledeleterefresh")) {
                // The search restarts at page 1 so the deleted post leaves the list.
                pageNo = 1;
                if ("hotList".equals(mPostType)) {
                    String keywordsStr = mEt_search_content.getText().toString().trim();
                    if (TextUtils.isEmpty(keywordsStr)) {
                        Toast.makeText(CircleSearchPostActivity.this, getString(R.string.EnterSearchContent_0358), Toast.LENGTH_SHORT).show();
                    } else {
                        request(RequestObjectFactory.getSystemPromotionPostsSearch(pageNo, pageNum, keywordsStr));
                    }
                } else if ("myPost".equals(mPostType)) {
                    String keywordsStr = mEt_search_content.getText().toString().trim();
                    if (TextUtils.isEmpty(keywordsStr)) {
                        Toast.makeText(CircleSearchPostActivity.this, getString(R.string.EnterSearchContent_0358), Toast.LENGTH_SHORT).show();
                    } else {
                        request(RequestObjectFactory.findItPostLists(pageNo, pageNum, mUserId, keywordsStr));
                    }
                } else if ("wholePost".equals(mPostType)) {
                    String keywordsStr = mEt_search_content.getText().toString().trim();
                    if (TextUtils.isEmpty(keywordsStr)) {
                        Toast.makeText(CircleSearchPostActivity.this, getString(R.string.EnterSearchContent_0358), Toast.LENGTH_SHORT).show();
                    } else {
                        request(RequestObjectFactory.findNewListByPlate(pageNo, pageNum, keywordsStr));
                    }
                } else if ("contacts".equals(mPostType)) {
                    String keywordsStr = mEt_search_content.getText().toString().trim();
                    if (TextUtils.isEmpty(keywordsStr)) {
                        Toast.makeText(CircleSearchPostActivity.this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
                    } else {
                        request(RequestObjectFactory.findItPostLists(pageNo, pageNum, mUserId, keywordsStr));
                    }
                }

                // Like a pull-down, this marks the response as one that replaces the rows.
                hasLoadMore = false;
            }
            if (action.equals("com.torviza.ecd.person_info")) {
                if (postListAdapter != null) {
                    // Only redraws the existing rows; no new request is sent, and nothing happens
                    // before the first response has created the adapter.
                    postListAdapter.notifyDataSetChanged();
                }
            }
        }

    }

}
