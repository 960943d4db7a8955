/*
 * Holds a driver's profile text, a score and a map position through plain getters and setters with
 * no checks. The string fields start as null and the numeric fields start at zero.
 */
package com.torviza.seeyou.been.netcar;

public class NetWorkCarDriverBaseInfo {
    private String name;
    private String phone;
    private String driverPhoto;
    private String carModel;
    private String plateNumber;
    /**
     * score is a float here, unlike the int score in NearCarDriverDetailInfo.DriverBaseInfoBean,
     * so fractional values survive only in this type.
     */
    private float score;
    /**
     * lat and lon read 0.0 until they are set, which cannot be told apart from a real position at
     * 0,0.
     */
    private double lat;
    private double lon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDriverPhoto() {
        return driverPhoto;
    }

    public void setDriverPhoto(String driverPhoto) {
        this.driverPhoto = driverPhoto;
    }

    public String getCarModel() {
        return carModel;
    }

    public void setCarModel(String carModel) {
        this.carModel = carModel;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }
}
