/*
 * Lists the posts of one topic, fetched page by page with pull-to-refresh, and opens detail,
 * search and publish screens from them. onCreate reads the "Id" and "title" extras, reads the
 * stored location (writing a default row if the table is empty), builds the views and requests
 * page 1. onSuccess uses isFristLoad and hasLoadMore to decide whether to create the adapter,
 * replace its list after a pull-down, or append a pull-up page without repeated ids. A broadcast
 * receiver reloads page 1 after a delete, and it is unregistered in finish or onDestroy, whichever
 * runs first.
 */
package com.torviza.seeyou.ui.circle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.torviza.seeyou.R;
import com.torviza.seeyou.been.Location;
import com.torviza.seeyou.been.topic.CommentList;
import com.torviza.seeyou.been.topic.TopicList;
import com.torviza.seeyou.been.topic.TopicListHotInfo;
import com.torviza.seeyou.dao.DBDaoUtils;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.pulltorefresh.library.PullToRefreshBase;
import com.torviza.seeyou.pulltorefresh.library.PullToRefreshListView;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.utils.CommonUtils;
import com.torviza.seeyou.utils.ImageUtils;
import com.torviza.seeyou.utils.PictureUtil;
import com.torviza.seeyou.utils.RefreshToListUtils;
import com.torviza.seeyou.view.NoScrollListView;
import com.torviza.seeyou.view.XCRoundImageViewByXfermode;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CircleSocietyTopicListActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Set alongside each request: true for a pull-up page, false for a pull-down or broadcast
	 * reload; onSuccess reads it to append or replace.
	 */
	private boolean hasLoadMore = false;
	/**
	 * True until the first FINDLISTBYGAMBIT result creates the adapter; every later result goes
	 * through that adapter.
	 */
	private boolean isFristLoad = true;
	private Button btn_release;
	private PullToRefreshListView mTopicList;
	private ArrayList<TopicList> mList;	
	/**
	 * Current page, starting at 1. Pull-down and the delete broadcast reset it to 1, and pull-up
	 * adds one. pageNum is the page size sent with every request.
	 */
	private int pageNo = 1;
	private int pageNum = 10;
	private PostListAdapter1 mAdapter;
	private String id,titlename;
	private TextView righttitle;
	private MyBroadcastReciver BroadcastReciver = null;
	private ImageView iv_top;
	private Dao<Location, Integer> locationDao;
	/**
	 * Read from the first stored Location row in onCreate and handed to the adapter; they keep
	 * their 0.0 defaults if the outer query throws.
	 */
	private double mylat, mylon;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.circle_topic_list);
		id = getIntent().getStringExtra("Id");
		titlename = getIntent().getStringExtra("title");
		try {
			locationDao = DBDaoUtils.getHelper(this).getLocationDao();
			QueryBuilder<Location, Integer> queryBuilder = locationDao.queryBuilder();
			// Writes a default row when the table is empty, so the second queryForFirst below
			// finds one; an SQLException here is swallowed and the read below still runs.
			try {
				Location info = queryBuilder.queryForFirst();
				if (info == null) {
					info = new Location();
					info.setLon(116.404);
					info.setLat(39.915);
					info.setAddress("北京天安门");
					locationDao.createOrUpdate(info);
				}
			} catch (SQLException e) {
			}

			// Queried again so the coordinates come from the stored row, whether it already
			// existed or was just created.
			Location loction = queryBuilder.queryForFirst();
			mylat = loction.getLat();
			mylon = loction.getLon();
		} catch (SQLException e) {
			e.printStackTrace();
		}		
		addBackAndRightSelectView(titlename, this);
		righttitle = addBackAndAddZanTitleView(titlename, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
		initView();
		// First page request; its result reaches onSuccess while isFristLoad is still true.
		request(RequestObjectFactory.findListByGambit(id, pageNo, pageNum));
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.torviza.ecd.circledeleterefresh");
		BroadcastReciver = new MyBroadcastReciver();
		// Unregistered in finish, or in onDestroy if finish was not called.
		this.registerReceiver(BroadcastReciver, filter);
	}
	@Override
	public void onResume() {
		super.onResume();
		
	}
	@Override
	public void finish() {
		// Nulling the field after unregistering makes finish and onDestroy unregister at most once
		// between them, because unregistering a receiver that is no longer registered throws
		// IllegalArgumentException.
		if(BroadcastReciver != null) {
			unregisterReceiver(BroadcastReciver);
			BroadcastReciver = null;
		}
		super.finish();
	}
	@Override
	protected void onDestroy() {
		if(BroadcastReciver != null) {
			unregisterReceiver(BroadcastReciver);
			BroadcastReciver = null;
		}
		super.onDestroy();
	}
	private void initView() {
		
		iv_top = (ImageView)findViewById(R.id.iv_top);
		
		mTopicList = (PullToRefreshListView)findViewById(R.id.lv_topic);
		// Visibility of the back-to-top button only changes when scrolling stops, not on each
		// onScroll call.
		mTopicList.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					// 当不滚动时
					if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
						// 判断是否滚动到顶部
						if (mTopicList.getRefreshableView().getFirstVisiblePosition() == 0) {
							iv_top.setVisibility(View.GONE);
						} else {
							iv_top.setVisibility(View.VISIBLE);
						}
					}
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				}
			});
		iv_top.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonUtils.scrollToListviewTop(mTopicList.getRefreshableView());
			}
		});
		initRefresh();
		btn_release = (Button)findViewById(R.id.btn_release);
		btn_release.setVisibility(View.VISIBLE);
		btn_release.setOnClickListener(this);
	}
	private void initRefresh() {

		RefreshToListUtils.setRefreshLoadingLayoutProxy(mTopicList);
		mTopicList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			// Each pull sets the loading header's last-updated label from a fresh RefreshData call
			// before the request goes out.
			String label = RefreshData();
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				label = RefreshData();
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Pull-down restarts at page 1; hasLoadMore false makes onSuccess replace the list
				// rather than append to it.
				pageNo = 1;
				request(RequestObjectFactory.findListByGambit(id, pageNo, pageNum));
				hasLoadMore = false;
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				label = RefreshData();
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Pull-up asks for the next page, for example page 2 becomes 3 with 10 posts per
				// page; hasLoadMore true makes onSuccess merge the result via addAndNotify.
				pageNo = pageNo+1;
				request(RequestObjectFactory.findListByGambit(id, pageNo, pageNum));
				hasLoadMore = true;
			}
		});
		mTopicList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				Intent intent = new Intent(CircleSocietyTopicListActivity.this,CircleSocietyDetailActivity.class);
				// The clicked position is shifted down by one before indexing mList, so position 1
				// reads mList.get(0).
				intent.putExtra("id", mList.get(position-1).getId());
				startActivity(intent);
			}

		});
	}
	
	@Override
	protected void onSuccess(int requestId, Object result) {
		// Only non-null results for this request id are handled; anything else is ignored.
		if (requestId == FINDLISTBYGAMBIT && result != null) {
			TopicListHotInfo temp = (TopicListHotInfo)result;
			
			// The first result comes from onCreate's request rather than a pull, so it only builds
			// and attaches the adapter.
			if(isFristLoad){
				mList = (ArrayList<TopicList>)temp.getList();
				mAdapter = new PostListAdapter1(this, mList, mylat, mylon, false);
				mAdapter.setCtrltitle(false);
				mTopicList.getRefreshableView().setAdapter(mAdapter);
				isFristLoad = false;
			}else{
				// Pull-down or broadcast reload: the new page replaces the adapter's list
				// entirely, and the activity's mList points at the same object.
				if(!hasLoadMore){
					mTopicList.onRefreshComplete();
					//刷新数据
					mList = (ArrayList<TopicList>)temp.getList();
					mAdapter.notifyDataSetChanged(mList);
				}else{
					// Pull-up: only posts whose ids are not yet shown are appended, to the list
					// the activity also holds.
					mTopicList.onRefreshComplete();
					ArrayList<TopicList> mList2 = (ArrayList<TopicList>)temp.getList();
					mAdapter.addAndNotify(mList2);
				}
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// btn_release opens the publish screen with the topic title, contacts_add_person opens
		// search with the topic Id, and any other view id does nothing.
		if (v.getId() == R.id.btn_release) {
			//进入整个界面的发布界面
			Intent intent = new Intent(this, CircleSocietyEditActivity.class);
			intent.putExtra("title", titlename);
			startActivity(intent);
		}else if(v.getId() == R.id.contacts_add_person){
			//搜索帖子
			Intent intent = new Intent(this, CircleSocietyOfSearchActivity.class);
			intent.putExtra("Id", id);
			startActivity(intent);
		}
	}
	/**
	 * Renders one post's comments as nickname and text rows, inflating a fresh row for each
	 * position; getItem and getItemId both return the position itself.
	 */
	class CommentListAdapter extends BaseAdapter{
		public List<CommentList> mCommentList;
		public CommentListAdapter(List<CommentList> mCommentList){
			this.mCommentList = mCommentList;
		}

		@Override
		public int getCount() {
			if (mCommentList.size() == 0) {
                return 0;
            }
			return mCommentList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			convertView = View.inflate(CircleSocietyTopicListActivity.this, R.layout.item_comment_list,null);
			
			TextView tv_comment = (TextView)convertView.findViewById(R.id.tv_comment);
			TextView tv_comment_name = (TextView)convertView.findViewById(R.id.tv_comment_name);
			
			tv_comment_name.setText(mCommentList.get(position).getNickName());
			tv_comment.setText(mCommentList.get(position).getReviewsDesc());
			
			return convertView;
		}
		
	}
	/**
	 * Binds each TopicList to a row that shows author, distance, title, counts, creation time, a
	 * nested comment list and up to three images. Its mList starts as the activity's list object
	 * and is later swapped or appended to in place. So the activity's item-click lookup and the
	 * rows shown read the same posts.
	 */
	public class PostListAdapter1 extends BaseAdapter{
		private ArrayList<TopicList> mList;
		private Context mContext;
		private boolean ctrltitle = true;
		private double mlat, mlon;
		private boolean isNear; 
		public PostListAdapter1(Context mContext, ArrayList<TopicList> list, double mlat, double mlon, boolean isNear){
			this.mContext = mContext;
			this.mList = list;
			this.mlat = mlat;
			this.mlon = mlon;
			this.isNear = isNear;
		}

		public boolean isCtrltitle() {
			return ctrltitle;
		}

		public void setCtrltitle(boolean ctrltitle) {
			this.ctrltitle = ctrltitle;
		}

		@Override
		public int getCount() {
			return mList == null ? 0 :mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList == null ? null: mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Rows are inflated once and their views cached in a ViewHolder tag; a recycled row
			// reuses it, so every shown value must be set again on each bind.
			if(convertView==null){
				convertView = View.inflate(mContext, R.layout.item_post_info2,null);
				holder = new ViewHolder();
				holder.head_image = (XCRoundImageViewByXfermode) convertView.findViewById(R.id.head_image);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
				holder.tv_topic_name = (TextView) convertView.findViewById(R.id.tv_topic_name);
				holder.tv_see_num = (TextView) convertView.findViewById(R.id.tv_see_num);
				holder.iv_fabulous = (ImageView) convertView.findViewById(R.id.iv_fabulous);//点赞
				holder.tv_fabulous_num = (TextView)convertView.findViewById(R.id.tv_fabulous_num);
				holder.tv_comment_num = (TextView)convertView.findViewById(R.id.tv_comment_num);
				holder.et_comment = (EditText)convertView.findViewById(R.id.et_comment);
				
				holder.list_comment = (NoScrollListView)convertView.findViewById(R.id.list_comment);
				holder.tv_createtime = (TextView)convertView.findViewById(R.id.tv_createtime);
				//三张图片
				holder.ll_showIV3 = (LinearLayout)convertView.findViewById(R.id.ll_showIV3);
				holder.iv_showIV3_1 = (ImageView)convertView.findViewById(R.id.iv_showIV3_1);
				holder.iv_showIV3_2 = (ImageView)convertView.findViewById(R.id.iv_showIV3_2);
				holder.iv_showIV3_3 = (ImageView)convertView.findViewById(R.id.iv_showIV3_3);
				//两张图片
				holder.ll_showIV2 = (LinearLayout)convertView.findViewById(R.id.ll_showIV2);
				holder.iv_showIV2_1 = (ImageView)convertView.findViewById(R.id.iv_showIV2_1);
				holder.iv_showIV2_2 = (ImageView)convertView.findViewById(R.id.iv_showIV2_2);
				//一张图片
				holder.ll_showIV1 = (LinearLayout)convertView.findViewById(R.id.ll_showIV1);
				holder.iv_show1_0 = (ImageView)convertView.findViewById(R.id.iv_show1_0);
				
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			
			final TopicList topiclists = mList.get(position);
			holder.tv_name.setText(topiclists.getNickName());
			holder.tv_distance.setText(topiclists.getDistance());
			holder.tv_topic_name.setText(topiclists.getTitle());
			
			// The view count is wrapped between two string resources, for example the prefix text,
			// then 25, then the suffix text.
			holder.tv_see_num.setText(getString(R.string.Browse_0206) + topiclists.getPageview() + getString(R.string.Second_0207));
			
			// Concatenating with an empty string turns the numeric counts into text; passing an
			// int to setText would be treated as a resource id.
			holder.tv_fabulous_num.setText(""+topiclists.getZanNum());
			holder.tv_comment_num.setText(""+topiclists.getReviewsNum());
			holder.tv_createtime.setText(String.format(getString(R.string.Publish_0666), topiclists.getCreateDate()));
			// A new comment adapter is set on each bind, because the nested list travels with the
			// recycled row and would otherwise show another post's comments.
			holder.list_comment.setAdapter(new CommentListAdapter(topiclists.getCommentList()));
			
			
			List<String> localTopicImgList = topiclists.getPostImageList();
			int imgSize = localTopicImgList.size();
			// Layout is chosen by image count: 0 hides all three strips, 1 and 2 show their own
			// strip, and 3 or more show the three-image strip with the first three only, so 5
			// images show indexes 0 to 2.
			if(imgSize == 0){
				holder.ll_showIV3.setVisibility(View.GONE);
				holder.ll_showIV2.setVisibility(View.GONE);
				holder.ll_showIV1.setVisibility(View.GONE);
			}else if(imgSize == 1){
				holder.ll_showIV3.setVisibility(View.GONE);
				holder.ll_showIV2.setVisibility(View.GONE);
				holder.ll_showIV1.setVisibility(View.VISIBLE);
				String iv1 = localTopicImgList.get(0);
				ImageUtils.displayImage(mContext, iv1, holder.iv_show1_0, R.drawable.circlebk, R.drawable.circlebk);
			}else if(imgSize == 2){
				holder.ll_showIV3.setVisibility(View.GONE);
				holder.ll_showIV2.setVisibility(View.VISIBLE);
				holder.ll_showIV1.setVisibility(View.GONE);
				String iv1 = localTopicImgList.get(0);
				String iv2 = localTopicImgList.get(1);
				ImageUtils.displayImage(mContext, iv1, holder.iv_showIV2_1, R.drawable.circlebk, R.drawable.circlebk);
				ImageUtils.displayImage(mContext, iv2, holder.iv_showIV2_2, R.drawable.circlebk, R.drawable.circlebk);
			}else{
				holder.ll_showIV3.setVisibility(View.VISIBLE);
				holder.ll_showIV2.setVisibility(View.GONE);
				holder.ll_showIV1.setVisibility(View.GONE);
				String iv1 = localTopicImgList.get(0);
				String iv2 = localTopicImgList.get(1);
				String iv3 = localTopicImgList.get(2);
				ImageUtils.displayImage(mContext, iv1, holder.iv_showIV3_1, R.drawable.circlebk, R.drawable.circlebk);
				ImageUtils.displayImage(mContext, iv2, holder.iv_showIV3_2, R.drawable.circlebk, R.drawable.circlebk);
				ImageUtils.displayImage(mContext, iv3, holder.iv_showIV3_3, R.drawable.circlebk, R.drawable.circlebk);
			}
			
			// Tapping the like icon only shows a toast; no request is sent from here.
			holder.iv_fabulous.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showToast("点赞");
				};
			});
			final ViewHolder viewHolder = holder;
			holder.et_comment.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					if (viewHolder.btn_send != null) {
						viewHolder.btn_send.setVisibility(View.VISIBLE);
					}
					viewHolder.et_comment.getText().toString();
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});
			
			String headImgUrl = topiclists.getHeadImgUrl();
			//设置sex如果sex == 0 男、 1 女
        	if(topiclists.getSex() == 0){
        		holder.head_image.setImageResource(R.drawable.user_default_image_man);
        	}else{
        		holder.head_image.setImageResource(R.drawable.user_default_image_woman);
        	}
			// Only a non-empty URL is loaded, with the matching default avatar used as both
			// placeholder and error image.
			if (!TextUtils.isEmpty(headImgUrl)) {
				if(topiclists.getSex() == 0){
					ImageUtils.displayImage(mContext, headImgUrl, holder.head_image, R.drawable.user_default_image_man, R.drawable.user_default_image_man);	
				}else{
					ImageUtils.displayImage(mContext, headImgUrl, holder.head_image, R.drawable.user_default_image_woman, R.drawable.user_default_image_woman);
				}
			}
			return convertView;
		}

		class ViewHolder {

            public XCRoundImageViewByXfermode head_image;
            TextView tv_see_num;
		    TextView tv_name;
			TextView tv_distance;
			TextView tv_comment_num; 
			TextView tv_topic_name;
			ImageView iv_fabulous;
			EditText et_comment;
			NoScrollListView list_comment;
			
			TextView tv_fabulous_num;
			TextView tv_createtime;
			LinearLayout ll_showIV3;
			ImageView iv_showIV3_1,iv_showIV3_2,iv_showIV3_3;			
			LinearLayout ll_showIV2;
			ImageView iv_showIV2_1;
			ImageView iv_showIV2_2;
			LinearLayout ll_showIV1;
			ImageView iv_show1_0;
			TextView tv_topic_type;
			ImageView iv_emoji;
            Button btn_send;

		}

		/**
		 * 加载数据，只追加列表中还没有的帖子
		 * @param list
		 */
		public void addAndNotify(ArrayList<TopicList> list){
			// Each incoming post is compared by id against every post already shown; for example,
			// shown ids 1 to 10 and a page of 9 to 18 append only 11 to 18. Posts within the
			// incoming page are not compared with each other.
			ArrayList<TopicList> distinctList = new ArrayList<TopicList>();
			for (int i = 0; i < list.size(); i++) {
				TopicList list1 = list.get(i);
				boolean isExist = false;
				for (int j = 0; j < mList.size(); j++) {
					if (list1.getId().equals(mList.get(j).getId())) {
						isExist = true;
						break;
					}
				}
				if (!isExist) {
					distinctList.add(list1);
				}
			}
			// Nothing new means the list view is not notified at all.
			if (distinctList.size() == 0) {
				return;
			}
			mList.addAll(distinctList);
			notifyDataSetChanged();
		}
		
		/**
		 * 根据屏幕宽度设置高度
		 * @param layout
		 */
		public void setViewHeighAndWidth(RelativeLayout layout){
			ViewGroup.LayoutParams params = layout.getLayoutParams();
			int width = PictureUtil.getScreenWidth(mContext);
			
			// Height is 6/13 of the screen width with integer division first: a 1080-pixel width
			// gives (1080/13)*6 = 83*6 = 498.
			params.height =(width/13)*6;
			layout.setLayoutParams(params);
		}
		
		
		/**
		 * 刷新数据
		 * @param list
		 */
		public void notifyDataSetChanged(ArrayList<TopicList> list){
			// Replaces the adapter's list with the given object, so later appends change that same
			// list the activity passed in.
			mList = null;
			mList = list;
			notifyDataSetChanged();
		}
	}

	private class MyBroadcastReciver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// A delete elsewhere reloads from page 1, and with hasLoadMore false onSuccess
			// replaces the list instead of appending.
			if (intent.getAction().equals("com.torviza.ecd.circledeleterefresh")) {// 删除刷新
                pageNo = 1;
                request(RequestObjectFactory.findListByGambit(id, pageNo, pageNum));
                hasLoadMore = false;
			}
		}
	}
}
