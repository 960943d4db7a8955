package com.quamera.enets.listener;

import com.quamera.enets.utils.result.NETSError;
import com.quamera.enets.utils.result.PaymentResponse;

/**
 * Merchant callback: the payment result, or the error that ended the payment.
 */
public interface PaymentCallback {

    void onResult(PaymentResponse response);

    void onFailure(NETSError error);
}
