/*
 * Holds one search result: id, nickname, phone, head image URL and an int friend value, all
 * through plain accessors.
 */
package com.torviza.seeyou.been.contact;

public class SearchUser {
	private String id;
	private String nickName;
	private String phone;
	private String headImgUrl;
	/**
	 * An int rather than a boolean; it reads 0 when never set.
	 */
	private int friend;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getHeadImgUrl() {
		return headImgUrl;
	}

	public void setHeadImgUrl(String headImgUrl) {
		this.headImgUrl = headImgUrl;
	}

	public int getFriend() {
		return friend;
	}

	public void setFriend(int friend) {
		this.friend = friend;
	}
}
