/*
 * Shows one theme's detail: a header with the theme cover image and a horizontal strip of related
 * car models, above a list of the theme's posts that loads more as the user pulls. onCreate reads
 * the "themeId" extra and sends the theme-detail and first post-page requests, and the shared
 * onSuccess callback handles each response according to its request type. Post paging runs on
 * pageNo, hasLoadMore and isFristLoad: the first response builds the adapter, and later ones
 * either replace the list or append a page. Tapping a car model fetches its new-car id and opens
 * CircleSocietyDetailActivity, tapping a post opens that post, and the sort popup changes orderBy
 * and reloads page 1. An app-bar offset listener swaps icons and turns the list's pull gesture on
 * or off as the header collapses.
 */
package com.torviza.seeyou.ui.car.newcar;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.ButtonBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.torviza.seeyou.R;
import com.torviza.seeyou.adapter.car.newcar.CarNewQueryHorizontalAdapter;
import com.torviza.seeyou.adapter.car.newcar.CarNewThemeDetailRecycleAdapter;
import com.torviza.seeyou.been.newCar.CarPostList;
import com.torviza.seeyou.been.newCar.CarPostListInfo;
import com.torviza.seeyou.been.newCar.CarThemeInfo;
import com.torviza.seeyou.been.newCar.CarThemeList;
import com.torviza.seeyou.been.newCar.CarThemeListInfo;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.pulltorefresh.library.PullToRefreshBase;
import com.torviza.seeyou.pulltorefresh.library.extras.recyclerview.PullToRefreshRecycleView;
import com.torviza.seeyou.ui.BaseAppCompatActivity;
import com.torviza.seeyou.ui.circle.CircleSocietyDetailActivity;
import com.torviza.seeyou.utils.ImageUtils;
import com.torviza.seeyou.view.HorizontalListView;
import com.torviza.seeyou.view.wheel.widget.CollapsingToolbarLayoutState;

import java.util.ArrayList;
import java.util.List;

/**
 * 主题的详情页面
 */
public class CarNewThemeDetailActivity extends BaseAppCompatActivity implements View.OnClickListener {

