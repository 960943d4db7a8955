/*
 * Lets the user find people to add, either by a typed keyword searched on the server or by
 * matching the phone's own contacts against the numbers the server returns. On start it reads the
 * contacts, asking for READ_CONTACTS first if needed, joins their numbers into one comma-separated
 * string and sends it with existPhones. The EXISTPHONES reply sorts matching contacts into friends
 * and non-friends by checking the local ContactUser table, then moves them to the top of the list.
 * Keyword searches fill a pull-to-refresh list in pages of pageNum, and hasLoadMore decides
 * whether a reply replaces or extends the shown results. The contacts list and the search list
 * share the screen, and each reply swaps which one is visible.
 */
package com.torviza.seeyou.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.torviza.seeyou.R;
import com.torviza.seeyou.adapter.SearchContactsUserAdapter;
import com.torviza.seeyou.adapter.SearchUserAdapter;
import com.torviza.seeyou.been.ContactUser;
import com.torviza.seeyou.been.ExistPhones;
import com.torviza.seeyou.been.FriendsList;
import com.torviza.seeyou.been.contact.FriendList;
import com.torviza.seeyou.been.contact.SearchUser;
import com.torviza.seeyou.been.contact.SearchUserItem;
import com.torviza.seeyou.dao.DBDaoUtils;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.pulltorefresh.library.PullToRefreshBase;
import com.torviza.seeyou.pulltorefresh.library.PullToRefreshListView;
import com.torviza.seeyou.utils.RefreshToListUtils;
import com.torviza.seeyou.utils.StringUtils;

import io.rong.imkit.RongIM;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 * 用于实现添加新的好友信息
 *
 */
