/*
 * Wraps one list of BannerInfoList entries, each a name, image URL and link.
 */
package com.torviza.seeyou.been.circle;

import java.util.List;

public class BannerInfo {
	private List<BannerInfoList> list;

	public List<BannerInfoList> getList() {
		return list;
	}

	public void setList(List<BannerInfoList> list) {
		this.list = list;
	}
}
