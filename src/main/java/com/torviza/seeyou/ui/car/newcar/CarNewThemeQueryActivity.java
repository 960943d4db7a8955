/*
 * Lists car topics page by page in a pull-to-refresh list and opens the new-car detail for a car
 * model chosen from it. onCreate registers with EventBus, binds the list, then requests page 1 of
 * getThemeList, and onSuccess handles each response by request type. Paging uses pageNo,
 * hasLoadMore and isFristLoad: the first response creates the adapter, and later ones replace the
 * list or append a page. A CarThemeEvent on the bus stores the car model id and requests its
 * new-car id, and that response either opens CircleSocietyDetailActivity or shows a toast.
 */
package com.torviza.seeyou.ui.car.newcar;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.torviza.seeyou.R;
import com.torviza.seeyou.adapter.car.newcar.CarNewThemeQueryAdapter;
import com.torviza.seeyou.been.newCar.CarThemeInfo;
import com.torviza.seeyou.been.newCar.CarThemeList;
import com.torviza.seeyou.been.newCar.CarThemeListInfo;
import com.torviza.seeyou.event.CarThemeEvent;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.pulltorefresh.library.PullToRefreshBase;
import com.torviza.seeyou.pulltorefresh.library.PullToRefreshListView;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.ui.car.CarConditionScreenActivity;
import com.torviza.seeyou.ui.circle.CircleSocietyDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 查询汽车话题页面,查看更多页面
 * 相关帖子(主题的类别)
 */
public class CarNewThemeQueryActivity extends BaseActivity implements View.OnClickListener{
    private CarNewThemeQueryAdapter mQueryAdapter;
    private final int middlePadding = 20;
    private int pageNo=1;
    private int pageNum=10;
    // 加载更多
    private boolean hasLoadMore = false;
    // 首次加载
    private boolean isFristLoad = true;
    /**
     * Topic list given to the adapter; it is replaced on first load and on refresh.
     */
    private List<CarThemeListInfo> mCarThemeInfoList;
    private PullToRefreshListView mLv_car_theme;
    private String mCarModelId;
    private LinearLayout mLl_search_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passes this activity as the click listener along with the title, and onClick handles
        // right_btn_layout.
        addBackAndAddcreen(getResources().getString(R.string.prompt_003), this);
        addContentView(R.layout.activity_car_new_theme_query);
        // Registration is paired with the unregister in onDestroy so events stop after the
        // activity is gone.
        EventBus.getDefault().register(this);
        initview();
        initData();
    }
    private void initview(){
        mLl_search_view = (LinearLayout) findViewById(R.id.ll_search_view);
        mLl_search_view.setOnClickListener(this);
        mLv_car_theme = (PullToRefreshListView) findViewById(R.id.lv_car_theme);
        mLv_car_theme.setOnRefreshListener(new MyPullToRefreshListener());
        // BOTH enables pull-down to reload page 1 and pull-up to load the next page.
        mLv_car_theme.setMode(PullToRefreshBase.Mode.BOTH);
    }
    private void initData(){
        // The loading dialog is shown only for the first request; pull gestures use the list's own
        // indicator.
        if (mLoadAnimationDialog != null) {
            mLoadAnimationDialog.show();
        }
        request(RequestObjectFactory.getThemeList(pageNo, pageNum));
    }

    /**
     * 选中车型后请求其新车详情，成功后跳转到详情页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CarThemeEvent mCarthemeEvent) {
        if (mCarthemeEvent != null) {
            CarThemeList carThemeList = mCarthemeEvent.getCarThemeList();
            if (carThemeList != null) {
                // Kept in a field because the GETCARDETAILFORSEEYOU response needs it as the
                // "mCarModelsId" extra.
                mCarModelId = carThemeList.getCarModelId();
                request(RequestObjectFactory.getCarDetailForSeeYou(mCarModelId));
                Log.e("车型id", "车型id是：" + mCarModelId);
            }
        }
    }
    @Override
    protected void onSuccess(int type, Object result) {
        // Dismissed on every successful response, whatever its type.
        if (mLoadAnimationDialog != null) {
            mLoadAnimationDialog.dismiss();
        }
        switch (type) {
            case GETTHEMELIST:
                CarThemeInfo mCarthemeInfo = (CarThemeInfo) result;
                // Stops the pull indicator before the null check, so it also stops when the result
                // is empty.
                mLv_car_theme.onRefreshComplete();
                if (mCarthemeInfo != null) {
                    if (isFristLoad) {
                        mCarThemeInfoList = mCarthemeInfo.getList();
                        mQueryAdapter = new CarNewThemeQueryAdapter(CarNewThemeQueryActivity.this, mCarThemeInfoList);
                        mLv_car_theme.getRefreshableView().setAdapter(mQueryAdapter);
                        isFristLoad = false;
                    } else {
                        // Example: after a pull-up, pageNo is 2 and hasLoadMore is true, so the
                        // page is appended; after a pull-down, pageNo is 1 and hasLoadMore is
                        // false, so the list is replaced.
                        if (!hasLoadMore) {
                            //刷新
                            mCarThemeInfoList = mCarthemeInfo.getList();
                            mQueryAdapter.notifyDataSetChanged(mCarThemeInfoList);
                        } else {
                            //加载更多
                            List<CarThemeListInfo> list= mCarthemeInfo.getList();
                            // The cast requires getList to return an ArrayList at runtime, or it
                            // throws ClassCastException.
                            mQueryAdapter.addAndNotify((ArrayList<CarThemeListInfo>) list);
                        }
                    }
                    Log.e("获取的数据是：", "获取的数据是：" + mCarthemeInfo+",汽车图片："+mCarthemeInfo);
                }
                break;
            case GETCARDETAILFORSEEYOU:
                String newCarId = (String) result;
                // Both ids must be non-empty to open the detail screen; otherwise a toast is
                // shown.
                if (!TextUtils.isEmpty(newCarId) && !TextUtils.isEmpty(mCarModelId)) {
                    Intent intent = new Intent(CarNewThemeQueryActivity.this, CircleSocietyDetailActivity.class);
                    intent.putExtra("id", newCarId);
                    intent.putExtra("mCarModelsId", mCarModelId);
                    startActivity(intent);
                } else {
                    Toast.makeText(CarNewThemeQueryActivity.this, "没有新车相关信息", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_btn_layout://选择时间，浏览量等参数
                startActivity(new Intent(this, CarConditionScreenActivity.class));
                break;
            case R.id.ll_search_view:
                startActivity(new Intent(getApplicationContext(), CarBrandsListActivity.class));
                break;

        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public class MyPullToRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Starts over at page 1 so the response replaces the list.
            pageNo = 1;
            request(RequestObjectFactory.getThemeList(pageNo, pageNum));
            hasLoadMore = false;
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Advances to the next page, e.g. 1 to 2, and hasLoadMore marks that response to be
            // appended.
            pageNo++;
            request(RequestObjectFactory.getThemeList(pageNo, pageNum));
            hasLoadMore = true;
        }
    }
}
