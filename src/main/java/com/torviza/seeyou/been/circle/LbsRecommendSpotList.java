/*
 * Holds one recommended spot as three strings: a name, a words text and an image URL, each with
 * plain accessors.
 */
package com.torviza.seeyou.been.circle;

public class LbsRecommendSpotList {
	private String name;
	private String words;
	private String imgUrl;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getWords() {
		return words;
	}

	public void setWords(String words) {
		this.words = words;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
}
