/*
 * Holds a response status code, a message and one part's detail record.
 */
package com.torviza.seeyou.been.accessory;

/**
 * 配件详情信息
 */
public class AccessoryFittingDetail {

	public int code;// 200 为成功，400为失败
	public String msg;
	public AccessoryFittingDetialInfo info;

}
