/*
 * Holds one row keyed by sessionId, with a nickName, a head image URL, a text, an unread count and
 * a date-time, all strings.
 */
package com.torviza.seeyou.been;

public class TongXun {
	private String sessionId;
	private String nickName;
	private String headUrl;
	private String text;
	/**
	 * The unread count is a string, so it must be parsed before any arithmetic or any comparison
	 * with zero.
	 */
	private String unreadCount;
	/**
	 * dateTime is a string with no format enforced here.
	 */
	private String dateTime;

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getUnreadCount() {
		return unreadCount;
	}

	public void setUnreadCount(String unreadCount) {
		this.unreadCount = unreadCount;
	}

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}
}
