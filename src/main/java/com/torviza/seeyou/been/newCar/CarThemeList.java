/*
 * Carries three strings as one entry: a car image, a car model id and vehicles. Each getter
 * returns whatever the matching setter last stored, or null if that setter was never called.
 */
package com.torviza.seeyou.been.newCar;

public class CarThemeList {
    private String carImage;
    private String carModelId;
    private String vehicles;

    public String getCarImage() {
        return carImage;
    }

    public void setCarImage(String carImage) {
        this.carImage = carImage;
    }

    public String getCarModelId() {
        return carModelId;
    }

    public void setCarModelId(String carModelId) {
        this.carModelId = carModelId;
    }

    public String getVehicles() {
        return vehicles;
    }

    public void setVehicles(String vehicles) {
        this.vehicles = vehicles;
    }
}
