/*
 * Holds a user profile in two styles: id, loginName, phone, nickName, remarkName and headImgUrl
 * are private with accessors, while sex and the other eight fields are public and have none.
 */
package com.torviza.seeyou.been.contact;

public class SearchUserDetail {
	private String id;
	private String loginName;
	private String phone;
	private String nickName;
	private String remarkName;
	private String headImgUrl;
	/**
	 * Fields from here on are public with no accessors, so callers read and write them directly;
	 * sex is an int defaulting to 0.
	 */
	public int sex;
	public String signature;
	public String constellation;
	public String dateTime;
	public String emotion;
	public String htprovince;
	public String htcity;
	public String schoolName;
	public String occSecond;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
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
}
