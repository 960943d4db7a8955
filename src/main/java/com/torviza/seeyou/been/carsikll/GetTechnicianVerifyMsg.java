/*
 * Holds an id and a news string, each set and read through plain accessors.
 */
package com.torviza.seeyou.been.carsikll;

public class GetTechnicianVerifyMsg {
	private String id;
	private String news;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getnews() {
		return news;
	}

	public void setnews(String news) {
		this.news = news;
	}
}
