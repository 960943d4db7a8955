/*
 * Trip summary with date, start, end, path, total time and address strings.
 */
package com.torviza.seeyou.been;

public class Task {
	public String date;
	public String start;
	public String end;
	public String path;
	public String total_time;
	public String total_addr;
	
}
