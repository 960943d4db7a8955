/*
 * Carries a single orderId string, which is null until setOrderId is called.
 */
package com.torviza.seeyou.been.netcar;

public class SaveOrderInfo {
    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
