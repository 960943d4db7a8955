/*
 * Reuses the contact rows unchanged and adds a way to swap in a fresh list and redraw.
 */
package com.torviza.seeyou.adapter;

import android.content.Context;

import com.torviza.seeyou.been.contact.Commucation;

import java.util.List;

/**
 * 通讯录页的联系人列表；刷新时换成新的列表。
 */
public class AdressFragmentAdapter extends AdressBooksAdapter {

	public AdressFragmentAdapter(Context context, List<Commucation> list) {
		super(context, list);
	}

	public void updateListView(List<Commucation> list) {
		// The new list replaces the old reference outright; a null list shows as empty.
		this.mList = list;
		notifyDataSetChanged();
	}
}
