/*
 * One system notification: ids, send time, status, title, content and timestamps.
 */
package com.torviza.seeyou.been;

public class SystemMessageDetail {
	public String id;// 系统通知id
	public String userId;
	public String mesgId;
	public String sendTime;
	public int status;// 状态
	public String title;
	public String content;
	public String createDate;
	public String updateDate;
	
}
