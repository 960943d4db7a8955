/*
 * Carries one photo URL as a public field, with no behavior.
 */
package com.torviza.seeyou.been;

/**
 * 我主页背景图片实体类
 */
public class BackgroudPicList {
	public String photoUrl;
}
