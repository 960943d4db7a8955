/*
 * Holds a user's profile values as plain fields. The first nine fields are private and reached
 * through getter and setter pairs. Because sex is an int, it reads 0 when never set, while every
 * string field reads null. The fields from backGroundUrl to emotion are public and have no
 * accessors, so callers read and assign them directly.
 */
package com.torviza.seeyou.been.response.user;

public class User_id {
	private String id;
	private String phone;
	private String nickName;
	private String headImgUrl;
	private int sex;
	private String techStates;
	private String merchantId;
	private String inviteCode;
	private String levelIcon;
	/**
	 * From here down each field is public with no getter or setter, so code uses these fields by
	 * name.
	 */
	public String backGroundUrl;
	public String signature;
	public String htprovince;
	public String htcity;
	public String dateTime;
	public String schoolName;
	public String occSecond;
	public String emotion;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getTechStates() {
		return techStates;
	}

	public void setTechStates(String techStates) {
		this.techStates = techStates;
	}

	public String getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public String getInviteCode() {
		return inviteCode;
	}

	public void setInviteCode(String inviteCode) {
		this.inviteCode = inviteCode;
	}

	public String getLevelIcon() {
		return levelIcon;
	}

	public void setLevelIcon(String levelIcon) {
		this.levelIcon = levelIcon;
	}
}
