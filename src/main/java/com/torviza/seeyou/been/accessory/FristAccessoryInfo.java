/*
 * Public-field record for one first-level entry; unlike the second- and third-level records, it
 * carries firDicId and has no parent category id.
 */
package com.torviza.seeyou.been.accessory;

/**
 * 配件分类信息
 */
public class FristAccessoryInfo {

	public String id; // 主键
	public String speciesId; // 品牌id(配套部车型)
	public String ljzbm; // 配件总编码
	public String ljzmc; // 配件总名称
	public String obtain;
	public String createDate;
	public String updateDate;
	public String firDicId;
	public String flag; // 配件类型

}
