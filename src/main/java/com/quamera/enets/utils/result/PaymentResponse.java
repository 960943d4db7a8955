package com.quamera.enets.utils.result;

/**
 * Result of a completed payment, given to PaymentCallback.onResult.
 */
public abstract class PaymentResponse {
}
