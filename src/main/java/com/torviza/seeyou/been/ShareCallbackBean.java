/*
 * Wraps a single getChance string behind a getter and setter.
 */
package com.torviza.seeyou.been;

public class ShareCallbackBean {

	private String getChance;

	public String getGetChance() {
		return getChance;
	};

	public void setGetChance(String getChance) {
		this.getChance = getChance;
	}

}
