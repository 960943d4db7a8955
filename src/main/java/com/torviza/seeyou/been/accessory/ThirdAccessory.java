/*
 * Holds a status code, a message and a list of ThirdAccessoryInfo entries.
 */
package com.torviza.seeyou.been.accessory;

import java.util.List;

/**
 * 配件三级类别信息
 */
public class ThirdAccessory {
	public int code;// 200 为成功，400为失败
	public String msg;
	public List<ThirdAccessoryInfo> info;
}
