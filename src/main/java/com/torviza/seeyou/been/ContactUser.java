/*
 * ORMLite maps each instance to one row of the contact_user table, with one column per annotated
 * field.
 */
package com.torviza.seeyou.been;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A friend from the contact list, kept for the chat's user info.
 */
@DatabaseTable(tableName = "contact_user")
public class ContactUser {

	/**
	 * The database assigns this primary key on insert, so it stays 0 on a new object until the
	 * object is saved. It is separate from userId, so nothing in this class stops two rows from
	 * sharing a userId.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private String userId;
	@DatabaseField
	private String name;
	@DatabaseField
	private String nickName;
	@DatabaseField
	private String remarkName;
	@DatabaseField
	private String headImgUrl;
	@DatabaseField
	private String phone;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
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

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
