/*
 * ORMLite maps each instance to a row of the location table. The fields cover one fix's time,
 * type, coordinates, address parts and signal details.
 */
package com.torviza.seeyou.been;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The latest location fix; one row is kept and rewritten.
 */
@DatabaseTable(tableName = "location")
public class Location {

	/**
	 * Database-generated key, assigned when the row is first inserted; this class declares no
	 * accessor for it.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	/**
	 * The fix time is kept as a string, not a number, so ordering or age checks need parsing
	 * first.
	 */
	@DatabaseField
	private String time;
	@DatabaseField
	private int loc_type;
	/**
	 * lat and lon are doubles here, unlike PostDetail, which keeps its coordinates as strings.
	 */
	@DatabaseField
	private double lat;
	@DatabaseField
	private double lon;
	/**
	 * address, city, province and district are separate columns, so each part can be read on its
	 * own.
	 */
	@DatabaseField
	private String address;
	/**
	 * speed, radius and direction are floats, so they carry less precision than the double
	 * coordinates.
	 */
	@DatabaseField
	private float speed;
	@DatabaseField
	private String city;
	@DatabaseField
	private String province;
	@DatabaseField
	private String district;
	@DatabaseField
	private float radius;
	@DatabaseField
	private int satellite_number;
	@DatabaseField
	private float direction;
	@DatabaseField
	private int operators;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getLoc_type() {
		return loc_type;
	}

	public void setLoc_type(int loc_type) {
		this.loc_type = loc_type;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public float getSpeed() {
		return speed;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	/**
	 * The remaining four columns have setters only. ORMLite reads and writes the fields directly,
	 * so their values are still saved with the row.
	 */
	public void setRadius(float radius) {
		this.radius = radius;
	}

	public void setSatellite_number(int satellite_number) {
		this.satellite_number = satellite_number;
	}

	public void setDirection(float direction) {
		this.direction = direction;
	}

	public void setOperators(int operators) {
		this.operators = operators;
	}
}
