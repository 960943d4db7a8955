/*
 * Holds one question together with its answers: the question's id, title, answerDesc, nickName and
 * createDate, plus a list of AnswerRespList entries.
 */
package com.torviza.seeyou.been.askandanswer;

import java.util.List;

public class QuestionDetails {
	private String id;
	private String title;
	private String answerDesc;
	private String nickName;
	private String createDate;
	/**
	 * getAnswerRespList returns the same list reference that was set, so changes to that list show
	 * up here; it is null until set.
	 */
	private List<AnswerRespList> answerRespList;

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

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public List<AnswerRespList> getAnswerRespList() {
		return answerRespList;
	}

	public void setAnswerRespList(List<AnswerRespList> answerRespList) {
		this.answerRespList = answerRespList;
	}
}
