/*
 * Holds paging counters with a list of part entries for one page of results.
 */
package com.torviza.seeyou.been.accessory;

import java.util.List;

/**
 * 配件信息
 *
 */
public class AccessoryFittingInfo {
	public int count;
	public int pageNo;
	public int pageSize;
	public int totalPage;
	public int boocount;
	public List<AccessoryFittingInfoDetail> list;

}
