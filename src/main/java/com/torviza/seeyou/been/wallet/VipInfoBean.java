/*
 * Carries a member's VIP data (background, level, current points and the points tied to an
 * upgrade) through plain getters and setters that do no checks.
 */
package com.torviza.seeyou.been.wallet;

/**
 * vip信息
 * 
 */
public class VipInfoBean {

	/**
	 * vip背景图
	 */
	private String background;

	/**
	 * vip等级升级对应的积分
	 */
	private String requiredPoints;

	/**
	 * vip等级
	 */
	private int vipLevel;

	/**
	 * 用户vip积分
	 */
	private int vipPoints;
	
	public String getBackground() {
		return background;
	}

	public void setBackground(String background) {
		this.background = background;
	}

	/**
	 * Required points are kept as text while vipPoints is an int, so comparing the two needs a
	 * conversion first.
	 */
	public String getRequiredPoints() {
		return requiredPoints;
	}

	public void setRequiredPoints(String requiredPoints) {
		this.requiredPoints = requiredPoints;
	}

	public int getVipLevel() {
		return vipLevel;
	}

	public void setVipLevel(int vipLevel) {
		this.vipLevel = vipLevel;
	}

	public int getVipPoints() {
		return vipPoints;
	}

	public void setVipPoints(int vipPoints) {
		this.vipPoints = vipPoints;
	}
}
