/*
 * Holds one car record: strings for brand, logo, model, name, number, vehicle, engine number, id,
 * user id and vin, plus the int isDef. Each member only reads or writes its own field, so no value
 * is derived or validated here.
 */
package com.torviza.seeyou.been.newCar;

public class MyCarInfo {
    private String carBrand;
    private String carLogo;
    private String carModel;
    private String carName;
    private String carNo;
    private String carVehicle;
    private String engineNo;
    private String id;
    /**
     * Reads 0 until setIsDef is called, so an unset value and an explicit 0 cannot be told apart.
     * Any int is accepted.
     */
    private int isDef;
    /**
     * userId is a separate string from id, and setting one never changes the other.
     */
    private String userId;
    private String vin;

    public void setCarBrand(String carBrand) {
        this.carBrand = carBrand;
    }

    public String getCarBrand() {
        return carBrand;
    }

    public void setCarLogo(String carLogo) {
        this.carLogo = carLogo;
    }

    public String getCarLogo() {
        return carLogo;
    }

    public void setCarModel(String carModel) {
        this.carModel = carModel;
    }

    public String getCarModel() {
        return carModel;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public String getCarName() {
        return carName;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarVehicle(String carVehicle) {
        this.carVehicle = carVehicle;
    }

    public String getCarVehicle() {
        return carVehicle;
    }

    public void setEngineNo(String engineNo) {
        this.engineNo = engineNo;
    }

    public String getEngineNo() {
        return engineNo;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setIsDef(int isDef) {
        this.isDef = isDef;
    }

    public int getIsDef() {
        return isDef;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getVin() {
        return vin;
    }
}
