/*
 * Public-field record for one part in a listing; it has the same fields as
 * AccessoryFittingDetialInfo except the store price field bdjg, so that price is only available
 * from the detail response.
 */
package com.torviza.seeyou.been.accessory;

/**
 * 配件信息详情
 *
 */
public class AccessoryFittingInfoDetail {
	public String id;
	public String serialNo;
	public String speciesId;
	public String ljmc;
	public String ljbm;
	public String ljbm1;
	public String ljsl;
	public String obtain;
	public String bz;
	public String lastFittingId;
	public String ycbh;
	public String cxljid;
	public String ycljmc;
	public String ckjg;
	public String createDate;
	public String updateDate;
}
