/*
 * Loads a paged three-column grid of picture entries for the model id and type passed through
 * newInstance, and opens PostImageAllActivity when an entry is tapped. onCreateView reads the
 * arguments, builds the grid and sends the page-1 request. Each response reaches onSuccess, which
 * uses isFristLoad and hasLoadMore to choose one of three paths: build and attach the adapter,
 * replace its data after a pull-down, or add to it after a pull-up. After every response
 * morePicture is rebuilt from the same data, so a click position can index into it. While a
 * request is loading, the loading view is shown and false is passed to frameView.setDispatch.
 */
package com.torviza.seeyou.ui.car.newcar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.adapter.car.newcar.CarMorePictureRecycleGridViewAdapter;
import com.torviza.seeyou.been.newCar.CarPictureInfo;
import com.torviza.seeyou.been.newCar.CarPictureList;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.pulltorefresh.library.PullToRefreshBase;
import com.torviza.seeyou.pulltorefresh.library.extras.recyclerview.PullToRefreshRecycleView;
import com.torviza.seeyou.ui.PostImageAllActivity;
import com.torviza.seeyou.ui.TBaseFragment;
import com.torviza.seeyou.view.recycleview.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class CarPicture1Fragment extends TBaseFragment {
    private View loadingView;
    private PullToRefreshRecycleView mGd_gridView;
    private RecyclerView mRefreshableView;

    /**
     * pageNo counts from 1. A pull-down resets it to 1 and each pull-up adds one, so after two
     * pull-ups the request asks for page 3 with pageNum entries.
     */
    public int pageNo = 1;//当前是第几页
    public int pageNum = 20;//每页显示的条数
    private CarMorePictureRecycleGridViewAdapter mGridViewAdapter;
    private List<CarPictureList> mPictureLists;
    /**
     * Holds the large-image strings of the entries in the grid, in list order, and is passed whole
     * to the image activity on a click.
     */
    private ArrayList<String> morePicture=new ArrayList<>();
    private int mType;
    private String mCarModelId;
    private ImageView mShow_empty;
    /**
     * Set by the pull listener right after it sends a request, and read when that response reaches
     * onSuccess to decide between replacing and adding.
     */
    private boolean hasLoadMore = false;//标识是否为上拉加载更多事件
    /**
     * While this is true, the next response creates and attaches a new adapter instead of updating
     * the existing one.
     */
    private boolean isFristLoad = true;//标识是否该页面第一次进行网络请求
    /**
     * Puts the model id and type into the arguments Bundle so onCreateView can read them back,
     * including after the system recreates the fragment.
     */
    public static CarPicture1Fragment newInstance(String carModelId, int type) {
        //向Fragment传递数据
        CarPicture1Fragment fragment = new CarPicture1Fragment();
        Bundle bundle = new Bundle();
        bundle.putString("carModelId", carModelId);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_picture, container, false);
        Bundle bundle = getArguments();  //接收传递过来的数据
        if (bundle != null) {
            mCarModelId = bundle.getString("carModelId");
            mType =  bundle.getInt("type");
        }

        // A recreated view needs a new adapter, so the first-load path runs again from page 1.
        isFristLoad = true;
        pageNo = 1;
        // initView has to run before initData because onSuccess uses mGd_gridView and
        // mRefreshableView when the response arrives.
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        loadingView = view.findViewById(R.id.loading_anim);
        mGd_gridView = (PullToRefreshRecycleView) view.findViewById(R.id.rc_gridView);
        mShow_empty = (ImageView) view.findViewById(R.id.show_empty);
        loadGridData();
    }

    // 宫格
    public void loadGridData() {
        // Sets up a vertical, non-reversed grid with three columns, passes 15 to
        // SpaceItemDecoration, uses default item animations and attaches the pull listener. It
        // runs once per inflated view, so each new RecyclerView gets the decoration only once.
        mRefreshableView = mGd_gridView.getRefreshableView();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),3);
        gridLayoutManager.setReverseLayout(false);
        mRefreshableView.addItemDecoration(new SpaceItemDecoration(15));
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mRefreshableView.setLayoutManager(gridLayoutManager);
        mRefreshableView.setItemAnimator(new DefaultItemAnimator());
        mGd_gridView.setOnRefreshListener(new myOnRefreshListener());
    }
    private void initData() {
        // Asks for page pageNo (1 after onCreateView) with pageNum (20) entries. The result comes
        // back in onSuccess under GETCARALBM.
        request(RequestObjectFactory.getCaralbm(pageNo, pageNum, mCarModelId, mType));
    }

    @Override
    public void showLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        if (frameView != null) {
            frameView.setDispatch(false);
        }
    }

    @Override
    public void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (frameView != null) {
            frameView.setDispatch(true);
        }
    }

    @Override
    protected void onSuccess(int requestCode, Object obj) {
        super.onSuccess(requestCode, obj);
        if (requestCode == GETCARALBM) {
            // Stops the pull indicator before any branch runs, so it also ends when the response
            // body is null.
            mGd_gridView.onRefreshComplete();
            CarPictureInfo carPictureInfo = (CarPictureInfo) obj;
            if (carPictureInfo != null) {
                if (isFristLoad) {
                    //第一次加载选择适配器
                    mPictureLists = carPictureInfo.getList();
                    // The empty image is switched only here, on the first response. Both a null
                    // list and an empty list show it.
                    if (mPictureLists == null || mPictureLists.size() == 0) {
                        mShow_empty.setVisibility(View.VISIBLE);
                    } else {
                        mShow_empty.setVisibility(View.GONE);
                    }
                    mGridViewAdapter = new CarMorePictureRecycleGridViewAdapter(getActivity(), mPictureLists);

                    mRefreshableView.setAdapter(mGridViewAdapter);
                    // morePicture is cleared first because setPicture only appends to it.
                    morePicture.clear();

                    setPicture(mPictureLists);
                    mGridViewAdapter.setOnItemClickListener(new myRecycleItemClickListener());
                    isFristLoad = false;
                } else {
                    if (!hasLoadMore) {
                        //这是通过下拉刷新获取最新数据并刷新适配器
                        mPictureLists = carPictureInfo.getList();
                        morePicture.clear();
                        setPicture(mPictureLists);
                        mGridViewAdapter.notifyDataSetChanged(mPictureLists);
                    } else {
                        //表示向服务器加载更多数据
                        List<CarPictureList> morebbs = carPictureInfo.getList();
                        mGridViewAdapter.addAndNotify(morebbs);
                        // On a pull-up, morePicture is rebuilt from the adapter's getPictureList,
                        // not from the new page alone, so it matches everything the adapter holds.
                        List<CarPictureList> pictureLists = mGridViewAdapter.getPictureList();
                        morePicture.clear();
                        setPicture(pictureLists);
                    }
                }
            }
        }
    }
    private void setPicture(List<CarPictureList> pictureLists){
        // A null list adds nothing, which leaves morePicture empty after the caller's clear.
        // Otherwise each entry's large-image string is appended in list order.
        if (pictureLists == null) {
            return;
        }
        for (CarPictureList pictureList : pictureLists) {
            String largeImage = pictureList.getLargeImage();
            morePicture.add(largeImage);
        }
    }
    // 下拉刷新监听器
    public class myOnRefreshListener implements com.torviza.seeyou.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<RecyclerView> {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
            pageNo = 1;
            request(RequestObjectFactory.getCaralbm(pageNo, pageNum, mCarModelId,mType));
            hasLoadMore = false;
        }
        @Override
        public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
            pageNo++;
            request(RequestObjectFactory.getCaralbm(pageNo, pageNum, mCarModelId, mType));
            hasLoadMore = true;
        }
    }
    public class myRecycleItemClickListener implements CarMorePictureRecycleGridViewAdapter.OnItemClickListener {
        @Override
        public void onItemClick(View view, int position) {
            // Sends the whole morePicture list as "imgList" and the tapped index as "ITEM" to
            // PostImageAllActivity.
            if (morePicture != null) {
                Intent intent = new Intent(getActivity(), PostImageAllActivity.class);
                intent.putStringArrayListExtra("imgList", morePicture);
                intent.putExtra("ITEM", position);
                startActivity(intent);
            }
        }
    }

}
