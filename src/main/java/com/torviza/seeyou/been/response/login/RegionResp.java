/*
 * Holds an area, a code and a flag as strings with plain getters and setters. Each is null until
 * set, and none is checked.
 */
package com.torviza.seeyou.been.response.login;

public class RegionResp {
	private String area;
	private String code;
	private String flag;

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}
}
