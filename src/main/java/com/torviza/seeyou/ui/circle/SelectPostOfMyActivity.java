/*
 * Lets the signed-in user pick some of their own posts and hand them back to the calling screen.
 * The user is read from the local database (the first row flagged isLastlogin), and their posts
 * are fetched in pages of 10, either the full list or filtered by the search text. Each response
 * creates, replaces or extends the list shown by MyPostAdapter. The adapter tracks checked posts
 * by id and keeps one encoded string per checked post, and the send button returns those strings
 * as the "checkedpost" extra with RESULT_OK. pageNo, isSearch, searchContext, hasLoadMore and
 * isFristLoad are shared by the refresh, search and response handlers, and they decide how the
 * next response is applied.
 */
package com.torviza.seeyou.ui.circle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.torviza.seeyou.R;
import com.torviza.seeyou.been.PostDetail;
import com.torviza.seeyou.been.User;
import com.torviza.seeyou.been.topic.TopicList;
import com.torviza.seeyou.been.topic.TopicListHotInfo;
import com.torviza.seeyou.dao.DBDaoUtils;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.pulltorefresh.library.PullToRefreshBase;
import com.torviza.seeyou.pulltorefresh.library.PullToRefreshListView;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.utils.ImageUtils;
import com.torviza.seeyou.utils.RefreshToListUtils;
import com.torviza.seeyou.view.MyClearEditText;
import com.torviza.seeyou.view.wheel.widget.CircularImage;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectPostOfMyActivity extends BaseActivity implements View.OnClickListener {
    private Dao<User, Integer> userDao;
    private PullToRefreshListView myPostList;
    private ArrayList<PostDetail> mList;
    private int count;
    private MyPostAdapter mAdapter;
    private String userId;
    private List<TopicList> mTopicList;
    private String headImgUrl = null;
    private String name = null;
    /**
     * True after a pull-up, so the next response is appended; pull-down and clearing the search
     * set it back to false so the response replaces the rows.
     */
    private boolean hasLoadMore = false;
    /**
     * While true, the next response builds a new adapter instead of updating the current one; it
     * starts true and each search sets it again.
     */
    private boolean isFristLoad = true;
    private TextView iv_search_null,tv_postNum,tv_search;
    /**
     * 1-based page for the next request; pull-up advances it before requesting, and every reload
     * resets it to 1. pageNum fixes the page size at 10.
     */
    private int pageNo = 1;
    private int pageNum = 10;
    private int sex;
    /**
     * When true, refreshes use the search request with searchContext as the keyword.
     */
    private boolean isSearch;
    private String searchContext;
    private CircularImage head_image;
    private MyBroadcastReciver BroadcastReciver = null;
    private MyClearEditText et_search;
    /**
     * Bound to the looper of the thread that constructs the activity, so posted search runnables
     * run on that thread.
     */
    private Handler myhHandler = new Handler();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, so leaving without pressing send reports result code 1026 with no data.
        setResult(1026, null);
        addBackAndRightSendView(getString(R.string.MyPost_0232), this);
        addContentView(R.layout.circle_select_my_activity);
        // Must run before the first request, which needs userId.
        initUserhead();
        initView();
        // isFristLoad is still true, so this response creates the adapter.
        request(RequestObjectFactory.findItPostList(pageNo, pageNum, userId));
    }

    /**
     * Reads the current user from the local ORMLite user table as the first row whose isLastlogin
     * is 1. If no row matches, headImgUrl, name and userId stay null and sex stays 0, so the
     * requests go out with a null userId.
     */
    private void initUserhead() {
        try {
            userDao = DBDaoUtils.getHelper(SelectPostOfMyActivity.this).getUserDao();
        } catch (SQLException e2) {
            e2.printStackTrace();
        }

        try {
            QueryBuilder<User, Integer> qb1 = userDao.queryBuilder();
            qb1.where().eq("isLastlogin", 1);
            User user = qb1.queryForFirst();
            if (user != null) {
                headImgUrl = user.getHeadImgUrl();
                name = user.getName();
                userId = user.getId();
                sex = user.getSex();
            }
        } catch (SQLException e1) {
            e1.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
    	et_search = (MyClearEditText) findViewById(R.id.et_search);
    	tv_search = (TextView) findViewById(R.id.tv_search);
    	tv_search.setOnClickListener(this);
    	
        myPostList = (PullToRefreshListView) findViewById(R.id.plv_post_my);
        RefreshToListUtils.setRefreshLoadingLayoutProxy(myPostList);

        iv_search_null = (TextView) findViewById(R.id.iv_search_null);
        // Shown in place of the list whenever the adapter reports zero rows.
        myPostList.getRefreshableView().setEmptyView(iv_search_null);
        myPostList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            // Last-updated text from RefreshData(), computed when the listener is created and
            // again on every pull.
            String label = RefreshData();

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                label = RefreshData();
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Pull-down reloads page 1 in the current mode (search or full list), and
                // hasLoadMore false makes the response replace the rows.
                pageNo = 1;
                if(isSearch){
                	request(RequestObjectFactory.seachFindItPostList(pageNo, pageNum, userId, searchContext));
                }else{
                	request(RequestObjectFactory.findItPostList(pageNo, pageNum, userId));
                }
                hasLoadMore = false;
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                label = RefreshData();
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Advanced before the request, e.g. from 1 to 2, so the next page is fetched;
                // hasLoadMore true makes its response append.
                pageNo += 1;
                if(isSearch){
                	request(RequestObjectFactory.seachFindItPostList(pageNo, pageNum, userId, searchContext));
                }else{
                	request(RequestObjectFactory.findItPostList(pageNo, pageNum, userId));
                }
                hasLoadMore = true;
            }
        });
        myPostList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
            	// Relies on the row layout: a LinearLayout root whose second child is a
            	// LinearLayout holding the checkbox as its third child. Toggling the checkbox
            	// fires the listener set in getView, which updates the selection.
            	LinearLayout layout = (LinearLayout)view;
            	LinearLayout layout_right = (LinearLayout)layout.getChildAt( 1);
            	CheckBox checkBox1 = (CheckBox) layout_right.getChildAt(2);
            	checkBox1.setChecked(!checkBox1.isChecked());
            }
        });
        
        et_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only non-empty text starts a search. Clearing the field ends the search and
				// reloads the full list.
				if (s.length() > 0) {
					// The runnable rereads and trims the field when it runs, so it searches
					// whatever the field holds then; each non-empty edit posts its own search from
					// page 1.
					Runnable r = new Runnable() {
						@Override
						public void run() {
							String key_word = et_search.getText().toString().trim();
							searchContext = key_word;
							pageNo = 1;
							request(RequestObjectFactory.seachFindItPostList(pageNo, pageNum, userId, key_word));
							// isFristLoad makes the search result build a new adapter with empty
							// selection maps, so posts checked before the search are dropped.
							isSearch = true;
							isFristLoad = true;
						}
					};
				    myhHandler.post(r);
				} else if (isSearch) {
					isSearch = false;
					searchContext = null;
					pageNo = 1;
					hasLoadMore = false;
					request(RequestObjectFactory.findItPostList(pageNo, pageNum, userId));
				}
			}
		});
    }

    @Override
    protected void onSuccess(int requestType, Object data) {
        // Only FINDITPOSTLIST responses are handled. The first one attaches a new adapter; later
        // ones stop the pull animation and then either replace the adapter's list (hasLoadMore
        // false) or append only posts whose ids are not already shown (hasLoadMore true).
        if (requestType == FINDITPOSTLIST) {
            TopicListHotInfo info = (TopicListHotInfo) data;
            count = info.getCount();
            if (isFristLoad) {
            	mTopicList = info.getList();
                mAdapter = new MyPostAdapter((ArrayList<TopicList>) mTopicList);
                myPostList.getRefreshableView().setAdapter(mAdapter);
                isFristLoad = false;
            } else {
                if (!hasLoadMore) {
                    myPostList.onRefreshComplete();
                    mTopicList = info.getList();
                    mAdapter.notifyDataSetChanged((ArrayList<TopicList>) mTopicList);
                } else {
                    myPostList.onRefreshComplete();
                    List<TopicList> list = info.getList();
                    mAdapter.addAndNotify((ArrayList<TopicList>) list);
                }
            }
        }
    }


    // 帖子列表适配器
    class MyPostAdapter extends BaseAdapter {
        /**
         * Rows shown; when null, getCount reports one row, getItem returns null and getView hides
         * that row.
         */
        ArrayList<TopicList> mAdapterList;
        /**
         * Checked state by post id; only checked ids are stored, and unchecking removes the entry.
         */
        private Map<String,Boolean> isCheckMap; 
        /**
         * One encoded string per checked post, in the order checked; this is what send returns to
         * the caller.
         */
        private List<String> checkedPost;
        private String mImageOne = "";
        
        public MyPostAdapter(ArrayList<TopicList> postList) {
            this.mAdapterList = postList;
            this.isCheckMap = new HashMap<String, Boolean>();  
            this.checkedPost = new ArrayList<String>();
        }
        /**
         * Uses the given list itself as the rows and redraws; selections persist because they are
         * keyed by post id.
         */
        public void notifyDataSetChanged(ArrayList<TopicList> mList) {
            this.mAdapterList = null;
            this.mAdapterList = mList;
            notifyDataSetChanged();
        }
        
        /**
         * Returns the live list, not a copy.
         */
        public List<String> getCheckedPost() {
        	return checkedPost;
        }
        
        public void setNull() {
        	this.checkedPost.clear();
        	this.checkedPost = null;
        	this.isCheckMap.clear();
        	this.isCheckMap = null;
        }
        
        /** 
         * 追加列表中尚未存在的条目，没有新条目时提示没有更多
         */  
        public void addAndNotify(ArrayList<TopicList> mAdapterList) {
            // Each incoming id is compared against every shown row. E.g. shown ids A and B with a
            // page of B and C appends only C; a page of only A and B adds nothing and shows the
            // no-more toast.
            ArrayList<TopicList> backlist = new ArrayList<TopicList>();  
            // A null page counts as empty, so it also ends in the no-more toast.
            if (mAdapterList == null) mAdapterList = new ArrayList<TopicList>();
            if (this.mAdapterList == null) this.mAdapterList = new ArrayList<TopicList>();
            for (int i = 0; i < mAdapterList.size(); i++) {
                TopicList item = mAdapterList.get(i);
                boolean repeat = false;
                for (int j = 0; j < this.mAdapterList.size(); j++) {
                    if (item.getId().equals(this.mAdapterList.get(j).getId())) {
                        repeat = true;
                        break;
                    }
                }
                if (!repeat) {
                    backlist.add(item);
                }
            }
            if (backlist.size() == 0) {
                Toast.makeText(SelectPostOfMyActivity.this, getString(R.string.Nomore_0639),
                    Toast.LENGTH_SHORT).show();
            } else {
                this.mAdapterList.addAll(backlist);
                notifyDataSetChanged();
            }
        }

        @Override
        public TopicList getItem(int position) {
            return mAdapterList == null ? null : mAdapterList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getCount() {
            return mAdapterList == null ? 1 : mAdapterList.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            // A new row gets its views looked up once and cached in a ViewHolder tag; a recycled
            // row reuses that holder.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_select_friend_or_group,
                    null);
                viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.title);
                viewHolder.imageView1 = (ImageView) convertView.findViewById(R.id.imageView1);
                viewHolder.iv_group_mark = (ImageView) convertView.findViewById(R.id.iv_group_mark);
                viewHolder.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
                viewHolder.checkBox1 = (CheckBox) convertView.findViewById(R.id.chechbox);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Hidden on every bind, since post rows never show the group marker.
            viewHolder.iv_group_mark.setVisibility(View.GONE);
            final TopicList posts = getItem(position);
            // A recycled row hidden here is made visible again when it is bound to a post.
            if (posts != null) {
                convertView.setVisibility(View.VISIBLE);
                viewHolder.tvTitle.setText(posts.getTitle());
                List<String> picurl = posts.getPostImageList();
                // Posts without images pass an empty URL so the circlebackgroud placeholder is
                // shown.
                if (picurl == null || picurl.size() == 0) {
                    ImageUtils.displayImage(getApplicationContext(), "", viewHolder.imageView1, R.drawable.circlebackgroud, R.drawable.circlebackgroud);
                } else {
                    mImageOne = picurl.get(0);
                    Log.e("第一张图片", "第一张图片路径" + mImageOne);
                    ImageUtils.displayImage(getApplicationContext(), mImageOne, viewHolder.imageView1, R.drawable.circlebackgroud, R.drawable.circlebackgroud);
                }
                // The tag is updated before setChecked, so a listener still attached from the
                // row's previous binding acts on the post now shown.
                viewHolder.checkBox1.setTag(posts);
                viewHolder.checkBox1.setVisibility(View.VISIBLE);
                // Check state comes from isCheckMap rather than the recycled view, so a reused row
                // does not carry another post's check.
                if (isCheckMap != null && isCheckMap.containsKey(posts.getId())) {
                	viewHolder.checkBox1.setChecked(isCheckMap.get(posts.getId()));
                } else {
                	viewHolder.checkBox1.setChecked(false);
                }
                viewHolder.checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					// This is set from the post on each change, and is empty when the post has
					// no image.
					String mImageHeadleOne;
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						 // Reads the post from the tag rather than the enclosing variable, so it
						 // follows whichever post the row is bound to.
						 TopicList posts = (TopicList) buttonView.getTag();
		                 List<String> picurl = posts.getPostImageList();
		                 if (picurl != null && picurl.size() != 0) {
		                     mImageHeadleOne = picurl.get(0);
		                 } else {
		                     mImageHeadleOne = "";
		                 }
		                 // Built the same way on check and uncheck so remove(str) finds the
		                 // earlier entry; e.g. post 7 titled Hi with no image gives
		                 // [circle]title=Hi=photoUrl==id=7.
		                 String str = "[circle]title="+posts.getTitle()+"=photoUrl="+mImageHeadleOne+"=id="+posts.getId();
		                 if(isChecked){
		                	 isCheckMap.put(posts.getId(), isChecked);
			            	 // contains() keeps one string per post when a rebound row fires the
			            	 // listener again.
			            	 if(!checkedPost.contains(str))  checkedPost.add(str);
			                 }else{
			                	 isCheckMap.remove(posts.getId());
			                	 checkedPost.remove(str);
			                 }
					}
                	
                });
            } else {
                convertView.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    /**
     * Cached child views of a row, stored as the row's tag.
     */
    static final class ViewHolder {
        private TextView tvTitle;
        private ImageView imageView1,iv_group_mark ;
        private TextView tvLetter;
        private CheckBox checkBox1;
    }

    /**
     * Acts only on the send button. If at least one post is checked, it returns them and closes;
     * if none are, it shows a prompt. Before the first response there is no adapter, so nothing
     * happens.
     */
    @Override
    public void onClick(View v) {
    	if(v.getId() == R.id.send_text){
    		if(mAdapter != null){
        		List<String> checkedpost = mAdapter.getCheckedPost();
        		if(checkedpost!=null && checkedpost.size()!=0){
        			System.out.println("checkedPost"+checkedpost.toString());
        			Intent intent = new Intent();
        			// The cast holds because the adapter creates checkedPost as an ArrayList.
        			intent.putStringArrayListExtra("checkedpost",(ArrayList<String>)checkedpost);
        			setResult(RESULT_OK,intent);
        			finish();
        		}else{
        			Toast.makeText(this, "请选择发送内容!", Toast.LENGTH_SHORT).show();
        		}
        	}
    	}
		switch (v.getId()) {
		case R.id.send_text:
			break;
		default:
			break;
		}
    }
    
    /**
     * 广播接收器
     */
    private class MyBroadcastReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // On the circle delete action, reloads page 1 of the full list and replaces the rows;
            // isSearch is not consulted.
            String action = intent.getAction();
            // 删除
            if (action.equals("com.torviza.ecd.circledeleterefresh")) {
                pageNo = 1;
                request(RequestObjectFactory.findItPostList(pageNo, pageNum, userId));
                hasLoadMore = false;
            }

        }

    }
}
