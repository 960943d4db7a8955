/*
 * Shows a paged, pull-to-refresh list of posts for one contact, keyed by a sub-account id or, when
 * that id is absent, by the ECId argument. onCreateView reads the arguments and loads the
 * last-logged-in user and the stored location from the local database. It then builds the list
 * view, requests the first page and registers a broadcast receiver. Results arrive in onSuccess,
 * where the flags isFristLoad and hasLoadMore decide whether the adapter is created, its rows
 * replaced or a page appended. Pull gestures and broadcasts reset or advance pageNo before
 * requesting again, and the receiver is unregistered in onDestroy.
 */
package com.torviza.seeyou.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.torviza.seeyou.ui.circle.CircleSocietyDetailActivity;
import com.torviza.seeyou.utils.RefreshToListUtils;

import java.sql.SQLException;
import java.util.ArrayList;

public class ContactsPersonActionFragment extends TBaseFragment{
	private PullToRefreshListView lv_my_topiclist;
	public String subAccountId;
	public View baseView;
	public String mComment;
	public int mPostion;
	/**
	 * Last decoded page response; overwritten by every FINDITPOSTLIST result.
	 */
	private TopicListHotInfo topicListInfo;
	/**
	 * Rows shown by the adapter; replaced on first load and on refresh, grown in place on load
	 * more.
	 */
	private ArrayList<TopicList> mList;
	/**
	 * Coordinates taken from the first stored Location row and handed to the adapter together with
	 * the post list.
	 */
	private double mylat;
	private double mylon;
	private Dao<Location, Integer> locationDao;	
	private PostListAdapterNew postListAdapterNew = null;
	/**
	 * 1-based page number, reset to 1 by pull-down and by the delete broadcast and incremented by
	 * pull-up; each request asks for 10 posts.
	 */
	private int pageNo = 1;	
	/**
	 * True after a pull-up so the next result is appended; false after a pull-down or delete
	 * refresh so the result replaces the list.
	 */
	private boolean hasLoadMore = false;	
	/**
	 * True until the first result creates the adapter; set again in onCreateView so a recreated
	 * view builds a fresh adapter.
	 */
	private boolean isFristLoad = true;	
	/**
	 * The mLast_ fields hold the profile of the user flagged isLastlogin and are sent with every
	 * comment request.
	 */
	private String mLast_headImgUrl;		
	private Dao<User, Integer> userDao;
	private String mLast_userSex;
	public String mECId;
	private String mLast_userName;
	/**
	 * Packs both ids under the keys "subAccountId" and "ECId", which onCreateView reads back;
	 * either id may be null.
	 */
	public static ContactsPersonActionFragment newInstance(String subAccountId,String _ECId) {
		ContactsPersonActionFragment contactPerson = new ContactsPersonActionFragment();
     	Bundle args = new Bundle();
     	args.putString("subAccountId", subAccountId);
     	args.putString("ECId", _ECId);     	
     	contactPerson.setArguments(args);
     	return contactPerson;
     } 
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      baseView =inflater.inflate(R.layout.fragment_contact_person_action,container,false);
      // Arguments exist only when the fragment was built through newInstance; otherwise both ids
      // stay null.
      Bundle mBundle=getArguments();
      if(mBundle!=null){
    	//获取联系人的ID   
    	  subAccountId=mBundle.getString("subAccountId");
    	  mECId=mBundle.getString("ECId");
      }      
      try {
          locationDao = DBDaoUtils.getHelper(getActivity()).getLocationDao();
          userDao = DBDaoUtils.getHelper(getActivity()).getUserDao();		
          QueryBuilder<Location, Integer> queryLocationBuilder = locationDao.queryBuilder();
          QueryBuilder<User, Integer> queryUserBuilder = userDao.queryBuilder();
          try {
        	// Selects the user row whose isLastlogin column equals 1; queryForFirst yields the
        	// first match or null, and on null the profile fields stay null.
        	queryUserBuilder.where().eq("isLastlogin", 1);
            User lastuser = queryUserBuilder.queryForFirst();
            if (lastuser != null) {
              mLast_headImgUrl = lastuser.getHeadImgUrl();
              mLast_userName = lastuser.getName();              
              // The sex value is turned into text because addComment takes it as a String.
              mLast_userSex = String.valueOf(lastuser.getSex());
              Log.e("帖子这边的图片是：", "图片：" + mLast_headImgUrl);
            }
            // When no location is stored yet, a default row is written so that the second query
            // below finds one.
            Location location = queryLocationBuilder.queryForFirst();
            if (location == null) {
              location = new Location();
              location.setLon(116.404);
              location.setLat(39.915);
              location.setAddress("北京天安门");
              locationDao.createOrUpdate(location);
            }
          } catch (SQLException e) {
          }
          // Queried again after the possible insert so the coordinates always come from a stored
          // row.
          Location location = queryLocationBuilder.queryForFirst();
          mylat = location.getLat();
          mylon = location.getLon();
        }catch (SQLException e){
          e.printStackTrace();
        }
      isFristLoad = true;
      initMyView();
      Log.e("4545", "subAccoutntId:"+subAccountId);
      // The sub-account id wins and mECId is used only when it is null; every refresh path repeats
      // this choice, asking for pageNo with a page size of 10.
      if(subAccountId==null){
    	  Log.e("", "");
    	  request(RequestObjectFactory.findItPostList(pageNo, 10,mECId));
      }else{
          request(RequestObjectFactory.findItPostList(pageNo, 10,subAccountId));
	  }
      IntentFilter filter = new IntentFilter();
  	  filter.addAction("com.torviza.ecd.circledeleterefresh");
  	  filter.addAction("com.torviza.ecd.person_info");
  	  // A receiver left by an earlier onCreateView is unregistered first, so creating the view
  	  // again does not leave two receivers registered.
  	  if (BroadcastReciver != null) {
  	    getActivity().unregisterReceiver(BroadcastReciver);
  	  }
  	  BroadcastReciver = new MyBroadcastReciver();
  	  getActivity().registerReceiver(BroadcastReciver, filter);
  	  return baseView;	
    }
    @Override
    protected void onSuccess(int requestCode, boolean result) {
      super.onSuccess(requestCode, result);
      // Boolean results: a successful like shows a toast, while a successful comment is only
      // logged.
      if (requestCode == SETCIRCLEDZANY) {
        showToast(getString(R.string.LikeSuccess_0025));
      }else if (requestCode == ADDCOMMENT){
    	Log.e("6666","评论成功了没？");
      }
    }
    @Override
    protected void onSuccess(int requestCode, Object object) {
      super.onSuccess(requestCode, object);
      // Only non-null FINDITPOSTLIST results are handled, and the cast expects a TopicListHotInfo.
      if (object != null && requestCode == FINDITPOSTLIST) {
        topicListInfo = (TopicListHotInfo) object;
        // The first result builds the adapter from the fetched list and the stored coordinates,
        // attaches it and wires the row button callbacks once.
        if (isFristLoad) {
          mList = (ArrayList<TopicList>) topicListInfo.getList();
          postListAdapterNew = new PostListAdapterNew(getActivity(), mList, mylat, mylon, false);
          lv_my_topiclist.getRefreshableView().setAdapter(postListAdapterNew);
          isFristLoad = false;
          setItemOnclienerLinstener();
        } else {
          // Both branches stop the refresh indicator; a refresh swaps in the new list, a load more
          // hands the page to addAndNotify.
          if (!hasLoadMore) {          	
            lv_my_topiclist.onRefreshComplete();
            mList = (ArrayList<TopicList>) topicListInfo.getList();
            postListAdapterNew.notifyDataSetChanged(mList);
          } else {          	
            lv_my_topiclist.onRefreshComplete();            
            ArrayList<TopicList> loadMoreList = (ArrayList<TopicList>) topicListInfo.getList();
            postListAdapterNew.addAndNotify(loadMoreList);
          }
        }
      }
    }
    private void setItemOnclienerLinstener() {
      postListAdapterNew.setItemOnclick(new PostListAdapterNew.OnRequestNetLinstener() {
        @Override
        public void mClickBtn(View view, String comment, String topicId, int postion) {          	
          // mComment is stored even when the view or comment is null, but navigation and the
          // request happen only when both are present.
          mComment = comment;          
          if (view != null && comment != null) {
        	mPostion = postion;
            // Opens the detail screen in item mode and, in the same step, posts the comment along
            // with the last user's profile.
            Intent intent =new Intent(getActivity(),CircleSocietyDetailActivity.class);
            intent.putExtra("id", topicId);
            intent.putExtra("isItem",true);
            startActivity(intent);
            request(RequestObjectFactory.addComment(topicId, comment,
            mLast_userSex,mLast_headImgUrl,mLast_userName));
          }
        }
        @Override
        public void mClickZan(String topicId, View view, int postion) {
         // An empty topic id shows a toast instead of sending the like request.
         if(topicId.equals("")){
        	 showToast("帖子不存在");
         }else{
        	 request(RequestObjectFactory.setciclezanY(topicId));
         }          
        }
      });
    }
    private void initMyView() {
      lv_my_topiclist = (PullToRefreshListView) baseView.findViewById(R.id.lv_my_topiclist);
		ImageView imgview_Nodata=(ImageView)baseView.findViewById(R.id.show_empty);
		// The image appears whenever the list's adapter has no rows.
		lv_my_topiclist.getRefreshableView().setEmptyView(imgview_Nodata);
      lv_my_topiclist.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener(){

		  @Override
		  public void onScrollStateChanged(AbsListView view, int scrollState) {
			  switch (scrollState) {
				  // When scrolling stops, the top control is hidden if the first row is visible
				  // and shown otherwise; the other states do nothing.
				  case SCROLL_STATE_IDLE:
					  if(lv_my_topiclist.getRefreshableView().getFirstVisiblePosition() == 0){//滚动到顶部
						  hideTop();
					  }else{
						  showTop();
					  }
					  break;
				  case SCROLL_STATE_TOUCH_SCROLL:
					  break;
				  case SCROLL_STATE_FLING:
					  break;
				  default:
					  break;
			  }
		  }
		  @Override
		  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		  }
	  });
      initRefresh();
    }
    private void initRefresh() {
      lv_my_topiclist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
        // The label is first computed when the listener is created and recomputed before every
        // pull.
        String label = RefreshData();
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
          label = RefreshData();
          refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
          // Pull-down goes back to page 1 and clears hasLoadMore; the flag is read only when the
          // response arrives, so setting it after request still takes effect.
          pageNo = 1;
          if(subAccountId == null){
        	  request(RequestObjectFactory.findItPostList(pageNo, 10,mECId));
          }else{
              request(RequestObjectFactory.findItPostList(pageNo, 10,subAccountId));
          }      
          hasLoadMore = false;
        }
        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
          label = RefreshData();
          refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
          // Pull-up asks for the next page and sets hasLoadMore so the result is appended; for
          // example, two pull-ups after a fresh load request page 3.
          ++pageNo;
          if(subAccountId == null){
        	  request(RequestObjectFactory.findItPostList(pageNo, 10,mECId));
          }else{
              request(RequestObjectFactory.findItPostList(pageNo, 10,subAccountId));
          }
          hasLoadMore = true;
        }
      });
      RefreshToListUtils.setRefreshLoadingLayoutProxy(lv_my_topiclist);
      lv_my_topiclist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          Intent intent = new Intent(getActivity(), CircleSocietyDetailActivity.class);
          // The position is offset by one, so the row at position 1 opens the topic at mList index
          // 0.
          intent.putExtra("id", mList.get(position - 1).getId());          
          startActivity(intent);
        }
      });
    }
    /**
     * Created and registered in onCreateView and unregistered in onDestroy.
     */
    private MyBroadcastReciver BroadcastReciver = null;
    private class MyBroadcastReciver extends BroadcastReceiver {
      @Override
      public void onReceive(Context context,Intent arg1) {
        String action = arg1.getAction();
        // A delete broadcast reloads page 1 and replaces the list; a person_info broadcast only
        // redraws the current rows.
        if (action.equals("com.torviza.ecd.circledeleterefresh")) {
          pageNo = 1;
          if(subAccountId == null){
        	  request(RequestObjectFactory.findItPostList(pageNo, 10,mECId));
          }else{
              request(RequestObjectFactory.findItPostList(pageNo, 10,subAccountId));
          }
          hasLoadMore = false;
        }
        if(action.equals("com.torviza.ecd.person_info")){
        	if(postListAdapterNew != null){
        		postListAdapterNew.notifyDataSetChanged();
        	}        	
        }
      }
    }
    @Override
    public void onDestroy() {
      super.onDestroy();
      getActivity().unregisterReceiver(BroadcastReciver);
    }
    /**
     * A BaseAdapter over mList whose getCount returns 0 while mList is null.
     */
    class MyTopicAdapter extends BaseAdapter {
      public MyTopicAdapter() {
      }
      @Override
      public int getCount(){
        if (mList == null) {
          return 0;
        }else {
          return mList.size();
        }
      }
      @Override
      public long getItemId(int arg0) {
        return arg0;
      }
      @Override
      public Object getItem(int arg0) {
        return null;
      }
      @Override
      public View getView(int arg0, View arg1, ViewGroup arg2) {
        // Each call builds a new PostListAdapterNew over mList and returns its view for this
        // position, passing no convertView or parent.
        PostListAdapterNew circleAdapter =new PostListAdapterNew(getActivity(),mList, mylat, mylon, false);
        return circleAdapter.getView(arg0, null, null);
      }
      /**
       * The argument is ignored; only the current mList is redrawn.
       */
      public void notifyDataSetChanged(ArrayList<TopicList> loadMoreList) {
        notifyDataSetChanged();
      }
      /**
       * Keeps only topics whose id matches no id already in mList; for example, with mList holding
       * A and B, a page of A and C appends only C.
       */
      public void addAndNotify(ArrayList<TopicList> loadMoreList) {
        ArrayList<TopicList> addList = new ArrayList<TopicList>();
        for (int i = 0; i < loadMoreList.size(); ++i) {
          TopicList topic = loadMoreList.get(i);
          boolean flag = false;
          for (TopicList preTopic : mList){
            if (topic.getId().equals(preTopic.getId())) {
              flag = true;
              break;
            }
          }
          if (!flag) {
            addList.add(topic);
          }
        }
        // When the page brings nothing new, a toast appears and the list stays unchanged.
        if (addList.size() == 0) {
          showToast(getString(R.string.Nomore_0639));
          return;
        }
        mList.addAll(addList);
        notifyDataSetChanged();
      }
    }
}
