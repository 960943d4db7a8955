/*
 * Holds one page of blocked-user records together with paging counters and totals.
 */
package com.torviza.seeyou.been;

import java.util.ArrayList;

public class BlackInfo {
	public int pageNo;
	public int pageSize;
	public int totalPage;
	public int count;
	public int boocount;
	public ArrayList<BlackDetail> list;
	
}
