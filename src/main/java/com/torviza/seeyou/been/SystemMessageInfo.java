/*
 * One page of system notifications with the same paging counters as BlackInfo.
 */
package com.torviza.seeyou.been;

import java.util.ArrayList;

public class SystemMessageInfo {
	public int pageNo;
	public int pageSize;
	public int totalPage;
	public int count;
	public int boocount;
	public ArrayList<SystemMessageDetail> list;
	
}
