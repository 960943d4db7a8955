/*
 * Shows incoming friend requests and lets the user accept one, delete one or delete them all. Each
 * action goes through the inherited request call, and its answer comes back in one of the two
 * onSuccess overloads, chosen by request code. newFriendsItem holds the row clicked last, and the
 * boolean callback applies the result to that row. Changes are announced by broadcasts on the same
 * action this activity listens for, and types "1", "2" or "3" trigger a reload of the list, so its
 * own broadcasts also refresh it.
 */
package com.torviza.seeyou.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.adapter.chatting.NewFriendsRequstAdapter;
import com.torviza.seeyou.been.contact.NewFriendsItem;
import com.torviza.seeyou.been.contact.NewFriendsList;
import com.torviza.seeyou.http.RequestObjectFactory;

import java.util.ArrayList;

public class NewFriendsRequstActivity extends BaseActivity implements NewFriendsRequstAdapter.ITestImpl{
	private ListView mAddNewFriendsList;
	private NewFriendsRequstAdapter adapter = null;
	/**
	 * Stays null until the first list response arrives; onItemDo and onItemDelete index into it by
	 * adapter position.
	 */
	private ArrayList<NewFriendsItem> mList = null;
	private NewFriendsItem newFriendsItem;
	/**
	 * Registered in initView; finish and onDestroy each unregister it and set it to null.
	 */
	private MyBroadcastReciver BroadcastReciver = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addBackAndAllDelete("新的朋友", new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The delete-all result comes back through the boolean onSuccess, which broadcasts
				// type "1" and so triggers a reload.
				request(RequestObjectFactory.daleteNewFriendsList());
			}
		});
		addContentView(R.layout.activity_new_friends_requset);
		request(RequestObjectFactory.newFriendsList());
		initView();
	}
	
	public void initView (){
		mAddNewFriendsList = (ListView) findViewById(R.id.country_lvcountry);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.torviza.ecd.broadcast");
		BroadcastReciver = new MyBroadcastReciver();
		registerReceiver(BroadcastReciver, intentFilter);
	}
	
	@Override
	protected void onSuccess(int requestCode, Object result) {
		super.onSuccess(requestCode, result);
		// 305: new friends list loaded
		if(requestCode == NEWFRIENDSLIST){
			// Each load builds a new list and adapter, so a reload replaces all earlier rows.
			mList = new ArrayList<NewFriendsItem>();
			mList.addAll(((NewFriendsList)result).getList());
			adapter = new NewFriendsRequstAdapter(this, mList, this);
			mAddNewFriendsList.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			mAddNewFriendsList.postInvalidate();
		}
	}
	
	@Override
	public void finish() {
		// Nulling the field after unregistering makes onDestroy skip a second unregister, which
		// would throw IllegalArgumentException.
		unregisterReceiver(BroadcastReciver);
		BroadcastReciver = null;
		super.finish();
	}

	@Override
	protected void onDestroy() {
		if (BroadcastReciver != null) {
			unregisterReceiver(BroadcastReciver);
			BroadcastReciver = null;
		}
		super.onDestroy();
	}
	
	@Override
	protected void onSuccess(int requestCode, boolean result) {
		super.onSuccess(requestCode, result);
		// 307: delete all, 306: add friend, 308: delete one request
		if(requestCode == DALETENEWFRIENDSLIST){
			Log.e("tag", "success");
			showToast("已全部删除");
			Intent intent = new Intent();
			intent.setAction("com.torviza.ecd.broadcast");
			intent.putExtra("type", "1");
			sendBroadcast(intent);
		}else if (requestCode == ADDNEWFRIENDS){
			Log.e("tag", "success");
			if (result){
				// Status "1" is set on success and "3" on failure; the adapter redraws the row
				// from that status.
				newFriendsItem.setStatus("1");
				adapter.notifyDataSetChanged();
				Intent intent = new Intent();
				intent.setAction("com.torviza.ecd.broadcast");
				intent.putExtra("type", "2");
				sendBroadcast(intent);
			}else {
				showToast("添加好友失败");
				newFriendsItem.setStatus("3");
				adapter.notifyDataSetChanged();
			}
		}else if (requestCode == DALETENEWFRIENDS){
			if (result){
				// Removes the stored item object, which is the row last passed to onItemDelete.
				mList.remove(newFriendsItem);
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onItemDo(int position) {
		// Stored so that the boolean onSuccess can update this same row when the add result
		// arrives.
		newFriendsItem = mList.get(position);
		request(RequestObjectFactory.addNewFriends(newFriendsItem.getId()));
		
	}

	@Override
	public void onItemDelete(int position) {
		newFriendsItem = mList.get(position);
		request(RequestObjectFactory.daleteNewFriends(newFriendsItem.getId()));
	}
	
	private class MyBroadcastReciver  extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.torviza.ecd.broadcast")) {
				String content = intent.getStringExtra("type");
				// Any of the three types re-requests the full list; the list response then
				// rebuilds the adapter.
				if (content.equals("1") || content.equals("2") || content.equals("3")) {
					request(RequestObjectFactory.newFriendsList());
				}
			}
		}
		
	}
}
