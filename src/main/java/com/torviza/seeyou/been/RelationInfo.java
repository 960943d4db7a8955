/*
 * Holds a relationship string with its relation and creation dates.
 */
package com.torviza.seeyou.been;

public class RelationInfo {
	public String relationship;// 关系
	public String relationDate;
	public String createDate;
	
}
