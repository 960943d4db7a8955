/*
 * Serializable holder that pairs a phone string with a list of FriendsList entries, exposed
 * through getters and setters.
 */
package com.torviza.seeyou.been;

import java.io.Serializable;
import java.util.List;

public class ExistPhones implements Serializable{

	/**
	 * Fixed serial version id; changing it stops instances serialized earlier from being read
	 * back.
	 */
	private static final long serialVersionUID = 1L;
	private String phoness;
	private List<FriendsList> friendList;
	public List<FriendsList> getFriendList() {
		return friendList;
	}
	public void setFriendList(List<FriendsList> friendList) {
		this.friendList = friendList;
	}
	public String getPhoness() {
		return phoness;
	}
	public void setPhoness(String phoness) {
		this.phoness = phoness;
	}
	@Override
	public String toString() {
		// Prints both fields, with the list rendered by its own toString.
		return "ExistPhones [friendList=" + friendList + ", phoness=" + phoness
				+ "]";
	}
	
}
