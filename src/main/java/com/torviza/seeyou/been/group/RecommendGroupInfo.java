/*
 * Holds one page of recommended teams: paging counters plus an ArrayList of GroupInfo.
 */
package com.torviza.seeyou.been.group;

import java.util.ArrayList;

/**
 * 拼队—发现车队
 */
public class RecommendGroupInfo {

	public int boocount;
	public int count;
	public int pageNo;
	public int pageSize;
	public int totalPage;

	public ArrayList<GroupInfo> list;

}
