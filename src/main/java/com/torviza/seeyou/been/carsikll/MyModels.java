/*
 * Holds one record of an id, a modelsID, a modelsName and an int state, all exposed through plain
 * getters and setters.
 */
package com.torviza.seeyou.been.carsikll;

public class MyModels {
	private String id;
	private String modelsID;
	private String modelsName;
	/**
	 * Unset state stays at the int default of 0.
	 */
	private int state;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getModelsID() {
		return modelsID;
	}

	public void setModelsID(String modelsID) {
		this.modelsID = modelsID;
	}

	public String getModelsName() {
		return modelsName;
	}

	public void setModelsName(String modelsName) {
		this.modelsName = modelsName;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
