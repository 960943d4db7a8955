package com.torviza.seeyou.event;

/**
 * Result of a payment: code 0 paid, any other code failed or cancelled.
 */
public class PayEvent {
    private int code;

    public PayEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
