/*
 * Holds one entry of id, addName, addheadImgUrl and a status string, each with a plain getter and
 * setter.
 */
package com.torviza.seeyou.been.contact;

public class NewFriendsItem {
	private String id;
	private String addName;
	private String addheadImgUrl;
	/**
	 * Kept as a string, so any check against status values is a string comparison.
	 */
	private String status;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAddName() {
		return addName;
	}

	public void setAddName(String addName) {
		this.addName = addName;
	}

	public String getAddheadImgUrl() {
		return addheadImgUrl;
	}

	public void setAddheadImgUrl(String addheadImgUrl) {
		this.addheadImgUrl = addheadImgUrl;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
