/*
 * Holds the full data of one post. It covers the author (ids, login name, nickname, avatar, sex,
 * identity), title and text, one photo URL, linked ids, counters, a list of DetailSupportList
 * entries, the creation date and location. Every accessor reads or writes one field with no check
 * or conversion. All fields except sex are strings or a list and read null until set, while sex
 * reads 0.
 */
package com.torviza.seeyou.been.topic.detail;

import java.util.List;

public class TopicDetailInfo {
	private String id;
	private String userId;
	private String loginName;
	private String nickName;
	private String headImgUrl;
	/**
	 * A primitive int, so an unset value reads 0 rather than null.
	 */
	private int sex;
	private String identity;
	private String title;
	private String text;
	/**
	 * A single photo URL string, unlike TopicList, which holds a list of image URLs.
	 */
	private String photoUrl;
	private String name;
	/**
	 * gambitId, carId and lbsId are kept as strings with no lookup here; each is null when not
	 * set.
	 */
	private String gambitId;
	private String carId;
	private String lbsId;
	private String pageview;
	/**
	 * A string here, while TopicList keeps zanNum as a long, so code moving values between the two
	 * must convert.
	 */
	private String zanNum;
	private String reviewsNum;
	private String ownerZan;
	/**
	 * Returned by reference, not copied; each DetailSupportList holds only a userId and a
	 * headImgUrl.
	 */
	private List<DetailSupportList> supportList;
	private String createDate;
	/**
	 * Named addr here but address in TopicList; lat and lon follow as strings.
	 */
	private String addr;
	private String lat;
	private String lon;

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

	public String getIdentity() {
		return identity;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGambitId() {
		return gambitId;
	}

	public void setGambitId(String gambitId) {
		this.gambitId = gambitId;
	}

	public String getCarId() {
		return carId;
	}

	public void setCarId(String carId) {
		this.carId = carId;
	}

	public String getLbsId() {
		return lbsId;
	}

	public void setLbsId(String lbsId) {
		this.lbsId = lbsId;
	}

	public String getPageview() {
		return pageview;
	}

	public void setPageview(String pageview) {
		this.pageview = pageview;
	}

	public String getZanNum() {
		return zanNum;
	}

	public void setZanNum(String zanNum) {
		this.zanNum = zanNum;
	}

	public String getReviewsNum() {
		return reviewsNum;
	}

	public void setReviewsNum(String reviewsNum) {
		this.reviewsNum = reviewsNum;
	}

	public String getOwnerZan() {
		return ownerZan;
	}

	public void setOwnerZan(String ownerZan) {
		this.ownerZan = ownerZan;
	}

	public List<DetailSupportList> getSupportList() {
		return supportList;
	}

	public void setSupportList(List<DetailSupportList> supportList) {
		this.supportList = supportList;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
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
}
