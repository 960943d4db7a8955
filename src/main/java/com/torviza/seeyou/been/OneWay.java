/*
 * ORMLite entity stored in table elu_oneway, where each row is one point with time, latitude,
 * longitude, danger type and speed, plus an integer Wayid. Fields are private and reached through
 * getter and setter pairs. locId is the generated key, kept apart from the string id field that
 * callers set themselves.
 */
package com.torviza.seeyou.been;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "elu_oneway")
public class OneWay implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * ORMLite assigns locId when the row is created, so read it back after insert instead of
	 * choosing it.
	 */
	@DatabaseField(generatedId = true)
	private int locId;
	/**
	 * Without explicit column names ORMLite uses the field names, so renaming any of these fields
	 * changes the stored column.
	 */
	@DatabaseField
	private String id;
	@DatabaseField
	private int Wayid;
	@DatabaseField
	private String Time;
	@DatabaseField
	private double Lat;
	@DatabaseField
	private double Long;
	@DatabaseField
	private String DangerType;
	@DatabaseField
	private int Speed;
	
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
	public int getWayid() {
		return Wayid;
	}
	public void setWayid(int wayid) {
		Wayid = wayid;
	}
	public String getTime() {
		return Time;
	}
	public void setTime(String time) {
		Time = time;
	}
	public double getLat() {
		return Lat;
	}
	public void setLat(double lat) {
		Lat = lat;
	}
	public double getLong() {
		return Long;
	}
	public void setLong(double lon) {
		Long = lon;
	}
	public String getDangerType() {
		return DangerType;
	}
	public void setDangerType(String dangerType) {
		DangerType = dangerType;
	}
	public int getSpeed() {
		return Speed;
	}
	public void setSpeed(int speed) {
		Speed = speed;
	}
	
}
