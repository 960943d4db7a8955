/*
 * Holds one user entry: userId, nickName, avatar, gender, signature and createDate, all strings
 * that are null until set. The accessors store and return values unchanged. The image field here
 * is named avatar, not headImgUrl as in DetailSupportList, so code copying between the two must
 * map it by hand.
 */
package com.torviza.seeyou.been.zanlist;

public class ZanSupportList {
	private String userId;
	private String nickName;
	private String avatar;
	private String gender;
	private String signature;
	private String createDate;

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

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
}
