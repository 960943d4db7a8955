/*
 * Wraps one list of SearchUser results behind a getter and setter.
 */
package com.torviza.seeyou.been.contact;

import java.util.List;

public class SearchUserItem {
	private List<SearchUser> list;

	public List<SearchUser> getList() {
		return list;
	}

	public void setList(List<SearchUser> list) {
		this.list = list;
	}
}
