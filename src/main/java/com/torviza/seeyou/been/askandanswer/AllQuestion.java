/*
 * Holds one entry of AllQuestionList: an id, title, answerDesc, questionNo and createDate, all
 * strings.
 */
package com.torviza.seeyou.been.askandanswer;

public class AllQuestion {
	private String id;
	private String title;
	private String answerDesc;
	/**
	 * questionNo is a string, so sorting on it orders the values as text; for example, "10" comes
	 * before "9".
	 */
	private String questionNo;
	private String createDate;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAnswerDesc() {
		return answerDesc;
	}

	public void setAnswerDesc(String answerDesc) {
		this.answerDesc = answerDesc;
	}

	public String getQuestionNo() {
		return questionNo;
	}

	public void setQuestionNo(String questionNo) {
		this.questionNo = questionNo;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
}