    /**
     * Page index sent with every post request; it starts at 1, each pull-up adds 1, and a
     * pull-down or a sort change resets it to 1.
     */
    private int pageNo=1;
    /**
     * Fixed page size, so page 2 asks for posts 11 to 20.
     */
    private int pageNum=10;
    private ImageView mIv_car_theme_icon;
    private ImageView mIv_icon_back;
    private ImageView mIv_user_more;
    private RecyclerView mRecyclerView;
    private PullToRefreshRecycleView mLv_listview;
    // 加载更多
    private boolean hasLoadMore = false;
    // 首次加载
    private boolean isFristLoad = true;
    /**
     * Created only by the first post-list response, because later refresh and load-more responses
     * go through it and expect it to be set.
     */
    private CarNewThemeDetailRecycleAdapter mRecycleAdapter;
    /**
     * Sort option labels loaded from post_relevant_array; the popup acts only on positions 0 and
     * 1.
     */
    private String[] datas;
    private LinearLayout mLl_screen;
    private TextView mTv_choice;
    /**
     * Sort key sent with every post request, set to "createDate" or "pageview" by the popup;
     * sortWay stays "desc".
     */
    private String orderBy = "createDate";
    private String sortWay = "desc";
    /**
     * List that post clicks index into by position; it is replaced on first load and on refresh.
     */
    private List<CarPostList> mCarPostLists;
    private String mCarModelId;//获取车系Id
    private String mThemeId;
    /**
     * Car models from the theme-detail response; horizontal strip positions index into it.
     */
    private List<CarThemeList> mCarsList;
    private HorizontalListView mHor_listview;
    private ButtonBarLayout mTvUser;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    /**
     * Last header state applied; it is null until the first offset callback, so that callback
     * always applies one branch.
     */
    private CollapsingToolbarLayoutState state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_car_new_theme_detail);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.transparent));
        Intent intent=getIntent();
        datas = getResources().getStringArray(R.array.post_relevant_array);
        // Theme id used by the theme-detail request and by every post-page request.
        mThemeId = intent.getStringExtra("themeId");
        initData();
        initview();
    }

    /**
     * Sends two independent requests; their responses come back through onSuccess under
     * GETTHEMEDETAILLIST and GETPOSTLIST.
     */
    protected void initData() {
        //获取话题的详情
        request(RequestObjectFactory.getThemeDetailList(mThemeId));
        // 获取主题相关帖子
        request(RequestObjectFactory.getPostList(pageNo,pageNum,mThemeId,orderBy,sortWay));
    }

    /**
     * 初始化控件
     */
    private void initview(){
        mHor_listview = (HorizontalListView) findViewById(R.id.hor_listview);
        mLv_listview = (PullToRefreshRecycleView) findViewById(R.id.lv_car_theme);
        // Only the end-of-list pull is enabled, which is the pull-up path that requests the next
        // page.
        mLv_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
        mCollapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);
        mTvUser = (ButtonBarLayout) findViewById(R.id.tv_play);
        mLl_screen = (LinearLayout) findViewById(R.id.ll_screen);
        mIv_icon_back = (ImageView) findViewById(R.id.iv_icon_back);
        mIv_user_more = (ImageView) findViewById(R.id.iv_user_more);
        mIv_car_theme_icon = (ImageView) findViewById(R.id.iv_car_theme_icon);
        mTv_choice = (TextView) findViewById(R.id.tv_choice);
        mIv_user_more.setOnClickListener(this);
        mIv_icon_back.setOnClickListener(this);
        mLl_screen.setOnClickListener(this);
        mIv_car_theme_icon.setOnClickListener(this);
        appBarLayout.addOnOffsetChangedListener(new MyaddOnOffsetChangedListener());
        // Adapter and layout manager go on the inner RecyclerView, not on the pull-to-refresh
        // wrapper.
        mRecyclerView = mLv_listview.getRefreshableView();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mLv_listview.setOnRefreshListener(new MyOnRefreshListener());

        // 跳转到车系内部
        mHor_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores taps until the theme-detail response has filled mCarsList.
                if (mCarsList != null&&mCarsList.size()!=0) {
                    CarThemeList carThemeList = mCarsList.get(position);
                    // Kept in a field because the GETCARDETAILFORSEEYOU response reads it to build
                    // the next screen's extras.
                    mCarModelId = carThemeList.getCarModelId();
                    request(RequestObjectFactory.getCarDetailForSeeYou(mCarModelId));
                }
            }
        });
    }

    @Override
    protected void onSuccess(int type, Object result) {
        // type names the request that produced result, and result is cast to that request's
        // response class.
        switch (type) {
            case GETTHEMEDETAILLIST:
                CarThemeInfo mCarThemeInfo = (CarThemeInfo)result;
                if(mCarThemeInfo!=null){
                    List<CarThemeListInfo> list = mCarThemeInfo.getList();
                    if(list!=null&&list.size()>0){
                        // Only the first entry of the theme-detail list is used for the header and
                        // car strip.
                        CarThemeListInfo info = list.get(0);
                        if(info!=null){
                            String coverImg = info.getCoverImg();
                            String themeTitle = info.getThemeTitle();
                            // Assigned before the adapter is built, so the strip adapter and the
                            // click handler use the same list.
                            mCarsList = info.getCarsList();
                            ImageUtils.displayImage(CarNewThemeDetailActivity.this, coverImg, mIv_car_theme_icon, R.drawable.circlebk, R.drawable.circlebk);
                            //适配
                            CarNewQueryHorizontalAdapter horizontalAdapter = new CarNewQueryHorizontalAdapter(CarNewThemeDetailActivity.this,mCarsList);
                            mHor_listview.setAdapter(horizontalAdapter);
                            Log.e("获取到的数据是","数据是："+themeTitle+"\n"+"Image:"+coverImg);
                        }
                    }
                }
                break;
            case GETPOSTLIST:
                CarPostListInfo carPostListInfo = (CarPostListInfo)result;
                // Runs before the null check, so the refresh indicator stops even when the
                // response is empty.
                mLv_listview.onRefreshComplete();
                if (carPostListInfo != null) {
                    if (isFristLoad) {
                        mCarPostLists = carPostListInfo.getList();
                        mRecycleAdapter =new CarNewThemeDetailRecycleAdapter(CarNewThemeDetailActivity.this,mCarPostLists);
                        mRecyclerView.setAdapter(mRecycleAdapter);
                        isFristLoad = false;
                        mRecycleAdapter.setOnItemClickListener(new MyOnitemClickLinstener());
                    } else {
                        // hasLoadMore was set by the gesture that sent this request. Example: a
                        // pull-up makes pageNo 2 with hasLoadMore true, so page 2 is appended; a
                        // pull-down makes pageNo 1 with hasLoadMore false, so the list is
                        // replaced.
                        if (!hasLoadMore) {
                            //刷新
                            mCarPostLists = carPostListInfo.getList();
                            mRecycleAdapter.notifyDataSetChanged(mCarPostLists);
                        } else {
                            //加载更多
                            List<CarPostList> list=carPostListInfo.getList();
                            // The cast requires getList to return an ArrayList at runtime; any
                            // other List type throws ClassCastException.
                            mRecycleAdapter.addAndNotify((ArrayList<CarPostList>) list);
                        }
                    }

                    Log.e("汽车主题相关帖子","帖子；"+carPostListInfo);
                }

                break;
            case GETCARDETAILFORSEEYOU:
                String newCarId = (String) result;
                // Needs both ids; an empty new-car id, or a model id that was never set, shows a
                // toast instead of opening the screen.
                if (!TextUtils.isEmpty(newCarId) && !TextUtils.isEmpty(mCarModelId)) {
                    Intent intent = new Intent(CarNewThemeDetailActivity.this, CircleSocietyDetailActivity.class);
                    intent.putExtra("id", newCarId);
                    intent.putExtra("mCarModelsId", mCarModelId);
                    startActivity(intent);
                } else {
                    Toast.makeText(CarNewThemeDetailActivity.this, "没有新车相关信息", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_screen:// 排序
                setPopupwindowData();
                break;
            // The search icon opens the brand list.
            case R.id.iv_user_more:
                startActivity(new Intent(getApplicationContext(), CarBrandsListActivity.class));
                break;
            case R.id.iv_icon_back:
                finish();
                break;
        }
    }

    /**
     * 设置按浏览量或者时间排序
     */
    private void setPopupwindowData() {
        // Inflated without a parent; the PopupWindow below gives it its size.
        View mMoreView = this.getLayoutInflater().inflate(R.layout.popupwind_car, null);
        ListView listview = (ListView) mMoreView.findViewById(R.id.lv_more);
        listview.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, datas));
        // Width 250 and height 290 in pixels, passed straight to the PopupWindow constructor.
        final PopupWindow window = new PopupWindow(mMoreView, 250, 290);
        window.setAnimationStyle(R.style.popup_window_anim);
        window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFFFFF")));
        // Focusable so the popup takes touch and key input, which lets the back key dismiss it.
        window.setFocusable(true);
        window.setOutsideTouchable(true);// pop框以外部分可点击
        window.update(); // 刷新状态
        // Anchored under the sort bar and shifted 20 pixels right.
        window.showAsDropDown(mLl_screen, 20, 0);

        // 调整屏幕透明度
        BackgroudAlpha(0.5f);
        // Runs on every dismissal, whether from an item choice or an outside tap, so full opacity
        // is always restored.
        window.setOnDismissListener(new popupwindowdismisslistener());
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both choices reset pageNo to 1 and hasLoadMore to false, so the new response
                // replaces the list instead of appending to it; other positions do nothing.
                switch (position) {
                    case 0:
                        window.dismiss();
                        orderBy = "createDate";
                        pageNo = 1;
                        hasLoadMore = false;
                        mTv_choice.setText("按时间");
                        request(RequestObjectFactory.getPostList(pageNo, pageNum, mThemeId, orderBy, sortWay));
                        break;
                    case 1:
                        window.dismiss();
                        orderBy = "pageview";
                        pageNo = 1;
                        hasLoadMore = false;
                        mTv_choice.setText("按浏览量");
                        request(RequestObjectFactory.getPostList(pageNo, pageNum, mThemeId, orderBy, sortWay));
                        break;
                }
            }
        });

    }

    /**
     * Sets the alpha of the activity window's layout attributes: 0.5 while the popup is shown and
     * 1 after it closes.
     */
    private void BackgroudAlpha(float alpha) {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = alpha;
        getWindow().setAttributes(layoutParams);
    }

    /**
     * Restores the window to full opacity when the sort popup closes.
     */
    class popupwindowdismisslistener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            BackgroudAlpha(1f);
        }
    }
    public class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2<RecyclerView> {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
            // Resets to the first page so the response replaces the current list.
            pageNo = 1;
            request(RequestObjectFactory.getPostList(pageNo, pageNum, mThemeId, orderBy, sortWay));
            hasLoadMore = false;
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
            Log.e("排序：", "排序：" + orderBy);
            // Advances to the next page, e.g. from 2 to 3, keeping the current orderBy.
            pageNo++;
            request(RequestObjectFactory.getPostList(pageNo, pageNum, mThemeId, orderBy, sortWay));
            // Set after the request is sent; onSuccess reads it when the response arrives to
            // choose append over replace.
            hasLoadMore = true;
        }
    }

    public class MyaddOnOffsetChangedListener implements AppBarLayout.OnOffsetChangedListener {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            // verticalOffset is 0 when fully expanded and grows more negative as the bar
            // collapses. For example, with a scroll range of 400, -400 counts as collapsed and
            // -150 as intermediate.
            if (verticalOffset == 0) {
                mLv_listview.setEnabled(true);
                // Expanded
                if (state != com.torviza.seeyou.view.wheel.widget.CollapsingToolbarLayoutState.EXPANDED) {
                    state = com.torviza.seeyou.view.wheel.widget.CollapsingToolbarLayoutState.EXPANDED;
                    mCollapsingToolbarLayout.setTitle("EXPANDED");
                    mIv_icon_back.setImageResource(R.drawable.icon_back_01);
                    mIv_user_more.setImageResource(R.drawable.icon_search_write);
                }
            } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                mLv_listview.setEnabled(true);
                // Collapsed
                if (state != com.torviza.seeyou.view.wheel.widget.CollapsingToolbarLayoutState.COLLAPSED) {
                    mCollapsingToolbarLayout.setTitle("");
                    // The tv_play bar is shown only while collapsed.
                    mTvUser.setVisibility(View.VISIBLE);
                    state = com.torviza.seeyou.view.wheel.widget.CollapsingToolbarLayoutState.COLLAPSED;
                    mIv_icon_back.setImageResource(R.drawable.icon_back);
                    mIv_user_more.setImageResource(R.drawable.icon_search_one);
                }
            } else {
                // The list's pull gesture is off while the header is partly collapsed and back on
                // at either end.
                mLv_listview.setEnabled(false);
                // Internediate
                if (state != com.torviza.seeyou.view.wheel.widget.CollapsingToolbarLayoutState.INTERNEDIATE) {
                    // Hides tv_play only when leaving the collapsed state, since that is the only
                    // state that shows it.
                    if (state == com.torviza.seeyou.view.wheel.widget.CollapsingToolbarLayoutState.COLLAPSED) {
                        mTvUser.setVisibility(View.GONE);
                    }
                    mCollapsingToolbarLayout.setTitle("INTERNEDIATE");
                    state = com.torviza.seeyou.view.wheel.widget.CollapsingToolbarLayoutState.INTERNEDIATE;
                    mIv_icon_back.setImageResource(R.drawable.icon_back_01);
                    mIv_user_more.setImageResource(R.drawable.icon_search_write);
                }
            }
        }
    }

    /**
     * Opens the tapped post's detail screen with its post id as the "id" extra.
     */
    private class MyOnitemClickLinstener implements CarNewThemeDetailRecycleAdapter.OnItemClickListener {
        @Override
        public void onItemClick(View view, int position) {

            if (mCarPostLists != null&&mCarPostLists.size()!=0) {

                // Looks up the post by adapter position in mCarPostLists.
                CarPostList carPostList = mCarPostLists.get(position);
                String id = carPostList.getId();

                Intent intent = new Intent(CarNewThemeDetailActivity.this,CircleSocietyDetailActivity.class);
                intent.putExtra("id",id);
                startActivity(intent);
            }
        }
    }

}
