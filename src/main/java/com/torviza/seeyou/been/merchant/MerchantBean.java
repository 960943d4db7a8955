/*
 * Holds a money amount as a double, its currencySymbol string and an int status.
 */
package com.torviza.seeyou.been.merchant;

public class MerchantBean {
	/**
	 * A double, so decimal amounts such as 0.1 are held as binary approximations.
	 */
	private double money;
	private String currencySymbol;
	private int status;

	public double getMoney() {
		return money;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public String getCurrencySymbol() {
		return currencySymbol;
	}

	public void setCurrencySymbol(String currencySymbol) {
		this.currencySymbol = currencySymbol;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
