/*
 * Lists public discussion groups from a paged search request and lets the user narrow them with a
 * typed keyword. onCreate asks for page 1 with no keyword, and the search button resets paging and
 * sends the trimmed text. Pulling down reloads page 1 and pulling up fetches the next page, both
 * reusing the last submitted searchText. Results arrive in onSuccess, where isFristLoad and
 * hasLoadMore decide whether to build a new adapter, replace the rows or append them. Tapping a
 * row opens GroupDetailActivity with that group's fields, and an input filter caps the keyword at
 * 60 characters.
 */
package com.torviza.seeyou.ui.YTX.group;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.adapter.adapter.GroupAdapter;
import com.torviza.seeyou.been.group.GroupInfo;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.pulltorefresh.library.PullToRefreshBase;
import com.torviza.seeyou.pulltorefresh.library.PullToRefreshListView;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.utils.RefreshToListUtils;
import com.torviza.seeyou.utils.StringUtils;
import com.torviza.seeyou.view.MyClearEditText;

import java.util.ArrayList;

/**
 *搜索相关的对外讨论组
 */
public class SearchGroupForYtxActivity extends BaseActivity implements View.OnClickListener {

	private  MyClearEditText mEdittext;//编辑输入框
	private PullToRefreshListView mResultView;//搜索结果view
	private GroupAdapter<GroupInfo> mGroupAdapter =null;//相关搜索列表adapter
	private int mSearchType;//搜索的类型
	private ArrayList<GroupInfo> mList;//搜索的群讨论组列表
	private TextView tv_search;


	/**
	 * Read by onSuccess after the first load: false replaces the rows, true appends them.
	 */
	private boolean hasLoadMore = false;//是否加载更多,默认为false
	private boolean isFristLoad = true;//是否是第一次加载数据，默认为true
	private int pageNo = 1;
	/**
	 * Page size sent with every request: 10 groups per page.
	 */
	private int pageNum = 10;
	/**
	 * Null means no keyword; the refresh listener reads this instead of the field, so paging
	 * follows the last submitted search rather than unsent typing.
	 */
	private String searchText;


	@Override public void onClick(View v) {
		//点击搜索
		if(v.getId()==R.id.tv_search){
			hideSoftKeyboard();
			searchText = mEdittext.getText().toString().trim();
			if(StringUtils.isEmpty(searchText)){
				showToast("搜索内容不为空");
				return ;
			}

			// Resetting this makes onSuccess build a fresh adapter and mList for the new keyword
			// instead of appending to the old results.
			isFristLoad=true;
			pageNo=1;
			request(RequestObjectFactory.searchGroupList(searchText,pageNo,pageNum));
		}
	}

	/**
	 * 清空文本的处理
	 */
	private void clearSearch() {
		if (mEdittext != null) {
			mEdittext.setText("");
		}
		if (mGroupAdapter != null) {
			mGroupAdapter.setData(null);
		}
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addContentView(R.layout.activity_search_group_my);

		addBackTitleView(getString(R.string.JoinTheCircle_0467));

		initView();
		//没有搜索条件，搜索所有的对外讨论组
		searchText=null;
		request(RequestObjectFactory.searchGroupList(null, pageNo, pageNum));
	}

	@Override public void finish() {
		super.finish();
		hideSoftInput();
	}


	/**
	 * 初始化view
	 */
	private void initView() {
		mEdittext=(MyClearEditText)findViewById(R.id.et_search) ;//搜索输入框
		tv_search = (TextView)findViewById(R.id.tv_search);
		tv_search.setOnClickListener(this);
		mResultView = (PullToRefreshListView)findViewById(R.id.searcha_result_lv); //相关搜索列表
		//上下拉刷新初始化
		initRefresh();
		//设置相关搜索列表没有数据的展示view
		TextView view = (TextView)findViewById(R.id.empty_search_tv);
		mResultView.getRefreshableView().setEmptyView(view);
		//设置item项目点击事件监听器
		mResultView.setOnItemClickListener(onItemClickListener);
		final InputFilter[] filters = { filter };
		mEdittext.setFilters(filters);
		mEdittext.addTextChangedListener(textWatcher);
	}

