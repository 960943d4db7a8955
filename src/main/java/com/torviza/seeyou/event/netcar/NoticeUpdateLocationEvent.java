/*
 * Carries one chosen place as a mutable bean: the sender fills it through setters and the receiver
 * reads it back through getters. Nothing checks the values, so lat and lon stay 0.0 and the
 * strings stay null until set.
 */
package com.torviza.seeyou.event.netcar;

/**
 * A chosen place for the car screens: type "start" or "end", with address, position and city.
 */
public class NoticeUpdateLocationEvent {
    /**
     * Stored as given; any string other than "start" or "end" is kept unchanged.
     */
    private String type;
    private String address;
    private String city;
    private double lat;
    private double lon;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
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
