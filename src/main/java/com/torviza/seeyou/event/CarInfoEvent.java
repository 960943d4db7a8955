/*
 * Holds a car's brand name, vehicles name, model name and logo URL in mutable fields, set through
 * either constructor or the setters.
 */
package com.torviza.seeyou.event;

public class CarInfoEvent {
    private String brandName;
    private String vehiclesName;
    private String modelName;
    private String logoUrl;

    /**
     * Arguments are stored as given, with no check for null or empty strings.
     */
    public CarInfoEvent(String brandName, String vehiclesName, String modelName, String logoUrl) {
        this.brandName = brandName;
        this.vehiclesName = vehiclesName;
        this.modelName = modelName;
        this.logoUrl = logoUrl;
    }

    /**
     * This form never assigns modelName, so getModelName returns null until setModelName is
     * called.
     */
    public CarInfoEvent(String brandName, String vehiclesName,String logoUrl) {
        this.brandName = brandName;
        this.vehiclesName = vehiclesName;
        this.logoUrl = logoUrl;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getVehiclesName() {
        return vehiclesName;
    }

    public void setVehiclesName(String vehiclesName) {
        this.vehiclesName = vehiclesName;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }
}
