/*
 * Holds one money amount as a string, with no numeric parsing.
 */
package com.torviza.seeyou.been.wallet;

public class ReceiptSuccessBean {
	private String money;

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}
}
