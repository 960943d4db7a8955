package com.quamera.enets.utils.result;

/**
 * Result of a card or direct debit payment: the gateway's transaction data with its HMAC and key ID.
 */
public final class DebitCreditPaymentResponse extends PaymentResponse {

    public final String txnData;
    public final String hmac;
    public final String keyId;

    public DebitCreditPaymentResponse(String txnData, String hmac, String keyId) {
        this.txnData = txnData;
        this.hmac = hmac;
        this.keyId = keyId;
    }
}
