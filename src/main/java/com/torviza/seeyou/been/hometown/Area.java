/*
 * District record that links to its parent city by cityCode.
 */
package com.torviza.seeyou.been.hometown;

/**
 * 地理位置,市下面的区县
 */
public class Area {
	public String id;
	public String areaCode;
	public String area; //区县的中文名称
	public String cityCode; //城市的编号
}
