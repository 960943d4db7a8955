/*
 * Holds one banner entry as three strings, a name, an image URL and a link, with plain getters and
 * setters.
 */
package com.torviza.seeyou.been.circle;

public class BannerInfoList {
	private String name;
	private String imgUrl;
	private String link;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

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
