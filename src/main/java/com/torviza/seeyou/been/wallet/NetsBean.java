/*
 * Holds three strings, txnReq, keyId and mac, with plain accessors; no value is built or checked
 * here.
 */
package com.torviza.seeyou.been.wallet;

public class NetsBean {
	private String txnReq;
	private String keyId;
	private String mac;

	public String getTxnReq() {
		return txnReq;
	}

	public void setTxnReq(String txnReq) {
		this.txnReq = txnReq;
	}

	public String getKeyId() {
		return keyId;
	}

	public void setKeyId(String keyId) {
		this.keyId = keyId;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}
}
