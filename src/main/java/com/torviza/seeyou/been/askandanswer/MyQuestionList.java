package com.torviza.seeyou.been.askandanswer;

import java.util.List;

/**
 * Wraps a list of MyQuestion; getList returns null until setList is called.
 */
public class MyQuestionList {
	private List<MyQuestion> list;

	public List<MyQuestion> getList() {
		return list;
	}

	public void setList(List<MyQuestion> list) {
		this.list = list;
	}
}
