/*
 * Holds one oil item: its own id, a postId, a name, a price and an ownStatus, all strings.
 */
package com.torviza.seeyou.been;

public class OilListInfo {
	private String id;
	private String postId;
	private String name;
	/**
	 * The price is a string, so no arithmetic or formatting happens on it here.
	 */
	private String price;
	/**
	 * ownStatus is a string rather than a flag; its value passes through unchanged.
	 */
	private String ownStatus;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPostId() {
		return postId;
	}

	public void setPostId(String postId) {
		this.postId = postId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getOwnStatus() {
		return ownStatus;
	}

	public void setOwnStatus(String ownStatus) {
		this.ownStatus = ownStatus;
	}
}
