/*
 * Pairs a name with a languageCode string; both are stored as given, with no checks.
 */
package com.torviza.seeyou.been;

public class LanguageBean {
	private String name;
	private String languageCode;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLanguageCode() {
		return languageCode;
	}

	public void setLanguageCode(String languageCode) {
		this.languageCode = languageCode;
	}
}
