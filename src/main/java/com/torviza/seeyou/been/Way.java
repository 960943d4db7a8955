/*
 * ORMLite entity stored in table elu_way, where each row is one route for an integer user id. It
 * holds total distance and total time as strings, and start and end coordinates as doubles with
 * their times as strings. Fields are private and reached through getter and setter pairs. The
 * database generates locId on insert, while the string id is a separate value that callers set.
 */
package com.torviza.seeyou.been;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "elu_way")
public class Way implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Generated primary key; ORMLite fills it in when the row is created, so a value set
	 * beforehand is not used as the key.
	 */
	@DatabaseField(generatedId = true)
	private int locId;// 路线id
	@DatabaseField
	private String id;
	@DatabaseField
	private int Userid;// 用户id
	@DatabaseField
	private String TotalDis;// 总距离
	@DatabaseField
	private String TotalTime;// 总时间
	/**
	 * The accessors getTartLat and setTartLat follow this field's name, and ORMLite uses the name
	 * as the default column. Renaming the field therefore changes the stored column and the
	 * accessor names together.
	 */
	@DatabaseField
	private double tartLat;// 开始纬度
	@DatabaseField
	private double StartLong;// 开始经度
	@DatabaseField
	private String Starttime;// 开始时间
	@DatabaseField
	private double EndLat;// 结束纬度
	@DatabaseField
	private double EndLong;// 结束经度
	@DatabaseField
	private String EndTime;// 结束时间
	
	public int getLocId() {
		return locId;
	}
	public void setLocId(int locId) {
		this.locId = locId;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public int getUserid() {
		return Userid;
	}
	public void setUserid(int userid) {
		Userid = userid;
	}
	public String getTotalDis() {
		return TotalDis;
	}
	public void setTotalDis(String totalDis) {
		TotalDis = totalDis;
	}
	public String getTotalTime() {
		return TotalTime;
	}
	public void setTotalTime(String totalTime) {
		TotalTime = totalTime;
	}
	public double getTartLat() {
		return tartLat;
	}
	public void setTartLat(double tartLat) {
		this.tartLat = tartLat;
	}
	public double getStartLong() {
		return StartLong;
	}
	public void setStartLong(double startLong) {
		StartLong = startLong;
	}
	public String getStarttime() {
		return Starttime;
	}
	public void setStarttime(String starttime) {
		Starttime = starttime;
	}
	public double getEndLat() {
		return EndLat;
	}
	public void setEndLat(double endLat) {
		EndLat = endLat;
	}
	public double getEndLong() {
		return EndLong;
	}
	public void setEndLong(double endLong) {
		EndLong = endLong;
	}
	public String getEndTime() {
		return EndTime;
	}
	public void setEndTime(String endTime) {
		EndTime = endTime;
	}

	
}
