/*
 * Holds an id, a name and an int state; the id accessors are spelled getID and setID.
 */
package com.torviza.seeyou.been.carsikll;

public class Skillitem {
	private String id;
	private String name;
	/**
	 * Reads 0 when it was never set.
	 */
	private int state;

	public String getID() {
		return id;
	}

	public void setID(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
