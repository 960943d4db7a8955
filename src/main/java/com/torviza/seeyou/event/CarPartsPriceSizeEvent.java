/*
 * Carries one float total, partPriceAll, set at construction and replaceable through the setter.
 */
package com.torviza.seeyou.event;

public class CarPartsPriceSizeEvent {
    private float partPriceAll;

    public CarPartsPriceSizeEvent(float partPriceAll) {
        this.partPriceAll = partPriceAll;
    }

    public float getPartPriceAll() {
        return partPriceAll;
    }

    public void setPartPriceAll(float partPriceAll) {
        this.partPriceAll = partPriceAll;
    }
}
