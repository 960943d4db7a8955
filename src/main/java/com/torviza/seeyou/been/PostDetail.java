/*
 * Carries one post as a flat set of fields. These are the post's id, gambitId, name, title and
 * photoUrl; the poster's loginName, nickName, remarkName, headImgUrl and sex; a pageview value and
 * creation date; and two coordinate pairs. Every value is stored exactly as given, with no
 * conversion.
 */
package com.torviza.seeyou.been;

public class PostDetail {
	private String id;
	private String gambitId;
	private String name;
	private String title;
	private String photoUrl;
	private String loginName;
	private String nickName;
	private String remarkName;
	private String headImgUrl;
	/**
	 * sex is the only int field; every other field, including the numeric-looking ones, is a
	 * string.
	 */
	private int sex;
	/**
	 * Because pageview is a string, it must be parsed before it can be compared or added to.
	 */
	private String pageview;
	private String createDate;
	/**
	 * lat/lon and userLat/userLon are two separate coordinate pairs, both strings. Nothing here
	 * relates them, so computing a distance needs both pairs parsed into numbers first.
	 */
	private String lat;
	private String lon;
	private String userLat;
	private String userLon;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGambitId() {
		return gambitId;
	}

	public void setGambitId(String gambitId) {
		this.gambitId = gambitId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getRemarkName() {
		return remarkName;
	}

	public void setRemarkName(String remarkName) {
		this.remarkName = remarkName;
	}

	public String getHeadImgUrl() {
		return headImgUrl;
	}

	public void setHeadImgUrl(String headImgUrl) {
		this.headImgUrl = headImgUrl;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getPageview() {
		return pageview;
	}

	public void setPageview(String pageview) {
		this.pageview = pageview;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLon() {
		return lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public String getUserLat() {
		return userLat;
	}

	public void setUserLat(String userLat) {
		this.userLat = userLat;
	}

	public String getUserLon() {
		return userLon;
	}

	public void setUserLon(String userLon) {
		this.userLon = userLon;
	}
}
