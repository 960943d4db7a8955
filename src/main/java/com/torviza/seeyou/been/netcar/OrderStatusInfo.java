/*
 * Holds one order's progress: its status text, the cancel reason, how many drivers were notified
 * and which driver took it. Every field starts as null or zero and changes only through its
 * setter, which stores the value unchecked.
 */
package com.torviza.seeyou.been.netcar;

public class OrderStatusInfo {
	/**
	 * 取消原因
	 */
	private String cancelSubject;
	
	/**
	 * 判断有没有司机接了自己的单，如果不为空，表示某位司机接单成功
	 */
	private String driverId;
	
	/**
	 * 通知了多少位司机
	 */
	private int notifyDriversCount;
	
	/**
	 * 订单状态
	 */
	private String orderStatus;

	public String getCancelSubject() {
		return cancelSubject;
	}

	public void setCancelSubject(String cancelSubject) {
		this.cancelSubject = cancelSubject;
	}

	public String getDriverId() {
		return driverId;
	}

	public void setDriverId(String driverId) {
		this.driverId = driverId;
	}

	/**
	 * Reads 0 until set, the same as an order for which no driver was notified.
	 */
	public int getNotifyDriversCount() {
		return notifyDriversCount;
	}

	public void setNotifyDriversCount(int notifyDriversCount) {
		this.notifyDriversCount = notifyDriversCount;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}
}
