/*
 * Keeps name, nameid and a ctrl flag in public fields; only nameid and ctrl have accessors.
 */
package com.torviza.seeyou.been.carsikll;

public class SkillModels {
	public String name;
	public String nameid;
	public boolean ctrl;

	public String getNameid() {
		return nameid;
	}

	public void setNameid(String nameid) {
		this.nameid = nameid;
	}

	public boolean getCtrl() {
		return ctrl;
	}

	public void setCtrl(boolean ctrl) {
		this.ctrl = ctrl;
	}
}
