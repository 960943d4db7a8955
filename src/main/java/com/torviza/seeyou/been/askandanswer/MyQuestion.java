/*
 * Holds one entry of MyQuestionList: an id, title, answerDesc, nickName, questionNo, a solve value
 * and a createDate.
 */
package com.torviza.seeyou.been.askandanswer;

public class MyQuestion {
	/**
	 * id is public and also has accessors, so it can be changed without calling setId.
	 */
	public String id;
	private String title;
	private String answerDesc;
	private String nickName;
	private String questionNo;
	/**
	 * solve is an int, not a boolean; this class puts no limit on its values.
	 */
	private int solve;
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

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getQuestionNo() {
		return questionNo;
	}

	public void setQuestionNo(String questionNo) {
		this.questionNo = questionNo;
	}

	public int getSolve() {
		return solve;
	}

	public void setSolve(int solve) {
		this.solve = solve;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
}
