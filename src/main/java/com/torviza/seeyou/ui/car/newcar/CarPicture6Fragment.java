/*
 * Shows a car model's picture album as a three-column pull-to-refresh grid, paging through
 * getCaralbm requests built from the model id and type in the fragment arguments. Creating the
 * view wires the grid and asks for page 1. Each response reaches onSuccess, which builds the
 * adapter on the first load, replaces its contents after a pull-down or appends to them after a
 * pull-up; the isFristLoad and hasLoadMore flags choose the case. morePicture mirrors the grid
 * with large-image URLs for the full-image screen.
 */
package com.torviza.seeyou.ui.car.newcar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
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

public class CarPicture6Fragment extends TBaseFragment {

    /**
     * Read from the arguments and resent with every page request; without arguments they stay null
     * and 0.
     */
    private String mCarModelId;
    private int mType;

    private RecyclerView mRefreshableView;
    private PullToRefreshRecycleView mGd_gridView;
    private CarMorePictureRecycleGridViewAdapter mGridViewAdapter;

    private View loadingView;

    /**
     * Reset to 1 on view creation and on pull-down, incremented on pull-up; pageNum is the page
     * size sent with each request.
     */
    public int pageNo = 1;
    public int pageNum = 20;

    private List<CarPictureList> mPictureLists;
    private ImageView mShow_empty;

    /**
     * Stores the model id and type under the keys that onCreateView reads back.
     */
    public static CarPicture6Fragment newInstance(String carMode, int type) {
        CarPicture6Fragment fragment = new CarPicture6Fragment();
        Bundle bundle = new Bundle();
        bundle.putString("carModelId", carMode);
        bundle.putInt("type", type);
        // 将bundle设置给fragment
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_picture, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mCarModelId = bundle.getString("carModelId");
            mType = bundle.getInt("type");
        }
        // initView must run first because the response handler uses the views it looks up; the
        // resets make a recreated view start over at page 1 with a new adapter.
        initView(view);
        isFristLoad = true;
        pageNo = 1;
        initData();
        return view;
    }

    private void initView(View view) {

        loadingView = view.findViewById(R.id.loading_anim);

        mGd_gridView = (PullToRefreshRecycleView) view.findViewById(R.id.rc_gridView);
        mShow_empty = (ImageView) view.findViewById(R.id.show_empty);
        loadGridData();


    }


    /**
     * 加载网格数据
     */

    public void loadGridData() {
        //获取到具体的控件实例
        mRefreshableView = mGd_gridView.getRefreshableView();
        // Three columns laid out top to bottom with 15-unit spacing; the OnRefreshListener2 set
        // below handles both pull directions.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),3);
        gridLayoutManager.setReverseLayout(false);
        mRefreshableView.addItemDecoration(new SpaceItemDecoration(15));
        gridLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRefreshableView.setLayoutManager(gridLayoutManager);
        mRefreshableView.setItemAnimator(new DefaultItemAnimator());

        //              执行上下啦的具体操作动作
        mGd_gridView.setOnRefreshListener(new CarPicture6Fragment.myOnRefreshListener());
    }

    private void initData() {
        request(RequestObjectFactory.getCaralbm(pageNo, pageNum, mCarModelId, mType));
    }

    @Override
    protected void onSuccess(int requestCode, Object data) {
        super.onSuccess(requestCode, data);
        switch (requestCode) {
//            图片列表请求
            case GETCARALBM:
                // The pull indicator is stopped before the null check, so it is released even when
                // the response carries no bean.
                mGd_gridView.onRefreshComplete();
                CarPictureInfo bean = (CarPictureInfo) data;
                if (bean != null) {


                    // First response: the adapter is built from this page's list, possibly null,
                    // and only this branch updates the empty-state image.
                    if (isFristLoad) {

                        mPictureLists = bean.getList();

                        if (mPictureLists == null || mPictureLists.size() == 0) {
                            mShow_empty.setVisibility(View.VISIBLE);
                        } else {
                            mShow_empty.setVisibility(View.GONE);
                        }


                        mGridViewAdapter = new CarMorePictureRecycleGridViewAdapter(getActivity(),mPictureLists);
                        mRefreshableView.setAdapter(mGridViewAdapter);
                        morePicture.clear();
                        setPicture(mPictureLists);
                        //设置RV的内部adapter 设置点击事件
                        mGridViewAdapter.setOnItemClickListener(new myRecycleItemClickListener());
                        isFristLoad = false;
                    } else {
                        // hasLoadMore false means a pull-down fetched page 1, so the adapter's
                        // list and morePicture are replaced; true means a pull-up fetched the next
                        // page, which is appended.
                        if (!hasLoadMore) {
                            mPictureLists = bean.getList();
                            morePicture.clear();
                            setPicture(mPictureLists);
                            mGridViewAdapter.notifyDataSetChanged(mPictureLists);
                        } else {
                            List<CarPictureList> lists = bean.getList();
                            mGridViewAdapter.addAndNotify(lists);
                            // Rebuilt from the adapter's whole list so indexes keep matching grid
                            // positions, e.g. 20 shown plus 20 new gives 40 URLs.
                            List<CarPictureList> pictureList = mGridViewAdapter.getPictureList();
                            morePicture.clear();
                            setPicture(pictureList);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Large-image URLs in grid order, handed whole to the full-image screen on a tap.
     */
    private ArrayList<String> morePicture = new ArrayList<>();

    /**
     * Appends and never clears, so every caller clears morePicture first; a null list adds
     * nothing.
     */
    private void setPicture(List<CarPictureList> pictureList) {
        if (pictureList == null) {
            return;
        }
        for (CarPictureList each : pictureList) {
            String large = each.getLargeImage();
            morePicture.add(large);
        }
    }

    /**
     * Tells onSuccess whether a later response appends (pull-up) or replaces (pull-down).
     */
    private boolean hasLoadMore = false;

    public class myOnRefreshListener implements PullToRefreshBase.OnRefreshListener2<RecyclerView> {


        @Override
        public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
            pageNo = 1;//下拉 返回第一页
            request(RequestObjectFactory.getCaralbm(pageNo,pageNum,mCarModelId,mType));
            hasLoadMore = false;
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
            //刷新加载
            pageNo++;
            // pageNo was just advanced, so this asks for the page after the last one loaded, e.g.
            // page 2 after page 1.
            request(RequestObjectFactory.getCaralbm(pageNo,pageNum,mCarModelId,mType));
            hasLoadMore = true;
        }
    }

    public class myRecycleItemClickListener implements CarMorePictureRecycleGridViewAdapter.OnItemClickListener {
        @Override
        public void onItemClick(View view, int position) {

            //点击图片带走数据跳转大图
            if (morePicture != null) {
                // The position is an index into morePicture, sent as "ITEM" with the list under
                // "imgList" so the full-image screen can open at the tapped picture.
                Intent intent = new Intent(getActivity(), PostImageAllActivity.class);
                intent.putStringArrayListExtra("imgList", morePicture);
                intent.putExtra("ITEM", position);
                startActivity(intent);
            }

        }
    }

    /**
     * True until the first response builds the adapter; onCreateView sets it back to true.
     */
    private boolean isFristLoad = true;
}
