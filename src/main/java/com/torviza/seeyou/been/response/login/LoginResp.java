/*
 * Holds the fields of a login result, access_token, rongCloudToken, phone, identity, areaCode,
 * language and needBindPhone, all as strings with plain getters and setters.
 */
package com.torviza.seeyou.been.response.login;

public class LoginResp {
	/**
	 * The accessors keep this field's underscore, as getAccess_token and setAccess_token, so any
	 * code that finds them by name must use that spelling.
	 */
	private String access_token;
	private String rongCloudToken;
	private String phone;
	private String identity;
	private String areaCode;
	private String language;
	/**
	 * needBindPhone is a string, not a boolean, so callers must compare its exact text. A null
	 * value only means it was never set.
	 */
	private String needBindPhone;

	public String getAccess_token() {
		return access_token;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public String getRongCloudToken() {
		return rongCloudToken;
	}

	public void setRongCloudToken(String rongCloudToken) {
		this.rongCloudToken = rongCloudToken;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getIdentity() {
		return identity;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getNeedBindPhone() {
		return needBindPhone;
	}

	public void setNeedBindPhone(String needBindPhone) {
		this.needBindPhone = needBindPhone;
	}
}
