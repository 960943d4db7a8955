/*
 * Wraps one list of NewFriendsItem entries behind a getter and setter.
 */
package com.torviza.seeyou.been.contact;

import java.util.List;

public class NewFriendsList {
	private List<NewFriendsItem> list;

	public List<NewFriendsItem> getList() {
		return list;
	}

	public void setList(List<NewFriendsItem> list) {
		this.list = list;
	}
}
