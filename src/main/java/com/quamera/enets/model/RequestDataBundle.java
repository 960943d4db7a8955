package com.quamera.enets.model;

import com.quamera.enets.listener.PaymentCallback;

/**
 * Data handed to PaymentCardDetails as JSON. The callback is an object of the app, so it is not
 * part of the JSON.
 */
public final class RequestDataBundle {

    private String choice;
    private PaymentMethodResponseDataModel paymentResponse;
    private transient PaymentCallback payCallback;

    public void setChoice(String choice) {
        this.choice = choice;
    }

    public PaymentMethodResponseDataModel getPaymentResponse() {
        return paymentResponse;
    }

    public void setPaymentResponse(PaymentMethodResponseDataModel paymentResponse) {
        this.paymentResponse = paymentResponse;
    }

    public void setPayCallback(PaymentCallback payCallback) {
        this.payCallback = payCallback;
    }
}
