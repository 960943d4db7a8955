package com.torviza.seeyou.been.accessory;

/**
 * 配件二级信息
 */
public class SecondAccessoryInfo {

	public String id; // 主键
	public String speciesId; // 品牌id(配套部车型)
	public String fittingfirId; // 配件(一级)分类Id
	/**
	 * Own level-two id; ThirdAccessoryInfo refers back to its parent through fittingsecId.
	 */
	public String fittingsecId; // 配件(二级)分类Id
	public String ljzbm; // 配件(二级) 编号
	public String ljzmc; // 配件(二级)名字
	public String obtain;
	public String createDate;
	public String updateDate;
	public String flag;

}
