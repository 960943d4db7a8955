/*
 * Top of the location chain; cities refer to it by provinceCode.
 */
package com.torviza.seeyou.been.hometown;

/**
 * 地理位置,省
 */
public class Province {
	public String id;
	public String provinceCode;
	public String province;// 中文名称
}
