/*
 * Holds the total fee, elapsed minutes and distance recorded when a ride ends; each setter stores
 * its argument unchanged, and unset fields read as zero.
 */
package com.torviza.seeyou.been.netcar.driver;

public class CarGetOffInfo {
	/**
	 * 总费用
	 */
	private float totalFee;
	
	/**
	 * 总时间
	 */
	private int costTimeMinutes;
	
	/**
	 * 总路程
	 */
	private int totalMileage;

	public float getTotalFee() {
		return totalFee;
	}

	/**
	 * The fee is a float, so a value such as 0.1 is held only approximately.
	 */
	public void setTotalFee(float totalFee) {
		this.totalFee = totalFee;
	}

	public int getCostTimeMinutes() {
		return costTimeMinutes;
	}

	public void setCostTimeMinutes(int costTimeMinutes) {
		this.costTimeMinutes = costTimeMinutes;
	}

	public int getTotalMileage() {
		return totalMileage;
	}

	public void setTotalMileage(int totalMileage) {
		this.totalMileage = totalMileage;
	}
}
