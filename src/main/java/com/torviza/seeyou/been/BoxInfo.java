/*
 * Carries homePage and showCampaignPage, an image URL with its link, and a list of RemindInfoList
 * entries. The two page fields are strings, not booleans. getRemindList returns the same list
 * reference that was set, or null if none was set.
 */
package com.torviza.seeyou.been;

import java.util.List;

public class BoxInfo {
	private String homePage;
	private String showCampaignPage;
	private String imgUrl;
	private String link;
	private List<RemindInfoList> remindList;

	public String getHomePage() {
		return homePage;
	}

	public void setHomePage(String homePage) {
		this.homePage = homePage;
	}

	public String getShowCampaignPage() {
		return showCampaignPage;
	}

	public void setShowCampaignPage(String showCampaignPage) {
		this.showCampaignPage = showCampaignPage;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public List<RemindInfoList> getRemindList() {
		return remindList;
	}

	public void setRemindList(List<RemindInfoList> remindList) {
		this.remindList = remindList;
	}
}
