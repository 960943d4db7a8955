/*
 * Holds a userId and headImgUrl string pair, each stored and returned unchanged and null until
 * set.
 */
package com.torviza.seeyou.been.topic.detail;

public class DetailSupportList {
	private String userId;
	private String headImgUrl;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getHeadImgUrl() {
		return headImgUrl;
	}

	public void setHeadImgUrl(String headImgUrl) {
		this.headImgUrl = headImgUrl;
	}
}
