/*
 * Shows local contact search results with the same rows and grouping as the address book.
 */
package com.torviza.seeyou.adapter;

import android.content.Context;

import com.torviza.seeyou.been.contact.Commucation;

import java.util.List;

/**
 * 本地联系人搜索结果，与通讯录同样的行。
 */
public class SearchLocalAdapter extends AdressBooksAdapter {

	public SearchLocalAdapter(Context context, List<Commucation> list) {
		super(context, list);
	}
}
