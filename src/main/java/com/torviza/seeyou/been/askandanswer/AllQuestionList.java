package com.torviza.seeyou.been.askandanswer;

import java.util.List;

/**
 * Wraps a list of AllQuestion; getList returns null until setList is called.
 */
public class AllQuestionList {
	private List<AllQuestion> list;

	public List<AllQuestion> getList() {
		return list;
	}

	public void setList(List<AllQuestion> list) {
		this.list = list;
	}
}
