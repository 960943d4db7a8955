/*
 * Result of a violation query: status, the list of Weizhang records, total score, total money and
 * count.
 */
package com.torviza.seeyou.been;

import java.util.List;

public class WeizhangList {
	public int status;
	public List<Weizhang> historys;
	public int total_score;
	public int total_money;
	public int count;

}
