/*
 * Describes one vehicle entry with seven strings, id, vehicles, type, guidePrice, engine, carImage
 * and carMiddleImage, each with a plain getter and setter.
 */
package com.torviza.seeyou.been.newCar;

public class VehicleslistInfo {
    private String id;
    private String vehicles;
    /**
     * type is free text with no fixed set of values enforced here, so code that matches on it must
     * compare exact strings.
     */
    private String type;
    /**
     * guidePrice is held as a string, so sorting or totaling by price needs parsing and must cope
     * with null.
     */
    private String guidePrice;
    private String engine;
    private String carImage;
    private String carMiddleImage;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVehicles() {
        return vehicles;
    }

    public void setVehicles(String vehicles) {
        this.vehicles = vehicles;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getGuidePrice() {
        return guidePrice;
    }

    public void setGuidePrice(String guidePrice) {
        this.guidePrice = guidePrice;
    }

    public String getEngine() {
        return engine;
    }

    public void setEngine(String engine) {
        this.engine = engine;
    }

    public String getCarImage() {
        return carImage;
    }

    public void setCarImage(String carImage) {
        this.carImage = carImage;
    }

    public String getCarMiddleImage() {
        return carMiddleImage;
    }

    public void setCarMiddleImage(String carMiddleImage) {
        this.carMiddleImage = carMiddleImage;
    }
}
