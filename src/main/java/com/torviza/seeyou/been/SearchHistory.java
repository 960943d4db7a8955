/*
 * ORMLite maps each instance to a row of the search_history table.
 */
package com.torviza.seeyou.been;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A search the user made: a keyword (history) or a picked place.
 */
@DatabaseTable(tableName = "search_history")
public class SearchHistory {

	/**
	 * Generated key, assigned on insert, with no accessor in this class.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	/**
	 * Nothing here enforces whether history or the place fields are filled; a row may carry
	 * either, both or neither.
	 */
	@DatabaseField
	private String history;
	@DatabaseField
	private String name;
	@DatabaseField
	private String address;
	@DatabaseField
	private String poiId;
	@DatabaseField
	private double lat;
	@DatabaseField
	private double lon;
	/**
	 * Stored as a long, unlike the date strings in the other classes; its unit depends on whoever
	 * writes it.
	 */
	@DatabaseField
	private long createData;

	public String getHistory() {
		return history;
	}

	public void setHistory(String history) {
		this.history = history;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPoiId() {
		return poiId;
	}

	public void setPoiId(String poiId) {
		this.poiId = poiId;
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

	public long getCreateData() {
		return createData;
	}

	public void setCreateData(long createData) {
		this.createData = createData;
	}
}
