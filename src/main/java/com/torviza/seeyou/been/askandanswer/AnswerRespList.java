/*
 * Holds one answer: the author's nickName and techStates, the content, a createDate, a likeNo
 * count, an ownerZan string and a bestAnswer int.
 */
package com.torviza.seeyou.been.askandanswer;

public class AnswerRespList {
	private String id;
	private String nickName;
	/**
	 * An int here, while User keeps techStates as a string.
	 */
	private int techStates;
	private String content;
	private String createDate;
	/**
	 * likeNo and ownerZan are stored independently, so this class does not keep them consistent
	 * with each other.
	 */
	private int likeNo;
	private String ownerZan;
	/**
	 * An int rather than a boolean; any value is stored unchanged.
	 */
	private int bestAnswer;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public int getTechStates() {
		return techStates;
	}

	public void setTechStates(int techStates) {
		this.techStates = techStates;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public int getLikeNo() {
		return likeNo;
	}

	public void setLikeNo(int likeNo) {
		this.likeNo = likeNo;
	}

	public String getOwnerZan() {
		return ownerZan;
	}

	public void setOwnerZan(String ownerZan) {
		this.ownerZan = ownerZan;
	}

	public int getBestAnswer() {
		return bestAnswer;
	}

	public void setBestAnswer(int bestAnswer) {
		this.bestAnswer = bestAnswer;
	}
}
