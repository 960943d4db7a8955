package com.torviza.seeyou.been;

public class HomeTask {
	public String time;
	public int danger;// 危险类型
	public int turn;// 转弯类型
	public int speed;// 速度
	/**
	 * Coordinates are plain doubles; nothing here checks their range.
	 */
	public double addr_long;// 经度
	public double addr_lat;// 纬度
	
}
