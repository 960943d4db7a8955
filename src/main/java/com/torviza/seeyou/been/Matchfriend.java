/*
 * Public-field record of a matched user: ids, names, avatar URL, group string, sex and time.
 */
package com.torviza.seeyou.been;

public class Matchfriend {
	public String id;// 用户id
	public String loginName;
	public String nickName;
	public String headImgUrl;
	public String groupstr;
	public int sex;
	public String dateTime;
}
