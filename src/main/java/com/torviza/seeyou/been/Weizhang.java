/*
 * Holds one record: an int id, an occurrence date and area, an info text, and two int amounts, fen
 * and money.
 */
package com.torviza.seeyou.been;

public class Weizhang {
	/**
	 * id, fen and money are public and also have accessors, so they can be changed without going
	 * through the setters.
	 */
	public int id;
	/**
	 * occur_date and occur_area are plain strings; no parsing happens here.
	 */
	private String occur_date;
	private String occur_area;
	private String info;
	public int fen;
	public int money;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getOccur_date() {
		return occur_date;
	}

	public void setOccur_date(String occur_date) {
		this.occur_date = occur_date;
	}

	public String getOccur_area() {
		return occur_area;
	}

	public void setOccur_area(String occur_area) {
		this.occur_area = occur_area;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public int getFen() {
		return fen;
	}

	public void setFen(int fen) {
		this.fen = fen;
	}

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}
}
