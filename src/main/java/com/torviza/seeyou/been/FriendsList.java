/*
 * Holds a single friend's id, phone and headImgUrl as strings, not a list.
 */
package com.torviza.seeyou.been;

public class FriendsList {
	private String id;
	private String phone;
	private String headImgUrl;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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
}
