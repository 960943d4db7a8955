/*
 * Holds one key string, which is null until setKey is called and is returned unchanged.
 */
package com.torviza.seeyou.been.response.back_password;

public class BackPasswordSendResp {
	private String key;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
}
