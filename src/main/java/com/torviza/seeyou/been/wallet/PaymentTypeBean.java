/*
 * Holds one payment choice as paymentId, paymentName and paymentIcon strings. Each accessor reads
 * or writes its field unchanged, and every field is null until set.
 */
package com.torviza.seeyou.been.wallet;

public class PaymentTypeBean {
	private String paymentId;
	private String paymentName;
	private String paymentIcon;

	public String getPaymentId() {
		return paymentId;
	}

	public void setPaymentId(String paymentId) {
		this.paymentId = paymentId;
	}

	public String getPaymentName() {
		return paymentName;
	}

	public void setPaymentName(String paymentName) {
		this.paymentName = paymentName;
	}

	public String getPaymentIcon() {
		return paymentIcon;
	}

	public void setPaymentIcon(String paymentIcon) {
		this.paymentIcon = paymentIcon;
	}
}
