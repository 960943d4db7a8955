/*
 * Holds one driver entry as identifying text fields plus a position in lat and lon, each with a
 * plain getter and setter and no validation.
 */
package com.torviza.seeyou.been.netcar;

public class NearbyDriverInfo {
    private String userId;
    private String name;
    private String carBrandLogo;
    /**
     * distance is kept as text, not as a number, so sorting or comparing drivers by it needs
     * parsing first.
     */
    private String distance;
    /**
     * lat and lon are primitive doubles that start at 0.0, so an unset position reads as 0,0
     * rather than null.
     */
    private double lat;
    private double lon;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCarBrandLogo() {
        return carBrandLogo;
    }

    public void setCarBrandLogo(String carBrandLogo) {
        this.carBrandLogo = carBrandLogo;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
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
