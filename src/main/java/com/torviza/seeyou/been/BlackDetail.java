/*
 * Models one blocked-user record with ids, string timestamps and a nested BlackUser with display
 * data.
 */
package com.torviza.seeyou.been;

public class BlackDetail {
	public String id;
	public String userId;
	public String blackUserId;
	public String createDate;
	public String updateDate;
	public BlackUser blackUser;

	/**
	 * BlackUser is a non-static inner class, so building one needs an enclosing BlackDetail
	 * instance.
	 */
	public class BlackUser {
		public String id;
		public String nickName;
		public String headImgUrl;
		public String loginName;
	}
}
