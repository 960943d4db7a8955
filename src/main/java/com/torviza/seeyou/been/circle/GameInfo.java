/*
 * Holds one page of mini-game entries: paging counters plus an ArrayList of GameInfoList items.
 */
package com.torviza.seeyou.been.circle;

import java.util.ArrayList;

/**
 * 小游戏的路径
 */
public class GameInfo {

	public int boocount;
	public int count;
	public int pageNo;
	public int pageSize;
	public int totalPage;

	public ArrayList<GameInfoList> list;

}
