package com.torviza.seeyou.been.accessory;

/**
 * 配件小三类信息
 */
public class ThirdAccessoryInfo {

	/**
	 * Last tier of the chain FristAccessory, SecondAccessory, ThirdAccessory.
	 */
	public String id; // 主键
	public String speciesId; // 品牌id(配套部车型)
	public String fittingsecId; // 配件(二级)分类Id
	public String fittingthiId; // 配件(三级)分类id_
	public String ljzbm; // 配件(三级)编码
	public String ljzmc; // 配件(三级)名字
	public String obtain; // 配件三级才能获取配件
	public String createDate;
	public String updateDate;
	public String flag;

}
