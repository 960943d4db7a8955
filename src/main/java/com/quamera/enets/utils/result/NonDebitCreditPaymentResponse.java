package com.quamera.enets.utils.result;

/**
 * Result of a payment made in another app (NETSPay): its response code and the app's name.
 */
public final class NonDebitCreditPaymentResponse extends PaymentResponse {

    public final String responseCode;
    public final String appName;

    public NonDebitCreditPaymentResponse(String responseCode, String appName) {
        this.responseCode = responseCode;
        this.appName = appName;
    }
}
