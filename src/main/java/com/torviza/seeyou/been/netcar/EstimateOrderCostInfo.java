/*
 * Holds a ride's estimated cost, with plain accessors for minutes, pay price, mileage and cost
 * time.
 */
package com.torviza.seeyou.been.netcar;

/**
 * Describe:订单预估价格
 */
public class EstimateOrderCostInfo {


    /**
     * estimatedTimeMinutes : 15
     * payPrice : 120.0
     * mileage : 123
     * costTime: 15
     */

    private int estimatedTimeMinutes;
    /**
     * A float, so 120.0 is held exactly but amounts like 0.1 are binary approximations; sum or
     * format them with care.
     */
    private float payPrice;
    private int mileage;
    /**
     * Defaults to 0 when never set, like the other int fields, so a 0 may mean the value is
     * absent.
     */
    private int costTime;

    public int getEstimatedTimeMinutes() {
        return estimatedTimeMinutes;
    }

    public void setEstimatedTimeMinutes(int estimatedTimeMinutes) {
        this.estimatedTimeMinutes = estimatedTimeMinutes;
    }

    public float getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(float payPrice) {
        this.payPrice = payPrice;
    }

    public int getMileage() {
        return mileage;
    }

    public void setMileage(int mileage) {
        this.mileage = mileage;
    }

    public int getCostTime() {
        return costTime;
    }

    public void setCostTime(int costTime) {
        this.costTime = costTime;
    }
}
