/*
 * Mutable holder for a trip's pickup and drop-off: two coordinate pairs as doubles plus two
 * place-name strings, each with a plain getter and setter. Nothing ties the coordinates to the
 * names, so callers must set all six fields themselves to describe one consistent route.
 */
package com.torviza.seeyou.event.netcar;

public class RouteInfoEvent {

    /**
     * 上车点经度
     */
    private double boardingLocationLon;
    /**
     * 上车点纬度
     */
    private double boardingLocationLat;
    /**
     * 下车点经度
     */
    private double destinationLon;
    /**
     * 下车点纬度
     */
    private double destinationLat;
    /**
     * 目的地
     */
    private String destination;
    /**
     * 出发地
     */
    private String boardingLocation;

    /**
     * An unset coordinate reads as 0.0, the default for a double field, and 0.0 is also a valid
     * latitude or longitude, so a point never set looks the same as one at 0,0.
     */
    public double getBoardingLocationLon() {
        return boardingLocationLon;
    }

    public void setBoardingLocationLon(double boardingLocationLon) {
        this.boardingLocationLon = boardingLocationLon;
    }

    public double getBoardingLocationLat() {
        return boardingLocationLat;
    }

    public void setBoardingLocationLat(double boardingLocationLat) {
        this.boardingLocationLat = boardingLocationLat;
    }

    public double getDestinationLon() {
        return destinationLon;
    }

    public void setDestinationLon(double destinationLon) {
        this.destinationLon = destinationLon;
    }

    public double getDestinationLat() {
        return destinationLat;
    }

    public void setDestinationLat(double destinationLat) {
        this.destinationLat = destinationLat;
    }

    /**
     * Unset name strings read as null, not as an empty string.
     */
    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getBoardingLocation() {
        return boardingLocation;
    }

    public void setBoardingLocation(String boardingLocation) {
        this.boardingLocation = boardingLocation;
    }
}
