/*
 * Holds a card's face and invalidDate, both raw strings with no parsing or validation.
 */
package com.torviza.seeyou.been;

public class CardBagInfo {
	private String face;
	private String invalidDate;

	public String getFace() {
		return face;
	}

	public void setFace(String face) {
		this.face = face;
	}

	public String getInvalidDate() {
		return invalidDate;
	}

	public void setInvalidDate(String invalidDate) {
		this.invalidDate = invalidDate;
	}
}
