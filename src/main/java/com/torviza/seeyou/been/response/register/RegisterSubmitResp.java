/*
 * Holds two strings, access_token and rongCloudToken, each stored and returned unchanged and null
 * until set, with no check or conversion.
 */
package com.torviza.seeyou.been.response.register;

public class RegisterSubmitResp {
	private String access_token;
	private String rongCloudToken;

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
}
