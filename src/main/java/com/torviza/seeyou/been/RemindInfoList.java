/*
 * Holds one entry of BoxInfo's remindList: a code, a name and a value, all strings stored as
 * given.
 */
package com.torviza.seeyou.been;

public class RemindInfoList {
	private String code;
	private String name;
	private String value;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
