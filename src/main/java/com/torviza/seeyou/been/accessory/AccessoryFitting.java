/*
 * Holds a response status code, a message and one paged parts result.
 */
package com.torviza.seeyou.been.accessory;

/**
 * 配件信息
 *
 */
public class AccessoryFitting {

	public int code;// 200 为成功，400为失败
	public String msg;
	public AccessoryFittingInfo info;

}
