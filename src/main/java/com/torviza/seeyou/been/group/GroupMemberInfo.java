/*
 * Holds one page of team members: paging counters plus an ArrayList of GroupMemberDetail.
 */
package com.torviza.seeyou.been.group;

import java.util.ArrayList;

public class GroupMemberInfo {

	public int boocount;
	public int count;
	public int pageNo;
	public int pageSize;
	public int totalPage;
	public ArrayList<GroupMemberDetail> list;

}