public class AddNewFriendActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, TextWatcher {
	/**
	 * The keyword for every search is read from this box, and emptying it brings the contacts list
	 * back.
	 */
	private EditText mWriteContent;
	private Button mSelector;
	private PullToRefreshListView pullToRefreshView;
	/**
	 * Shows the device contacts through the adapter that setOnUserData binds to list_user.
	 */
	private ListView mLv_contacts;
	/**
	 * Stays null until the first SEARCHUSER reply creates it, so onClick checks it before
	 * clearing.
	 */
	private SearchContactsUserAdapter mContactsUserAdapter;
    private ArrayList<SearchUser> list = null;
    private SearchUserAdapter adapter = null;
    /**
     * The EXISTPHONES handling reorders this list in place, so the adapter sees the new order
     * after notifyDataSetChanged.
     */
    private List<SearchUser> list_user = null;// 存放从手机本地获取的通讯录
    private List<SearchUser> list_not_friend = null;// 存放从手机本地通讯录中非好友
    private List<SearchUser> list_friend = null;// 存放从手机本地通讯录中已是好友
    private TextView contacts_friend;
	/**
	 * Holds the results currently shown, and onItemClick looks up the tapped user's id here.
	 */
	private List<SearchUser> mSearchList;
	/**
	 * Stays null if initSql's lookup threw, and is queried by the "userId" and "phone" columns.
	 */
	private Dao<ContactUser, Integer> mContactUserDao;
	/**
	 * Registered numbers copied from the EXISTPHONES reply; onItemLvContacts treats an empty list
	 * as no registered matches.
	 */
	private List<FriendList> pho =new ArrayList<FriendList>();
	/**
	 * Collects "number," for each contact, so two contacts "138 0000 1111" and "139 2222" give
	 * "13800001111,1392222,".
	 */
	private String phoness = "";
	/**
	 * A new search or a pull-down sets it back to 1, and a pull-up increments it.
	 */
	private int pageNo = 1;// 当前第几页，默认1，每次从新搜索，默认为1
	private int pageNum = 10;// 每页显示多少，默认10，刷新默认10
	private boolean hasLoadMore = false;// 是否是上拉加载更多,若是为true
	/**
	 * The first SEARCHUSER reply builds the adapter, and later replies reuse it.
	 */
	private boolean isFristLoad = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
 		addBackTitleView("新增好友");
		addContentView(R.layout.activity_contact_select);
		// The views and lists must exist before setOnUserData uses them, and the DAO must exist
		// before replies are matched against local contacts.
		initView();
		initSql();
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) { // 未授予权限
			// Request code 1 is the one onRequestPermissionsResult checks, and contact loading
			// resumes there once the user answers.
			ActivityCompat.requestPermissions(this,
					new String[] { Manifest.permission.READ_CONTACTS }, 1);
		} else {
			// 获取并显示本地通讯录数据
			list_user = getPerson();
			if (setOnUserData())
				return;
		}
	}
	/**
	 * Fetches the DAO for the local contact table; on SQLException it only prints the trace,
	 * leaving mContactUserDao null.
	 */
	private void initSql() {

		try {
			mContactUserDao = DBDaoUtils.getHelper(this).getContactUserDao();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	
	}

	/**
	 * Returns true only for an empty contact list: it then hides the friend header and raises the
	 * keyboard so the user can type a search. Otherwise, while list is empty, it binds list_user
	 * to a new adapter, strips whitespace from each number and sends all numbers at once; the
	 * reply comes back as EXISTPHONES.
	 */
	private boolean setOnUserData() {
		if (list_user != null) {
		    if(list_user.size()==0){
		    	contacts_friend.setVisibility(View.GONE);
		    	// 获取焦点
				mWriteContent.setFocusableInTouchMode(true);
				// 弹起输入框
				Timer timer = new Timer();                                 
				// The keyboard request runs once, 1000 ms later, on the Timer's own thread.
				timer.schedule(new TimerTask() {                           
				    public void run() {                                          
				        InputMethodManager inputManager =                         
				                (InputMethodManager)mWriteContent.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);       
				        inputManager.showSoftInput(mWriteContent, 0);             
				    }                                                     
				                                                           
				}, 1000);
				 return true;
		    }
			if (list != null && list.size() == 0) {
				adapter = new SearchUserAdapter(AddNewFriendActivity.this,
						list_user);
				// 设置适配器
				mLv_contacts.setAdapter(adapter);
				mLv_contacts.postInvalidate();
		
				int size = list_user.size();
				for (int i = 0; i < size; i++) {
					// A contact with no number adds the text "null," here through string
					// concatenation.
					String str = list_user.get(i).getPhone() + ",";
					String regex = "\\s*";
					Pattern p = Pattern.compile(regex);
					Matcher m = p.matcher(str);
					str = m.replaceAll("");
					
					String s = ",";
					// The stored number loses only its comma, e.g. "13800001111", because
					// EXISTPHONES matching compares it with equals against the server's number.
					list_user.get(i).setPhone(str.replaceAll(s, ""));
					phoness += str;
				
				}
				if(phoness != null){
					Log.e("拼接的手机号", "拼接的手机号："+phoness);
					request(RequestObjectFactory.existPhones(phoness));
				}
				
			}
		}
		return false;
	}

	/**
	 * Creates the three result lists before anything reads them; both lists use this activity as
	 * their item click listener, and onItemClick tells them apart by the parent's id.
	 */
	private void initView() {
		list_not_friend = new ArrayList<SearchUser>();
		list_friend = new ArrayList<SearchUser>();
		list = new ArrayList<SearchUser>();
		contacts_friend = (TextView) findViewById(R.id.contacts_friend);
		mWriteContent = (EditText) findViewById(R.id.write_content);
		mWriteContent.addTextChangedListener(this);
		mSelector = (Button) findViewById(R.id.selector);
		ImageView iview=(ImageView) findViewById(R.id.iv_selector);
		iview.setOnClickListener(this);
		mSelector.setOnClickListener(this);
		pullToRefreshView = (PullToRefreshListView) findViewById(R.id.search_user);
		mLv_contacts =(ListView) findViewById(R.id.lv_contacts);
		pullToRefreshView.setOnItemClickListener(this);
		mLv_contacts.setOnItemClickListener(this);
		initRefresh();
	}

	/**
	 * A pull-down restarts at page 1 and replaces the results, while a pull-up requests the next
	 * page and appends it; an empty keyword ends the refresh without sending a request.
	 */
	private void initRefresh() {
		pullToRefreshView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					// The label is computed once when the listener is created and again on every
					// pull.
					String label = RefreshData();
					String searchUser = mWriteContent.getText().toString()
								.trim();
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						label = RefreshData();
						// 更新时间
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						
						// 下拉刷新时都重新加载数据
						pageNo = 1;
						String key = mWriteContent.getText().toString()
								.trim();
						if (StringUtils.isEmpty(key)) {
							refreshView.onRefreshComplete();
							return;
						}
						request(RequestObjectFactory.searchUserList(
								key, pageNo,pageNum));
						// This flag tells the SEARCHUSER reply to replace the list rather than
						// append to it.
						hasLoadMore = false;
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						label = RefreshData();
						// 更新时间
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);

						// 加载更多
						pageNo++;
						String key = mWriteContent.getText().toString()
								.trim();
						if (StringUtils.isEmpty(key)) {
							refreshView.onRefreshComplete();
							return;
						}
						request(RequestObjectFactory.searchUserList(
								key, pageNo,pageNum));
						// For example, after a first search on page 1, one pull-up asks for page 2
						// with 10 per page, and its reply is appended.
						hasLoadMore = true;
					}
				});
		RefreshToListUtils.setRefreshLoadingLayoutProxy(pullToRefreshView);
	}

	@Override
	public void onClick(View v) {
		// Both the button and the image register this listener, but only R.id.selector starts a
		// search, and other ids fall through to default.
		switch (v.getId()) {
		case R.id.selector:
	    	
			
			String str = mWriteContent.getText().toString().trim();
			if (StringUtils.isEmpty(str)) {
				showToast("请输入查询内容");

				return;
			} else {
				closeKeyboard();
				// A new search starts again at the first page and empties the shown results before
				// the request.
				pageNo = 1;
				if (mContactsUserAdapter != null) {
					mContactsUserAdapter.clearListData();
				}
				request(RequestObjectFactory.searchUserList(str, pageNo,pageNum));
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onSuccess(int requestCode, boolean result) {
		super.onSuccess(requestCode, result);
		if (requestCode == SENDMSGTOMYCONTACTPERSON) {
			Toast.makeText(AddNewFriendActivity.this, "短信已发送", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Marks each result 3 if its id exists under userId in the local contact table and 1 if not;
	 * an item whose query throws keeps its old value, and a null or empty list is ignored.
	 */
	private void setSearchList(List<SearchUser> mList) {
		if(mList ==null || mList.size() ==0){
			return;
		}
		for (int i = 0; i < mList.size(); i++) {
			        String userId=mList.get(i).getId();
			        try {
					List<ContactUser> mData = mContactUserDao.queryBuilder().where().eq("userId",userId).query();
					if (mData!=null&&mData.size()!=0) {
						mList.get(i).setFriend(3);
					}else {
						mList.get(i).setFriend(1);
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}

		}

	}
	
	protected void onSuccess(int requestCode, Object response) {
		super.onSuccess(requestCode, response);
		if (requestCode == SEARCHUSER) {
			Log.e("搜索一下", "搜索1");
			pullToRefreshView.setVisibility(View.VISIBLE);
			mLv_contacts.setVisibility(View.GONE);
			contacts_friend.setVisibility(View.GONE);
			pullToRefreshView.onRefreshComplete();
			// The first reply builds the adapter; after that, a pull-down or new search replaces
			// the data and a pull-up appends the new page.
			if (isFristLoad) {
				mSearchList = ((SearchUserItem) response).getList();
				mContactsUserAdapter = new SearchContactsUserAdapter(this,
						mSearchList);
				pullToRefreshView.getRefreshableView().setAdapter(
						mContactsUserAdapter);
				setSearchList(mSearchList);
				isFristLoad = false;
			} else {
				if (!hasLoadMore) {
					List<SearchUser> list = ((SearchUserItem) response)
							.getList();
					mSearchList = (ArrayList<SearchUser>) list;
					// 刷新
					mContactsUserAdapter.notifyDataSetChanged(mSearchList);
					setSearchList(list);
				} else {
					List<SearchUser> list = ((SearchUserItem) response)
							.getList();
					setSearchList(list);
					// 添加
					mContactsUserAdapter.addAndNotify((ArrayList<SearchUser>) list);
					
				}
			}

			// On an append, mSearchList is still the earlier list, so this check looks at that
			// list and not at the new page.
			if (mSearchList != null) {
				if (mSearchList.size() == 0) {
					showToast("该用户没有注册");
				}
			} else {
				showToast("该用户没有注册");
			}

		} else if (requestCode == SEARCHCLICKUSER) {
			// This is the reply to a lookup by phone from onItemLvContacts, and it opens the
			// profile of the first user returned.
			SearchUserItem userList = (SearchUserItem) response;
			if (userList == null) {
					return;
				} else {
					List<SearchUser> mList = userList.getList();
					if (mList == null || mList.size() == 0) {
						return;
					}
					String uid = mList.get(0).getId();
					Intent intent = new Intent(new Intent(this,
							ContactsPersonActivity.class));
					intent.putExtra("userId", uid);
					startActivity(intent);
				}
			} else if (requestCode == EXISTPHONES) {
				pullToRefreshView.setVisibility(View.GONE);
				mLv_contacts.setVisibility(View.VISIBLE);
				contacts_friend.setVisibility(View.VISIBLE);
				ExistPhones userPho = (ExistPhones) response;
				if (userPho == null) {
					return;
				}else{
					List<FriendsList> friends = userPho.getFriendList();
					if(friends == null){
						return;
					}
				for(int i = 0;i<friends.size();i++){
					FriendList pho1 = new FriendList();
					pho1.setId(friends.get(i).getId());
					pho1.setPhone(friends.get(i).getPhone());
					pho1.setHeadImgUrl(friends.get(i).getHeadImgUrl());
					pho.add(pho1);
				}
				
				// A contact whose number equals a registered number gets the server's avatar, with
				// friend 2 in list_friend if a local row has that phone, or friend 1 in
				// list_not_friend if not.
				for(int i = 0;i<list_user.size();i++){
					for(int j = 0;j<pho.size();j++){
						if(list_user.get(i).getPhone().equals(pho.get(j).getPhone())){
							try {
								List<ContactUser> mData2 = mContactUserDao.queryBuilder().where().eq("phone",pho.get(j).getPhone()).query();
								if (mData2 != null&& mData2.size() != 0) {
									list_user.get(i).setFriend(2);
									list_user.get(i).setHeadImgUrl(pho.get(j).getHeadImgUrl());
									list_friend.add(list_user.get(i));
								}else{
									list_user.get(i).setFriend(1);
									list_user.get(i).setHeadImgUrl(pho.get(j).getHeadImgUrl());
									list_not_friend.add(list_user.get(i));
								}
							} catch (SQLException e) {
								e.printStackTrace();
							}
						}
					}
					adapter.notifyDataSetChanged();
				}
				
				// Removing the classified contacts and then inserting non-friends and then friends
				// at index 0 gives friends first. For example, [A,B,C] with A not a friend and C a
				// friend becomes [C,A,B].
				for(int i=0;i<list_not_friend.size();i++){
					list_user.remove(list_not_friend.get(i));
				}
				for(int i=0;i<list_friend.size();i++){
					list_user.remove(list_friend.get(i));
				}
				list_user.addAll(0, list_not_friend);
				list_user.addAll(0, list_friend);
				adapter.notifyDataSetChanged();
			}
				
		}	
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		
		case R.id.lv_contacts:
			onItemLvContacts(position);
			break;
		case R.id.search_user:
			Intent intent = new Intent(AddNewFriendActivity.this,
					ContactsPersonActivity.class);
			if (mSearchList != null && mSearchList.size() != 0) {
				// The position is one ahead of the list index, so tapping position 1 opens
				// mSearchList entry 0.
				String userId = mSearchList.get(position - 1).getId();
				intent.putExtra("userId", userId);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	
	}

	
	
	/**
	 * If the tapped number is registered, it opens a private chat when a local row has that phone,
	 * or asks the server for the user by phone, page 1, otherwise. Any other contact gets the
	 * SMS-invite dialog instead.
	 */
	private void onItemLvContacts(int position) {
	
		if (pho!=null && pho.size()!=0) {// 该用户已经注册
			if (list_user != null) {
				for(int i=0;i<pho.size();i++){
					String phone=pho.get(i).getPhone();
					if (list_user.get(position).getPhone().equals(phone)) {
						try {
							List<ContactUser> mData = mContactUserDao
									.queryBuilder().where().eq("phone", phone)
									.query();
							if (mData != null && mData.size() != 0) {
								String title = mData.get(0).getNickName();
								// online() uses the registered user's id as the private chat target.
								String userId =pho.get(i).getId();
								online( title,userId);
							} else {
								request(RequestObjectFactory.searchUserClickList(phone,1,pageNum));
							}
						} catch (SQLException e) {
							e.printStackTrace();
						}
						// It stops at the first matching number so the invite dialog is not also
						// shown.
						return;
					}	
				}	
			}
		}
		
			if (list_user != null && list_user.size() != 0) {
				final String phone_click = list_user.get(position).getPhone();
				dialog(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						request(RequestObjectFactory.sendMsgToMyContactPerson(phone_click));
					}
				});
			}
		
	}


	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// On a grant it loads the contacts and continues as onCreate does; on a denial it only
		// shows a toast, so no contacts are loaded.
		if (requestCode == 1) {
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) { // 用户同意读取联系人权限
				list_user = getPerson();
			} else {
				Toast.makeText(AddNewFriendActivity.this, "请到设置中开启读取联系人权限",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (setOnUserData())
				return;
		}
	}

	/**
	 * Reads every row of the contacts Data table sorted by display name and merges rows that share
	 * a CONTACT_ID into one SearchUser. A contact with several numbers keeps the last one read,
	 * and a contact with none keeps a null phone. Returns null when the query gives no cursor.
	 */
	@SuppressLint("NewApi")
	public List<SearchUser> getPerson() {
		// 系统的 URI
		Uri uri = ContactsContract.Data.CONTENT_URI;
		Cursor cursor = getContentResolver().query(
				uri,
				null, // 返回的列
				null, // 查询条件，参考sql的where
				null, // 查询的参数
				ContactsContract.Data.DISPLAY_NAME);
		if (cursor == null) {
			return null;
		}
		cursor.moveToFirst();
		List<SearchUser> pList = new ArrayList<SearchUser>();
		int idColumn = cursor.getColumnIndex(ContactsContract.Data.CONTACT_ID);
		int dataColumn = cursor.getColumnIndex(ContactsContract.Data.DATA1);
		int typeColum = cursor.getColumnIndex(ContactsContract.Data.MIMETYPE);
		// 只要联系人的cursor一直往后访问
		while (cursor.getCount() > cursor.getPosition()) {
			String cid = cursor.getString(idColumn);// 联系人的id
			String data = cursor.getString(dataColumn);// 联系人的数据,手机号姓名等
			String type = cursor.getString(typeColum);// 类型
			// 看看这个联系人是否已经有了，即是否已经添加过
			SearchUser person = null;
			// Each row scans every contact collected so far, so the work grows with rows times
			// contacts.
			for (int i = 0; i < pList.size(); i++) {
				// 如果id相当，则说明已经有这个联系人了
				if (pList.get(i).getId() != null
						&& pList.get(i).getId().equals(cid)) {
					person = pList.get(i);
					break;
				}
			}
			// 找不到的话，就是新的，创建出来，并加入到集合中
			if (person == null) {
				person = new SearchUser();
				person.setId(cid);
				pList.add(person);
			}
			// 根据类型找到数据,只用到姓名和手机两个数据，其他数据根据需要添加
			if (type.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)) {
				person.setPhone(data);
			} else if (type
					.equals(ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)) {
				person.setNickName(data);
			}
			// 移动到下一位
			cursor.moveToNext();
		}
		return pList;

	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Clearing the box shows the contacts again, while other edits change nothing until a
		// search is pressed.
		if (s.length() == 0) {
			mLv_contacts.setVisibility(View.VISIBLE);
			pullToRefreshView.setVisibility(View.GONE);
			return;
		}

	}

	/**
	 * @dialog 弹框
	 */
	protected void dialog(DialogInterface.OnClickListener listener) {// 弹出对话框
		// The given listener runs on OK, and Cancel only dismisses the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("邀请好友会向好友发出短信邀请,确定发送短信邀请");

		builder.setPositiveButton(getResources().getString(R.string.OK_0179),
				listener);

		builder.setNegativeButton(
				getResources().getString(R.string.Cancel_0167),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
    
    
    
    /**
     * Opens a RongIM private chat with u_id, titled with a generic label when the name is empty;
     * it does nothing if getInstance returns null.
     */
    public void online(String user_name,String u_id) {
    	if(RongIM.getInstance() != null){
    		if (TextUtils.isEmpty(user_name)) {
    			RongIM.getInstance().startPrivateChat(this, u_id, "用户");
    		}else{
    			RongIM.getInstance().startPrivateChat(this,u_id, user_name);
    		}
    	}
    }

}