	/**
	 * 上下拉刷新初始化
	 */
	private void initRefresh() {
		//上下拉刷新的样式设置
		RefreshToListUtils.setRefreshLoadingLayoutProxy(mResultView);
		//设置刷新事件监听器
		mResultView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			// Recomputed before each pull and set as the loading header's last-updated label.
			String label = RefreshData();
			@Override
			//下拉刷新事件
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				label = RefreshData();
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				pageNo=1;
				if(StringUtils.isEmpty(searchText)){
					request(RequestObjectFactory.searchGroupList(null, pageNo, pageNum));
				}else{
					request(RequestObjectFactory.searchGroupList(searchText, pageNo, pageNum));
				}
				hasLoadMore = false;
			}
			//上拉刷新事件
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				label = RefreshData();
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// pageNo advances before the request, so after page 2 the next pull-up asks for
				// page 3.
				pageNo++;
				if(StringUtils.isEmpty(searchText)){
					request(RequestObjectFactory.searchGroupList(null, pageNo, pageNum));
				}else{
					request(RequestObjectFactory.searchGroupList(searchText, pageNo, pageNum));
				}
				// Set after the request is issued; onSuccess reads it to append this page rather
				// than replace the list.
				hasLoadMore = true;
			}
		});
	}


	/**
	 * 输入框文本变化监听
	 */
	private final TextWatcher textWatcher=new TextWatcher() {
		private int fliteCounts=20;
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Remaining budget is 30 minus half the length, rounded; 10 characters give 25, and a
			// negative result is clamped to 0.
			fliteCounts = fliteCounts(s);
			if(fliteCounts<0){
				fliteCounts=0;
			}
			checkNameEmpty();
		}
	};

	/**
	 * 检查编辑输入框是否有内容
	 * @return   true表示有内容，false表示没有内容
	 */
	private boolean checkNameEmpty(){
		// Trimming makes a whitespace-only field count as empty.
		if(mEdittext!=null && mEdittext.getText().toString().trim().length()>0){
			return true;
		}
		return false;
	}


	final InputFilter filter = new InputFilter() {


		private int limit=30;
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			// Each character already in the field, apart from the span being replaced, counts 0.5
			// toward a limit of 30, rounded. For example, 20 characters count 10, so intValue =
			// 30 - 10 = 20.
			float cCounts = calculateCounts(dest)-calculateCounts(dest.subSequence(dstart, dend));
			int intValue = limit-Math.round(cCounts);
			if(intValue<=0){
				// Exactly 59 characters give cCounts 29.5, which rounds to 30 and makes intValue
				// 0, yet one more character is still let through, so the field holds 60; at 60,
				// cCounts is 30 and every insertion becomes "".
				final float f = Float.compare(cCounts, (float) (limit-0.5));
				return (f==0 && source.length()>0)?source.subSequence(0, 1):"";
			}else if(intValue>=end-start){
				return null; // keep original
			}else{
				// Keeps only intValue characters; with 50 already in the field, intValue is 5 and
				// an 8-character paste is cut to its first 5.
				int n = intValue+start;
				// Stepping back one avoids splitting a surrogate pair; if that leaves nothing to
				// keep, the insertion is dropped.
				if(Character.isHighSurrogate(source.charAt(n-1))){
					--n;
					if(n==start){
						return "";
					}
				}

				return source.subSequence(start, n);
			}
		}
	};



	/**
	 * Every character, of any kind, adds 0.5, so 7 characters count 3.5.
	 */
	public static float calculateCounts(CharSequence text) {

		float cr= 0;
		for (int i = 0; i < text.length(); i++) {
			cr+=0.5;
		}
		return cr;

	}

	public static int fliteCounts(CharSequence source) {
		// Math.round rounds 0.5 up, so 7 characters give 30 - 4 = 26.
		return 30-Math.round(calculateCounts(source));
	}


	//item项目点击事件监听器
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			//跳转到群详情中去
			GroupInfo groupInfo = mList.get(position-1);
			Intent intent = new Intent(SearchGroupForYtxActivity.this, GroupDetailActivity.class);
			intent.putExtra("groupname",groupInfo.name);
			intent.putExtra("groupheadurl",groupInfo.headImgUrl);
			intent.putExtra("groupdeclared",groupInfo.declared);
			intent.putExtra("groupid",groupInfo.id);
			intent.putExtra("ytxid",groupInfo.ytxId);
			intent.putExtra("owner",groupInfo.owner);
			SearchGroupForYtxActivity.this.startActivity(intent);
		}
	};


	@Override
	protected void onSuccess(int taskName, Object obj) {
		if( taskName == SEARCHGROUPLIST ){
			// Unchecked cast: the result for SEARCHGROUPLIST must be an ArrayList of GroupInfo.
			ArrayList<GroupInfo> list = (ArrayList<GroupInfo>)obj;
			// The first result, from onCreate or the search button, builds the adapter; clearing
			// the flag routes later results to the refresh branches.
			if(isFristLoad){
				mList =list;
				mGroupAdapter = new GroupAdapter<GroupInfo>(this);
				mGroupAdapter.setData(mList);
				mGroupAdapter.setGroupIntroduce2Gone(false);
				mResultView.getRefreshableView().setAdapter(mGroupAdapter);
				isFristLoad = false;
			}else if(hasLoadMore==false){
				mResultView.onRefreshComplete();
				mList =list;
				mGroupAdapter.notifyDataSetChanged(list);
			}else{
				mResultView.onRefreshComplete();
				mGroupAdapter.addAndNotify(list);
			}
		}
	}

}
