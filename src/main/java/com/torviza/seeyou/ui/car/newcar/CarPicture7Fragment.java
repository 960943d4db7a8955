/*
 * Shows one car model's photo album as a three-column grid that loads pages from the server,
 * refreshes on pull-down and appends the next page on pull-up. Every request goes through
 * request() with the same model id and type, and responses arrive in onSuccess under GETCARALBM.
 * The isFristLoad and hasLoadMore flags, set by onCreateView and the refresh listener, decide
 * whether a response builds the adapter, replaces its data or appends to it. Alongside the grid it
 * keeps a list of large-image URLs in the same order, which a tap hands to PostImageAllActivity
 * together with the tapped position.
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

public class CarPicture7Fragment extends TBaseFragment {

	/**
	 * Page counter starts at 1; pageNum is the page size sent with every request, so page 2 asks
	 * for items 21 to 40.
	 */
	public int pageNo = 1;
	public int pageNum = 20;

	private PullToRefreshRecycleView mGd_gridView;

	private CarMorePictureRecycleGridViewAdapter mGridViewAdapter;
	private List<CarPictureList> mPictureLists;
	private RecyclerView mRefreshableView;
	/**
	 * Large-image URLs in the same order as the grid rows, so a grid position is also an index
	 * into this list.
	 */
	private ArrayList<String> morePicture = new ArrayList<String>();
	/**
	 * Read in onSuccess to tell a pull-up response (true) from a pull-down one (false); it only
	 * matters once isFristLoad is false.
	 */
	private boolean hasLoadMore =false;
	private boolean isFristLoad = true;

	private String mCarModelId;
	private int mType;
	private ImageView mShow_empty;
	private View loadingView;
	/**
	 * Arguments go into a Bundle so they are restored if the system re-creates the fragment;
	 * onCreateView reads them back.
	 */
	public static CarPicture7Fragment newInstance(String carModelId, int type) {
		CarPicture7Fragment fragment = new CarPicture7Fragment();
		Bundle bundle = new Bundle();
		bundle.putString("carModelId", carModelId);
		bundle.putInt("type", type);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_picture, container, false);
		Bundle args = getArguments();
		if (args != null) {
			mCarModelId = args.getString("carModelId");
			mType = args.getInt("type");
		}
		initView(view);
		// Reset on every new view so the first response builds a fresh adapter for the new
		// RecyclerView instead of updating the old one.
		isFristLoad = true;
		pageNo = 1;
		initData();
		return view;
	}


	/**
	 * 初始化视图
	 *
	 * @param view
	 */
	private void initView(View view) {
		loadingView = view.findViewById(R.id.loading_anim);
		mGd_gridView = (PullToRefreshRecycleView) view.findViewById(R.id.rc_gridView);
		mShow_empty = (ImageView) view.findViewById(R.id.show_empty);
		loadGridData();
	}

	/**
	 * Called from initView once per created view; each call adds another SpaceItemDecoration, so
	 * calling it again on the same view would add to the spacing.
	 */
	public void loadGridData() {
		mRefreshableView = mGd_gridView.getRefreshableView();
		//设置布局管理器
		final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
		gridLayoutManager.setReverseLayout(false);//设置为正序
		mRefreshableView.addItemDecoration(new SpaceItemDecoration(15));
		gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
		mRefreshableView.setLayoutManager(gridLayoutManager);
		//添加动画
		mRefreshableView.setItemAnimator(new DefaultItemAnimator());

		mGd_gridView.setOnRefreshListener(new myOnRefreshListener());
	}

	/**
	 * 加载网络数据
	 */
	private void initData() {
		//请求服务器
		request(RequestObjectFactory.getCaralbm(pageNo, pageNum, mCarModelId, mType));
	}

	@Override
	protected void onSuccess(int reqeustCode, Object data) {
		super.onSuccess(reqeustCode, data);
		// The spinner is stopped before the null check, so it also stops when the response carries
		// no data.
		if (reqeustCode == GETCARALBM) {
			mGd_gridView.onRefreshComplete();
			CarPictureInfo infoList = (CarPictureInfo) data;
			if (infoList != null) {
				if (isFristLoad) {
					mPictureLists = infoList.getList();
					if (mPictureLists == null || mPictureLists.size() == 0) {
						mShow_empty.setVisibility(View.VISIBLE);
					} else {
						mShow_empty.setVisibility(View.GONE);
					}
					mGridViewAdapter = new CarMorePictureRecycleGridViewAdapter(getActivity(), mPictureLists);
					mRefreshableView.setAdapter(mGridViewAdapter);
					// Cleared before setPicture so the URL list is rebuilt from scratch rather
					// than holding copies from an earlier load.
					morePicture.clear();
					setPicture(mPictureLists);
					mGridViewAdapter.setOnItemClickListener(new myRecycleItemClickListener());
					isFristLoad = false;
				} else if (!hasLoadMore) {//下拉刷新数据
					// Pull-down: the new page 1 replaces the list. The empty image is only updated
					// on the first load, not here.
					List<CarPictureList> carPictureListList = infoList.getList();
					mPictureLists = carPictureListList;
					morePicture.clear();
					setPicture(mPictureLists);
					mGridViewAdapter.notifyDataSetChanged(carPictureListList);
				} else {//加载更多
					// Pull-up: URLs are rebuilt from the adapter's whole list after appending, so
					// with two pages of 20 there are 40 URLs and position 25 opens the 26th.
					List<CarPictureList> carPictureListList = infoList.getList();
					mGridViewAdapter.addAndNotify(carPictureListList);
					List<CarPictureList> pictureList = mGridViewAdapter.getPictureList();
					morePicture.clear();
					setPicture(pictureList);
				}
			}
		}
	}

	/**
	 * 设置大图显示数据
	 *
	 * @param list
	 */
	private void setPicture(List<CarPictureList> list) {
		// A page without a list leaves morePicture empty, since it was cleared just before this
		// call.
		if (list == null) {
			return;
		}
		for (CarPictureList carPictureList : list) {
			String url = carPictureList.getLargeImage();
			morePicture.add(url);
		}
	}


	public class myRecycleItemClickListener implements CarMorePictureRecycleGridViewAdapter.OnItemClickListener {

		@Override
		public void onItemClick(View view, int position) {
			// The viewer gets the full URL list and the tapped position and shows that image
			// first.
			if (morePicture != null) {
				Intent intent = new Intent(getActivity(), PostImageAllActivity.class);
				intent.putStringArrayListExtra("imgList", morePicture);
				intent.putExtra("ITEM", position);
				startActivity(intent);
			}
		}

	}

	/**
	 * 刷新数据
	 */
	public class myOnRefreshListener implements PullToRefreshBase.OnRefreshListener2<RecyclerView> {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
			//设置分页
			pageNo = 1;
			//重新请求服务器，刷新列表
			request(RequestObjectFactory.getCaralbm(pageNo, pageNum, mCarModelId, mType));
			// The flag is set after request() is called; onSuccess reads it when the response
			// arrives.
			hasLoadMore = false;
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
			//在原有列表的基础上追加数据
			++pageNo;
			// pageNo moves forward before the request is built, so the request asks for the next
			// page.
			request(RequestObjectFactory.getCaralbm(pageNo, pageNum, mCarModelId, mType));
			hasLoadMore = true;
		}

	}
}
