package com.torviza.seeyou.been.accessory;

/**
 * 配件详情信息
 */
public class AccessoryFittingDetialInfo {

	public String id; // 配件id
	public String serialNo; // 配件编号
	public String speciesId; // 品牌id(配套部车型)
	public String ljmc; // 配件名称
	public String ljbm; // 配件零件编码
	public String ljbm1; // 配件零件编码
	public String ljsl; // 配件数量
	public String obtain;
	public String bz;
	public String lastFittingId; // 该配件配套上级id
	public String ycbh;
	public String cxljid;
	public String ycljmc;
	public String ckjg; // 参考价格
	/**
	 * Only this detail type carries bdjg; list entries in AccessoryFittingInfoDetail have ckjg but
	 * no shop price.
	 */
	public String bdjg; // 本店价格
	public String createDate;
	public String updateDate;

}
