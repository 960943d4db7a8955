/*
 * Drives the member grid on the group detail screen: up to 50 members, then action cells at the
 * end. Every viewer gets an add-member cell, which opens the address book with request code 100; a
 * creator or manager also gets a delete-member cell in the last slot, which opens the removal
 * screen with request code 200. Member cells open that member's profile. All launches go through
 * the RongGroupDetailActivity passed in, so results return to it.
 */
package com.torviza.seeyou.adapter.chatting;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.group.GroupMemberDetail;
import com.torviza.seeyou.ui.AddressBooksActivity;
import com.torviza.seeyou.ui.ContactsPersonActivity;
import com.torviza.seeyou.ui.rongchatting.RongGroupDetailActivity;
import com.torviza.seeyou.ui.rongchatting.RongGroupDetailDeteleActivity;
import com.torviza.seeyou.ui.widget.SelectableRoundedImageView;
import com.torviza.seeyou.utils.ImageUtils;

import java.util.List;

public class GroupMemberInfoAdapter extends BaseAdapter {

	private List<GroupMemberDetail> list;
	public RongGroupDetailActivity activity;
	public boolean isCreated, isManager;// 是否是创建者
	public String fromConversationId;
	public String myUserId;

	public GroupMemberInfoAdapter(RongGroupDetailActivity activity, List<GroupMemberDetail> list,
			boolean isCreated, String fromConversationId, boolean isManager, String myUserId) {
		// 最多显示50个成员
		if (list.size() >= 51) {
			// A list of 51 or more members is cut to its first 50; subList is a view backed by the
			// caller's list.
			this.list = list.subList(0, 50);
		} else {
			this.list = list;
		}
		this.isManager = isManager;
		this.isCreated = isCreated;

		this.activity = activity;
		this.fromConversationId = fromConversationId;
		this.myUserId = myUserId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Recycled cells have their children looked up again on every bind, as no holder is
			// kept.
			convertView = LayoutInflater.from(activity).inflate(R.layout.social_chatsetting_gridview_item, parent,
					false);
		}
		SelectableRoundedImageView headIcon = (SelectableRoundedImageView) convertView.findViewById(R.id.iv_avatar);
		TextView name = (TextView) convertView.findViewById(R.id.tv_username);
		ImageView iv = (ImageView) convertView.findViewById(R.id.badge_delete);
		// Example: with 3 members and a creator or manager, getCount is 5, so position 4 is the
		// delete cell, 3 the add cell and 0 to 2 members; an ordinary member gets 4 positions,
		// with 3 as the add cell.
		if (position == getCount() - 1 && (isCreated || isManager)) {
			name.setText("");
			iv.setVisibility(View.GONE);
			headIcon.setImageResource(R.drawable.icon_btn_deleteperson);
			// Listeners are set again on each bind because a recycled cell may have held a
			// different kind of cell before.
			headIcon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(activity, RongGroupDetailDeteleActivity.class);
					intent.putExtra("fromConversationId", fromConversationId);
					intent.putExtra("userId", myUserId);
					activity.startActivityForResult(intent, 200);

				}
			});
		} else if ((isCreated && (position == getCount() - 2)) || (!isCreated && (position == getCount() - 1))
				|| (isManager && (position == getCount() - 2))) {
			name.setText("");
			iv.setVisibility(View.GONE);
			headIcon.setImageResource(R.drawable.jy_drltsz_btn_addperson);
			headIcon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(activity, AddressBooksActivity.class);
					intent.putExtra("select", "");
					activity.startActivityForResult(intent, 100);

				}
			});
		} else {
			// Only positions before the action cells reach here, so list.get stays within range.
			final GroupMemberDetail infos = list.get(position);
			if (infos != null) {
				name.setText(infos.remarkName);
				ImageUtils
						.displayImage(activity, infos.headImgUrl, headIcon, R.drawable.circlebk, R.drawable.circlebk);
				headIcon.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(activity, ContactsPersonActivity.class);
						intent.putExtra("phone", infos.phone);
						intent.putExtra("userId", infos.userId);
						activity.startActivity(intent);

					}
				});
			}
		}
		return convertView;
	}

	@Override
	public int getCount() {
		if (isCreated || isManager)
			return list.size() + 2;
		else
			return list.size() + 1;

	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	public void updateListView(List<GroupMemberDetail> list) {
		// Replaces the list as given, without the 50-member cap the constructor applies.
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
