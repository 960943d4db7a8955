/*
 * Wraps one list of Commucation contact entries behind a getter and setter.
 */
package com.torviza.seeyou.been.contact;

import java.util.List;

public class CommucationList {
	private List<Commucation> list;

	public List<Commucation> getList() {
		return list;
	}

	public void setList(List<Commucation> list) {
		this.list = list;
	}
}
