/*
 * Lets the user pick recent-chat contacts and groups, then forwards one received payload to each
 * of them through RongIM. The payload is a contact card, a post, a file, a card message or a topic
 * message. onCreate reads the payload from the intent extras and opens the contact and group DAOs
 * through initSqls. It then calls initViews, which builds the list by matching RongIM's
 * conversation targets against the local contact and group tables. Exact-match search on group
 * name or nickname swaps the adapter's data. At send time the adapter's two selection maps decide
 * the targets: the group map sends as GROUP and the selected map as PRIVATE. A broadcast receiver
 * lives from onCreate until finish or onDestroy and issues a request when its action arrives;
 * onSuccess stores results by request code.
 */
package com.torviza.seeyou.ui.circle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.torviza.seeyou.ConversationTypes.custommessage.ContactMessage;
import com.torviza.seeyou.ConversationTypes.custommessage.CustomTopicMessageType;
import com.torviza.seeyou.R;
import com.torviza.seeyou.adapter.AdressBooksAdapter;
import com.torviza.seeyou.adapter.rongyunadapter.ConverdationListRecentchatAdapter;
import com.torviza.seeyou.been.ContactUser;
import com.torviza.seeyou.been.GroupInfos;
import com.torviza.seeyou.been.group.GroupInfo;
import com.torviza.seeyou.been.group.RecommendGroupInfo;
import com.torviza.seeyou.been.info.PersonInfo;
import com.torviza.seeyou.dao.DBDaoUtils;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.utils.StringUtils;
import com.torviza.seeyou.view.MyClearEditText;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.FileMessage;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 选择好友或群组，转发消息
 */
