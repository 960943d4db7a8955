/*
 * Wraps one list of Skillitem entries; SkillList wraps the same element type.
 */
package com.torviza.seeyou.been.carsikll;

import java.util.List;

public class ModelsList {
	private List<Skillitem> modelsList;

	public List<Skillitem> getModelsList() {
		return modelsList;
	}

	public void setModelsList(List<Skillitem> modelsList) {
		this.modelsList = modelsList;
	}
}
