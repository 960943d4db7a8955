/*
 * Holds a status code, a message and a list of FristAccessoryInfo entries.
 */
package com.torviza.seeyou.been.accessory;

import java.util.List;

/**
 * 配件一级分类信息
 */
public class FristAccessory {
	public int code;// 200 为成功，400为失败
	public String msg;
	public List<FristAccessoryInfo> info;
}
