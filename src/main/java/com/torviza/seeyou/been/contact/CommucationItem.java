/*
 * Pairs the friend-request count with the latest chat entry through plain getters and setters;
 * until they are set, the count reads 0 and the entry reads null.
 */
package com.torviza.seeyou.been.contact;

public class CommucationItem {
	private int requesCount;// 好友请求条数
	private CommucationList commucationList;// 最新的聊天条目

	public int getRequesCount() {
		return requesCount;
	}

	public void setRequesCount(int requesCount) {
		this.requesCount = requesCount;
	}

	public CommucationList getCommucationList() {
		return commucationList;
	}

	public void setCommucationList(CommucationList commucationList) {
		this.commucationList = commucationList;
	}
}
