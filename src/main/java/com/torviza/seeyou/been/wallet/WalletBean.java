/*
 * Holds a user's wallet values as strings: userId, money, currencySymbol, points and
 * paymentPassword. Because money and points are text, callers parse them before any arithmetic.
 * Every field is null until set, and the accessors do no checking.
 */
package com.torviza.seeyou.been.wallet;

public class WalletBean {
	private String userId;
	private String money;
	private String currencySymbol;
	private String points;
	private String paymentPassword;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getCurrencySymbol() {
		return currencySymbol;
	}

	public void setCurrencySymbol(String currencySymbol) {
		this.currencySymbol = currencySymbol;
	}

	public String getPoints() {
		return points;
	}

	public void setPoints(String points) {
		this.points = points;
	}

	public String getPaymentPassword() {
		return paymentPassword;
	}

	public void setPaymentPassword(String paymentPassword) {
		this.paymentPassword = paymentPassword;
	}
}
