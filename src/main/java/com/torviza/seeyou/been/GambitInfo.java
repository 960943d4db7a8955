/*
 * Topic record with id, name, two image URLs, status, count and sort order as public fields.
 */
package com.torviza.seeyou.been;

/**
 * 话题实体类
 *
 */
public class GambitInfo {
	public String id;
	public String name;
	public String imageUrl;
	public String defaultUrl;
	public int status;
	public int publicNum;
	public int sort;
	public String createDate;
	public String updateDate;
}
