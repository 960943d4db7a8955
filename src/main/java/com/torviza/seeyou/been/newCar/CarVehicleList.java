/*
 * Describes one vehicle entry with brand, type, image, engine, link and id strings, plus a price
 * held two ways: guidePrice as text and minPrice and maxPrice as ints. Every member is a plain
 * setter or getter over one field, so the object does no parsing, formatting or checking.
 */
package com.torviza.seeyou.been.newCar;

public class CarVehicleList {
    private String brand;
    private String brandType;
    private String carImage;
    /**
     * carImage and carMiddleImage are separate fields with separate accessors, so setting one
     * leaves the other unchanged.
     */
    private String carMiddleImage;
    private String engine;
    /**
     * Kept as a String, so it holds whatever text is set, and no code here ties it to minPrice or
     * maxPrice.
     */
    private String guidePrice;
    private String href;
    private String id;
    /**
     * Both bounds start at 0 when unset, and nothing here checks that minPrice is at most
     * maxPrice. A caller that sets only maxPrice to 300 still reads minPrice as 0.
     */
    private int maxPrice;
    private int minPrice;
    private String type;
    private String vehicles;

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrandType(String brandType) {
        this.brandType = brandType;
    }

    public String getBrandType() {
        return brandType;
    }

    public void setCarImage(String carImage) {
        this.carImage = carImage;
    }

    public String getCarImage() {
        return carImage;
    }

    public void setCarMiddleImage(String carMiddleImage) {
        this.carMiddleImage = carMiddleImage;
    }

    public String getCarMiddleImage() {
        return carMiddleImage;
    }

    public void setEngine(String engine) {
        this.engine = engine;
    }

    public String getEngine() {
        return engine;
    }

    public void setGuidePrice(String guidePrice) {
        this.guidePrice = guidePrice;
    }

    public String getGuidePrice() {
        return guidePrice;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getHref() {
        return href;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setMaxPrice(int maxPrice) {
        this.maxPrice = maxPrice;
    }

    public int getMaxPrice() {
        return maxPrice;
    }

    public void setMinPrice(int minPrice) {
        this.minPrice = minPrice;
    }

    public int getMinPrice() {
        return minPrice;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setVehicles(String vehicles) {
        this.vehicles = vehicles;
    }

    public String getVehicles() {
        return vehicles;
    }
}
