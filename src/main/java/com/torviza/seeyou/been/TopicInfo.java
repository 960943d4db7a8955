/*
 * Holds one topic's id and name, two separate image URLs (imageUrl and roundImgUrl) and a
 * publicNum.
 */
package com.torviza.seeyou.been;

public class TopicInfo {
	private String id;
	private String name;
	private String imageUrl;
	private String roundImgUrl;
	/**
	 * The only numeric field; as an int it is 0 when never set.
	 */
	private int publicNum;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getRoundImgUrl() {
		return roundImgUrl;
	}

	public void setRoundImgUrl(String roundImgUrl) {
		this.roundImgUrl = roundImgUrl;
	}

	public int getPublicNum() {
		return publicNum;
	}

	public void setPublicNum(int publicNum) {
		this.publicNum = publicNum;
	}
}
