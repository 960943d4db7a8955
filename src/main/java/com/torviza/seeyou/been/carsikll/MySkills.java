/*
 * Holds one record of an id, a skillID, a skillName and an int state, exposed through plain
 * getters and setters.
 */
package com.torviza.seeyou.been.carsikll;

public class MySkills {
	private String id;
	private String skillID;
	private String skillName;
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

	public String getSkillID() {
		return skillID;
	}

	public void setSkillID(String skillID) {
		this.skillID = skillID;
	}

	public String getSkillName() {
		return skillName;
	}

	public void setSkillName(String skillName) {
		this.skillName = skillName;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