public class SelectFriendOrGroupActivity extends BaseActivity implements
		View.OnClickListener{
	/**
	 * Set to null after unregistering, so finish and onDestroy can both run without unregistering
	 * twice.
	 */
	private MyBroadcastReciver BroadcastReciver = null;

	private MyClearEditText et_search;
	private TextView tv_create;
	private TextView tv_search;
	private TextView tv_search_null;

	private ListView lv_group;
	private AdressBooksAdapter adapter;
	private ArrayList<GroupInfo> grouplist;

	private Intent intent;
	/**
	 * A non-empty value makes send build a ContactMessage from the three card fields below instead
	 * of forwarding any parcelable payload.
	 */
	private String message;
	private FileMessage fileMessage;
	private ContactMessage mMsg_contact;
	private String postTitle;
	private String postImgUrl;
	/**
	 * Checked second in the send priority; when non-empty, a CustomTopicMessageType is built from
	 * it and the title, image and car fields.
	 */
	private String postId;
	private CustomTopicMessageType mMsg_topic;
    private String mUid_card;
    private String mName_card;
    private String mImgUrl_card;

    /**
     * Both DAOs stay null if initSqls catches an SQLException, and every later query dereferences
     * them.
     */
    private Dao<GroupInfos, Integer> mGroupInfosDao;
    private Dao<ContactUser, Integer> mContactUserDao;

    private String mCarType;
    private String mCarModelsId;

	/**
	 * 最近聊天的适配器
	 */
	private ConverdationListRecentchatAdapter mListRecentchatAdapter;
	/**
	 * 用来存放联系人
	 */
	private ArrayList<Conversation> mConversationList = new ArrayList<Conversation>();
	/**
	 * Created during field initialisation on the thread that constructs the activity, so posted
	 * runnables run on that looper after the current event.
	 */
	private Handler myhHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addBackAndRightSendView("选择", this);
		addContentView(R.layout.activity_addressbook_or_group_select);
		// Must run before initViews, which queries both DAOs while building the initial list.
		initSqls();
		intent = getIntent();
		if (intent!=null) {
			// The three parcelables share one bundle with the plain string extras; at most the
			// first non-null one in the send priority order is used.
			Bundle bundle = intent.getExtras();
			fileMessage = bundle.getParcelable("msg_file");
			mMsg_contact = bundle.getParcelable("msg_contact");
			mMsg_topic = bundle.getParcelable("msg_topic");
			message = bundle.getString("message");
			Log.e("文件消息：", "文件消息："+message);
			postTitle = intent.getStringExtra("posttitle");
			postImgUrl = intent.getStringExtra("postimgurl");
			postId = intent.getStringExtra("postid");
            mUid_card = intent.getStringExtra("uid_card");
            mName_card = intent.getStringExtra("name_card");
            mImgUrl_card = intent.getStringExtra("imgUrl_card");
            mCarType = intent.getStringExtra("carType");
            mCarModelsId = intent.getStringExtra("carModelsId");
		}
		initViews();
        //注册remark改变监听广播
        IntentFilter itFilter = new IntentFilter();
        // The receiver stays registered until finish or destroy, so remark changes made while this
        // screen is open are picked up.
        itFilter.addAction("com.torviza.ecd.remarknameset");
        BroadcastReciver = new MyBroadcastReciver();
        registerReceiver(BroadcastReciver, itFilter);
	}

    private void initSqls() {
        try {
            mContactUserDao = DBDaoUtils.getHelper(this).getContactUserDao();
            mGroupInfosDao = DBDaoUtils.getHelper(this).getGroupInfosDao();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
		tv_create = (TextView) findViewById(R.id.tv_create);
		tv_create.setOnClickListener(this);
		et_search = (MyClearEditText) findViewById(R.id.et_search);
		tv_search = (TextView) findViewById(R.id.tv_search);
		tv_search.setOnClickListener(this);
		lv_group = (ListView) findViewById(R.id.lv_result);
		tv_search_null = (TextView) findViewById(R.id.tv_search_null);
		// An empty adapter shows tv_search_null in place of the list.
		lv_group.setEmptyView(tv_search_null);
		// Starts from RongIM's stored conversations; only targets that also exist in the local
		// contact or group tables become rows.
		List<Conversation> mConverdationList = RongIM.getInstance().getConversationList();
		ArrayList<Conversation> list = new ArrayList<Conversation>();
        if (mConverdationList!=null && mConverdationList.size()>0){
            for (int k = 0; k<mConverdationList.size(); k++){
                Conversation conversation = mConverdationList.get(k);
                // SYSTEM conversations are skipped; every other type is looked up in both tables
                // by its target id.
                if (!conversation.getConversationType().equals(Conversation.ConversationType.SYSTEM)){
                    try {
                        final String userId = conversation.getTargetId();
                        List<ContactUser> contactUserList = mContactUserDao.queryBuilder().where().eq("userId", userId).query();
                        // No contact row for this id adds nothing here; the group lookup below
                        // still runs.
                        if (contactUserList == null || contactUserList.size() == 0){

                        }else {
                            ContactUser contactUser = contactUserList.get(0);
                            if (contactUser!=null){
                                Conversation conversation1 = new Conversation();
                                conversation1.setConversationTitle("user");
                                conversation1.setPortraitUrl(contactUser.getHeadImgUrl());
                                // Display name prefers the remark name and falls back to the
                                // nickname only when the remark is null.
                                conversation1.setSenderUserName(contactUser.getRemarkName()==null? contactUser.getNickName() : contactUser.getRemarkName());
                                conversation1.setTargetId(userId);
                                list.add(conversation1);
                            }
                        }
                        // The same target id is also checked as a group id, so an id present in
                        // both tables yields two rows, one "user" and one "group".
                        List<GroupInfos> groupInfosList = mGroupInfosDao.queryBuilder().where().eq("groupId", userId).query();
                        if (groupInfosList == null || groupInfosList.size() == 0){

                        }else {
                            GroupInfos group = groupInfosList.get(0);
                            if (group!= null) {
                                Conversation conversation2 = new Conversation();
                                conversation2.setConversationTitle("group");
                                conversation2.setPortraitUrl(group.getGroupHeader());
                                conversation2.setSenderUserName(group.getGroupName());
                                // The conversation title carries the row kind ("user" or "group")
                                // rather than a display title; the name goes in the sender-name
                                // field.
                                conversation2.setTargetId(userId);
                                list.add(conversation2);
                            }
                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
		mListRecentchatAdapter = new ConverdationListRecentchatAdapter(getApplicationContext(), list);
		lv_group.setAdapter(mListRecentchatAdapter);

		lv_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Relies on the row layout: the checkbox is child 2 of the row's second child, and
				// a layout change would break these casts.
				LinearLayout ll_item = (LinearLayout) view;
				LinearLayout ll_text = (LinearLayout) ll_item.getChildAt(1);
				CheckBox cbox_contact = (CheckBox) ll_text.getChildAt(2);
				if (cbox_contact.isChecked()) {
					cbox_contact.setChecked(false);
				} else {
					cbox_contact.setChecked(true);
				}

			}

		});

		et_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Clearing the field returns early, so the list keeps whatever the last search
				// showed instead of resetting.
				if (s.length() <= 0) {
					return;
				}
				// Each text change posts its own runnable, which reads the field's text when it
				// runs rather than the edit that triggered it.
				Runnable et_search_runnable = new Runnable() {
					@Override
					public void run() {
						String search = et_search.getText().toString().trim();
                        try {
                            // Matching is exact equality on groupName and nickName, not a prefix
                            // or substring; typing "Tom" does not find "Tommy".
                            List<GroupInfos> groupInfosList = mGroupInfosDao.queryBuilder().where().eq("groupName", search).query();
                            List<ContactUser> contactUserList = mContactUserDao.queryBuilder().where().eq("nickName", search).query();
                            ArrayList<Conversation> list = setCursorForList(groupInfosList,contactUserList);
                            // An empty result leaves the previous rows on screen.
                            if (list.size() > 0) {
                                if (mListRecentchatAdapter == null) {
                                    // This adapter is not attached to lv_group here, unlike the
                                    // search-button path.
                                    mListRecentchatAdapter = new ConverdationListRecentchatAdapter(getApplicationContext(), list);
                                    mListRecentchatAdapter.setData(list, true);
                                }else {
                                    mListRecentchatAdapter.setData(list, true);
                                    mListRecentchatAdapter.notifyDataSetChanged();
                                }
                            }
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
					}
				};
				myhHandler.post(et_search_runnable);
			}
		});
	}

	@Override
	public void finish() {
        if(BroadcastReciver != null){
            unregisterReceiver(BroadcastReciver);
            BroadcastReciver = null;
        }
		super.finish();
	}

	@Override
	protected void onDestroy() {
        if(BroadcastReciver != null){
            unregisterReceiver(BroadcastReciver);
            BroadcastReciver = null;
        }
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// The send view is registered by addBackAndRightSendView in onCreate with this activity as
		// listener.
		if (v.getId() == R.id.send_text) {
			hideSoftInput();
			if (mListRecentchatAdapter!=null) {
                Map<String, Conversation> map = mListRecentchatAdapter.getGroupMap();
                if (map!=null) {
                    Set<Map.Entry<String, Conversation>> set = map.entrySet();
                    for (Map.Entry<String, Conversation> entry : set) {
                        String targetId = entry.getValue().getTargetId();
                        Log.e("发送文件消息的类型","文件消息目标id：" + targetId);
                        // Per target, only the first available payload is sent, in this order:
                        // message, postId, fileMessage, mMsg_contact, mMsg_topic. If none is set,
                        // nothing is sent, yet the screen still finishes when something was
                        // selected.
                        if (!StringUtils.isEmpty(message)) {
                            sendContactMessage(Conversation.ConversationType.GROUP, targetId, ContactMessage.obtain(mUid_card, mName_card, mImgUrl_card));
                        }else if (!StringUtils.isEmpty(postId)){
                            sendPostMessage(Conversation.ConversationType.GROUP, targetId, CustomTopicMessageType.obtain(postId, postTitle, postImgUrl, mCarType, mCarModelsId));
                        }else if (fileMessage != null){
                            sendFileMessage(Conversation.ConversationType.GROUP, targetId, fileMessage);
                        }else if (mMsg_contact != null){
                            sendContactMessage(Conversation.ConversationType.GROUP, targetId, mMsg_contact);
                        }else if (mMsg_topic != null){
                            sendPostMessage(Conversation.ConversationType.GROUP, targetId, mMsg_topic);
                        }
                    }
                }

                // Entries in this map are sent as PRIVATE conversations, using the same payload
                // priority as the group loop.
                Map<String, Conversation> map1 = mListRecentchatAdapter.getSelectedMap();
                if (map1!=null) {
                    Set<Map.Entry<String, Conversation>> set = map1.entrySet();
                    for (Map.Entry<String, Conversation> entry : set) {
                        String targetId = entry.getValue().getTargetId();
                        Log.e("发送文件消息的类型","文件消息目标id2：" + targetId);
                        if (!StringUtils.isEmpty(message)) {
                            sendContactMessage(Conversation.ConversationType.PRIVATE, targetId, ContactMessage.obtain(mUid_card, mName_card, mImgUrl_card));
                        }else if (!StringUtils.isEmpty(postId)){
                            sendPostMessage(Conversation.ConversationType.PRIVATE, targetId, CustomTopicMessageType.obtain(postId, postTitle, postImgUrl, mCarType, mCarModelsId));
                        }else if (fileMessage != null){
                            sendFileMessage(Conversation.ConversationType.PRIVATE, targetId, fileMessage);
                        }else if (mMsg_contact != null){
                            sendContactMessage(Conversation.ConversationType.PRIVATE, targetId, mMsg_contact);
                        }else if (mMsg_topic != null){
                            sendPostMessage(Conversation.ConversationType.PRIVATE, targetId, mMsg_topic);
                        }
                    }
                }

                // The toast shows only when both maps are empty; otherwise the screen closes right
                // after queuing the sends, before their callbacks report.
                if (map.isEmpty() && map1.isEmpty()) {
					Toast.makeText(this,getString(R.string.PleaseSelectAContactPerson_0267), Toast.LENGTH_SHORT).show();
				} else{
                    finish();
                }
			}
		}
		else if (v.getId() == R.id.tv_search) {
			// Runs the same exact-match queries as the text watcher, but synchronously and with an
			// explicit empty-input check.
			String string = et_search.getText().toString().trim();
			if (StringUtils.isEmpty(string)) {
				showToast(getString(R.string.Searchcontentcannotbeempty_0102));
				return;
			}
            try {
                List<GroupInfos> groupInfosList = mGroupInfosDao.queryBuilder().where().eq("groupName", string).query();
                List<ContactUser> contactUserList = mContactUserDao.queryBuilder().where().eq("nickName", string).query();
                ArrayList<Conversation> list = setCursorForList(groupInfosList,contactUserList);
                if (list.size() > 0) {
                    if (mListRecentchatAdapter == null) {
                        // If no adapter exists yet, this path creates one and attaches it to the
                        // list view.
                        mListRecentchatAdapter = new ConverdationListRecentchatAdapter(this, list);
                        mListRecentchatAdapter.setData(list, true);
                        lv_group.setAdapter(mListRecentchatAdapter);
                    } else {
                        mListRecentchatAdapter.setData(list, true);
                        mListRecentchatAdapter.notifyDataSetChanged();
                    }
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else if (v.getId() == R.id.tv_create) {
			//直接跳转到地址
			Intent intent = new Intent(this, AddressAndGroupActivity.class);
			// Hands every received payload field on to AddressAndGroupActivity. The three card
			// values are put under mUid_card, mName_card and mImgUrl_card, not the keys this
			// screen read them from.
			intent.putExtra("posttitle", postTitle);
			intent.putExtra("postimgurl", postImgUrl);
			intent.putExtra("postid", postId);
			intent.putExtra("message", message);
            intent.putExtra("mUid_card", mUid_card);
            intent.putExtra("mName_card", mName_card);
            intent.putExtra("mImgUrl_card", mImgUrl_card);
            // The car type is forwarded as received by this screen.
            intent.putExtra("carType", mCarType);
            intent.putExtra("carModelsId", mCarModelsId);
			Bundle bundle = new Bundle();
			bundle.putParcelable("msg_file", fileMessage);
			bundle.putParcelable("msg_contact", mMsg_contact);
			bundle.putParcelable("msg_topic", mMsg_topic);
			intent.putExtras(bundle);
			startActivity(intent);
			// Finishing here also unregisters the receiver through the finish override.
			this.finish();
		}
	}


	/**
	 * 发送推荐帖子
	 * @param postMessage
     */
	public void sendPostMessage(Conversation.ConversationType type, String targetId, CustomTopicMessageType postMessage) {
		// The two strings are passed as the push content and push data for the recipient; the
		// callback only logs and shows a toast, and no retry happens.
		RongIM.getInstance().sendMessage(type, targetId, postMessage, "您收到一个推荐帖子", "您收到一个推荐帖子", new RongIMClient.SendMessageCallback() {
			@Override
			public void onSuccess(Integer integer) {
				Log.e("发送成功","发送成功消息" + integer);
                Toast.makeText(SelectFriendOrGroupActivity.this, "帖子已发送", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
				Log.e("发送失败","发送失败消息" + integer + " " + errorCode);
				Toast.makeText(SelectFriendOrGroupActivity.this, "帖子发送失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 发送推荐名片
	 * @param contactMessage
	 */
	public void sendContactMessage(Conversation.ConversationType type, String targetId, final ContactMessage contactMessage){
		// Used both for the card built from the uid, name and image extras and for a forwarded
		// ContactMessage parcelable.
		RongIM.getInstance().sendMessage(type, targetId, contactMessage, "您收到一张名片", "您收到一张名片", new RongIMClient.SendMessageCallback() {
			@Override
			public void onSuccess(Integer integer) {
				Log.e("发送成功","发送成功消息" + integer);
                Toast.makeText(SelectFriendOrGroupActivity.this, "名片已发送", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
				Toast.makeText(SelectFriendOrGroupActivity.this, "名片发送失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 发送一条文件消息
	 * @param targetId
	 * @param fileMsg
	 */
	private void sendFileMessage(Conversation.ConversationType type, String targetId, final FileMessage fileMsg){
		// Sends nothing if RongIM has no instance; any exception from sendMessage is caught and
		// printed, so one failing target does not stop the send loop.
		if (RongIM.getInstance()!=null) {
			try {
				RongIM.getInstance().sendMessage(type, targetId, fileMsg, "您收到一个媒体文件", "您收到一个媒体文件", new RongIMClient.SendMessageCallback() {
                    @Override
                    public void onSuccess(Integer integer) {
                        Log.e("发送成功","发送成功消息" + integer);
                        Toast.makeText(SelectFriendOrGroupActivity.this, "消息已发送", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
                        Toast.makeText(SelectFriendOrGroupActivity.this, "消息发送失败", Toast.LENGTH_SHORT).show();
                    }
                });
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 把查询到的群组和用户数据转换为 ArrayList<Conversation>
	 * @param group 查询到的群组数据
	 * @param user 查询到的用户数据
     */
	private ArrayList<Conversation> setCursorForList(List<GroupInfos> group, List<ContactUser> user){
		// Groups come first, then users; for example, one matching group and two matching users
		// give three rows with the group on top.
		ArrayList<Conversation> list = new ArrayList<Conversation>();
		if (group != null){
			for (int i = 0;i<group.size();i++) {
				Conversation conversation = new Conversation();
				conversation.setConversationTitle("group");
				conversation.setPortraitUrl(group.get(i).getGroupHeader());
				conversation.setSenderUserName(group.get(i).getGroupName());
				conversation.setTargetId(group.get(i).getGroupId());
                list.add(conversation);
            }
		}
		if (user != null){
			for (int i = 0;i<user.size();i++) {
				Conversation conversation = new Conversation();
				conversation.setConversationTitle("user");
				conversation.setPortraitUrl(user.get(i).getHeadImgUrl());
				// Search rows use the nickname only, unlike initViews, which prefers the remark
				// name.
				conversation.setSenderUserName(user.get(i).getNickName());
				conversation.setTargetId(user.get(i).getUserId());
                list.add(conversation);
            }
		}
		return list;
	}

	/**
	 * 请求成功的回调
	 */
	@Override
	protected void onSuccess(final int what, final Object result) {
		// A PersonInfo result becomes a conversation with fallbacks: "用户" when the nickname is
		// null, and an empty id or portrait when those are null.
		if (what == 594) {
			PersonInfo userinfo = (PersonInfo) result;
			if (userinfo != null) {
				Conversation conversation = new Conversation();
				conversation.setConversationTitle(userinfo.getNickName()==null?"用户":userinfo.getNickName());
				conversation.setTargetId(userinfo.getId()==null?"":userinfo.getId());
				conversation.setPortraitUrl(userinfo.getHeadImgUrl()==null?"":userinfo.getHeadImgUrl());
				mConversationList.add(conversation);
			}
		}
		//群组数据返回成功
		if (what == 567) {
			RecommendGroupInfo info = (RecommendGroupInfo) result;
			// Replaces grouplist with the list carried by the returned RecommendGroupInfo.
			grouplist = info.list;
		}
	}

	private class MyBroadcastReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only this action triggers the request built by
			// RequestObjectFactory.getCommucationList(); it matches the one action registered in
			// onCreate.
			if (intent.getAction().equals("com.torviza.ecd.remarknameset")) {
                request(RequestObjectFactory.getCommucationList());

			}
		}
	}
}
