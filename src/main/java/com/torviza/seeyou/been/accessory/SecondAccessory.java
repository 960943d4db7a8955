/*
 * Holds a status code, a message and a list of SecondAccessoryInfo entries.
 */
package com.torviza.seeyou.been.accessory;

import java.util.List;

/**
 * 配件二级分类信息
 */
public class SecondAccessory {

	public int code;// 200 为成功，400为失败
	public String msg;
	public List<SecondAccessoryInfo> info;
}
