/*
 * Carries the totals of a trip awaiting payment: elapsed minutes, the fee and the distance in
 * meters, each stored as given by its setter.
 */
package com.torviza.seeyou.been.netcar;

public class OrderToBePay {
	/**
	 * 总时间（分钟）
	 */
	private int costTimeMinutes;
	
	/**
	 * 总费用
	 */
	private float totalFee;
	
	/**
	 * 总路程，单位米
	 */
	private int totalMileage;

	public int getCostTimeMinutes() {
		return costTimeMinutes;
	}

	public void setCostTimeMinutes(int costTimeMinutes) {
		this.costTimeMinutes = costTimeMinutes;
	}

	public float getTotalFee() {
		return totalFee;
	}

	public void setTotalFee(float totalFee) {
		this.totalFee = totalFee;
	}

	public int getTotalMileage() {
		return totalMileage;
	}

	/**
	 * Meters as an int, so 12.3 km is stored as 12300.
	 */
	public void setTotalMileage(int totalMileage) {
		this.totalMileage = totalMileage;
	}
}
