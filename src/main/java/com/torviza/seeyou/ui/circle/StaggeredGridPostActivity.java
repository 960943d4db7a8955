/*
 * Shows promotion posts matching the "KeyWords" intent extra in a two-column vertical staggered
 * grid with pull-to-refresh, in pages of 10. onCreate sends the first request and then sets up the
 * grid and the refresh listener. Each response of request type 623 creates the adapter, replaces
 * its list or appends a page, depending on isFristLoad and hasLoadMore. Like events posted on
 * EventBus become like requests, and a successful like shows a toast.
 */
package com.torviza.seeyou.ui.circle;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.widget.Toast;

import com.torviza.seeyou.R;
import com.torviza.seeyou.adapter.topic.StaggeredGridPostAdapter;
import com.torviza.seeyou.been.topic.TopicList;
import com.torviza.seeyou.been.topic.TopicListHotInfo;
import com.torviza.seeyou.event.RecommendZanEvent;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.pulltorefresh.library.PullToRefreshBase;
import com.torviza.seeyou.pulltorefresh.library.extras.recyclerview.PullToRefreshRecycleView;
import com.torviza.seeyou.ui.BaseActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 瀑布流帖子列表
 */
public class StaggeredGridPostActivity extends BaseActivity {

    private RecyclerView mRefreshableView;
    private StaggeredGridPostAdapter mGridAdapter;
    private StaggeredGridLayoutManager mLayoutManager;
    private TopicListHotInfo topicListInfo;
    private ArrayList<TopicList> mList;
    private PullToRefreshRecycleView mRecycle_view; // 瀑布流
    private String mKeyWords;
    /**
     * 1-based number of the last page loaded.
     */
    private int pageNo = 1;
    private int pageNum = 10;
    /**
     * True after a pull-up so the next response is appended; pull-down sets it back to false so
     * the response replaces the list.
     */
    private boolean hasLoadMore = false;
    private boolean isFristLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBackTitleView("推荐帖子");
        addContentView(R.layout.activity_staggered_post);
        // Paired with the unregister in onDestroy, so like events arrive only while the activity
        // is alive.
        EventBus.getDefault().register(this);
        mKeyWords = getIntent().getStringExtra("KeyWords");
        initview();
        // onSuccess uses mRefreshableView, which loadGridData assigns, so the response must not be
        // handled before that call returns.
        initData(mKeyWords);
        loadGridData();
    }

    private void initview() {
        mRecycle_view = (PullToRefreshRecycleView) findViewById(R.id.recycle_view);
    }

    private void initData(String keyWords) {
        request(RequestObjectFactory.getSystemPromotionPostsSearch(pageNo, pageNum, keyWords));
    }

    public void loadGridData() {
        mRefreshableView = mRecycle_view.getRefreshableView();
        // 参数：列表数，方向
        mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mLayoutManager.setReverseLayout(false);
        mLayoutManager.setOrientation(StaggeredGridLayoutManager.VERTICAL);
        mRefreshableView.setLayoutManager(mLayoutManager);
        mRefreshableView.setItemAnimator(new DefaultItemAnimator());
        mRecycle_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Pull-down reloads page 1 with the same keywords and replaces the list.
                pageNo = 1;
                request(RequestObjectFactory.getSystemPromotionPostsSearch(pageNo, pageNum, mKeyWords));
                hasLoadMore = false;
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Requests the next page without changing pageNo; onSuccess advances it only once
                // that page arrives, so a pull-up that gets no response asks for the same page
                // again.
                request(RequestObjectFactory.getSystemPromotionPostsSearch(pageNo + 1, pageNum, mKeyWords));
                hasLoadMore = true;
            }
        });
    }
    
    /**
     * Runs on the main thread for each RecommendZanEvent and sends a like request for its post id;
     * the boolean onSuccess reports the result.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RecommendZanEvent event) {
        if (event != null) {
            request(RequestObjectFactory.setciclezanY(event.getPostId()));
        }
    }
    @Override
    protected void onSuccess(int requestType, Object data) {
        super.onSuccess(requestType, data);
        if (requestType == 623) {
            // Called before the null check, so a null body still ends the pull animation.
            mRecycle_view.onRefreshComplete();
            topicListInfo = (TopicListHotInfo) data;
            if (topicListInfo != null) {
                if (isFristLoad) {
                    mList = (ArrayList<TopicList>) topicListInfo.getList();
                    mGridAdapter = new StaggeredGridPostAdapter(this, mList);
                    mRefreshableView.setAdapter(mGridAdapter);
                    mGridAdapter.getRandomHeight(mList);
                    isFristLoad = false;
                } else {
                    if (!hasLoadMore) {
                        mList = (ArrayList<TopicList>) topicListInfo.getList();
                        mGridAdapter.notifyDataSetChanged(mList);
                    } else {
                        ArrayList<TopicList> list = (ArrayList<TopicList>) topicListInfo.getList();
                        // The page counts as loaded only here, e.g. pageNo goes from 1 to 2 when
                        // page 2 is appended.
                        pageNo += 1;
                        mGridAdapter.addAndNotify(list);
                    }
                }
            }

        }
    }

    @Override
    protected void onSuccess(int requestType, boolean data) {
        super.onSuccess(requestType, data);
        if (requestType == SETCIRCLEDZANY) {
            Toast.makeText(this, getString(R.string.LikeSuccess_0025), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
