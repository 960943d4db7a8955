/*
 * Wraps a single list of ZanSupportList items, returned by reference and null until set.
 */
package com.torviza.seeyou.been.zanlist;

import java.util.List;

public class ZanListInfo {
	private List<ZanSupportList> list;

	public List<ZanSupportList> getList() {
		return list;
	}

	public void setList(List<ZanSupportList> list) {
		this.list = list;
	}
}
