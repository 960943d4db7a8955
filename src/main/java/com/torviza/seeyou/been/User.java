/*
 * ORMLite maps each instance to a row of the user table, one row per account stored on this
 * device.
 */
package com.torviza.seeyou.been;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A user who signed in on this device; isLastlogin = 1 marks the one signed in now.
 */
@DatabaseTable(tableName = "user")
public class User {

	/**
	 * Database-generated primary key, separate from the string id field below, with no accessor
	 * here.
	 */
	@DatabaseField(generatedId = true)
	private int userKey;
	@DatabaseField
	private String id;
	@DatabaseField
	private String loginName;
	@DatabaseField
	private String password;
	/**
	 * An int rather than a boolean. Keeping the value 1 on only one row at a time is left to the
	 * code that writes these rows.
	 */
	@DatabaseField
	private int isLastlogin;
	@DatabaseField
	private String name;
	@DatabaseField
	private String nickName;
	@DatabaseField
	private String headImgUrl;
	/**
	 * An int code, like PostDetail.sex.
	 */
	@DatabaseField
	private int sex;
	@DatabaseField
	private String phone;
	@DatabaseField
	private String idCard;
	/**
	 * A string here, while AnswerRespList keeps a field of the same name as an int.
	 */
	@DatabaseField
	private String techStates;
	@DatabaseField
	private String merchantId;
	@DatabaseField
	private String levelIcon;
	@DatabaseField
	private String inviteCode;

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

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getIsLastlogin() {
		return isLastlogin;
	}

	public void setIsLastlogin(int isLastlogin) {
		this.isLastlogin = isLastlogin;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getIdCard() {
		return idCard;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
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

	public String getLevelIcon() {
		return levelIcon;
	}

	public void setLevelIcon(String levelIcon) {
		this.levelIcon = levelIcon;
	}

	public String getInviteCode() {
		return inviteCode;
	}

	public void setInviteCode(String inviteCode) {
		this.inviteCode = inviteCode;
	}
}
