/*
 * Holds one comment entry: its id, the commenter's userId, nickName, headImageUrl and gender, the
 * text reviewsDesc, a floor value and a createDate. All eight fields are strings, null until set,
 * and the accessors store and return them unchanged.
 */
package com.torviza.seeyou.been.zanlist;

public class CircleNewReviews {
	private String id;
	private String userId;
	private String nickName;
	private String headImageUrl;
	private String gender;
	private String reviewsDesc;
	/**
	 * A string, so it needs parsing before any numeric comparison, since as text "10" sorts before
	 * "9".
	 */
	private String floor;
	private String createDate;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getHeadImageUrl() {
		return headImageUrl;
	}

	public void setHeadImageUrl(String headImageUrl) {
		this.headImageUrl = headImageUrl;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getReviewsDesc() {
		return reviewsDesc;
	}

	public void setReviewsDesc(String reviewsDesc) {
		this.reviewsDesc = reviewsDesc;
	}

	public String getFloor() {
		return floor;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
}
