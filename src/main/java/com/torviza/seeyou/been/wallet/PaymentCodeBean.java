package com.torviza.seeyou.been.wallet;

/**
 * 支付码
 *
 */
public class PaymentCodeBean {

	/**
	 * 会员等级
	 */
	public String levelName;

	/**
	 * 等级颜色
	 */
	public String vipColor;

	/**
	 * 支付二维码
	 */
	public String paymentCode;

	/**
	 * 二维码过期时间(时间戳)
	 */
	public String expirationTime;

	/**
	 * 二维码生成时间(时间戳)
	 */
	public String establishTime;

	/**
	 * 支付ID
	 */
	public String paymentId;

	/**
	 * 获取 支付二维码
	 *
	 * @return paymentCode 支付二维码
	 */
	public String getPaymentCode() {
		return paymentCode;
	}

	/**
	 * 设置 支付二维码
	 *
	 * @param paymentCode 支付二维码
	 */
	public void setPaymentCode(String paymentCode) {
		this.paymentCode = paymentCode;
	}

	/**
	 * 获取 二维码过期时间(时间戳)
	 *
	 * @return expirationTime 二维码过期时间(时间戳)
	 */
	public String getExpirationTime() {
		return expirationTime;
	}

	/**
	 * 设置 二维码过期时间(时间戳)
	 *
	 * @param expirationTime 二维码过期时间(时间戳)
	 */
	public void setExpirationTime(String expirationTime) {
		this.expirationTime = expirationTime;
	}

	/**
	 * 获取 二维码生成时间(时间戳)
	 *
	 * @return establishTime 二维码生成时间(时间戳)
	 */
	public String getEstablishTime() {
		return establishTime;
	}

	/**
	 * 设置 二维码生成时间(时间戳)
	 *
	 * @param establishTime 二维码生成时间(时间戳)
	 */
	public void setEstablishTime(String establishTime) {
		this.establishTime = establishTime;
	}

	/**
	 * 获取 支付ID
	 *
	 * @return paymentId 支付ID
	 */
	public String getPaymentId() {
		return paymentId;
	}

	/**
	 * 设置 支付ID
	 *
	 * @param paymentId 支付ID
	 */
	public void setPaymentId(String paymentId) {
		this.paymentId = paymentId;
	}

	/**
	 * 获取会员等级
	 *
	 * @return levelName 会员等级
	 */
	public String getLevelName() {
		return levelName;
	}

	/**
	 * 设置会员等级
	 *
	 * @param levelName 会员等级
	 */
	public void setLevelName(String levelName) {
		this.levelName = levelName;
	}

	/**
	 * 获取等级颜色
	 *
	 * @return vipColor 等级颜色
	 */
	public String getVipColor() {
		return vipColor;
	}

	/**
	 * 设置等级颜色
	 *
	 * @param vipColor 等级颜色
	 */
	public void setVipColor(String vipColor) {
		this.vipColor = vipColor;
	}

	// 二维码内容格式
	public String getFormatCode() {
		return "paymentCode=" + paymentCode + "&expirationTime="
				+ expirationTime + "&establishTime=" + establishTime
				+ "&paymentId=" + paymentId;
	}

}
