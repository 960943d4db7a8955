/*
 * Carries an advert page's imgUrl and link as plain strings, with no logic.
 */
package com.torviza.seeyou.been;

public class AdvertisingPageInfo {
	private String imgUrl;
	private String link;

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
