/*
 * City record that links to its parent province by provinceCode.
 */
package com.torviza.seeyou.been.hometown;

/**
 * 地理位置,市
 */
public class City {
	public String id;
	public String cityCode;
	public String city; //市的中文名称
	public String provinceCode; //省份编号
}
