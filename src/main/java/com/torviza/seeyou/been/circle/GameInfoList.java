/*
 * Public-field record for one mini-game entry; status is an int and every other field is a string.
 */
package com.torviza.seeyou.been.circle;

/**
 * 小游戏的bean
 */
public class GameInfoList {

	public String createDate;
	public String updateDate;
	public String id;
	public int status;
	public String title;
	public String text;
	public String photoUrl;

}
