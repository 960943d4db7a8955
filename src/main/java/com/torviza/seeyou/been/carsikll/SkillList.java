/*
 * Wraps one list of Skillitem entries and returns that same list reference from its getter.
 */
package com.torviza.seeyou.been.carsikll;

import java.util.List;

public class SkillList {
	private List<Skillitem> skillList;

	public List<Skillitem> getSkillList() {
		return skillList;
	}

	public void setSkillList(List<Skillitem> skillList) {
		this.skillList = skillList;
	}
}
