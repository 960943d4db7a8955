/*
 * Holds one cash-out record of type, amount and expected arrival time, all as strings with plain
 * accessors.
 */
package com.torviza.seeyou.been.merchant;

public class CashOutBean {
	private String type;
	/**
	 * The amount is text, not a number, so sums need parsing.
	 */
	private String amount;
	private String expectedArrivalTime;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getExpectedArrivalTime() {
		return expectedArrivalTime;
	}

	public void setExpectedArrivalTime(String expectedArrivalTime) {
		this.expectedArrivalTime = expectedArrivalTime;
	}
}
