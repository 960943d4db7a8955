package com.torviza.seeyou.been.wallet;

/**
 * 收款码
 * 
 * 
 */
public class ReceiptCodeBean {

	/**
	 * 会员等级
	 */
	private String levelName;

	/**
	 * 等级颜色
	 */
	private String vipColor;

	/**
	 * 昵称
	 */
	private String nickName;

	/**
	 * 二维码
	 */
	private String receiveMoneyCode;

	/**
	 * 头像地址
	 */
	private String headImgUrl;

	/**
	 * 付款金额
	 */
	private float amount = 0;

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
	 * @param levelName
	 *            会员等级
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
	 * @param vipColor
	 *            等级颜色
	 */
	public void setVipColor(String vipColor) {
		this.vipColor = vipColor;
	}

	/**
	 * 获取 收款码二维码
	 * 
	 * @return receiveMoneyCode 收款码二维码
	 */
	public String getReceiveMoneyCode() {
		return receiveMoneyCode;
	}

	/**
	 * 设置 收款码二维码
	 * 
	 * @param receiveMoneyCode
	 *            收款码二维码
	 */
	public void setReceiveMoneyCode(String receiveMoneyCode) {
		this.receiveMoneyCode = receiveMoneyCode;
	}

	/**
	 * 获取 头像地址
	 * 
	 * @return headImgUrl 头像地址
	 */
	public String getHeadImgUrl() {
		return headImgUrl;
	}

	/**
	 * 设置 头像地址
	 * 
	 * @param headImgUrl
	 *            头像地址
	 */
	public void setHeadImgUrl(String headImgUrl) {
		this.headImgUrl = headImgUrl;
	}

	/**
	 * 获取 付款金额
	 * 
	 * @return amount 付款金额
	 */
	public float getAmount() {
		return amount;
	}

	/**
	 * 设置 付款金额
	 * 
	 * @param amount
	 *            付款金额
	 */
	public void setAmount(float amount) {
		this.amount = amount;
	}

	/**
	 * 获取 昵称
	 * 
	 * @return nickName 昵称
	 */
	public String getNickName() {
		return nickName;
	}

	/**
	 * 设置昵称
	 * 
	 * @param nickName
	 *            昵称
	 */
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	// 二维码内容格式
	public String getFormatCode() {
		return "receiveMoneyCode=" + receiveMoneyCode + "&amount=" + amount;
	}
}
