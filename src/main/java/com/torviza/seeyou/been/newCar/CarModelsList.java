/*
 * Carries an id, a name and a guidePrice, all as strings. guidePrice is text, not a number, so any
 * arithmetic on it needs parsing first.
 */
package com.torviza.seeyou.been.newCar;

public class CarModelsList {
    private String id;
    private String name;
    private String guidePrice;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGuidePrice() {
        return guidePrice;
    }

    public void setGuidePrice(String guidePrice) {
        this.guidePrice = guidePrice;
    }
}
