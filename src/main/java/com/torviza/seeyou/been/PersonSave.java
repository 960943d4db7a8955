/*
 * Plain holder for a car-plate record: plate name and code, engine code, violation, fine and point
 * strings, plus an integer _id. Each private field has a getter and setter. The static ID constant
 * holds the same text as the _id field's name.
 */
package com.torviza.seeyou.been;

/**
 * 车牌实体类
 */
public class PersonSave {
	
	
	private String carName;
	private String carcode;
	private String fadongjicode;
	private String weizhang;
	private String fakuan;
	private String koufen;
	
	/**
	 * An int, so it reads as zero until set_id is called.
	 */
	private int _id;
	public static final String ID = "_id";
	public String getCarName() {
		return carName;
	}
	public void setCarName(String carName) {
		this.carName = carName;
	}
	public String getCarcode() {
		return carcode;
	}
	public void setCarcode(String carcode) {
		this.carcode = carcode;
	}
	public String getFadongjicode() {
		return fadongjicode;
	}
	public void setFadongjicode(String fadongjicode) {
		this.fadongjicode = fadongjicode;
	}
	public String getWeizhang() {
		return weizhang;
	}
	public void setWeizhang(String weizhang) {
		this.weizhang = weizhang;
	}
	public String getFakuan() {
		return fakuan;
	}
	public void setFakuan(String fakuan) {
		this.fakuan = fakuan;
	}
	public String getKoufen() {
		return koufen;
	}
	public void setKoufen(String koufen) {
		this.koufen = koufen;
	}
	public int get_id() {
		return _id;
	}
	public void set_id(int id) {
		this._id = id;
	}
	
	
}
