/*
 * Holds the cost echoed back for an order awaiting payment, with plain accessors for time
 * consumed, status, pay price, mileage and estimated minutes.
 */
package com.torviza.seeyou.been.netcar;

/**
 * Describe:待支付订单反显
 */
public class OrderCostInfo {


    /**
     * timeConsumed : 12
     * status : 1
     * payPrice : 122.0
     * mileage : 1222.0
     * estimatedTimeMinutes : 12
     */

    private int timeConsumed;
    /**
     * Status is a String here, so compare it with equals on text such as "1".
     */
    private String status;
    private float payPrice;
    /**
     * mileage is a float here, unlike the int mileage in EstimateOrderCostInfo, so fractional
     * distances fit.
     */
    private float mileage;
    private int estimatedTimeMinutes;

    public int getTimeConsumed() {
        return timeConsumed;
    }

    public void setTimeConsumed(int timeConsumed) {
        this.timeConsumed = timeConsumed;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public float getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(float payPrice) {
        this.payPrice = payPrice;
    }

    public float getMileage() {
        return mileage;
    }

    public void setMileage(float mileage) {
        this.mileage = mileage;
    }

    public int getEstimatedTimeMinutes() {
        return estimatedTimeMinutes;
    }

    public void setEstimatedTimeMinutes(int estimatedTimeMinutes) {
        this.estimatedTimeMinutes = estimatedTimeMinutes;
    }


}
