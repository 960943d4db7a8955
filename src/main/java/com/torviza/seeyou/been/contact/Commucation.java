/*
 * Holds one contact entry: user id, nickname, remark name, phone, head image URL, pinyinName and a
 * type string, plus selection state in a boolean select and a select_type string. Every member is
 * a plain getter or setter with no checks.
 */
package com.torviza.seeyou.been.contact;

public class Commucation {
	private String userId;
	private String nickName;
	private String remarkName;
	private String phone;
	private String headImgUrl;
	/**
	 * Stored as given; nothing here derives it from nickName or remarkName.
	 */
	private String pinyinName;
	private String type;
	/**
	 * Starts false until setSelect is called; read it through isSelect.
	 */
	private boolean select;
	private String select_type;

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

	public String getRemarkName() {
		return remarkName;
	}

	public void setRemarkName(String remarkName) {
		this.remarkName = remarkName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getHeadImgUrl() {
		return headImgUrl;
	}

	public void setHeadImgUrl(String headImgUrl) {
		this.headImgUrl = headImgUrl;
	}

	public String getPinyinName() {
		return pinyinName;
	}

	public void setPinyinName(String pinyinName) {
		this.pinyinName = pinyinName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public String getSelect_type() {
		return select_type;
	}

	public void setSelect_type(String select_type) {
		this.select_type = select_type;
	}
}
