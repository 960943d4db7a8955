/*
 * Carries a single string key with a plain getter and setter.
 */
package com.torviza.seeyou.been.response.register;

public class RegisterSendResp {
	private String key;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
}
