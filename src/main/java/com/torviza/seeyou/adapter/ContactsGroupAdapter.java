package com.torviza.seeyou.adapter;

import android.content.Context;

import com.torviza.seeyou.adapter.adapter.GroupAdapter;
import com.torviza.seeyou.been.group.GroupInfo;

/**
 * The groups the user is in, on the profile page: group rows without introduction or join button.
 */
public class ContactsGroupAdapter extends GroupAdapter<GroupInfo> {

	public ContactsGroupAdapter(Context context) {
		super(context);
		setGroupIntroduce2Gone(true);
	}
}
