/*
 * Carries one image URL as a public field, with no behavior.
 */
package com.torviza.seeyou.been;

/**
 * 星座实体类
 */
public class Constellationimg {
	public String imgUrl;
}
